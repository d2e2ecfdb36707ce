/*
 * Dialog fragment that shows a dialog supplied through its dialog field, or else an empty
 * AlertDialog built on demand. It passes cancel events on to an optional listener.
 */
package gservices;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Objects;

public class ErrorDialogFragment extends androidx.fragment.app.d_2 {

   public Dialog dialog = null;
   public DialogInterface.OnCancelListener cancelListener = null;
   public AlertDialog alertDialog;

   @Override
   public final Dialog W() {
      // A dialog set from outside takes precedence. Otherwise one AlertDialog is built on the
      // first call and reused on later calls. The context from l() must be non-null, or
      // requireNonNull throws NullPointerException with "null reference".
      Dialog dialog = this.dialog;
      if (dialog == null) {
         this.X = false;
         if (alertDialog == null) {
            Context context = l();
            Objects.requireNonNull(context, "null reference");

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            alertDialog = builder.create();
         }
         dialog = alertDialog;
      }
      return dialog;
   }

   @Override
   public final void onCancel(DialogInterface dialogInterface) {
      DialogInterface.OnCancelListener cancelListener = this.cancelListener;
      if (cancelListener != null) {
         cancelListener.onCancel(dialogInterface);
      }
   }
}
