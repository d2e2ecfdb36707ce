/*
 * Shows the saved-projects screen. The constructor inflates the layout and fills the list from the
 * user's projects folder. show() attaches the button listeners, reports totals and reselects the
 * file of the scene already open. selectItem() highlights a row and loads its screenshot preview.
 * openProject() is a static entry point that loads a scene file and hands it to background texture
 * baking with a ProjectOpenedCallback.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.listeners.CopyClickListener;
import app.listeners.DeleteClickListener;
import app.listeners.OpenClickListener;
import app.listeners.RenameClickListener;
import app.listeners.ShareClickListener;
import app.mesh.RenderState;
import app.mesh3.ViewHelper;
import app.scene.Scene;
import tasks.PositionComparator;

public final class ProjectMenu extends BaseEyeState {

    // UI элементы
    public final View root;
    public final ListView list;
    public final ImageView preview;

    // Список
    public ArrayList<HashMap<String, Object>> items;
    public HighlightAdapter2 adapter;
    /**
     * Index of the highlighted row. A value of -1 means no row, and getSelectedName() treats -1 or
     * any index past the end of the list as no selection.
     */
    public int selectedIndex = -1;

    public ProjectMenu(ModelScreen host) {
        super(host);

        root = ViewHelper.inflateInto(host.app, R.layout.activity_menu_open_project);
        list = (ListView) root.findViewById(R.id.lvMain);
        preview = (ImageView) root.findViewById(R.id.iv_screenshot);

        // Loading here ensures items and adapter are set before show() passes items to
        // logTotals().
        loadProjects();
    }

    // -------------------------------------------------------------------------
    // Открытие проекта
    // -------------------------------------------------------------------------

    public static void openProject(final aMain app, final String projectFile, final boolean mode) {
        SoundManager.playSound(9);
        RenderState.openMode = 2;

        // The path is projectsDir() followed directly by projectFile, so projectFile is a name
        // relative to that folder.
        Scene scene = aMain.loadScene(app, app.projectsDir() + projectFile, false);
        // The scene keeps its file's name, so saves write back to it and show() finds it in the list.
        scene.sceneName = projectFile;

        // Baking runs asynchronously; the callback gets app, scene, mode and the file name to
        // carry on with.
        Scene.bakeTexturesAsync(app, scene, new ProjectOpenedCallback(app, scene, mode, projectFile));
    }

    // -------------------------------------------------------------------------
    // Поиск
    // -------------------------------------------------------------------------

    /**
     * Поиск выбранного файла
     */
    public final String getSelectedName() {
        // Shows a message and returns an empty string when nothing is selected, so callers should
        // treat an empty result as no selection.
        if (selectedIndex == -1 || selectedIndex >= list.getCount()) {
            GeometryUtils.logAndShowOnUi(host.app, "please select file");
            return "";
        }
        return GeometryUtils.getListItemString(list, selectedIndex, "pos_name");
    }

    public final void loadProjects() {
        // Экран: список проектов
        final ArrayList<HashMap<String, Object>> list0 = new ArrayList<>();

        File[] files = host.app.listUserLibs("/projects/");

        for (int jj = 0; jj < files.length; jj++) {
            // The try covers one file at a time, so one entry that fails is logged and skipped
            // while the rest are still listed.
            try {
                if (files[jj].isDirectory()) continue;

                HashMap<String, Object> mmm = new HashMap<>();
                mmm.put("pos_name", files[jj].getName());

                long fileSize = files[jj].length();

                // For example, a 3,145,728-byte file gives 3.0 for pos_size_float, while the text
                // in pos_size comes from formatMegabytes on the raw byte count.
                float sizeMb = fileSize / (float) (1024 * 1024);

                float sizeMbTrunc = GeometryUtils.truncate2(sizeMb);

                String mbTxt = GeometryUtils.formatMegabytes((int) fileSize);

                mmm.put("pos_size_float", sizeMbTrunc);

                mmm.put("pos_size", mbTxt);

                list0.add(mmm);

            } catch (Exception ex) {
                ex.printStackTrace();
                GeometryUtils.logError(ex.getMessage());
            }
        }

        // Rows appear in the order set by PositionComparator's mode-1 instance, not in directory
        // order.
        Collections.sort(list0, PositionComparator.INSTANCE_MODE_1);

        items = list0;

        adapter = new HighlightAdapter2(this, host.app, list0, new String[]{"pos_name", "pos_size"}, new int[]{R.id.tv_pos_name, R.id.tv_pos_size});

        list.setAdapter(adapter);
        list.setChoiceMode(ListView.CHOICE_MODE_NONE);
    }

    /**
     * Adds up pos_size_float over the rows and reports the file count, the total in MB and the
     * number of parse failures as a background-task message. Rows without that key are skipped and
     * not counted. For example, sizes 1.5 and 2.25 give Files=2 and a total of 3.75 before
     * truncate1.
     */
    public final void logTotals(ArrayList<HashMap<String, Object>> list0) {

        String statisticText;

        int size = 0;
        int errCount = 0;
        float totalSize = 0;

        for (HashMap<String, Object> item : list0) {
            try {
                Object size_a = item.get("pos_size_float");

                if (size_a == null) {
                    continue;
                }

                float f = Float.parseFloat(size_a.toString());

                size++;

                totalSize += f;

            } catch (Exception e) {
                e.printStackTrace();
                errCount++;

            }
        }
        statisticText = "Files=" + size + " Size=" + GeometryUtils.truncate1(totalSize) + "mb Ioerr=" + (errCount);

        host.app.startBackgroundTask(statisticText);

    }

    /**
     * Selects the first row whose pos_name equals name, ignoring case; rows with empty names are
     * skipped, and nothing changes when no row matches.
     */
    public final void selectByName(ListView list, String name) {
        for (int i = 0, count = list.getCount(); i < count; ++i) {
            // Определить позицию с совпадением
            String name_list = GeometryUtils.getListItemString(list, i, "pos_name");

            if (name_list.length() == 0) continue;

            if (name_list.equalsIgnoreCase(name)) {
                selectItem(i, name);
                return;
            }
        }
    }

    // ------------------------------------------------------------------------
    // Диалог
    // ------------------------------------------------------------------------

    /**
     * Скрыть меню (при закрытии)
     */
    @Override
    public final void hide() {
        super.hide();
        // Takes the inflated layout off the overlay after the base hide.
        if (root != null) host.app.overlayLayout.removeView(root);
    }

    /**
     * Показать диалоговое окно открытия сцены
     */
    @Override
    public final void show(BaseTouchHandler prev) {
        super.show(prev);

        // Totals are reported on every show, using items as last loaded.
        logTotals(items);

        // Обработчик списка файлов
        list.setOnItemClickListener(new ItemClickListener3(this, 1));
        list.setOnItemLongClickListener(new ItemLongClickListener(this));

        root.findViewById(R.id.btn_add).setOnClickListener(new MultiClickListener2(this, 5));
        root.findViewById(R.id.btn_open).setOnClickListener(new OpenClickListener(this, 5));
        root.findViewById(R.id.btn_del).setOnClickListener(new DeleteClickListener(this, 4));
        root.findViewById(R.id.btn_copy).setOnClickListener(new CopyClickListener(this, 3));
        root.findViewById(R.id.btn_rename).setOnClickListener(new RenameClickListener(this, 3));
        root.findViewById(R.id.btn_share).setOnClickListener(new ShareClickListener(this, 4));
        root.findViewById(R.id.btn_share).setOnLongClickListener(new LongClickHandler2(this, 0));

        // Если сцена была открыта, то поиск по ней.
        Scene scene = Scene.instance;
        // Reselects the open scene's file, if there is one; through selectItem() this also loads
        // its screenshot.
        if (scene != null && list != null) selectByName(list, scene.sceneName);
    }

    // Окно выбора файла
    // ------------------------------------------------------------------------

    /**
     * Изменение выбранной строки в списке
     */
    public final void selectItem(int position, String fileName) {

        root.requestFocusFromTouch();
        list.setItemChecked(position, true);
        list.setSelection(position);

        // selectedIndex is updated before notifyDataSetChanged so the adapter redraws with the new
        // row.
        selectedIndex = position;
        adapter.notifyDataSetChanged();

        // Загрузить и показать скриншот
        try {
            aMain app = host.app;

            // Screenshots are looked up as screenshot/fileName.png under the app's files folder;
            // for example, selecting scene1 loads screenshot/scene1.png.
            String screenDir = app.getFilesDir().toString() + "/screenshot";

            // Проверить существование директории
            File shotFile = new File(screenDir);

            // mkdirs() returns true only when it has just created the folder, so no screenshot can
            // exist yet and the placeholder is shown.
            if (shotFile.mkdirs()) {
                GeometryUtils.logError("Screenshot Directory first created");
                preview.setImageResource(R.drawable.my_border1_black_transparent_2);
                return;
            }

            shotFile = new File(screenDir + "/" + fileName + ".png");

            if (!shotFile.exists()) {
                GeometryUtils.logError("File Screenshot not found. " + shotFile.getAbsolutePath());
                preview.setImageResource(R.drawable.my_border1_black_transparent_2);
                return;
            }

            Bitmap myBitmap = BitmapFactory.decodeFile(shotFile.getAbsolutePath());
            preview.setImageBitmap(myBitmap);

        } catch (Exception ex) {
            // Any error falls back to the same placeholder image as a missing screenshot.
            androidx.recyclerview.widget.p_2.b(ex, androidx.activity.result.a_2.a("Screenshot load error. "));
            preview.setImageResource(R.drawable.my_border1_black_transparent_2);
        }
    }
}
