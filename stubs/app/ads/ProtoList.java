// Stand-in for protobuf-lite's ProtobufList, under its shrunk name.
package app.ads;

public interface ProtoList {
}
