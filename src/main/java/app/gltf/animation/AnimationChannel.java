package app.gltf.animation;

import app.gltf.data.Node;

/** Binds a sampler to a node property (path "translation", "rotation" or "scale"). */
public final class AnimationChannel {
    public static final class Target {
        public int node = -1;
        public String path = "";
    }

    public Target target = new Target();
    public int samplerIndex = -1;
    public AnimationSampler sampler;
    public Node node;
}
