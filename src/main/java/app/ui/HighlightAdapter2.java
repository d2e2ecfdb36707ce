/*
 * Binds list rows through SimpleAdapter with the listitem_fileslocal layout and paints blue the
 * row whose position equals the menu's selectedIndex.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.solrifen.a3dmappro.R;

import java.util.List;

public final class HighlightAdapter2 extends SimpleAdapter {
   public final ProjectMenu menu;

   public HighlightAdapter2(ProjectMenu menu, Context context, List data, String[] from, int[] to) {
      super(context, data, R.layout.listitem_fileslocal, from, to);
      this.menu = menu;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      View itemView = super.getView(position, convertView, parent);
      // Rows are recycled through convertView, so the background is set in both branches; color 0
      // is fully transparent and clears a blue left over from an earlier position.
      if (this.menu.selectedIndex == position) {
         itemView.setBackgroundColor(Color.BLUE);
      } else {
         itemView.setBackgroundColor(0);
      }

      return itemView;
   }
}
