/*
 * Shared runnables picked by kind: ON_CENTER updates the lighting of the global Scene, ON_CLEAR
 * rebuilds its triangle lines, and ON_REFRESH does nothing.
 */
package app.tasks;

import app.scene.Scene;
import app.ui.FaceEditor;

public final class StaticTask implements Runnable {
    public static final StaticTask ON_CENTER = new StaticTask(0),
            ON_CLEAR = new StaticTask(1), ON_REFRESH = new StaticTask(2);
    public final int kind;

    @Override
    public final void run() {
        switch (kind) {

            case 0:
                Scene.instance.updateLighting();
                return;

            case 1:
                int z = FaceEditor.editMode;
                FaceNormalRenderer.buildTriangleLines(Scene.instance);
                return;

            case 2:

                return;
        }
    }

    /**
     * Kinds other than 0, 1 and 2 also do nothing, since no case matches them.
     */
    public StaticTask(int kind) {
        this.kind = kind;
    }
}
