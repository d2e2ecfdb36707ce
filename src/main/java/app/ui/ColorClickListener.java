/*
 * Opens an RGB dialog on the colour array of the bone shown in a mesh list row, then asks the
 * owner to refresh that row by its index.
 */
package app.ui;

import android.view.View;
import app.gltf.mesh.Bone;

public final class ColorClickListener implements View.OnClickListener {
    public final MeshListAdapter owner;
    /**
     * Row position passed to refreshItem once the dialog call returns.
     */
    public final int index;
    public final Bone color;

    public ColorClickListener(MeshListAdapter owner, int index, Bone color) {
        this.owner = owner;
        this.index = index;
        this.color = color;
    }

    @Override
    public final void onClick(View v) {
        MeshListAdapter adapter = this.owner;
        int i = this.index;
        Bone bone = this.color;
        // The dialog edits the bone's own rgb array, not a copy.
        float[] rgbArr = bone.rgb;
        AppDialogs.showRgbDialog(adapter.owner.host.activity, rgbArr, 0, -1.0f, new float[]{0.0f, 0.0f, 0.0f}, null);
        adapter.owner.refreshItem(i);
    }
}
