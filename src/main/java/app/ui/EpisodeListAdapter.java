/*
 * Binds episode rows through SimpleAdapter and colors each row by comparing its position with the
 * owner's selectedRow.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.solrifen.a3dmappro.R;

import java.util.List;

/**
 * List adapter for episodes; highlights the selected row in blue.
 */
public final class EpisodeListAdapter extends SimpleAdapter {
    public final EpisodeListScreen owner;

    public EpisodeListAdapter(EpisodeListScreen owner, Context ctx, List items, String[] keys, int[] ids) {
        super(ctx, items, R.layout.listitem_episode, keys, ids);
        this.owner = owner;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Recycled rows keep their old background, so the non-selected branch must reset it to 0;
        // opaque blue marks the selected row.
        if (owner.selectedRow == position) {
            view.setBackgroundColor(0xff0000ff);
        } else {
            view.setBackgroundColor(0);
        }
        return view;
    }
}
