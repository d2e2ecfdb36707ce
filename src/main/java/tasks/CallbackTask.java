/*
 * Holds a type code and two objects, and runs the callback the code selects. Code 0 takes a scene
 * parsed by ObjImportTask, which posts it with the main activity through runOnUiThread, and merges
 * it into the current scene as the new selection with an undo entry. Code 1 and all other values
 * forward their objects to static methods of the ads library.
 */
package tasks;

import com.solrifen.a3dmappro.aMain;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.impl.hf0;
import com.yandex.mobile.ads.video.playback.model.VideoAd;

import java.util.Set;

import app.files.TextureLoader;
import app.mesh.RenderState;
import app.mesh2.MeshEditor;
import app.scene.Scene;
import app.tasks.EditMode;
import app.tasks.MeshEditOps;
import app.tasks.UndoManager;
import app.ui.ModelScreen;
import app.ui.SwipeControlScene;

public final class CallbackTask implements Runnable {
   public final int type;
   public final Object first;
   public final Object second;

   @Override
   public final void run() {
      switch (this.type) {
         case 0:
            Scene imported = (Scene)this.first;
            aMain main = (aMain)this.second;
            // ObjImportTask passes null when parsing failed or found no faces; the status is then
            // cleared and the renderer shows an error.
            if (imported == null) {
               RenderState.status = 0;
               main.renderer.showErrorAndReset();
            } else {
               Scene scene = Scene.instance;
               // Deselecting the current scene and selecting all of the imported one leaves
               // exactly the imported objects selected after the merge.
               MeshEditOps.setAllSelected(scene, false, false);
               MeshEditOps.setAllSelected(imported, true, false);
               scene.mergeScene(imported);
               scene.updateIds();
               TextureLoader.preloadTextures(main, scene);
               int operationCount = aMain.operationCount;
               aMain.rebuildScene(scene, scene.objects);
               SceneRenderer.pickPending = true;
               main.selectLevel(EditMode.unitMode, true);
               ModelScreen screen = main.renderer;
               MeshEditor editor = screen.pushAndBind(new SwipeControlScene(screen));
               editor.syncTransform(null);
               // Pushed after the new editor is bound, because it takes that editor's shells.
               UndoManager.pushRemoveObjectsCommand(UndoManager.removeObjectsCmd, UndoManager.restoreObjectsCmd, scene, editor.shells, null, null);
               main.postVisibility(33, true);
               RenderState.status = 0;
               RenderState.status = 0;
            }
            break;
         case 1:
            com.yandex.mobile.ads.banner.d_2.b((com.yandex.mobile.ads.banner.d_2)this.first, (AdRequestError)this.second);
            break;
         default:
            hf0.s((Set)this.first, (VideoAd)this.second);
      }

   }

   public CallbackTask(Object first, Object second, int type) {
      this.type = type;
      this.first = first;
      this.second = second;
   }
}
