/*
 * Handles touch input for viewing one Actor, target. Pointers are placed in TouchPoint slots
 * shared on ModelScreen. The handlers change the target's turnAngle, roll and pitch, and the
 * renderer uses these as camera distance and offsets. createRenderer returns a Renderer whose draw
 * clears the screen, places a look-at camera from those values, then draws organism part 0 and
 * flippedSprite. onFrame, onDestroy and handleDrag use target without a null check, and
 * flippedSprite must be set before a frame with a target is drawn.
 */
package app.ui;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;

import actor.Actor;
import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.mesh.Sprite;
import graphics.render.Renderer;
import tasks.SceneRenderer;

public class ObjectMoveHandler extends BaseTouchHandler {
        public Sprite flippedSprite;


        public View rootView = null;
        public Actor target;
        /**
         * Base grey level of the clear colour. The target's pitch is added to it every frame.
         */
        public float clearBrightness;

        public ObjectMoveHandler(ModelScreen ctx) {
            super(ctx);
            clearBrightness = 0.1f;
        }

        @Override
        public final synchronized void onEnter() {
            // The two branches cannot both run. If secondTouch already holds a pointer, the new
            // one goes to thirdTouch. Otherwise secondTouch takes it, and targetTouch gets the
            // same coordinates.
            TouchPoint x = ModelScreen.secondTouch;
            if (x.id > -1) {
                x = ModelScreen.thirdTouch;
                x.id = ModelScreen.savedTarget;
                x.x = (int) host.lastMotionEvent.getX(ModelScreen.pointerIndex);
                x.y = (int) host.lastMotionEvent.getY(ModelScreen.pointerIndex);
            }

            x = ModelScreen.secondTouch;
            if (x.id < 0)
            {
                ModelScreen.secondTouch.id = ModelScreen.savedTarget;
                x.x = (int) host.lastMotionEvent.getX(ModelScreen.pointerIndex);
                x.y = (int) host.lastMotionEvent.getY(ModelScreen.pointerIndex);
                ModelScreen.targetTouch.x = (int) host.lastMotionEvent.getX(ModelScreen.pointerIndex);
                ModelScreen.targetTouch.y = (int) host.lastMotionEvent.getY(ModelScreen.pointerIndex);
            }
        }

        @Override
        public void onSelect() {
            synchronized(this)
            {
                synchronized(this)
                {
                }
                if (target != null) {
                    try
                    {
                        TextView tv = rootView.findViewById(R.id.tv_animaname);

                        // Shows the organism's sound name, or "---" when there is none. A failure
                        // is only logged, and with no target a message resource is shown instead.
                        if (target.organism == null)
                            tv.setText("---");
                        else
                            tv.setText(target.organism.getSoundName(target));
                    }
                    catch (Exception e)
                    {
                        Log.e("ObjectMoveHandler", "onSelect failed to update label", e);
                    }
                } else {
                    GeometryUtils.showResourceOnUi(host.activity, R.string.pleaseselectobjfirst);
                }
            }
        }

    @Override
    public final synchronized void onFrame() {
        // Resets the view: camera distance goes back to the actor's radius, and roll and pitch go
        // back to zero.
        Actor actor = target;
        actor.turnAngle = actor.getRadius();
        actor.roll = 0.0f;
        target.pitch = 0.0f;
    }

        @Override
        public final void onDestroy() {
            TouchPoint x = ModelScreen.secondTouch;
            // Moves the camera by one-finger drag at 0.0015 per pixel. For example, dx = 100
            // lowers roll by 0.15. Copying last into current afterwards uses up the delta, so a
            // repeat call with no new movement adds nothing.
            int dx = x.x - x.lastX;
            int dy = x.y - x.lastY;
            target.roll -= dx * 0.0015f;
            target.pitch -= dy * 0.0015f;
            x.x = x.lastX;
            x.y = x.lastY;
        }

    @Override
    public final synchronized void handleDrag() {
        TouchPoint touchRef = ModelScreen.thirdTouch;
        TouchPoint secondTouch = ModelScreen.secondTouch;
        int previousRoll = touchRef.lastX;
        int secondX = secondTouch.lastX;

        int rollDeltaPrimary;
        int rollDeltaSecondary;
        // The pointer with the larger lastX counts as primary, so the delta is positive when the
        // fingers spread. For example, 300→320 and 100→80 give 20 - (-20) = 40, which is 0.06.
        if (previousRoll > secondX) {
            rollDeltaPrimary = touchRef.x - previousRoll;
            rollDeltaSecondary = secondTouch.x - secondX;
        } else {
            rollDeltaPrimary = secondTouch.x - secondX;
            rollDeltaSecondary = touchRef.x - previousRoll;
        }
        float totalRollDelta = (rollDeltaPrimary - rollDeltaSecondary) * 0.0015f;
        int previousScale = touchRef.lastY;
        int secondScale = secondTouch.lastY;
        int scaleDeltaPrimary;
        int scaleDeltaSecondary;
        // The vertical spread is found the same way. Its delta is added to the horizontal one, so
        // pinching out raises turnAngle and pinching in lowers it.
        if (previousScale > secondScale) {
            scaleDeltaPrimary = touchRef.y - previousScale;
            scaleDeltaSecondary = secondTouch.y - secondScale;
        } else {
            scaleDeltaPrimary = secondTouch.y - secondScale;
            scaleDeltaSecondary = touchRef.y - previousScale;
        }
        float totalScaleDelta = (scaleDeltaPrimary - scaleDeltaSecondary) * 0.0015f;
        float turnDelta = totalRollDelta + totalScaleDelta;
        target.turnAngle += turnDelta;

        // Puts the current positions back to their last values, so the next call measures only new
        // movement.
        touchRef.y = previousScale;
        touchRef.x = previousRoll;
        secondTouch.x = secondX;
        secondTouch.y = secondScale;
    }

