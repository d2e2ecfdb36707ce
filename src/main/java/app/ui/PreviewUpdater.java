/*
 * Shows a texture bitmap and its description on the texture holder's page: the preview image, a
 * size warning for very large bitmaps, and a text line giving width, height and source. Any error
 * while doing so is shown in place of the preview.
 */
package app.ui;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;

import app.mesh.SceneMesh;
import app.geometry.GeometryUtils;

public final class PreviewUpdater implements Runnable {
    public final TextureHolder holder;
    public final String name;
    public final SceneMesh info;
    public final int index;

    @Override
    public final void run() {
        TextureHolder texture = holder;
        String textureName = name;
        SceneMesh mesh = info;
        int position = index;
        try {
            ImageView preview = (ImageView) texture.owner.view.findViewById(R.id.btn_preview);
            Bitmap bitmap = texture.bitmap;
            float resultX = GeometryUtils.resultX;
            // Only the displayed copy is shrunk: a bitmap over 2048 on either side becomes 512 by
            // 512 regardless of aspect ratio, e.g. 4096 by 1024 becomes 512 by 512, while the
            // holder's bitmap is left untouched.
            if (bitmap.getHeight() > 2048 || bitmap.getWidth() > 2048) {
                bitmap = Bitmap.createScaledBitmap(bitmap, 512, 512, false);
            }
            preview.setImageBitmap(bitmap);
            Bitmap original = texture.bitmap;
            boolean tooLarge;
            // The size warning is judged on the original bitmap's byte count, not on the scaled
            // copy.
            if (original.getByteCount() >= 247873536L) {
                tooLarge = true;
            } else {
                tooLarge = false;
            }
            if (tooLarge) {
                GeometryUtils.showLongResourceOnUi(texture.owner.screen.app, R.string.the_texture_size_is_too_large);
            }
            TextView infoView = (TextView) texture.owner.view.findViewById(R.id.tv_infotex);
            // The label picks a source: when SceneMesh.isNotNumeric accepts the name, the name is
            // shown; otherwise mesh texture data gives the user-baked text, and anything else
            // gives BuildIn plus the name. The dimensions always come from the original, e.g.
            // "1024x512 : wood".
            if (SceneMesh.isNotNumeric(textureName))
                infoView
                        .setText(texture.bitmap.getWidth()
                                + "x"
                                + texture.bitmap.getHeight()
                                + " : "
                                + textureName);
            else if (mesh.hasTextureData()) {
                infoView.setText(texture.bitmap.getWidth()
                        + "x"
                        + texture.bitmap.getHeight()
                        + " : "
                        + texture.owner.screen.app.getResources().getString(R.string.Userbakedmaterial));
            } else
                infoView.setText(texture.bitmap.getWidth()
                        + "x"
                        + texture.bitmap.getHeight()
                        + " : BuildIn "
                        + textureName);
        } catch (Exception e) {
            // On any failure, the position is logged, and the error text with the name and a
            // placeholder image replace the preview.
            Log.e("MLError_lookTexture", "currPos" + position);
            ((TextView) texture.owner.view.findViewById(R.id.tv_infotex))
                    .setText("Error: " + e.toString() + "\n" + textureName);
            ((ImageView) texture.owner.view.findViewById(R.id.btn_preview))
                    .setImageResource(R.drawable.filenotfound);
        }
    }

    public PreviewUpdater(TextureHolder texture, String textureName, SceneMesh mesh, int position) {
        holder = texture;
        name = textureName;
        info = mesh;
        index = position;
    }
}
