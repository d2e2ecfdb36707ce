package app.tasks;

import com.solrifen.a3dmappro.aMain;

import app.files.Anchor;

/**
 * Swaps each detached anchor's offsets with the first three components of its owner's vector.
 * Running it twice restores the original values.
 */
public final class SwapPositionsCommand extends UndoManager.Command
{
    @Override
    public final void execute(final aMain main, final UndoManager.CommandData commandData, final int count) {
        if (count < 0) {
            // detachedItems must be non-null, and every offsets array must hold at least three
            // values.
            for (final Anchor anchor : commandData.detachedItems) {
                final float x = anchor.owner.vector[0];
                final float y = anchor.owner.vector[1];
                final float z = anchor.owner.vector[2];
                anchor.owner.vector[0] = anchor.offsets[0];
                anchor.owner.vector[1] = anchor.offsets[1];
                anchor.owner.vector[2] = anchor.offsets[2];
                anchor.offsets[0] = x;
                anchor.offsets[1] = y;
                anchor.offsets[2] = z;
            }
        }
        else {
            for (final Anchor anchor2 : commandData.detachedItems) {
                final float x = anchor2.offsets[0];
                final float y = anchor2.offsets[1];
                final float z = anchor2.offsets[2];
                anchor2.offsets[0] = anchor2.owner.vector[0];
                anchor2.offsets[1] = anchor2.owner.vector[1];
                anchor2.offsets[2] = anchor2.owner.vector[2];
                anchor2.owner.vector[0] = x;
                anchor2.owner.vector[1] = y;
                anchor2.owner.vector[2] = z;
            }
        }
        // Write the restored vector back into the vertex buffer
        for (final Anchor anchor3 : commandData.detachedItems) {
            anchor3.owner.owner.context.buffer.put(anchor3.owner.offset + 12, anchor3.owner.vector[0]);
            anchor3.owner.owner.context.buffer.put(anchor3.owner.offset + 13, anchor3.owner.vector[1]);
            anchor3.owner.owner.context.buffer.put(anchor3.owner.offset + 14, anchor3.owner.vector[2]);
        }
    }
}
