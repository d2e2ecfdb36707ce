package app.behavior;

/**
 * Per-event slot of a BehaviorSet: the animation played in that event and its sound, a file split
 * into partCount samples of partDuration ms each (SoundManager.loadSampleFile fills partSoundIds).
 * value is the playback volume and scale the playback rate.
 */
public final class Entry {
    public String name = "";
    public int animId;
    public float blendIn;
    public float blendOut;
    public int priority;
    public int frameStart;
    public int frameEnd;
    public String soundPath = "";
    public String fileName = "";
    public String musicName = "";
    public int partCount = 1;
    public int partDuration;
    public int[] partSoundIds = new int[0];
    public float value = 1.0F;
    public float scale = 1.0F;
    public int count = 1;
}
