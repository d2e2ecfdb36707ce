package app.gltf.material;

/** Encoded image bytes of a texture a material uses, and its GL id once uploaded (-1 before). */
public final class MaterialTexture {
    public int imageIndex = -1;
    public byte[] data;
    public int textureId = -1;
}
