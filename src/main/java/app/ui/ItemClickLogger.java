/*
 * Passes each clicked row's position to the host's startBackgroundTask as text of the form
 * "pos=N", so row 3 sends "pos=3".
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickLogger implements AdapterView.OnItemClickListener {

    public final EpisodeEditor owner;
    public ItemClickLogger(EpisodeEditor parentState)
    {
        owner = parentState;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view2, int position, long id)
    {
        owner.host.main.startBackgroundTask("pos="+position);
    }
}
