// Stand-in for the ads SDK's ad view; no ad is ever filled, so it has no params and ignores clicks.
package app.ads;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import org.json.JSONObject;

public class AdView {
    public Map getParams() {
        return null;
    }

    public void onClick(ViewGroup container) {
    }

    public void onTouch(View view, MotionEvent event) {
    }

    public JSONObject getInfo() {
        return new JSONObject();
    }

    public JSONObject getExtras() {
        return new JSONObject();
    }
}
