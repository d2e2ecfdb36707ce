// Stand-in for Play services' ObjectWrapper.unwrap, under its shrunk name.
package wrapper;

public final class ObjectWrappers {
    private ObjectWrappers() {
    }

    public static Object unwrap(ObjectWrapper wrapper) {
        return null;
    }
}
