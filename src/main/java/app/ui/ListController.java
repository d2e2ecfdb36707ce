/*
 * Controls a full-screen panel that lists Scene.instance.materials. show inflates the panel, wires
 * its buttons, hides the main and tool panels, halves the render scale and installs a
 * ClearScreenRenderer; hide undoes those steps. Selecting an item checks it in the list and loads
 * its texture preview on a new thread, which posts its result or its error back to the UI thread.
 * Media results either add new materials or rename and repoint the checked one, and every change
 * rebuilds the list.
 */
package app.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.files.TextureLoader;
import app.geometry.GeometryUtils;
import app.listeners.AddClickListener;
import app.listeners.DeleteClickListener;
import app.listeners.ExampleClickListener;
import app.listeners.OpenClickListener;
import app.listeners.TextureClickListener;
import app.mesh.RenderState;
import app.mesh.SceneMesh;
import app.mesh3.ViewHelper;
import app.scene.Scene;
import tasks.SceneRenderer;

import java.util.ArrayList;

public final class ListController extends BaseTouchHandler {
  public ListView listView;
  /**
   * Set when an example material is added. While it is set, pauseScene marks
   * SceneRenderer.pickPending and applies the scene.
   */
  public boolean selectionPending = false;
  /**
   * Null until show inflates the layout, and hide removes it from the overlay only when it is set.
   * loadPreview reads its views through this field, so show must run first.
   */
  public View rootView = null;
  /** The same panel, as PreviewUpdater reads it. */
  public View view;

  /** The preview thread's job; ErrorDisplayTask and PreviewUpdater show its outcome. */
  public abstract class PreviewLoader extends TextureHolder {
    /**
     * Binds the holder to this controller. loadPreview subclasses it anonymously so that the
     * worker thread can fill in the bitmap.
     */
    public PreviewLoader() {
      super(ListController.this);
    }
  }

  public ListController(ModelScreen host) {
    super(host);
  }

  /**
   * Returns -1 both when the list view does not exist yet and when no row is checked.
   */
  public final int getCheckedPosition() {
    if (listView == null) return -1;
    int checked = listView.getCheckedItemPosition();
    if (checked == -1) {
      return -1;
    } else {
      return checked;
    }
  }

  /**
   * When position is past the end, the preview fails and the previous position is tried,
   * recursively. On a three-item list, position 5 falls back through 4 and 3 to 2. An empty list
   * ends at -1 and selects nothing. setItemChecked runs before this check.
   */
  public final void selectItem(int position) {
    if (position < 0) return;

    listView.requestFocusFromTouch();
    listView.setSelection(position);
    listView.setItemChecked(position, true);

    boolean loaded = loadPreview(position);
    if (!loaded) {
      selectItem(position - 1);
    }
  }

  /**
   * Returns false only when index is out of range, after clearing the info text and showing a
   * placeholder image. Otherwise it shows the loading state and returns true at once, before the
   * texture has loaded. The worker thread then posts either ErrorDisplayTask or PreviewUpdater to
   * the UI thread.
   */
  public final boolean loadPreview(final int index) {
    SceneMesh mesh = null;
    try {
      mesh = Scene.instance.materials.get(index);
    } catch (IndexOutOfBoundsException index2) {
      ((TextView) rootView.findViewById(R.id.tv_infotex)).setText("");
      ((ImageView) rootView.findViewById(R.id.btn_preview)).setImageResource(R.drawable._1_);
      return false;
    }

    // Read on the calling thread, so both result tasks get the id the material had when loading
    // started.
    final String id = mesh.id;

    {
      CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.btn_smoothing);
      // The smoothing check box mirrors the material's visible flag.
      checkBox.setChecked(mesh.visible);
    }
    {
      TextView textView = (TextView) rootView.findViewById(R.id.tv_infotex);
      textView.setText("Load...");
    }
    {
      ImageView imageView = (ImageView) rootView.findViewById(R.id.btn_preview);
      imageView.setImageResource(android.R.drawable.stat_sys_download);
    }

