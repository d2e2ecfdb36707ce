/*
 * Posts an error notification when the availability status from ApiAvailability is one the user
 * can resolve. The handler runs on the calling thread's looper, or on the main looper when that
 * thread has none. It acts only on messages whose what is 1. The status check, the resolution
 * intent and the notification all use the same ApiAvailability instance and application context.
 */
package gservices;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import handlers.BaseHandler;

@SuppressLint({"HandlerLeak"})
public final class AvailabilityHandler extends BaseHandler {

   public final ApiAvailability apiAvailability;
   public final Context appContext;

   // Looper.myLooper() is null on a thread that never prepared a looper, so the main looper is
   // used there instead.
   public AvailabilityHandler(ApiAvailability apiAvailability, Context context) {
      super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
      this.apiAvailability = apiAvailability;
      this.appContext = context.getApplicationContext();
   }

   @Override
   public final void handleMessage(Message msg) {
      int what = msg.what;
      // Any other what value is only logged as a warning: for example, what 2 logs "Don't know how
      // to handle this message: 2" and nothing else runs.
      if (what != 1) {
         StringBuilder sb = new StringBuilder(50);
         sb.append("Don't know how to handle this message: ");
         sb.append(what);
         Log.w("GoogleApiAvailability", sb.toString());
         return;
      }
      Context context = this.appContext;
      int apksVersion = this.apiAvailability.getAvailabilityStatus(context);
      AtomicBoolean flag = ServicesState.flag;

      // only these status codes can be resolved by the user
      if (apksVersion == 1 || apksVersion == 2 || apksVersion == 3 || apksVersion == 9) {
         ApiAvailability googleApiAvailability = this.apiAvailability;
         Context context2 = this.appContext;
         // When there is no resolution intent, the notification is still shown, with a null
         // PendingIntent.
         Intent intent = googleApiAvailability.getResolutionIntent(context2, apksVersion, "n");
         PendingIntent activity = intent == null ? null : PendingIntent.getActivity(context2, 0, intent, compat.PendingIntentFlags.base | 134217728);
         googleApiAvailability.showErrorNotification(context2, apksVersion, activity);
      }
   }
}
