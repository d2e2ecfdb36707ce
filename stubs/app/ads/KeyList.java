// Stand-in for the ads SDK's immutable list of click-param keys.
package app.ads;

public class KeyList {
    public final int length;
    private final Object[] keys;

    public KeyList(Object... keys) {
        this.keys = keys;
        this.length = keys.length;
    }

    public Object get(int index) {
        return keys[index];
    }
}
