/*
 * Works as an undo/redo command whose count only decides which side is buffered in locals. After
 * the exchange, the owner's current color is written into its mesh context's vertex buffer so the
 * stored vertex data matches.
 */
package app.tasks;

import com.solrifen.a3dmappro.aMain;

import app.files.Anchor;

/**
 * Swaps each detached anchor's offsets with the first three components of its owner's color.
 * Running it twice restores the original values.
 */
public final class SwapPositionsCommand extends UndoManager.Command
{
    @Override
    public final void execute(final aMain main, final UndoManager.CommandData commandData, final int count) {
        // Values are copied element by element, so the anchor keeps its own offsets array and the
        // owner keeps its color array; only their contents trade. Example: color (1,0,0) and
        // offsets (0,1,0) end as color (0,1,0) and offsets (1,0,0).
        if (count < 0) {
            for (final Anchor anchor : commandData.detachedItems) {
                final float x = anchor.owner.color[0];
                final float y = anchor.owner.color[1];
                final float z = anchor.owner.color[2];
                anchor.owner.color[0] = anchor.offsets[0];
                anchor.owner.color[1] = anchor.offsets[1];
                anchor.owner.color[2] = anchor.offsets[2];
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
                anchor2.offsets[0] = anchor2.owner.color[0];
                anchor2.offsets[1] = anchor2.owner.color[1];
                anchor2.offsets[2] = anchor2.owner.color[2];
                anchor2.owner.color[0] = x;
                anchor2.owner.color[1] = y;
                anchor2.owner.color[2] = z;
            }
        }
        // Write the restored vector back into the vertex buffer
        for (final Anchor anchor3 : commandData.detachedItems) {
            anchor3.owner.owner.context.vertexBuffer.put(anchor3.owner.bufferOffset + 12, anchor3.owner.color[0]);
            anchor3.owner.owner.context.vertexBuffer.put(anchor3.owner.bufferOffset + 13, anchor3.owner.color[1]);
            anchor3.owner.owner.context.vertexBuffer.put(anchor3.owner.bufferOffset + 14, anchor3.owner.color[2]);
        }
    }
}
