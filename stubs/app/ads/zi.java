// Stand-in for FlatBuffers' Utf8 helper (shrunk name) that BufferTable installs.
package app.ads;

public class zi {
    public static zi e;
}
