/*
 * Runnable whose kind selects the work on target: 0 forwards to ObjImporter.updateProgress, 1
 * rescales the FaceEditor's selected items, and any other kind passes target to d_2.e.
 */
package app.ui;

import app.scene.Scene;

import java.util.Objects;

public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                WeaponsFragment.ObjImporter.updateProgress((WeaponsFragment.ObjImporter) target);
                return;
            case 1:
                FaceEditor editor = (FaceEditor) target;
                int selected = FaceEditor.editMode;
                Objects.requireNonNull(editor);

                float scale = FaceEditor.transformValues[1];
                // A scale within 1.0E-4 of zero, for example 0.00005, is skipped. In that case
                // scaleItems never gets a near-zero factor and scaleFactor keeps the last applied
                // value for the next call.
                if (!(Math.abs(scale) < 1.0E-4F)) {
                    FaceEditor.scaleItems(scale, editor.selectedItems, Scene.instance, editor.scaleFactor);
                    editor.scaleFactor = scale;
                }

                return;
            default:
                com.yandex.mobile.ads.banner.d_2.e((com.yandex.mobile.ads.banner.d_2) target);
        }
    }
}
