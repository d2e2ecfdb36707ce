// Stand-in for Google Mobile Ads' click-signal exception (zzaqy), under its shrunk name.
package app.ads;

public class SignalException extends Exception {
}
