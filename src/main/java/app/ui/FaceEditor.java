/*
 * Runs the face-editing touch mode: it turns the selected faces into MeshData shells and applies
 * extrude, move, scale and normal flipping to them, and it also drives the editor's button panel.
 * show inflates the layout, wires the listeners and calls setEditMode, which resets the transform
 * and rebuilds the selection through loadSelection. loadSelection gives each shell its face, its
 * normal and a pivot from the face bounds, and stores the objects linked to the faces on the first
 * shell only. The geometry operations move linked vertices, then call applyCut on that first shell
 * and FaceNormalRenderer.prepareBuffers to refresh normals and render data. The static editMode,
 * cutValues and transformValues are shared with the drag listeners and survive from one instance
 * to the next.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;

import app.files.FaceSnapper;
import app.files.Scalar;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.geometry.Vec3;
import app.listeners.DeleteClickListener;
import app.listeners.DispatchClickListener;
import app.listeners.RenameClickListener;
import app.listeners.ShareClickListener;
import app.mesh.MeshBuffers;
import app.mesh.RenderState;
import app.mesh.SceneMesh;
import app.mesh.VertexData;
import app.mesh3.ViewHelper;
import app.render.CornerFrame;
import app.render.MeshData;
import app.render.TsPacketHandler;
import app.scene.Face;
import app.scene.FacePair;
import app.scene.PickRay;
import app.scene.Plane;
import app.scene.Scene;
import app.scene.SceneObject;
import app.scene.SceneObject2;
import app.scene.Vertex;
import app.scene.VertexSet;
import app.tasks.FaceNormalRenderer;
import app.tasks.UndoManager;
import app.tasks.MeshEditOps;
import app.tasks.StaticTask;
import app.tasks.EditMode;
import app.values.ValueCallback;
import tasks.ListTask;
import tasks.MiscActionTask;
import tasks.ModeComparator;
import tasks.ModelLoadTask;
import tasks.SceneRenderer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;

public final class FaceEditor extends SelectionMode {

	/**
	 * Static, so a new editor reopens in the last mode. setEditMode reads 0 to 5 as move, scale,
	 * inset, extrude, cut and equal cut.
	 */
	public static int editMode = 2;
	/**
	 * Re-entry guard for scaleItems. It is set for the length of one scale pass and cleared after
	 * the catch.
	 */
	public static boolean running = false;
	/**
	 * Index 4 is the cut value: onScroll writes it in mode 4 and updateCutValueLabel shows it.
	 */
	public static float[] cutValues = {0.0f, 1.0f, 17.8f, 0.0f, 0.0f, 0};
	/**
	 * Cloned once at class load, so it starts with the same numbers but is a separate array. Index
	 * 0 is the move distance, 1 the scale, and 2 the inset distance used by buildCutPlanes and
	 * updateInsetLimit; resetTransform zeroes 0 and 3 and sets 1 back to 1.
	 */
	public static float[] transformValues = cutValues.clone();
	/**
	 * Reset to zero by every loadSelection.
	 */
	public float baseOffset;
	/**
	 * Null until show inflates the layout; the callbacks, loadSelection and setEditMode all
	 * dereference it.
	 */
	public View rootView = null;
	/**
	 * Mirrors transformValues[1]; scaleCallback and loadSelection write both together.
	 */
	public float scaleFactor = 1.0f;
	public float lastAngle;
	/**
	 * One shell per selected face, built by loadSelection. Only the first shell carries childList,
	 * which applyCut reads.
	 */
	public ArrayList<MeshData> selectedItems;
	/**
	 * Drag callback for the scale button. The label shows the value cut to one decimal, while the
	 * stored values keep it in full.
	 */
	public ValueCallback scaleCallback = new ValueCallback() {

		@Override
		public final void onValueChanged(Scalar value) {
			float v = value.value;
			((Button)rootView.findViewById(R.id.btn_x_scale)).setText("" + GeometryUtils.truncate1(v));
			transformValues[1] = v;
			scaleFactor = v;
		}

	};
	/**
	 * Drag callback for the move button; it stores the value at transformValues[0] and does not
	 * touch scaleFactor.
	 */
	public ValueCallback moveCallback = new ValueCallback() {

		@Override
		public final void onValueChanged(Scalar value) {
			float v = value.value;
			((Button)rootView.findViewById(R.id.btn_x_move)).setText("" + GeometryUtils.truncate1(v));
			transformValues[0] = v;
		}

	};
	public boolean layoutReady = false;

	public FaceEditor(ModelScreen context) {
		super(context);
		// Starts empty; loadSelection replaces the whole list rather than adding to it.
		selectedItems = new ArrayList<MeshData>();
	}

	/**
	 * Builds an inset offset in uv space at the corner vertices[topRef]. The edges to bottomRef
	 * and leftRef are taken in xy. If their directions agree to a dot above 0.999 (about 2.6
	 * degrees), the corner is treated as straight: the vector to rightRef is used with half its
	 * length. Otherwise the two edges are weighted by frame.dirA and frame.dirB and summed, and
	 * the length comes from computeAngleMetric. The result is normalised and scaled by that length
	 * times frame.ratio.
	 */
	public static double[] computeInsetVector(ArrayList<Vertex> vertices, int topRef, int bottomRef, int leftRef, int rightRef, CornerFrame frame) {
		double[] scratch = new double[3];
		double[] balanced = new double[3];
		double[] result = new double[7];

		float[] apex = vertices.get(topRef).uv;
		float[] top = vertices.get(bottomRef).uv;
		float[] left = vertices.get(leftRef).uv;
		GeometryUtils.subtractToDoubleXY(top, apex, scratch);
		GeometryUtils.subtractToDoubleXY(left, apex, balanced);

		double factor;
		// Both edges are normalised copies here, so scratch and balanced keep their real lengths
		// for the weighted sum below.
		if (Vec3.dot(Vec3.normalizedCopyDoubles(scratch), Vec3.normalizedCopyDoubles(balanced)) > 0.999d) {
			float[] right = vertices.get(rightRef).uv;
			GeometryUtils.subtractToDoubleXY(new float[]{right[0], right[1], 0.0f}, apex, result);
			factor = Vec3.length(result) / 2.0d;
		} else {
			double[] scaledA = Vec3.scaled(scratch, frame.dirA);
			double[] scaledB = Vec3.scaled(balanced, frame.dirB);
			result[0] = scaledA[0] + scaledB[0];
			result[1] = scaledA[1] + scaledB[1];
			result[2] = scaledA[2] + scaledB[2];
			// A zero z is appended because the uv arrays give only x and y for the apex.
			factor = computeAngleMetric(new float[]{apex[0], apex[1], 0.0f}, scratch, balanced);
		}

		double finalScalar = factor * frame.ratio;
		Vec3.normalizeDoubles(result);
		Vec3.scaleDoubles(result, finalScalar);
		return result;
	}

	/**
	 * Returns, for each corner of a face, a CornerFrame and a point moved inward along the corner
	 * bisector. A six-dot face uses corners 0, 2, 1 and 4, and a triangle uses 0, 2 and 1; any
	 * other dot count gives empty arrays. The factor 0.707 cancels the 1/sin of a right angle's
	 * half-angle. For example, an inset of 1 on a square corner gives dot 0.7071 and factor 1.414
	 * in computeBisector, so the corner moves 0.707 × 1.414 ≈ 1.0 along the diagonal.
	 */
	public static TsPacketHandler buildCutPlanes(ArrayList<Vertex> vertices) {
		float scale = 0.707f * transformValues[2];
		double[] sideA = new double[4];
		double[] sideB = new double[4];
		CornerFrame[] frames;
		float[][] centers;
		int cornerIdx = 0;
		if (vertices.size() == 6) {
			centers = new float[4][];
			frames = new CornerFrame[4];
			GeometryUtils.subtractToDouble(vertices.get(4).position, vertices.get(0).position, sideA);
			GeometryUtils.subtractToDouble(vertices.get(1).position, vertices.get(0).position, sideB);
			// Java evaluates arguments left to right, so the clones are taken before
			// computeBisector normalises sideA and sideB in place. The frame therefore keeps the
			// full-length edges.
			frames[cornerIdx] = new CornerFrame(sideA.clone(), sideB.clone(), computeBisector(sideA, sideB, (double)scale), vertices.get(cornerIdx).position);
			// The float position plus the scaled bisector gives the inset corner point. sideA and
			// sideB are overwritten for each corner, so only the clones survive.
			centers[cornerIdx] = Vec3.addDoubles(vertices.get(cornerIdx).position, frames[cornerIdx].bisector);
			cornerIdx++;
			GeometryUtils.subtractToDouble(vertices.get(4).position, vertices.get(2).position, sideA);
			GeometryUtils.subtractToDouble(vertices.get(1).position, vertices.get(2).position, sideB);
			frames[cornerIdx] = new CornerFrame(sideA.clone(), sideB.clone(), computeBisector(sideA, sideB, (double)scale), vertices.get(2).position);
			centers[cornerIdx] = Vec3.addDoubles(vertices.get(2).position, frames[cornerIdx].bisector);
			cornerIdx++;
			GeometryUtils.subtractToDouble(vertices.get(0).position, vertices.get(1).position, sideA);
			GeometryUtils.subtractToDouble(vertices.get(2).position, vertices.get(1).position, sideB);
			frames[cornerIdx] = new CornerFrame(sideA.clone(), sideB.clone(), computeBisector(sideA, sideB, (double)scale), vertices.get(1).position);
			centers[cornerIdx] = Vec3.addDoubles(vertices.get(1).position, frames[cornerIdx].bisector);
			cornerIdx++;
			GeometryUtils.subtractToDouble(vertices.get(0).position, vertices.get(4).position, sideA);
			GeometryUtils.subtractToDouble(vertices.get(2).position, vertices.get(4).position, sideB);
			frames[cornerIdx] = new CornerFrame(sideA.clone(), sideB.clone(), computeBisector(sideA, sideB, (double)scale), vertices.get(4).position);
			centers[cornerIdx] = Vec3.addDoubles(vertices.get(4).position, frames[cornerIdx].bisector);
		} else if (vertices.size() == 3) {
			centers = new float[3][];
			frames = new CornerFrame[3];
			GeometryUtils.subtractToDouble(vertices.get(1).position, vertices.get(0).position, sideA);
			GeometryUtils.subtractToDouble(vertices.get(2).position, vertices.get(0).position, sideB);
			frames[cornerIdx] = new CornerFrame(sideA.clone(), sideB.clone(), computeBisector(sideA, sideB, (double)scale), vertices.get(0).position);
			centers[cornerIdx] = Vec3.addDoubles(vertices.get(0).position, frames[cornerIdx].bisector);
			cornerIdx++;
			GeometryUtils.subtractToDouble(vertices.get(0).position, vertices.get(2).position, sideA);
			GeometryUtils.subtractToDouble(vertices.get(1).position, vertices.get(2).position, sideB);
			frames[cornerIdx] = new CornerFrame(sideA.clone(), sideB.clone(), computeBisector(sideA, sideB, (double)scale), vertices.get(2).position);
			centers[cornerIdx] = Vec3.addDoubles(vertices.get(2).position, frames[cornerIdx].bisector);
			cornerIdx++;
			GeometryUtils.subtractToDouble(vertices.get(0).position, vertices.get(1).position, sideA);
			GeometryUtils.subtractToDouble(vertices.get(2).position, vertices.get(1).position, sideB);
			frames[cornerIdx] = new CornerFrame(sideA.clone(), sideB.clone(), computeBisector(sideA, sideB, (double)scale), vertices.get(1).position);
			centers[cornerIdx] = Vec3.addDoubles(vertices.get(1).position, frames[cornerIdx].bisector);
		} else {
			centers = new float[0][];
			frames = new CornerFrame[0];
		}

		TsPacketHandler packet = new TsPacketHandler();
		packet.target = centers;
		packet.owner = frames;
		return packet;
	}

	/**
	 * Moves every vertex linked to each shell's dots by -delta along that shell's normal, and then
	 * moves the face itself. Each shell gets its own mark, counting down from the time value, so a
	 * vertex reached through several dots moves once per shell. A vertex shared by two shells
	 * moves once for each. An empty list makes shells.get(0) throw IndexOutOfBoundsException,
	 * which is caught, so prepareBuffers is skipped.
	 */
	public static void translateShells(float delta, ArrayList<MeshData> shells, Scene scene) {
		try {
			// Marks are only compared for equality, so the cast's overflow does not matter.
			int iteration = (int) System.currentTimeMillis();
			for (MeshData shell : shells) {
				--iteration;
				for (Vertex anchor : shell.owner.dots) {
					for (Vertex neighbor : anchor.links) {
						if (neighbor.mark == iteration) {
							continue;
						}
						neighbor.mark = iteration;
						Vec3.addScaled(neighbor.position, shell.normal, -delta);
						// The position array has already changed in place; setPosition passes it
						// on through the vertex.
						Vertex.setPosition(neighbor, neighbor.position);
					}
				}
				shell.owner.translate(shell.normal, -delta);
			}
			// Only the first shell holds childList from loadSelection, so normals are refreshed
			// through it for the whole selection.
			applyCut(shells.get(0));
			FaceNormalRenderer.prepareBuffers(scene);
		} catch (NullPointerException error) {
			error.printStackTrace();
		} catch (IndexOutOfBoundsException error) {
			error.printStackTrace();
		}
	}

	/**
	 * Rescales the selection about each shell's pivot, shell.scratch. unscaleShells first divides
	 * by snapValue, the previously applied scale, and then every linked vertex is multiplied by
	 * multiplier. For example, with a previous scale of 2 and a new scale of 3, a point 1 from the
	 * pivot goes to 0.5 and then to 1.5.
	 */
	public static void scaleItems(float multiplier, ArrayList<MeshData> shells, Scene scene, float snapValue) {
		try {
			if (running == true) {
				return;
			}
			running = true;
			unscaleShells(shells, snapValue);
			int iteration = (int) System.currentTimeMillis();
			for (MeshData shell : shells) {
				// Each shell records its own mark in count so the second pass can find the
				// vertices it touched.
				shell.count = --iteration;
				for (Vertex anchor : shell.owner.dots) {
					for (Vertex neighbor : anchor.links) {
						if (neighbor.mark == iteration) {
							continue;
						}
						neighbor.mark = iteration;
						Vec3.subtractAssign(neighbor.position, shell.scratch);
						Vec3.scale(neighbor.position, multiplier);
						Vec3.addAssign(neighbor.position, shell.scratch);
					}
				}
			}
			// A vertex shared by two shells ends with the later shell's mark, so this pass calls
			// setPosition on it exactly once, under that shell.
			for (MeshData shell : shells) {
				for (Vertex anchor : shell.owner.dots) {
					for (Vertex neighbor : anchor.links) {
						if (neighbor.mark != shell.count) {
							continue;
						}
						Vertex.setPosition(neighbor, neighbor.position);
					}
				}
			}
			if (shells.size() > 0) {
				applyCut(shells.get(0));
			}
			FaceNormalRenderer.prepareBuffers(scene);
		} catch (NullPointerException error) {
			error.printStackTrace();
		}
		running = false;
	}

	/**
	 * Undoes a uniform scale about each shell's pivot. Shells, dots and links are walked backward,
	 * and the marks start 100000 below the time value so they differ from the ones scaleItems
	 * takes in the same millisecond. Float division means a scaleValue of 0 sends positions to
	 * infinity or NaN instead of throwing.
	 */
	public static void unscaleShells(ArrayList<MeshData> shells, float scaleValue) {
		try {
			int iteration = (int) System.currentTimeMillis() - 100000;
			for (int shellIdx = shells.size() - 1; shellIdx >= 0; --shellIdx) {
				MeshData shell = shells.get(shellIdx);
				--iteration;
				ArrayList<Vertex> vertices = shell.owner.dots;
				for (int vIdx = vertices.size() - 1; vIdx >= 0; --vIdx) {
					ArrayList<Vertex> neighbors = vertices.get(vIdx).links;
					for (int nIdx = neighbors.size() - 1; nIdx >= 0; --nIdx) {
						Vertex vertex = neighbors.get(nIdx);
						if (vertex.mark == iteration) {
							continue;
						}
						vertex.mark = iteration;
						Vec3.subtractAssign(vertex.position, shell.scratch);
						float[] pos = vertex.position;
						pos[0] /= scaleValue;
						pos[1] /= scaleValue;
						pos[2] /= scaleValue;
						Vec3.addAssign(pos, shell.scratch);
					}
				}
			}
		} catch (NullPointerException error) {
			error.printStackTrace();
		}
	}

	/**
	 * Writes a quad as two triangles that share a diagonal: dots 0-1-2 are top-right-bottom and
	 * dots 3-4-5 are bottom-left-top. A triangle first goes through relaxDots; after that, all six
	 * indices must exist or get throws. The arrays are cloned so the six dots never share storage
	 * with the arguments or with each other.
	 */
	public static void setPositions(Face face, float[] top, float[] left, float[] right, float[] bottom) {
		if (face.dots.size() == 3) {
			face.relaxDots();
		}
		face.dots.get(0).position = top.clone();
		face.dots.get(1).position = right.clone();
		face.dots.get(2).position = bottom.clone();
		face.dots.get(3).position = bottom.clone();
		face.dots.get(4).position = left.clone();
		face.dots.get(5).position = top.clone();
	}

	/**
	 * Same six-dot layout as setPositions, applied to uvs.
	 */
	public static void setUvs(Face face, float[] top, float[] left, float[] right, float[] bottom) {
		if (face.dots.size() == 3) {
			face.relaxDots();
		}
		face.dots.get(0).uv = top.clone();
		face.dots.get(1).uv = right.clone();
		face.dots.get(2).uv = bottom.clone();
		face.dots.get(3).uv = bottom.clone();
		face.dots.get(4).uv = left.clone();
		face.dots.get(5).uv = top.clone();
	}

	/**
	 * With a = |v1|, b = |v2| and c = |v1 - v2|, returns sqrt((a+b-c)(a+b+c)·ab)/(a+b). That is
	 * the length of the bisector from the apex of the triangle with sides a and b. For example, a
	 * = b = 1 and c = 1.414 give sqrt(2)/2 = 0.707. The tips are summed as floats, so c has float
	 * precision.
	 */
	public static double computeAngleMetric(float[] origin, double[] v1, double[] v2) {
		float[] tip1 = Vec3.addDoubles(origin, v1);
		float[] tip2 = Vec3.addDoubles(origin, v2);
		float[] diff = Vec3.subtract(tip1, tip2);
		double lenV1 = Vec3.length(v1);
		double lenV2 = Vec3.length(v2);
		float lenDiff = Vec3.length(diff);
		double sum = lenV1 + lenV2;
		return Math.sqrt((sum - lenDiff) * ((sum + lenDiff) * (lenV1 * lenV2))) / sum;
	}

	/**
	 * Normalises v1 and v2 in place, which changes the caller's arrays. result[0..2] becomes the
	 * unit bisector, result[5] the half-angle in degrees, result[4] its 1/sin, and result[6] the
	 * third argument. The vector is then scaled by factor × angle. For a 90-degree corner, dot is
	 * 0.7071, result[5] is 45 and factor is 1.414.
	 */
	public static double[] computeBisector(double[] v1, double[] v2, double angle) {
		double[] result = new double[7];
		Vec3.normalizeDoubles(v1);
		Vec3.normalizeDoubles(v2);
		result[0] = v1[0] + v2[0];
		result[1] = v1[1] + v2[1];
		result[2] = v1[2] + v2[2];
		Vec3.normalizeDoubles(result);
		double dot = Vec3.dot(result, v1);
		result[5] = Math.toDegrees(Math.acos(dot));
		// Parallel edges give a dot of 1 here, so the factor is an infinite double rather than an
		// exception.
		double factor = 1.0d / Math.sqrt(1.0d - dot * dot);
		result[4] = factor;
		result[6] = angle;
		Vec3.scaleDoubles(result, factor * angle);
		return result;
	}

	/**
	 * Extrudes one face from shifted corners. points holds the offsets of dots 0, 2, 1 and, for a
	 * quad, 4, in that order. The first duplicate, with flag true, is the moved cap; it goes to
	 * current. Each other piece joins one original edge to its shifted copy and goes to preview.
	 * All pieces go to pieces. Faces with neither 3 nor 6 dots add nothing.
	 */
	public static void splitFace(Face face, ArrayList pieces, int material, ArrayList current, ArrayList preview, float[][] points) {
		Face item;
		ArrayList<Vertex> vertices = face.dots;
		float[] top = points[0];
		float[] left = points[1];
		float[] bottom = points[2];
		if (vertices.size() == 6) {
			float[] right = points[3];
			item = Face.duplicateFace(face, face.owner, material, true);
			// Keeps the cap's dots in the original order: dot 0 gets points[0], dot 1 gets
			// points[2], dot 2 gets points[1] and dot 4 gets points[3].
			setPositions(item, top, right, bottom, left);
			pieces.add(item);
			current.add(item);
			item = Face.duplicateFace(face, face.owner, material, false);
			setPositions(item, vertices.get(0).position, vertices.get(4).position, top, right);
			pieces.add(item);
			preview.add(item);
			item = Face.duplicateFace(face, face.owner, material, false);
			setPositions(item, bottom, left, vertices.get(1).position, vertices.get(2).position);
			pieces.add(item);
			preview.add(item);
			item = Face.duplicateFace(face, face.owner, material, false);
			setPositions(item, right, vertices.get(4).position, left, vertices.get(2).position);
			pieces.add(item);
			preview.add(item);
			item = Face.duplicateFace(face, face.owner, material, false);
			setPositions(item, vertices.get(0).position, top, vertices.get(1).position, bottom);
			pieces.add(item);
			preview.add(item);
		} else {
			if (vertices.size() != 3) {
				return;
			}
			item = Face.duplicateFace(face, face.owner, material, true);
			Face.setDotCoords(item, top, left, bottom);
			pieces.add(item);
			current.add(item);
			item = Face.duplicateFace(face, face.owner, material, false);
			// The triangle is duplicated, so each side wall is widened with relaxDots before
			// setPositions fills six dots.
			item.relaxDots();
			setPositions(item, vertices.get(0).position, vertices.get(2).position, top, left);
			pieces.add(item);
			preview.add(item);
			item = Face.duplicateFace(face, face.owner, material, false);
			item.relaxDots();
			setPositions(item, vertices.get(1).position, vertices.get(2).position, bottom, left);
			pieces.add(item);
			preview.add(item);
			item = Face.duplicateFace(face, face.owner, material, false);
			item.relaxDots();
			setPositions(item, vertices.get(0).position, vertices.get(1).position, top, bottom);
			pieces.add(item);
			preview.add(item);
		}
	}

	/**
	 * Subtracts the vector plane from each outline corner, which is dots 0, 1, 2 and, for six-dot
	 * faces, 4. For example, with extrudeFaces using normal (0,0,1) and depth 0.5, the cap corners
	 * drop by 0.5 in z. Dots 0 to 2 are read before the size check, so the face needs at least
	 * three dots.
	 */
	public static void splitFaceWithPlane(Face face, ArrayList pieces, int material, ArrayList current, ArrayList preview, float[] plane) {
		ArrayList<Vertex> vertices = face.dots;
		float[] top = Vec3.subtract(vertices.get(0).position, plane);
		float[] bottom = Vec3.subtract(vertices.get(2).position, plane);
		float[] left = Vec3.subtract(vertices.get(1).position, plane);
		float[][] offsets = new float[4][];
		if (vertices.size() == 3) {
			offsets = new float[][]{ top, bottom, left };
		} else if (vertices.size() == 6) {
			float[] right = Vec3.subtract(vertices.get(4).position, plane);
			offsets[0] = top;
			offsets[1] = bottom;
			offsets[2] = left;
			offsets[3] = right;
		}
		splitFace(face, pieces, material, current, preview, offsets);
	}

	/**
	 * The object owning the first child entry chooses the normal mode. When its nameIndex is 1,
	 * group normals are applied to all its faces; otherwise hard normals are applied to the
	 * shell's child list. Both branches then refresh normals.
	 */
	public static void applyCut(MeshData shell) {
		SceneObject2 object = shell.childList.get(0).owner;
		if (object.nameIndex == 1) {
			MeshEditOps.applyNormalsForGroup(object.faces, 1);
			Face.refreshNormals(object.faces);
		} else {
			MeshEditOps.setHardNormals(shell.childList);
			Face.refreshNormals(shell.childList);
		}
	}

	/**
	 * Finds the smallest side among the first three dots of each selected face, capped at 10;
	 * faces with two or fewer dots count as 1. If the inset is more than half that limit, it is
	 * cut to a quarter of it. For example, a smallest side of 2 turns an inset of 1.5 into 0.5,
	 * while 0.8 stays. An empty selection leaves the limit at 1E08, so nothing changes.
	 */
	public final void updateInsetLimit() {
		float limit = 1E08f;
		for (MeshData shell : selectedItems) {
			Face face = shell.owner;
			float size;
			if (face.dots.size() > 2) {
				size = GeometryUtils.min4(Vec3.distance(face.dots.get(0).position, face.dots.get(1).position),
						Vec3.distance(face.dots.get(1).position, face.dots.get(2).position),
						Vec3.distance(face.dots.get(0).position, face.dots.get(2).position), 10.0f);
			} else {
				size = 1.0f;
			}
			if (limit > size) {
				limit = size;
			}
		}
		// keep the inset well inside the smallest selected face
		if (limit / 2.0f < transformValues[2]) {
			transformValues[2] = limit / 4.0f;
			FaceNormalRenderer.prepareBuffers(Scene.instance);
		}
	}

	/**
	 * Builds a new face from 3 or 4 vertices and returns the given face for any other count. Four
	 * vertices give triangles v0-v1-v2 and v2-v3-v0 with matching uvs. Three vertices trim a
	 * six-dot duplicate to three dots. Positions go through setDotCoords and uvs through
	 * setDotPositions, both in vertex order 0, 2, 1.
	 */
	public final Face faceFromVertices(ArrayList<Vertex> vertices, Face face, int material) {
		if (vertices.size() < 3) {
			return face;
		}
		if (vertices.size() > 4) {
			return face;
		}
		float[] first = vertices.get(0).position;
		float[] third = vertices.get(2).position;
		float[] second = vertices.get(1).position;
		float[] firstUv = vertices.get(0).uv;
		float[] thirdUv = vertices.get(2).uv;
		float[] secondUv = vertices.get(1).uv;
		Face item = Face.duplicateFace(face, face.owner, material, false);
		if (vertices.size() == 4) {
			float[] fourth = vertices.get(3).position;
			float[] fourthUv = vertices.get(3).uv;
			setPositions(item, first, fourth, second, third);
			setUvs(item, firstUv, fourthUv, secondUv, thirdUv);
		} else {
			if (item.dots.size() == 6) {
				if (item.dots.size() >= 6) {
					// Removing from the highest index down keeps the lower indices valid.
					item.dots.remove(5);
					item.dots.remove(4);
					item.dots.remove(3);
				}
				if (item.dots.size() >= 6) {
					SoundManager.playSound(5);
				}
			}
			Face.setDotCoords(item, first, third, second);
			Face.setDotPositions(item, firstUv, thirdUv, secondUv);
		}
		return item;
	}

	/**
	 * Extrudes each selected face whose object has nameIndex 0, by depth along its normal.
	 * splitFaceWithPlane creates the cap and the side walls. The change is recorded for undo, the
	 * originals leave their parent and the caps become the selection. The new side faces are then
	 * appended straight into the affected vertex buffers, so the mesh does not need a full
	 * rebuild.
	 */
	public final void extrudeFaces(float depth) {
		Scene scene = Scene.instance;
		if (selectedItems.size() == 0) {
			loadSelection();
		}
		if (selectedItems.size() == 0) {
			return;
		}
		ArrayList<Face> originals = new ArrayList<Face>();
		ArrayList<Face> pieces = new ArrayList<Face>();
		ArrayList<Face> current = new ArrayList<Face>();
		ArrayList<Face> preview = new ArrayList<Face>();
		Random random = new Random();
		for (MeshData shell : selectedItems) {
			if (shell.owner.owner.nameIndex != 0) {
				continue;
			}
			// Each face gets its own random material value, which is passed to every piece
			// duplicated from it.
			int material = random.nextInt();
			float[] offset = GeometryUtils.scaleNew(shell.normal, depth);
			splitFaceWithPlane(shell.owner, pieces, material, current, preview, offset);
			originals.add(shell.owner);
		}
		if (originals.size() != 0 && pieces.size() != 0) {
			MeshEditOps.applyNormalsForGroup(pieces, 2);
			scene.assignIds(preview);
			// The undo entry is recorded before the originals are removed and while pieces still
			// holds every new face.
			UndoManager.pushReplaceFaces(scene, originals, pieces, new FaceEditorCallback(this, 0));
			MeshEditOps.removeFromParent(originals);
			MeshEditOps.selectFaces(scene, current, true, true);
			if (preview.size() != 0) {
				// layer is cleared on every mesh so counts from an earlier extrude don't
				// carry over. Each side face then reserves six vertex slots.
				for (SceneMesh mesh : scene.materials) {
					mesh.layer = 0;
				}
				for (Face face : preview) {
					face.context.layer++;
				}
				// grow each affected vertex buffer to hold the new side faces
				for (MeshBuffers buffers : scene.renderData) {
					SceneMesh mesh = buffers.material;
					int extra = mesh.layer;
					if (extra != 0) {
						int count = buffers.vertexCount;
						int stride = scene.sceneBlock;
						// Sizes are counted in floats, then multiplied by floatSize for bytes. For
						// example, 300 vertices at stride 8 give vertexOffset 2400, and 4 side
						// faces of 6 vertices raise the capacity to 2592 floats. put(old) copies
						// from 0 to the old buffer's limit, which must equal count × stride so new
						// faces start right after it.
						buffers.normalBuffer = ByteBuffer.allocateDirect((extra * 6 * stride + (mesh.vertexOffset = count * stride)) * GeometryUtils.floatSize)
								.order(ByteOrder.nativeOrder()).asFloatBuffer();
						((Buffer) buffers.normalBuffer).position(0);
						// duplicate shares the content but has its own position, so reading it for
						// the copy leaves the live buffer's position untouched.
						FloatBuffer old = buffers.vertices.duplicate();
						((Buffer) old).position(0);
						buffers.normalBuffer.put(old);
					}
				}
				float[] vertexData = new float[scene.sceneBlock];
				for (Face face : preview) {
					SceneMesh mesh = face.context;
					if (mesh == null) {
						continue;
					}
					// face.bufferOffset and each vertex's bufferOffset record float offsets into
					// the new buffer. vertexOffset advances one stride per dot, so a side face must
					// have exactly the six dots reserved above.
					int offset = face.bufferOffset = mesh.vertexOffset;
					((Buffer) mesh.owner.normalBuffer).position(offset);
					for (Vertex vertex : face.dots) {
						// vertexData is reused for every vertex; put copies its contents into the
						// buffer, so refilling it later does not alter data already written.
						vertex.fillPosition(vertexData, EditMode.defaultMode);
						face.context.owner.normalBuffer.put(vertexData);
						mesh.vertexOffset = (vertex.bufferOffset = mesh.vertexOffset) + scene.sceneBlock;
					}
				}
				// The grown buffer becomes the live vertex buffer, and the count rises by six per
				// side face; for example, 300 plus 4 side faces gives 324.
				for (MeshBuffers buffers : scene.renderData) {
					SceneMesh mesh = buffers.material;
					if (mesh.layer != 0) {
						mesh.vertexBuffer = (buffers.vertices = buffers.normalBuffer).duplicate();
						int count = buffers.vertexCount;
						buffers.vertexCount = buffers.material.layer * 6 + count;
					}
				}
			}
			// Runs whenever faces were split, even if no side faces were produced.
			FaceNormalRenderer.prepareBuffers(scene);
		}
	}

	/**
	 * Returns the corners of the selection's outline. The face edges are merged into straight runs
	 * by mergeEdges. Edges that have no same-pair twin are chained into loops by matching endpoint
	 * positions. Fewer than three border edges give a sound and an empty list. With several loops,
	 * each loop's length is measured, the loops are ordered by ModeComparator.INSTANCE_MODE_1 and
	 * reversed, and the first loop is used.
	 */
	public final ArrayList<Vertex> getBorderVertices(ArrayList<Face> faces) {
		ArrayList<FacePair> edges = new ArrayList<FacePair>();
		for (Face face : faces) {
			edges.addAll(face.getEdges());
		}
		ArrayList<FacePair> merged = mergeEdges(edges);
		for (FacePair edge : merged) {
			// count is cleared first because the same FacePair objects may have been counted by an
			// earlier call.
			edge.count = 0;
		}
		for (FacePair edge : merged) {
			for (FacePair other : merged) {
				if (edge == other || !FacePair.samePair(edge, other)) {
					continue;
				}
				edge.count++;
			}
		}
		// edges used by a single face form the outline
		ArrayList<FacePair> border = new ArrayList<FacePair>();
		for (FacePair edge : merged) {
			if (edge.count == 0) {
				border.add(edge);
			}
		}
		if (border.size() < 3) {
			SoundManager.playSound(5);
			return new ArrayList<Vertex>();
		}
		ArrayList loops = new ArrayList();
		do {
			VertexSet loop = new VertexSet();
			loops.add(loop);
			loop.vertices.add(border.get(0).first);
			Vertex last = border.get(0).second;
			loop.vertices.add(last);
			border.remove(0);
			// When an edge continues the chain, i is set to the current size so the scan starts
			// again from the end; the chain stops growing when no remaining edge touches last.
			for (int i = border.size() - 1; i >= 0; i--) {
				FacePair edge = border.get(i);
				Vertex joint;
				if (Vec3.isNear(edge.first.position, last.position)) {
					joint = edge.first;
				} else if (Vec3.isNear(edge.second.position, last.position)) {
					joint = edge.second;
				} else {
					joint = null;
				}
				if (joint != null) {
					// The far end of the matched edge becomes the new last vertex, whichever end
					// matched.
					last = edge.first;
					if (last == joint) {
						last = edge.second;
					}
					loop.vertices.add(last);
					border.remove(i);
					i = border.size();
				}
			}
		} while (border.size() > 0);
		if (loops.size() > 1) {
			for (VertexSet loop : (ArrayList<VertexSet>) loops) {
				loop.length = 0;
				if (loop.vertices.size() < 2) {
					continue;
				}
				float[] previous = loop.vertices.get(0).position;
				float total = 0.0f;
				for (Vertex vertex : loop.vertices) {
					// The steps are summed as a float, so edges shorter than one unit still count.
					total += Vec3.distance(vertex.position, previous);
					previous = vertex.position;
				}
				loop.length = total;
			}
			Collections.sort(loops, ModeComparator.INSTANCE_MODE_1);
			Collections.reverse(loops);
		}
		ArrayList<Vertex> outline = ((VertexSet) loops.get(0)).vertices;
		if (outline.size() >= 2) {
			// For a closed loop, the final entry repeats the starting position, so it is dropped.
			outline.remove(outline.size() - 1);
			if (outline.size() >= 2) {
				// drop vertices lying on a straight run of the outline
				ArrayList<Vertex> corners = new ArrayList<Vertex>();
				int next;
				for (int i = 0; i < outline.size(); i = next) {
					next = i + 1;
					Vertex following = next == outline.size() ? outline.get(0) : outline.get(next);
					Vertex vertex = outline.get(i);
					// i is stepped back with wraparound to find the preceding vertex; the loop
					// continues from next, saved beforehand.
					if (--i < 0) {
						i = outline.size() - 1;
					}
					Vertex preceding = outline.get(i);
					// A dot above 0.98 means the turn is under about 11.5 degrees. For example,
					// the midpoint of a straight square side has dot 1 and is dropped.
					if (!(Vec3.dotNormalized(Vec3.subtract(following.position, vertex.position), Vec3.subtract(vertex.position, preceding.position)) > 0.98f)) {
						corners.add(vertex);
					}
				}
				outline = corners;
			}
		}
		return outline;
	}

	/**
	 * Rebuilds the selection from the faces currently selected in the scene. Each face's shell
	 * gets its normal and bounds[6..8] as the pivot used by scaling. On the first shell, the
	 * distinct owners of every vertex linked to the selected dots are collected, with owner.index
	 * set to a time key as a visited flag. Finally the scale is reset to 1 in both the label and
	 * the values.
	 */
	public final void loadSelection() {
		BaseTouchHandler prev = appContext.currentState;
		if (prev == appContext.numpadState) {
			// The numpad state is paused before the selection is read from the scene.
			prev.pauseScene();
		}
		final ArrayList<Face> faces = MeshEditOps.getSelectedFaces(Scene.instance);
		baseOffset = 0.0f;
		ArrayList<MeshData> storedShells = new ArrayList<MeshData>();
		for (Face face : faces) {
			MeshData shell = new MeshData();
			shell.owner = face;
			shell.normal = face.getNormal();
			float[] bounds = face.getBounds(null);
			shell.scratch = new float[]{bounds[6], bounds[7], bounds[8]};
			storedShells.add(shell);
		}
		if (storedShells.size() > 0) {
			MeshData first = storedShells.get(0);
			FaceSnapper.chainPoints(faces, 0.01f);
			int key = (int) System.currentTimeMillis();
			ArrayList objects = new ArrayList();
			for (Face face : faces) {
				for (Vertex anchor : face.dots) {
					for (Vertex vertex : anchor.links) {
						SceneObject owner = vertex.owner;
						if (owner.index == key) {
							continue;
						}
						owner.index = key;
						objects.add(owner);
					}
				}
			}
			first.childList = objects;
		}
		// The whole list is replaced, so earlier shells and their childList are dropped.
		selectedItems = storedShells;
		((Button)rootView.findViewById(R.id.btn_x_scale)).setText("" + GeometryUtils.truncate1(1.0f));
		transformValues[1] = 1.0f;
		scaleFactor = 1.0f;
	}

	public final void updateCutValueLabel() {
		((Button)rootView.findViewById(R.id.btn_y_cut1)).setText("" + cutValues[4]);
	}

	public final void updateCutEqualUi() {
		((Button)rootView.findViewById(R.id.btn_x_cutequal)).setText("" + FaceCutEqualMode.cutsX);
		((Button)rootView.findViewById(R.id.btn_y_cutequal)).setText("" + FaceCutEqualMode.cutsY);
		((CheckBox)rootView.findViewById(R.id.chk_saveUV)).setChecked(FaceCutEqualMode.saveUV);
	}

	/**
	 * loadSelection runs before the UI branches so updateInsetLimit sees the new selection.
	 * toolMode ends as 2, 1, 3 or 4 for modes
	 * 4, 5, 2 and 0/3, and as 0 for any other mode.
	 */
	public final void setEditMode(int mode) {
		// The mode is stored before the panels are switched, so each branch below and later drags
		// read the new value.
		editMode = mode;
		SoundManager.playWithPan(8, 0.025f, 1.5f);
		selectedItems = new ArrayList<MeshData>();
		// Cleared first so modes that set no tool leave it at 0; the branches can overwrite it.
		RenderState.toolMode = 0;
		resetTransform();
		loadSelection();
		if (editMode == 4) {
			rootView.findViewById(R.id.btn_cut1_switch).setBackgroundResource(R.color.groupItemSelect);
			rootView.findViewById(R.id.layoutCut1).setVisibility(View.VISIBLE);
			RenderState.toolMode = 2;
			FaceNormalRenderer.prepareBuffers(Scene.instance);
		} else {
			rootView.findViewById(R.id.btn_cut1_switch).setBackgroundResource(R.color.groupItemUnSelect);
			rootView.findViewById(R.id.layoutCut1).setVisibility(View.GONE);
		}
		if (editMode == 5) {
			rootView.findViewById(R.id.btn_cutequal_switch).setBackgroundResource(R.color.groupItemSelect);
			rootView.findViewById(R.id.layoutCutEqual).setVisibility(View.VISIBLE);
			RenderState.toolMode = 1;
			FaceNormalRenderer.prepareBuffers(Scene.instance);
		} else {
			rootView.findViewById(R.id.btn_cutequal_switch).setBackgroundResource(R.color.groupItemUnSelect);
			rootView.findViewById(R.id.layoutCutEqual).setVisibility(View.GONE);
		}
		if (editMode == 2) {
			rootView.findViewById(R.id.btn_inset_switch).setBackgroundResource(R.color.groupItemSelect);
			rootView.findViewById(R.id.layoutInsert).setVisibility(View.VISIBLE);
			// The inset may be lowered here, before the label shows it with two decimals.
			updateInsetLimit();
			((Button)rootView.findViewById(R.id.btn_x_inset)).setText("" + GeometryUtils.truncate2(transformValues[2]));
			RenderState.toolMode = 3;
			FaceNormalRenderer.prepareBuffers(Scene.instance);
		} else {
			rootView.findViewById(R.id.btn_inset_switch).setBackgroundResource(R.color.groupItemUnSelect);
			rootView.findViewById(R.id.layoutInsert).setVisibility(View.GONE);
		}
		if (editMode == 1) {
			rootView.findViewById(R.id.btn_scale).setBackgroundResource(R.color.groupItemSelect);
			rootView.findViewById(R.id.layoutScale).setVisibility(View.VISIBLE);
			((Button)rootView.findViewById(R.id.btn_x_scale)).setText("" + GeometryUtils.truncate2(transformValues[1]));
		} else {
			rootView.findViewById(R.id.btn_scale).setBackgroundResource(R.color.groupItemUnSelect);
			rootView.findViewById(R.id.layoutScale).setVisibility(View.GONE);
		}
		if (editMode == 3) {
			rootView.findViewById(R.id.btn_extrude).setBackgroundResource(R.color.groupItemSelect);
		} else {
			rootView.findViewById(R.id.btn_extrude).setBackgroundResource(R.color.groupItemUnSelect);
		}
		if (editMode == 0) {
			appContext.mainActivity.setViewBackground(rootView, R.id.btn_move, R.color.groupItemSelect);
		} else {
			appContext.mainActivity.setViewBackground(rootView, R.id.btn_move, R.color.groupItemUnSelect);
		}
		// Modes 0 and 3 share the move panel and tool 4.
		if (editMode == 0 || editMode == 3) {
			((Button)rootView.findViewById(R.id.btn_x_move)).setText("" + transformValues[0]);
			if (rootView != null) {
				View layoutMove = rootView.findViewById(R.id.layoutMove);
				if (layoutMove != null) {
					layoutMove.setVisibility(View.VISIBLE);
				}
			}
			RenderState.toolMode = 4;
			FaceNormalRenderer.prepareBuffers(Scene.instance);
		} else {
			if (rootView != null) {
				View layoutMove = rootView.findViewById(R.id.layoutMove);
				if (layoutMove != null) {
					layoutMove.setVisibility(View.GONE);
				}
			}
		}
	}

	public final void resetTransform() {
		transformValues[0] = 0.0f;
		transformValues[3] = 0.0f;
		transformValues[1] = 1.0f;
	}

	/**
	 * Flips the stored normal mode of each selected face whose object has nameIndex 0. 1 becomes
	 * -1, -1 becomes 1, and 0 becomes 2. Hard normals are then recomputed and buffers rebuilt. An
	 * empty selection is reloaded once; if it is still empty, nothing happens.
	 */
	public final void reverseNormals() {
		if (selectedItems.size() == 0) {
			loadSelection();
		}
		if (selectedItems.size() == 0) {
			return;
		}
		ArrayList<Face> flipped = new ArrayList<Face>();
		for (MeshData shell : selectedItems) {
			Face face = shell.owner;
			if (face.owner.nameIndex != 0) {
				continue;
			}
			int abs = -face.normalMode;
			if (abs == 0) {
				abs = 2;
			}
			face.normalMode = abs;
			flipped.add(face);
		}
		MeshEditOps.setHardNormals(flipped);
		Face.refreshNormals(flipped);
		FaceNormalRenderer.prepareBuffers(Scene.instance);
	}

	/**
	 * Finds two edges that share an endpoint position, are parallel with an absolute dot above
	 * 0.98, and point the same way through the shared vertex. It replaces them with one edge from
	 * head to middle and then starts over on the new list, so the recursion deepens by one for
	 * each merge. For example, (0,0)-(1,0) and (1,0)-(2,0) become (0,0)-(2,0). (0,0)-(1,0) and
	 * (1,0)-(0.5,0) fold back and stay apart.
	 */
	public final ArrayList<FacePair> mergeEdges(ArrayList<FacePair> edges) {
		ArrayList<FacePair> result = new ArrayList<FacePair>();
		result.addAll(edges);
		int size = edges.size();
		for (int i = 0; i < size; ++i) {
			FacePair base = edges.get(i);
			// j starts at i, so each unordered pair is tried once; the identity check skips the
			// edge paired with itself.
			for (int j = i; j < size; ++j) {
				FacePair candidate = edges.get(j);
				if (base == candidate) {
					continue;
				}
				Vertex head = base.first;
				Vertex tail = base.second;
				Vertex middle = candidate.second;
				boolean merged = false;
				if (Vec3.isNear(base.first.position, candidate.first.position)) {
					merged = true;
					head = base.second;
					tail = base.first;
					middle = candidate.second;
				} else if (Vec3.isNear(base.second.position, candidate.first.position)) {
					merged = true;
					head = base.first;
					tail = base.second;
					middle = candidate.second;
				} else if (Vec3.isNear(base.second.position, candidate.second.position)) {
					merged = true;
					head = base.first;
					tail = base.second;
					middle = candidate.first;
				} else if (Vec3.isNear(base.first.position, candidate.second.position)) {
					merged = true;
					head = base.second;
					tail = base.first;
					middle = candidate.first;
				}
				FacePair updated = base;
				if (merged && !FacePair.samePair(base, candidate)) {
					double dot = Math.abs(Vec3.dotNormalized(base.edgeVector(), candidate.edgeVector()));
					if (dot > 0.98d) {
						FacePair left = new FacePair(head, tail);
						FacePair right = new FacePair(tail, middle);
						// left runs from head to the shared vertex and right from it to middle, so
						// a score near 1 means the shared vertex lies between them.
						double combinationScore = Vec3.dotNormalized(left.edgeVector(), right.edgeVector());
						if (combinationScore > 0.98d) {
							updated = new FacePair(head, middle);
						}
					}
				}
				if (updated != base) {
					result.remove(base);
					result.remove(candidate);
					result.add(updated);
					return mergeEdges(result);
				}
			}
		}
		return result;
	}

	@Override
	public final synchronized void pauseScene() {
		// The superclass pause runs first; the activity's renderer is then refreshed.
		super.pauseScene();
		appContext.mainActivity.updateRenderer();
	}

	@Override
	public final void onEnter() {
		// In modes 0 and 1 with subMode 8, three buttons get alternate icons; endDrag puts the
		// usual ones back.
		boolean cameraLike = ModelScreen.mode == 0 || ModelScreen.mode == 1;
		if (cameraLike && ModelScreen.subMode == 8) {
			appContext.mainActivity.setImageButtonResource(rootView, R.id.btn_cap, R.drawable.btn_cap_ctrl);
			appContext.mainActivity.setImageButtonResource(rootView, R.id.btn_cut1, R.drawable.btn_cut_obj);
			appContext.mainActivity.setImageButtonResource(rootView, R.id.btn_rotate, R.drawable.klavadigit);
		}
		super.onEnter();
	}

	@Override
	public final void onSelect() {
		// The pick mode is set before pickAt, so the hit test at the current pointer uses it.
		SceneRenderer.pickMode = 1;
		ModelScreen screen = appContext;
		int hit = screen.pickAt((int) screen.lastMotionEvent.getX(ModelScreen.pointerIndex), (int) screen.lastMotionEvent.getY(ModelScreen.pointerIndex));
		if (hit > 0) {
			// After a successful pick, the transform resets and the shells are rebuilt for the new
			// selection.
			screen.selectTarget(hit, false);
			resetTransform();
			loadSelection();
			if (editMode == 2) {
				updateInsetLimit();
			}
		}
	}

	@Override
	public final void hide() {
		super.hide();
		// The tool overlay is cleared and the panel is detached from the overlay layout.
		RenderState.toolMode = 0;
		appContext.uiBinding.backLabel.setText("<<<");
		View root = rootView;
		if (root != null) {
			appContext.mainActivity.overlayLayout.removeView(root);
		}
	}

	@Override
	public final void endDrag() {
		super.endDrag();
		appContext.mainActivity.setImageButtonResource(rootView, R.id.btn_cap, R.drawable.btn_cap);
		appContext.mainActivity.setImageButtonResource(rootView, R.id.btn_cut1, R.drawable.btn_cut);
		appContext.mainActivity.setImageButtonResource(rootView, R.id.btn_rotate, android.R.drawable.ic_menu_rotate);
	}

	/**
	 * In mode 2 the scroll value becomes the inset distance directly; in mode 4 it becomes
	 * cutValues[4]. Other modes only redraw.
	 */
	@Override
	public final synchronized void onScroll(int kind, float delta, int subMode) {
		int mode = editMode;
		if (mode == 2) {
			transformValues[mode] = delta;
		} else if (mode == 4) {
			cutValues[4] = delta;
		}
		FaceNormalRenderer.prepareBuffers(Scene.instance);
	}

	@Override
	public final void show(BaseTouchHandler prev) {
		// layerIds is set before super.show is called.
		layerIds = new int[] { 270, 13, 401 };
		super.show(prev);
		// rootView must exist before the listeners below and setEditMode run.
		rootView = ViewHelper.inflateInto(appContext.mainActivity, R.layout.activity_face_editor);
		rootView.findViewById(R.id.btn_videohelp).setOnClickListener(new DeleteClickListener(this, 2));
		rootView.findViewById(R.id.btn_extrude).setOnClickListener(new ModeClickListener(this, 1));
		rootView.findViewById(R.id.btn_inset_switch).setOnClickListener(new RenameClickListener(this, 1));
		rootView.findViewById(R.id.btn_move).setOnClickListener(new ShareClickListener(this, 2));
		rootView.findViewById(R.id.btn_scale).setOnClickListener(new ConvertClickListener(this, 1));
		rootView.findViewById(R.id.btn_cut1_switch).setOnClickListener(new ButtonClickListener3(this, 1));
		rootView.findViewById(R.id.btn_cutequal_switch).setOnClickListener(new ButtonClickDispatcher(this, 1));
		rootView.findViewById(R.id.btn_plane_reset).setOnClickListener(new ConvertClickListener(this, 0));
		rootView.findViewById(R.id.btn_phisicCub).setOnClickListener(new MainClickListener(this, 3));
		rootView.findViewById(R.id.btn_tunnel).setOnClickListener(new DispatchClickListener(this, 3));
		rootView.findViewById(R.id.btn_cap).setOnClickListener(new ClickDispatcher4(this, 2));
		rootView.findViewById(R.id.btn_normalRevers).setOnClickListener(new ActionClickListener(this, 4));
		View insetValue = (TextView)rootView.findViewById(R.id.btn_x_inset);
		// The inset drag listener writes transformValues[2] directly, the value read by
		// buildCutPlanes and updateInsetLimit.
		insetValue.setOnTouchListener(new ViewHelper.ButtonDragListener(transformValues, 2, insetValue, 100.0f, 10000.0f, -10000.0f, 0.0025f, StaticTask.ON_CLEAR));
		rootView.findViewById(R.id.btn_inset_digit).setOnClickListener(new MultiClickListener(this, insetValue, 2));
		rootView.findViewById(R.id.btn_cut_inset).setOnClickListener(new MenuActionListener(this, 1));
		View moveValue = rootView.findViewById(R.id.btn_x_move);
		// The move and scale drag listeners are bound to indices 0 and 1 of the same shared array.
		ViewHelper.ButtonDragListener moveDrag = new ViewHelper.ButtonDragListener(transformValues, 0, moveValue, 100.0f, 1000.0f, -1000.0f, 0.001f, new androidx.emoji2.text.l(this, 2));
		moveDrag.dragging = true;
		moveDrag.releaseCallback = new androidx.emoji2.text.k_2(this, 4);
		moveDrag.pressCallback = new ModelLoadTask(this, 2);
		moveValue.setOnTouchListener(moveDrag);
		View scaleValue = rootView.findViewById(R.id.btn_x_scale);
		ViewHelper.ButtonDragListener scaleDrag = new ViewHelper.ButtonDragListener(transformValues, 1, scaleValue, 100.0f, 1000.0f, 0.01f, 0.001f, new DispatchRunnable(this, 1));
		scaleDrag.dragging = true;
		scaleDrag.releaseCallback = new ListTask(this, 2);
		scaleDrag.pressCallback = new MiscActionTask(this, 3);
		scaleValue.setOnTouchListener(scaleDrag);
		// Called once the drag listeners exist, so the panels, labels and tool mode match the
		// stored editMode.
		setEditMode(editMode);
		((CheckBox)rootView.findViewById(R.id.chk_saveUV)).setOnCheckedChangeListener(ToggleCheckListener.INSTANCE);
		rootView.findViewById(R.id.btn_dioganal_rotate).setOnClickListener(new MultiClickListener3(this, 0));
		rootView.findViewById(R.id.btn_x_cutequal).setOnTouchListener(new RotateTouchListener3());
		rootView.findViewById(R.id.btn_y_cutequal).setOnTouchListener(new SwipeTouchListener());
		rootView.findViewById(R.id.btn_cutequal).setOnClickListener(new ButtonClickListener2(this, 3));
		rootView.findViewById(R.id.btn_dioganal_rotate1).setOnClickListener(new ModeClickListener(this, 0));
		final View cutY = rootView.findViewById(R.id.btn_y_cut1);
		cutY.setOnTouchListener(new DragTouchListener2(this));
		rootView.findViewById(R.id.btn_cut1).setOnClickListener(new ModelEditClickListener(this, cutY, 0));
		rootView.findViewById(R.id.btn_rotate).setOnClickListener(new ActionClickListener2(this, cutY, 0));
		FaceNormalRenderer.prepareBuffers(Scene.instance);
		updateCutEqualUi();
		updateCutValueLabel();
		appContext.uiBinding.backLabel.setText("<<<");
		appContext.uiBinding.headerView.setVisibility(View.INVISIBLE);
		SceneRenderer.needsRedraw = true;
	}

	/**
	 * Fills part (a face-less copy of the selected face's object) with that object's faces cut by
	 * plane, keeping the side the normal points away from. Each face outline (dots 0-1-2-4 of a
	 * six-dot face, 0-1-2 of a triangle) is clipped; three kept corners give a triangle, four a
	 * quad, five a quad and a triangle. Positions, uvs, normals and colours are interpolated on the
	 * cut edges. Returns the first piece of the first selected face, or null if none is kept.
	 */
	public final Face splitByPlane(SceneObject2 part, Plane plane) {
		// Taken from the scene's current selection; with nothing selected, get(0) throws.
		Face reference = MeshEditOps.getSelectedFaces(Scene.instance).get(0);
		Face result = null;
		for (Face face : reference.owner.faces) {
			// Dots 3 and 5 of a six-dot face repeat 2 and 0, so only the four distinct corners
			// form the outline.
			int[] outline = face.dots.size() == 6 ? new int[]{0, 1, 2, 4} : new int[]{0, 1, 2};
			ArrayList<Vertex> kept = new ArrayList<Vertex>();
			for (int i = 0; i < outline.length; i++) {
				Vertex a = face.dots.get(outline[i]);
				Vertex b = face.dots.get(outline[(i + 1) % outline.length]);
				// Signed distances from the plane along its normal; values at or below zero are
				// kept.
				float da = Vec3.dot(Vec3.subtract(a.position, plane.origin), plane.normal);
				float db = Vec3.dot(Vec3.subtract(b.position, plane.origin), plane.normal);
				if (da <= 0.0f) {
					kept.add(a);
				}
				// A cut point is added only on a strict sign change, so a corner lying exactly on
				// the plane adds no extra vertex. For example, da -1 and db 3 give t = 0.25.
				if ((da < 0.0f && db > 0.0f) || (da > 0.0f && db < 0.0f)) {
					kept.add(cutVertex(a, b, da / (da - db)));
				}
			}
			// With five kept points, the quad 0-1-2-3 is built first and then, at first = 3, the
			// triangle 3-4-0 through the modulo. Four points give one quad and three give one
			// triangle.
			for (int first = 0; first + 1 < kept.size() && kept.size() >= 3; first += 3) {
				int[] order = kept.size() - first >= 4 ? new int[]{0, 1, 2, 2, 3, 0} : new int[]{0, 1, 2};
				Face piece = Face.copyFace(face, part, 0, true);
				piece.groupId = face.groupId;
				System.arraycopy(face.color, 0, piece.color, 0, face.color.length);
				for (int index : order) {
					Vertex.copyVertex(kept.get((first + index) % kept.size()), piece);
				}
				// Only the first piece cut from the reference face is returned.
				if (face == reference && result == null) {
					result = piece;
				}
			}
		}
		return result;
	}

	/** The point at t along a to b, with its uv, normal and colour interpolated the same way. */
	public static Vertex cutVertex(Vertex a, Vertex b, float t) {
		Vertex v = new Vertex();
		// The normal is interpolated linearly and left unnormalised.
		v.position = Vec3.plus(a.position, Vec3.scaled(Vec3.subtract(b.position, a.position), t));
		v.normal = Vec3.plus(a.normal, Vec3.scaled(Vec3.subtract(b.normal, a.normal), t));
		// Only u and v are interpolated.
		for (int i = 0; i < 2; i++) {
			v.uv[i] = a.uv[i] + (b.uv[i] - a.uv[i]) * t;
		}
		// Three colour channels are interpolated, the count kept on the destination.
		for (int i = 0; i < 3; i++) {
			v.color[i] = a.color[i] + (b.color[i] - a.color[i]) * t;
		}
		return v;
	}

	/**
	 * Chooses the first face whose dots all lie ahead of the ray origin, with a non-negative dot
	 * against the direction. It then stores the ray as renderer line data and flattens the forward
	 * dots of every face. The match is chosen before any positions change.
	 */
	public final Face pickFaceByRay(SceneObject2 object, PickRay ray) {
		Face match = null;
		for (Face face : object.faces) {
			boolean visible = true;
			for (Vertex vertex : face.dots) {
				float[] delta = Vec3.subtract(vertex.position, ray.origin);
				float dot = Vec3.dot(ray.direction, Vec3.normalizedCopy(delta));
				if (dot < 0.0f) {
					visible = false;
					break;
				}
			}
			if (!visible) {
				continue;
			}
			match = face;
			break;
		}
		float[] origin = ray.origin;
		float[] tip = Vec3.plus(origin, ray.direction);
		ArrayList<float[]> lines = new ArrayList<float[]>();
		ArrayList<float[]> normals = new ArrayList<float[]>();
		normals.add(origin);
		normals.add(tip);
		// The edge lines are set from an empty list and the face-edge data holds the ray's origin
		// and tip.
		FaceNormalRenderer.getInstance().edgeLinesDefault = VertexData.fromList(lines, 3);
		FaceNormalRenderer.getInstance().faceEdgeRenderData = VertexData.fromList(normals, 3);
		for (Iterator<Face> iterator = object.faces.iterator(); iterator.hasNext();) {
			Face face = iterator.next();
			for (Vertex vertex : face.dots) {
				float[] delta = Vec3.subtract(vertex.position, ray.origin);
				float dot = Vec3.dot(ray.direction, Vec3.normalizedCopy(delta));
				if (dot < 0.0f) {
					continue;
				}
				// Each dot in front of the origin moves back along the direction by dot × length,
				// the projection of its offset. With a unit direction this lands it on the plane
				// through the origin square to the ray. When dot is below 1e-4, the dot is left
				// where it is. Positions change in place without refreshVertex.
				float length = Vec3.length(delta);
				double scale = Math.abs(dot) < 1.0E-4f ? 0.0d : dot * length;
				float[] snapped = Vec3.scaled(ray.direction, (float)scale);
				Vec3.subtractAssign(vertex.position, snapped);
			}
		}
		return match;
	}

}
