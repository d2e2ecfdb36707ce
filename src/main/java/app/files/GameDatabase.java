/*
 * Defines the SQLite schema and its upgrade steps, and offers static helpers for the others table.
 * The helpers borrow the shared connection from DatabaseHolder and release it before returning, so
 * openDatabase or initialize must have run first. Each others row holds one record's name, type,
 * placement, shooting and sound settings. Each otherfaces row holds three corners with texture
 * coordinates and a normal, keyed by otherid. aim holds a similar settings row, and params is the
 * key-value store DatabaseHolder uses.
 */
package app.files;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.geometry.ModelInfo;
import app.weapon.Stage;

import java.util.ArrayList;
import java.util.Calendar;

public final class GameDatabase extends SQLiteOpenHelper {
   public static final int NONE = 0;

   /**
    * Inserts a record with its name, type, a creation date string, damage 100 and distance 300.
    * Returns the new row id, or -1 if the insert fails. The caller supplies the open connection
    * and still owns it.
    */
   public static long insertOther(SQLiteDatabase database, String name, int typeId) {
      ContentValues values = new ContentValues();
      values.put("othername", name);
      values.put("typeid", typeId);
      values.put("datecreate", currentDate());
      values.put("damage", 100);
      values.put("distance", 300);
      return database.insert("others", (String)null, values);
   }

   public static String currentDate() {
      Calendar calendar = Calendar.getInstance();
      // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH counts from 0, so
      // January gives 0. Numbers aren't zero-padded, and a trailing space follows.
      return calendar.get(1) + "-" + calendar.get(2) + "-" + calendar.get(5) + " ";
   }

   public static ArrayList<Stage> listOthers() {
      SQLiteDatabase database = DatabaseHolder.getDatabase();
      // Newest first: rows come back in descending otherid, so the most recent insert sits at
      // index 0.
      Cursor cursor = database.rawQuery(" select otherid, othername from others o order by otherid desc", (String[])null);
      ArrayList<Stage> stages = new ArrayList<>();
      // An empty table skips the loop and yields an empty list, and the connection is still
      // released.
      if (cursor.moveToFirst()) {
         int count = cursor.getCount();

         for(int index = 0; index < count; ++index) {
            Stage stage = new Stage();
            stages.add(stage);
            stage.stageId = cursor.getInt(0);
            stage.stageName = cursor.getString(1);
            cursor.moveToNext();
         }
      }

      cursor.close();
      DatabaseHolder.release();
      return stages;
   }

   /**
    * Position 0 holds the placeholder "-", so a stage at index i of the input appears at index i +
    * 1.
    */
   public static ArrayList<String> toNames(ArrayList<Stage> stages) {
      ArrayList<String> names = new ArrayList<>();
      names.add("-");

      for (Stage stage : stages) {
         names.add(stage.stageName);
      }

      return names;
   }

   public static ModelInfo loadOther(int otherId) {
      SQLiteDatabase database = DatabaseHolder.getDatabase();
      Cursor cursor = database.rawQuery(" select *  from others o  where otherid = " + otherId, (String[])null);
      ModelInfo info = new ModelInfo();
      if (cursor.moveToFirst()) {
         info.kind = cursor.getInt(cursor.getColumnIndex("typeid"));
         info.title = cursor.getString(cursor.getColumnIndex("othername"));
      } else {
         // kind -1 marks a missing record; the title is then left at its default.
         info.kind = -1;
      }

      cursor.close();
      DatabaseHolder.release();
      return info;
   }

