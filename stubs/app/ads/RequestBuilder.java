// Stand-in for a Google Mobile Ads internal type, under its shrunk name (request builder).
package app.ads;

public interface RequestBuilder {
    Object build(Session session, Options options, boolean flag, String argument, String result, int retries);
}
