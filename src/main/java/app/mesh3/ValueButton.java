/*
 * Turns a Button into a drag control for a float value kept elsewhere, read through ValueSource
 * and written through ValueSetter. The constructor writes the starting text and installs
 * touchListener; each move event then adds a drag delta to the current value, pins it at the
 * bounds, redraws the text and plays sounds through SoundManager. fromDialog and fromView only
 * look the view up by id before constructing.
 */
package app.mesh3;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.tasks.MeshEditOps;
import app.ui.ModelScreen;

public final class ValueButton {
    public final View view;
    public final ValueSource source;
    public float min;
    /**
     * The int argument stored as a float; exactly 1 shows whole numbers, anything else goes
     * through GeometryUtils.truncateToStep.
     */
    public float decimals;
    public String maxLabel;
    public String label;
    /**
     * Starts false; when true, move events show the value passed through GeometryUtils.acosDegrees
     * instead of the value.
     */
    public boolean formatted;
    public String minLabel;
    public float step;
    public float max;
    public final ValueSetter setter;
    public View.OnTouchListener touchListener;

    /**
     * Sets maxLabel when the value is at most max, otherwise minLabel when it is at least min; an
     * empty label means no change, and both start empty, so the listener's text stays until a
     * caller fills one.
     */
    public final void updateLabel(View btnView) {
        if (max >= source.getValue() && maxLabel.length() > 0) {
            ((Button) btnView).setText(maxLabel);
        } else if (min <= source.getValue() && minLabel.length() > 0) {
            ((Button) btnView).setText(minLabel);
        }
    }

    public interface ValueSource {
        float getValue();
    }

    /** The name some listeners implement for a value source. */
    public interface ValueGetter extends ValueSource {
    }

    public interface ValueSetter {
        void setValue(float value);
    }

    /**
     * The view must be a Button; the starting text uses the same whole-number or truncateToStep
     * rule as the listener.
     */
    public ValueButton(float max, float min, float step, int decimals, View view,
                       ValueSource source, ValueSetter setter) {
        this.formatted = false;
        this.minLabel = "";
        this.maxLabel = "";
        this.touchListener = new View.OnTouchListener() {
            // Per-listener state: touchPos is handed to MeshEditOps on every event, and lastValue
            // starts at 0, so the first tick sounds once the value is a full step away from 0.
            public float[] touchPos = {0, 0};
            public float dragDelta = 0;
            public float lastValue;
            public float rounded;

            @Override
            public final boolean onTouch(View btnView, MotionEvent event) {
                MeshEditOps.recordTouch(touchPos, event);
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    dragDelta = MeshEditOps.touchDelta(touchPos, event, step);
                    // When ModelScreen.isTargetSet() is true, the same drag moves the value ten
                    // times as far.
                    if (ModelScreen.isTargetSet()) dragDelta *= 10f;

                    // Clamp at the bounds with a click sound.
                    float newValue = source.getValue() + dragDelta;
                    // A rise past min pins the value to min and a fall below max pins it to max:
                    // with min 10 and max 0, value 9.5 and delta 1 gives 10.5, so 10 is set with a
                    // click; value 0.5 and delta -1 gives -0.5, so 0 is set.
                    if (newValue > min && dragDelta > 0) {
                        setter.setValue(min);
                        SoundManager.playWithPan(8, 0.015f, 1.9f);
                    } else if (newValue < max && dragDelta < 0) {
                        setter.setValue(max);
                        SoundManager.playWithPan(8, 0.015f, 1.9f);
                    } else {
                        setter.setValue(newValue);
                    }

                    // Only the displayed text is truncated by decimals; the value passed to the
                    // setter is left as computed.
                    if (formatted) {
                        rounded = GeometryUtils.acosDegrees(source.getValue());
                        ((Button) btnView).setText("" + GeometryUtils.truncateToStep(rounded, decimals));
                    } else {
                        if (decimals == 1.0f) {
                            label = "" + (int) source.getValue();
                        } else {
                            label = "" + GeometryUtils.truncateToStep(source.getValue(), decimals);
                        }
                        ((Button) btnView).setText(label);
                    }

                    // Tick sound each time the value moves by a full step.
                    if (Math.abs(lastValue - source.getValue()) >= step) {
                        SoundManager.playWithPan(8, 0.015f, 1.5f);
                        // lastValue moves only when a tick plays, so slow drags build up until a
                        // full step from the last tick is crossed.
                        lastValue = source.getValue();
                    }
                    updateLabel(btnView);
                }
                // Returning true for every event marks it consumed, so the view's own click
                // handling does not run.
                return true;
            }
        };
        this.decimals = decimals;
        this.min = min;
        this.max = max;
        this.step = step;
        this.view = view;
        this.source = source;
        this.setter = setter;
        if (decimals == 1.0f) {
            ((Button) view).setText("" + (int) source.getValue());
        } else {
            ((Button) view).setText("" + GeometryUtils.truncateToStep(source.getValue(), decimals));
        }
        view.setOnTouchListener(touchListener);
    }

    /**
     * Looks the button up by id in the dialog; a missing id gives null and the constructor then
     * fails on it. fromView does the same within a parent view.
     */
    public static final ValueButton fromDialog(float max, float min, float step, int decimals,
                                                Dialog dialog, int viewId,
                                                ValueSource source, ValueSetter setter) {
        View btnView = dialog.findViewById(viewId);
        return new ValueButton(max, min, step, decimals, btnView, source, setter);
    }

    public static final ValueButton fromView(float max, float min, float step, int decimals,
                                              View parent, int viewId,
                                              ValueSource source, ValueSetter setter) {
        View btnView = parent.findViewById(viewId);
        return new ValueButton(max, min, step, decimals, btnView, source, setter);
    }
}
