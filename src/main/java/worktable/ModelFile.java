/*
 * Holds a named byte payload and its id in SoundManager.soundPool, and moves it between a
 * ByteBuffer record, a file and the pool. The record holds an int name length, the name bytes, an
 * int data length, the data and four zero ints. getSerializedSize must count exactly what write
 * puts.
 */
package worktable;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import app.files.SoundManager;
import app.geometry.GeometryUtils;

public final class ModelFile {
    public String fileName;
    public int id;
    public byte[] data;

    /**
     * Loads a raw resource with priority 1. The name stays "localfilename", so loadFiles later
     * leaves this entry alone.
     */
    public ModelFile(final Context context, final int resId) {
        id = -1;
        data = new byte[0];
        fileName = "localfilename";
        id = SoundManager.soundPool.load(context, resId, 1);
    }

    public ModelFile(final String fileName, final int id) {
        data = new byte[0];
        this.fileName = fileName;
        this.id = id;
    }

    public ModelFile() {
        id = -1;
        data = new byte[0];
        fileName = "localfilename";
    }

    public final ModelFile copy() {
        final ModelFile data = new ModelFile();
        data.fileName = this.fileName;
        data.id = this.id;
        // The byte array is cloned, so changing the copy's data leaves the original untouched.
        data.data = this.data.clone();
        return data;
    }

    public static ModelFile read(final ByteBuffer byteBuffer) {
        final ModelFile modelFile = new ModelFile();
        modelFile.fileName = GeometryUtils.readCharString(byteBuffer, byteBuffer.getInt());
        final int dataLength = byteBuffer.getInt();
        if (dataLength > 0) {
            byte[] data = new byte[dataLength];
            byteBuffer.get(data);
            modelFile.data = data;
        }
        // four reserved ints
        byteBuffer.getInt();
        byteBuffer.getInt();
        byteBuffer.getInt();
        byteBuffer.getInt();
        return modelFile;
    }

    public final int getSerializedSize() {
        // With a name length of 2 and 10 data bytes this gives 2 + 4 + 4 + 10 + 16 = 36. Empty
        // data adds only its length int.
        int n = GeometryUtils.utf8LengthLimited(this.fileName) + 4 + 0 + 4;
        boolean b;
        if (this.data != null && this.data.length > 0) {
            b = true;
        } else {
            b = false;
        }
        if (b) {
            n += this.data.length;
        }
        return n + 4 + 4 + 4 + 4;
    }

    public final void write(final ByteBuffer byteBuffer) {
        byteBuffer.putInt(GeometryUtils.utf8LengthLimited(this.fileName));
        byteBuffer.put(GeometryUtils.toBytesLimited(this.fileName));
        byteBuffer.putInt(this.data.length);
        boolean b;
        if (this.data != null && this.data.length > 0) {
            b = true;
        } else {
            b = false;
        }
        if (b) {
            byteBuffer.put(this.data);
        }
        byteBuffer.putInt(0);
        byteBuffer.putInt(0);
        byteBuffer.putInt(0);
        byteBuffer.putInt(0);
    }

    /** Frees this slot's sample (id) in the sound pool, as when its sound group is removed. */
    public final void release() {
        SoundManager.soundPool.unload(this.id);
    }

    public final void delete() {
        final File file = new File(this.fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    public final void loadFiles(final Activity activity, String str) {
        // An empty name or the "localfilename" default names no file to load, and an id above 0 is
        // taken as already loaded.
        if (!this.fileName.equals("")) {
            if (this.fileName.equals("localfilename")) {
                return;
            }
            if (this.id > 0) {
                return;
            }
            File file = new File(str + this.fileName);
            // A name that resolves outside the folder is dropped without writing or loading
            // anything.
            if (!isInsideFolder(str, file)) {
                return;
            }
            // An existing file is kept and only loaded. The bytes are written only when the file
            // is missing, and after an IOException the load is still attempted.
            if (!file.exists()) {
                try {
                    final byte[] data = this.data;
                    final FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        fileOutputStream.write(data);
                    } finally {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    GeometryUtils.logAndShowOnUi(activity, e.toString());
                }
            }
            this.id = SoundManager.soundPool.load(file.getPath(), 0);
        }
    }

    /**
     * Finds the folder from base and checks that the file's canonical path lies inside it. A base
     * ending in a separator is the folder itself, an empty base means ".", and any other base is
     * treated as a file whose parent is the folder: "/x/s/a" gives "/x/s". The added separator
     * keeps "/x/sX/f" from matching "/x/s", and "/x/s/../f" canonicalises to "/x/f" and fails. An
     * IOException counts as outside.
     */
    private static boolean isInsideFolder(final String base, final File file) {
        try {
            final String dirPath;
            if (base.isEmpty()) {
                dirPath = ".";
            } else if (base.endsWith("/") || base.endsWith(File.separator)) {
                dirPath = base;
            } else {
                dirPath = new File(base).getAbsoluteFile().getParent();
            }
            String dir = new File(dirPath == null ? "." : dirPath).getCanonicalPath();
            if (!dir.endsWith(File.separator)) {
                dir = dir + File.separator;
            }
            return file.getCanonicalPath().startsWith(dir);
        } catch (IOException e) {
            return false;
        }
    }
}
