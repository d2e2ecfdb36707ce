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
	public final View getView(int pos, View a4, ViewGroup w) {
		// Rows may be recycled, so listeners and colors are set again on every call.
		View a = super.getView(pos, a4, w);
		HashMap ReturnedObj = owner.items3.get(pos);
		TextView d = (TextView) a.findViewById(R.id.tv_pos_isshow);
		int ID = 0;
		String IDs = (String) ReturnedObj.get("FIELD_ID");
		try {
			// A missing or non-numeric FIELD_ID falls back to 0.
			ID = GeometryUtils.resultX == -1f ? Integer.parseInt(IDs) : Integer.parseInt(IDs);
		} catch (NumberFormatException n) {
			ID = 0;
		}
		d.setOnClickListener(new app.ui.ToggleVisibilityClickListener(this, ID, ReturnedObj, pos));
		TextView b = (TextView) a.findViewById(R.id.tv_pos_name);
		b.setOnClickListener(new app.ui.ItemClickListener(this, pos));

		String c = (String) ReturnedObj.get("FIELD_ISSHOW");
		// Only the exact text "Show" turns green. Null or any other value is gray.
		if (c != null && c.equals("Show")) d.setTextColor(Color.GREEN);
		else d.setTextColor(Color.GRAY);
		if (owner.selectedIndex == pos) {
			a.setBackgroundColor(Color.BLUE);
		} else {
			// Unselected rows are cleared explicitly so a recycled row drops an old highlight.
			a.setBackgroundColor(Color.TRANSPARENT);
		}
		return a;
	}
}
