package app.gltf.animation;

import app.gltf.data.Accessor;

/** Key times (input) and values (output) of one animated property. */
public final class AnimationSampler {
    public int inputIndex = -1;
    public int outputIndex = -1;
    public String interpolation = "LINEAR";
    public Accessor input;
    public Accessor output;
}
