/*
 * Pivot mode layered on another MeshEditor: sharing its scene and target, it can reset axes of
 * that editor's objects, place the target at a bounds point chosen by view, and shift it along one
 * axis. In render mode 3 picks go to the source's applyMode and these moves are ignored.
 */
package app.mesh2;

import com.solrifen.a3dmappro.aMain;

import app.geometry.GeometryUtils;
import app.scene.ActorUnit;
import app.scene.Face;
import app.scene.ObjectGroup;
import app.scene.SceneObject;
import app.scene.SceneObject2;

import app.tasks.MeshEditOps;

import tasks.ObjectSettingView;

// =====================================================================
//
//  PivotMoveTool --- режим переопределения оси объекта в сцене
//
// =====================================================================
public final class PivotMoveTool extends MeshEditor {

	public final MeshEditor source;

	public PivotMoveTool(aMain ctx, MeshEditor source) {
		super(ctx);
		scene = source.scene;

		this.source = source;
		this.activeTarget = source.activeTarget;
	}

	@Override
	public final boolean buildScene() {
		return false;
	}

	// ----- Кнопка/реакция на оси ----

	@Override
	public final void onPick(int viewIndex, int buttonIndex) {
		if (source == null)
			return;
		if (source.selectedVertices == null)
			return;

		if (buttonIndex > -1) {
			// Сброс центра объектов
			for (SceneObject2 obj : source.shells) {
				ActorUnit unit = obj.renderer;
				if (unit != null) {
					SceneObject.fillAxis(scene, unit, viewIndex);
				}
				ObjectGroup group = obj.group;
				if (group != null) {
					SceneObject.fillAxis(scene, group, viewIndex);
				}
				SceneObject.fillAxis(scene, obj, viewIndex);
				for (Face face : obj.faces) {
					SceneObject.fillAxis(scene, face, viewIndex);
				}
			}

			GeometryUtils.logError("All Pivot reset. Ok");
		}

		if (ObjectSettingView.renderTick == 3) {
			source.applyMode(viewIndex);

		} else {
			source.activeTarget = source.defaultTarget;
			activeTarget = source.activeTarget;

			// bounds holds at least nine floats, read below as three x, y, z triples: view 3 takes
			// the first with step size -1, view 2 the second and view 1 the third with step 1; any
			// other view leaves position and step size unchanged.
			float[] bounds = MeshEditOps.computeBounds(source.selectedVertices);
			source.syncTransform(bounds);

			// Ставим опорную точку в точку габаритов, выбранную по виду
			if (viewIndex == 3) {
				source.activeTarget.position[0] = bounds[0];
				source.activeTarget.position[1] = bounds[1];
				source.activeTarget.position[2] = bounds[2];
				source.setStepSize(-1);

			} else if (viewIndex == 2) {
				source.activeTarget.position[0] = bounds[3];
				source.activeTarget.position[1] = bounds[4];
				source.activeTarget.position[2] = bounds[5];
				source.setStepSize(1);

			} else if (viewIndex == 1) {
				source.activeTarget.position[0] = bounds[6];
				source.activeTarget.position[1] = bounds[7];
				source.activeTarget.position[2] = bounds[8];
				source.setStepSize(1);

			}

			source.refreshReadout();
		}
	}

	@Override
	public final void moveAxisBy(int axis, float delta) {
		if (ObjectSettingView.renderTick == 3)
			return;
		// activeTarget was copied from the source's target, so this edits the same object the
		// source editor targets.
		activeTarget.position[axis] += delta;
		reportPosition();
	}

	@Override
	public final void moveAxisStep(int axis, float delta) {
		if (ObjectSettingView.renderTick == 3)
			return;
		activeTarget.position[axis] += delta;
		reportPosition();
	}

	@Override
	public final void nudge(int axis, float delta, int dir) {
		if (ObjectSettingView.renderTick == 3)
			return;

		// dir > 0 --- смещение, иначе --- абсолютное значение
		if (dir > 0) {
			activeTarget.position[axis] += delta;
		} else {
			// For example delta 2.5 with dir 0 sets the axis to 2.5, while dir 1 adds 2.5 to it.
			activeTarget.position[axis] = delta;
		}
		reportPosition();
	}

}
