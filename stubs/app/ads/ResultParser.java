// Stand-in for Google Mobile Ads' Function (zzfru), under its shrunk name.
package app.ads;

public interface ResultParser {
    Object parse(Object input);
}
