// Stand-in for a Play services API marker interface, under its shrunk name.
package api;

public interface RemoteTask {
}
