// Stand-in for a protobuf-lite marker type that ConfigBuilder's second constructor takes (shrunk name).
package app.common;

public final class BuilderMarker {
}
