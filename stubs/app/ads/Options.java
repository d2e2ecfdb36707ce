// Stand-in for a Google Mobile Ads internal type, under its shrunk name (request options).
package app.ads;

public class Options {
    public int retries;
}
