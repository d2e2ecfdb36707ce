/*
 * Callback that accepts a single untyped object.
 */
package app.ads;

public interface Consumer {
    void consume(Object obj);
}
