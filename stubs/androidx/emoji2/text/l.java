// Stand-in for an androidx.emoji2 name under which R8 placed one of the app's own kind-switch Runnables.
package androidx.emoji2.text;

import app.scene.Scene;
import app.ui.FaceEditor;
import tasks.ObjectSettingView;

public final class l implements Runnable {
    public final Object target;
    public final int kind;

    public l(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                // Preparing the play scene failed: back to the main state with the error sound.
                ((ObjectSettingView.Placeholder) target).outer.mainActivity.renderer.showErrorAndReset();
                return;
            default:
                // FaceEditor's move drag changed transformValues[0]: the shells move by the part
                // not yet applied, which baseOffset keeps (loadSelection resets it to 0). In
                // extrude mode (3) the drag's first step extrudes the faces instead, and the rest
                // of the drag moves the new caps. layoutReady marks the extrusion until the next
                // press (ModelLoadTask) clears it, so each drag extrudes once.
                FaceEditor editor = (FaceEditor) target;
                float value = FaceEditor.transformValues[0];
                if (FaceEditor.editMode == 3 && !editor.layoutReady) {
                    editor.extrudeFaces(value - editor.baseOffset);
                    editor.loadSelection();
                    editor.layoutReady = true;
                } else {
                    FaceEditor.translateShells(value - editor.baseOffset, editor.selectedItems, Scene.instance);
                }
                editor.baseOffset = value;
        }
    }
}