    final SceneMesh info = mesh;
    final int finalIndex = index;

    Thread thread1 = new Thread(new PreviewLoader() {

      @Override
      public void run() {
        try {
          // Loading runs off the UI thread, and the bitmap is stored before PreviewUpdater is
          // posted.
          bitmap = TextureLoader.loadTexture(host.activity, info);
        } catch (Exception e) {
          GeometryUtils.logAndShowOnUi(host.activity, e.toString());
          // Because of the return, an error posts only ErrorDisplayTask.
          host.activity.runOnUiThread(new ErrorDisplayTask(this, e, id));
          return;
        }
        host.activity.runOnUiThread(new PreviewUpdater(this, id, info, finalIndex));
      }
    });
    thread1.start();

    return true;
  }

  /**
   * selectedIndex -1 means keep the row that is checked now, or the first row if none is. Labels
   * combine index and name, so material 0 named stone shows as "0. stone". A new adapter and click
   * listener are set on every call.
   */
  public final void refreshList(int selectedIndex) {
    if (selectedIndex == -1) {
      selectedIndex = listView.getCheckedItemPosition();
    }
    if (selectedIndex == -1){
      selectedIndex = 0;
    }

    ArrayList materials = Scene.instance.materials;

    String[] theItems = new String[materials.size()];
    int index = 0;

    for (; index < materials.size(); index++) {
      theItems[index] = index + ". " + ((SceneMesh) materials.get(index)).name;
    }

    ArrayAdapter adapter = new ArrayAdapter<>(host.activity, R.layout.selectunitweapon, theItems);
    listView.setAdapter(adapter);
    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    listView.setOnItemClickListener(new CheckedItemClickListener(this));
    selectItem(selectedIndex);
  }

  /**
   * After an example has been added, the scene is marked for picking and applied before autosave
   * starts. The superclass pause then runs, and the system UI is hidden last.
   */
  @Override
  public final synchronized void pauseScene() {
    if (selectionPending) {
      SceneRenderer.pickPending = true;
      aMain.applyScene(Scene.instance);
    }
    host.activity.startAutoSave(host.activity);
    super.pauseScene();
    host.activity.hideSystemUi(host.uiBinding);
  }

  /**
   * Undoes show: the main UI comes back, the arrow text returns to "<<", the render scale goes
   * back to 1 and the clearing renderer stops being the active task.
   */
  @Override
  public final void hide() {
    super.hide();
    host.activity.setViewVisible(33, true);
    host.uiBinding.mainPanel.setVisibility(View.VISIBLE);
    host.uiBinding.toolPanel.setVisibility(View.VISIBLE);
    host.uiBinding.arrowButton.setText("<<");
    if (rootView != null) {
      host.activity.overlayLayout.removeView(rootView);
    }
    RenderState.renderScale = 1.0F;
    host.renderContext.activeTask = null;
  }

  /**
   * Types 7030 and 7031 add materials. With more than one URI, each URI is registered under the
   * title at the same index in extraTitles, so for these types extraUris must not be null and
   * extraTitles must be at least as long. The newest material, the last row, is then selected. Any
   * other type renames and repoints the checked material.
   */
  @Override
  public final void onMediaSelected(int type, String title, String uri, ArrayList<Uri> extraUris, String[] extraTitles) {
    if (7030 == type || 7031 == type) {
      if (extraUris.size() > 1) {
        Scene scene = Scene.instance;
        int size = extraUris.size();
        for (int i = 0; i < size; i++) {
          String path = extraUris.get(i).toString();
          SceneMesh.createAndRegister(scene, extraTitles[i], path);
        }
      } else {
        SceneMesh.createAndRegister(Scene.instance, title, uri);
      }
      refreshList(Scene.instance.materials.size() - 1);
      SceneRenderer.pickListPending = true;
    } else {
      int index = getCheckedPosition();
      // An unchecked list and an empty material list give the same prompt.
      if (index < 0) {
        showMessage(R.string.selectitemplease);
        return;
      }
      if (Scene.instance.materials.size() == 0) {
        showMessage(R.string.selectitemplease);
        return;
      }
      SceneMesh mesh = Scene.instance.materials.get(index);
      mesh.name = title;
      mesh.id = uri;
      refreshList(index);
    }
  }

  /**
   * The clearing renderer and the layer ids are set before super.show runs. If inflating fails,
   * the host is reset and no listeners are wired. Scene.instance.revision is passed to refreshList
   * as the row to select, so a value of -1 falls back to the checked row or to row 0.
   */
  @Override
  public final void show(BaseTouchHandler fromScreen) {
    ClearScreenRenderer clearScreen = new ClearScreenRenderer(host.renderContext);
    host.renderContext.activeTask = clearScreen;
    layerIds = new int[]{270};
    super.show(fromScreen);

    rootView = ViewHelper.inflateInto(host.activity, R.layout.activity_materials);
    view = rootView;

    if (rootView == null) {
      host.showErrorAndReset();
      return;
    }
    listView = (ListView) rootView.findViewById(R.id.lvMain);
    ((CheckBox) rootView.findViewById(R.id.btn_smoothing)).setOnCheckedChangeListener(new CheckedChangeListener4(this, 1));
    ((ImageView) rootView.findViewById(R.id.btn_preview)).setOnClickListener(new TextureIdPromptListener(this));
    ((Button) rootView.findViewById(R.id.btn_setting)).setOnClickListener(new MultiClickListener2(this, 3));
    ((Button) rootView.findViewById(R.id.btn_open)).setOnClickListener(new OpenClickListener(this, 3));
    Button btnAdd = (Button) rootView.findViewById(R.id.btn_add);
    btnAdd.setOnClickListener(new AddClickListener(this, 3));
    btnAdd.setOnLongClickListener(new LongPressHandler(this));
    ((Button) rootView.findViewById(R.id.btn_del)).setOnClickListener(new DeleteClickListener(this, 2));
    ((Button) rootView.findViewById(R.id.btn_texture)).setOnClickListener(new TextureClickListener(this, 3));
    ((Button) rootView.findViewById(R.id.btn_example1)).setOnClickListener(new ExampleClickListener(this, 2));
    ((Button) rootView.findViewById(R.id.btn_example2)).setOnClickListener(new ButtonClickListener3(this, 2));
    ((Button) rootView.findViewById(R.id.btn_example3)).setOnClickListener(new ButtonClickDispatcher(this, 2));
    ((Button) rootView.findViewById(R.id.btn_example6)).setOnClickListener(new ActionClickListener12(this, 2));
    ((Button) rootView.findViewById(R.id.btn_example8)).setOnClickListener(new ActionClickListener8(this, 0));
    ((Button) rootView.findViewById(R.id.btn_camera)).setOnClickListener(new ActionClickListener7(this, 1));
    host.uiBinding.arrowButton.setText("<<<");
    host.activity.setViewVisible(33, false);
    host.uiBinding.toolPanel.setVisibility(View.INVISIBLE);
    host.uiBinding.mainPanel.setVisibility(View.INVISIBLE);
    RenderState.renderScale = 0.5F;
    SceneRenderer.needsRedraw = false;
    refreshList(Scene.instance.revision);
  }

  /** The hidden texture-id prompt: adds the built-in texture with that id. */
  public final void applyValue(int textureId) {
    addExample(textureId);
  }

  /**
   * Registers a built-in material named "example" plus the variant, such as "example3", and
   * selects it as the new last row. It also sets selectionPending so that the next pauseScene
   * applies the scene.
   */
  public final void addExample(int variant) {
    String url = androidx.appcompat.widget.m_2.a("", variant);
    SceneMesh.createAndRegister(Scene.instance, "example" + variant, url);
    refreshList(Scene.instance.materials.size() - 1);
    selectionPending = true;
  }
}
