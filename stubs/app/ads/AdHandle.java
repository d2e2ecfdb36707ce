// Stand-in for a Google Mobile Ads internal type, under its shrunk name (remote interstitial handle).
package app.ads;

import app.ads.wrap.ContextHolder;

public class AdHandle {
    public final Service service = new Service();

    public void setMuted(boolean muted) {
    }

    public static class Service {
        public void showInterstitial() {
        }

        public void showWithContext(ContextHolder holder) {
        }
    }
}
