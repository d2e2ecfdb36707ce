/*
 * Shares one SQLite connection across callers by reference counting. The count rising from zero to
 * one opens the connection, and falling back to zero closes it, so every acquire must be matched
 * by exactly one release. openDatabase or initialize must run before getInstance and the param
 * helpers. The param helpers read and write the params key-value table and release before they
 * return. The same class also adapts two wrapped objects to the report, ad tracking and click
 * callbacks.
 */
package app.files;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import app.ads.AdClickListener;
import app.ads.AdConfig;
import app.ads.AdTracker;
import app.ads.AdView;
import app.ads.KeyList;
import app.core.AppRoot;
import app.report.ReportSender;
import app.report.ReportType;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class DatabaseHolder implements AdTracker, AdClickListener {
   /**
    * Process-wide holder, created once by openDatabase or initialize; getInstance throws until
    * then.
    */
   public static DatabaseHolder instance;
   /**
    * Supplies a new writable connection each time the count rises from zero.
    */
   public static SQLiteOpenHelper helper;
   // Reference count and open database, or the wrapped objects when used as a listener.
   public final Object refCount;
   public Object database;

   public DatabaseHolder(Object first, Object second) {
      this.refCount = first;
      this.database = second;
   }

   public DatabaseHolder() {
      this.refCount = new AtomicInteger();
   }

   /**
    * Same as getDatabase: both return the one shared connection and count as an acquire.
    */
   public static SQLiteDatabase getWritableDatabase() {
      return getInstance().acquire();
   }

   public static SQLiteDatabase getDatabase() {
      return getInstance().acquire();
   }

   public static void release() {
      DatabaseHolder holder = getInstance();
      // Locks the same monitor as acquire, so a close at zero and a reopen at one can't
      // interleave. Example: two acquires bring the count to 2; the first release leaves the
      // connection open at 1, and the second closes it at 0.
      synchronized(holder) {
         if (((AtomicInteger)holder.refCount).decrementAndGet() == 0) {
            ((SQLiteDatabase)holder.database).close();
         }
      }
   }

   public static synchronized DatabaseHolder peekInstance() {
      return instance;
   }

   public static SQLiteDatabase openDatabase(Context context) {
      DatabaseHolder holder;
      // Creation locks the class, the same lock the static synchronized methods use, so concurrent
      // first calls build one holder and one GameDatabase helper.
      synchronized(DatabaseHolder.class) {
         if (instance == null) {
            instance = new DatabaseHolder();
            helper = new GameDatabase(context);
         }

         holder = instance;
      }

      // Acquires outside the class lock; the caller must release afterwards.
      return holder.acquire();
   }

   public static int getParamInt(int paramId, int defaultValue) {
      SQLiteDatabase database = getDatabase();
      StringBuilder query = new StringBuilder();
      query.append("select pint from params where paramid= ");
      query.append(paramId);
      Cursor cursor = database.rawQuery(query.toString(), (String[])null);
      // A missing row gives defaultValue. If several rows share the paramid, the first row
      // returned wins.
      int value = cursor.moveToFirst() ? cursor.getInt(0) : defaultValue;

      cursor.close();
      release();
      return value;
   }

   public static String getParamString(int paramId) {
      SQLiteDatabase database = getDatabase();
      StringBuilder query = new StringBuilder();
      query.append("select pstring from params where paramid= ");
      query.append(paramId);
      Cursor cursor = database.rawQuery(query.toString(), (String[])null);
      String value;
      if (cursor.moveToFirst()) {
         value = cursor.getString(0);
      } else {
         // A missing row and a null pstring both come back as an empty string, never null.
         value = "";
      }

      cursor.close();
      release();
      String result;
      if (value != null) {
         result = value;
      } else {
         result = "";
      }

      return result;
   }

   public static void setParamInt(int paramId, int value) {
      SQLiteDatabase database = getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("pint", value);
      // Updates the existing rows first and inserts only when none changed, so repeated calls
      // don't add rows for the same id.
      if (database.update("params", values, "paramid = " + paramId, (String[])null) < 1) {
         StringBuilder statement = new StringBuilder();
         statement.append("insert into params (paramid, pint)values(");
         statement.append(paramId);
         statement.append(", ");
         statement.append(value);
         statement.append(");");
         database.execSQL(statement.toString());
      }

      release();
   }

   public static void setParamString(int paramId, String value) {
      SQLiteDatabase database = getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("pstring", value);
      if (database.update("params", values, androidx.appcompat.widget.m_2.a("paramid = ", paramId), (String[])null) < 1) {
         StringBuilder statement = new StringBuilder();
         statement.append("insert into params (paramid, pstring)values(");
         statement.append(paramId);
         statement.append(", ?);");
         // The string is bound as an argument, while the id is written into the SQL text.
         database.execSQL(statement.toString(), new Object[]{value});
      }

      release();
   }

   public static synchronized DatabaseHolder getInstance() {
      DatabaseHolder holder = instance;
      if (holder == null) {
         throw new IllegalStateException(DatabaseHolder.class.getSimpleName() + " is not initialized, call initializeInstance(..) method first.");
      }

      return holder;
   }

   public static synchronized void initialize(SQLiteOpenHelper openHelper) {
      // Only the first call takes effect; a later helper is ignored while an instance exists.
      if (instance == null) {
         instance = new DatabaseHolder();
         helper = openHelper;
      }
   }

   /**
    * Listener form: sends the message with the wrapped Context and String label, and always
    * reports the event handled.
    */
   @Override
   public final boolean reportEvent(String message) {
      Context context = (Context)this.refCount;
      String label = (String)this.database;
      ReportType type = ReportSender.DEFAULT;
      ReportSender sender = AppRoot.session.sender;
      ReportSender.send(context, label, message);
      return true;
   }

   public final synchronized SQLiteDatabase acquire() {
      // The first acquire opens the connection. Later ones reuse the same object until the
      // matching releases close it.
      if (((AtomicInteger)this.refCount).incrementAndGet() == 1) {
         this.database = helper.getWritableDatabase();
      }

      return (SQLiteDatabase)this.database;
   }

   /**
    * Forwards the click, with the wrapped ViewGroup, to the wrapped view only if its params map
    * holds a non-null value under at least one AdConfig key. A null map or no match drops the
    * click.
    */
   @Override
   public final void handleClick() {
      AdView view = (AdView)this.refCount;
      KeyList keys = AdConfig.KEYS;
      Map params = view.getParams();
      if (params != null) {
         int size = keys.length;

         for(int index = 0; index < size; ++index) {
            String key = (String)keys.get(index);
            if (params.get(key) != null) {
               ((AdView)this.refCount).onClick((ViewGroup)this.database);
               return;
            }
         }
      }
   }

   /**
    * Hands the touch to the wrapped view with a null view argument; getInfo and getExtras below
    * likewise just forward to that view.
    */
   @Override
   public final void onTouchEvent(MotionEvent event) {
      ((AdView)this.refCount).onTouch(null, event);
   }

   @Override
   public final JSONObject getInfo() {
      return ((AdView)this.refCount).getInfo();
   }

   @Override
   public final JSONObject getExtras() {
      return ((AdView)this.refCount).getExtras();
   }
}
