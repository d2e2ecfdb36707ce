// Stand-in for Play services' IObjectWrapper, under its shrunk name.
package wrapper;

public interface ObjectWrapper {
}
