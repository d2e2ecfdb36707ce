// Stand-in for the ads SDK's event tracker interface that DatabaseHolder's listener half implements.
package app.ads;

public interface AdTracker {
    boolean reportEvent(String message);
}
