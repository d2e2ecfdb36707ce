/*
 * Keeps a list of preset three-axis sizes with labels and exposes the one chosen by an attached
 * SeekBar, whose progress is used directly as the list index. The View itself only carries state:
 * setSeekBar and setTextView must run before fillDefaults, setProgress or setVisibility, because
 * those dereference the seek bar and label. Seek bar changes reach setIndex through
 * onProgressChanged, which redraws the label as prefix, colon and entry label. Callers read the
 * chosen size per axis through getComponent or its two aliases.
 */
package app.mesh3;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrifen.a3dmappro.aMain;

import java.util.ArrayList;

public final class ScaleBar extends View implements SeekBar.OnSeekBarChangeListener {

    /**
     * One preset: a size for each axis and the text shown for it on the label.
     */
    public static final class Entry {
        public float sizeX;
        public float sizeY;
        public float sizeZ;
        public String label;

    }

    public SeekBar seekBar;
    public TextView label;
    public String prefix = "";

    public final ArrayList<Entry> entries = new ArrayList<>();
    public int index = 0;

    public ScaleBar(Context context) {
        super(context);
        // The cast throws ClassCastException unless the context is an aMain.
        aMain activity = (aMain) context;

    }

    public final void addEntry(float sizeX, float sizeY, float sizeZ, String label) {
        final var entry = new Entry();
        entry.sizeX = sizeX;
        entry.sizeY = sizeY;
        entry.sizeZ = sizeZ;
        entry.label = label;
        entries.add(entry);
    }

    /**
     * Rebuilds the presets: indices 0 and 1 are placeholders that setBaseSize overwrites, and 2 to
     * 6 are fixed sizes. Progress 4 picks the 0.1 entry.
     */
    public final void fillDefaults() {
        entries.clear();
        addEntry(1, 1, 1, "Size");
        addEntry(1, 1, 1, "Size/2");
        addEntry(1, 1, 1, "1 metr");
        addEntry(0.5f, 0.5f, 0.5f, "0.5 metr");
        addEntry(0.1f, 0.1f, 0.1f, "0.1 metr");
        addEntry(0.05f, 0.05f, 0.05f, "0.05 metr");
        addEntry(0.01f, 0.01f, 0.01f, "0.01 metr");
        setProgress(4);
    }

    /**
     * Axis 0 gives X, 1 gives Y and any other value gives Z; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public final float getComponent(int cm) {
        final var entry = entries.get(index);

        if (cm == 0) {
            return entry.sizeX;
        }
        if (cm == 1) {
            return entry.sizeY;
        }
        return entry.sizeZ;
    }

    /** The rotate step's angle for an axis (the screens read the rotate bar under this name). */
    public final float angleStepFor(int axis) {
        return getComponent(axis);
    }

    /** The size step for an axis (the screens read the size bar under this name). */
    public final float axisScale(int axis) {
        return getComponent(axis);
    }

    // Fills the "Size" and "Size/2" entries, replacing tiny components with the smallest one
    public final void setBaseSize(float a, float b, float c) {
        // Needs at least two entries, as after fillDefaults. Example: (2, 0.005, 1) has minimum
        // 0.005, below 0.01, so the fill becomes 0.1 and entry 0 is (2, 0.1, 1).
        final var entry = entries.get(0);

        float e = 0.1f;

        var m = Math.min(a, b);
        var n = Math.min(m, c);

        if (n < 0.01f) {
            n = e;
        }
        entry.sizeX = a >= 0.01f ? a : n;
        entry.sizeY = b >= 0.01f ? b : n;
        entry.sizeZ = c >= 0.01f ? c : n;

        var eight = entries.get(1);

        float d = 0.01f;
        if (n < d) {
            n = d;
        }

        // Halving happens after entry 0 is set, so a component kept there can fall below 0.01 here
        // and take the fill: (0.5, 0.015, 1) halves to (0.25, 0.0075, 0.5), giving entry 1 (0.25,
        // 0.015, 0.5).
        a *= 0.5f;
        b *= 0.5f;
        c *= 0.5f;

        eight.sizeX = a >= 0.01f ? a : n;
        eight.sizeY = b >= 0.01f ? b : n;
        eight.sizeZ = c >= 0.01f ? c : n;
    }

    public String getSnamei() {
        return entries.get(index).label;
    }

    /**
     * No range check: the index is stored first, and an out-of-range value then throws from
     * getSnamei when a label is attached.
     */
    public void setIndex(int val) {
        index = val;
        if (label != null) {
            label.setText(prefix + " : " + getSnamei());
        }
    }

    /**
     * Only the seek bar and the label change visibility; the call does not reach
     * View.setVisibility.
     */
    @Override
    public void setVisibility(int val) {
        seekBar.setVisibility(val);
        label.setVisibility(val);
    }

    public int getIndex() {
        return index;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        setIndex(progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * index follows this only through onProgressChanged, that is, when this object is the seek
     * bar's listener.
     */
    public void setProgress(int val) {
        seekBar.setProgress(val);
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public void setTextView(TextView aeroTextView) {
        this.label = aeroTextView;
    }

}
