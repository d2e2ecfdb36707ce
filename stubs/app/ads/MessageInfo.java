// Stand-in for protobuf-lite's RawMessageInfo, under its shrunk name.
package app.ads;

public final class MessageInfo {
    public MessageInfo(Object defaultInstance, String info, Object[] objects) {
    }
}
