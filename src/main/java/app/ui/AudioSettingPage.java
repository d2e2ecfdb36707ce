/*
 * Shows an overlay page for editing the sound attached to one scene object, and writes every
 * control change straight into that object's sound fields. show inflates the layout, dims
 * rendering to half brightness, hides a view and the viewer toolbar, then calls bindViews to fill
 * the controls and attach listeners. hide removes the page, restores full brightness and hides the
 * system UI again. When the sound is SoundPlayer.DEFAULT, only the track selector is bound. The
 * gain and fade-distance buttons are drag sliders that step in fixed increments within fixed
 * ranges, with a click for each step or refusal.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.mesh3.ViewHelper;
import tasks.SceneRenderer;
import app.scene.SceneObject2;
import app.scene.SoundPlayer;
import app.tasks.MeshEditOps;

public final class AudioSettingPage extends BaseTouchHandler {
    /**
     * Stays null until show inflates the layout, so hide on a page that was never shown leaves the
     * overlay untouched.
     */
    public View view = null;
    /**
     * The scene object whose sound every control reads and writes in place, so edits take effect
     * on the object at once.
     */
    public final SceneObject2 clip;

    public AudioSettingPage(ModelScreen editor, SceneObject2 obj) {
        super(editor);
        this.clip = obj;
    }

    @Override
    public final void hide() {
        super.hide();
        View page = this.view;
        if (page != null) {
            this.host.activity.overlayLayout.removeView(page);
        }
        // Undoes the 0.5 brightness set in show.
        RenderState.brightness = 1.0f;
        ModelScreen screen = host;
        screen.activity.hideSystemUi(screen.uiBinding);
    }

    @Override
    public final void show(BaseTouchHandler parent) {
        // Assigned before super.show, so the value is already in place while the base show runs.
        this.layerIds = new int[]{270};
        super.show(parent);
        this.view = ViewHelper.inflateInto(host.activity, R.layout.activity_obj_setting_audio);
        bindViews();
        this.host.viewer.backButton.setText("<<<");
        host.activity.setViewVisible(33, false);
        this.host.viewer.toolbar.setVisibility(View.INVISIBLE);
        // Dims the scene render while the page is open; hide resets it to 1.0.
        RenderState.brightness = 0.5f;
        SceneRenderer.needsRedraw = false;
    }

    public final void bindViews() {
        final TextView tv_duration = (TextView) this.view.findViewById(R.id.tv_duration);
        // This label shows the sound's soundId as text, not a time.
        tv_duration.setText(androidx.activity.result.a_2.a("").append(this.clip.sound.soundId).toString());
        TextView tvSelectAudioTrack = (TextView) this.view.findViewById(R.id.tv_audiotrack);
        tvSelectAudioTrack.setText(this.clip.sound.label);
        // The listener receives both text views, so one click can update the track name and the id
        // label together.
        tvSelectAudioTrack.setOnClickListener(new ReloadClickListener(this, tvSelectAudioTrack, tv_duration));
        // With the DEFAULT sound the early return leaves the checkboxes, spinner and drag buttons
        // with no listeners, and only the track selector works.
        if (this.clip.sound == SoundPlayer.DEFAULT) {
            this.view.findViewById(R.id.layout_sound_signature_hide).setVisibility(View.VISIBLE);
            return;
        }
        this.view.findViewById(R.id.layout_sound_signature_hide).setVisibility(View.GONE);
        CheckBox chk_loop = (CheckBox) this.view.findViewById(R.id.chk_loopOn);
        // Each listener is attached before setChecked, and setChecked fires a listener only when
        // it changes the box's state. So loading the stored value can call the listener once with
        // that same value.
        chk_loop.setOnCheckedChangeListener(new ModeCheckListener(this, 2));
        chk_loop.setChecked(this.clip.sound.spatial);
        CheckBox chk_fade = (CheckBox) this.view.findViewById(R.id.chk_fadeOn);
        chk_fade.setOnCheckedChangeListener(new ToggleListener(this, 1));
        chk_fade.setChecked(this.clip.sound.enabled);
        CheckBox chk_audiostart = (CheckBox) this.view.findViewById(R.id.chk_audioOn);
        chk_audiostart.setOnCheckedChangeListener(new CheckChangeListener2(this, 1));
        chk_audiostart.setChecked(this.clip.sound.playing);
        CheckBox chk_audiolink = (CheckBox) this.view.findViewById(R.id.chk_mmLink);
        chk_audiolink.setOnCheckedChangeListener(new FlagCheckedListener(this));
        chk_audiolink.setChecked(this.clip.sound.looping);
        final TextView tvSelectMode = (TextView) this.view.findViewById(R.id.tv_mechanicAudio);
        ViewHelper.setMechanicText(this.host.activity, tvSelectMode, this.clip.sound.kind.type);
        tvSelectMode.setOnClickListener(new ButtonClickListener2(this, 7));
        Spinner spinner = (Spinner) this.view.findViewById(R.id.spn_mechanicUseMode);
        // The listener is removed before the stored startOffset is selected, so the programmatic
        // selection is not written back; the new listener is attached only after styling.
        spinner.setOnItemSelectedListener(null);
        ViewHelper.selectSpinnerItemInView(this.view, R.id.spn_mechanicUseMode, this.clip.sound.startOffset, R.drawable.spinner_bg_light, true);
        ViewHelper.styleSpinner(spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                try {
                    // Reads the position back through ViewHelper instead of the i argument. If
                    // that throws, the error is logged and startOffset keeps its old value.
                    int pos = ViewHelper.getSpinnerPosition(AudioSettingPage.this.view, R.id.spn_mechanicUseMode);
                    AudioSettingPage.this.clip.sound.startOffset = pos;
                } catch (Exception e) {
                    GeometryUtils.logError(e.toString());
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {
            }
        });
        final Button btnLevel = (Button) this.view.findViewById(R.id.btn_volume);
        btnLevel.setText(androidx.activity.result.a_2.a("").append(GeometryUtils.truncate2(this.clip.sound.gain)).toString());
        btnLevel.setOnTouchListener(new View.OnTouchListener() {
            // accum holds drag distance not yet turned into a step; lastPos is the previous touch
            // point used by touchDelta.
            float accum = 0.0f;
            final float[] lastPos = new float[]{0.0f, 0.0f};

            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                MeshEditOps.recordTouch(lastPos, event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // At most one 0.01 step is taken per move event, and the rest of accum
                        // carries over. For example, gain 0.50 with accum 0.013 becomes 0.51 with
                        // 0.003 left.
                        accum += MeshEditOps.touchDelta(lastPos, event, 5.0E-4f);
                        if (Math.abs(accum) > 0.01f) {
                            float currentValue = clip.sound.gain + (Math.signum(accum) * 0.01f);
                            // A step is refused only when it would rise above 1.0 while increasing
                            // or fall below 0.01 while decreasing. At gain 1.0 an upward step
                            // computes 1.01 and is refused, but a downward step is still allowed.
                            if ((currentValue <= 1.0f || accum <= 0.0f) && (currentValue >= 0.01f || accum >= 0.0f)) {
                                accum -= Math.signum(accum) * 0.01f;
                                clip.sound.gain = currentValue;
                                btnLevel.setText(androidx.activity.result.a_2.a("").append(GeometryUtils.truncate2(currentValue)).toString());
                                SoundManager.playWithPan(8, 0.05f, 1.3f);
                                break;
                            } else {
                                // A refusal plays a different click and zeroes accum, so the drag
                                // must build a full step again before the next try.
                                SoundManager.playWithPan(8, 0.2f, 0.7f);
                                accum = 0.0f;
                                break;
                            }
                        }
                        break;
                }
                // Returning true consumes every touch event, so the button's normal press handling
                // never runs.
                return true;
            }
        });
        final Button btnFadeDistance = (Button) this.view.findViewById(R.id.btn_fadeDistance);
        btnFadeDistance.setText(androidx.activity.result.a_2.a("").append(GeometryUtils.truncate1(this.clip.sound.maxDistance)).toString());
        btnFadeDistance.setOnTouchListener(new View.OnTouchListener() {
            final float[] lastPos = new float[]{0.0f, 0.0f};
            float accum = 0.0f;

            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                MeshEditOps.recordTouch(lastPos, event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Uses the same scheme as gain with coarser units: delta scale 0.05, steps
                        // of 0.1, range 0.1 to 100, shown with one decimal. For example, 10.0 with
                        // accum 0.13 becomes 10.1 with 0.03 carried.
                        accum += MeshEditOps.touchDelta(lastPos, event, 0.05f);
                        if (Math.abs(accum) > 0.1f) {
                            float currentValue = clip.sound.maxDistance + (Math.signum(accum) * 0.1f);
                            if ((currentValue <= 100.0f || accum <= 0.0f) && (currentValue >= 0.1f || accum >= 0.0f)) {
                                accum -= Math.signum(accum) * 0.1f;
                                clip.sound.maxDistance = currentValue;
                                btnFadeDistance.setText(androidx.activity.result.a_2.a("").append(GeometryUtils.truncate1(currentValue)).toString());
                                SoundManager.playWithPan(8, 0.05f, 1.3f);
                                break;
                            } else {
                                SoundManager.playWithPan(8, 0.2f, 0.7f);
                                accum = 0.0f;
                                break;
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }
}
