package app.ui;

import android.util.Log;
import android.widget.CompoundButton;

import com.solrifen.a3dmappro.R;

import actor.Actor;
import app.scene.Scene;

/**
 * Kind 0 drives an ActorSettingPage and any other kind a ListController; owner must be of the
 * matching type.
 */
public final class CheckedChangeListener4 implements CompoundButton.OnCheckedChangeListener {

    @Override
        public void onCheckedChanged (CompoundButton btn , boolean checked) {
            switch (kind) {
                case 0:
                    ActorSettingPage panel = (ActorSettingPage)owner;
                    Actor act = panel.actor;
                    // When checked, it stores lastFrame but never less than 1 (lastFrame 0 gives 1);
                    // when unchecked, it stores 0.
                    act.fixedAnimation = (short)act.animationId;
                    act.fixedFrames = (short)(checked
                            ? Math.max(act.lastFrame, 1)
                            : ((short)0));

            return;

                default :
                    // Checkbox event with index selected Material
                    ListController screen = (ListController)owner;
                    int position = screen.getCheckedPosition();

                    // A negative position means no row is checked, so a message shows and nothing
                    // changes.
                    if(position < 0) {
                        screen.showMessage(R.string.selectitemplease);

            return;
                    }

                    Scene scene = Scene.instance;

                    // An index past the material list is logged and ignored, yet the selection is
                    // still marked pending.
                    try {
                        scene.materials.get( position).visible = checked;
                    } catch (IndexOutOfBoundsException ex) {
                        Log.e("MY_ERROR_RENDER", "" + ex.toString());
                    }

            screen.selectionPending = true;

            return;
            }
        }

        public final int kind;

        public final BaseTouchHandler owner;

        public CheckedChangeListener4 (BaseTouchHandler owner , int kind) {
            this.kind = kind;
            this.owner = owner;
        }
    }
