/*
 * Pivot editor over renderer units: the selected objects and their face vertices are collected,
 * regions come from ActorUnit.collectUnits over those objects, and the target is a unit shared by
 * all objects that have one.
 */
package app.mesh2;

import com.solrifen.a3dmappro.aMain;

import java.util.ArrayList;

import app.files.SoundManager;
import app.scene.ActorUnit;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.scene.Vertex;

import app.tasks.MeshEditOps;

import tasks.ObjectSettingView;

public final class PivotPointTool extends MeshEditor {

	public PivotPointTool(aMain ctx) {
		super(ctx);
		scene = Scene.instance;

		SoundManager.playSound(8);

		// Все выделенные сцен-объекты
		shells = MeshEditOps.getSelectedWithFaces(scene);

		// Все вершины всех выделенных моделей
		ArrayList<Vertex> allVertices = new ArrayList<>();
		for (SceneObject2 obj : shells) {
			for (Face face : obj.faces) {
				for (Vertex dot : face.dots) {
					allVertices.add(dot);
				}
			}
		}
		selectedVertices = allVertices;

		selectedRegions.clear();
		// The list cleared above is then replaced, so the regions are exactly what collectUnits
		// returns.
		selectedRegions = ActorUnit.collectUnits(shells);

		onSelectionChanged();
		selectMode(ObjectSettingView.renderTick);
	}

	/**
	 * Если все объекты в одном юните --- целимся в юнит. Иначе --- в один
	 * выбранный объект...
	 */
	@Override
	public final void onSelectionChanged() {
		ActorUnit singleUnit = null;
		boolean allSame = true;

		for (SceneObject2 obj : shells) {
			ActorUnit unit = obj.renderer;
			// Objects without a unit are skipped, so a mix of unit U and unitless objects still
			// targets U; two different units fall through to null, since they need two shells.
			if (unit == null)
				continue;
			if (singleUnit == null) {
				singleUnit = unit;
			} else if (unit != singleUnit) {
				allSame = false;
				break;
			}
		}

		if (allSame && singleUnit != null) {
			setActiveTarget(singleUnit);
		} else if (shells.size() == 1) {
			setActiveTarget(shells.get(0));
		} else {
			setActiveTarget(null);
		}
	}

	@Override
	public final void onReset() {
		selectedRegions.clear();
		selectedRegions = ActorUnit.collectUnits(shells);
	}
}
