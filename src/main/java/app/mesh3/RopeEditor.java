/*
 * Edits strands of nodes in a 3D scene and turns them into tube meshes. Each Strand keeps its
 * nodes plus a line buffer for preview. The drag tools resolve a tapped node from an id-coded
 * colour, give nearby nodes falloff weights and shift them through moveNodes, which rebuilds the
 * line buffer. rebuildWires turns every strand into objects of a separate wire scene by placing an
 * oriented copy of the chosen ring shape at each node and joining consecutive rings and both ends
 * into faces. prepareWire moves those objects into a target scene with an undo step, and Node
 * construction, tools and rebuildWires read the static instance.
 */
package app.mesh3;

import android.app.Activity;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;

import app.files.Anchor;
import app.files.GridSettings;
import app.files.Pose;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.geometry.Vec3;
import app.mesh.SceneMesh;
import app.mesh.MeshGeometry;
import app.mesh.RenderState;
import app.mesh.ShaderProgram;
import app.mesh.VertexData;
import app.scene.Face;
import app.scene.PositionProvider;
import app.scene.ActorUnit;
import app.scene.Scene;
import app.scene.SceneObject;
import app.scene.SceneObject2;
import app.tasks.EditMode;
import app.tasks.MeshEditOps;
import app.tasks.UndoManager;
import app.ui.WireEditor;

public final class RopeEditor
{
    /**
     * A strand point whose drawn position, rotation, is derived from the base position
     * scaleVector, the direction translation and the editor's spacing.
     */
    public static final class Node extends Pose
    {
        public Node(final float[] p_in, float[] translation_in)
        {
            this.scaleVector = p_in.clone();
            this.translation = translation_in.clone();
            // Example: scaleVector (1,0,0), translation (0,1,0) and spacing 0.055 give a drawn
            // position of (1,0.055,0).
            this.rotation = Vec3.plus(scaleVector, Vec3.scaled(translation_in, instance.spacing));
        }
        /**
         * Ring for this node, created fresh by rebuildWires.
         */
        public Shape shape;
        /**
         * rebuildWires overwrites this with the node's fraction of strand length, from 0 to 1,
         * which drives twist and taper.
         */
        public float stiffness=0.01f;
    }
    
    /**
     * Cube meshes drawn at each node; the larger one is used in the id-coloured pass of drawNodes.
     */
    public static VertexData pointMesh = VertexData.fromArray(MeshGeometry.createCube(0.2f), 3);
    public static VertexData pointMeshAlt = VertexData.fromArray(MeshGeometry.createCube(0.25f), 3);
    /**
     * Ordered chain of nodes; curve holds six floats per segment, the drawn positions of a node
     * and the node before it, and mesh wraps curve for drawing.
     */
    public static final class Strand
    {
		public final void addNode(final Activity activity, float[] p_in, float[] translation_in)
		{
			// When a node already exists, one segment from the new node to the previous last node
			// is appended to curve before mesh is rewrapped.
			final Node node = new Node(translation_in, p_in);
			final int connectTo = nodes.size();
			if(connectTo > 0)
			{
				final Node p = nodes.get(connectTo - 1);
				curve = GeometryUtils.safeConcatArrays(activity, curve, GeometryUtils.makeFloatArray(node.rotation[0], node.rotation[1], node.rotation[2],
				p.rotation[0], p.rotation[1], p.rotation[2]));
			}
			mesh=VertexData.fromArray(curve, 3);
			// copy-on-write so readers never see a list being modified
			ArrayList<Node> list = new ArrayList<>(nodes);
			list.add(node);
			nodes = list;
		}
		
