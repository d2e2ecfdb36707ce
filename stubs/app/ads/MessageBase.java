// Stand-in for protobuf-lite's GeneratedMessageLite, under its shrunk name.
package app.ads;

public abstract class MessageBase {
    public static void registerDefault(Class<?> type, MessageBase defaultInstance) {
    }

    public abstract Object dispatchMethod(int methodToInvoke, Object arg);
}
