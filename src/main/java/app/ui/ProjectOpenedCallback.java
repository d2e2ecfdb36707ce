package app.ui;

import com.solrifen.a3dmappro.aMain;

import app.files.DatabaseHolder;
import app.scene.Scene;
import app.tasks.UndoManager;
import tasks.GlViewTask;
import tasks.SceneRenderer;

/**
 * Runs after ProjectMenu.openProject has loaded a project and baked its textures: the project
 * becomes the current scene, as aMain.loadProject does, and is remembered as the last project
 * (parameter 82). mode is the flag openProject was called with.
 */
public final class ProjectOpenedCallback implements Runnable {
    public final aMain app;
    public final Scene scene;
    public final boolean mode;
    public final String projectFile;

    public ProjectOpenedCallback(aMain app, Scene scene, boolean mode, String projectFile) {
        this.app = app;
        this.scene = scene;
        this.mode = mode;
        this.projectFile = projectFile;
    }

    @Override
    public final void run() {
        UndoManager.clearHistory();
        Scene.instance = scene;
        scene.updateIds();
        aMain.applyScene(scene);
        app.glView.setWorktableSetting(scene);
        SceneRenderer.resetPending = true;
        DatabaseHolder.setParamString(82, projectFile);
        app.runOnUiThread(new GlViewTask(app, 0));
    }
}
