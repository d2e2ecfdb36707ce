/*
 * Pivot editor working on groups: selected objects and their face vertices are collected, regions
 * become each distinct group plus every ungrouped object, and a group shared by all grouped
 * objects becomes the target. The constructor runs onReset before onSelectionChanged.
 */
package app.mesh2;

import com.solrifen.a3dmappro.aMain;

import java.util.ArrayList;

import app.files.SoundManager;
import app.scene.Face;
import app.scene.ObjectGroup;
import app.scene.Scene;
import app.scene.SceneObject;
import app.scene.SceneObject2;
import app.scene.Vertex;

import app.tasks.MeshEditOps;

import tasks.ObjectSettingView;

public final class PivotGroupTool extends MeshEditor {

	public PivotGroupTool(aMain ctx) {
		super(ctx);
		scene = Scene.instance;

		SoundManager.playSound(8);

		// Все выделенные сцен-объекты
		shells = MeshEditOps.getSelectedWithFaces(scene);

		// Все вершины всех выделенных объектов
		ArrayList<Vertex> allVertices = new ArrayList<>();
		for (SceneObject2 obj : shells) {
			for (Face face : obj.faces) {
				for (Vertex dot : face.dots) {
					allVertices.add(dot);
				}
			}
		}
		selectedVertices = allVertices;

		onReset();
		onSelectionChanged();
		selectMode(ObjectSettingView.renderTick);
	}

	@Override
	public final void onSelectionChanged() {
		ObjectGroup singleGroup = null;
		boolean allSame = true;

		for (SceneObject2 obj : shells) {
			// Ungrouped objects are skipped, so objects A and C in group G plus an ungrouped B
			// still target G.
			ObjectGroup g = obj.group;
			if (g == null)
				continue;
			if (singleGroup == null) {
				singleGroup = g;
			} else if (g != singleGroup) {
				allSame = false;
				break;
			}
		}

		// When no object is grouped or the groups differ, the fallbacks below apply; differing
		// groups imply at least two shells, so they end in null.
		if (allSame && singleGroup != null) {
			setActiveTarget(singleGroup);
		} else if (shells.size() == 1) {
			setActiveTarget(shells.get(0));
		} else {
			setActiveTarget(null);
		}
	}

	@Override
	public final void onReset() {
		selectedRegions.clear();

		ArrayList<SceneObject2> source = this.shells;
		ArrayList<SceneObject> result = new ArrayList<>();

		// Новая метка прохода: каждая группа попадает в список один раз
		++aMain.saveKey;

		for (SceneObject2 obj : source) {
			SceneObject g = obj.group;
			if (g != null) {
				if (g.index != aMain.saveKey) {
					// The group's index field is overwritten with the stamp; e.g. three objects,
					// two in group G and one ungrouped, give regions [G, the ungrouped one].
					g.index = aMain.saveKey;
					result.add(g);
				}
			} else {
				result.add(obj);
			}
		}

		selectedRegions = result;
	}
}
