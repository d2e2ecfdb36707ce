/*
 * List adapter for music rows that paints the row at owner.selected blue and every other row
 * transparent.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.solrifen.a3dmappro.R;

import java.util.List;
import java.util.Map;

public final class HighlightAdapter extends SimpleAdapter {
  public final MusicListState owner;

  public HighlightAdapter(
      MusicListState owner,
      Context context,
      List<? extends Map<String, ?>> data,
      String[] from,
      int[] to) {
    super(context, data, R.layout.listitem_music, from, to);
    this.owner = owner;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = super.getView(position, convertView, parent);
    // Both branches set the colour because rows are recycled through convertView, so a reused row
    // would otherwise keep a stale blue background.
    if (owner.selected == position) view.setBackgroundColor(Color.BLUE);
    else view.setBackgroundColor(Color.TRANSPARENT);
    return view;
  }
}
