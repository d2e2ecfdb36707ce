/*
 * Builds each library row through SimpleAdapter, then attaches per-row click listeners and colours
 * the row from the matching map in owner.items3 and from the owner's selected index.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;

import app.geometry.GeometryUtils;

import java.util.HashMap;
import java.util.List;

public final class LibraryListAdapter extends SimpleAdapter {
    public final WeaponsFragment owner;

	public LibraryListAdapter(WeaponsFragment j, Context c1, List s, String[] l, int[] q) {
		super(c1, s, R.layout.listitem_weapon, l, q);
        owner = j;
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		View row = super.getView(pos, convertView, parent);
		HashMap item = owner.items3.get(pos);
		TextView showView = (TextView) row.findViewById(R.id.tv_pos_isshow);
		int id = 0;
		// A FIELD_ID that is null or not a number gives id 0, since Integer.parseInt throws
		// NumberFormatException for both.
		String idText = (String) item.get("FIELD_ID");
		try {
			id = GeometryUtils.resultX == -1f ? Integer.parseInt(idText) : Integer.parseInt(idText);
		} catch (NumberFormatException n) {
			id = 0;
		}
		showView.setOnClickListener(new app.ui.ToggleVisibilityClickListener(this, id, item, pos));
		TextView nameView = (TextView) row.findViewById(R.id.tv_pos_name);
		nameView.setOnClickListener(new app.ui.ItemClickListener(this, pos));

		String showText = (String) item.get("FIELD_ISSHOW");
		// Exactly "Show" turns the label green; null or any other text, including "show", leaves
		// it gray.
		if (showText != null && showText.equals("Show")) showView.setTextColor(Color.GREEN);
		else showView.setTextColor(Color.GRAY);
		// The background is set on both branches because rows are recycled and may still carry an
		// earlier row's colour.
		if (owner.selectedIndex == pos) {
			row.setBackgroundColor(Color.BLUE);
		} else {
			row.setBackgroundColor(Color.TRANSPARENT);
		}
		return row;
	}
}
