// Stand-in for a protobuf-lite enum verifier that ProtoMessage lists (shrunk name).
package app.ads;

public final class ItemVerifier {
    public static final ItemVerifier INSTANCE = new ItemVerifier();
}
