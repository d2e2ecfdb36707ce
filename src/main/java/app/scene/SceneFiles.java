package app.scene;

import android.content.Context;
import android.media.MediaMetadataRetriever;

/**
 * An audio file of the library, picked by name, and the resolver from a name to its path in the
 * app's audiolib folder.
 */
public class SceneFiles {
    /** Picked when the choice is cleared. */
    public static final SceneFiles EMPTY = new SceneFiles("");

    public final String name;

    public SceneFiles(String name) {
        this.name = name;
    }

    public static String resolve(Context context, String name) {
        return context.getFilesDir() + "/audiolib/" + name;
    }

    /**
     * Length of the audio file in ms, or 0 when it can't be read.
     */
    public static int durationOf(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
