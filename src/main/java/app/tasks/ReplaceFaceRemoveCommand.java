/*
 * Mirror of the add variant: redo (positive count) removes the recorded strand from the rope
 * editor's list and undo puts it back. The optional follow-up action then runs, with its
 * exceptions caught and logged.
 */
package app.tasks;

import android.util.Log;

import com.solrifen.a3dmappro.aMain;

public final class ReplaceFaceRemoveCommand extends UndoManager.Command {
    @Override
    public final void execute(final aMain main, final UndoManager.CommandData commandData, final int count) {
        if (count < 0) {
            commandData.faceSet.strands.add(commandData.face);
        } else {
            commandData.faceSet.strands.remove(commandData.face);
        }
        try {
            if (commandData.afterAction != null) {
                commandData.afterAction.run();
            }
        } catch (final Exception ex) {
            Log.e("MY_ERROR", "cmd_ReplaceFace undo");
        }
    }
}
