/*
 * Runs a question step as a touch-handler state. show inflates a dialog with the question text,
 * pushes the numpad state for code entry, and may start the question's audio along with a watcher
 * thread that stops it later. hide undoes show: it stops the audio, removes the dialog, and
 * restores the UI mode and the collision flag. While the state is active, onEnter and endDrag
 * claim and release ModelScreen's shared touch slots, and onDestroy turns second-slot drags into
 * camera turns.
 */
package app.ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.mesh.Sprite;
import actor.MainHero;
import app.mesh3.ViewHelper;
import app.nav.ActionRecord;
import app.nav.GraphNode;
import app.render.WorldRenderer;
import app.scene.CollisionBody;
import app.scene.Scene;
import app.scene.SceneFiles;

import java.util.ArrayList;
import java.util.Objects;

public final class QuestionScene extends BaseTouchHandler {

    /* ===== Fields ===== */
    public final ActionRecord question;
    /**
     * Set only when the question node has a nonempty tag and SoundManager returns a player, so it
     * may stay null.
     */
    public MediaPlayer player;
    /**
     * Identifies the current audio watcher thread. hide sets it to 0, and each show with audio
     * sets a new timestamp, so an older thread sees a mismatch and quits without stopping the
     * audio.
     */
    public volatile long playToken;
    /**
     * Inflated by show and added to the overlay; hide removes it when it is nonnull.
     */
    public View dialogView;

    public QuestionScene(ModelScreen owner, ActionRecord action) {
        super(owner);
        this.question=action;
    }


    @Override
    public void pauseScene() {
        ModelScreen o = host;
        o.mainActivity.hideSystemUi(o.uiBinding);
        host.popStateOrDefault(true, true);
        // Closing this way answers the question with the sentinel node instead of a real choice,
        // after marking it completed.
        question.completed = true;
        question.onChoose(GraphNode.SENTINEL_NODE);
    }

    @Override
    public void onEnter() {
        // No touch slot is claimed while no hero exists.
        if (MainHero.instance == null) return;
        // Existing drag / item interactions take precedence
        if (RenderState.pickedSprite != null && RenderState.pickedSprite.active) return;
        float[] uv = new float[2];
        // Stops when the pointer does not map to a normalized point.
        if (!host.toNormalizedPoint(ModelScreen.pointerIndex, uv)) return;
        // Third touch already claimed
        if (ModelScreen.thirdTouch.id > -1) return;
        // Upgrade slot 2 → slot 3
        if (ModelScreen.secondTouch.id > -1) {
            ModelScreen.secondTouch.id = -1;
            // The third slot takes the saved target id and the current pointer position. A press
            // that arrives while slot 2 is held therefore moves to slot 3 and frees slot 2.
            ModelScreen.thirdTouch.id = ModelScreen.savedTarget;
            ModelScreen.thirdTouch.x = (int) host.lastMotionEvent.getX(ModelScreen.pointerIndex);
            ModelScreen.thirdTouch.y = (int) host.lastMotionEvent.getY(ModelScreen.pointerIndex);
            return;
        }
        // Claim empty slot 2
        if (ModelScreen.secondTouch.id < 0) {
            ModelScreen.secondTouch.id = ModelScreen.savedTarget;
            // Pointer coordinates are truncated to whole pixels when stored.
            ModelScreen.secondTouch.x = (int) host.lastMotionEvent.getX(ModelScreen.pointerIndex);
            ModelScreen.secondTouch.y = (int) host.lastMotionEvent.getY(ModelScreen.pointerIndex);
        }
    }


    @Override
    public void hide() {
        // Reads player once, so the null check and the stop call act on the same object.
        MediaPlayer mp = player;
        if (mp != null && mp.isPlaying()) mp.stop();
        // No watcher's timestamp token can equal zero, so a running watcher returns at its next
        // poll.
        playToken = 0;
        if(dialogView!=null)
           host.activity.overlayLayout.removeView(dialogView);
        // Restores the collision flag and UI mode that show changed.
        CollisionBody.isReady = false;
        RenderState.uiMode = RenderState.defaultMode;
    }

    @Override
    public void onDestroy(){
        if(ModelScreen.seventhTouch.id>-1){
            // Seventh-slot drags pass raw pixel deltas to the hero on each call; unlike slot 2,
            // its last position is not reset here.
            MainHero.instance.setInput(ModelScreen.seventhTouch.x-ModelScreen.seventhTouch.lastX,ModelScreen.seventhTouch.y-ModelScreen.seventhTouch.lastY);
        }
        // Camera turns from the second slot happen only while the scene's useAlt flag is off.
        if(!Scene.instance.useAlt){
        if(ModelScreen.secondTouch.id>-1){
            float k1=-200,k2=200,dx,dy;
            dx=ModelScreen.secondTouch.x-ModelScreen.secondTouch.lastX;
            dy=ModelScreen.secondTouch.y-ModelScreen.secondTouch.lastY;
            // Deltas are scaled by -200 over the screen width and 200 over the screen height. On a
            // 1000 px wide screen, a 50 px drag to the right gives dx of -10.
            dx=dx*k1/RenderState.screenWidth;
            dy=dy*k2/RenderState.screenHeight;
            if(MainHero.instance.crouchRequested){
                // Crouching damps both axes to a fifth, so dx of -10 becomes -2.
                dx*=0.2f;dy*=0.2f;
            }
            else{
               // Otherwise dx gains a quadratic term with the same sign: -10 becomes -10 - 10 =
               // -20, so fast swipes turn more than slow ones. dy stays linear.
               dx+=Math.signum(dx)*(dx*dx*0.1f);

            }

            RenderState.updateCamera(dx,dy);
            // Copying the last position into the current one consumes the delta, so the same
            // movement is not applied again on the next call.
            ModelScreen.secondTouch.x= ModelScreen.secondTouch.lastX;
            ModelScreen.secondTouch.y= ModelScreen.secondTouch.lastY;

        }
        }
    }

