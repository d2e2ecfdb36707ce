package app.anima;

import worktable.WorktableInfo;

/**
 * Mutable settings holder; every field starts at its declared default in each new instance.
 */
public final class MotionConfig {
    public float scale = 1f;
    public int mode = 2;
    public boolean looping = false;
    public float blendTime = 0.5f;
    public float speedLimit = 10f;
    public float weight = 1f;

    public MotionConfig() {
        // The shared default is only read here, not kept.
        WorktableInfo worktableInfo = WorktableInfo.DEFAULT;
    }
}
