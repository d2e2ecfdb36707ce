/*
 * Pivot editor over every selected object that has faces: the constructor collects the objects and
 * their face vertices, makes the objects the regions, picks a target and enters the current render
 * mode.
 */
package app.mesh2;

import com.solrifen.a3dmappro.aMain;

import java.util.ArrayList;

import app.files.SoundManager;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.scene.Vertex;

import app.tasks.MeshEditOps;

import tasks.ObjectSettingView;

public final class PivotAllTool extends MeshEditor {

	public PivotAllTool(aMain ctx) {
		super(ctx);
		scene = Scene.instance;

		SoundManager.playSound(8);

		// Все выделенные сцен-объекты
		shells = MeshEditOps.getSelectedWithFaces(scene);

		// Все вершины всех выделенных объектов
		ArrayList<Vertex> allVertices = new ArrayList<>();
		for (SceneObject2 obj : shells) {
			for (Face face : obj.faces) {
				// Not deduplicated: a vertex listed by several faces is added once per face.
				for (Vertex dot : face.dots) {
					allVertices.add(dot);
				}
			}
		}
		selectedVertices = allVertices;

		selectedRegions.clear();
		selectedRegions.addAll(shells);

		onSelectionChanged();
		selectMode(ObjectSettingView.renderTick);
	}

	@Override
	public final void onSelectionChanged() {
		// Only a lone selected object becomes the target; with zero or several, the target is
		// null.
		if (shells.size() == 1) {
			setActiveTarget(shells.get(0));
		} else {
			setActiveTarget(null);
		}
	}

	@Override
	public final void onReset() {
		selectedRegions.clear();
		selectedRegions.addAll(shells);
	}
}
