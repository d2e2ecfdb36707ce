/*
 * List adapter that builds each row from the path list item layout through SimpleAdapter. It then
 * colours the row at the owner's selected index blue and every other row transparent.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.solrifen.a3dmappro.R;

import java.util.List;

/**
 * 路线条目列表适配器 (Path Listitem Adapter)。
 * 当前选中的条目以蓝色 (0xFF0000FF) 底色高亮，其余条目透明。
 */
public final class HighlightingListAdapter extends SimpleAdapter {
    public final RouteListScreen owner;

    public HighlightingListAdapter(RouteListScreen owner, Context context, List data, String[] from, int[] to) {
        super(context, data, R.layout.listitem_path, from, to);
        this.owner = owner;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Both branches set the background on every call, because convertView may be a recycled
        // row that still carries the highlight from another position.
        View view = super.getView(position, convertView, parent);
        if (owner.selectedIndex == position) {
            view.setBackgroundColor(0xFF0000FF); // 醒目明亮蓝
        } else {
            view.setBackgroundColor(0x00000000); // 透明
        }
        return view;
    }
}
