// Stand-in for a Google Mobile Ads internal type, under its shrunk name (show failure reported to the caller).
package app.ads;

public class ShowException extends Exception {
    public ShowException(Throwable cause) {
        super(cause);
    }
}
