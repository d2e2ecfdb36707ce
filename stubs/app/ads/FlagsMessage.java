// Stand-in for a protobuf-lite message whose builder is in the tree (shrunk name); it has no fields.
package app.ads;

public final class FlagsMessage extends MessageBase implements MessageLike {
    private static final FlagsMessage DEFAULT_INSTANCE = new FlagsMessage();

    public static FlagsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Object dispatchMethod(int methodToInvoke, Object arg) {
        return null;
    }
}
