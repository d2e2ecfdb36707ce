// Stand-in for Play services' certificate data of a package (zzk), under the name the app's copy of GoogleSignatureVerifier uses.
package gservices;

public final class SortEntry extends PairComparator {
    public SortEntry(byte[] bytes) {
        super(bytes);
    }
}
