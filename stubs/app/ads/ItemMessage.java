// Stand-in for a protobuf-lite message type that ProtoMessage lists as its item type (shrunk name).
package app.ads;

public final class ItemMessage {
}
