// Stand-in for a protobuf-lite message whose builder is in the tree (shrunk name); it has no fields.
package app.ads;

public final class ExtrasMessage extends MessageBase implements MessageLike {
    private static final ExtrasMessage DEFAULT_INSTANCE = new ExtrasMessage();

    public static ExtrasMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Object dispatchMethod(int methodToInvoke, Object arg) {
        return null;
    }
}
