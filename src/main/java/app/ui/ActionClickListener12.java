/*
 * Handles a button click by kind, using a target object of a matching type: kind 0 dismisses a
 * Dialog, 1 imports a bundled raw resource into a WeaponsFragment as an example model, 2 adds
 * example -6 through a ListController, and any other kind resets the pan, zoom and canvas size of
 * a UvSelectScreen and then rescales it. The cast happens on each click, so a target that does not
 * match kind throws ClassCastException only when the button is pressed.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import app.files.FileUtils;
import app.files.SoundManager;

import com.solrifen.a3dmappro.R;

/**
 * One listener class for several buttons. kind fixes the target type: 0 Dialog, 1 WeaponsFragment,
 * 2 ListController, any other UvSelectScreen.
 */
public final class ActionClickListener12 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ActionClickListener12(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((Dialog) target).dismiss();
                return;
            case 1:
                WeaponsFragment weaponsFragment = (WeaponsFragment) target;
                // lastIndex is set before the read, so it stays 1 even when the read fails and the
                // click returns early.
                weaponsFragment.lastIndex = 1;

                String data;
                try {
                    // Any exception from the read is printed, and the click ends without touching
                    // loaded or parsing anything.
                    data = FileUtils.readRawResource(weaponsFragment.host.mainActivity, R.raw.alpina2);

                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }

                // A null or empty resource leaves loaded unchanged and parses nothing.
                if (data != null && data.length() > 0) {

                    weaponsFragment.loaded = true;
                    // ObjImporter is an inner class, so it is built on this fragment instance and
                    // works on its state; the parse runs under the name "Example1".
                    WeaponsFragment.ObjImporter parser = weaponsFragment.new ObjImporter(data.toCharArray());
                    parser.parse("Example1");

                }
                return;
            case 2:
                ((ListController) target).addExample(-6);
                return;
            default:
                UvSelectScreen uvCropScreen = (UvSelectScreen) target;
                // The crop buttons are hidden only when they are showing; otherwise they keep
                // their current visibility.
                if (uvCropScreen.cropButton.getVisibility() == View.VISIBLE) {
                    uvCropScreen.setCropButtonsVisibility(View.INVISIBLE);
                }
                SoundManager.playSound(8);
                // With a target set, the pan offsets, drag type and zoom (8) are reset, and the
                // canvas becomes 10 by 10. Without a target, only the canvas becomes 1 by 1. Both
                // branches clear the first normal and colour entries of the two transforms.
                if (ModelScreen.isTargetSet()) {
                    uvCropScreen.dragDelta[0] = 0;
                    UvSelectScreen.panOffset[0] = 0;
                    uvCropScreen.dragDelta[1] = 0;
                    UvSelectScreen.panOffset[1] = 0;
                    UvSelectScreen.dragType = 0;

                    UvSelectScreen.zoom = 8.0f;
                    UvSelectScreen.canvasSize[1] = 10.0f;
                    UvSelectScreen.canvasSize[0] = 10.0f;

                    uvCropScreen.rotationTransform.normals[0] = 0.0f;
                    uvCropScreen.rotationTransform.colors[0] = 0.0f;

                    uvCropScreen.xTransform.normals[0] = 0.0f;
                    uvCropScreen.xTransform.colors[0] = 0.0f;
                } else {
                    UvSelectScreen.canvasSize[1] = 1.0f;
                    UvSelectScreen.canvasSize[0] = 1.0f;
                    uvCropScreen.rotationTransform.normals[0] = 0.0f;
                    uvCropScreen.rotationTransform.colors[0] = 0.0f;
                    uvCropScreen.xTransform.normals[0] = 0.0f;
                    uvCropScreen.xTransform.colors[0] = 0.0f;
                }


                // changeScale runs after either branch, so it sees the canvas size that was just
                // written.
                uvCropScreen.changeScale(false);
                return;
        }
    }
}
