/*
 * Binds behavior rows through SimpleAdapter. Each row then gets its audio icon background from the
 * owner's row data, and the row whose index equals the static BehaviorListScreen.selectedEvent is
 * painted.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;

import java.util.List;

/**
 * List adapter for behaviors: shows the audio icon per row and highlights the selected event.
 */
public final class BehaviorListAdapter extends SimpleAdapter {
    public final BehaviorListScreen owner;

    public BehaviorListAdapter(BehaviorListScreen owner, Context ctx, List items, String[] keys, int[] ids) {
        super(ctx, items, R.layout.listitem_behavior, keys, ids);
        this.owner = owner;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Unboxing needs a Boolean under pos_audio for every row; a missing key throws.
        boolean hasMusic = (Boolean) owner.rowData.get(position).get("pos_audio");

        TextView audioIcon = view.findViewById(R.id.pos_audio);
        if (hasMusic) {
            audioIcon.setBackgroundResource(R.drawable.audio);
        } else {
            audioIcon.setBackgroundResource(R.drawable.my_transparent);
        }
        // Both branches set a color because rows are recycled through convertView. Opaque blue
        // marks the selected event, and 0 clears a reused row.
        if (BehaviorListScreen.selectedEvent == position) {
            view.setBackgroundColor(0xff0000ff);
        } else {
            view.setBackgroundColor(0);
        }

        return view;
    }
}
