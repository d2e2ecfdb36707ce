// Stand-in for a Google Mobile Ads internal type, under its shrunk name (ad slot with its load state).
package app.ads;

public class AdSlot {
    public final State state = new State();

    public static class State {
        public int loadCount;
    }
}
