// Stand-in for a Google Mobile Ads internal type, under its shrunk name (consumer that ValueHolder's SDK half implements).
package app.ads;

public interface ValueConsumer {
    void accept(Object value);
}
