// Stand-in for protobuf-lite's MessageLiteOrBuilder, under its shrunk name.
package app.ads;

public interface MessageLike {
}
