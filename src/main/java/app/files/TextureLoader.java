/*
 * Turns texture sources into bitmaps and OpenGL ES 2 texture names. loadTexture chooses the source
 * from a material id: numeric ids use the material's embedded bytes or a bundled drawable, other
 * ids are read as URIs, and failures fall back to built-in texture -9. preloadTextures can fill
 * each material's bitmap ahead of time; uploadTexture then takes and recycles it, or decodes one
 * itself, before building mipmaps. The GL methods need a current GL context on the calling thread,
 * and the upload methods delete their generated name and return 0 when no bitmap is available.
 */
package app.files;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.solrifen.a3dmappro.R;

import app.ads.ErrorReporter;
import app.geometry.GeometryUtils;
import app.geometry.ModelInfo;
import app.mesh.SceneMesh;
import app.scene.Scene;

import java.io.IOException;
import java.io.InputStream;

public final class TextureLoader {

    public static Bitmap loadTexture(Activity activity, SceneMesh material) {
        Bitmap bitmap;
        String id = material.id;
        // Numeric ids take this branch; a material holding texture bytes decodes them, otherwise
        // the number selects a bundled drawable.
        if (!SceneMesh.isNotNumeric(material.id)) {
            int parseInt = Integer.parseInt(material.id);
            if (material.hasTextureData()) {
                byte[] b = material.textureBytes;
                bitmap = null;
                try {
                    bitmap = BitmapFactory.decodeByteArray(b, 0, b.length, null);
                } catch (OutOfMemoryError e) {
                    // Running out of memory shows a message on the UI, then falls through to the
                    // -9 fallback below.
                    GeometryUtils.showResourceOnUi(activity, R.string.outofmemory);
                } catch (Exception ignored) {
                }
                if (bitmap == null) {
                    GeometryUtils.logError("9-3587. Error Load texture from binaryData");
                    bitmap = loadBuiltInTexture(activity, -9, null);
                }
            } else {
                // A number not listed in loadBuiltInTexture yields the default texture960
                // drawable.
                bitmap = loadBuiltInTexture(activity, parseInt, null);
                if (bitmap == null) {
                    GeometryUtils.logError("9-3588. NumberFormat Error");
                }
            }
        } else {
            try {
                bitmap = loadTextureFromUri(activity, id);
                if (bitmap == null) {
                    bitmap = loadBuiltInTexture(activity, -9, null);
                }
            } catch (Exception ignored) {
                return loadBuiltInTexture(activity, -9, null);
            }
        }
        return bitmap;
    }

