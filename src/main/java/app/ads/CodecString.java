/*
 * Builds a dotted codec string from two header bytes, or returns null for unsupported version
 * numbers.
 */
package app.ads;

public final class CodecString {
    public final String codecString;

    public CodecString(String codecString) {
        this.codecString = codecString;
    }

    public static CodecString parseCodec(ByteReader versionBytes) {
        versionBytes.skipBytes(2);
        int version = versionBytes.readUnsignedByte();

        // After two skipped bytes, the top seven bits give versionNumber, and its low bit joined
        // with the next byte's top five bits gives a six-bit value. Example: 0x0E, 0x50 gives 7
        // and 10, formatted .07.10; 0x10, 0x28 gives .08.05.
        int versionNumber = version >> 1;
        int versionMinor = (version & 1) << 5;
        int versionMajor = versionBytes.readUnsignedByte() >> 3;
        int maxVersion = versionMinor | versionMajor;

        String prefix;
        if (versionNumber == 4 || versionNumber == 5 || versionNumber == 7) {
            prefix = "";
        } else if (versionNumber == 8) {
            prefix = "";
        } else if (versionNumber == 9) {
            prefix = "";
        } else {
            return null;
        }

        String padding = ".";
        if (maxVersion < 10) {
            padding = ".0";
        }
        return new CodecString(prefix + ".0" + versionNumber + padding + maxVersion);
    }
}
