// Stand-in for a Google Mobile Ads internal type, under its shrunk name (marker interface that ValueHolder's SDK half implements).
package app.ads;

public interface ValueListener {
}
