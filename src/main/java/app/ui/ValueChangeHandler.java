/*
 * Edit callback tied to one graph node and its editor. apply stores the chosen Mechanism as the
 * node's fillMode, asks the editor to show that node's event, and records the value as the
 * editor's lastEventType.
 */
package app.ui;

import app.edit.EditAction;
import app.mechanism.Mechanism;
import app.nav.GraphNode;

public final class ValueChangeHandler extends EditAction<Mechanism> {
        public final GraphNode item;
        public final EpisodeEditor editor;

        @Override
        public final void apply(Mechanism value) {
            item.fillMode = value;
            editor.showMechanicEvent(item);
            editor.lastEventType = value;
        }

        public ValueChangeHandler(EpisodeEditor editor, GraphNode item) {
            this.editor = editor;
            this.item = item;
        }
    }
