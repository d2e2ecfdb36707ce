// Stand-in for Play services' list of trusted certificates (zzm), under the name the app's copy uses: no certificate is trusted.
package gservices;

public final class TrustedSignatures {
    public static final PairComparator[] values = new PairComparator[0];

    private TrustedSignatures() {
    }
}
