/*
 * Forwards list item taps on an actor settings page to selectKit with the tapped position, then
 * logs position and row id.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

public final class ItemSelectListener2 implements AdapterView.OnItemClickListener {
    public final ActorSettingPage page;

    public ItemSelectListener2(ActorSettingPage actorSettingPage) {
        this.page = actorSettingPage;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Selection runs before logging, so the log line appears only if selectKit returns
        // normally.
        this.page.selectKit(position);
        StringBuilder sb = new StringBuilder();
        sb.append("setOnItemClickListener position=");
        sb.append(position);
        sb.append(" id=");
        sb.append(id);
        Log.i("onSelected", sb.toString());
    }
}
