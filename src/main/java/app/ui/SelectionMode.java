/*
 * Touch-handler state that manages the shared ModelScreen touch slots for camera navigation.
 * onEnter records the new pointer in a slot. In modes 0 or 1 with sub-mode 8, it becomes the
 * target touch, several button images are swapped, and two entries within 200 ms run a frame of
 * the current state. Otherwise it fills the second slot, or the third if the second is taken. When
 * stepCounter is 0, onDestroy pans the camera from the target touch's movement and rotates the
 * view from the second touch's movement. endDrag frees the slot that holds the lifted pointer.
 */
package app.ui;

import com.solrifen.a3dmappro.R;

import app.mesh.RenderState;
import app.geometry.Vec3;
import tasks.SceneRenderer;

public class SelectionMode extends BaseTouchHandler {
    /**
     * Time of the previous onEnter in the sub-mode 8 branch, compared against to detect two
     * entries within 200 ms.
     */
    public long lastClickTime;

    public SelectionMode(ModelScreen host) {
        super(host);
    }

    @Override
    public void onEnter() {
        if ((ModelScreen.mode == 0 || ModelScreen.mode == 1) && ModelScreen.subMode == 8) {
            ModelScreen.targetTouch.id = ModelScreen.savedTarget;
            host.appContext.setButtonBackground(33, R.drawable.button_redo);
            host.appContext.setButtonBackground(777, R.drawable.eyesetting);
            host.appContext.setButtonBackground(301, R.drawable.mmsetting);
            host.appContext.setButtonBackground(549, R.drawable.btn_hide);
            if (System.currentTimeMillis() - lastClickTime < 200L) {
                host.currentState.onFrame();
            }
            lastClickTime = System.currentTimeMillis();

        } else {
            // This runs before the second-slot assignment below, so a pointer that fills an empty
            // second slot is not also copied into the third slot.
            if (ModelScreen.secondTouch.id > -1) {
                ModelScreen.thirdTouch.id = ModelScreen.savedTarget;
                ModelScreen.thirdTouch.x = (int) host.lastMotionEvent.getX(ModelScreen.pointerIndex);
                ModelScreen.thirdTouch.y = (int) host.lastMotionEvent.getY(ModelScreen.pointerIndex);
            }

            if (ModelScreen.secondTouch.id < 0) {
                ModelScreen.secondTouch.id = ModelScreen.savedTarget;
                // targetTouch and the second touch's current and last positions all start at the
                // same point, so the next onDestroy computes zero movement.
                ModelScreen.targetTouch.x = (int) host.lastMotionEvent.getX(ModelScreen.pointerIndex);
                ModelScreen.secondTouch.lastX = ModelScreen.secondTouch.x = ModelScreen.targetTouch.x;
                ModelScreen.targetTouch.y = (int) host.lastMotionEvent.getY(ModelScreen.pointerIndex);
                ModelScreen.secondTouch.lastY = ModelScreen.secondTouch.y = ModelScreen.targetTouch.y;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (ModelScreen.stepCounter == 0) {
            if (ModelScreen.targetTouch.id > -1) {
                // Pan speed depends on whether the main screen state is current.
                boolean is3D = host.currentState == host.mainScreenState;
                TouchPoint second;
                int lastY;
                int lastX;
                synchronized (host) {
                    // The scale is pixels to scene units. In 3D, targetDistance 500 gives 1.5.
                    // Otherwise heightValue*0.0009 is used.
                    float scale = is3D ? SceneRenderer.targetDistance * 0.003F : RenderState.cameraTransform.height * 9.0E-4F;
                    // 取 tempVector 的水平分量并归一化
                    float[] dir = RenderState.tempVector.clone();
                    // With y zeroed, only the horizontal part of tempVector is kept. If that part
                    // is zero, (1, 0, 1) is used so normalize gets a nonzero vector.
                    dir[1] = 0.0F;
                    if (dir[0] == 0.0F && dir[2] == 0.0F) {
                        dir[2] = 1.0F;
                        dir[0] = 1.0F;
                    }

                    Vec3.normalize(dir);
                    second = ModelScreen.secondTouch;
                    lastY = second.lastY;
                    // Vertical finger movement of the target touch since the second touch's last
                    // position.
                    float dY = ModelScreen.targetTouch.y - lastY;
                    float dX;
                    // Below 0.8, vertical movement changes outline (dY=10 at scale 1.5 lowers it
                    // by 15). Otherwise it moves shadow and thickness along dir.
                    if (RenderState.tempVector[1] < 0.8F) {
                        RenderState.altStyle.outline = RenderState.cameraTransform.outline -= dY * scale * 1.0F;
                    } else {
                        RenderState.altStyle.shadow = RenderState.cameraTransform.shadow = dir[0] * dY * scale * 1.0F + RenderState.cameraTransform.shadow;
                        RenderState.altStyle.thickness = RenderState.cameraTransform.thickness = dY * dir[2] * scale * 1.0F + RenderState.cameraTransform.thickness;
                    }

                    lastX = second.lastX;
                    dX = ModelScreen.targetTouch.x - lastX;
                    // Horizontal movement is applied along dir turned a quarter turn, using
                    // (dir[2], -dir[0]) on shadow and thickness.
                    RenderState.altStyle.shadow = RenderState.cameraTransform.shadow = dir[2] * dX * scale * 1.0F + RenderState.cameraTransform.shadow;
                    RenderState.altStyle.thickness = RenderState.cameraTransform.thickness = dX * -dir[0] * scale * 1.0F + RenderState.cameraTransform.thickness;
                    // targetTouch is moved back to the last position, so the same movement is not
                    // applied again on the next call.
                    ModelScreen.targetTouch.y = lastY;
                    ModelScreen.targetTouch.x = lastX;
                }

                // Setting the second touch to its last position makes the rotation step below
                // compute zero, so a call that pans does not also rotate.
                second.x = lastX;
                second.y = lastY;
                if (RenderState.redrawRequested) {
                    host.renderContext.syncCameraToTarget();
                }
            }

            if (ModelScreen.stepCounter == 0) {
                // Rotation uses the second touch's movement since its last position, scaled by
                // 0.1. A 30 px drag right passes -3 as rotateView's first argument.
                float dX = ModelScreen.secondTouch.x - ModelScreen.secondTouch.lastX;
                float dY = ModelScreen.secondTouch.y - ModelScreen.secondTouch.lastY;
                RenderState.rotateView(-dX * 0.1F * 1.0F, dY * 0.1F * 1.0F);
                // The last positions and targetTouch move to the current position, so each
                // movement is applied only once.
                ModelScreen.secondTouch.lastX = ModelScreen.secondTouch.x;
                ModelScreen.secondTouch.lastY = ModelScreen.secondTouch.y;
                ModelScreen.targetTouch.x = ModelScreen.secondTouch.x;
                ModelScreen.targetTouch.y = ModelScreen.secondTouch.y;
            }
        }
    }

    @Override
    public void endDrag() {
        // The lifted pointer id is checked against the slots in a fixed order: second, target,
        // sixth, primary, third, fifth. Only the first match is freed, by setting its id to -1.
        super.endDrag();
        TouchPoint touch = ModelScreen.secondTouch;
        int id = touch.id;
        int savedId = ModelScreen.savedTarget;
        if (id == savedId) {
            touch.id = -1;
        } else {
            touch = ModelScreen.targetTouch;
            int tid = touch.id;
            if (tid == savedId) {
                touch.id = -1;
                // Freeing the target slot puts back the button images onEnter swapped and also
                // resets texture button 141.
                host.appContext.setButtonBackground(33, R.drawable.button_undo);
                host.appContext.setButtonBackground(777, R.drawable.eye);
                host.appContext.setButtonBackground(549, R.drawable.btn_hide_manager);
                host.appContext.setButtonBackground(141, R.drawable.btn_settexture);
                host.appContext.setButtonBackground(301, R.drawable.objsetting);
            } else {
                touch = ModelScreen.sixthTouch;
                tid = touch.id;
                if (tid == savedId) {
                    touch.id = -1;
                } else {
                    touch = ModelScreen.primaryTouch;
                    tid = touch.id;
                    if (tid == savedId) {
                        touch.id = -1;
                    } else {
                        touch = ModelScreen.thirdTouch;
                        tid = touch.id;
                        if (tid == savedId) {
                            touch.id = -1;
                        } else {
                            touch = ModelScreen.fifthTouch;
                            tid = touch.id;
                            if (tid == savedId) {
                                touch.id = -1;
                            }
                        }
                    }
                }
            }
        }
    }
}
