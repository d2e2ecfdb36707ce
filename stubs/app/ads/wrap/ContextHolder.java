// Stand-in for Play services' ObjectWrapper, under the shrunk name SunState's SDK half uses.
package app.ads.wrap;

public final class ContextHolder<T> {
    public final T value;

    public ContextHolder(T value) {
        this.value = value;
    }
}
