package app.gltf.material;

import app.gltf.GltfParser;

/** A glTF image stored in a buffer view of the binary chunk. */
public final class ImageInfo {
    public String name = "";
    public String mimeType = "";
    public int bufferView = -1;
    public byte[] data;

    /** Copies the image's encoded bytes out of the binary chunk. */
    public void load(GltfParser parser) {
        if (bufferView >= 0) {
            data = parser.readBufferViewBytes(bufferView);
        }
    }
}
