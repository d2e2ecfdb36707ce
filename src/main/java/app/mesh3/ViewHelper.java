/*
 * Builds and configures the Android views of an on-screen overlay. The button, text and label
 * factories create a widget and size and place it from aMain.buttonSize and aMain.toolbarHeight.
 * They then add it to activity.overlayLayout and leave it INVISIBLE, so the overlay must exist
 * first and callers must show the widget themselves. Spinner and text helpers read or set state in
 * views found by id. The two touch listeners turn finger movement on a button into changes of a
 * float held in caller-owned arrays, relabel the button, play feedback sounds and notify the
 * caller or the Scene.
 */
package app.mesh3;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.scene.Scene;
import app.tasks.MeshEditOps;
import app.ui.ModelScreen;

public final class ViewHelper {

    // Inflate a layout from XML and add it to the overlay
    public static View inflateInto(aMain activity, int layoutId) {
        // Inflating with a null parent drops the layout's root params, so full-size
        // ConstraintLayout params are set by hand before the view is added.
        View viewGroup = activity.getLayoutInflater().inflate(layoutId, null, false);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT);
        viewGroup.setLayoutParams(layoutParams);
        // If the overlay is not ready yet, waits once for about 500 ms via
        // GeometryUtils.sleepMillis and checks again; if it is still null the inflated view is
        // discarded and callers get null, so they must check the result.
        if (activity.overlayLayout == null){
            GeometryUtils.sleepMillis(500);
            if (activity.overlayLayout == null) return null;
        }
        activity.overlayLayout.addView(viewGroup);
        return viewGroup;
    }

    public static void styleSpinner(Spinner s){
        // Assumes the spinner already has an adapter and that it is an ArrayAdapter; any other
        // adapter type makes this cast throw.
        ArrayAdapter<?> adapter = (ArrayAdapter<?>) s.getAdapter();
        adapter.setDropDownViewResource(R.layout.spinner_drop100);
        s.setDropDownWidth(RenderState.spinnerDropWidth);
    }

    // Select item in Spinner inside a View
    public static void selectSpinnerItemInView(View viewGroup, int spinnerId, int itemId, int rsSpinnerBg, boolean colorize){
        // Same logic as selectSpinnerItem, but the spinner is looked up by id inside viewGroup,
        // which must contain it.
        Spinner spinner = (Spinner)viewGroup.findViewById(spinnerId);
        if (colorize) spinner.setBackgroundResource(rsSpinnerBg);
        else
            if (spinner.getSelectedItemPosition() !=itemId) spinner.setBackgroundResource(rsSpinnerBg);

        if(spinner.getAdapter().getCount() > itemId) spinner.setSelection(itemId);
        else spinner.setBackgroundResource(rsSpinnerBg);
    }

    public static void selectSpinnerItem(Spinner spinner, int itemId, int rsSpinnerBg, boolean colorize){
        // The background rsSpinnerBg is applied when colorize is set or when the requested item
        // differs from the current selection, marking the spinner as changed; e.g. selection 1,
        // itemId 1 and colorize false leave the background as it was.
        if (colorize) spinner.setBackgroundResource(rsSpinnerBg);
        else
            if (spinner.getSelectedItemPosition() !=itemId) spinner.setBackgroundResource(rsSpinnerBg);

        // Selects only when itemId is inside the adapter; out of range, e.g. itemId 5 with 3
        // items, the selection stays and the spinner gets the rsSpinnerBg background instead.
        if(spinner.getAdapter().getCount() > itemId) spinner.setSelection(itemId);
        else spinner.setBackgroundResource(rsSpinnerBg);
    }

    // Show text with Mechanic name in View
    public static void setMechanicTextInView(Activity activity, View group, int textId, int mechId){
        // Mirrors setMechanicText, but finds the TextView by id inside group.
        TextView textview = (TextView) group.findViewById(textId);

        String[] mechanicNames = activity.getResources().getStringArray(R.array.Mechanics);

        if (mechId>= mechanicNames.length) {
            textview.setText("Error 3.982. Value not found");
            return;
        }

        textview.setText("" + mechanicNames[mechId]);
    }

    public static void setMechanicText(Activity activity, TextView textview, int mechId) {
        // mechId indexes the R.array.Mechanics string array; only the upper bound is checked, so
        // ids at or past its length show an error text and mechId must not be negative.
        String[] mechanicNames = activity.getResources().getStringArray(R.array.Mechanics);

        if (mechId>= mechanicNames.length) {
            textview.setText("Error 3.981. Value not found");
            return;
        }

        textview.setText("" + mechanicNames[mechId]);
    }

    public static EditText createEditText(aMain activity) {
        // Builds a text field with 12.1 dip text and 20 px side padding; unlike the other
        // factories it is neither added to the overlay nor hidden.
        EditText editText = new EditText(activity);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.1f);
        editText.setPadding(20,0,20,0);
        return editText;
    }

    // Create a Button
    public static Button createButton(int buttonId,
                               int textId,
                               float xOffset,
                               float yOffset,
                               int textColor,
                               float rightMultiplier,
                               int backgroundId,
                               aMain activity,
                               View.OnClickListener onClickListener) {

        // Position is in layout units: x is xOffset button widths and y is yOffset toolbar
        // heights, e.g. xOffset 2 with buttonSize 80 puts the button at 160 px.
        Button newButton = new Button(activity);
        // A null transformation method shows the text in the case given instead of the button
        // default all-caps.
        newButton.setTransformationMethod(null);
        newButton.setSingleLine(true);
        newButton.setText(textId);
        newButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.9f);
        newButton.setX(aMain.buttonSize * xOffset);
        newButton.setY(yOffset * aMain.toolbarHeight);
        newButton.setMinimumWidth(aMain.buttonSize);
        newButton.setMinimumHeight(aMain.toolbarHeight);
        newButton.setBackgroundResource(backgroundId);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        newButton.setLayoutParams(layoutParams);
        // The MATCH_PARENT params are replaced right away; the final width is buttonSize times the
        // negated rightMultiplier, so callers pass a negative multiplier, e.g. -1.5 with
        // buttonSize 80 gives 120 px, and the height is one toolbar height.
        layoutParams = new LinearLayout.LayoutParams(Math.round(aMain.buttonSize * -rightMultiplier), Math.round(aMain.toolbarHeight));
        newButton.setLayoutParams(layoutParams);

        // A textColor of 0 means none was given and falls back to opaque black.
        if (textColor != 0) newButton.setTextColor(textColor);
        else newButton.setTextColor(Color.argb(255,0,0,0));

        // Needs activity.overlayLayout to be non-null; the id and listener are set after the
        // button joins the overlay, and it starts invisible, so the caller must show it.
        activity.overlayLayout.addView(newButton);
        newButton.setId(buttonId);
        newButton.setOnClickListener(onClickListener);
        newButton.setVisibility(View.INVISIBLE);
        return newButton;
    }

    // Create a Button with background
    public static Button createImageButton(int buttonId,
                                    int textId,
                                    float xOffset,
                                    float rightMultiplier,
                                    int backgroundId,
                                    aMain activity,
                                    View.OnClickListener onClickListener) {

        Button newButton = new Button(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        newButton.setLayoutParams(layoutParams);
        // Width uses the absolute value of rightMultiplier, so either sign works here, unlike
        // createButton; only x is set, so y stays at the layout default.
        layoutParams = new LinearLayout.LayoutParams(Math.round(aMain.buttonSize*Math.abs(rightMultiplier)), Math.round(aMain.toolbarHeight));

        newButton.setLayoutParams(layoutParams);
        newButton.setBackground(ContextCompat.getDrawable(activity, backgroundId));

        newButton.setTransformationMethod(null);
        newButton.setText(textId);
        newButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.9f);
        newButton.setX(aMain.buttonSize * xOffset);
        newButton.setTextColor(Color.argb(255,0,0,0));

        activity.overlayLayout.addView(newButton);
        newButton.setId(buttonId);
        // The id is also stored as the tag, boxed as an Integer, so listeners can read it from
        // either.
        newButton.setTag(buttonId);
        newButton.setOnClickListener(onClickListener);
        newButton.setVisibility(View.INVISIBLE);

        return newButton;
    }

    // Create a Button with text
    public static Button createTextButton(int buttonId,
                                    String text,
                                    float xOffset,
                                    float rightMultiplier,
                                    int backgroundId,
                                    aMain activity,
                                    View.OnClickListener onClickListener) {

        // Same as createImageButton except the label is a literal string rather than a string
        // resource id.
        Button newButton = new Button(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        newButton.setLayoutParams(layoutParams);
        layoutParams = new LinearLayout.LayoutParams(Math.round(aMain.buttonSize *Math.abs(rightMultiplier)), Math.round(aMain.toolbarHeight));
        newButton.setLayoutParams(layoutParams);
        newButton.setBackground(ContextCompat.getDrawable(activity, backgroundId));

        newButton.setTransformationMethod(null);
        newButton.setText(text);
        newButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.9f);
        newButton.setX(aMain.buttonSize * xOffset);
        newButton.setTextColor(Color.argb(255,0,0,0));

        activity.overlayLayout.addView(newButton);
        newButton.setId(buttonId);
        newButton.setTag(buttonId);
        newButton.setOnClickListener(onClickListener);
        newButton.setVisibility(View.INVISIBLE);

        return newButton;
    }

    // Create a Text line
    public static TextView createTextView(String text,
                                   float xOffset,
                                   float yOffset,
                                   int textColor,
                                   float rightMultiplier,
                                   aMain activity) {

        TextView newButton = new TextView(activity);
        // The view starts single-line and is then switched to wrap over up to three lines; width
        // is buttonSize times rightMultiplier with a 100 px minimum.
        newButton.setTransformationMethod(null);
        newButton.setSingleLine(true);
        newButton.setText(text);
        newButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        newButton.setX(aMain.buttonSize * xOffset);
        newButton.setY(aMain.toolbarHeight * yOffset);
        newButton.setTextColor(Color.argb(255,255,255,255));
        newButton.setBackgroundColor(Color.argb(255,0,0,0));
        newButton.setSingleLine(false);
        newButton.setMaxLines(3);
        newButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        newButton.setMinimumWidth(100);
        newButton.setWidth(Math.round(aMain.buttonSize * rightMultiplier));
        // White on black by default; a non-zero textColor overrides only the text color.
        if (textColor != 0) newButton.setTextColor(textColor);

        activity.overlayLayout.addView(newButton);
        newButton.setVisibility(View.INVISIBLE);
        return newButton;
    }

    // Create a Text Label
    public static TextView createLabel(String text,
                                float yOffset,
                                float rightWidth,
                                aMain activity) {
        TextView newButton = new TextView(activity);
        newButton.setTransformationMethod(null);
        newButton.setSingleLine(true);
        newButton.setText(text);
        newButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.9f);
        // Labels sit at a fixed x of one tenth of a button width; only the vertical position comes
        // from yOffset.
        newButton.setX(aMain.buttonSize * 0.10f);
        newButton.setY(aMain.toolbarHeight * yOffset);
        newButton.setTextColor(Color.argb(255,255,255,255));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        newButton.setLayoutParams(layoutParams);
        newButton.setMinimumWidth(100);

        // Values above -1 are pixels, others are multiples of the button size
        if (rightWidth> -1.0) newButton.setWidth(Math.round(rightWidth));
        else newButton.setWidth(Math.round(aMain.buttonSize * Math.abs(rightWidth)));



        activity.overlayLayout.addView(newButton);
        newButton.setVisibility(View.INVISIBLE);
        return newButton;
    }

    // Create a Slider-Label pair
    public static ScaleBar createSeekBarWithLabel(String text, aMain activity) {
        // The ScaleBar gets the prefix text and both widgets, and is registered below as the
        // SeekBar's change listener, so it handles progress updates for this pair.
        ScaleBar progressSlider = new ScaleBar(activity);
        progressSlider.prefix = text;

        SeekBar seekBar = new SeekBar(activity);
        progressSlider.setSeekBar(seekBar);
        TextView textView = new TextView(activity);
        progressSlider.setTextView(textView);

        seekBar.setMinimumWidth(aMain.buttonSize );
        // The bar sits 6.25 button widths right and 7.8 toolbar heights down, 3.2 button widths
        // wide and 1.1 toolbar heights tall; the label is placed just inside its top-left corner
        // so it overlays the bar.
        seekBar.setX(0.0f + 6.25f * aMain.buttonSize);
        seekBar.setY(7.8f * aMain.toolbarHeight);
        seekBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Math.round(aMain.buttonSize * 3.2f), Math.round(1.1f*aMain.toolbarHeight));
        seekBar.setLayoutParams(layoutParams);
        seekBar.setBackground(ContextCompat.getDrawable(activity, R.drawable.border)); //Set border image

        seekBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.shkala)); //Set progress background and colored bar
        Resources res = activity.getResources();
        Drawable thumb = ContextCompat.getDrawable(activity, R.drawable.tumb);

        // Change size of thumb
        int thumbHeight = aMain.toolbarHeight / 3;
        // The thumb is rescaled to half a button wide and a third of a toolbar tall; if either
        // size is 0 or less, fixed pixel fallbacks keep createScaledBitmap from rejecting a zero
        // size.
        int thumbWidth =aMain.buttonSize/2;

        if (thumbWidth <=0) thumbWidth=10;
        if (thumbHeight <=0) thumbHeight=50;

        // The cast requires R.drawable.tumb to load as a BitmapDrawable; bounds are reset to the
        // scaled bitmap's size before it becomes the thumb.
        Bitmap bitmap=((BitmapDrawable)thumb).getBitmap();
        Bitmap ud = Bitmap.createScaledBitmap(bitmap,thumbWidth,thumbHeight,true);
        thumb = new BitmapDrawable(res, ud);

        thumb.setBounds(0,0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight() );
        seekBar.setThumb(thumb);

        int progresVal = 2;

        // Progress runs over seven positions, 0 through 6, starting at 2.
        seekBar.setMax( 6);
        seekBar.setProgress(progresVal);
        seekBar.setThumbOffset(17);


        seekBar.setOnSeekBarChangeListener(progressSlider);

        // Both widgets go straight onto the overlay, so activity.overlayLayout must exist; the
        // label is styled after it is added.
        activity.overlayLayout.addView(seekBar);
        seekBar.setId(10);

        activity.overlayLayout.addView(textView);
        textView.setTextColor(Color.argb(255,255,255,255));
        textView.setX(0.0f + 6.25f * aMain.buttonSize + 0.10f * aMain.toolbarHeight);
        textView.setY(7.8f * aMain.toolbarHeight + 0.05f * aMain.toolbarHeight);
        textView.setText(text);
        textView.setMinHeight(1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        //Initially hide all
        progressSlider.setVisibility(View.INVISIBLE);
        return progressSlider;
    }

    // Get selected Item ID in Spinner inside a View
    public static int getSpinnerPosition(View grcontrols, int spinnerId) {
        // Returns the selected index, or AdapterView.INVALID_POSITION (-1) when nothing is
        // selected, e.g. with an empty adapter.
        Spinner spinner = grcontrols.findViewById(spinnerId);
        return spinner.getSelectedItemPosition();
    }

    // Get selected Item Name in Spinner inside a View
    public static String getSpinnerText(View grcontrols, int spinnerId) {
        // getSelectedItem is null when nothing is selected, so the spinner must have a selection
        // before this is called.
        Spinner spinner = grcontrols.findViewById(spinnerId);
        return spinner.getSelectedItem().toString();
    }



    // Button-driven changing value
    public static final class ButtonDragListener implements View.OnTouchListener {
        /**
         * Last touch point in view coordinates, set on ACTION_DOWN and, in dragging mode, advanced
         * on each move so deltas are per event.
         */
        public float[] touchPos = new float[] {0, 0};
        public float delta = 0;
        /**
         * values and index name the single float being edited; the array is shared with the
         * caller, which sees every change in place.
         */
        public float[] values;
        public int index;
        public float step;
        public float max;
        public float min;
        public float sensitivity;

        /**
         * pressCallback and releaseCallback are optional and set after construction;
         * changeCallback comes from the constructor and runs only when the value has moved far
         * enough, see lastValue.
         */
        public Runnable pressCallback = null;
        public Runnable changeCallback;
        public Runnable releaseCallback = null;

        /**
         * Chooses the delta rule in onTouch: true uses this class's own dominant-axis measure,
         * false defers to MeshEditOps.touchDelta.
         */
        public boolean dragging = false;

        /**
         * Value at the last change notification; starts at 0, not at the initial value.
         */
        public float lastValue;

        /**
         * Labels the button right away: when step is 1 the integer-cast value goes to e_2.a
         * together with the button, otherwise the text is the value passed through
         * GeometryUtils.truncateToStep.
         */
        public ButtonDragListener(float[] values, int index, View button, float step, float max, float min, float sensitivity, Runnable callback) {
            this.values = values;
            this.index = index;
            this.step = step;
            this.max = max;
            this.min = min;
            this.sensitivity = sensitivity;
            changeCallback = callback;
            if (step==1) com.yandex.mobile.ads.exo.video.e_2.a(androidx.activity.result.a_2.a(""), (int)values[index], ((Button)button));
            else ((Button)button).setText("" + GeometryUtils.truncateToStep(values[index], step));
        }

        /**
         * Returning true for every event consumes the whole gesture, so the button's own click
         * handling does not run; press and release only fire the optional callbacks.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event){

            final float[] touchPos = this.touchPos;

            if (event.getAction() == MotionEvent.ACTION_DOWN){
                if (pressCallback != null) pressCallback.run();
                SoundManager.playSoundWithVolume(8, 0.9f);

                touchPos[0] = event.getX();
                touchPos[1] = event.getY();
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (releaseCallback != null) releaseCallback.run();
            }

            if(event.getAction() == MotionEvent.ACTION_MOVE){

                if (dragging) {
                    // Update touch position
                    float sens = this.sensitivity;
                    float newX = event.getX();
                    float newY = event.getY();
                    float dx = newX - touchPos[0];
                    float dy = touchPos[1] - newY;
                    touchPos[0] = newX;
                    touchPos[1] = newY;

                    // The vertical move wins only if it exceeds the horizontal one by more than 2
                    // px; dy is measured upward, so dragging up or right increases the value.
                    // Example: dx 3, dy -6 gives -6 because 5 < 6; dx 4, dy 5 gives 4.
                    delta = ((Math.abs(dx)+2)<Math.abs(dy))?dy:dx;
                    delta = delta * sens;
                } else {
                    delta = MeshEditOps.touchDelta(touchPos, event, sensitivity);
                }

                // While ModelScreen reports a target, each move counts ten times as much, applied
                // after sensitivity.
                if(ModelScreen.isTargetSet()) delta *= 10;

                float dt = delta;
                final float [] values = this.values;
                final int index = this.index;
                // A move that would cross max upward or min downward is dropped whole, not
                // clamped: with max 10, value 9.8 and delta 0.5 the value stays 9.8 and the event
                // is still consumed.
                if (values[index] + dt > max && dt > 0) return true;
                if (values[index] + dt < min && dt < 0) return true;

                values[index] += delta;

                if (step == 1)  com.yandex.mobile.ads.exo.video.e_2.a(androidx.activity.result.a_2.a(""), (int)values[index], ((Button)v));
                else ((Button)v).setText("" + GeometryUtils.truncateToStep(values[index],step));
                // Notifies only after the value has drifted at least sensitivity from the last
                // notified value; e.g. with sensitivity 0.1 and lastValue 0, 0.05 is silent, while
                // 0.12 plays the tick, runs changeCallback and becomes the new lastValue.
                if(Math.abs(lastValue - values[index]) >= sensitivity) {
                    SoundManager.playWithPan(8, 0.015f, 1.5f);
                    lastValue = values[index];
                    if (changeCallback != null) changeCallback.run();
                }
            }

            return true;
        }
    }

    //Drag value with snapping
    public static final class ValueDragListener implements View.OnTouchListener {
        /**
         * Same per-move delta as ButtonDragListener's non-dragging mode, but value is a private
         * copy written into index of every array in values.
         */
        public float[] touchPos = new float[] {0, 0};
        public float delta = 0;
        public float value = 0;
        public ArrayList<float[]> values;
        public int index;
        public float step;
        public float max;
        public float min;
        public float sensitivity;

        /**
         * Value at the last snap; starts at 0, so a starting value more than sensitivity away from
         * 0 triggers a rebuild on the first applied move.
         */
        public float snapValue;

        /**
         * values must be non-empty: the starting value is read from its first array, and the other
         * arrays only take on the edited value once a move is applied.
         */
        public ValueDragListener(ArrayList<float[]> values, int index, View button, float step, float max, float min, float sensitivity) {
            this.values = values;
            this.index = index;
            this.step = step;
            this.max = max;
            this.min = min;
            this.sensitivity = sensitivity;
            value = values.get(0)[index];
            if (step==1) com.yandex.mobile.ads.exo.video.e_2.a(androidx.activity.result.a_2.a(""), (int)value, ((Button)button));
            else ((Button)button).setText("" + GeometryUtils.truncateToStep(value, step));
        }

        @Override
        public boolean onTouch(View v, MotionEvent event){

            // Every event, not only moves, is passed with touchPos to MeshEditOps.recordTouch
            // before the action is checked.
            MeshEditOps.recordTouch(touchPos, event);

            if(event.getAction() == MotionEvent.ACTION_MOVE){
                delta = MeshEditOps.touchDelta(touchPos, event, sensitivity);

                if(ModelScreen.isTargetSet()) delta *= 10;

                float dt = delta;
                if (value + dt > max && dt > 0) return true;
                if (value + dt < min && dt < 0) return true;
                value += delta;
                // All arrays in the list receive the same value at index.
                for (float[] t : values) t[index] = value;

                if (step == 1)  com.yandex.mobile.ads.exo.video.e_2.a(androidx.activity.result.a_2.a(""), (int)value, ((Button)v));
                else ((Button)v).setText("" + GeometryUtils.truncateToStep(value,step));

                // Two thresholds: past sensitivity from snapValue the Scene vertex buffer is
                // rebuilt on each move, and past ten times sensitivity snapValue catches up and a
                // tick plays. Example with sensitivity 0.1 and snapValue 0: 0.05 does nothing, 0.5
                // rebuilds, 1.05 rebuilds, snaps to 1.05 and plays.
                if(Math.abs(snapValue - value) > sensitivity){
                    Scene.instance.rebuildVertexBuffer();
                }
                if(Math.abs(snapValue - value) > sensitivity*10){
                    snapValue = value;
                    SoundManager.playWithPan(8, 0.015f, 1.5f);
                }
            }

            return true;
        }
    }

}
