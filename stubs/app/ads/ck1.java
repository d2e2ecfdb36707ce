// Stand-in for a Google Mobile Ads (ExoPlayer) internal type, under its shrunk name.
package app.ads;

public class ck1 {
    public Holder f;

    public static class Holder {
        public Callbacks c;
    }

    public static class Callbacks {
        public void B(yj1 target) {
        }

        public void E0(yj1 target, Throwable error) {
        }
    }
}
