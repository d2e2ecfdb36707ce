// Stand-in for a Google Mobile Ads (ExoPlayer) internal type, under its shrunk name (TsExtractor).
package app.ads;

import android.util.SparseArray;

public class d4_2 {
    /** Section readers by PID. */
    public final SparseArray e = new SparseArray();
    /** Remaining PMT count. */
    public int k;
}
