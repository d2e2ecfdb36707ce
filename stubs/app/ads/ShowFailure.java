// Stand-in for a Google Mobile Ads internal type, under its shrunk name (remote show failure).
package app.ads;

public class ShowFailure extends Exception {
    public ShowFailure(Throwable cause) {
        super(cause);
    }
}
