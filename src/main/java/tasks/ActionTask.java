/*
 * Holds a target object and an integer type code, and runs the action that code selects after
 * casting the target to the type that branch expects. Code 0 activates generator mechanisms and
 * triggers lights of the buffered scene. Code 1 rebuilds wires for a wire editor's activity. Codes
 * 2 to 4 and all other values hand the target to static methods of the ads library.
 */
package tasks;

import com.solrifen.a3dmappro.aMain;
import com.yandex.mobile.ads.impl.gg0;
import com.yandex.mobile.ads.impl.jm;
import com.yandex.mobile.ads.impl.ov0;
import com.yandex.mobile.ads.impl.sm1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import app.mechanism.Mechanism;
import app.mesh3.RopeEditor;
import app.scene.Light;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.ui.WireEditor;

public final class ActionTask implements Runnable {
   /**
    * Values other than 0 to 4 reach the default branch, which casts the target to Set.
    */
   public final int type;
   public final Object target;

   @Override
   public final void run() {
      switch (this.type) {
         case 0:
            ObjectSettingView.Placeholder placeholder = (ObjectSettingView.Placeholder)this.target;
            placeholder.outer.mainActivity.startSyncThreads();
            aMain main = placeholder.outer.mainActivity;
            Scene scene = Scene.buffering;
            // The whole mechanism pass runs under the Mechanism class lock, so it excludes any
            // other code that locks on that class.
            synchronized (Mechanism.class) {
               if (scene != null) {
                  ArrayList<Mechanism> mechanisms = scene.meshes;
                  if (mechanisms != null && mechanisms.size() != 0) {
                     // the stamp keeps a mechanism shared by several objects from running twice in one pass
                     int stamp = (int)System.currentTimeMillis();
                     // A copy of scene.objects is iterated, so changes to that list during
                     // activation do not disturb the loop.
                     for (Iterator iterator = new ArrayList<>(scene.objects).iterator(); iterator.hasNext();) {
                        SceneObject2 object = (SceneObject2)iterator.next();
                        Mechanism mechanism = object.kind;
                        // Objects without a mechanism are skipped, and so are mechanisms that lack
                        // the generator flag.
                        if (mechanism != null && mechanism.lockReference != stamp && mechanism.isGeneratorFlag) {
                           mechanism.lockReference = stamp;
                           Mechanism.activate(main, scene, mechanism, 0);
                        }
                     }
                  }
               }
            }
            // Scene.buffering is read again after the lock is released, so the lights use the
            // scene that is current at this point.
            Scene lightScene = Scene.buffering;
            Light defaultLight = Light.DEFAULT;
            if (lightScene != null && lightScene.meshes != null) {
               for (Light light : lightScene.lights) {
                  if (light.enabled && light.mode != 0) {
                     light.trigger(lightScene, false);
                  }
               }
            }
            break;
         case 1:
            WireEditor wireEditor = (WireEditor)this.target;
            Objects.requireNonNull(wireEditor);
            // Wires are rebuilt for the wire editor's activity.
            RopeEditor.instance.rebuildWires(wireEditor.host.activity);
            break;
         case 2:
            gg0.c((gg0)this.target);
            break;
         case 3:
            jm.d((jm)this.target);
            break;
         case 4:
            ov0.b((ov0)this.target);
            break;
         default:
            sm1.i((Set)this.target);
      }

   }

   public ActionTask(Object target, int type) {
      this.type = type;
      this.target = target;
   }
}
