// Stand-in for protobuf-lite's GeneratedMessageLite.Builder, under its shrunk name.
package app.ads;

public class MessageBuilder {
    public final MessageBase defaultInstance;

    public MessageBuilder(MessageBase defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
