/*
 * Binds rows of an actor's mesh list. Each row comes from SimpleAdapter and is paired with a map
 * whose "POS_MESH" entry is a Bone. getView attaches click listeners for the show toggle, the icon
 * and the name. It then colours the toggle text by the bone's hidden flag and highlights the row
 * selected in ActorSettingPage.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.gltf.mesh.Bone;

public final class MeshListAdapter extends SimpleAdapter {
        public final ActorSettingPage owner;

        public MeshListAdapter(ActorSettingPage owner, Context context, List<? extends Map<String, ?>> data, String[] from, int[] to) {
            super(context, data, R.layout.listitem_mesh_show, from, to);
            this.owner = owner;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // The row map is read from owner.kitItems by position, not from the adapter's own data
            // list, so both lists must stay in the same order.
            final HashMap<String, Object> map = owner.kitItems.get(position);
            final Bone mesh = (Bone) map.get("POS_MESH");

            TextView tv = (TextView) view.findViewById(R.id.tv_pos_isshow);

            // Listeners are rebuilt on every bind because a recycled convertView may now show
            // another position.
            tv.setOnClickListener(new ToggleShowClickListener(this, mesh, map, position));

            ((TextView) view.findViewById(R.id.im_icon)).setOnClickListener(new ColorClickListener(this, position, mesh));

            ((TextView) view.findViewById(R.id.tv_pos_name)).setOnClickListener(new RowClickListener(this, position));

            // Grey when there is no bone or it is visible, green when it is hidden.
            if (mesh == null || !mesh.hidden) {
                tv.setTextColor(Color.GRAY);
            } else {
                tv.setTextColor(Color.GREEN);
            }

            // Non-selected rows are reset to transparent, so a recycled view does not keep a stale
            // blue highlight.
            if (ActorSettingPage.selectedKit == position) {
                view.setBackgroundColor(Color.BLUE);
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
            return view;
        }
    }
