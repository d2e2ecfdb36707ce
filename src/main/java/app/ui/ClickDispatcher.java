/*
 * Handles a click in one of two ways, chosen by the kind given at construction. Kind 0 copies the
 * first three floats of the argument array into the target array. Any other kind hides the owner's
 * episode view and opens the host's rotate state for the node's style, with a DetailUpdater bound
 * to the same owner and node.
 */
package app.ui;

import android.view.View;

import app.nav.GraphNode;

public final class ClickDispatcher implements View.OnClickListener
{
    public ClickDispatcher(Object first, Object second, int which)
    {
        kind = which;
        target = first;
        argument = second;
    }

    @Override
    public void onClick(View v)
    {
        switch (kind)
        {
            case 0: {
                // For kind 0, the target and the argument must both be float arrays with at least
                // three elements.
                float[] dst = (float[]) target;
                float[] color = (float[]) argument;
                dst[0] = color[0];
                dst[1] = color[1];
                dst[2] = color[2];
            } return;

            default: {
                EpisodeEditor owner = (EpisodeEditor) target;
                GraphNode node = (GraphNode) argument;
                owner.episodeView.setVisibility(View.GONE);
                owner.host.openRotateState(node.style, new DetailUpdater(owner, node), false);
            } return;
        }
    }

    public final int kind;

    public final Object target;

    public final Object argument;
}
