/*
 * Binds actor rows through SimpleAdapter's column mapping, then adjusts each row by position. The
 * row's "pos_download" value shows or hides the download button and decides whether the name gets
 * click handlers. The row at the owner's selectedPos is highlighted. The row flag comes from
 * owner.rowData rather than from the list passed to the constructor, so both must keep the same
 * order and length.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;

import java.util.List;

public final class ActorListAdapter extends SimpleAdapter {
    public final ActorListScreen owner;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // If a row map has no "pos_download" entry, get returns null and toString throws
        // NullPointerException.
        String downloadFlag = this.owner.rowData.get(position).get("pos_download").toString();
        Button downloadButton = row.findViewById(R.id.btn_download_actor);
        // "0" hides the button. Any other value shows it and
        // wires the button and the name.
        if (downloadFlag.equals("0")) {
            downloadButton.setVisibility(View.GONE);
            TextView nameView = row.findViewById(R.id.tv_pos_name_id);
            // Listeners and clickability are cleared explicitly because a recycled convertView may
            // still carry them from an earlier row that showed the download button.
            nameView.setOnClickListener(null);
            nameView.setOnLongClickListener(null);
            nameView.setClickable(false);
            nameView.setLongClickable(false);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setOnClickListener(new NetstoreOpenListener(this, position));
            TextView nameView = row.findViewById(R.id.tv_pos_name_id);
            nameView.setOnClickListener(new SelectItemClickListener(this, position));
            nameView.setOnLongClickListener(new LongClickListener(this, position));
        }

        if (this.owner.selectedPos == position) {
            // Only the selected position gets the highlight color. Every other row is reset to 0,
            // which is transparent; without this reset, a recycled row would keep an old
            // highlight.
            row.setBackgroundColor(-16776961);
        } else {
            row.setBackgroundColor(0);
        }

        return row;
    }

    public ActorListAdapter(ActorListScreen owner, Context context, List data, String[] from, int[] to) {
        super(context, data, R.layout.listitem_actor, from, to);
        this.owner = owner;
    }
}
