/*
 * Manages the weapon list. reloadList reads the non-deleted rows of type 33 or 34 from the others
 * table, with their face counts, into items3 and binds them to the ListView, and selectedIndex
 * points into that list. pauseScene stores the selected weapon id under parameter 78 and sets the
 * current Weapon. onActivityResult handles picked files: a shot sound or texture for the selected
 * row, or a model import. OBJ files are parsed on a background thread by ObjImporter and written
 * by insertModel and insertFace in one transaction. 3DM files are saved under userweaponfile and
 * registered as a type 34 row.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;
import app.files.DatabaseHolder;
import app.files.FileUtils;
import app.files.GameDatabase;
import app.files.OptionFlag;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.geometry.ModelInfo;
import app.mesh.RenderState;
import app.mesh3.ObjParser;
import app.mesh3.ViewHelper;
import app.scene.Scene;
import app.tasks.UiTaskRunnable;
import app.weapon.Stage;
import app.weapon.UserWeapon;
import app.weapon.Weapon;
import tasks.ClickHandler;
import tasks.MultiTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class WeaponsFragment extends BaseTouchHandler {
  public View rootView = null;
  public TextView progressText;
  public ListView listView;
  public ProgressBar progressBar;
  /**
   * Row maps built by reloadList; selectedIndex indexes into this list and getSelectedId reads
   * FIELD_ID from it.
   */
  public ArrayList<HashMap<String, Object>> items3 = new ArrayList<>();
  public LibraryListAdapter weaponAdapter;
  /**
   * selectRow checks this adapter's count, so reloadList must have run before any row is selected.
   */
  public LibraryListAdapter listAdapter;
  /** The same adapter, as the row listeners read it. */
  public LibraryListAdapter adapter;
  public boolean loaded = false;
  public static boolean isImporting;
  /**
   * Static, so it is shared by every importer; updateProgress posts a message only when the whole
   * percentage differs from this value.
   */
  public static int lastProgress;
  public int lastIndex = 0;
  /**
   * Index of the chosen row in items3; it is changed only by selectRow.
   */
  public int selectedIndex = 0;

  public WeaponsFragment(ModelScreen host) {
    super(host);
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public void show(BaseTouchHandler previous) {

    // The layer list is set before super.show, so it is in place when that runs.
    layerIds = new int[] {270};
    super.show(previous);

    host.main.setViewVisible(33, false);

    rootView = ViewHelper.inflateInto(host.main, R.layout.activity_weapons);

    // If inflation fails, the host shows an error and resets, and no listener or list is set up.
    if (rootView == null) {
      host.showErrorAndReset();
      return;
    }
    rootView
        .findViewById(R.id.btn_videohelp)
        .setOnClickListener(
            new ActionClickListener11(this, 1));
    ((ImageView) rootView.findViewById(R.id.btn_netstore))
        .setOnClickListener(
            new ButtonClickListener2(this, 2));
    progressText = (TextView) rootView.findViewById(R.id.tv_progress);
    progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
    // The progress views stay hidden until ObjImporter.startImport shows them.
    progressText.setVisibility(View.INVISIBLE);
    progressBar.setVisibility(View.INVISIBLE);
    listView = (ListView) rootView.findViewById(R.id.lvMain);

    rootView
        .findViewById(R.id.btn_addweapon)
        .setOnClickListener(
            new ClickDispatcher3(this, 2));
    rootView
        .findViewById(R.id.btn_setsoundshot)
        .setOnClickListener(
            new MultiActionClickListener(this, 3));
    rootView
        .findViewById(R.id.btn_setsoundshot)
        .setOnLongClickListener(
            new TextLongClickListener(this));
    rootView
        .findViewById(R.id.btn_openweapon)
        .setOnClickListener(
            new ButtonClickHandler(this, 4));
    rootView
        .findViewById(R.id.btn_delweapon)
        .setOnClickListener(
            new ActionClickListener4(this, 2));
    rootView
        .findViewById(R.id.btn_addtexture)
        .setOnClickListener(
            new ClickHandler(this, 1));
    rootView
        .findViewById(R.id.btn_example1)
        .setOnClickListener(new ActionClickListener12(this, 1));

    // The database holder is created here if needed, before parameter 78 is read from it.
    if (DatabaseHolder.peekInstance() == null) {
      DatabaseHolder.initialize(new GameDatabase(host.main));
    }

    // Parameter 78 holds the last stored weapon id, with -2488888 when none is stored, the same
    // value pauseScene writes for no selection. The id is turned into a row index, and an index of
    // -1 leaves the list unselected.
    int weaponId = DatabaseHolder.getParamInt(78, -2488888);
    int selectedId = Stage.indexOfStageId(null, weaponId);
    reloadList(selectedId);
  }

  @Override
  public void hide() {
    if (rootView != null) {
      host.main.overlayLayout.removeView(rootView);
    }
  }

  /**
   * Parses the selected row's id. Any failure, such as an empty list, an index out of range or a
   * non-numeric id, returns 0, and callers treat 0 or below as nothing selected.
   */
  public int getSelectedId() {
    try {
      return Integer.parseInt(items3.get(selectedIndex).get(ACLNAME.FIELD_ID).toString());
    } catch (Exception e) {
      return 0;
    }
  }

  /** A row's name was tapped: that weapon becomes the selected one. */
  public void onItemSelected(int index) {
    selectRow(index);
  }

  /** After a row's show flag changed: the row is selected again, so the list shows it checked. */
  public void refreshRow(int index) {
    selectRow(index);
  }

  /**
   * Ignores -1 and empty lists. Otherwise it plays sound 8, scrolls to and checks the row, and
   * stores the index before notifyDataSetChanged, so the rows are redrawn against the new
   * selectedIndex.
   */
  public void selectRow(int index) {
    if (index == -1) return;
    if (listView.getCount() == 0) return;
    if (listAdapter.getCount() == 0) return;
    SoundManager.playSound(8);
    listView.requestFocusFromTouch();
    listView.setSelection(index);
    listView.setItemChecked(index, true);
    selectedIndex = index;
    listAdapter.notifyDataSetChanged();
  }

  /**
   * Saves the choice before leaving: with no valid id the default is stored and the current weapon
   * is cleared; otherwise the id is stored and a weapon is built from Scene.buffering. Only then
   * does the host pop its state.
   */
  @Override
  public void pauseScene() {
    host.main.hideSystemUi(host.uiBinding);
    int weaponId = getSelectedId();
    if (weaponId <= 0) {
      DatabaseHolder.setParamInt(78, -2488888);
      Weapon.setCurrent(null);
    } else {
      DatabaseHolder.setParamInt(78, weaponId);
      Weapon.setCurrent(Weapon.create(host.main, Scene.buffering));
    }
    host.popStateOrDefault(true, true);
  }

  /**
   * Same as pauseScene's selected branch, but with the given id and built from Scene.instance.
   */
  public void openOptions(int weaponId) {
    DatabaseHolder.setParamInt(78, weaponId);
    Weapon.setCurrent(Weapon.create(host.main, Scene.instance));
    host.popStateOrDefault(true, true);
  }

  public void reloadList(int newI) {
    SQLiteDatabase db = DatabaseHolder.openDatabase(host.main);

    // The left join counts otherfaces rows per otherid, so weapons without faces still appear,
    // with a null cnt. Only rows with deletetime 0 and typeid 33 or 34 are listed, highest otherid
    // first.
    final String filterWeapon =
        "select  otherid ,     useusertex,   texturename,   othername,   typeid,   ot.cnt    from others o  left join (select count(otherid) as cnt, otherid as otid            from otherfaces            group by otherid) ot on ot.otid = o.otherid where o.deletetime = 0  and (o.typeid = 33   or o.typeid = 34) order by    o.otherid desc";

    Cursor cursor = null;
    cursor = db.rawQuery(filterWeapon, null);

    ArrayList<HashMap<String, Object>> items = new ArrayList<>();
    int rowCount = cursor.getCount();
    // Reads exactly rowCount rows, moving the cursor forward once at the end of each pass.
    if (rowCount > 0 && cursor.moveToFirst()) {
      for (int i = 0; i < rowCount; ++i) {
        HashMap<String, Object> item = new HashMap<>();
        items.add(item);

        String idString = cursor.getString(cursor.getColumnIndex(ACLNAME.columnid));
        item.put(ACLNAME.FIELD_ID, idString);
        // If the id is not numeric, idNum stays 0 and the Show/Hide flag is looked up for 0.
        int idNum = 0;
        try {
          idNum = Integer.parseInt(idString);
        } catch (NumberFormatException ignored) {
        }
        item.put(ACLNAME.FIELD_ISSHOW, OptionFlag.isEnabled(Scene.instance, idNum) ? "Show" : "Hide");
        item.put(
            ACLNAME.FIELD_NAME, cursor.getString(cursor.getColumnIndex(ACLNAME.columnothername)));
        int type = cursor.getInt(cursor.getColumnIndex(ACLNAME.columntype));
        item.put(ACLNAME.FIELD_TYPE, "" + type);
        // Type 33 rows also show face count and texture details, for example "oid=12 faces40    -
        // texture:1 wood"; other rows show only the texture name. Java prints a null column as
        // "null" in these strings.
        if (type == ACLNAME.typeobj) {
          item.put(
              ACLNAME.FIELD_INFO,
              "oid="
                  + idString
                  + " faces"
                  + cursor.getString(cursor.getColumnIndex(ACLNAME.columnCount))
                  + "    - texture:"
                  + cursor.getString(cursor.getColumnIndex(ACLNAME.columnUserusetex))
                  + " "
                  + cursor.getString(cursor.getColumnIndex(ACLNAME.columnTexturename)));
        } else {
          item.put(
              ACLNAME.FIELD_INFO,
              "oid="
                  + idString
                  + " "
                  + cursor.getString(cursor.getColumnIndex(ACLNAME.columnTexturename)));
        }

        cursor.moveToNext();
      }
    }
    // The cursor is closed and the holder released before the adapter is rebuilt, so no database
    // handle stays open while the list is shown.
    cursor.close();
    DatabaseHolder.release();

    // items3 is replaced, not filled, so getSelectedId and the new adapter both read the fresh
    // rows.
    items3 = items;
    weaponAdapter =
        new LibraryListAdapter(
            this,
            host.main,
            items3,
            new String[] {ACLNAME.FIELD_NAME, ACLNAME.FIELD_INFO, ACLNAME.FIELD_ISSHOW},
            new int[] {R.id.tv_pos_name, R.id.tv_pos_info, R.id.tv_pos_isshow});

    // All three fields point at one adapter, so the list, selectRow and the row listeners all see
    // the same data.
    listAdapter = weaponAdapter;
    adapter = weaponAdapter;
    listView.setAdapter(listAdapter);
    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    // Restores the requested row. With -1 the list shows nothing checked, while selectedIndex
    // keeps its old value.
    selectRow(newI);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled or failed picks are ignored for every request code.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }

    // Codes 7 and 7010 pick a shot sound for the selected weapon. When the pick has a category,
    // the intent's "path" extra is stored as parameter 130.
    if (requestCode == 7 || requestCode == 7010) {
      if (data == null) {
        GeometryUtils.logAndShowOnUi(host.main, "Path not found 142: intent == null");
        return;
      }
      ModelInfo mi = FileUtils.parseIntentFile(host.main, data);
      if (mi == null) return;
      if (mi.category != null && mi.category.length() > 0) {
        DatabaseHolder.setParamString(130, data.getStringExtra(ACLNAME.captionpath));
      }

      if (GeometryUtils.isAudioItem(mi)) {
        FileUtils.takeUriPermission(host.main, mi.imageUri, data);
        String soundPath = mi.imageUri.toString();
        // A file that cannot open as a MediaPlayer stops the handler before anything is written.
        if (SoundManager.createMediaPlayer(host.main, soundPath, true) == null) return;
        int id = getSelectedId();
        if (id <= 0) {
          GeometryUtils.logAndShowOnUi(host.main, "Select item please");
          return;
        }
        String sql = "update others set soundshotpath = ?  where otherid=" + id;
        SQLiteDatabase db = DatabaseHolder.openDatabase(host.main);
        // The sound path is passed as a bound argument, so any characters in the URI do not break
        // the SQL text.
        db.execSQL(sql, new Object[] {soundPath});
        DatabaseHolder.release();
      }
    }

    // Codes 7007 and 7006 import a model. The intent's "path" extra is stored as parameter 120,
    // and the upper-cased description decides the format.
    if (requestCode == 7007 || requestCode == 7006) {
      if (data == null) {
        return;
      }
      ModelInfo mi = FileUtils.parseIntentFile(host.main, data);
      if (mi == null) return;
      if (mi.category != null && mi.category.length() > 0) {
        DatabaseHolder.setParamString(120, data.getStringExtra(ACLNAME.captionpath));
      }
      FileUtils.takeUriPermission(host.main, mi.imageUri, data);
      String fw = mi.description.toUpperCase();
      // OBJ: the whole file is read as chars, and read errors are shown to the user; only
      // non-empty content starts an ObjImporter.
      if (fw.equals("OBJ")) {
        char[] objChars = null;
        try {
          objChars = FileUtils.readFileChars(host.main, mi.imageUri.toString());
        } catch (Exception w) {
          w.printStackTrace();
          GeometryUtils.logAndShowOnUi(host.main, "Error. " + w.getMessage());
          return;
        }
        if (objChars != null && objChars.length > 0) {
          new ObjImporter(objChars).startImport(mi.title);
        }
      } else if (fw.equals("3DM")) {

        Scene objb = aMain.loadScene(host.main, mi.imageUri.toString(), false);
        if (objb == null) {
          GeometryUtils.showResourceOnUi(host.main, R.string.importDataNotFound);
        } else {

          ModelInfo boundsIn = objb.computeBounds(true);
          objb.sceneName = mi.title;

          // If a file with the title already exists in userweaponfile, the current millisecond
          // count is appended to the name so the existing file is not overwritten.
          File checkFile3 = new File(host.main.getFilesDir() + "/userweaponfile/" + objb.sceneName);
          if (checkFile3.exists()) {
            objb.sceneName = mi.title + System.currentTimeMillis();
          }

          // The row is inserted first to get its id, which updateWeaponRow then uses.
          SQLiteDatabase db = DatabaseHolder.getWritableDatabase();
          long id = GameDatabase.insertOther(db, objb.sceneName, ACLNAME.typeothall);
          DatabaseHolder.release();

          // Scale is the bounds' opacity field times 1.25: 2.0 gives 2.5.
          float scale = boundsIn.opacity * 1.25f;
          UserWeapon.updateWeaponRow(objb, id, scale);

          boolean sw = aMain.saveProject(host.main, null, objb, "/userweaponfile/", false);
          if (sw) {
            // Row 0 is the highest otherid, since the query sorts descending.
            reloadList(0);
          } else {
            // When saving the file fails, the row inserted above is deleted again, so no listed
            // type 34 weapon lacks its file.
            db = DatabaseHolder.getWritableDatabase();
            db.execSQL("delete from others where otherid=" + id);
            DatabaseHolder.release();
          }
        } // else
      } else {
        GeometryUtils.logAndShowOnUi(host.main, "Not support\n Use file OBJ,3DM");
      }
    }

    // Code 7008 sets a texture on the selected weapon, but only for image MIME types. The row gets
    // useusertex 1, and the list is reloaded with -1, so no row is checked afterwards.
    if (requestCode == 7008) {
      if (data == null) return;
      ModelInfo mi = FileUtils.parseIntentFile(host.main, data);
      if (mi == null) return;
      if (GeometryUtils.isImageMime(mi.description)) {
        FileUtils.takeUriPermission(host.main, mi.imageUri, data);
        String texture = mi.imageUri.toString();
        int id = getSelectedId();
        if (id <= 0) {
          GeometryUtils.logAndShowOnUi(host.main, "Select item please");
          return;
        }
        String sql =
            "update others set useusertex = 1 , "
                + ACLNAME.columnTexturename
                + " = ?  where otherid="
                + id;
        SQLiteDatabase db = DatabaseHolder.openDatabase(host.main);
        db.execSQL(sql, new Object[] {texture});
        DatabaseHolder.release();
        reloadList(-1);
      }
    }
  }

  /**
   * Deletes a weapon's row and its faces, and for type 34 rows also its file.
   */
  public void deleteWeapon(Context ctx, int id) {
    // The row is loaded before the deletes, because its kind and title are still needed afterwards
    // to find the file.
    ModelInfo was = GameDatabase.loadOther(id);
    SoundManager.playSound(7);
    String sql = "delete from others where otherid=" + id;
    SQLiteDatabase db = DatabaseHolder.getWritableDatabase();
    db.execSQL(sql);
    DatabaseHolder.release();

    sql = "delete from otherfaces where otherid=" + id;
    db = DatabaseHolder.getWritableDatabase();
    db.execSQL(sql);
    DatabaseHolder.release();

    // Only type 34 rows have a file under userweaponfile, named by the row's title; a missing file
    // or a failed delete is only logged.
    if (was.kind != ACLNAME.typeothall) return;
    File file = new File(ctx.getFilesDir() + "/userweaponfile/" + was.title);
    if (file.exists()) {
      boolean deleted = file.delete();
      if (!deleted) Log.i("deleteWeapon", "File delete error");
    } else {
      Log.i("deleteWeapon", "FileNotFound");
    }
  }

  /**
   * Writes one parsed OBJ model: first a type 33 row in others, then one otherfaces row per
   * triangle, all inside a single transaction. tick runs once per face so progress can be posted;
   * the new otherid is returned.
   */
  public static long insertModel(
      WeaponsFragment screen, ObjParser.ObjModel data, String objectName, Runnable tick) {
    SQLiteDatabase db = DatabaseHolder.openDatabase(screen.host.main);
    db.beginTransaction();

    ObjParser.FaceIndex[] triangleIndices = new ObjParser.FaceIndex[3];

    long objectId = GameDatabase.insertOther(db, objectName, ACLNAME.typeothdef);
    for (int i = 0; i < data.faces.size(); i++) {
      // Progress runs from 0 towards 0.99 and never reaches 1 here: face 100 of 200 gives 0.495.
      RenderState.loadProgress = i * 0.99f / data.faces.size();
      tick.run();
      try {
        // A face with fewer than three corners throws here; it is logged and skipped while the
        // rest of the import goes on.
        triangleIndices[0] = data.faces.get(i).corners.get(0);
        triangleIndices[1] = data.faces.get(i).corners.get(1);
        triangleIndices[2] = data.faces.get(i).corners.get(2);
        screen.insertFace(db, objectId, data, triangleIndices, data.faces.get(i).id);
        // a quad is stored as a second triangle
        if (data.faces.get(i).corners.size() == 4) {
          // The second triangle uses corners 2, 3, 0 and shares the 0–2 diagonal with the first.
          // Faces with five or more corners keep only the triangle of their first three.
          triangleIndices[0] = data.faces.get(i).corners.get(2);
          triangleIndices[1] = data.faces.get(i).corners.get(3);
          triangleIndices[2] = data.faces.get(i).corners.get(0);
          screen.insertFace(db, objectId, data, triangleIndices, data.faces.get(i).id);
        }
      } catch (Exception e) {
        Log.e("WeaponError", e.getMessage());
      }
    }
    // The transaction is marked successful even when some faces were skipped, so every face that
    // converted is kept.
    db.setTransactionSuccessful();
    db.endTransaction();
    DatabaseHolder.release();
    return objectId;
  }

  /**
   * Turns one triangle into an otherfaces row: vertex positions are required, while UVs and
   * normals are added when present.
   */
  public void insertFace(
      SQLiteDatabase db, long objectId, ObjParser.ObjModel data, ObjParser.FaceIndex[] tri, int faceId) {
    ObjParser.Vec3 a;
    ObjParser.Vec3 b;
    ObjParser.Vec3 c;
    try {
      // OBJ indices start at 1, hence the minus one; a missing vertex logs an error and the
      // triangle is not stored.
      a = data.vertices.get(tri[0].vertexIndex - 1);
      b = data.vertices.get(tri[1].vertexIndex - 1);
      c = data.vertices.get(tri[2].vertexIndex - 1);
    } catch (Exception e) {
      Log.e("ML_put1face2Sql", "не хватает точек XYZ!!!");
      return;
    }
    ContentValues values = new ContentValues();
    values.put(ACLNAME.columnfaceid, faceId);
    values.put(ACLNAME.columnothid, objectId);

    values.put(ACLNAME.columnFx, a.x);
    values.put(ACLNAME.columnFx2, b.x);
    values.put(ACLNAME.columnFx3, c.x);

    values.put(ACLNAME.columnFy, a.y);
    values.put(ACLNAME.columnFy2, b.y);
    values.put(ACLNAME.columnFy3, c.y);

    values.put(ACLNAME.columnFz, a.z);
    values.put(ACLNAME.columnFz2, b.z);
    values.put(ACLNAME.columnFz3, c.z);

    // If any UV lookup fails, the UV columns are left unset and the row is still inserted.
    if (data.texCoords.size() > 0) {
      try {
        a = data.texCoords.get(tri[0].texIndex - 1);
        b = data.texCoords.get(tri[1].texIndex - 1);
        c = data.texCoords.get(tri[2].texIndex - 1);

        values.put(ACLNAME.columnTx, a.x);
        values.put(ACLNAME.columnTx2, b.x);
        values.put(ACLNAME.columnTx3, c.x);

        // V is flipped to 1 - v: 0.25 is stored as 0.75.
        values.put(ACLNAME.columnTy, 1 - a.y);
        values.put(ACLNAME.columnTy2, 1 - b.y);
        values.put(ACLNAME.columnTy3, 1 - c.y);
      } catch (Exception e) {
        Log.e("ML_put1face2Sql", "нет UV координат!!!");
      }
    }

    if (data.normals.size() > 0) {
      try {
        // Only the first corner's normal is stored, and it serves the whole triangle.
        a = data.normals.get(tri[0].normalIndex - 1);
        values.put(ACLNAME.columnNx, a.x);
        values.put(ACLNAME.columnNy, a.y);
        values.put(ACLNAME.columnNz, a.z);
      } catch (Exception e) {
        Log.e("ML_put1face2Sql", "нет координат NORMALS!!!");
      }
    }
    db.insert(ACLNAME.tableotherfaces, null, values);
  }

  /**
   * Runs one OBJ import off the UI thread and posts its progress text back to the UI thread.
   */
  public final class ObjImporter {
    /** The weapon list this import belongs to. */
    public final WeaponsFragment fragment = WeaponsFragment.this, owner = WeaponsFragment.this;
    /**
     * The raw file chars this importer was built with.
     */
    public final char[] faceData;
    /**
     * The last posted text; postProgress skips a message equal to it, so repeated percentages are
     * not posted again.
     */
    public String lastMessage;

    public ObjImporter(char[] faceData) {
      this.faceData = faceData;
    }

    /** Imports a bundled example (ActionClickListener12), as startImport does a picked file. */
    public void parse(String name) {
      startImport(name);
    }

    public void startImport(String name) {
      // Progress views are shown only while the activity is not finishing; the import itself
      // starts on a new thread either way.
      if (!host.main.isFinishing()) {
        if (progressText != null) {
          progressText.setVisibility(View.VISIBLE);
          progressBar.setVisibility(View.VISIBLE);
        }
      }
      new Thread(new MultiTask(this, name, 1)).start();
    }

    /** Progress callback of Weapon.normalizeFaces, which steps RenderState.loadStep. */
    public static void onFacesNormalized(ObjImporter importer) {
      importer.postProgress("Normalize " + (int) (RenderState.loadStep * 100) + "%");
    }

    /** The same progress callback, used when the import ended with an exception. */
    public static void onFacesNormalizedAfterError(ObjImporter importer) {
      onFacesNormalized(importer);
    }

    public static void updateProgress(ObjImporter importer) {
      // The fraction is cut to a whole percentage, so 0.4567 gives 45, and only a change of that
      // number is posted.
      int progress = (int) (RenderState.loadProgress * 100);
      if (progress != lastProgress) {
        importer.postProgress("Setting " + (int) (RenderState.loadProgress * 100) + "%");
        lastProgress = progress;
      }
    }

    /**
     * Skips a message that repeats the last one and skips posting while the activity is finishing;
     * otherwise the text is handed to the UI thread through UiTaskRunnable.
     */
    public void postProgress(String message) {
      if (message.equals(lastMessage)) return;
      lastMessage = message;
      try {
        if (host.main.isFinishing()) return;
        host.main.runOnUiThread(new UiTaskRunnable(this, message, 2));
      } catch (NumberFormatException NumberFormatExceptionen) {
        NumberFormatExceptionen.fillInStackTrace();
      }
    }
  }

  /**
   * Column, table and type constants for the weapon tables. typeobj and typeothdef share 33, so
   * OBJ imports get the face count listing, while 34 marks 3DM weapons whose file lives under
   * userweaponfile. columnid and columnothid name the same column, otherid. The FIELD_ keys name
   * the entries of each row map in items3.
   */
  private static class ACLNAME {

    private static final int typeobj = 33;
    private static final int typeothall = 34;
    private static final int typeothdef = 33;

    private static final String captionpath = "path";

    private static final String tableotherfaces = "otherfaces";

    private static final String columnFx = "x1";
    private static final String columnFx2 = "x2";
    private static final String columnFx3 = "x3";
    private static final String columnFy = "y1";
    private static final String columnFy2 = "y2";
    private static final String columnFy3 = "y3";
    private static final String columnFz = "z1";
    private static final String columnFz2 = "z2";
    private static final String columnFz3 = "z3";
    private static final String columntype = "typeid";
    private static final String columnothername = "othername";
    private static final String columnfaceid = "faceid";
    private static final String columnothid = "otherid";
    private static final String columnTexturename = "texturename";
    private static final String columnUserusetex = "useusertex";
    private static final String columnCount = "cnt";
    private static final String columnid = "otherid";

    private static final String columnTx = "tx1";
    private static final String columnTx2 = "tx2";
    private static final String columnTx3 = "tx3";
    private static final String columnTy = "ty1";
    private static final String columnTy2 = "ty2";
    private static final String columnTy3 = "ty3";
    private static final String columnNx = "nx";
    private static final String columnNy = "ny";
    private static final String columnNz = "nz";

    private static final String FIELD_ISSHOW = "FIELD_ISSHOW";
    private static final String FIELD_ID = "FIELD_ID";
    private static final String FIELD_NAME = "FIELD_NAME";
    private static final String FIELD_INFO = "FIELD_INFO";
    private static final String FIELD_TYPE = "FIELD_TYPE";
  }
}
