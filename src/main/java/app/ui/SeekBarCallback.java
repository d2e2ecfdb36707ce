/*
 * Stores a chosen value in the ActionRecord, leaves the question screen, then re-runs the record's
 * choice with SENTINEL_NODE.
 */
package app.ui;

import app.edit.EditAction;
import app.nav.ActionRecord;
import app.nav.GraphNode;

final public class SeekBarCallback extends EditAction<Float> {
    public final QuestionScene scene;
    public final ActionRecord record;

    public SeekBarCallback(QuestionScene questionScene, ActionRecord actionRecord) {
        this.scene = questionScene;
        this.record = actionRecord;
    }

    @Override
    public final void apply(Float value) {
        // Truncates first, then takes the absolute value: -2.7 becomes 2 and 3.9 becomes 3.
        this.record.value = Math.abs((int) (float) value);
        BaseTouchHandler selectState = this.scene;
        ModelScreen modelStage = selectState.host;
        modelStage.main.hideSystemUi(modelStage.uiBinding);
        selectState.host.popStateOrDefault(true, true);
        // completed is cleared right before onChoose runs.
        this.record.completed = false;
        this.record.onChoose(GraphNode.SENTINEL_NODE);
    }
}
