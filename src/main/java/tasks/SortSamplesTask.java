/*
 * Runnable that, for kind 0, reads the first int of each 16-byte record in a ByteBuffer and sorts
 * those ints. It hands them to the SceneRenderer's fallbackTask, or, when none is set, to the
 * renderer itself after an edit step on the current scene. Sound 8 plays at volumes 1.0, 1.1 and
 * 1.3 as stages finish, and the read time is logged. overlayVisible ends false on success and
 * failure alike. Any other kind sets a TextView to an ActionRecord's message.
 */
package tasks;

import android.util.Log;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import app.geometry.GeometryUtils;
import app.scene.Face;
import app.scene.Scene;
import app.nav.ActionRecord;
import app.tasks.EditMode;
import app.tasks.MeshEditOps;
import app.tasks.UndoManager;
import app.files.SoundManager;
import graphics.render.Renderer;

public final class SortSamplesTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object buffer;

    public SortSamplesTask(Object target, Object buffer, int kind) {
        this.kind = kind;
        this.target = target;
        this.buffer = buffer;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                final SceneRenderer task = (SceneRenderer) target;
                final ByteBuffer buffer = (ByteBuffer) this.buffer;
                Objects.requireNonNull(task);
                try {
                    SoundManager.playSoundWithVolume(8, 1.0f);
                    final long currentTimeMillis = System.currentTimeMillis();
                    // Each loop pass reads 16 bytes: int, int, double. For example, a limit of
                    // 6400 and a gridSizeY of 4 give n = 1600, so 400 records and 6400 bytes are
                    // read. Reading past the limit throws BufferUnderflowException, which the
                    // catch below absorbs.
                    final int n = buffer.limit() / GeometryUtils.gridSizeY;
                    // Reading always starts at position 0, wherever the buffer's position was
                    // left.
                    buffer.position(0);
                    // Integer division drops any remainder, so n = 1601 still reads 400 records. A
                    // gridSizeY of 0 throws ArithmeticException, which the catch absorbs.
                    final int[] array = new int[n / 4];
                    for (int i = 0; i < n / 4; ++i) {
                        array[i] = buffer.getInt();
                        // The second int and the double of each record are read only to step past
                        // them.
                        buffer.getInt();
                        buffer.getDouble();
                    }
                    final StringBuilder sb = new StringBuilder();
                    sb.append("getint ");
                    sb.append(System.currentTimeMillis() - currentTimeMillis);
                    Log.i("Time", sb.toString());
                    final long currentTimeMillis2 = System.currentTimeMillis();
                    SoundManager.playSoundWithVolume(8, 1.1f);
                    // Ascending numeric sort; duplicate values are kept.
                    Arrays.sort(array);
                    final Renderer fallbackTask = task.fallbackTask;
                    if (fallbackTask == null) {
                        final EditMode editMode = EditMode.currentMode;
                        final Scene scene = Scene.instance;
                        Objects.requireNonNull(editMode);
                        // While elements are being edited and faces are selected, a
                        // swap-face-groups command is pushed, with the same command given for both
                        // arguments; an empty face selection pushes nothing. Outside element
                        // editing, runEditTask runs on the scene instead.
                        if (EditMode.isEditingElements()) {
                            final ArrayList<Face> selectedFaces = MeshEditOps.getSelectedFaces(scene);
                            if (selectedFaces.size() != 0) {
                                final UndoManager.Command swapFaceGroupsCmd = UndoManager.swapFaceGroupsCmd;
                                UndoManager.pushFaceCommand(scene, swapFaceGroupsCmd, swapFaceGroupsCmd, selectedFaces, null);
                            }
                        }
                        else {
                            EditMode.runEditTask(scene);
                        }
                        // Both edit branches end by passing the sorted array to
                        // notifyTextureChanges.
                        task.notifyTextureChanges(array);
                    }
                    else {
                        fallbackTask.applyViewport(array);
                    }
                    // Played only if every step above completed without throwing.
                    SoundManager.playSoundWithVolume(8, 1.3f);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                finally {
                    // Runs after a caught exception as well as after success.
                    task.overlayVisible = false;
                }
                break;
            default:
                ((TextView) target).setText(((ActionRecord) this.buffer).message);
                break;
        }
    }
}
