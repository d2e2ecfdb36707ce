// Stand-in for ProtoMessage's protobuf-lite builder (shrunk name).
package app.ads;

public final class ProtoMessageBuilder extends MessageBuilder implements MessageLike {
    public ProtoMessageBuilder() {
        super(ProtoMessage.getDefaultInstance());
    }
}
