/*
 * Runs one of three actions chosen by mode. Mode 0 finds a face: the payload if it is a Face, or
 * the first selected face of Scene.instance when the payload is null. Only while the renderer's
 * edit screen state is current, it posts visibility for view 406: true when that face's owner has
 * scaleFactor 4, and false otherwise. Mode 1 passes owner and payload to ha.a_2.f. Every other
 * mode passes them to the rewarded a_2.f helper. All three fields are final, so a posted instance
 * repeats the same action each time it runs.
 */
package tasks;

import com.solrifen.a3dmappro.aMain;
import com.yandex.mobile.ads.impl.ha;
import com.yandex.mobile.ads.impl.pj;
import com.yandex.mobile.ads.rewarded.Reward;

import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject;
import app.tasks.MeshEditOps;
import app.ui.ModelScreen;

import java.util.ArrayList;

// Mode 0: updates view 406 for the selected face; other modes forward to ad callbacks
public final class DispatchRunnable implements Runnable {
 
    public final Object owner;
    public final Object payload;
    public final int mode;
 
    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                final aMain main = (aMain) owner;
                final SceneObject sceneObject = (SceneObject) payload;
                final int query = aMain.operationCount;
                final Object obj = sceneObject;
                Face targetFace;
                // A null payload means use the first selected face of Scene.instance. Nothing
                // happens when no face is selected.
                if (obj == null) {
                    final Scene scene = Scene.instance;
                    ArrayList<Face> selFaces = MeshEditOps.getSelectedFaces(scene);
                    if (selFaces.size() == 0) return;
                    targetFace = selFaces.get(0);
                }
                else if (obj.getClass() == Face.class) {
                    targetFace = (Face) obj;
                }
                else return;
                final ModelScreen screen = main.renderer;
                // This is a reference comparison, so view 406 is left untouched unless the edit
                // screen state object itself is the current one.
                if (screen.currentState == screen.editScreenState) {
                    if (targetFace.owner.scaleFactor != 4) {
                        main.postVisibility(406, false);
                    }
                    else {
                        main.postVisibility(406, true);
                    }
                }
                return;
            }
            case 1: {
                ha.a_2 listenerLocal = (ha.a_2) owner;
                pj videoEvent = (pj) payload;
                ha.a_2.f(listenerLocal, videoEvent);
                return;
            }
            default:
                com.yandex.mobile.ads.rewarded.a_2.f((com.yandex.mobile.ads.rewarded.a_2) owner, (Reward) payload);
        }
    }
 
    public DispatchRunnable(Object _owner, Object _payload, int _mode) {
        mode = _mode;
        owner = _owner;
        payload = _payload;
    }
}
