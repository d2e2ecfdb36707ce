/*
 * Toggles a bone's hidden flag from its list row and writes the matching label into the row's map
 * before asking the owner to refresh that row.
 */
package app.ui;

import android.view.View;

import app.gltf.mesh.Bone;

import java.util.HashMap;

public final class ToggleShowClickListener implements 
    View.OnClickListener {

    public final MeshListAdapter owner;
    public final Bone item;
    public final HashMap properties;
    public final int position;

    public ToggleShowClickListener(MeshListAdapter o, Bone i, HashMap s, int p) {
        owner=o;
        item=i;
        properties=s;
        position=p;
    }

    @Override
    public final void onClick(View p) {
        MeshListAdapter a=owner;
        Bone t=item;
        HashMap s=properties;
        int w=position;
        
        if (t != null) {
            t.hidden = !t.hidden;
            // A bone that is now visible gets "hide" and a hidden one gets "show"; with a null
            // bone nothing changes, but the row is still refreshed.
            if (!t.hidden) {
                s.put("POS_ISSHOW", "hide");
            } else {
                s.put("POS_ISSHOW", "show");
            }
        }

        a.owner.refreshItem(w);
    }
}
