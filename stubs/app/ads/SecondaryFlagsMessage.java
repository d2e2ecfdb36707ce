// Stand-in for a protobuf-lite message whose builder is in the tree (shrunk name); it has no fields.
package app.ads;

public final class SecondaryFlagsMessage extends MessageBase implements MessageLike {
    private static final SecondaryFlagsMessage DEFAULT_INSTANCE = new SecondaryFlagsMessage();

    public static SecondaryFlagsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Object dispatchMethod(int methodToInvoke, Object arg) {
        return null;
    }
}