    @Override
    public final void endDrag() {
        TouchPoint x = ModelScreen.secondTouch;
        // Frees just one slot holding savedTarget. The slots are checked in a fixed order: second,
        // target, sixth, primary, third, fifth. A later slot with the same id keeps it.
        if (x.id == ModelScreen.savedTarget)
            x.id = -1;
        else
        {
            x = ModelScreen.targetTouch;
            if (x.id == ModelScreen.savedTarget)
                x.id = -1;
            else
            {
                x = ModelScreen.sixthTouch;
                if (x.id == ModelScreen.savedTarget)
                    x.id = -1;
                else
                {
                    x = ModelScreen.primaryTouch;
                    if (x.id == ModelScreen.savedTarget)
                        x.id = -1;
                    else
                    {
                        x = ModelScreen.thirdTouch;
                        if (x.id == ModelScreen.savedTarget)
                            x.id = -1;
                        else
                        {
                            x = ModelScreen.fifthTouch;
                            if (x.id == ModelScreen.savedTarget)
                                x.id = -1;
                        }
                    }
                }
            }
        }
    }

    public final Renderer createRenderer() {
        return new Renderer(host.renderContext) {
                // Passed as a copy below, so whatever buildBasisMatrix does to its argument leaves
                // this field as it is.
                public float[] upVector = new float[] { 0.0f, 0.0f, -1.0f };
                /** The render host, which the Renderer constructor keeps in primary. */
                public final Object renderContext = this.primary;

                @Override
                public final void draw() {
                    float sx,viewX,viewY;
                    float a;
                    try
                    {
                        ((SceneRenderer) renderContext).processPendingRequests();

                        // Grey level is clearBrightness plus pitch. For example, pitch 0.2 gives
                        // 0.3. The clear also runs with no target, which leaves an empty
                        // background.
                        a = clearBrightness;
                        if (target != null)
                        {
                            a = a + target.pitch;
                        }
                        GLES20.glClearColor(a, a, a, 1.0f);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                        if (target == null)
                            return;

                        GeometryUtils.buildBasisMatrix(upVector.clone(), target.transform, true);

                        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

                        ((SceneRenderer) renderContext).countFps();

                        // lazily initialise the camera distance from the actor's size
                        sx = target.turnAngle;
                        // A turnAngle of 0 is treated as unset and is replaced by the actor's
                        // radius.
                        if (sx == 0.0f)
                            target.turnAngle = sx = target.getRadius();

                        float[] v = RenderState.viewMatrix;
                        sx = target.turnAngle;
                        viewX = target.roll;
                        viewY = target.pitch;

                        // The eye sits at (roll + 1.5d, pitch + d, -1.5d) and looks at (roll,
                        // pitch, 0) with +Y up. For example, d = 2 with zero offsets puts the eye
                        // at (3, 2, -3).
                        Matrix.setLookAtM(v, 0,
                                viewX + sx * 1.5f, viewY + sx * 1,
                                sx * -1.5f, viewX, viewY, 0,
                                0, 1.0f, 0.0f);

                        // Builds an off-centre frustum. The left and right bounds scale with
                        // aspectRatio, the top and bottom are fixed, and the near and far planes
                        // are 0.013 and 1000.
                        Matrix.frustumM(RenderState.projectionMatrix, 0,
                                RenderState.aspectRatio * -0.0023636364f,
                                RenderState.aspectRatio * 0.010163637f,
                                -0.0038235295f, 0.01032353f, 0.013f, 1000.0f);

                        Actor actor = target;

                        if (actor == null) {
                            return;
                        }

                        // Updates the actor's fall on every drawn frame, before it is drawn.
                        actor.updateFalling();

                        float[] pos = actor.position;
                        float[] viewMatrix = GeometryUtils.IDENTITY_MATRIX;

                        float[] tmp1 = RenderState.tempMatrixA;
                        float[] tmp2 = RenderState.tempMatrixB;

                        if (actor.organism != null) {
                            // The actor's position is passed for both position arguments, and the
                            // identity matrix stands as the view matrix.
                            actor.organism.drawPart(0, actor, pos, pos, tmp1, tmp2, viewMatrix);
                        }

                        int texId=RenderState.buttonTextures[RenderState.slotMetrKvadrat];

                        flippedSprite.drawWithTexture(texId);
                    }
                    catch (Exception ex)
                    {
                        Log.e("MY_ERROR_RENDER", "DRAWFRAME actor_list " + ex.getMessage());
                    }
                    // Also runs after an exception has been logged, since it follows the catch.
                    GLES20.glDisable(GLES20.GL_DEPTH_TEST);
                }
            };
    }

}
