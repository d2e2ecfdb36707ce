/*
 * Runnable whose kind selects the job. Kind 0 recomputes normals for a list of objects and
 * rebuilds the Scene's normal buffers. Kind 1 ticks a weapon on a ModelScreen again and again at
 * its fire rate. Kind 2 shows progress text on an importer's label, and any other kind forwards to
 * a library call.
 */
package app.tasks;

import android.widget.TextView;

import app.geometry.GeometryUtils;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.scene.Vertex;
import app.ui.RenderTicker;
import app.ui.RenderTicker.RenderTickerState;
import app.ui.WeaponsFragment.ObjImporter;
import app.ui.ModelScreen;
import app.weapon.Weapon;

import com.yandex.mobile.ads.common.AdImpressionData;

import java.util.ArrayList;

public final class UiTaskRunnable implements Runnable {

    public final int kind;

    public final Object target;

    public final Object data;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                try {
                    // Each object gets hard normals when its nameIndex is 0 and group mode 1
                    // otherwise; an index error skips all remaining objects.
                    for (final SceneObject2 obj : (ArrayList<SceneObject2>) target) {
                        ArrayList<Face> mFaces = new ArrayList<Face>(obj.faces);
                        // if hard edges - no smooth shading
                        if (obj.nameIndex == 0) {
                            MeshEditOps.setHardNormals(obj.faces);
                        } else {
                            final int mode = 1;
                            MeshEditOps.applyNormalsForGroup(obj.faces, mode);
                        }
                        for (Face mQuad31 : mFaces) {
                            for (Vertex v31 : mQuad31.dots) {
                                boolean isFlip31 = (v31.normalFlag);
                                Vertex.recalc(v31, isFlip31);
                            }
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                // Runs even after an index error has ended the loop.
                FaceNormalRenderer.prepareBuffers((Scene) data);
                return;
            case 1:
                int frameInterval;
                Weapon dam = (Weapon) target;
                ModelScreen source = (ModelScreen) data;
                int initialTick = RenderTickerState.lastTick;
                int seed = Weapon.kindNone;
                // Example: a rate of 600 gives fireRate 10 and frameInterval 1000 / 10 = 100 ms. A
                // rate of 0 makes 1000 / 0.0 infinite, which the int cast turns into
                // Integer.MAX_VALUE.
                float fireRate = (dam.settings[Weapon.indexRate] / 60);
                frameInterval = (int) (1000 / fireRate);
                // repeat until the weapon kind changes
                do {
                    // seed holds Weapon.kindNone from before the loop, so the loop ends only after
                    // that static field changes. The do-while always runs at least one tick.
                    RenderTicker.tick(source, dam);
                    GeometryUtils.sleepMillis(frameInterval);
                } while (Weapon.kindNone == seed);

                return;
            case 2:
                ObjImporter importer = (ObjImporter) target;
                String text = (String) data;
                TextView label = importer.owner.progressText;
                // With no label yet, the text is dropped.
                if (label != null) {
                    label.setText(text);
                }
                return;
            default:
                com.yandex.mobile.ads.banner.d_2.d((com.yandex.mobile.ads.banner.d_2) target, (AdImpressionData) data);
                return;
        }
    }

    public UiTaskRunnable(Object zipFile, Object arrayList, int kind) {
        this.kind = kind;
        target = zipFile;
        data = arrayList;
    }
}
