/*
 * Lists the non-directory files in the user's /audiolib/ folder, sorted by name with their sizes,
 * and wires buttons to play, add, rename and delete them. reloadFiles rebuilds the item maps, the
 * adapter and the list binding together. selected holds the chosen row index or -1, and selectRow
 * updates it along with the list's check and scroll position. A file returned for request 71 is
 * copied into /audiolib/, the list is reloaded, and the copy is selected by its saved name;
 * without a callback the open and reset buttons are hidden.
 */
package app.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;

import app.edit.EditAction;
import app.files.FileUtils;
import app.geometry.GeometryUtils;
import app.geometry.ModelInfo;
import app.mesh3.ViewHelper;
import com.solrifen.a3dmappro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class MusicListState extends BaseTouchHandler {
   public static boolean playing;
   public ArrayList<HashMap<String, Object>> musicItems;
   public final String path;
   public final EditAction callback;
   public HighlightAdapter adapter;
   public final ListView listView;
   public final View view;
   public MediaPlayer player;
   /**
    * -1 means no row is chosen; the delete action checks for this value.
    */
   public int selected = -1;

   public MusicListState(ModelScreen renderer, String pathPath, EditAction callback) {
      super(renderer);
      this.view = ViewHelper.inflateInto(renderer.appContext, R.layout.activity_music_list);
      this.path = pathPath;
      this.callback = callback;
      this.listView = (ListView)this.view.findViewById(R.id.lvMain);
      this.reloadFiles();
   }

   public void reloadFiles() {
      ArrayList<HashMap<String, Object>> items = new ArrayList<>();

      // A file that throws is logged and left out, so one bad entry doesn't abort the listing.
      for (File file : this.host.activity.listUserLibs("/audiolib/")) {
         try {
            if (!file.isDirectory()) {
               HashMap<String, Object> item = new HashMap<>();
               item.put("pos_name", file.getName());
               long length = file.length();
               // Size in megabytes with 1048576 bytes per megabyte, so 3145728 bytes gives 3.0.
               item.put("pos_size_float", GeometryUtils.truncate2(length / 1048576.0F));
               item.put("pos_size", GeometryUtils.formatMegabytes((int)length));
               items.add(item);
            }
         } catch (Exception e) {
            e.printStackTrace();
            GeometryUtils.logError(e.getMessage());
         }
      }

      // Rows are sorted before the adapter is built, so every row index refers to the sorted
      // order.
      Collections.sort(items, PosNameComparator.INSTANCE);
      this.musicItems = items;
      this.adapter = new HighlightAdapter(
         this, this.host.appContext, this.musicItems, new String[]{"pos_name", "pos_size"}, new int[]{R.id.tv_pos_name, R.id.tv_pos_size}
      );
      this.listView.setAdapter(this.adapter);
      // Choice mode 0 is ListView.CHOICE_MODE_NONE.
      this.listView.setChoiceMode(0);
   }

   /**
    * Matches each row's pos_name case-insensitively; only the first match is selected, and with no
    * match selected keeps its old value.
    */
   public void selectByName(ListView listview, String name) {
      int count = listview.getCount();

      for (int i = 0; i < count; i++) {
         String itemName = GeometryUtils.getListItemString(listview, i, "pos_name");
         if (itemName.length() != 0 && itemName.equalsIgnoreCase(name)) {
            this.selectRow(i, name);
            return;
         }
      }
   }

   @Override
   public void hide() {
      super.hide();
      // Playback is stopped when the screen is hidden, before the overlay view is removed.
      if (this.player != null && this.player.isPlaying()) {
         this.player.stop();
      }

      if (this.view != null) {
         this.host.activity.overlayLayout.removeView(this.view);
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent intent) {
      // -1 is Activity.RESULT_OK, so cancelled or failed results are ignored.
      if (resultCode != -1) {
         return;
      }

      if (intent == null) {
         GeometryUtils.logAndShowOnUi(this.host.activity, "Path not found 142: intent == null");
         return;
      }

      // Only request 71 is handled, and only for results that isAudioItem accepts.
      if (requestCode == 71) {
         ModelInfo info = FileUtils.parseIntentFile(this.host.appContext, intent);
         if (GeometryUtils.isAudioItem(info)) {
            try {
               FileUtils.takeUriPermission(this.host.appContext, info.imageUri, intent);
               String title = info.title;
               // An empty title is treated like null, so both fall back to "music" followed by the
               // current time in milliseconds.
               if (title == null || title.length() == 0) {
                  title = null;
               }

               String fileName = title == null || title.length() == 0 ? "music" + System.currentTimeMillis() : title;
               // The saved file's own name, not fileName, is used to find the new row after the
               // reload.
               String savedName = FileUtils.copyUriToLocalFile(this.host.appContext, info.imageUri, "/audiolib/", fileName, true).getName();
               this.reloadFiles();
               this.selectByName(this.listView, savedName);
            } catch (Exception e) {
               GeometryUtils.logAndShowOnUi(this.host.activity, e.toString());
               e.printStackTrace();
            }
         }
      }
   }

   @Override
   public void show(BaseTouchHandler previous) {
      super.show(previous);
      this.listView.setOnItemClickListener(new ListItemClickListener(this, 1));
      this.view.findViewById(R.id.btn_add).setOnClickListener(new ButtonClickListener2(this, 1));
      View openButton = this.view.findViewById(R.id.btn_open);
      openButton.setOnClickListener(new ClickDispatcher3(this, 1));
      // Open and reset are hidden when there is no callback to report to.
      if (this.callback == null) {
         openButton.setVisibility(View.GONE);
      }

      View resetButton = this.view.findViewById(R.id.btn_resetAudio);
      resetButton.setOnClickListener(new MultiActionClickListener(this, 1));
      if (this.callback == null) {
         resetButton.setVisibility(View.GONE);
      }

      this.view.findViewById(R.id.btn_play).setOnClickListener(new LightLink(this, 1));
      this.view.findViewById(R.id.btn_del).setOnClickListener(new ButtonClickHandler(this, 2));
      this.view.findViewById(R.id.btn_rename).setOnClickListener(new ActionClickListener4(this, 0));
      if (this.listView != null) {
         // Preselects the row whose name matches the path passed in, if there is one.
         this.selectByName(this.listView, this.path);
      }

      this.host.activity.setViewVisible(33, false);
   }

   public void selectRow(int row, String name) {
      // The list is checked and scrolled first, and then selected is set and the adapter notified
      // so the rows redraw with the new selection.
      this.view.requestFocusFromTouch();
      this.listView.setItemChecked(row, true);
      this.listView.setSelection(row);
      this.selected = row;
      this.adapter.notifyDataSetChanged();
   }
}
