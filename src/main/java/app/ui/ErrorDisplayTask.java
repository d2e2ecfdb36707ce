/*
 * Shows a preview load failure in the owner's root view. The info text gets "Error: ", the
 * exception's text, a newline and the message, and the preview image becomes the file-not-found
 * drawable. Because it sets views, it has to run on the Android UI thread.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;

public final class ErrorDisplayTask implements Runnable {
        public ErrorDisplayTask (ListController.PreviewLoader holder, Exception error, String message) {
            this.holder = holder;
            this.error = error;
            this.message = message;
        }


        @Override public void run() {
            ListController.PreviewLoader holder = this.holder;
            Exception error = this.error;
            String message = this.message;


            TextView tv = holder.owner.rootView.findViewById(R.id.tv_infotex);
            tv.setText("Error: " + error.toString() +"\n" +message);


            ImageView iv = holder.owner.rootView.findViewById(R.id.btn_preview);
            iv.setImageResource(R.drawable.filenotfound);
        }

        public final ListController.PreviewLoader holder;

        public final Exception error;

        public final String message;
    }
