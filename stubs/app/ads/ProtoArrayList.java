// Stand-in for protobuf-lite's ProtobufArrayList, under its shrunk name.
package app.ads;

public final class ProtoArrayList implements ProtoList {
    public static final ProtoArrayList EMPTY = new ProtoArrayList();
}
