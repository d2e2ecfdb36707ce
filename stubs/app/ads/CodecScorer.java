// Stand-in for ExoPlayer's codec scoring interface inside Google Mobile Ads (shrunk name).
package app.ads;

public interface CodecScorer {
    int getCodecPriority(Object codecInfo);
}
