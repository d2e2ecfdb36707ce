/*
 * Swaps two strands of a rope editor for a third strand and back again. Redo removes the old and
 * new strands through RopeEditor.removeStrand and appends the third. Undo removes the third strand
 * the same way and appends the other two directly to the list. A failing follow-up action is
 * logged and not rethrown.
 */
package app.tasks;

import android.util.Log;

import com.solrifen.a3dmappro.aMain;

import app.mesh3.RopeEditor;

public final class ReplaceFaceSetCommand extends UndoManager.Command
{
    @Override
    public final void execute(final aMain main, final UndoManager.CommandData commandData, final int count) {
        if (count < 0) {
            RopeEditor.removeStrand(commandData.faceSet, commandData.thirdFace);
            commandData.faceSet.strands.add(commandData.oldFace);
            commandData.faceSet.strands.add(commandData.newFace);
        }
        else {
            RopeEditor.removeStrand(commandData.faceSet, commandData.oldFace);
            RopeEditor.removeStrand(commandData.faceSet, commandData.newFace);
            commandData.faceSet.strands.add(commandData.thirdFace);
        }
        try {
            if (commandData.afterAction != null) {
                commandData.afterAction.run();
            }
        }
        catch (Exception ex) {
            Log.e("MY_ERROR", "cmd_ReplaceFace undo");
        }
    }
}
