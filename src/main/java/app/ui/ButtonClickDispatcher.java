/*
 * Routes a click to a screen action chosen by the mode fixed at construction. The stored handler
 * is cast to the type that mode expects, so a handler of the wrong type throws ClassCastException.
 * Modes 0 to 4 each act and return. Any other mode treats the handler as a ModelScreen.MenuState
 * and pushes a new ProjectMenu on its host.
 */
package app.ui;

import android.view.View;

import com.solrifen.a3dmappro.R;

import actor.Actor;
import app.behavior.BehaviorSet;
import app.files.SoundManager;
import app.mesh.SceneMesh;
import tasks.SceneRenderer;

import java.util.Objects;

final public class ButtonClickDispatcher implements View.OnClickListener {
    public final int mode;
    public final BaseTouchHandler target;


    public ButtonClickDispatcher(BaseTouchHandler baseTouchHandler, int mode) {
        this.mode = mode;
        this.target = baseTouchHandler;
    }

    @Override
    final public void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ActorListScreen actorListScreen = (ActorListScreen) this.target;
                // Mode 0 loads an actor with id "-1" into the current scene, sets looping and
                // modes on its animation states, hides it and binds it to mesh "-2".
                Actor actor = Actor.load(actorListScreen.host.main, "-1", app.scene.Scene.instance);

                BehaviorSet.assignModes(actor, actor.animations, 1);
                // Indices 1, 2, 4, 5 and 6 must exist. If one throws, the later assignments are
                // skipped, the exception goes to p_2.b with a label, and the actor is still added.
                try {
                    actor.animationStates[1].looping = (true);
                    actor.animationStates[1].mode = (4);
                    actor.animationStates[2].looping = (true);
                    actor.animationStates[2].mode = (6);
                    actor.animationStates[4].looping = (true);
                    actor.animationStates[4].mode = (3);
                    actor.animationStates[5].looping = (true);
                    actor.animationStates[5].mode = (3);
                    actor.animationStates[6].looping = (true);
                    actor.animationStates[6].mode = (3);
                }
                catch (Exception ex) {
                    androidx.recyclerview.widget.p_2.b(ex, androidx.activity.result.a_2.a("SetAnimationAddRobot: "));
                }
                actor.hidden = true;

                SceneMesh gorbikSpine = SceneMesh.find(app.scene.Scene.instance, "-2");
                // The mesh is created from "example-2" only when "-2" is not found, and only then
                // is pickListPending raised.
                if (gorbikSpine == null) {
                    gorbikSpine = SceneMesh.createAndRegister(app.scene.Scene.instance, "example-2", "-2");
                    SceneRenderer.pickListPending = true;
                }
                actor.mesh = gorbikSpine;
                app.scene.Scene.instance.textures.add(actor);

                // The actor was just appended, so size() - 1 is its index.
                actorListScreen.loadActorList(app.scene.Scene.instance.textures.size() - 1);
                return;
            }
            case 1: {
                FaceEditor polygonController = (FaceEditor) this.target;
                int savedPickMode = FaceEditor.editMode;
                polygonController.setEditMode(5);
                return;
            }
            case 2: {
                ((ListController) this.target).addExample(-3);
                return;
            }
            case 3: {
                final UvSelectScreen materialEditor = (UvSelectScreen) this.target;
                materialEditor.addNewMaterial();
                // TextureResizer is an inner class of UvSelectScreen, so it is created on
                // materialEditor and started after the new material is added.
                materialEditor.new TextureResizer(-1.0f).startResize();
                return;
            }
            case 4: {
                final RouteEditor host = (RouteEditor) this.target;
                Objects.requireNonNull(host);
                SoundManager.playSound(8);
                // INVISIBLE rather than GONE keeps the single-point layout's space.
                host.editorView.findViewById(R.id.layout_onePointSelect).setVisibility(View.INVISIBLE);
                host.editorView.findViewById(R.id.layout_points_editor).setVisibility(View.VISIBLE);
                return;
            }
        }
        ModelScreen outer = ((ModelScreen.MenuState) this.target).host;
        outer.pushState(new ProjectMenu(outer.main.renderer), true);
    }
}