    /**
     * Decodes a bitmap from a URI after a read-permission check, returning null when permission,
     * opening or decoding fails; on OutOfMemoryError the stream is reopened and decoded at half
     * size.
     */
    public static Bitmap loadTextureFromUri(Activity activity, String str) {
        if (!FileUtils.checkReadStoragePermission(activity)) {
            return null;
        }
        ModelInfo resolveUriInfo = FileUtils.resolveUriInfo(activity, Uri.parse(str));
        InputStream inputStream;
        try {
            inputStream = activity.getContentResolver().openInputStream(resolveUriInfo.imageUri);
        } catch (Exception e) {
            e.printStackTrace();
            GeometryUtils.logError("9-2-16." + activity.getString(R.string.texturenotfound) + "\n" + e.toString());
            return null;
        }
        if (inputStream == null) {
            GeometryUtils.logError("9-2-17. FileDescriptor==null Error.\nPath:" + str);
            return null;
        }

        Options options = new Options();
        // Keeps the image at its stored pixel size rather than scaling it for screen density.
        options.inScaled = false;
        Bitmap bitmap = null;

        try {
            // Decoding is retried until it yields a bitmap or 3000 ms have passed, each attempt
            // reading from the same stream.
            long count = System.currentTimeMillis() + 3000;
            bitmap = null;
            while (true) {
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                if (bitmap != null || count < System.currentTimeMillis()) {
                    break;
                }
            }
            if (bitmap == null) {
                GeometryUtils.logError("9-21. LongTime Error\nPath:" + str);
            }
            float resultX = GeometryUtils.resultX;
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            GeometryUtils.logError("10. Texture is big. Try auto resize / 2");
            options.inScaled = true;
            // inSampleSize 2 halves width and height, so a 4096×4096 image decodes as 2048×2048, a
            // quarter of the memory.
            options.inSampleSize = 2;
            try {
                inputStream.close();
                inputStream = activity.getContentResolver().openInputStream(resolveUriInfo.imageUri);
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                if (bitmap == null) {
                    GeometryUtils.logError("9-3. Convert Error");
                }
                return bitmap;
            } catch (Exception ex) {
                Log.e("m", ex.toString());
            }
        } catch (Exception ex) {
            Log.e("m", ex.toString());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (bitmap == null) {
            GeometryUtils.logError("9-4. Error");
        }
        // Reached only after a caught failure, so the result is null whatever bitmap holds.
        return null;
    }

    /**
     * Decodes every material's bitmap in advance so uploadTexture needn't decode; a null or empty
     * material list does nothing, and an exception stops the loop, leaving later materials with
     * their previous bitmap.
     */
    public static void preloadTextures(Activity activity, Scene scene) {
        if (scene == null || scene.materials == null || scene.materials.size() == 0) {
            return;
        }

        try {
            for (SceneMesh material : scene.materials) {
                material.bitmap = loadTexture(activity, material);
            }
        } catch (Exception e) {
            Log.e("PreloadBitmapTexture", e.getMessage());
        }
    }

    /**
     * Decodes the bundled drawable mapped to i, with unlisted values giving texture960. On
     * OutOfMemoryError it calls itself with inSampleSize raised from the default to 2 and then to
     * 4, and returns null once 4 has failed, so at most three decodes happen.
     */
    public static Bitmap loadBuiltInTexture(
        Activity activity, int i, Options options) {
        if (options == null) {
            options = new Options();
        }
        options.inScaled = false;
        try {
            return i == -2 ? BitmapFactory.decodeResource(activity.getResources(), R.drawable.texture800, options)
                : i == -3 ? BitmapFactory.decodeResource(activity.getResources(), R.drawable.tank2, options)
                : i == -4 ? BitmapFactory.decodeResource(activity.getResources(), R.drawable.texture4, options)
                : i == -5 ? BitmapFactory.decodeResource(activity.getResources(), R.drawable.texture5, options)
                : i == -6 ? BitmapFactory.decodeResource(activity.getResources(), R.drawable.palitracolor, options)
                : i == -7 ? BitmapFactory.decodeResource(activity.getResources(), R.drawable.texture_event, options)
                : i == -12 ? BitmapFactory.decodeResource(activity.getResources(), R.drawable.texture_light, options)
                : i == -8 ? BitmapFactory.decodeResource(activity.getResources(), R.drawable.texture_tube, options)
                : i == -10 ? BitmapFactory.decodeResource(activity.getResources(), R.drawable.sky_1, options)
                : i == -11 ? BitmapFactory.decodeResource(activity.getResources(), R.drawable.sky2, options)
                : i == -9 ? BitmapFactory.decodeResource(activity.getResources(), R.drawable.texture_transparent1_1, options)
                : BitmapFactory.decodeResource(activity.getResources(), R.drawable.texture960, options);

        } catch (OutOfMemoryError e) {
            Log.e("getBitmapBuildIn", e.toString());
            options.inScaled = true;
            if (options.inSampleSize >= 4) {
                return null;
            }
            if (options.inSampleSize < 2) {
                options.inSampleSize = 2;
            } else {
                options.inSampleSize = 4;
            }
            GeometryUtils.logError(
                "Big texture load error OutOfMemoryError.\n Try load size /"
                    + options.inSampleSize);
            return loadBuiltInTexture(activity, i, options);
        }
    }

    /**
     * Decodes the bundled alpinetexture drawable at its stored pixel size; loadDatabaseTexture
     * uses it whenever a user texture is absent or fails.
     */
    public static Bitmap loadFallbackTexture(Activity activity) {
        Options options = new Options();
        options.inScaled = false;
        return BitmapFactory.decodeResource(activity.getResources(), R.drawable.alpinetexture, options);
    }

    /**
     * Builds a GL texture for the others row with the given otherid: when useusertex is 1 or more
     * the stored texturename URI is loaded, otherwise or on any miss the fallback drawable is
     * used; returns the texture name or 0.
     */
    public static int loadDatabaseTexture(Activity activity, int i) {
        int[] textureIds = new int[1];
        Bitmap bitmap = null;
        GLES20.glGenTextures(1, textureIds, 0);
        if (textureIds[0] == 0) {
            return 0;
        }

        Cursor rawQuery =
            DatabaseHolder.getWritableDatabase()
                .rawQuery(
                    "select useusertex, texturename from others where otherid="
                        + i,
                    null);
        if (rawQuery.moveToFirst()) {
            int useUserTexture = rawQuery.getInt(0);
            String string = rawQuery.getString(1);
            // Both branches close the cursor and release the database before any bitmap is
            // decoded.
            rawQuery.close();
            DatabaseHolder.release();
            if (useUserTexture < 1) {
                bitmap = loadFallbackTexture(activity);
            } else {
                bitmap = loadTextureFromUri(activity, string);
                if (bitmap == null) {
                    bitmap = loadFallbackTexture(activity);
                    GeometryUtils.logError("7. File texture not found. \n Check path to file on you disk. Error");
                }
            }
        } else {
            rawQuery.close();
            DatabaseHolder.release();
        }

        if (bitmap == null) {
            bitmap = loadFallbackTexture(activity);
        }

        if (bitmap == null) {
            GLES20.glDeleteTextures(1, textureIds, 0);
            GeometryUtils.logError("4.Error bitmap Default texture.");
            return 0;
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // The min filter is plain GL_LINEAR, which needs no mipmap levels, so none are generated
        // here.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        // 3553 is the value of GL_TEXTURE_2D, so this uploads level 0 of the texture bound above.
        GLUtils.texImage2D(3553, 0, bitmap, 0);
        bitmap.recycle();

        return textureIds[0];
    }

    /**
     * Chooses a control button's texture: with no button array or an empty button name the
     * drawable id is loaded; otherwise the name becomes a material id and goes through
     * loadTexture's numeric or URI handling. index must be a valid position in buttons.
     */
    public static int loadTextureAt(
        Activity activity, int id, ControlButton[] buttons, int index) {
        if (buttons == null) {
            return loadResourceTexture(activity, id, true);
        }
        ControlButton button = buttons[index];
        if (button.name == null || button.name.equals("")) {
            return loadResourceTexture(activity, id, true);
        }
        SceneMesh material = new SceneMesh();
        material.id = button.name;
        return uploadTexture(activity, true, material);
    }

    /**
     * Uploads a drawable at its stored pixel size with generated mipmaps and unbinds the target
     * afterwards; returns the texture name, or 0 if no name or bitmap was obtained.
     */
    public static int loadResourceTexture(
        Activity activity, int resId, boolean isBillboard) {
        int[] textureIds = new int[1];
        Bitmap bitmap;
        GLES20.glGenTextures(1, textureIds, 0);
        if (textureIds[0] == 0) {
            return 0;
        }
        Options options = new Options();
        options.inScaled = false;
        bitmap = BitmapFactory.decodeResource(activity.getResources(), resId, options);
        if (bitmap == null) {
            GLES20.glDeleteTextures(1, textureIds, 0);
            GeometryUtils.logError("1.Error bitmap texture.");
            return 0;
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        // The flag only changes magnification: linear when set, nearest otherwise.
        if (isBillboard) {
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        } else {
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        }
        GLUtils.texImage2D(3553, 0, bitmap, 0);
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        bitmap.recycle();
        return textureIds[0];
    }

    /**
     * Uploads a material's bitmap to a new mipmapped texture and returns its name, or 0 on
     * failure, recycling the bitmap once the upload is attempted so callers must not reuse it.
     */
    public static int uploadTexture(
        Activity activity, boolean isBillboard, SceneMesh material) {
        int[] textureIds = new int[1];
        GLES20.glGenTextures(1, textureIds, 0);
        if (textureIds[0] == 0) {
            return 0;
        }

        Bitmap bitmap = material.bitmap;
        if (bitmap == null) {
            bitmap = loadTexture(activity, material);
        } else {
            // Clearing the field hands the preloaded bitmap to this method, which recycles it
            // below; a second upload of the same material decodes again.
            material.bitmap = null;
        }

        if (bitmap == null) {
            GeometryUtils.logError("5.1 Error bitmap texture.");
            GLES20.glDeleteTextures(1, textureIds, 0);
            return 0;
        }
        // parentIndex and childIndex receive the bitmap's width and height in pixels, e.g. 512 and
        // 256.
        material.parentIndex = bitmap.getWidth();
        material.childIndex = bitmap.getHeight();

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        if (isBillboard) {
            // Trilinear minification samples the mipmaps generated after the upload.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        } else {
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        }

        try {
            GLUtils.texImage2D(3553, 0, bitmap, 0);
        } catch (Exception e) {
            ErrorReporter.report(e, new StringBuilder(), "MY_ERR_TextureUtils");
            // On an upload failure the generated name is deleted and the bitmap is recycled.
            GLES20.glDeleteTextures(1, textureIds, 0);
            bitmap.recycle();
            return 0;
        }

        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        bitmap.recycle();
        return textureIds[0];
    }
}