  @Override
  public void endDrag() {
        float[] uv = new float[2];
        if (host.toNormalizedPoint(ModelScreen.pointerIndex, uv)) {
            for (Sprite s : items) {
                // Only the first active sprite whose area contains the point, tested with 1 - v as
                // the vertical coordinate, is examined. It is reset only when its kind is 21, and
                // the search stops in either case.
                if (s.active && s.containsPoint(uv[0], 1 - uv[1])) {
                    if (s.kind == 21) {
                        s.reset();
                    }
                    break;
                }
            }
        }
        // The item check runs even without a hero; only releasing the touches needs one.
        MainHero hero = MainHero.instance;
        if (hero == null) return;

        // Release touches held by this scene
        if (ModelScreen.secondTouch.id == ModelScreen.savedTarget) ModelScreen.secondTouch.id = -1;
        if (ModelScreen.thirdTouch.id  == ModelScreen.savedTarget) ModelScreen.thirdTouch.id  = -1;
        if (ModelScreen.seventhTouch.id == ModelScreen.savedTarget) {
            ModelScreen.seventhTouch.id = -1;
            // Clearing the hero's input stops the movement that slot 7 was feeding.
            hero.setInput(0, 0);
            Objects.requireNonNull(MainHero.instance);
        }
    }

    @Override
    public void show(BaseTouchHandler prev) {
        super.show(prev);
        RenderState.uiMode = RenderState.questionMode;
        // The dialog is inflated through ViewHelper; hide later removes it from the overlay
        // layout.
        dialogView = ViewHelper.inflateInto(host.mainActivity, R.layout.activity_eye_herodialog_digit);

        // Question text
        TextView tv = dialogView.findViewById(R.id.tv_qwestion);
        String msg = question.message;
        // Null or empty text shows the EnterCode string. The exact text .hide, in any letter case,
        // hides the label. Anything else is shown as it is.
        if (msg == null || msg.length() == 0) {
            tv.setText(R.string.EnterCode);
        } else if (question.message.equalsIgnoreCase(".hide")) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(question.message);
        }

        // The collision flag follows the node's visibility until hide clears it.
        CollisionBody.isReady = question.node.visible;
        // Reset the render context's item list
        ArrayList hs = new ArrayList<>();
        hs.clear();
        // A fresh list replaces the entries instead of the old list being cleared, so any other
        // holder of the previous list keeps its contents.
        host.renderContext.gameFrameTask.entries = hs;

        // Open the numpad for code entry
        ActionRecord q = question;
        // If the numpad is already the current state, no new input starts and the scene closes at
        // once through pauseScene.
        if (host.currentState != host.numpadState) {
            WorldRenderer.setIdentityTranslation(-4f, -1f);
            TextView code = dialogView.findViewById(R.id.tv_code);
            // Input starts bound to the dialog's code label.
            host.numpadState.beginInput(-778, code);
            BaseTouchHandler numpad = host.numpadState;
            // The overlay callback is built from this scene and the question.
            numpad.overlay=  new SeekBarCallback(this,q);
            host.pushState(numpad, false);
            // Optional question audio
            if (question.node.tag.length() > 0) {
                // Audio is created only when the node's tag is nonempty; the tag is resolved
                // through SceneFiles.
                player = SoundManager.createMediaPlayer(
                        host.activity, SceneFiles.resolve(host.activity, question.node.tag), true);
                if (player != null) {
                    // The node's scale sets both channel volumes.
                    player.setVolume(question.node.scale, question.node.scale);
                }
                long token = System.currentTimeMillis();
                // The wait is 1000 ms without a player, otherwise maxSteps plus 300 ms. For
                // example, maxSteps 2000 gives about 2300 ms, or 23 polls of 100 ms. The loop
                // runs on its own thread, so show returns at once.
                final int wait = (player == null) ? 1000 : ((int) (question.node.maxSteps -
                        (System.currentTimeMillis() - token)) + 300);
                // Writing a new token here also makes any watcher from an earlier show quit at its
                // next poll.
                final long myToken = playToken = System.currentTimeMillis();
                new Thread() { public void run() {
                int ms = wait;
                // Wait for the audio to finish unless hide() resets the token
                do {
                    // Each poll sleeps 100 ms before checking the token, so a cancellation can
                    // take up to 100 ms to be noticed.
                    ms -= 100;
                    GeometryUtils.sleepMillis(100);
                    if (myToken != playToken) return;
                } while (ms > 0);
                // The field is read again after the wait, so the stop applies to whichever player
                // is current at that moment.
                MediaPlayer mp = player;
                if (mp != null && mp.isPlaying()) mp.stop();
                } }.start();
            }
            return;
        }
        pauseScene();
    }
}
