// Stand-in for Play services' certificate data (zzj), under the name the app's copy of GoogleSignatureVerifier uses.
package gservices;

import java.util.Arrays;

public class PairComparator {
    private final byte[] bytes;

    public PairComparator(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PairComparator && Arrays.equals(bytes, ((PairComparator) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
