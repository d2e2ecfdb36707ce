/*
 * On each spinner change, copies the spn_event position into the static field that the behavior
 * adapter highlights by, then reloads the owner's controls.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.mesh3.ViewHelper;

import com.solrifen.a3dmappro.R;

/** Stores the selected behavior event index when the spinner selection changes and reloads the controls. */
public final class EventSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final BehaviorListScreen owner;
    public final View view;
    public EventSpinnerListener(BehaviorListScreen owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The position comes from the stored view's spinner, not the callback argument, and it is
        // stored before loadControls reads it.
        BehaviorListScreen.selectedEvent = ViewHelper.getSpinnerPosition(this.view, R.id.spn_event);
        owner.loadControls();
    }

    @Override public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
