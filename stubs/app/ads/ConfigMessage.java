// Stand-in for a protobuf-lite message whose builder is in the tree (shrunk name); it has no fields.
package app.ads;

public final class ConfigMessage extends MessageBase implements MessageLike {
    private static final ConfigMessage DEFAULT_INSTANCE = new ConfigMessage();

    public static ConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Object dispatchMethod(int methodToInvoke, Object arg) {
        return null;
    }
}
