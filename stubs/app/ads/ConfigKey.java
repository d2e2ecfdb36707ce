// Stand-in for a Google Mobile Ads internal type, under its shrunk name (typed flag key).
package app.ads;

public class ConfigKey<T> {
}
