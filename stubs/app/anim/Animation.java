// Stand-in for a protobuf-lite marker type that FlagsBuilder's first constructor takes (shrunk name).
package app.anim;

public final class Animation {
}
