// Stand-in for the ads SDK's ad click/touch listener interface that DatabaseHolder's listener half implements.
package app.ads;

import android.view.MotionEvent;

import org.json.JSONObject;

public interface AdClickListener {
    void handleClick();

    void onTouchEvent(MotionEvent event);

    JSONObject getInfo();

    JSONObject getExtras();
}
