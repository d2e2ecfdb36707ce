/*
 * Holds one clip's samplers and the channels that tie them to node properties.
 */
package app.gltf.animation;

import java.util.ArrayList;

/** One named glTF animation clip. */
public final class Animation {
    public String name = "";
    public ArrayList<AnimationSampler> samplers = new ArrayList<>();
    public ArrayList<AnimationChannel> channels = new ArrayList<>();
}
