// Stand-in for a Google Mobile Ads internal type, under its shrunk name (pending request parts).
package app.ads;

public class RequestHolder {
    public Sink sink;
    public RequestBuilder builder;
    public Session session;
    public Options options;
}
