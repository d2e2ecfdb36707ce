/*
 * On click, writes the shared Face.toneColor into every vertex of the panel's faces, both as the
 * vertex's own color and into the face mesh's vertex buffer.
 */
package app.ui;

import android.view.View;

import app.ads.ErrorReporter;
import app.scene.Face;
import app.scene.Vertex;

public final class ToneClickListener implements View.OnClickListener {

    public final ColorTonePanel scene;

    public ToneClickListener(ColorTonePanel scene) {
        this.scene = scene;
    }

    @Override
    public void onClick(View v) {
        ColorTonePanel panel = this.scene;
        try {
            for (Face face : panel.faces) {
                for (Vertex vertex : face.dots) {
                    float[] tone = Face.toneColor;
                    // Each vertex gets its own copy of the array, so later changes to
                    // Face.toneColor do not alter stored colors.
                    vertex.color = tone.clone();
                    // The tone is written starting bufferOffset + 12 elements into the buffer,
                    // which moves the buffer's shared position.
                    face.context.vertexBuffer.position(vertex.bufferOffset + 12);
                    face.context.vertexBuffer.put(tone);
                }
            }
        } catch (Exception e) {
            // The first failure stops the whole loop; vertices already written keep the new tone.
            ErrorReporter.report(e, androidx.activity.result.a_2.a("setTone: "), "MY_ERROR");
        }
    }
}
