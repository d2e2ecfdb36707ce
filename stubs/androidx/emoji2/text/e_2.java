// Stand-in for an androidx.emoji2 name under which R8 placed one of the app's own kind-switch Runnables.
package androidx.emoji2.text;

import android.app.Activity;
import android.view.View;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.util.ArrayList;

import app.geometry.GeometryUtils;
import app.mechanism.Mechanism;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.tasks.FaceNormalRenderer;
import app.tasks.MeshEditOps;

public final class e_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final Object c;
    public final int kind;

    public e_2(Object a, Object b, Object c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                // Face mode of "select same texture": every unlocked face whose first three dots
                // have the same uv as a selected face is selected, as object mode does for objects.
                ArrayList<Face> selected = (ArrayList<Face>) a;
                Scene scene = (Scene) b;
                aMain main = (aMain) c;
                if (selected.size() > 25) {
                    GeometryUtils.showResourceOnUi(main, R.string.too_many_polygons);
                    return;
                }
                for (Face f : selected) {
                    for (SceneObject2 s : scene.objects) {
                        if (s.locked) continue;
                        for (Face f2 : s.faces) {
                            if (f2.dots.get(0).uv[0] == f.dots.get(0).uv[0]
                                    && f2.dots.get(0).uv[1] == f.dots.get(0).uv[1]
                                    && f2.dots.get(1).uv[0] == f.dots.get(1).uv[0]
                                    && f2.dots.get(1).uv[1] == f.dots.get(1).uv[1]
                                    && f2.dots.get(2).uv[0] == f.dots.get(2).uv[0]
                                    && f2.dots.get(2).uv[1] == f.dots.get(2).uv[1]) {
                                f2.selected = true;
                                MeshEditOps.refreshFace(f2);
                            }
                        }
                    }
                }
                FaceNormalRenderer.prepareBuffers(scene);
                return;
            }
            case 2:
                // On the UI thread after the background text load: the progress view goes away
                // and the loaded text is shown.
                ((View) c).setVisibility(View.GONE);
                GeometryUtils.logAndShowOnUi((Activity) a, (String) b);
                return;
            default: {
                // A mechanism started moving: its onSuccess mechanism runs on this thread.
                Mechanism moving = (Mechanism) c;
                Mechanism.activate((Activity) a, (Scene) b, moving.onSuccess, 0);
            }
        }
    }
}
