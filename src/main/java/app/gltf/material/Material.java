package app.gltf.material;

import app.gltf.GltfParser;

/** A glTF material; texture references are indices into the file's textures, null when absent. */
public final class Material {
    public static final class Pbr {
        public Integer baseColorTexture;
        public Integer metallicRoughnessTexture;
    }

    public String name = "";
    public Pbr pbr = new Pbr();
    public Integer normalTexture;
    public Integer occlusionTexture;
    public Integer emissiveTexture;

    /**
     * Adds the image of texture index tex to parser.textures, once per image. Nothing happens for
     * null or a texture without a loaded image.
     */
    public static void loadTexture(GltfParser parser, Integer tex) {
        if (tex == null || tex < 0 || tex >= parser.textureSources.size()) {
            return;
        }
        int source = parser.textureSources.get(tex);
        if (source < 0 || source >= parser.images.size() || parser.images.get(source).data == null) {
            return;
        }
        for (MaterialTexture texture : parser.textures) {
            if (texture.imageIndex == source) {
                return;
            }
        }
        MaterialTexture texture = new MaterialTexture();
        texture.imageIndex = source;
        texture.data = parser.images.get(source).data;
        parser.textures.add(texture);
    }
}
