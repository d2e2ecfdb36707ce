// Stand-in for Google Mobile Ads' RewardedAdLoadCallback under its shrunk name.
package n3;

import y2.j_2;

public abstract class b_2 {
    /** An ad was loaded. */
    public void c(Object ad) {
    }

    /** Loading failed. */
    public void b(j_2 error) {
    }
}
