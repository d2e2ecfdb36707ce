// Stand-in for a Google Mobile Ads (ExoPlayer) internal type, under its shrunk name (TS SectionPayloadReader).
package app.ads;

public interface x3_2 {
    void b(h21 adjuster, bn2 output, g4_2 idGenerator);

    void d(ay0 data);
}