   @Override
   public final void onCreate(SQLiteDatabase database) {
      // Creates every table at its latest layout, so a fresh install at version 37 already has the
      // columns that onUpgrade adds step by step to older ones.
      database.execSQL("create table params ( paramid       integer DEFAULT(0), pint          integer DEFAULT(0), pfloat        REAL DEFAULT(0), pstring       String DEFAULT(''));");
      database.execSQL("CREATE INDEX params_index1 ON params (paramid);");
      Log.d("myLogs", "--- onCreate database ---");
      database.execSQL("create table others ( otherid integer primary key autoincrement, othername    text, typeid        integer, objX          REAL DEFAULT(0), objY          REAL DEFAULT(0), objZ          REAL DEFAULT(0), scaleXYZ      REAL DEFAULT(0), angleX       REAL DEFAULT(0), angleY       REAL DEFAULT(0), angleZ       REAL DEFAULT(0), perspective   REAL DEFAULT(0.2), useusertex    int DEFAULT(0), texturename   text DEFAULT(''), soundshotpath text DEFAULT(''), datecreate    integer, backcolor     integer DEFAULT(0), deleteTime    integer DEFAULT(0), shotmode integer DEFAULT(0), rateoffire integer DEFAULT(0), factorAngle REAL DEFAULT(0), factorMove REAL DEFAULT(0), damage integer DEFAULT(100), distance integer DEFAULT(300), soundon integer DEFAULT(1));");
      database.execSQL("create table otherfaces ( otherfaceid integer primary key autoincrement,     faceid    integer,     otherid   integer,  x1 REAL, y1 REAL, z1 REAL,   tx1 REAL DEFAULT(0), ty1 REAL DEFAULT(0),  x2 REAL, y2 REAL, z2 REAL,   tx2 REAL DEFAULT(0), ty2 REAL DEFAULT(0),  x3 REAL, y3 REAL, z3 REAL,   tx3 REAL DEFAULT(0), ty3 REAL DEFAULT(0),  nx REAL DEFAULT(0),  ny REAL DEFAULT(0),  nz REAL DEFAULT(0));");
      database.execSQL("CREATE INDEX otherfaces_index1 ON otherfaces (otherid);");
      database.execSQL("create table aim ( otherid integer , typeid        integer, objX          REAL DEFAULT(0), objY          REAL DEFAULT(0), objZ          REAL DEFAULT(0), scaleXYZ      REAL DEFAULT(0), angleX       REAL DEFAULT(0), angleY       REAL DEFAULT(0), angleZ       REAL DEFAULT(0), perspective   REAL DEFAULT(0.2), zoom          REAL DEFAULT(0), near          REAL DEFAULT(0), reserv     integer DEFAULT(0), shotmode integer DEFAULT(0), rateoffire integer DEFAULT(0), factorAngle REAL DEFAULT(0), factorMove REAL DEFAULT(0), damage integer DEFAULT(100), distance integer DEFAULT(300), soundon integer DEFAULT(1))");
   }

   @Override
   public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      // The steps are separate ifs, not else-if, so an older install runs every later block. From
      // 35 it runs the 36 and 37 blocks; from 34 it first creates aim here without the later
      // columns, which those blocks then add.
      if (oldVersion < 35) {
         database.execSQL("create table aim ( otherid       integer , typeid        integer, objX          REAL DEFAULT(0), objY          REAL DEFAULT(0), objZ          REAL DEFAULT(0), scaleXYZ      REAL DEFAULT(0), angleX       REAL DEFAULT(0), angleY       REAL DEFAULT(0), angleZ       REAL DEFAULT(0), perspective   REAL DEFAULT(0.2), zoom          REAL DEFAULT(0), near          REAL DEFAULT(0), reserv     integer DEFAULT(0));");
      }

      if (oldVersion < 36) {
         database.execSQL("alter table aim add column shotmode integer DEFAULT(0);");
         database.execSQL("alter table aim add column rateoffire integer DEFAULT(0);");
         database.execSQL("alter table aim add column factorAngle REAL DEFAULT(0);");
         database.execSQL("alter table aim add column factorMove REAL DEFAULT(0);");
         database.execSQL("alter table aim add column soundon integer DEFAULT(1);");
         database.execSQL("alter table others add column shotmode integer DEFAULT(0);");
         database.execSQL("alter table others add column rateoffire integer DEFAULT(0);");
         database.execSQL("alter table others add column factorAngle REAL DEFAULT(0);");
         database.execSQL("alter table others add column factorMove REAL DEFAULT(0);");
         database.execSQL("alter table others add column soundon integer DEFAULT(1);");
      }

      if (oldVersion < 37) {
         database.execSQL("alter table aim add column damage integer DEFAULT(100);");
         database.execSQL("alter table aim add column distance integer DEFAULT(300);");
         database.execSQL("alter table others add column damage integer DEFAULT(100);");
         database.execSQL("alter table others add column distance integer DEFAULT(300);");
      }
   }

   /**
    * Version 37 must match the last upgrade step. Raising it needs a new block in onUpgrade and
    * the same columns in onCreate.
    */
   public GameDatabase(Context context) {
      super(context, "Base2.370", null, 37);
   }
}
