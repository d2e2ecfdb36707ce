/*
 * Runnable whose kind picks one of three jobs. Kind 0 binds a prepared SimpleAdapter to the
 * statistics panel's rating list and sets its item click listener, skipping both when the list
 * view is absent. Kind 1 asks a remove tool's owner to rebuild wires for an activity. Any other
 * kind passes the holder and a native ad to a helper in the ad library.
 */
package app.ui;

import android.app.Activity;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.solrifen.a3dmappro.R;
import com.yandex.mobile.ads.nativeads.NativeAd;

import app.mesh3.RemoveTool;

public final class UiTask implements Runnable {

    public final Object holder;
    public final Object data;
    public final int kind;

    public UiTask(Object holder, Object data, int kind)
    {
        this.kind = kind;this.holder = holder;this.data = data;
    }


    @Override
    public final void run() {
        switch(kind){
        case 0:
            StatisticsState panel = (StatisticsState) holder;
            SimpleAdapter sAdapter = (SimpleAdapter) data;
            
            ListView listView = panel.statView.findViewById(R.id.lv_ratinglist);
            if (listView != null) {
                listView.setAdapter(sAdapter);
                listView.setOnItemClickListener(new ItemClickListener3(panel, 2));
            }

        break;
            case 1:

            RemoveTool tool = (RemoveTool) holder;
            Activity activity = (Activity) data;

            tool.owner.rebuildWires(activity);
            return;


        default:
            com.yandex.mobile.ads.nativeads.s_2.d((com.yandex.mobile.ads.nativeads.s_2) holder, (NativeAd) data);
            return;

        }
    }
}
