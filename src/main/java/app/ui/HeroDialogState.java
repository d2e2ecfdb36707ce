/*
 * Touch state shown while the hero answers a dialog record. show inflates the answer panel, starts
 * the node's optional audio and launches a TypingRunnable thread on the question text. While the
 * state is open, onEnter assigns touches to the secondTouch and thirdTouch slots, onDestroy turns
 * secondTouch drags into camera rotation and seventhTouch drags into hero input, and endDrag
 * resets a tapped sprite of kind 21 and frees the slots. pauseScene stops the audio, pops the
 * state and reports the sentinel node as chosen; closeDialog does only the first two steps.
 */
package app.ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import actor.MainHero;
import app.files.SoundManager;
import app.mesh.RenderState;
import app.mesh.Sprite;
import app.nav.ActionRecord;
import app.nav.GraphNode;
import app.scene.CollisionBody;
import app.scene.Scene;
import app.scene.SceneFiles;
import app.mesh3.ViewHelper;

import com.solrifen.a3dmappro.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class HeroDialogState extends BaseTouchHandler {

    public View buttonsView = null;
    /** The same panel, as the answer-button builder reads it. */
    public View answerButtons;


    /**
     * The record this dialog presents. pauseScene marks it completed and reports the sentinel node
     * to it.
     */
    public final ActionRecord dialogData;


    /**
     * Set in show, and cleared to 0 by pauseScene and closeDialog.
     */
    public long startTime;
    /**
     * Audio for the node; null when the node has no tag or creation returned null. stopMusic
     * releases it and clears the field.
     */
    public MediaPlayer player;

    public HeroDialogState(ModelScreen mainScreenView, ActionRecord kQuestion) {
        super(mainScreenView);
        this.dialogData = kQuestion;


    }


    @Override
    public final void pauseScene() {
        // Audio is stopped and the state popped before the record is marked completed and given
        // the sentinel node.
        this.startTime = 0L;

        stopMusic();
        this.host.mainActivity.hideSystemUi(this.host.uiBinding);
        this.host.popStateOrDefault(true, true);
        this.dialogData.completed = true;
        this.dialogData.onChoose(GraphNode.SENTINEL_NODE);
    }


    @Override
    public final void onEnter() {
        // Touches are ignored when there is no hero, while the selected sprite is active, or when
        // the pointer cannot be mapped.
        if (MainHero.instance == null) {

            return;
        }
        if (RenderState.selectedSprite != null && RenderState.selectedSprite.active) {
            return;
        }
        float[] point = new float[2];
        if (!host.toNormalizedPoint(ModelScreen.pointerIndex, point)) {
            return;
        }
        // While thirdTouch is taken, no further touch is recorded.
        if (ModelScreen.thirdTouch.id > -1) {
            return;
        }
        // When secondTouch is already held, the new pointer moves the tracking to thirdTouch with
        // its own position, so secondTouch stops driving the camera.
        if (ModelScreen.secondTouch.id > -1) {
            ModelScreen.secondTouch.id = -1;
            ModelScreen.thirdTouch.id  = ModelScreen.savedTarget;
            ModelScreen.thirdTouch.x = (int) this.host.lastMotionEvent.getX( ModelScreen.pointerIndex);
            ModelScreen.thirdTouch.y = (int) this.host.lastMotionEvent.getY( ModelScreen.pointerIndex);
        } else if (ModelScreen.secondTouch.id < 0) {
            ModelScreen.secondTouch.id = ModelScreen.savedTarget;
            ModelScreen.secondTouch.x = (int) this.host.lastMotionEvent.getX( ModelScreen.pointerIndex);
            ModelScreen.secondTouch.y = (int) this.host.lastMotionEvent.getY( ModelScreen.pointerIndex);
        }


    }

    @Override
    public final void hide() {


        CollisionBody.isReady = false;

        if (this.host.mainActivity != null && this.host.mainActivity.overlayLayout != null) {
            if (buttonsView != null)
                this.host.mainActivity.overlayLayout.removeView(buttonsView);
        }
    }


    @Override
    public final void onDestroy() {

        // While seventhTouch is held, its offset from lastX and lastY is sent to the hero as input
        // on each call.
        if (ModelScreen.seventhTouch.id > -1) {
            float value = ModelScreen.seventhTouch.x - ModelScreen.seventhTouch.lastX;
            float value2 = ModelScreen.seventhTouch.y - ModelScreen.seventhTouch.lastY;
            MainHero.instance.setInput(value, value2);
        }

        // Camera dragging applies only when Scene.instance.useAlt is false.
        if (!Scene.instance.useAlt) {
            if (ModelScreen.secondTouch.id > -1) {
                float dx = (float) (ModelScreen.secondTouch.x - ModelScreen.secondTouch.lastX);
                float sx = -200;
                // A horizontal offset becomes -200 times its screen fraction: x 54 pixels above
                // lastX on a 1080-wide screen gives -10. The vertical offset uses +200 over the
                // screen height.
                float cameraRotY = sx * dx / RenderState.screenWidth;
                float dy = (float) (ModelScreen.secondTouch.y - ModelScreen.secondTouch.lastY);
                float sensitivity = 200;
                float cameraRotX = (sensitivity * dy) / RenderState.screenHeight;
                // While crouch is requested, both angles shrink to a fifth. Otherwise the yaw gets
                // a squared boost of the same sign, so -10 becomes -10 - 0.1 * 100 = -20; the
                // pitch is left unboosted.
                if (MainHero.instance.crouchRequested) {
                    float scale = 0.2f ;
                    cameraRotY = cameraRotY * scale;
                    cameraRotX = cameraRotX * scale;
                } else {
                    float accValue = 0.1f ;
                    float acc = cameraRotY * cameraRotY * accValue;
                    float frictionFactor = Math.signum(cameraRotY);
                    cameraRotY = cameraRotY + frictionFactor * acc;
                }
                RenderState.updateCamera(cameraRotY, cameraRotX);
                // Syncing x and y to their last values after rotating keeps the same offset from
                // being applied twice.
                ModelScreen.secondTouch.x = ModelScreen.secondTouch.lastX;
                ModelScreen.secondTouch.y = ModelScreen.secondTouch.lastY;
            }
        }


    }

    @Override
    public final void endDrag() {
        float[] point = new float[2];
        if (this.host.toNormalizedPoint(ModelScreen.pointerIndex, point)) {
            Iterator<Sprite> it = items.iterator();
            while (it.hasNext()) {
                Sprite sprite = it.next();
                // Sprites are tested with y flipped to 1 - y and only while active; a hit of any
                // other kind still ends the search.
                if (sprite.active && sprite.containsPoint(point[0], 1.0f - point[1])) {
                    int type = sprite.kind;

                    if (type == 21) {

                        sprite.reset();
                    }
                    // only the first hit sprite reacts
                    break;
                }
            }
        }

        // Touch slots are released only when a hero exists; without one they keep their ids.
        if (MainHero.instance == null) {
            return;
        }

        if (ModelScreen.secondTouch.id == ModelScreen.savedTarget)
            ModelScreen.secondTouch.id = -1;


        if (ModelScreen.thirdTouch.id == ModelScreen.savedTarget)
            ModelScreen.thirdTouch.id = -1;

        // Freeing seventhTouch also zeroes the hero input, so movement stops when the finger
        // lifts.
        if (ModelScreen.seventhTouch.id == ModelScreen.savedTarget) {
            ModelScreen.seventhTouch.id = -1;
            MainHero.instance.setInput(0.0f, 0.0f);

        }

    }


    @Override
    public final void show(BaseTouchHandler prevState) {
        super.show(prevState);
        // CollisionBody.isReady follows the node's visible flag while the dialog is open; hide
        // clears it.
        CollisionBody.isReady = this.dialogData.node.visible;
        ArrayList<Sprite> items = new ArrayList<>();
        items.clear();


        // While the dialog is open, the game frame task holds an empty entry list.
        this.host.renderContext.gameFrameTask.entries = items;


        this.buttonsView = ViewHelper.inflateInto(this.host.mainActivity, R.layout.activity_eye_herodialog_buttons);
        this.answerButtons = this.buttonsView;
        // If the inflate fails, an error is shown and the screen is reset, skipping the audio and
        // the text thread.
        if (this.buttonsView == null) {
            this.host.showErrorAndReset();
            return;
        }
        final ActionRecord a = dialogData;


        TextView tvQuestion = buttonsView.findViewById(R.id.tv_qwestion);


        // A non-empty tag names an audio file resolved through SceneFiles. The node's scale
        // becomes the volume of both channels when a player was created.
        if (a.node.tag.length() > 0) {
            String path = SceneFiles.resolve(host.mainActivity, a.node.tag);
            player = SoundManager.createMediaPlayer(host.mainActivity, path, true);
            if (player != null)
                player.setVolume(a.node.scale, a.node.scale);

        }


        // The first time reading is handed to TypingRunnable, which runs on its own thread with
        // the record and the question view.
        long oldStartTime = System.currentTimeMillis();
        startTime = System.currentTimeMillis();

        new Thread(new TypingRunnable(this, a, tvQuestion, oldStartTime)).start();


    }


    /**
     * Builds a wrap-content answer button for a node and adds it to root. A null or empty label is
     * replaced on the node itself with "no text", so the node keeps that label afterwards.
     */
    public final Button addAnswerButton(GraphNode source, ConstraintLayout root) {
        Button button = new Button(this.host.mainActivity);
        if (source.label == null || source.label.length() == 0) {
            source.label = "no text";
        }
        button.setText(source.label);
        button.setTextSize(14.0f);
        // Color -1 is opaque white, and gravity 21 is right plus vertical centre.
        button.setTextColor(-1);
        button.setBackgroundResource(R.drawable.hero_dialog_answer);

        button.setId(View.generateViewId());


        button.setPadding(16, 16, 16, 16);
        button.setGravity(21);
        button.setAllCaps(false);


        root.addView(button);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) button.getLayoutParams();
        // -2 is WRAP_CONTENT. The params are read after addView because the ConstraintLayout gives
        // the button its LayoutParams when it is added.
        layoutParams.width = -2;
        layoutParams.height = -2;
        button.setLayoutParams(layoutParams);
        return button;
    }

    /**
     * Stops a playing player, then releases it.
     */
    public final void stopMusic() {
        if (this.player != null) {
            if (this.player.isPlaying()) {
                this.player.stop();
            }
            this.player.release();
            // Clearing the field makes any later call a no-op.
            this.player = null;
        }
    }

    /** An answer was chosen: clears startTime and stops the music, as pauseScene does first. */
    public final void closeDialog() {
        this.startTime = 0L;
        stopMusic();
    }



}
