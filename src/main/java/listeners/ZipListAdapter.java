/*
 * Binds each row in the listitem_zipfile layout through SimpleAdapter, then recolours it on every
 * bind, reading the selection from the owning ActivityImportFile each time rather than keeping its
 * own copy.
 */
package listeners;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.activists.ActivityImportFile;

import java.util.List;

/**
 * Rows of the unpacked ZIP entries; highlights the row at activity.selectedPosition.
 */
public final class ZipListAdapter extends SimpleAdapter {
    public final ActivityImportFile activity;

    public ZipListAdapter(ActivityImportFile activity, Context context, List data, String[] from, int[] to) {
        super(context, data, R.layout.listitem_zipfile, from, to);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = super.getView(position, convertView, parent);
        // Colour 0 is fully transparent, so a recycled row that was once blue loses the highlight
        // when bound to another position; a new selectedPosition shows only after getView runs
        // again.
        itemView.setBackgroundColor(activity.selectedPosition == position ? Color.BLUE : 0);
        return itemView;
    }
}
