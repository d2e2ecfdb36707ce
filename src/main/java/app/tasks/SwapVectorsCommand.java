/*
 * Trades the first three components of each transfer anchor's offsets with the matching components
 * of its lead's scaleVector. One command object therefore works as both undo and redo, and each
 * run reverses the previous one. Both branches produce the same result and differ only in which
 * side is buffered in locals. The loop and the follow-up action sit inside one try block, so an
 * exception stops the loop part-way and is only logged.
 */
package app.tasks;

import android.util.Log;

import com.solrifen.a3dmappro.aMain;

import app.files.Anchor;

public final class SwapVectorsCommand extends UndoManager.Command
{
    @Override
    public final void execute(final aMain main, final UndoManager.CommandData commandData, final int count) {
        try {
            if (count < 0) {
                // transferItems is set, and checked to be non-empty, by pushFaceSetCommand when
                // this command is passed to it.
                for (final Anchor anchor : commandData.transferItems) {
                    final float x = anchor.lead.scaleVector[0];
                    final float y = anchor.lead.scaleVector[1];
                    final float z = anchor.lead.scaleVector[2];
                    anchor.lead.scaleVector[0] = anchor.offsets[0];
                    anchor.lead.scaleVector[1] = anchor.offsets[1];
                    anchor.lead.scaleVector[2] = anchor.offsets[2];
                    anchor.offsets[0] = x;
                    anchor.offsets[1] = y;
                    anchor.offsets[2] = z;
                }
            }
            else {
                for (final Anchor anchor2 : commandData.transferItems) {
                    final float x = anchor2.offsets[0];
                    final float y = anchor2.offsets[1];
                    final float z = anchor2.offsets[2];
                    anchor2.offsets[0] = anchor2.lead.scaleVector[0];
                    anchor2.offsets[1] = anchor2.lead.scaleVector[1];
                    anchor2.offsets[2] = anchor2.lead.scaleVector[2];
                    anchor2.lead.scaleVector[0] = x;
                    anchor2.lead.scaleVector[1] = y;
                    anchor2.lead.scaleVector[2] = z;
                }
            }
            if (commandData.afterAction != null) {
                commandData.afterAction.run();
            }
        }
        catch (Exception ex) {
            Log.e("MY_ERROR", "cmd_ReplaceFace undo");
        }
    }
}
