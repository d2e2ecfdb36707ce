/*
 * Exchanges a strand's node list with the list kept in the command data, so each run toggles
 * between the two versions. Both count branches make the same exchange and differ only in the
 * order of their steps; for example, nodes A with saved B become nodes B with saved A. The
 * follow-up action then runs, and any exception it throws is logged.
 */
package app.tasks;

import android.util.Log;

import com.solrifen.a3dmappro.aMain;

import app.mesh3.RopeEditor;

import java.util.ArrayList;

public final class SwapFaceSetPartCommand extends UndoManager.Command {
    @Override
    public final void execute(final aMain main, final UndoManager.CommandData commandData, final int count) {
        if (count < 0) {
            final RopeEditor.Strand face = commandData.face;
            final ArrayList<RopeEditor.Node> nodes = face.nodes;
            face.nodes = commandData.savedParts;
            commandData.savedParts = nodes;
        } else {
            final ArrayList<RopeEditor.Node> savedParts = commandData.savedParts;
            final RopeEditor.Strand face = commandData.face;
            commandData.savedParts = face.nodes;
            face.nodes = savedParts;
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