		/**
		 * Recomputes every drawn position from the current spacing, then regenerates curve with
		 * 6*(n-1) floats for n nodes, e.g. 18 for 4 nodes.
		 */
		public final void rebuildSpline(final Activity activity)
		{
			for (int i = 0; i < nodes.size(); i++)
			{
				Node n = nodes.get(i);
				n.rotation = Vec3.plus(n.scaleVector, Vec3.scaled(n.translation, instance.spacing));
			}
			// Starting from an empty array gives a strand with zero or one node an empty curve.
			curve = new float[0];
			for (int i = 0; i < nodes.size(); i++)
			{
				Node n = nodes.get(i);
				if (i > 0)
				{
					Node p = nodes.get(i - 1);
					curve = GeometryUtils.safeConcatArrays(activity, curve, GeometryUtils.makeFloatArray(n.rotation[0], n.rotation[1], n.rotation[2],
					p.rotation[0], p.rotation[1], p.rotation[2]));
				}
			}
			mesh=VertexData.fromArray(curve, 3);
		}
		public float[] curve;
		public VertexData mesh;
		/**
		 * Set by rebuildWires to the sum of the strand's segment lengths.
		 */
		public float length = 0;
		public ArrayList<Node> nodes = new ArrayList<>();
    }

	/**
	 * Draws a cube at every node's drawn position. With selected true, each cube uses the larger
	 * mesh and is coloured with its strand and node id; otherwise all cubes are drawn light grey.
	 */
	public final void drawNodes(boolean selected)
	{
		if(instance.strands==null)return;
		final ShaderProgram shader = RenderState.lineProgram;
		GLES20.glUseProgram(shader.programId);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		FloatBuffer buffer = selected ? pointMeshAlt.buffer : pointMesh.buffer;
		GLES20.glEnableVertexAttribArray(shader.aPosition);
		((Buffer) buffer).position(0);
		// Both cubes are built by the same createCube call pattern with 3 floats per vertex, so
		// pointMesh's stride and count serve whichever buffer is bound.
		final int stride = pointMesh.stride;
		GLES20.glVertexAttribPointer(shader.aPosition, 3, GLES20.GL_FLOAT, false, stride, buffer);
		float scale = this.scale;
		
		int strandCount = strands.size();
		for (int st = 0; st < strandCount; st++)
		{
			final Strand strand = strands.get(st);
			int nodeCount = strand.nodes.size();
			for (int ni = 0; ni < nodeCount; ni++)
			{
				// the colour encodes the strand index in the top byte and the node index + 1 below it
				float[] color = GeometryUtils.colorToFloats(((st << 24) + ni + 1));
				// Example: strand 2, node 0 gives (2<<24)+1 = 0x02000001, which DragTool.onTap
				// decodes back to strand 2, node 0.
				if (selected) {
					GLES20.glUniform4f(shader.uColor, color[0], color[1], color[2], color[3]);
				} else {
					GLES20.glUniform4f(shader.uColor, 0.9f, 0.9f, 0.9f, 0.9f);
				}
				// Each node gets a fresh identity; translating and then scaling sizes the cube
				// around its own centre at the node.
				float[] scratchModelMatrix = GeometryUtils.IDENTITY_MATRIX.clone();
				float[] v = strand.nodes.get(ni).rotation;
				Matrix.translateM(scratchModelMatrix, 0, v[0], v[1], v[2]);
				Matrix.scaleM(scratchModelMatrix, 0, scale, scale, scale);
				RenderState.uploadMvpMatrix(shader.uMatrix, scratchModelMatrix, RenderState.viewMatrix, RenderState.projectionMatrix);
				GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, pointMesh.count);
			}
		}
		GLES20.glDisableVertexAttribArray(shader.aPosition);
	}
	/**
	 * Inner base type used for the editor's tool field; it has no members.
	 */
	public class ToolBase
	{
	}
	
	/**
	 * Inner base for node tools, bound to one editor. onTap resolves the tapped strand and node
	 * and collects the nodes a drag should move, storing a falloff weight in each node's offset.
	 * Subclasses override onDrag to move them.
	 */
	public class DragTool
	{
		public Strand strand=emptyStrand;
		public Node node=emptyNode;
		public ArrayList<Node> affectedNodes = new ArrayList<>();

		public boolean onDrag(Activity activity, final float[] point)
		{
			throw null;
		}

		public void onTap(Activity activity, WireEditor mainActivity, int faceId, float[] point, Runnable updateUi)
		{
			RopeEditor editor = RopeEditor.this;
			if (node == null)
			{
				node = emptyNode;
			}
			// Drag tools compare lastTouch against tmpVector by identity and ignore drags until a
			// node is picked below.
			editor.lastTouch = GeometryUtils.tmpVector;
			// face ids encode the strand index in the top byte and the node index + 1 below it
			int strandIndex = faceId >>> 24;
			// Example: faceId 0x01000003 gives strand 1, node 2; a low part of 0 gives -1, which
			// selects no node.
			int nodeIndex = (faceId & 0xFFFFFF) - 1;
			// An out-of-range strand or node index leaves an empty marker in strand or node, and
			// subclasses return early when either is set.
			if(editor.strands.size()>strandIndex)
			{
				if(nodeIndex >= 0 && (strand=RopeEditor.this.strands.get(strandIndex)).nodes.size()>nodeIndex)
				{
					node=strand.nodes.get(nodeIndex);
					RopeEditor owner = RopeEditor.this;
					ArrayList<Node> dragNodes = new ArrayList<>();
					ArrayList<Node> strandNodes = new ArrayList<>(strand.nodes);
					Node picked = strandNodes.get(nodeIndex);
					float[] last = new float[3];
					Vec3.copy(picked.rotation, last);
					// nodes after the picked one, weighted by their distance along the strand
					float reach = 0.0f;
					for (int i = nodeIndex + 1; i < strandNodes.size(); i++)
					{
						Node n = strandNodes.get(i);
						reach += Vec3.distance(n.rotation, last);
						// The walk stops once the accumulated path length passes sqrt(maxReach),
						// about 1.414 for the default 2; the first node beyond gets offset 0 and
						// is not added.
						if (reach > Math.sqrt(owner.maxReach))
						{
							n.offset = 0.0f;
							break;
						}
						if (n.anchor == Anchor.EMPTY)
						{
							// An anchor holding a copy of the base position is created only when
							// the node has none yet.
							n.anchor = new Anchor(n, n.scaleVector.clone());
						}
						Vec3.copy(n.rotation, last);
						// The weight falls linearly with path distance, e.g. 0.707 along with
						// maxReach 2 gives 1 - 0.707/1.414 = 0.5.
						n.offset = 1.0f - reach / (float) Math.sqrt(owner.maxReach);
						dragNodes.add(n);
					}
					// the picked node and the nodes before it
					Vec3.copy(picked.rotation, last);
					float reachBack = 0.0f;
					// The picked node comes first here at distance 0, so it gets offset 1 and
					// moves fully; this loop consumes nodeIndex.
					for (; nodeIndex >= 0; nodeIndex--)
					{
						Node n = strandNodes.get(nodeIndex);
						reachBack += Vec3.distance(n.rotation, last);
						if (reachBack > Math.sqrt(owner.maxReach))
						{
							n.offset = 0.0f;
							break;
						}
						Vec3.copy(n.rotation, last);
						if (n.anchor == Anchor.EMPTY)
						{
							n.anchor = new Anchor(n, n.scaleVector.clone());
						}
						n.offset = 1.0f - reachBack / (float) Math.sqrt(owner.maxReach);
						dragNodes.add(n);
					}
					// affectedNodes lists the nodes after the picked one first, then the picked
					// node and those before it.
					affectedNodes = dragNodes;
					// Later onDrag calls measure their deltas from this tap point.
					RopeEditor.this.lastTouch = point.clone();
					Vec3.distance(RenderState.getCameraPosition(), node.scaleVector);
				}
				else node=emptyNode;
			}
			else strand=emptyStrand;

			// Logs the resolved node's translation with each component passed through truncate1,
			// or a null marker when it has none.
			StringBuilder builder = new StringBuilder("nxyz=");
			float[] translation = node.translation;
			String text;
			if (translation == null)
			{
				text = "xyz=NULL";
			}
			else
			{
				float[] rounded = {
					GeometryUtils.truncate1(translation[0]),
					GeometryUtils.truncate1(translation[1]),
					GeometryUtils.truncate1(translation[2])
				};
				text = new StringBuilder("{").append(rounded[0]).append(", ").append(rounded[1]).append(", ")
						.append(rounded[2]).append("}").toString();
			}
			GeometryUtils.logError(builder.append(text).toString());
		}
	}
	
	/**
	 * Shared editor read by Node construction, the tools and rebuildWires.
	 */
	public static RopeEditor instance = new RopeEditor();
	/**
	 * Sentinels for nothing picked; the tools compare them by identity.
	 */
	public static Strand emptyStrand=new Strand();
	public static Node emptyNode;

	static
	{
		// Built in a static block after instance exists, because Node's constructor reads
		// instance.spacing.
		emptyNode=new Node(GeometryUtils.tmpVector,GeometryUtils.tmpVector);
	}

    public Strand selectedStrand=null;
	/**
	 * Taper: ring scale is thickness*(1 - stiffness*tension), so tension 1 shrinks the last ring
	 * to zero.
	 */
	public float tension=0;
	/**
	 * Twist in degrees at the strand's end, scaled down at each node by its length fraction.
	 */
	public float rotationRate=0;
    /**
     * Distance each node's drawn position is pushed along its translation.
     */
    public float spacing=0.055f;
    /**
     * Squared path length within which a tap pulls neighbouring nodes into a drag; onTap takes its
     * square root.
     */
    public float maxReach=2f;
    public float scale=1.5f;
    /**
     * Ring scale before taper; rebuildWires also picks scaleFactor 2 below 0.1 and 6 otherwise.
     */
    public float thickness=0.05f;
    public ArrayList<Strand> strands = new ArrayList<>();
	public boolean visible=true;
	public Scene wireScene=null;
	public Shape mode=Shape.SQUARE;
	
	public IdleTool idleTool = new IdleTool(this);
    public RotateTool dragTool = new RotateTool(this);
    public LiftTool liftTool = new LiftTool(this);
    public InsertTool insertTool = new InsertTool(this);
    public RemoveTool removeTool = new RemoveTool(this);
	public MergeTool mergeTool = new MergeTool(this);
	/**
	 * Previous touch point for drag deltas; holding the shared tmpVector reference means no drag
	 * origin.
	 */
	public float[] lastTouch=new float[3];
    public ToolBase tool=idleTool;
    public DragTool activeTool=dragTool;

	/**
	 * Copy-on-write removal: a new list replaces strands, so loops over the old list are
	 * undisturbed, and an absent strand leaves the contents unchanged.
	 */
	public static void removeStrand(RopeEditor editor, Strand strand)
	{
		ArrayList<Strand> list = new ArrayList<>(editor.strands);
		list.remove(strand);
		editor.strands = list;
	}

	/**
	 * Adds translate times each node's offset weight to its base position, then rebuilds only the
	 * given strand's lines. Example: offset 0.5 with translate (0,-2,0) moves a node by (0,-1,0).
	 */
	public static void moveNodes(RopeEditor editor,Activity activity, RopeEditor.Strand strand, ArrayList<RopeEditor.Node> nodes, float[] translate)
	{
		for (Node n : nodes)
		{
			n.scaleVector[0] += translate[0] * n.offset;
			n.scaleVector[1] += translate[1] * n.offset;
			n.scaleVector[2] += translate[2] * n.offset;
		}
		strand.rebuildSpline(activity);
	}

	// closes a strand end by connecting the segment pairs listed in the ring shape
	public final ArrayList<Face> buildCap(SceneObject2 o, GridSettings world, Node node, Node neighbour, int elementId, float[] quadPos, float[] quadPos2)
	{
		ArrayList<Face> faces = new ArrayList<>();
		// The cell rectangle restarts at the grid's first row, and each cap face then steps one
		// cell along y, wrapping at the grid end.
		quadPos[1] = world.origin[1];
		quadPos2[1] = world.origin[1] + world.cellSize[1];
		for (int[] pair : node.shape.indices)
		{
			Segment seg0 = node.shape.faces.get(pair[0]);
			Segment seg1 = node.shape.faces.get(pair[1]);
			float[] p00 = seg0.points.get(0).position.clone();
			float[] p01 = seg0.points.get(1).position.clone();
			float[] p11 = seg1.points.get(1).position.clone();
			float[] p10 = seg1.points.get(0).position.clone();
			Face face = Face.createFace(o, world.inverse, p00, p11, p10, p01);
			face.updateNormals(neighbour.rotation);
			face.elementId = elementId;
			faces.add(face);
			face.setQuadPoints(quadPos, quadPos2);
			advanceQuad(world, quadPos, quadPos2, 1);
		}
		return faces;
	}

	/**
	 * Rebuilds every strand's lines and then a new wireScene in passes: segment lengths, length
	 * fractions, an oriented ring per node, radial normals, and finally faces between rings plus
	 * end caps. With no strands wireScene becomes null.
	 */
	public final void rebuildWires(final Activity activity)
	{
		for (Strand strand : Collections.unmodifiableList(strands))
		{
			strand.rebuildSpline(activity);
		}
		if (strands.size() == 0)
		{
			this.wireScene = null;
			return;
		}
		// segment lengths are stored on the node that ends the segment
		for (Strand strand : Collections.unmodifiableList(strands))
		{
			float length=0;
			int count = strand.nodes.size() - 1;
			for (int i = 0; i < count; i++)
			{
				Node node = strand.nodes.get(i);
				Node next = strand.nodes.get(i + 1);
				next.radius = Vec3.distance(node.rotation, next.rotation);
				length+=next.radius;
			}
			// Example: nodes at x=0, 1 and 3 give radii 1 and 2 on the second and third node and a
			// length of 3.
			strand.length=length;
		}
		// relative position of each node along its strand
		for (Strand strand : Collections.unmodifiableList(strands))
		{
			float dist=0;
			for (int i = 0,size = strand.nodes.size(); i < size; i++)
			{
				Node node = strand.nodes.get(i);
				// Continuing the example, the last two nodes get 1/3 and 1; the first node adds
				// its own radius, which the pass above does not set.
				dist+=node.radius;
				node.stiffness = dist/strand.length;
			}
		}
		// create a ring for each node and orient it along the strand
		for (Strand strand : Collections.unmodifiableList(strands))
		{
			int j=0;
			ArrayList<Node> ns = new ArrayList<>(strand.nodes);
			while (j < ns.size())
			{
				Node cur = ns.get(j);
				Node prev=null;
				if (j > 0)
				{
					prev = ns.get(j - 1);
				}
				Node next=null;
				if (j + 1 < ns.size())
				{
					next = ns.get(j + 1);
				}
				// Each node gets a deep copy of the template, since the transforms below change
				// vertices in place. indices holds only indexes and is shared.
				Shape template = instance.mode;
				Shape shape = new Shape();
				shape.indices = template.indices;
				shape.faces = new ArrayList<>();
				for (Segment segment : template.faces)
				{
					Segment segmentCopy = new Segment();
					segmentCopy.points = new ArrayList<>();
					for (ShapePoint vertex : segment.points)
					{
						ShapePoint vertexCopy = new ShapePoint();
						vertexCopy.position = vertex.position.clone();
						vertexCopy.normal = vertex.normal.clone();
						segmentCopy.points.add(vertexCopy);
					}
					shape.faces.add(segmentCopy);
				}
				cur.shape = shape;
				float[] mat = GeometryUtils.IDENTITY_MATRIX.clone();
				float[] modeScale = instance.mode.scale;
				// Scales x by scale[0] and z by scale[1] but y by 0, flattening the template ring
				// into the XZ plane.
				Matrix.scaleM(mat, 0, modeScale[0], 0, modeScale[1]);
				cur.shape.transform(mat);

				// direction of the strand at this node
				float[] vec = null;
				if (prev != null)
				{
					vec = Vec3.normalizedCopy(Vec3.subtract(cur.rotation, prev.rotation));
				}
				float[] vec2 = null;
				if (next != null)
				{
					vec2 = Vec3.normalizedCopy(Vec3.subtract(next.rotation, cur.rotation));
				}
				float[] vec3;
				float[] curT = cur.translation;
				// An interior node uses the normalized sum of its incoming and outgoing
				// directions, bisecting the bend, e.g. (1,0,0) and (0,1,0) give (0.707,0.707,0).
				// End nodes use their single segment, and a lone node uses +Y.
				if (vec != null && vec2 != null)
				{
					Vec3.normalize(vec);
					Vec3.normalize(vec2);
					vec3 = new float[3];
					vec3[0] = vec[0] + vec2[0];
					vec3[1] = vec[1] + vec2[1];
					vec3[2] = vec[2] + vec2[2];
					Vec3.normalize(vec3);
				}
				else if (vec2 != null)
				{
					vec3 = vec2;
				}
				else if (vec != null)
				{
					vec3 = vec;
				}
				else
				{
					vec3 = Vec3.UNIT_Y4;
				}

				// align the ring's axis with the node translation
				float[] rotAxis = Vec3.UNIT_Y4;
				float[] tmp = Vec3.UNIT_Y4.clone();
				float[] vecZ = Vec3.UNIT_Z4.clone();
				float[] tempM = GeometryUtils.IDENTITY_MATRIX.clone();
				// Angle in degrees from +Z to the translation, via acos of their dot product,
				// which equals the angle for a unit-length translation.
				float align = (float) (Math.acos(Vec3.dot(cur.translation, vecZ)) * 180 / Math.PI);
				float[] vec5 = Vec3.normalizedCopy(Vec3.cross(vecZ, curT));
				// A NaN axis, as from a zero cross product when the translation is parallel to Z,
				// keeps the Y axis as the rotation axis.
				if (!Float.isNaN(vec5[0]))
				{
					rotAxis = vec5;
				}
				Matrix.rotateM(tempM, 0, align, rotAxis[0], rotAxis[1], rotAxis[2]);
				cur.shape.transform(tempM);
				
				// vecZ and tmp track where Z and the ring's up vector Y end up after each
				// rotation.
				Matrix.multiplyMV(vecZ, 0, tempM, 0, vecZ.clone(), 0);
				Matrix.multiplyMV(tmp, 0, tempM, 0, tmp.clone(), 0);
				// If the rotated up vector points against the strand direction, a 180 degree spin
				// about the rotated Z reverses it, so the next turn is at most 90 degrees.
				if (Vec3.dot(vec3, tmp) < 0)
				{
					Matrix.setIdentityM(tempM, 0);
					Matrix.rotateM(tempM, 0, 180, vecZ[0], vecZ[1], vecZ[2]);
					cur.shape.transform(tempM);
					Matrix.multiplyMV(vecZ, 0, tempM, 0, vecZ.clone(), 0);
					Matrix.multiplyMV(tmp, 0, tempM, 0, tmp.clone(), 0);
				}
				
				// turn the ring's up vector onto the strand direction
				float[] turnAxis = Vec3.normalizedCopy(Vec3.cross(tmp, vec3));
				align = (float) (Math.acos(Vec3.dot(vec3, tmp)) * 180 / Math.PI);
				tempM = GeometryUtils.IDENTITY_MATRIX.clone();
				// Parallel up and strand vectors give a NaN axis; the turn is then skipped and
				// tempM stays identity.
				if (!Float.isNaN(turnAxis[0]))
				{
					Matrix.rotateM(tempM, 0, align, turnAxis[0], turnAxis[1], turnAxis[2]);
				}
				cur.shape.transform(tempM);
				
				Matrix.multiplyMV(tmp, 0, tempM, 0, tmp.clone(), 0);
				
				// translation, twist and taper
				Matrix.setIdentityM(tempM, 0);
				// The vertices are scaled, then twisted about the up vector by
				// rotationRate*stiffness degrees, then moved to the node. Example: thickness 0.05,
				// tension 0.5 and stiffness 0.4 give a scale of 0.05 - 0.01 = 0.04.
				Matrix.translateM(tempM, 0, cur.rotation[0], cur.rotation[1], cur.rotation[2]);
				Matrix.rotateM(tempM, 0, instance.rotationRate*cur.stiffness, tmp[0], tmp[1], tmp[2]);
				float fac = instance.thickness - cur.stiffness*instance.tension* instance.thickness;
				Matrix.scaleM(tempM, 0, fac, fac, fac);
				cur.shape.transform(tempM);
				j++;
			}
		}

		// vertex normals point away from the centre of each ring
		for(Strand strand:Collections.unmodifiableList(strands))
		{
			ArrayList<Node> nodes = new ArrayList<>(strand.nodes);
			for(int j=0;j< nodes.size();j++)
			{
				Node n=nodes.get(j);
				float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
				float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
				for (Segment s : n.shape.faces)
				{
					for (ShapePoint vertex : s.points)
					{
						if (vertex.position[0] < min[0])
						{
							min[0] = vertex.position[0];
						}
						if (vertex.position[1] < min[1])
						{
							min[1] = vertex.position[1];
						}
						if (vertex.position[2] < min[2])
						{
							min[2] = vertex.position[2];
						}
						if (vertex.position[0] > max[0])
						{
							max[0] = vertex.position[0];
						}
						if (vertex.position[1] > max[1])
						{
							max[1] = vertex.position[1];
						}
						if (vertex.position[2] > max[2])
						{
							max[2] = vertex.position[2];
						}
					}
				}
				// The centre is the midpoint of the ring's axis-aligned bounding box.
				float[] center = {(max[0]+min[0])*0.5f,(max[1]+min[1])*0.5f, (max[2]+min[2])*0.5f };
				for (Segment s : n.shape.faces)
				{
					for (ShapePoint vertex : s.points)
					{
						Vec3.normalize(vertex.normal = Vec3.subtract(vertex.position, center));
					}
				}
			}
		}
		
		// create faces from the rings
		Scene.instance.camera.updateCellSize();
		// The new scene gets one object for each strand with at least two nodes, and all objects
		// share one ActorUnit as renderer.
		Scene other = new Scene("wire");
		GridSettings camera=Scene.instance.camera;
		// world below is this same camera object, so inverse is refreshed before createFace
		// receives it.
		camera.inverse = camera.transform.copyWithMaterial();
		other.materials.add(Scene.instance.camera.inverse);
		ActorUnit r = new ActorUnit();
		for (Strand strand:new ArrayList<>(strands))
		{
			GridSettings world = Scene.instance.camera;
			SceneObject2 o = new SceneObject2();
			ArrayList<Node> nodes = strand.nodes;
			int size = nodes.size();
			if(size>=2)
			{
				// quadPos and quadPos2 are the min and max corners of the current grid cell, and x
				// starts at the first column.
				float[] quadPos = world.origin.clone();
				float[] quadPos2=world.size.clone();
				quadPos[0] = world.origin[0];
				quadPos2[0] = world.origin[0]+world.cellSize[0];

				// The 1-based segment number goes into each face's elementId. It ends at size, so
				// the end cap gets size-1, the number of the last segment.
				int texCoordX = 1;
				for (int j = 0; j < size - 1; j++)
				{
					Node n0 = nodes.get(j);
					Node n1 = nodes.get(j + 1);
					ArrayList<Face> faces = new ArrayList<>();
					int segments = n0.shape.faces.size();
					quadPos[1] = world.origin[1];
					quadPos2[1] = world.origin[1]+world.cellSize[1];
					for(int i=0;i<segments;i++)
					{
						Segment seg0=n0.shape.faces.get(i);
						// Segment i of one ring is joined to segment i of the next; every ring in
						// one call is copied from the same template, so the segment counts match.
						Segment seg1=n1.shape.faces.get(i);
						float[] p00 = seg0.points.get(0).position.clone();
						float[] p01 = seg0.points.get(1).position.clone();
						float[] n00 = seg0.points.get(0).normal.clone();
						float[] n01 = seg0.points.get(1).normal.clone();
						float[] p10 = seg1.points.get(0).position.clone();
						float[] p11 = seg1.points.get(1).position.clone();
						float[] n10 = seg1.points.get(0).normal.clone();
						float[] n11 = seg1.points.get(1).normal.clone();
						Face face = Face.createFace(o, world.inverse, p00, p10, p11, p01);
						// Normals go to the six dots in the order 00, 10, 11, 11, 01, 00, which is
						// two triangles sharing the 00-11 diagonal.
						face.dots.get(0).normal = n00.clone();
						face.dots.get(1).normal = n10.clone();
						face.dots.get(2).normal = n11.clone();
						face.dots.get(3).normal = n11.clone();
						face.dots.get(4).normal = n01.clone();
						face.dots.get(5).normal = n00.clone();
						face.elementId = texCoordX;
						faces.add(face);
						face.setQuadPoints(quadPos, quadPos2);
						advanceQuad(world, quadPos, quadPos2, 1);
					}
					o.faces.addAll(faces);
					// After all segments of a ring pair, the cell moves one column along x.
					advanceQuad(world, quadPos, quadPos2, 0);
					texCoordX++;
				}
				// capping
				o.faces.addAll(buildCap(o, world, nodes.get(0), nodes.get(1), 1, quadPos, quadPos2));
				Node last = nodes.get(size - 1);
				o.faces.addAll(buildCap(o, world, last, nodes.get(size - 2), texCoordX - 1, quadPos, quadPos2));
			}
			if(o.faces.size()==0)continue;
			o.renderer=r;
			if (this.thickness< 0.1f)
			{
				o.scaleFactor=2;
			}
			else
			{
				o.scaleFactor=6;
			}
			o.shading|=1;
			for(Face f:o.faces)
			{
				f.normalMode=1;
			}

			other.objects.add(o);
		}
		other.pointLinks.add(r);
		other.updateIds();

		other.setRenderData(NoOpRunnable.INSTANCE, PositionProvider.DEFAULT);
		this.wireScene=other;
	}

	// moves one quad cell along the axis, wrapping back to the origin at the end of the grid
	public final void advanceQuad(GridSettings world, float[] quadPos, float[] quadPos2, int axis)
	{
		// Example: origin 0, cell 0.25 and size 1 give the cells 0–0.25, 0.25–0.5 and 0.5–0.75,
		// then back to 0–0.25; the epsilon makes near-equal ends wrap despite rounding.
		float end = quadPos2[axis];
		float[] cellSize = world.cellSize;
		if (end + cellSize[axis] + 1e-06f >= world.size[axis])
		{
			float[] origin = world.origin;
			quadPos[axis] = origin[axis];
			quadPos2[axis] = origin[axis] + cellSize[axis];
		}
		else
		{
			quadPos[axis] += cellSize[axis];
			quadPos2[axis] += cellSize[axis];
		}
	}

	/**
	 * Moves wireScene's objects and links into faceSet, points their faces at the camera
	 * transform, refreshes ids and render data, selects them and records an undo command. It
	 * returns the faces, or an empty list without strands, and keep=false clears the strands
	 * afterwards. wireScene is read without a null check, so rebuildWires must have run with
	 * strands present.
	 */
	public final ArrayList<Face> prepareWire(final Scene faceSet,final boolean keep)
	{
		if (strands.size() == 0)
		{
			return new ArrayList<>();
		}
		SoundManager.playSoundWithVolume(4, 1.0f);
		faceSet.pointLinks.addAll(wireScene.pointLinks);
		faceSet.objects.addAll(wireScene.objects);
		ArrayList<SceneObject2> l = wireScene.objects;
		SceneMesh transform = Scene.instance.camera.transform;
		for(SceneObject2 ob:l)
		{
			for(Face f:ob.faces)
			{
				f.context=transform;
			}
		}
		faceSet.updateIds();
		faceSet.setRenderData(NoOpRunnable.INSTANCE, EditMode.currentMode);
		MeshEditOps.selectElementList(faceSet, wireScene.objects, false);

		ArrayList<Face> faces = Face.collectFaces(wireScene.objects);
		if (!keep)
		{
			strands.clear();
		}

		UndoManager.pushRemoveObjectsCommand(UndoManager.removeObjectsCmd, UndoManager.restoreObjectsCmd, Scene.instance, wireScene.objects, null, null);
		return faces;
	}
}
