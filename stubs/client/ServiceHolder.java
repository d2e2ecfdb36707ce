// Stand-in for Play services' BaseGmsClient, under its shrunk name.
package client;

public abstract class ServiceHolder {
    /** getService. */
    public abstract Object getProxy();
}
