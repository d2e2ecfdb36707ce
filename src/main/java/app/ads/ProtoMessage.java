/*
 * Keeps one shared default instance, built and registered with MessageBase in the static block
 * before any other use. It answers runtime requests through dispatchMethod.
 */
package app.ads;

public final class ProtoMessage extends MessageBase implements MessageLike {
    private static final ProtoMessage DEFAULT_INSTANCE;
    private int zze;
    private ProtoList zzg = ProtoArrayList.EMPTY;
    private String zzf = "";
    private int zzh;

    static {
        ProtoMessage defaultInstance = new ProtoMessage();
        DEFAULT_INSTANCE = defaultInstance;
        MessageBase.registerDefault(ProtoMessage.class, defaultInstance);
    }

    @Override
    public final Object dispatchMethod(int methodToInvoke, Object arg1) {
        // Request numbers start at 1: 1 returns byte 1, 2 null, 3 a MessageInfo from the default
        // instance and an array naming ItemMessage and ItemVerifier, 4 a new message, 5 a new
        // builder, 6 the shared default. Any other number returns null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = {"", "", "", ItemMessage.class, "", ItemVerifier.INSTANCE};
                ProtoMessage defaultInstance = DEFAULT_INSTANCE;
                return new MessageInfo(defaultInstance, "", objects);
            case 3:
                return new ProtoMessage();
            case 4:
                return new ProtoMessageBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static ProtoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
