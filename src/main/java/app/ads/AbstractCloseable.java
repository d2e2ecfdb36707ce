/*
 * Declares an empty abstract base whose subclasses are Closeable.
 */
package app.ads;

import java.io.Closeable;

public abstract class AbstractCloseable implements Closeable {
}
