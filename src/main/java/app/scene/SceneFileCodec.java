/*
 * Converts a Scene to and from a binary file made of blocks. Each block starts with an int tag and
 * holds length-prefixed records. buildSaveBlocks first renumbers every scene list so that
 * references between items can be stored as list positions. Each pack method then sizes a
 * ByteBuffer in one pass and fills it in a second, and the twenty resulting arrays come back in a
 * fixed order. loadScene reads a version and a table of block lengths, decodes the first five
 * blocks by position, and hands each later block to a loader chosen by its tag. Many loaders keep
 * raw indices that a final pass in loadScene resolves; that pass also drops lights, states,
 * mechanisms and groups that nothing claims.
 */
package app.scene;

import android.app.Activity;
import android.net.Uri;

import com.solrifen.a3dmappro.R;

import app.ads.ByteBuffers;
import app.ads.FieldModifier;

import actor.Actor;

import app.anima.AnimSnapshot;
import app.anima.MotionConfig;
import app.behavior.BehaviorSet;
import app.files.ControlButton;
import app.files.FileUtils;
import app.files.GridSettings;
import app.files.OptionFlag;
import app.files.TextureLoader;
import app.geometry.GeometryUtils;
import app.mechanism.Mechanism;
import app.mesh.RenderState;
import app.mesh.SceneMesh;
import app.nav.ActionScope;
import app.nav.Edge;
import app.nav.GraphNode;
import app.path.Bone;
import app.path.Joint;

import tasks.TextUpdateTask;

import worktable.ModelFile;
import worktable.WorktableInfo;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public final class SceneFileCodec {

	/**
	 * When set, packFiles embeds the model files of actors with attacking set, and packAudioFiles
	 * embeds the files from scene.collectFiles. buildSaveBlocks clears it once both have run, so
	 * every save that should carry files must set it again first.
	 */
	public static boolean includeAssets;
	// stamp used to mark mechanisms that are still attached to objects
	public static int loadGeneration = 333777;

	/**
	 * Encodes scene.groups, with their graph nodes and edges, into the block tagged 1300000014,
	 * which loadEpisode decodes. Group indices and node ids are reassigned from list position
	 * before writing, so edge ends, node.kind and the reader's lookups agree. After the per-group
	 * section, five passes walk every node of every group in the same order, each appending one
	 * slice of fields; loadEpisode reads these passes in that same order.
	 */
	public static byte[] packSkeleton(Scene scene) {
		for (ActionScope group : scene.groups) {
			// Edges are normalized before anything is measured, so the sizing pass and the write
			// pass see the same edge count.
			group.edges = Edge.normalize(group.edges);
		}
		// Groups are numbered 0..n-1 here. node.kind is written as this index, and loadEpisode
		// resolves it against scene.groups.
		int groupIndex = 0;
		for (ActionScope group : scene.groups) {
			group.index = groupIndex;
			groupIndex++;
		}
		for (ActionScope group : scene.groups) {
			// Node ids restart at 0 in each group. Edges only join nodes of one group and are
			// stored as these ids.
			int nodeIndex = 0;
			for (GraphNode node : group.nodes) {
				node.id = nodeIndex;
				nodeIndex++;
			}
		}
		// Sizing pass: each term matches a put in the write pass below. Strings are measured with
		// GeometryUtils.utf16ByteLength to pair with GeometryUtils.toBytes, and the size is used
		// to allocate the buffer once.
		int nodesAndColorsOffset = GeometryUtils.gridSizeY * 3;
		for (ActionScope group : scene.groups) {
			nodesAndColorsOffset += 4;
			nodesAndColorsOffset = GeometryUtils.utf16ByteLength(group.name) + nodesAndColorsOffset + 4 + 4 + 12 + 4 + 4 + 4 + 16;
			for (GraphNode node : group.nodes) {
				nodesAndColorsOffset += 4;
				final int withLabel = GeometryUtils.utf16ByteLength(node.label) + (nodesAndColorsOffset + 4) + 4 + 12 + 4 + 4 + 16 + 20;
				nodesAndColorsOffset = GeometryUtils.utf16ByteLength(node.tag) + 4 + 16 + withLabel;
			}
			for (Edge edge : group.edges) {
				nodesAndColorsOffset += 4;
				nodesAndColorsOffset += 4;
			}
		}
		ByteBuffer nodesAndColorsBuffer = ByteBuffer.allocate(nodesAndColorsOffset);

		// loadScene reads this tag itself to dispatch to loadEpisode, so the decoder starts at the
		// group count.
		nodesAndColorsBuffer.putInt(1300000014);
		nodesAndColorsBuffer.putInt(scene.groups.size());
		// loadEpisode restores scene.nextId right after reading the count.
		nodesAndColorsBuffer.putInt(scene.nextId);
		for (ActionScope group : scene.groups) {
			final byte[] bytes = GeometryUtils.toBytes(group.name);
			nodesAndColorsBuffer.putInt(bytes.length);
			nodesAndColorsBuffer.put(bytes);

			nodesAndColorsBuffer.putInt(group.mode);
			nodesAndColorsBuffer.putInt(group.layer);
			nodesAndColorsBuffer.putFloat(group.position[0]);
			nodesAndColorsBuffer.putFloat(group.position[1]);
			nodesAndColorsBuffer.putFloat(group.position[2]);
			nodesAndColorsBuffer.putFloat(group.scale);
			nodesAndColorsBuffer.putInt(group.nodes.size());
			nodesAndColorsBuffer.putInt(group.edges.size());
			// Only the low 8 bits of the group type survive. The three zero bytes and three zero
			// ints after it are padding that loadEpisode skips.
			nodesAndColorsBuffer.put((byte) group.type);

			nodesAndColorsBuffer.put((byte) 0);
			nodesAndColorsBuffer.put((byte) 0);
			nodesAndColorsBuffer.put((byte) 0);
			nodesAndColorsBuffer.putInt(0);
			nodesAndColorsBuffer.putInt(0);
			nodesAndColorsBuffer.putInt(0);

			// loadEpisode passes the first int, here node.level, to ActionScope.createNode as the
			// node key. It stores the second level as node.level, hands the x and y floats to
			// moveTo and discards the third float.
			for (GraphNode node : group.nodes) {
				nodesAndColorsBuffer.putInt(node.level);
				final byte[] bytesLabel = GeometryUtils.toBytes(node.label);
				nodesAndColorsBuffer.putInt(bytesLabel.length);
				nodesAndColorsBuffer.put(bytesLabel);
				nodesAndColorsBuffer.putInt(node.level);
				nodesAndColorsBuffer.putFloat(node.body.positions[0]);
				nodesAndColorsBuffer.putFloat(node.body.positions[1]);
				nodesAndColorsBuffer.putFloat(node.body.positions[2]);
			}

			// Each edge is stored as two node ids. The first is the node owning the edge's
			// left-side port: fromPort's node when fromPort is that node's leftPoint, otherwise
			// toPort's node. The second is found the same way for the right side. loadEpisode
			// attaches fromPort to the first node's leftPoint and toPort to the second's
			// rightPoint, so direction is rebuilt from port sides.
			for (Edge edge : group.edges) {
				GraphNode selectedNode = edge.fromPort.node;
				if (edge.fromPort != selectedNode.leftPoint) {
					selectedNode = edge.toPort.node;
				}
				nodesAndColorsBuffer.putInt(selectedNode.id);
				selectedNode = edge.fromPort.node;
				if (edge.fromPort != selectedNode.rightPoint) {
					selectedNode = edge.toPort.node;
				}
				nodesAndColorsBuffer.putInt(selectedNode.id);
			}
		}

		// Mechanism links are written as targetId, which buildSaveBlocks sets to the mechanism's
		// position in scene.meshes. Both null and Mechanism.NOTHING become -1.
		for (ActionScope group : scene.groups) {
			for (GraphNode node : group.nodes) {
				final Mechanism fillMode = node.fillMode;
				nodesAndColorsBuffer.putInt(fillMode != null && fillMode != Mechanism.NOTHING ? fillMode.targetId : -1);
			}
		}
		// count and weight are narrowed to bytes, so values outside -128..127 wrap and come back
		// sign-extended; for example 200 is read back as -56.
		for (ActionScope group : scene.groups) {
			for (GraphNode node : group.nodes) {
				nodesAndColorsBuffer.put((byte) node.count);
				nodesAndColorsBuffer.put((byte) node.weight);
				nodesAndColorsBuffer.put((byte) (node.done ? 1 : 0));
				nodesAndColorsBuffer.put((byte) (node.visible ? 1 : 0));
			}
		}

		for (ActionScope group : scene.groups) {
			for (GraphNode node : group.nodes) {
				final Mechanism secondaryFill = node.secondaryFill;
				nodesAndColorsBuffer.putInt(secondaryFill != null && secondaryFill != Mechanism.NOTHING ? secondaryFill.targetId : -1);
				nodesAndColorsBuffer.putInt(node.turn);
				nodesAndColorsBuffer.putInt(node.order);
				nodesAndColorsBuffer.putInt(node.depth);
			}
		}
		// The third byte is always zero and is skipped on load.
		for (ActionScope group : scene.groups) {
			for (GraphNode node : group.nodes) {
				nodesAndColorsBuffer.put((byte) (node.marked ? 1 : 0));
				nodesAndColorsBuffer.put((byte) (node.dragging ? 1 : 0));
				nodesAndColorsBuffer.put((byte) 0);
				nodesAndColorsBuffer.put((byte) node.extra);
				nodesAndColorsBuffer.putInt(node.maxSteps);
				nodesAndColorsBuffer.putInt(node.mode);
				nodesAndColorsBuffer.putFloat(node.scale);
				final ActionScope kind = node.kind;
				// node.kind is compared with NULL_SCOPE by identity. Any other scope is written as
				// its index, which is valid because of the numbering at the top of this method.
				nodesAndColorsBuffer.putInt(kind == ActionScope.NULL_SCOPE ? -1 : kind.index);
			}
		}
		for (ActionScope group : scene.groups) {
			for (GraphNode node : group.nodes) {
				final byte[] bytesTags = GeometryUtils.toBytes(node.tag);
				nodesAndColorsBuffer.putInt(bytesTags.length);
				nodesAndColorsBuffer.put(bytesTags);

				nodesAndColorsBuffer.putInt(node.limit);
				// offset and code are cut to 16 bits, so values outside the short range wrap.
				nodesAndColorsBuffer.putShort((short) node.offset);
				nodesAndColorsBuffer.putShort((short) node.code);
				nodesAndColorsBuffer.putInt(node.flags);

				// Stored as activeIndex + 1, so an activeIndex of -1 becomes 0; loadEpisode
				// subtracts 1 before calling Bone.getBoneAt. buildSaveBlocks sets each Bone's
				// activeIndex from its position in scene.ambientObjects before this block is
				// built.
				nodesAndColorsBuffer.putShort((short) (node.style.activeIndex + 1));
				nodesAndColorsBuffer.putShort((short) node.index);
			}
		}

		// The whole backing array is returned; any bytes the sizing pass reserved but nothing
		// filled stay zero.
		return nodesAndColorsBuffer.array();
	}

	/**
	 * Builds the model-file block (tag 1300000019) that loadModelFiles unpacks. With includeAssets
	 * off it holds only the tag and a zero count. With it on, each actor with attacking set adds
	 * its sourceName path, and only files that exist and are non-empty are embedded.
	 */
	public static byte[] packFiles(Scene scene, Activity activity) {
		int byteCapacity = 2 * GeometryUtils.gridSizeY;
		ArrayList<File> listGlb = new ArrayList<>();
		if (includeAssets) {
			// only the model files of flagged actors are embedded
			final ArrayList<String> arrayList = new ArrayList<>();
			for (Actor actor : scene.textures) {
				if (actor.attacking) {
					arrayList.add(actor.sourceName);
				}
			}
			listGlb = new ArrayList<>();
			for (String modelFile : arrayList) {
				File file = new File(modelFile);
				if (file.exists() && file.length() > 0L) {
					listGlb.add(file);
				}
			}
			// Per file: a 4-byte name length, the name bytes, a 4-byte data length, then the data.
			// The length comes from file.length() cast to int.
			for (File pathFile : listGlb) {
				byteCapacity += 4;
				final int withName = GeometryUtils.utf16ByteLength(pathFile.getName()) + byteCapacity + 4;
				byteCapacity = (int) pathFile.length() + withName;
			}
		}

		final ByteBuffer glbByteBuffer = ByteBuffer.allocate(byteCapacity);

		glbByteBuffer.putInt(1300000019);
		glbByteBuffer.putInt(listGlb.size());
		for (File pathFile : listGlb) {
			final byte[] nameBytes = GeometryUtils.toBytes(pathFile.getName());
			glbByteBuffer.putInt(nameBytes.length);
			glbByteBuffer.put(nameBytes);

			glbByteBuffer.putInt((int) pathFile.length());
			// FileUtils.readUriBytes supplies the file's bytes through a file Uri. The reader
			// sizes its copy from the length written just before, so the two must agree.
			glbByteBuffer.put(FileUtils.readUriBytes(activity, Uri.fromFile(pathFile)));
		}

		return glbByteBuffer.array();
	}

	/**
	 * Returns the exact byte size of the material block that buildSaveBlocks writes. It counts 8
	 * for tag and count, then per material: 4 for the index, 4 for the four flag bytes, the
	 * texture bytes plus a 4-byte length when present, and 48 for the fixed fields (40 + 4 + 4
	 * here). Four length-prefixed strings follow. Example: one material without texture whose four
	 * strings measure s bytes together needs 80 + s.
	 */
	public static int measureTextures(Scene scene) {
		int byteCapacity = 8;
		for (SceneMesh img : scene.materials) {
			byteCapacity += 4;
			int withTexture = byteCapacity + 4;
			if (img.hasTextureData()) {
				withTexture += img.textureBytes.length + 4;
			}
			withTexture += 40;
			final int withFlags = withTexture + 4 + 4;
			final int withName = GeometryUtils.utf8LengthLimited(img.name) + 4 + withFlags;
			final int withId = GeometryUtils.utf8LengthLimited(img.id) + 4 + withName;
			final int withPath = GeometryUtils.utf8LengthLimited(img.path) + 4 + withId;
			byteCapacity = GeometryUtils.utf8LengthLimited(img.label) + 4 + withPath;
		}
		return byteCapacity;
	}

	/**
	 * Encodes scene.meshes into the block tagged 1300010006 for loadMechanisms2. Each mechanism
	 * gets a fixed record plus its label. One with an animation also puts a header inside its
	 * record and an entry section after all records, in the same order, so the reader can fill
	 * entries once every mechanism exists. Returns null, after showing an error, when the bytes
	 * written differ from the size computed up front.
	 */
	public static byte[] packMechanisms(Scene scene, Activity activity) {
		final ArrayList<Mechanism> mechs = scene.meshes;

		int animEntryAndHeadersLength = 0;
		int mechLabelTagLength = 0;
		// Sizing pass. The return values of serialize() and buildEntryBuffer() are summed as the
		// animation header and entry byte counts. The write pass then copies headerBuffer and
		// entryBuffer, so this loop must run first.
		for (Mechanism mech : mechs) {
			mechLabelTagLength += GeometryUtils.utf8LengthLimited(mech.label) + 4;
			if (mech.animation != null) {
				final int withHeader = mech.animation.serialize() + animEntryAndHeadersLength;
				animEntryAndHeadersLength = mech.animation.buildEntryBuffer() + withHeader;
			}
		}

		final int headerLength = GeometryUtils.gridSizeY * 2;
		// 34 units of GeometryUtils.gridSizeY per mechanism cover the fixed fields from targetId
		// through the second timeScale; the 2-unit header is the tag and count. Labels and
		// animation data are added from the sums above.
		final int mechanismsDataSize = mechs.size() * 34 * GeometryUtils.gridSizeY + headerLength
				+ animEntryAndHeadersLength + mechLabelTagLength;
		final ByteBuffer mechByteBuffer = ByteBuffer.allocate(mechanismsDataSize);

		mechByteBuffer.putInt(1300010006);
		mechByteBuffer.putInt(mechs.size());
		for (Mechanism mech : mechs) {
			mechByteBuffer.putInt(mech.targetId);
			mechByteBuffer.putInt(mech.type);
			mechByteBuffer.putFloat(mech.axis[0]);
			mechByteBuffer.putFloat(mech.axis[1]);
			mechByteBuffer.putFloat(mech.axis[2]);
			mechByteBuffer.putFloat(mech.uvBase[0]);
			mechByteBuffer.putFloat(mech.uvBase[1]);
			mechByteBuffer.putFloat(mech.uvBase[2]);
			mechByteBuffer.putInt(mech.consumed ? 1 : 0);
			mechByteBuffer.putInt(mech.isGeneratorFlag ? 1 : 0);
			mechByteBuffer.putInt(mech.axisIndex);
			mechByteBuffer.putFloat(mech.length);
			mechByteBuffer.putFloat(mech.duration);
			// A sprite that is no longer in scene.objects is written as -1, so the link is lost on
			// load instead of pointing at a wrong object.
			if (mech.targetSprite != null && scene.objects.indexOf(mech.targetSprite) != -1) {
				mechByteBuffer.putInt(mech.targetSprite.index);
			} else {
				mechByteBuffer.putInt(-1);
			}
			mechByteBuffer.putInt(mech.groupId);
			mechByteBuffer.putInt(mech.repeatCount);
			mechByteBuffer.putInt(mech.soundId);
			mechByteBuffer.putInt(mech.layer);
			mechByteBuffer.putInt(mech.boundSprite);
			// Links to other mechanisms are stored as targetId + 1, with 0 for null or NOTHING.
			// The reader subtracts 1 and gets -1 for no link.
			mechByteBuffer.putInt(mech.onSuccess != null && mech.onSuccess != Mechanism.NOTHING ? mech.onSuccess.targetId + 1 : 0);
			mechByteBuffer.putInt(mech.onFailure != null && mech.onFailure != Mechanism.NOTHING ? mech.onFailure.targetId + 1 : 0);
			mechByteBuffer.putFloat(mech.delay);
			// Only type-7 mechanisms keep an actor link; other types write -1 even when actor is
			// set.
			if (mech.actor != null && mech.type == 7 && scene.textures.indexOf(mech.actor) != -1) {
				mechByteBuffer.putInt(mech.actor.actorIndex);
			} else {
				mechByteBuffer.putInt(-1);
			}
			// A flag byte of 1 means the header bytes follow at once, which is why loadMechanisms2
			// calls BehaviorSet.fromBuffer right after reading the flag.
			if (mech.animation == null) {
				mechByteBuffer.put((byte) 0);  //0 - no animation data
			} else {
				mechByteBuffer.put((byte) 1);
				((Buffer) mech.animation.headerBuffer).position(0);
				mechByteBuffer.put(mech.animation.headerBuffer);
				// The header buffer is cleared after the copy and is not reused by a later save.
				mech.animation.headerBuffer = null;
			}
			// generatorKind is already a byte; kind and mode are narrowed to one byte each.
			mechByteBuffer.put(mech.generatorKind);
			mechByteBuffer.put((byte) mech.kind);
			mechByteBuffer.put((byte) mech.mode);

			mechByteBuffer.putInt(mech.condition != null && mech.condition != Mechanism.NOTHING ? mech.condition.targetId + 1 : 0);
			mechByteBuffer.putInt(mech.trigger == null ? -1 : mech.trigger.index);
			mechByteBuffer.put((byte) (mech.oneShot ? 1 : 0));
			mechByteBuffer.put((byte) (mech.locked ? 1 : 0));
			mechByteBuffer.put((byte) mech.counter);
			mechByteBuffer.put((byte) (mech.invert ? 1 : 0));
			mechByteBuffer.putInt(mech.owner != null && mech.owner != Mechanism.NOTHING ? mech.owner.targetId + 1 : 0);
			mechByteBuffer.putFloat(mech.angle);
			mechByteBuffer.putFloat(mech.angleStep);
			mechByteBuffer.putFloat(mech.scale);
			// The bone reference is stored as activeIndex + 1; loadMechanisms2 passes the stored
			// value minus 1 to Bone.getBoneAt. The following zero short is padding.
			mechByteBuffer.putShort((short) (mech.state.activeIndex + 1));
			mechByteBuffer.putShort((short) 0);
			// timeScale is written twice. The reader reads two floats and keeps the second, so
			// both slots must stay.
			mechByteBuffer.putFloat(mech.timeScale);
			mechByteBuffer.putFloat(mech.timeScale);
			mechByteBuffer.putInt(GeometryUtils.utf8LengthLimited(mech.label));
			mechByteBuffer.put(GeometryUtils.toBytesLimited(mech.label));
		}
		// animation entries
		for (Mechanism mech : mechs) {
			if (mech.animation != null) {
				((Buffer) mech.animation.entryBuffer).position(0);
				mechByteBuffer.put(mech.animation.entryBuffer);
				mech.animation.entryBuffer = null;
			}
		}
		// validation
		if (mechanismsDataSize != mechByteBuffer.position()) {
			GeometryUtils.logAndShowOnUi(activity, "8.92 Error Save Mechanism");
			return null;
		}
		return mechByteBuffer.array();
	}

	/**
	 * Collects each object's sound player that is neither null nor SoundPlayer.DEFAULT and stamps
	 * it with the owning object's index. It writes them to the block tagged 1300000016 for
	 * loadSoundSignatures. Each entry is 48 bytes plus its name.
	 */
	public static byte[] packSoundSignatures(Scene scene) {
		int byteCapacity = 2 * GeometryUtils.gridSizeY;
		final ArrayList<SoundPlayer> playbackEntries = new ArrayList<>();
		for (SceneObject2 spz : scene.objects) {
			final SoundPlayer playback = spz.sound;
			if (playback != null && playback != SoundPlayer.DEFAULT) {
				playback.objectIndex = spz.index;
				playbackEntries.add(playback);
			}
		}
		for (SoundPlayer pb : playbackEntries) {
			byteCapacity += 4;
			// Per entry: 4 for objectIndex, then 4 for the name length plus the name, then 40
			// bytes of fixed fields and the four padding ints.
			byteCapacity = GeometryUtils.utf16ByteLength(pb.label) + (byteCapacity + 4) + 4 + 1 + 4 + 4 + 4 + 1 + 4 + 1 + 1 + 4 + 4 + 4 + 4;
		}
		final ByteBuffer soundFilterByteBuffer = ByteBuffer.allocate(byteCapacity);
		soundFilterByteBuffer.putInt(1300000016);
		soundFilterByteBuffer.putInt(playbackEntries.size());
		for (SoundPlayer pb : playbackEntries) {
			soundFilterByteBuffer.putInt(pb.objectIndex);
			final byte[] nameBytes = GeometryUtils.toBytes(pb.label);
			soundFilterByteBuffer.putInt(nameBytes.length);
			soundFilterByteBuffer.put(nameBytes);
			soundFilterByteBuffer.putInt(pb.soundId);
			soundFilterByteBuffer.put((byte) (pb.looping ? 1 : 0));
			soundFilterByteBuffer.putFloat(pb.maxDistance);
			// This mechanism link is the raw targetId, not shifted by one, so -1 means none.
			// loadSoundSignatures uses it directly as a position in scene.meshes.
			if (pb.kind != null && pb.kind != Mechanism.NOTHING) {
				soundFilterByteBuffer.putInt(pb.kind.targetId);
			} else {
				soundFilterByteBuffer.putInt(-1);
			}
			soundFilterByteBuffer.putInt(pb.startOffset);
			soundFilterByteBuffer.put((byte) (pb.spatial ? 1 : 0));
			soundFilterByteBuffer.putFloat(pb.gain);
			soundFilterByteBuffer.put((byte) (pb.playing ? 1 : 0));
			soundFilterByteBuffer.put((byte) (pb.enabled ? 1 : 0));
			soundFilterByteBuffer.putInt(0);
			soundFilterByteBuffer.putInt(0);
			soundFilterByteBuffer.putInt(0);
			soundFilterByteBuffer.putInt(0);
		}
		// Leftover room means the sizing pass reserved more than was written. Only a log line
		// results, and the zero tail stays in the block.
		if (soundFilterByteBuffer.remaining() > 0) {
			GeometryUtils.logError("Save ObjSoundSignature msg: maybe need update 3DMap");
		}
		return soundFilterByteBuffer.array();
	}

	/**
	 * Writes the bones in scene.ambientObjects and their joints to the block tagged 1300000018 for
	 * loadPaths. A bone record is its name, joint count, then 16 bytes holding the closed flag,
	 * padding and a trailing -1. A joint record is its label, three position floats, layer, three
	 * zero ints and a -1.
	 */
	public static byte[] packPaths(Scene scene) {
		int pathsBlockLength = 2 * GeometryUtils.gridSizeY; // 4 bytes marker + 4 bytes paths count
		for (Bone pt : scene.ambientObjects) {
			pathsBlockLength += 4;
			// Per bone: 4 for the name length, the name, 4 for the joint count and 16 for the flag
			// bytes and three ints. Per joint: 4 plus the label, 16 for position and layer, and 16
			// for the four trailing ints.
			pathsBlockLength = GeometryUtils.utf16ByteLength(pt.name) + pathsBlockLength + 4 + 16;
			for (Joint vertex : pt.joints) {
				pathsBlockLength += 4;
				pathsBlockLength = GeometryUtils.utf16ByteLength(vertex.label) + pathsBlockLength + 16 + 16;
			}
		}
		final ByteBuffer pathsByteBuffer = ByteBuffer.allocate(pathsBlockLength);

		pathsByteBuffer.putInt(1300000018);
		pathsByteBuffer.putInt(scene.ambientObjects.size());
		for (Bone pt : scene.ambientObjects) {
			final byte[] nameBytes = GeometryUtils.toBytes(pt.name);
			pathsByteBuffer.putInt(nameBytes.length);
			pathsByteBuffer.put(nameBytes);

			pathsByteBuffer.putInt(pt.joints.size());
			pathsByteBuffer.put((byte) (pt.closed ? 1 : 0));
			pathsByteBuffer.put((byte) 0); // alignment
			pathsByteBuffer.putShort((short) 0);
			pathsByteBuffer.putInt(0);
			pathsByteBuffer.putInt(0);
			pathsByteBuffer.putInt(-1);
			for (Joint vertex : pt.joints) {
				final byte[] bytesLabel = GeometryUtils.toBytes(vertex.label);
				pathsByteBuffer.putInt(bytesLabel.length);
				pathsByteBuffer.put(bytesLabel);

				pathsByteBuffer.putFloat(vertex.positions[0]);
				pathsByteBuffer.putFloat(vertex.positions[1]);
				pathsByteBuffer.putFloat(vertex.positions[2]);

				pathsByteBuffer.putInt(vertex.layer);

				pathsByteBuffer.putInt(0);
				pathsByteBuffer.putInt(0);
				pathsByteBuffer.putInt(0);

				pathsByteBuffer.putInt(-1);
			}
		}
		if (pathsByteBuffer.remaining() > 0) {
			GeometryUtils.logError("Save Paths msg: maybe need update 3DMap");
		}
		return pathsByteBuffer.array();
	}

	/**
	 * Renumbers every scene list and encodes the scene into twenty byte arrays in file order;
	 * returns null for a null scene. loadScene decodes the first five (materials, groups, objects,
	 * faces, vertices) by position and the rest by their leading tag. Some entries can be null:
	 * materials after a texture copy mismatch, and vertices or mechanisms after a size mismatch.
	 */
	public static byte[][] buildSaveBlocks(Scene scene, Activity activity) {
		byte[] imagesBlock = null;
		if (scene == null) {
			return null;
		}
		// All lists are numbered by position before any block is built, because blocks refer to
		// each other through these indices. Faces point to materials, objects to groups, units and
		// mechanisms, lights to objects and states, and mechanisms to sprites and actors.
		int k = 0;
		for (SceneObject2 spz : scene.objects) {
			spz.index = k;
			k++;
		}
		k = 0;
		for (Actor an : scene.textures) {
			an.actorIndex = k;
			k++;
		}
		k = 0;
		for (Mechanism mech : scene.meshes) {
			mech.targetId = k;
			k++;
		}
		k = 0;
		for (ActorUnit unit : scene.pointLinks) {
			unit.index = k;
			k++;
		}
		k = 0;
		for (ObjectGroup group : scene.links) {
			group.index = k;
			k++;
		}
		// Face records, actor mesh references and the camera material all write material.index, so
		// materials must be renumbered here.
		SceneMesh.reindex(scene.materials);

		// Null lights are logged and get no index, so numbering stays contiguous. packLights skips
		// nulls the same way, so each light's index matches its record position.
		final ArrayList<Light> stgList = new ArrayList<>();
		k = 0;
		for (Light v : scene.lights) {
			if (v != null) {
				stgList.add(v);
				v.index = k;
				k++;
				continue;
			}
			GeometryUtils.logError("settingLight = null");
		}
		k = 0;
		for (ModelState state : scene.sharedObjects) {
			state.index = k;
			k++;
		}
		k = 0;
		for (Bone p : scene.ambientObjects) {
			p.activeIndex = k;
			k++;
		}

		// measureTextures returns the exact size, so the buffer is full once every material is
		// written.
		final ByteBuffer textureBuffer = ByteBuffer.allocate(measureTextures(scene));
		((Buffer) textureBuffer).position(0);
		textureBuffer.putInt(1300000000);
		textureBuffer.putInt(scene.materials.size());

		final ArrayList<SceneMesh> sceneMaterials = scene.materials;
		final int materialsLimit = sceneMaterials.size();
		int idx = 0;
		// The loop normally ends by assigning imagesBlock. The break on a texture length mismatch
		// leaves it null, and that null becomes the first block.
		while (true) {
			if (idx >= materialsLimit) {
				imagesBlock = textureBuffer.array();
				break;
			}
			final SceneMesh img = sceneMaterials.get(idx);

			textureBuffer.putInt(img.index);
			// Format byte 1: loadTextures reads path and label only when this byte is above zero.
			textureBuffer.put((byte) 1);
			textureBuffer.put((byte) (img.visible ? 1 : 0));
			textureBuffer.put(img.flags);
			textureBuffer.put((byte) (img.hasTextureData() ? 1 : 0));
			if (img.hasTextureData()) {
				// The texture bytes are cloned before writing. The check compares the buffer
				// position with the start of the length prefix plus 4 plus the byte count.
				final byte[] currentTextureBytes = img.textureBytes.clone();
				final int byteLength = currentTextureBytes.length;
				final int startPosition = textureBuffer.position();
				textureBuffer.putInt(byteLength);
				textureBuffer.put(currentTextureBytes);
				if (startPosition + byteLength + 4 != textureBuffer.position()) {
					GeometryUtils.logAndShowOnUi(activity, "8.91 Error Save Texture name = " + img.name);
					GeometryUtils.logAndShowOnUi(activity, "8.91 Error Save Texture index = " + idx);
					break;
				}
			}
			// Always 1, so loadTextures always reads the transform fields that follow.
			textureBuffer.put((byte) 1);
			textureBuffer.putInt(img.solid ? 1 : 0);
			textureBuffer.putInt(img.dynamic ? 1 : 0);
			textureBuffer.putFloat(img.position[0]);
			textureBuffer.putFloat(img.position[1]);
			textureBuffer.putFloat(img.position[2]);
			// count is written twice and type three times. loadTextures reads every copy and keeps
			// the last.
			textureBuffer.putInt(img.count);

			textureBuffer.putFloat(img.rotation[0]);
			textureBuffer.putFloat(img.rotation[1]);
			textureBuffer.putFloat(img.rotation[2]);
			textureBuffer.putInt(img.count);

			textureBuffer.put(img.type);
			textureBuffer.put(img.type);
			textureBuffer.put(img.type);
			textureBuffer.putInt(img.createdTime);

			textureBuffer.putInt(GeometryUtils.utf8LengthLimited(img.name));
			textureBuffer.put(GeometryUtils.toBytesLimited(img.name));
			textureBuffer.putInt(GeometryUtils.utf8LengthLimited(img.id));
			textureBuffer.put(GeometryUtils.toBytesLimited(img.id));
			textureBuffer.putInt(GeometryUtils.utf8LengthLimited(img.path));
			textureBuffer.put(GeometryUtils.toBytesLimited(img.path));
			textureBuffer.putInt(GeometryUtils.utf8LengthLimited(img.label));
			textureBuffer.put(GeometryUtils.toBytesLimited(img.label));
			idx++;
		}

		// Packing groups into byte array
		int groupNameLength = 0;
		// Groups block (tag 1300000001): 14 four-byte values per group plus a length-prefixed
		// name. id and weight2 are each written three times, and loadGroupsList keeps the last
		// read.
		for (ObjectGroup group : scene.links) {
			groupNameLength += GeometryUtils.utf8LengthLimited(group.name) + 4;
		}
		final int groupHeaderLength = GeometryUtils.gridSizeY * 2;
		final ByteBuffer groupByteBuffer = ByteBuffer.allocate(scene.links.size() * 14 * GeometryUtils.gridSizeY + groupHeaderLength + groupNameLength);
		groupByteBuffer.putInt(1300000001);
		groupByteBuffer.putInt(scene.links.size());
		for (ObjectGroup group : scene.links) {
			groupByteBuffer.putInt(group.index);
			groupByteBuffer.putInt(group.bounds[0]);
			groupByteBuffer.putInt(group.bounds[1]);
			groupByteBuffer.putInt(group.flags);

			groupByteBuffer.putFloat(group.position[0]);
			groupByteBuffer.putFloat(group.position[1]);
			groupByteBuffer.putFloat(group.position[2]);

			groupByteBuffer.putInt(group.count);
			groupByteBuffer.putInt(group.id);
			groupByteBuffer.putInt(group.id);
			groupByteBuffer.putInt(group.id);
			groupByteBuffer.putFloat(group.weight2);
			groupByteBuffer.putFloat(group.weight2);
			groupByteBuffer.putFloat(group.weight2);
			groupByteBuffer.putInt(GeometryUtils.utf8LengthLimited(group.name));
			groupByteBuffer.put(GeometryUtils.toBytesLimited(group.name));
		}
		final byte[] groupsBlock = groupByteBuffer.array();

		// Pack render units
		final ArrayList<ActorUnit> units = scene.pointLinks;
		int renderUnitNameLength = 0;
		// Render units (tag 1300000007) use the same 14-value layout. depth and value each repeat
		// three times, matching loadUnits.
		for (ActorUnit rendUnit : units) {
			renderUnitNameLength += GeometryUtils.utf8LengthLimited(rendUnit.title) + 4;
		}
		final int unitHeaderLength = GeometryUtils.gridSizeY * 2;
		final ByteBuffer unitByteBuffer = ByteBuffer.allocate(units.size() * 14 * GeometryUtils.gridSizeY + unitHeaderLength + renderUnitNameLength);

		unitByteBuffer.putInt(1300000007);
		unitByteBuffer.putInt(units.size());
		for (ActorUnit rendUnit : units) {
			unitByteBuffer.putInt(rendUnit.index);
			unitByteBuffer.putInt(rendUnit.offsets[0]);
			unitByteBuffer.putInt(rendUnit.offsets[1]);
			unitByteBuffer.putInt(rendUnit.order);

			unitByteBuffer.putFloat(rendUnit.position[0]);
			unitByteBuffer.putFloat(rendUnit.position[1]);
			unitByteBuffer.putFloat(rendUnit.position[2]);

			unitByteBuffer.putInt(rendUnit.size);
			unitByteBuffer.putInt(rendUnit.depth);
			unitByteBuffer.putInt(rendUnit.depth);
			unitByteBuffer.putInt(rendUnit.depth);
			unitByteBuffer.putFloat(rendUnit.value);
			unitByteBuffer.putFloat(rendUnit.value);
			unitByteBuffer.putFloat(rendUnit.value);
			unitByteBuffer.putInt(GeometryUtils.utf8LengthLimited(rendUnit.title));
			unitByteBuffer.put(GeometryUtils.toBytesLimited(rendUnit.title));
		}
		final byte[] renderUnitsBlock = unitByteBuffer.array();

		// Actors block
		final ArrayList<Actor> actors = scene.textures;
		int actorAttachLength = 0;
		int modelNameLength = 0;
		int motionLength = 0;
		// Actor block sizing. The fixed record is 9 units per actor. sourceName and tag are
		// length-prefixed. Each MotionConfig takes 17 units plus one count per actor, and
		// animation header and entry sizes come from serialize and buildEntryBuffer.
		for (Actor an : actors) {
			// Example: an actor with 3 motion configs adds 3 * 17 + 1 = 52 units: 51 for the
			// configs and one for their count.
			final int configBytes = an.animationStates.length * 17;
			final int motionIntSize = GeometryUtils.gridSizeY;
			motionLength += configBytes * motionIntSize + motionIntSize;
			final int withPath = GeometryUtils.utf8LengthLimited(an.sourceName) + 4 + modelNameLength;
			modelNameLength = GeometryUtils.utf8LengthLimited(an.tag) + 4 + withPath;
			if (an.animations != null) {
				final int withHeader = an.animations.serialize() + actorAttachLength;
				actorAttachLength = an.animations.buildEntryBuffer() + withHeader;
			}
		}
		final int actorHeaderLength = GeometryUtils.gridSizeY * 2;
		final int modelBlockDataSize = actors.size() * 9 * GeometryUtils.gridSizeY + actorHeaderLength
				+ actorAttachLength + modelNameLength + motionLength;
		int modelCount = 0;
		// Each node override takes 5 units (four flag bytes, three floats, one int), and
		// actorEntries adds one count per actor. The 16 * 4 term is the 64-byte fourth section
		// written for every actor.
		for (Actor an : actors) {
			modelCount += an.nodeOverrides.size();
		}
		final int actorEntries = actors.size() * 1;
		final int actorIntSize = GeometryUtils.gridSizeY;
		final ByteBuffer modelBuffer = ByteBuffer.allocate(actors.size() * 16 * 4
				+ (modelCount * 5 * actorIntSize + actorEntries * actorIntSize + modelBlockDataSize));

		modelBuffer.putInt(1300000008);
		modelBuffer.putInt(actors.size());

		int modelIndex = 0;
		for (Actor an : actors) {
			modelBuffer.putInt(GeometryUtils.utf8LengthLimited(an.sourceName));
			modelBuffer.put(GeometryUtils.toBytesLimited(an.sourceName));

			// Same values as the numbering at the top of this method; mechanisms and actor lookups
			// rely on them.
			an.actorIndex = modelIndex;
			modelBuffer.putInt(modelIndex);
			modelIndex++;

			modelBuffer.put((byte) (an.hidden ? 1 : 0));
			final SceneMesh modelRef;
			// The material index is written only for hidden actors that have a mesh. All others
			// get -1, and loadActors then leaves mesh unset.
			if (an.hidden && (modelRef = an.mesh) != null) {
				modelBuffer.putInt(modelRef.index);
			} else {
				modelBuffer.putInt(-1);
			}
			// As with mechanisms, the animation header sits inside the actor record and the
			// entries come after all sections. The sizing loop above must have run before this
			// copy.
			if (an.animations == null) {
				modelBuffer.put((byte) 0);  //0 - no animation data
			} else {
				modelBuffer.put((byte) 1);
				((Buffer) an.animations.headerBuffer).position(0);
				modelBuffer.put(an.animations.headerBuffer);
				an.animations.headerBuffer = null;
			}

			modelBuffer.put(an.flags);
			modelBuffer.put((byte) (an.attacking ? 1 : 0));
			// weight, health and viewDistance are truncated to whole numbers in a short. turnAngle
			// keeps two decimals by scaling by 100: 1.2345 is stored as 123 and read back as 1.23.
			modelBuffer.putShort(an.weaponId);
			modelBuffer.putShort((short) (int) an.weight);
			modelBuffer.putShort((short) (int) an.health);
			modelBuffer.putShort((short) (int) an.viewDistance);
			modelBuffer.putShort((short) (int) (an.turnAngle * 100.0F));
			modelBuffer.put((byte) (int) an.detectRange);
			modelBuffer.put(an.mode);
			modelBuffer.putFloat(an.scale);
			modelBuffer.putFloat(an.walkSpeed);
			modelBuffer.putFloat(an.attackRange);
			modelBuffer.putInt(GeometryUtils.utf8LengthLimited(an.tag));
			modelBuffer.put(GeometryUtils.toBytesLimited(an.tag));
		}
		// motion configs of every actor
		for (Actor an : actors) {
			// Six fields per config carry data. The zeros after them pad each config to 68 bytes,
			// and loadActors skips them field by field.
			modelBuffer.putInt(an.animationStates.length);
			for (MotionConfig motionConfig : an.animationStates) {
				modelBuffer.putFloat(motionConfig.scale);
				modelBuffer.put((byte) (motionConfig.looping ? 1 : 0));
				modelBuffer.putInt(motionConfig.mode);
				modelBuffer.putFloat(motionConfig.speedLimit);
				modelBuffer.putFloat(motionConfig.weight);
				modelBuffer.putFloat(motionConfig.blendTime);
				// reserved
				modelBuffer.putInt(0);
				modelBuffer.putInt(0);
				modelBuffer.put((byte) 0);
				modelBuffer.putInt(0);
				modelBuffer.putInt(0);
				modelBuffer.putInt(0);
				modelBuffer.putInt(0);
				modelBuffer.putInt(0);
				modelBuffer.putInt(0);
				modelBuffer.put((byte) 0);
				modelBuffer.put((byte) 0);
				modelBuffer.putInt(0);
				modelBuffer.putInt(0);
				modelBuffer.putInt(0);
			}
		}
		for (Actor an : actors) {
			// Third section: node overrides. The fourth byte, always 1 here, tells loadActors to
			// keep offset[0]; a 0 in that byte makes the reader zero it.
			modelBuffer.putInt(an.nodeOverrides.size());
			for (AnimSnapshot ma : an.nodeOverrides) {
				modelBuffer.put((byte) (ma.visible ? 1 : 0));
				modelBuffer.put((byte) 0);
				modelBuffer.put((byte) 0);
				modelBuffer.put((byte) 1);

				modelBuffer.putFloat(ma.offset[0]);
				modelBuffer.putFloat(ma.offset[1]);
				modelBuffer.putFloat(ma.offset[2]);
				modelBuffer.putInt(-1);
			}
		}
		for (Actor an : actors) {
			// Fourth section, 64 bytes per actor. locked is stored inverted, so 1 means unlocked,
			// and loadActors inverts it back.
			modelBuffer.putFloat(an.reach);
			modelBuffer.putFloat(0.0F);
			modelBuffer.putFloat(0.0F);
			modelBuffer.putFloat(0.0F);

			modelBuffer.put((byte) (an.useGravity ? 1 : 0));
			modelBuffer.put((byte) (!an.locked ? 1 : 0));
			modelBuffer.put((byte) 0);
			modelBuffer.put((byte) 1);

			modelBuffer.putFloat(0.0F);
			modelBuffer.putFloat(0.0F);
			modelBuffer.putFloat(0.0F);
			modelBuffer.putFloat(0.0F);
			modelBuffer.putFloat(0.0F);

			modelBuffer.putShort(an.fixedAnimation);
			modelBuffer.putShort(an.fixedFrames);

			modelBuffer.putInt(0);
			modelBuffer.putInt(0);
			modelBuffer.putInt(-1);
			modelBuffer.putInt(-1);
			modelBuffer.putInt(-1);
		}

		// Fifth section: animation entries in actor order. BehaviorSet.readEntries reads them only
		// for actors whose flag byte was 1.
		for (Actor an : actors) {
			if (an.animations != null) {
				((Buffer) an.animations.entryBuffer).position(0);
				modelBuffer.put(an.animations.entryBuffer);
				an.animations.entryBuffer = null;
			}
		}
		final byte[] actorsBlock = modelBuffer.array();
		// Built after the actors block, although it comes earlier in the returned array.
		final byte[] mechanismsBlock = packMechanisms(scene, activity);

		// collect faces and vertices of all objects
		final ArrayList<Face> faces = new ArrayList<>();
		final ArrayList<Vertex> vertices = new ArrayList<>();
		// Faces and vertices are flattened across all objects with running global indices. Each
		// vertex's parentIndex is its face's global index, which loadDotArray uses to index the
		// array loadBindings returns.
		int faceIndex = 0;
		int vertexIndex = 0;
		for (SceneObject2 spz : scene.objects) {
			// References become indices, with -1 where no group, renderer or live mechanism is
			// attached.
			spz.parentIndex = spz.group != null ? spz.group.index : -1;
			spz.unitIndex = spz.renderer != null ? spz.renderer.index : -1;
			final Mechanism mechanism = spz.kind;
			spz.mechanismIndex = mechanism != null && mechanism != Mechanism.NOTHING ? mechanism.targetId : -1;
			for (Face face : spz.faces) {
				face.parentIndex = spz.index;
				face.index = faceIndex;
				faces.add(face);
				for (Vertex vert : face.dots) {
					vert.parentIndex = faceIndex;
					vert.index = vertexIndex;
					vertices.add(vert);
					vertexIndex++;
				}
				faceIndex++;
			}
		}
		final int objectIntSize = GeometryUtils.gridSizeY;
		// 16 units per object: 5 ints, 3 floats, 4 ints, 3 floats, then 4 bytes holding drawMode,
		// shading and a zero short.
		final ByteBuffer spriteFacesByteBuffer = ByteBuffer.allocate(scene.objects.size() * 16 * objectIntSize + objectIntSize * 2);
		spriteFacesByteBuffer.putInt(1300000002);
		spriteFacesByteBuffer.putInt(scene.objects.size());
		for (SceneObject2 spz : scene.objects) {
			spriteFacesByteBuffer.putInt(spz.index);
			spriteFacesByteBuffer.putInt(spz.parentIndex);
			spriteFacesByteBuffer.putInt(spz.objectId);
			spriteFacesByteBuffer.putInt(spz.scaleFactor);
			spriteFacesByteBuffer.putInt(spz.pickId2);
			spriteFacesByteBuffer.putFloat(spz.position[0]);
			spriteFacesByteBuffer.putFloat(spz.position[1]);
			spriteFacesByteBuffer.putFloat(spz.position[2]);

			spriteFacesByteBuffer.putInt(spz.nameIndex);
			spriteFacesByteBuffer.putInt(spz.tag);
			spriteFacesByteBuffer.putInt(spz.unitIndex);
			spriteFacesByteBuffer.putInt(spz.mechanismIndex);
			spriteFacesByteBuffer.putFloat(spz.normal[0]);
			spriteFacesByteBuffer.putFloat(spz.normal[1]);
			spriteFacesByteBuffer.putFloat(spz.normal[2]);

			// drawMode is stored as its bitwise complement in one byte, and loadObjects
			// complements it back: 2 is stored as -3 and restored as 2.
			spriteFacesByteBuffer.put((byte) ~spz.drawMode);
			spriteFacesByteBuffer.put(spz.shading);
			spriteFacesByteBuffer.putShort((short) 0);
		}
		final byte[] spriteFacesBlock = spriteFacesByteBuffer.array();

		// Face hidden flags are written only when smoothShading is on; otherwise every face is
		// saved as not hidden.
		final boolean keepHiddenFaces = scene.smoothShading;
		final int faceIntSize = GeometryUtils.gridSizeY;
		final ByteBuffer facesByteBuffer = ByteBuffer.allocate(faces.size() * 15 * faceIntSize + faceIntSize * 2);
		facesByteBuffer.putInt(1300010003);
		facesByteBuffer.putInt(faces.size());
		for (Face face : faces) {
			final SceneMesh material = face.context;
			// Shared special materials map to fixed negative codes that loadBindings maps back.
			// Any other material writes its index from SceneMesh.reindex.
			final int sceneTextureIndex = material == SceneMesh.MAT_NULL ? -4
					: material == SceneMesh.PHYSIC_GIZMO ? -5
					: material == SceneMesh.ACTOR_GIZMO ? -7
					: material == SceneMesh.LIGHT_GIZMO ? -12 : material.index;
			facesByteBuffer.putInt(face.index);
			facesByteBuffer.putInt(face.parentIndex);
			facesByteBuffer.putInt(sceneTextureIndex);
			facesByteBuffer.putInt(face.elementId);
			// On load, typeIndex also becomes the owning object's nameIndex.
			facesByteBuffer.putInt(face.typeIndex);

			facesByteBuffer.putFloat(face.position[0]);
			facesByteBuffer.putFloat(face.position[1]);
			facesByteBuffer.putFloat(face.position[2]);
			facesByteBuffer.putInt(face.normalMode);
			facesByteBuffer.putInt(face.smoothGroup);
			facesByteBuffer.put((byte) (keepHiddenFaces && face.hidden ? 1 : 0));
			facesByteBuffer.put((byte) 0);
			facesByteBuffer.put((byte) 0);
			// The fourth byte is the color flag. It is 0 here, so loadBindings reads no face color
			// from these records.
			facesByteBuffer.put((byte) 0);
		}
		final byte[] facesBlock = facesByteBuffer.array();

		final int vertexIntSize = GeometryUtils.gridSizeY;
		// 11 units per vertex: two index ints, eight floats and the color packed into one int by
		// GeometryUtils.packVector.
		final int vertexBlockSize = vertices.size() * 11 * vertexIntSize + vertexIntSize * 2;
		final ByteBuffer dotByteBuffer = ByteBuffer.allocate(vertexBlockSize);
		dotByteBuffer.putInt(1300000004);
		dotByteBuffer.putInt(vertices.size());
		for (Vertex v : vertices) {
			dotByteBuffer.putInt(v.index);
			dotByteBuffer.putInt(v.parentIndex);
			dotByteBuffer.putFloat(v.position[0]);
			dotByteBuffer.putFloat(v.position[1]);
			dotByteBuffer.putFloat(v.position[2]);
			dotByteBuffer.putFloat(v.uv[0]);
			dotByteBuffer.putFloat(v.uv[1]);
			dotByteBuffer.putFloat(v.normal[0]);
			dotByteBuffer.putFloat(v.normal[1]);
			dotByteBuffer.putFloat(v.normal[2]);
			dotByteBuffer.putInt(GeometryUtils.packVector(v.color));
		}
		final byte[] vertsBlock;
		// Unlike the blocks above, a size mismatch here replaces the vertex block with null.
		if (vertexBlockSize != dotByteBuffer.position()) {
			GeometryUtils.logAndShowOnUi(activity, "8.93 Error Save -DotArray-");
			vertsBlock = null;
		} else {
			vertsBlock = dotByteBuffer.array();
		}

		// scene settings
		final int settingsLength = GeometryUtils.utf8LengthLimited(scene.title) + 4 + 136 + 68 + 28;
		final int withLightParams = scene.lightParams.length * GeometryUtils.floatSize + 4 + settingsLength;
		// If no earlier load has filled the pick-sphere or random-vector buffers, they are created
		// here so the copies below have data.
		if (RenderState.sphereVectorBuffer == null) {
			RenderState.initRandomVectors();
		}
		if (RenderState.randomVectorBuffer == null) {
			RenderState.initRandomArray();
		}
		final float[] sphereVectors = GeometryUtils.copyFloatBuffer(RenderState.sphereVectorBuffer);
		final int withSphereVectors = sphereVectors.length * GeometryUtils.floatSize + 4 + withLightParams;
		final float[] randomVectors = GeometryUtils.copyFloatBuffer(RenderState.randomVectorBuffer);
		final ByteBuffer settingsBuffer = ByteBuffer.allocate(randomVectors.length * GeometryUtils.floatSize + 4 + withSphereVectors);
		((Buffer) settingsBuffer).position(0);
		settingsBuffer.putInt(1300020005);
		// loadSceneSettings2 only checks that this int is nonzero before reading on.
		settingsBuffer.putInt(25);
		settingsBuffer.putInt(RenderState.cameraTransform.color);
		settingsBuffer.putFloat(RenderState.cameraTransform.tint[0]);
		settingsBuffer.putFloat(RenderState.cameraTransform.tint[1]);
		settingsBuffer.putFloat(RenderState.cameraTransform.tint[2]);
		settingsBuffer.putFloat(RenderState.cameraTransform.radius);
		settingsBuffer.putFloat(RenderState.cameraTransform.shadow);
		settingsBuffer.putFloat(RenderState.cameraTransform.width);
		settingsBuffer.putFloat(RenderState.cameraTransform.height);
		settingsBuffer.putFloat(RenderState.cameraTransform.outline);
		settingsBuffer.putFloat(RenderState.cameraTransform.thickness);
		if (RenderState.cameraTransform.shown) {
			settingsBuffer.putInt(1);
		} else {
			settingsBuffer.putInt(0);
		}
		// lastTime is a long. The older settings format (tag 1300000005) has four more longs after
		// it; this one has none.
		settingsBuffer.putLong(scene.lastTime);
		settingsBuffer.put((byte) (scene.changed ? 1 : 0));
		settingsBuffer.put((byte) (scene.smoothShading ? 1 : 0));
		settingsBuffer.put((byte) (scene.shadowEnabled ? 1 : 0));
		settingsBuffer.put((byte) (scene.pickState.enabled ? 1 : 0));
		settingsBuffer.putFloat(scene.pickState.offset);
		settingsBuffer.putFloat(scene.pickState.distance);
		settingsBuffer.putFloat(scene.pickState.color[0]);
		settingsBuffer.putFloat(scene.pickState.color[1]);
		settingsBuffer.putFloat(scene.pickState.color[2]);
		settingsBuffer.putFloat(scene.pickState.scale);
		// Bone.showWireframe and FieldModifier.useColor are static editor flags saved with the
		// scene. loadSceneSettings2 restores useColor always, and the wireframe flag only when
		// loadSetting is true.
		settingsBuffer.put((byte) (Bone.showWireframe ? 1 : 0));
		settingsBuffer.put((byte) 0);
		settingsBuffer.putShort((short) 0);
		settingsBuffer.put((byte) (FieldModifier.useColor ? 1 : 0));
		settingsBuffer.put((byte) (scene.useAlt ? 1 : 0));
		settingsBuffer.put((byte) (scene.skipMesh ? 1 : 0));
		settingsBuffer.put((byte) scene.selectionSize);
		settingsBuffer.putShort((short) scene.revision);
		settingsBuffer.put(scene.layer);
		settingsBuffer.put(scene.mode);
		settingsBuffer.putInt(scene.counter);
		// The camera's material goes out as its index, which loadSceneSettings2 resolves against
		// scene.materials.
		settingsBuffer.putShort((short) scene.camera.transform.index);
		settingsBuffer.putShort(scene.marker);
		settingsBuffer.putFloat(FieldModifier.lightPower);
		settingsBuffer.putFloat(scene.lightColor[0]);
		settingsBuffer.putFloat(scene.lightColor[1]);
		settingsBuffer.putFloat(scene.shadowParams[0]);
		settingsBuffer.putFloat(scene.shadowParams[1]);
		settingsBuffer.putFloat(scene.sunAngle);
		settingsBuffer.putInt(GeometryUtils.utf8LengthLimited(scene.title));
		settingsBuffer.put(GeometryUtils.toBytesLimited(scene.title));
		// Sun state: a count of 16, then 16 floats from sunState.adHolder. The reader copies them
		// back only when the stored count is at least 16.
		settingsBuffer.putInt(16);
		for (int i = 0; i < 16; i++) {
			settingsBuffer.putFloat(((float[]) scene.sunState.adHolder)[i]);
		}
		// The camera grid is stored as a byte length of 24 and six floats. The reader takes origin
		// and size when at least 16 bytes are present, and gridSize when 24 are.
		settingsBuffer.putInt(24);
		settingsBuffer.putFloat(scene.camera.origin[0]);
		settingsBuffer.putFloat(scene.camera.origin[1]);
		settingsBuffer.putFloat(scene.camera.size[0]);
		settingsBuffer.putFloat(scene.camera.size[1]);
		settingsBuffer.putFloat(scene.camera.gridSize[0]);
		settingsBuffer.putFloat(scene.camera.gridSize[1]);
		// Three variable arrays follow, each as a float count and its floats. The reader replaces
		// the global sphere and random vector buffers with the last two.
		settingsBuffer.putInt(scene.lightParams.length);
		for (int i = 0; i < scene.lightParams.length; i++) {
			settingsBuffer.putFloat(scene.lightParams[i]);
		}
		settingsBuffer.putInt(sphereVectors.length);
		for (int i = 0; i < sphereVectors.length; i++) {
			settingsBuffer.putFloat(sphereVectors[i]);
		}
		settingsBuffer.putInt(randomVectors.length);
		for (int i = 0; i < randomVectors.length; i++) {
			settingsBuffer.putFloat(randomVectors[i]);
		}
		final byte[] settingsBlock = settingsBuffer.array();

		// eye control buttons
		int eyeControlLength = 8;
		// Eye control block (tag 1300000009). Per button: 4 for the id and 32 for the flag bytes,
		// five floats and two ints, then name and title each with a 4-byte length. The starting 8
		// covers tag and count.
		for (int i = 0; i < scene.programs.length; i++) {
			final ControlButton controlButton = scene.programs[i];
			eyeControlLength += 4;
			final int withName = GeometryUtils.utf8LengthLimited(controlButton.name) + 4 + (eyeControlLength + 4 + 4 + 4 + 4 + 4 + 4 + 4 + 4);
			eyeControlLength = GeometryUtils.utf8LengthLimited(controlButton.title) + 4 + withName;
		}
		final ByteBuffer eyeControlBuffer = ByteBuffer.allocate(eyeControlLength);
		((Buffer) eyeControlBuffer).position(0);
		eyeControlBuffer.putInt(1300000009);
		eyeControlBuffer.putInt(scene.programs.length);
		for (int i = 0; i < scene.programs.length; i++) {
			final ControlButton controlButton = scene.programs[i];
			eyeControlBuffer.putInt(controlButton.id);
			eyeControlBuffer.put((byte) (controlButton.visible ? 1 : 0));
			eyeControlBuffer.put((byte) 0);
			eyeControlBuffer.put((byte) 0);
			eyeControlBuffer.put((byte) 0);
			eyeControlBuffer.putFloat(controlButton.sizeX);
			eyeControlBuffer.putFloat(controlButton.sizeY);
			eyeControlBuffer.putFloat(controlButton.opacity);
			eyeControlBuffer.putFloat(controlButton.spacing);
			eyeControlBuffer.putFloat(controlButton.spacing);
			eyeControlBuffer.putInt(controlButton.groupIndex);
			eyeControlBuffer.putInt(controlButton.groupIndex);
			eyeControlBuffer.putInt(GeometryUtils.utf8LengthLimited(controlButton.name));
			eyeControlBuffer.put(GeometryUtils.toBytesLimited(controlButton.name));
			eyeControlBuffer.putInt(GeometryUtils.utf8LengthLimited(controlButton.title));
			eyeControlBuffer.put(GeometryUtils.toBytesLimited(controlButton.title));
		}
		final byte[] eyeControlBlock = eyeControlBuffer.array();

		final ByteBuffer archiveBuffer = ByteBuffer.allocate(4);
		((Buffer) archiveBuffer).position(0);
		// The archive block is only a tag; loadScene reads that tag and does nothing with it.
		archiveBuffer.putInt(1300000010);
		final byte[] archiveBlock = archiveBuffer.array();

		final byte[] soundMechanicsBlock = packSoundMechanics(scene);
		final byte[] lightsBlock = packLights(scene);

		// model states
		final ArrayList<ModelState> states = scene.sharedObjects;
		// States block (tag 1300000013). Per state: a body count, each body's object index, and
		// four zero ints. Example: a state with two bodies takes 4 + 8 + 16 = 28 bytes.
		int statesLength = 0;
		for (ModelState state : states) {
			statesLength += 4;
			final int bodyCount = state.bodies.size();
			final int stateIntSize = GeometryUtils.gridSizeY;
			statesLength = stateIntSize * 4 + (bodyCount * stateIntSize + statesLength);
		}
		final ByteBuffer statesBuffer = ByteBuffer.allocate(GeometryUtils.gridSizeY * 2 + statesLength);
		statesBuffer.putInt(1300000013);
		statesBuffer.putInt(states.size());
		for (ModelState state : states) {
			statesBuffer.putInt(state.bodies.size());
			for (SceneObject2 body : state.bodies) {
				statesBuffer.putInt(body.index);
			}
			statesBuffer.putInt(0);
			statesBuffer.putInt(0);
			statesBuffer.putInt(0);
			statesBuffer.putInt(0);
		}
		final byte[] statesBlock = statesBuffer.array();

		// packSkeleton and packMechanisms rely on the Bone activeIndex values set above, and
		// packSoundSignatures on the object indices.
		final byte[] episodesBlock = packSkeleton(scene);
		final byte[] audioBlock = packAudioFiles(scene, activity);
		final byte[] soundSignaturesBlock = packSoundSignatures(scene);
		final byte[] weaponsBlock = packAccessWeapons(scene);
		final byte[] pathsBlock = packPaths(scene);
		final byte[] modelFilesBlock = packFiles(scene, activity);
		// Cleared only after both packAudioFiles and packFiles have read it.
		includeAssets = false;
		return new byte[][]{imagesBlock, groupsBlock, spriteFacesBlock, facesBlock, vertsBlock, settingsBlock,
				renderUnitsBlock, pathsBlock, mechanismsBlock, modelFilesBlock, actorsBlock, eyeControlBlock,
				archiveBlock, soundMechanicsBlock, lightsBlock, statesBlock, episodesBlock, audioBlock,
				soundSignaturesBlock, weaponsBlock};
	}

	/**
	 * Writes the non-null lights (tag 1300000012) as 29 four-byte units each for loadLights.
	 * selection is read without a null check, so every saved light needs one; a missing owner
	 * becomes -1. On load the selection and owner indices land in groupId and objectId, which
	 * loadScene uses to relink.
	 */
	public static byte[] packLights(Scene scene) {
		final ArrayList<Light> settingList = new ArrayList<>();
		for (Light v : scene.lights) {
			if (v != null) {
				settingList.add(v);
			}
		}
		final int headerLength = GeometryUtils.gridSizeY * 2;
		final ByteBuffer lightSettingByteBuffer = ByteBuffer.allocate(settingList.size() * 29 * GeometryUtils.gridSizeY + headerLength);
		lightSettingByteBuffer.putInt(1300000012);
		lightSettingByteBuffer.putInt(settingList.size());

		for (Light stg : settingList) {
			lightSettingByteBuffer.putInt(stg.index);
			lightSettingByteBuffer.putFloat(stg.position[0]);
			lightSettingByteBuffer.putFloat(stg.position[1]);
			lightSettingByteBuffer.putFloat(stg.position[2]);
			lightSettingByteBuffer.putInt(stg.enabled ? 1 : 0);

			lightSettingByteBuffer.putFloat(stg.color[0]);
			lightSettingByteBuffer.putFloat(stg.color[1]);
			lightSettingByteBuffer.putFloat(stg.color[2]);
			lightSettingByteBuffer.putFloat(stg.color[3]);

			lightSettingByteBuffer.putFloat(stg.tint[0]);
			lightSettingByteBuffer.putFloat(stg.tint[1]);
			lightSettingByteBuffer.putFloat(stg.tint[2]);
			lightSettingByteBuffer.putFloat(stg.tint[3]);

			lightSettingByteBuffer.putFloat(stg.fade[0]);
			lightSettingByteBuffer.putFloat(stg.fade[1]);
			lightSettingByteBuffer.putFloat(stg.fade[2]);

			lightSettingByteBuffer.putInt(0);

			// selection.index is the state's position in scene.sharedObjects and owner.index the
			// object's position in scene.objects, both set by buildSaveBlocks.
			lightSettingByteBuffer.putInt(stg.selection.index);
			final SceneObject2 owner = stg.owner;
			lightSettingByteBuffer.putInt(owner == null ? -1 : owner.index);
			lightSettingByteBuffer.putInt(-1);

			lightSettingByteBuffer.put((byte) 0);
			lightSettingByteBuffer.put((byte) 0);
			lightSettingByteBuffer.put((byte) 0);
			lightSettingByteBuffer.put((byte) stg.mode);

			lightSettingByteBuffer.putFloat(stg.flashTimes[0]);
			lightSettingByteBuffer.putFloat(stg.flashTimes[1]);
			lightSettingByteBuffer.putFloat(stg.flashTimes[2]);
			lightSettingByteBuffer.putFloat(stg.flashTimes[3]);

			lightSettingByteBuffer.putInt(0);
			lightSettingByteBuffer.putInt(0);
			lightSettingByteBuffer.putInt(0);
			lightSettingByteBuffer.putInt(0);
		}
		return lightSettingByteBuffer.array();
	}

	/**
	 * Writes scene.shapes to the block tagged 1300000011. Each entry is a length-prefixed name, a
	 * size int, six slots each written by its own write method, and 16 reserved bytes. The sizing
	 * pass asks every slot for getSerializedSize so both passes agree.
	 */
	public static byte[] packSoundMechanics(Scene scene) {
		int soundMechanicByteBufferCapacity = 8; // 4 bytes tag + 4 bytes count
		for (WorktableInfo sndMech : scene.shapes) {
			final int withName = GeometryUtils.utf8LengthLimited(sndMech.name) + 4 + 0 + 4;
			final int withFirst = sndMech.slot0.getSerializedSize() + withName;
			final int withSecond = sndMech.slot1.getSerializedSize() + withFirst;
			final int withThird = sndMech.slot2.getSerializedSize() + withSecond;
			final int withFourth = sndMech.slot3.getSerializedSize() + withThird;
			final int withFifth = sndMech.slot4.getSerializedSize() + withFourth;
			soundMechanicByteBufferCapacity += sndMech.slot5.getSerializedSize() + withFifth + 4 + 4 + 4 + 4;
		}

		final ByteBuffer soundMechanicByteBuffer = ByteBuffer.allocate(soundMechanicByteBufferCapacity);
		((Buffer) soundMechanicByteBuffer).position(0);
		soundMechanicByteBuffer.putInt(1300000011);
		soundMechanicByteBuffer.putInt(scene.shapes.size());
		for (WorktableInfo soundMechanic : scene.shapes) {
			soundMechanicByteBuffer.putInt(GeometryUtils.utf8LengthLimited(soundMechanic.name));
			soundMechanicByteBuffer.put(GeometryUtils.toBytesLimited(soundMechanic.name));
			soundMechanicByteBuffer.putInt(soundMechanic.size);

			soundMechanic.slot0.write(soundMechanicByteBuffer);
			soundMechanic.slot1.write(soundMechanicByteBuffer);
			soundMechanic.slot2.write(soundMechanicByteBuffer);
			soundMechanic.slot3.write(soundMechanicByteBuffer);
			soundMechanic.slot4.write(soundMechanicByteBuffer);
			soundMechanic.slot5.write(soundMechanicByteBuffer);

			soundMechanicByteBuffer.putInt(0);
			soundMechanicByteBuffer.putInt(0);
			soundMechanicByteBuffer.putInt(0);
			soundMechanicByteBuffer.putInt(0);
		}
		return soundMechanicByteBuffer.array();
	}

	/**
	 * Reads exactly byteLength bytes, looping because one read can return fewer, and throws
	 * EOFException if the stream ends first. A length of zero returns an empty array without
	 * reading.
	 */
	public static byte[] readBytes(DataInputStream dataStream,
								   int byteLength) throws IOException {
		final byte[] loadData = new byte[byteLength];
		// a single read may return fewer bytes than requested
		int offset = 0;
		while (offset < byteLength) {
			final int count = dataStream.read(loadData, offset, byteLength - offset);
			if (count < 0) {
				throw new EOFException();
			}
			offset += count;
		}
		return loadData;
	}

	/**
	 * Returns the mechanism at index only when the index is in range and the mechanism carries the
	 * stamp extra; otherwise null. loadMechanisms2 passes loadGeneration, so links go only to
	 * mechanisms that an object holds in this load. Example: index -1, the stored value for no
	 * link, gives null.
	 */
	public static Mechanism findMechanism(int extra, ArrayList<Mechanism> meshes, int index) {
		if (index < 0) {
			return null;
		}
		if (index >= meshes.size()) {
			return null;
		}
		Mechanism mechanism = meshes.get(index);
		if (mechanism.extra == extra) {
			return mechanism;
		}
		return null;
	}

	/**
	 * Reads the weapon flags written by packAccessWeapons. loadScene has already consumed the tag,
	 * so the data starts at the count. Each entry is an int index and a byte that counts as
	 * enabled only when it is 1. Blocks under 8 bytes give an empty list.
	 */
	public static ArrayList<OptionFlag> loadAccessWeapons(byte[] block) {
		if (block.length < 8) {
			return new ArrayList<>();
		}
		final ArrayList<OptionFlag> array = new ArrayList<>();
		final ByteBuffer saveFileDataBuffer = ByteBuffers.wrap(block.length, block, 0);
		final int arraySize = saveFileDataBuffer.getInt();
		if (arraySize == 0) {
			return array;
		}
		for (int i = 0; i < arraySize; i++) {
			final OptionFlag weapon = new OptionFlag();
			array.add(weapon);
			weapon.index = saveFileDataBuffer.getInt();
			weapon.enabled = saveFileDataBuffer.get() == 1;
		}
		return array;
	}

	/**
	 * Rebuilds actors from the block buildSaveBlocks writes (tags 1300000008 and 1300020008),
	 * section by section in the saved order. After the first two sections, the method returns the
	 * list as it stands whenever the buffer is used up, so blocks with fewer sections still load.
	 * A non-empty remainder after the last section is only logged.
	 */
	public static ArrayList<Actor> loadActors(Activity activity, Scene scene, byte[] block) {
		if (block.length < 8) {
			return new ArrayList<>();
		}
		final ArrayList<Actor> emptyList = new ArrayList<>();
		final ByteBuffer saveFileDataBuffer = ByteBuffers.wrap(block.length, block, 0);
		final int arraySize = saveFileDataBuffer.getInt();
		if (arraySize == 0) {
			return emptyList;
		}
		final ArrayList<Actor> actorList = new ArrayList<>(arraySize);
		for (int i = 0; i < arraySize; i++) {
			// Actor.load creates the actor from its source name first; the fields read next are
			// then assigned onto it.
			final Actor an = Actor.load(activity, GeometryUtils.readString(saveFileDataBuffer, saveFileDataBuffer.getInt()), scene);
			actorList.add(an);
			an.actorIndex = saveFileDataBuffer.getInt();
			an.hidden = saveFileDataBuffer.get() == 1;
			final int modelIndex = saveFileDataBuffer.getInt();
			// Materials come from block 0 and are already loaded. An index outside scene.materials
			// is caught and logged, leaving mesh unset.
			if (modelIndex > -1) {
				try {
					an.mesh = scene.materials.get(modelIndex);
				} catch (Exception e) {
					GeometryUtils.logError("LoadActors: " + e.getMessage());
				}
			}
			if (saveFileDataBuffer.get() == 1) {
				an.animations = BehaviorSet.fromBuffer(saveFileDataBuffer);
			}

			an.flags = saveFileDataBuffer.get();
			an.attacking = saveFileDataBuffer.get() == 1;
			an.weaponId = saveFileDataBuffer.getShort();
			// A zero in any of these is replaced with a default: weight 300, health 600,
			// viewDistance 100, scale 1, walkSpeed 0.05, attackRange 0.125. A saved value of
			// exactly zero therefore cannot come back.
			if ((an.weight = saveFileDataBuffer.getShort()) == 0.0F) {
				an.weight = 300.0F;
			}
			if ((an.health = saveFileDataBuffer.getShort()) == 0.0F) {
				an.health = 600.0F;
			}
			if ((an.viewDistance = saveFileDataBuffer.getShort()) == 0.0F) {
				an.viewDistance = 100.0F;
			}
			// Undoes the save's scaling by 100; for example, a stored 157 gives 1.57.
			an.turnAngle = saveFileDataBuffer.getShort() / 100.0F;
			an.detectRange = saveFileDataBuffer.get();
			an.mode = saveFileDataBuffer.get();
			if ((an.scale = saveFileDataBuffer.getFloat()) == 0.0F) {
				an.scale = 1.0F;
			}
			if ((an.walkSpeed = saveFileDataBuffer.getFloat()) == 0.0F) {
				an.walkSpeed = 0.05F;
			}
			if ((an.attackRange = saveFileDataBuffer.getFloat()) == 0.0F) {
				an.attackRange = 0.125F;
			}
			an.tag = GeometryUtils.readString(saveFileDataBuffer, saveFileDataBuffer.getInt());
		}

		// Each actor's config array is sized by the stored count and handed to setAnimationStates
		// once filled.
		for (Actor an2 : actorList) {
			final int configCount = saveFileDataBuffer.getInt();
			final MotionConfig[] actionSettingArray = new MotionConfig[configCount];
			for (int j = 0; j < configCount; j++) {
				final MotionConfig actionSetting = new MotionConfig();
				actionSettingArray[j] = actionSetting;

				actionSetting.scale = saveFileDataBuffer.getFloat();
				actionSetting.looping = saveFileDataBuffer.get() == 1;
				actionSetting.mode = saveFileDataBuffer.getInt();
				actionSetting.speedLimit = saveFileDataBuffer.getFloat();
				actionSetting.weight = saveFileDataBuffer.getFloat();
				actionSetting.blendTime = saveFileDataBuffer.getFloat();

				// reserved
				saveFileDataBuffer.getInt();
				saveFileDataBuffer.getInt();
				saveFileDataBuffer.get();
				saveFileDataBuffer.getInt();
				saveFileDataBuffer.getInt();
				saveFileDataBuffer.getInt();
				saveFileDataBuffer.getInt();
				saveFileDataBuffer.getInt();
				saveFileDataBuffer.getInt();
				saveFileDataBuffer.get();
				saveFileDataBuffer.get();
				saveFileDataBuffer.getInt();
				saveFileDataBuffer.getInt();
				saveFileDataBuffer.getInt();
			}
			an2.setAnimationStates(actionSettingArray);
		}
		// Blocks ending here skip the remaining sections instead of reading past the end.
		if (saveFileDataBuffer.remaining() == 0) {
			return actorList;
		}
		for (Actor actor : actorList) {
			actor.nodeOverrides = new ArrayList<>();
			final int modelAttachCount = saveFileDataBuffer.getInt();
			for (int i = 0; i < modelAttachCount; i++) {
				final AnimSnapshot modelAttach = new AnimSnapshot();
				actor.nodeOverrides.add(modelAttach);

				modelAttach.visible = saveFileDataBuffer.get() == 1;
				saveFileDataBuffer.get();
				saveFileDataBuffer.get();
				// A kind byte of 0 forces offset[0] to zero. The saver always writes 1, so its
				// offsets are kept.
				final byte kind = saveFileDataBuffer.get();
				modelAttach.offset[0] = saveFileDataBuffer.getFloat();
				if (kind == 0) {
					modelAttach.offset[0] = 0.0F;
				}
				modelAttach.offset[1] = saveFileDataBuffer.getFloat();
				modelAttach.offset[2] = saveFileDataBuffer.getFloat();
				saveFileDataBuffer.getInt();
			}
			// applyNodeOverrides runs once per actor, after all of that actor's overrides are
			// read.
			actor.applyNodeOverrides();
		}
		if (saveFileDataBuffer.remaining() == 0) {
			return actorList;
		}

		for (Actor actor : actorList) {
			actor.reach = saveFileDataBuffer.getFloat();
			saveFileDataBuffer.getFloat();
			saveFileDataBuffer.getFloat();
			saveFileDataBuffer.getFloat();
			actor.useGravity = saveFileDataBuffer.get() == 1;
			// The saver stores this flag inverted: byte 1 means not locked.
			actor.locked = saveFileDataBuffer.get() != 1;
			saveFileDataBuffer.get();
			saveFileDataBuffer.get();

			saveFileDataBuffer.getFloat();
			saveFileDataBuffer.getFloat();
			saveFileDataBuffer.getFloat();
			saveFileDataBuffer.getFloat();
			saveFileDataBuffer.getFloat();

			actor.fixedAnimation = saveFileDataBuffer.getShort();
			actor.fixedFrames = saveFileDataBuffer.getShort();

			saveFileDataBuffer.getInt();
			saveFileDataBuffer.getInt();
			saveFileDataBuffer.getInt();
			saveFileDataBuffer.getInt();
			saveFileDataBuffer.getInt();
			// A positive fixed-frame count freezes the actor's animation. A failure is logged and
			// does not stop the load.
			if (actor.fixedFrames > 0) {
				try {
					actor.freezeFrame(activity, 30);
				} catch (Exception e) {
					GeometryUtils.logError("Error 54616. animaFreezeFrame.onTick");
				}
			}
		}

		if (saveFileDataBuffer.remaining() == 0) {
			return actorList;
		}

		// Entries follow in actor order; only actors whose header flag was 1 have animations and
		// read entries here.
		for (Actor an : actorList) {
			if (an.animations != null) {
				BehaviorSet.readEntries(saveFileDataBuffer, an.animations);
			}
		}

		if (saveFileDataBuffer.remaining() > 0) {
			GeometryUtils.logError("LoadActors. Info: " + activity.getResources().getString(R.string.pleaseupdate3dmap));
		}
		return actorList;
	}

	/**
	 * Reads the vertex block (tag 1300000004). Each vertex is appended to the face at its stored
	 * face index in newFaces, which must be the array loadBindings returned for the same save.
	 * Returns false on a short block, a wrong tag or zero vertices; a face index outside newFaces
	 * throws. gridType carries the file version.
	 */
	public static boolean loadDotArray(Face[] newFaces, byte[] vertBlock, int gridType) {
		if (vertBlock.length < 8) {
			return false;
		}
		final ByteBuffer vertByteBuffer = ByteBuffers.wrap(vertBlock.length, vertBlock, 0);
		if (vertByteBuffer.getInt() != 1300000004) {
			return false;
		}
		final int vertexCount = vertByteBuffer.getInt();
		if (vertexCount == 0) {
			return false;
		}
		for (int i = 0; i < vertexCount; i++) {
			// Example: with 200 vertices, the 50th sets RenderState.loadProgress to 0.245.
			RenderState.loadProgress = (float) i / vertexCount;
			final int vertexIndex = vertByteBuffer.getInt();
			final int faceIndex = vertByteBuffer.getInt();
			final Face face = newFaces[faceIndex];
			final Vertex vertex = new Vertex(face);
			face.dots.add(vertex);
			vertex.index = vertexIndex;
			vertex.parentIndex = faceIndex;
			vertex.position[0] = vertByteBuffer.getFloat();
			vertex.position[1] = vertByteBuffer.getFloat();
			vertex.position[2] = vertByteBuffer.getFloat();

			vertex.uv[0] = vertByteBuffer.getFloat();
			vertex.uv[1] = vertByteBuffer.getFloat();

			vertex.normal[0] = vertByteBuffer.getFloat();
			vertex.normal[1] = vertByteBuffer.getFloat();
			vertex.normal[2] = vertByteBuffer.getFloat();

			final float[] weights = GeometryUtils.unpackVector(vertByteBuffer.getInt());
			vertex.color = weights;
			// older files take the color from the face
			if (gridType < 1234570) {
				// Each channel above 8 is clamped to 7.999. A face red of 9.5 becomes 7.999, while
				// 8.0 itself is kept.
				final float[] faceColor = vertex.owner.color;
				weights[0] = faceColor[0];
				weights[1] = faceColor[1];
				weights[2] = faceColor[2];
				if (weights[0] > 8.0F) {
					weights[0] = 7.999F;
				}
				if (weights[1] > 8.0F) {
					weights[1] = 7.999F;
				}
				if (weights[2] > 8.0F) {
					weights[2] = 7.999F;
				}
			}
		}
		return true;
	}

	/**
	 * Copies button records onto scene.programs in order. Records past the end of programs are
	 * read into a throwaway button so the buffer stays in step, then dropped with a log line.
	 * Blocks under 8 bytes or with a zero count change nothing.
	 */
	public static void loadEyeControl(Scene scene, byte[] block) {
		if (block.length < 8) {
			return;
		}
		final ByteBuffer eyeControlBuffer = ByteBuffers.wrap(block.length, block, 0);
		final int eyeControlCount = eyeControlBuffer.getInt();
		if (eyeControlCount == 0) {
			return;
		}
		for (int i = 0; i < eyeControlCount; i++) {
			final ControlButton controlButton;
			if (scene.programs.length > i) {
				controlButton = scene.programs[i];
			} else {
				controlButton = new ControlButton(i / 2.0F + 1.0F, 2.0F, 0.3F, "NewBtn" + i);
			}
			controlButton.id = eyeControlBuffer.getInt();
			controlButton.visible = eyeControlBuffer.get() == 1;
			eyeControlBuffer.get();
			eyeControlBuffer.get();
			eyeControlBuffer.get();
			controlButton.sizeX = eyeControlBuffer.getFloat();
			controlButton.sizeY = eyeControlBuffer.getFloat();

			controlButton.opacity = eyeControlBuffer.getFloat();
			controlButton.spacing = eyeControlBuffer.getFloat();
			// Two floats are stored for spacing and two ints for groupIndex. The second of each
			// wins, matching the duplicated writes in buildSaveBlocks.
			controlButton.spacing = eyeControlBuffer.getFloat();

			controlButton.groupIndex = eyeControlBuffer.getInt();
			controlButton.groupIndex = eyeControlBuffer.getInt();
			controlButton.name = GeometryUtils.readString(eyeControlBuffer, eyeControlBuffer.getInt());
			controlButton.title = GeometryUtils.readString(eyeControlBuffer, eyeControlBuffer.getInt());

			if (scene.programs.length > i) {
				scene.programs[i] = controlButton;
			} else {
				GeometryUtils.logError("Error 2565. LoadEyeControlProperty msg: need update 3DMap");
			}
		}
	}

	/**
	 * Reads the face block and returns the faces in file order, also appending each to its
	 * object's faces list. Two layouts are accepted by tag. Legacy 1300000003 records hold 5 ints
	 * and 3 floats. Current 1300010003 records add normal mode, smoothing group, hidden flag and
	 * an optional color. Any other tag or a zero count gives an empty array. Objects must already
	 * be loaded, since each record indexes scene.objects.
	 */
	public static Face[] loadBindings(Scene scene, byte[] block) {
		if (block.length < 8) {
			return new Face[0];
		}
		final Face[] listFaces = new Face[0];
		final ByteBuffer vertByteBuffer = ByteBuffers.wrap(block.length, block, 0);
		final int startMarker = vertByteBuffer.getInt();
		if (startMarker == 1300000003) {
			Face[] legacyFaces;
			if (block.length < 8) {
				legacyFaces = new Face[0];
			} else {
				legacyFaces = new Face[0];
				final int faceArraySize = vertByteBuffer.getInt();
				if (faceArraySize != 0) {
					legacyFaces = new Face[faceArraySize];
					for (int i = 0; i < faceArraySize; i++) {
						RenderState.loadProgressFace = (float) i / faceArraySize;
						final int faceIndex = vertByteBuffer.getInt();
						final int objectIndex = vertByteBuffer.getInt();
						final int textureIndex = vertByteBuffer.getInt();
						final int faceElementIndex = vertByteBuffer.getInt();
						final int faceTypeIndex = vertByteBuffer.getInt();
						final SceneObject2 targetObj = scene.objects.get(objectIndex);
						SceneMesh mat;
						// Negative codes pass this bound check and are matched to the shared
						// special materials. An unknown negative code makes get() throw and falls
						// back to MAT_NULL, as does an index at or beyond the list size. Example:
						// -3 gives MAT_NULL.
						if (scene.materials.size() > textureIndex) {
							if (textureIndex == -4) {
								mat = SceneMesh.MAT_NULL;
							} else if (textureIndex == -5) {
								mat = SceneMesh.PHYSIC_GIZMO;
							} else if (textureIndex == -7) {
								mat = SceneMesh.ACTOR_GIZMO;
							} else if (textureIndex == -12) {
								mat = SceneMesh.LIGHT_GIZMO;
							} else {
								try {
									mat = scene.materials.get(textureIndex);
								} catch (Exception e) {
									mat = SceneMesh.MAT_NULL;
								}
							}
						} else {
							mat = SceneMesh.MAT_NULL;
						}
						final Face face = new Face(targetObj, mat);
						legacyFaces[i] = face;
						targetObj.faces.add(face);

						face.index = faceIndex;
						face.parentIndex = objectIndex;
						face.elementId = faceElementIndex;
						face.typeIndex = faceTypeIndex;

						face.position[0] = vertByteBuffer.getFloat();
						face.position[1] = vertByteBuffer.getFloat();
						face.position[2] = vertByteBuffer.getFloat();
					}
				}
			}
			return legacyFaces;
		}
		if (startMarker != 1300010003) {
			return listFaces;
		}
		final int faceArraySize = vertByteBuffer.getInt();
		if (faceArraySize == 0) {
			return listFaces;
		}
		final Face[] loadedFaces = new Face[faceArraySize];
		for (int i = 0; i < faceArraySize; i++) {
			RenderState.loadProgressFace = (float) i / faceArraySize;
			final int faceIndex = vertByteBuffer.getInt();
			final int objectIndex = vertByteBuffer.getInt();
			final int textureIndex = vertByteBuffer.getInt();
			final int faceElementIndex = vertByteBuffer.getInt();
			int faceTypeIndex = vertByteBuffer.getInt();
			final SceneObject2 targetObj = scene.objects.get(objectIndex);
			SceneMesh mat;
			if (scene.materials.size() > textureIndex) {
				if (textureIndex == -4) {
					mat = SceneMesh.MAT_NULL;
				} else if (textureIndex == -5) {
					mat = SceneMesh.PHYSIC_GIZMO;
					// For special materials, a zero type index becomes 1, 2 or 3 for the physics,
					// actor and light gizmos. That value also sets the object's nameIndex below,
					// and loadScene attaches lights only to objects whose nameIndex is 3.
					if (faceTypeIndex == 0) {
						faceTypeIndex = 1;
					}
				} else if (textureIndex == -7) {
					mat = SceneMesh.ACTOR_GIZMO;
					if (faceTypeIndex == 0) {
						faceTypeIndex = 2;
					}
				} else if (textureIndex == -12) {
					mat = SceneMesh.LIGHT_GIZMO;
					if (faceTypeIndex == 0) {
						faceTypeIndex = 3;
					}
				} else {
					try {
						mat = scene.materials.get(textureIndex);
					} catch (Exception e) {
						mat = SceneMesh.MAT_NULL;
					}
				}
			} else {
				mat = SceneMesh.MAT_NULL;
			}
			final Face face = new Face(targetObj, mat);
			loadedFaces[i] = face;
			targetObj.faces.add(face);

			face.index = faceIndex;
			face.parentIndex = objectIndex;
			face.elementId = faceElementIndex;
			face.typeIndex = faceTypeIndex;
			// Every face overwrites its object's nameIndex, so the last face read for an object
			// decides it.
			if (targetObj.nameIndex != faceTypeIndex) {
				targetObj.nameIndex = faceTypeIndex;
			}

			face.position[0] = vertByteBuffer.getFloat();
			face.position[1] = vertByteBuffer.getFloat();
			face.position[2] = vertByteBuffer.getFloat();
			face.normalMode = vertByteBuffer.getInt();
			face.smoothGroup = vertByteBuffer.getInt();
			face.hidden = vertByteBuffer.get() == 1;
			vertByteBuffer.get();
			vertByteBuffer.get();
			// A color is read only when this flag byte is 1. buildSaveBlocks writes 0, so only
			// files that set the flag carry face colors.
			if (vertByteBuffer.get() == 1) {
				face.color[0] = vertByteBuffer.getFloat();
				face.color[1] = vertByteBuffer.getFloat();
				face.color[2] = vertByteBuffer.getFloat();
				face.color[3] = vertByteBuffer.getFloat();
			}
		}
		return loadedFaces;
	}

	/**
	 * Rebuilds model states from the block tagged 1300000013: per state, a body count, that many
	 * object indices and four ignored ints. Out-of-range indices are skipped, so a state can end
	 * up with fewer bodies than stored.
	 */
	public static ArrayList<ModelState> loadGroups(Scene scene, byte[] block) {
		if (block.length < 8) {
			return new ArrayList<>();
		}
		final ArrayList<ModelState> emptyList = new ArrayList<>();
		final ByteBuffer saveFileDataBuffer = ByteBuffers.wrap(block.length, block, 0);
		final int arraySize = saveFileDataBuffer.getInt();
		if (arraySize == 0) {
			return emptyList;
		}
		final ArrayList<ModelState> stateList = new ArrayList<>(arraySize);
		final ArrayList<SceneObject2> objectsList = scene.objects;
		final int objCount = objectsList.size();
		for (int i = 0; i < arraySize; i++) {
			final ModelState stage = new ModelState();
			stateList.add(stage);
			final int unitsArraySize = saveFileDataBuffer.getInt();
			for (int j = 0; j < unitsArraySize; j++) {
				final int bodyIndex = saveFileDataBuffer.getInt();
				if (bodyIndex > -1 && bodyIndex < objCount) {
					stage.bodies.add(objectsList.get(bodyIndex));
				}
			}
			saveFileDataBuffer.getInt();
			saveFileDataBuffer.getInt();
			saveFileDataBuffer.getInt();
			saveFileDataBuffer.getInt();
		}
		return stateList;
	}

	/**
	 * Decodes a scene stream. It accepts versions 1234567 to 1234999, with an update notice above
	 * 1234570; any other version shows a prompt and returns null. A block count and that many
	 * lengths follow the version. A failure in the first five blocks returns the partial scene. A
	 * failure inside a tagged block's loader is logged and loading goes on, but a read error ends
	 * the loop and returns the scene as it stands. After all blocks, stored indices are resolved
	 * and unclaimed items dropped.
	 */
	public static Scene loadScene(String sceneName, Activity activity, DataInputStream stageInput, boolean loadSetting) throws IOException {
		final int version = stageInput.readInt();
		if (version >= 1234567 && version <= 1234999) {
			if (version > 1234570) {
				GeometryUtils.showResourceOnUi(activity, R.string.pleaseupdate3dmap);
			}
			final int blockSize = stageInput.readInt();
			final int[] blockLengths = new int[blockSize];
			for (int i = 0; i < blockSize; i++) {
				blockLengths[i] = stageInput.readInt();
			}

			final Scene scene = new Scene(sceneName);
			try {
				// The first five blocks are read by position and must come in this order.
				// Materials come first, then groups. Objects look up groups, faces look up objects
				// and materials, and vertices look up faces.
				scene.materials = loadTextures(readBytes(stageInput, blockLengths[0]));
				scene.links = loadGroupsList(readBytes(stageInput, blockLengths[1]));
				scene.objects = loadObjects(scene, readBytes(stageInput, blockLengths[2]));
				loadDotArray(loadBindings(scene, readBytes(stageInput, blockLengths[3])), readBytes(stageInput, blockLengths[4]), version);
			} catch (OutOfMemoryError outOfMemoryError) {
				GeometryUtils.showLongResourceOnUi(activity, R.string.outofmemory_facesLoad);
				return scene;
			} catch (Exception e) {
				GeometryUtils.logAndShowToastOnUi(activity, e.toString());
				return scene;
			}

			// Later blocks dispatch on their tag, so their order matters only where a loader looks
			// up another block. loadMechanisms2 and loadEpisode need paths; loadEpisode and
			// loadSoundSignatures need mechanisms. buildSaveBlocks writes paths before mechanisms,
			// and both before episodes and sound signatures.
			if (blockSize > 5) {
				for (int scan = 5; scan < blockSize; scan++) {
					try {
						final int blockTag = stageInput.readInt();
						// the stored length includes the tag that was just read
						final int tagSize = GeometryUtils.gridSizeY * 1;
						// When the stored length is smaller than the tag, no data is read and the
						// loop moves on with the stream just past the tag.
						if (blockLengths[scan] - tagSize < 0) {
							continue;
						}
						final byte[] loadData = readBytes(stageInput, blockLengths[scan] - tagSize);
						// Old and new formats of settings and of mechanisms each have their own
						// loader, while both actor tags share one.
						if (blockTag == 1300000005) {
							try {
								loadSceneSettings(scene, loadData, loadSetting);
							} catch (Exception e) {
								GeometryUtils.logAndShowOnUi(activity, "Error load SCENESETTING.");
							}
						} else if (blockTag == 1300020005) {
							try {
								loadSceneSettings2(scene, loadData, loadSetting);
							} catch (Exception e) {
								GeometryUtils.logAndShowOnUi(activity, "Error load SCENESETTING2.");
							}
						} else if (blockTag == 1300000009) {
							try {
								loadEyeControl(scene, loadData);
							} catch (Exception e) {
								GeometryUtils.logAndShowOnUi(activity, "Error load EYECONTROLPROPERTY.");
							}
						} else if (blockTag == 1300000018) {
							try {
								loadPaths(scene, loadData);
							} catch (Exception e) {
								GeometryUtils.logAndShowOnUi(activity, "Error load paths.");
							}
						} else if (blockTag == 1300000006) {
							try {
								scene.meshes = loadMechanisms(scene, loadData);
							} catch (Exception e) {
								GeometryUtils.logAndShowOnUi(activity, "Error load mechanisms.");
							}
						} else if (blockTag == 1300010006) {
							try {
								scene.meshes = loadMechanisms2(activity, scene, loadData);
							} catch (Exception e) {
								GeometryUtils.logAndShowOnUi(activity, "Error load mechanisms2.");
							}
						} else if (blockTag == 1300000007) {
							try {
								scene.pointLinks = loadUnits(scene, loadData);
							} catch (Exception e) {
								GeometryUtils.logAndShowOnUi(activity, "Error load units.");
							}
						} else if (blockTag == 1300000008 || blockTag == 1300020008) {
							try {
								scene.textures = loadActors(activity, scene, loadData);
							} catch (Exception e) {
								GeometryUtils.logAndShowOnUi(activity, "Error load actor.");
							}
						} else if (blockTag == 1300000011) {
							try {
								loadSoundMechanics(activity, scene, loadData);
							} catch (Exception e) {
								GeometryUtils.logAndShowOnUi(activity, "Error load SOUND_MECHANIC.");
							}
						} else if (blockTag == 1300000014) {
							try {
								loadEpisode(scene, loadData);
							} catch (Exception e) {
								GeometryUtils.logError("Error load Episode." + e.getMessage());
								GeometryUtils.logAndShowOnUi(activity, "Error load Episode.");
							}
						} else if (blockTag == 1300000016) {
							try {
								loadSoundSignatures(scene, loadData);
							} catch (Exception e) {
								GeometryUtils.logAndShowOnUi(activity, "Error SOUND_SIGNATURE.");
							}
						} else if (blockTag == 1300000015) {
							try {
								loadAudioFiles(activity, loadData);
							} catch (Exception e) {
								GeometryUtils.logAndShowOnUi(activity, "Error load AUDIO.");
							}
						} else if (blockTag == 1300000019) {
							try {
								loadModelFiles(activity, loadData);
							} catch (Exception e) {
								GeometryUtils.logAndShowOnUi(activity, "Error load AUDIO.");
							}
						} else if (blockTag == 1300000012) {
							try {
								scene.lights = loadLights(loadData);
							} catch (Exception e) {
								GeometryUtils.logAndShowOnUi(activity, "load Light setting error.");
							}
						} else if (blockTag == 1300000013) {
							try {
								scene.sharedObjects = loadGroups(scene, loadData);
							} catch (Exception e) {
								GeometryUtils.logAndShowOnUi(activity, "Error load bo.");
							}
						} else if (blockTag == 1300000017) {
							try {
								scene.edges = loadAccessWeapons(loadData);
							} catch (Exception e) {
								GeometryUtils.logAndShowOnUi(activity, "Error load accessWeapons.");
							}
						} else if (blockTag == 1300000010) {
							// empty marker block
						} else {
							// The data of an unknown tag has already been read, so the stream
							// stays aligned and loading continues.
							GeometryUtils.logError("blockType " + blockTag + " not found");
						}
					} catch (Exception e) {
						GeometryUtils.logAndShowOnUi(activity, "Error read file. Same data be lost!!!");
						return scene;
					}
				}
			}

			try {
				// Relinking pass. A light attaches only to an object whose nameIndex is 3 and then
				// claims its state. Claimed lights get visible false and claimed states active
				// false, and the removal loops below use these as keep marks.
				for (Light stg : scene.lights) {
					final int ownerIndex = stg.objectId;
					if (ownerIndex > -1 && ownerIndex < scene.objects.size()) {
						final SceneObject2 spz = scene.objects.get(stg.objectId);
						if (spz.nameIndex != 3) {
							continue;
						}
						stg.owner = spz;
						spz.light = stg;
						stg.visible = false;
						final int selectionIndex = stg.groupId;
						if (selectionIndex > -1 && selectionIndex < scene.sharedObjects.size()) {
							(stg.selection = scene.sharedObjects.get(stg.groupId)).active = false;
						}
					}
				}
				// A mechanism's trigger takes only a state that is still active. A state already
				// claimed by a light or an earlier mechanism is not shared.
				for (Mechanism mech : scene.meshes) {
					final int triggerIndex = mech.triggerIndex;
					if (triggerIndex > -1 && triggerIndex < scene.sharedObjects.size()) {
						final ModelState stage = scene.sharedObjects.get(mech.triggerIndex);
						if (!stage.active) {
							continue;
						}
						mech.trigger = stage;
						stage.active = false;
					}
				}
				// drop lights and states that were not claimed
				final ArrayList<Light> stgList = scene.lights;
				// Lights still visible, meaning no object claimed them above, are removed, and so
				// are states still active. Both loops run from the end so removals do not shift
				// entries not yet checked.
				for (int ids = stgList.size() - 1; ids >= 0; ids--) {
					if (stgList.get(ids).visible) {
						stgList.remove(ids);
					}
				}
				final ArrayList<ModelState> stateList = scene.sharedObjects;
				for (int ids = stateList.size() - 1; ids >= 0; ids--) {
					if (stateList.get(ids).active) {
						stateList.remove(ids);
					}
				}

				scene.rebuildVertexBuffer();

				// Actor links are resolved here because the actors block comes after the
				// mechanisms block. A bad index is logged and leaves actor unset.
				final ArrayList<Mechanism> baseMechList = scene.meshes;
				for (int i = baseMechList.size() - 1; i >= 0; i--) {
					final Mechanism mech = baseMechList.get(i);
					final int actorIndex = mech.actorIndex;
					if (actorIndex > -1) {
						try {
							mech.actor = scene.textures.get(actorIndex);
						} catch (Exception e) {
							GeometryUtils.logError("connect mechanisms ActorGenerator to Actor : " + e.getMessage());
						}
					}
				}

				// Bumps the stamp, marks every mechanism an object holds, then removes the rest.
				// Mechanisms reached only from other mechanisms, graph nodes or sounds are removed
				// too. Example: if objects hold 3 of 5 mechanisms, the list shrinks to those 3.
				loadGeneration++;
				for (SceneObject2 spz : scene.objects) {
					final Mechanism mechanism = spz.kind;
					if (mechanism != null) {
						mechanism.extra = loadGeneration;
					}
				}
				for (int i = scene.meshes.size() - 1; i >= 0; i--) {
					if (scene.meshes.get(i).extra != loadGeneration) {
						scene.meshes.remove(i);
					}
				}

				// Reference counts are rebuilt from zero, and groups that no object points at are
				// removed.
				for (ObjectGroup group : scene.links) {
					group.refCount = 0;
				}
				for (SceneObject2 spz : scene.objects) {
					if (spz.group != null) {
						spz.group.refCount++;
					}
				}
				for (int i = scene.links.size() - 1; i >= 0; i--) {
					if (scene.links.get(i).refCount == 0) {
						scene.links.remove(i);
					}
				}

				final String clearResult = FieldModifier.clearEmptyObjects(scene);
				if (clearResult != null) {
					GeometryUtils.logAndShowOnUi(activity, clearResult);
				}
				// Fixups by version: files below 1234568 get their faces reset, and files below
				// 1234569 get their planes adjusted. A 1234567 file gets both.
				if (version < 1234568) {
					FieldModifier.resetFaces(scene);
				}
				if (version < 1234569) {
					FieldModifier.adjustPlanes(scene);
				}
				TextureLoader.preloadTextures(activity, scene);
			} catch (Exception e) {
				GeometryUtils.logAndShowOnUi(activity, "Error read file. Same data be lost!!!" + e.getMessage());
			}
			return scene;
		}
		GeometryUtils.showLongResourceOnUi(activity, R.string.pleaseselectfile3dm);
		return null;
	}

	/**
	 * Reads the object group block. As one of the positional blocks it still begins with its own
	 * tag 1300000001, which is checked here. A wrong tag or a zero count gives an empty list.
	 */
	public static ArrayList<ObjectGroup> loadGroupsList(byte[] block) {
		if (block.length < 8) {
			return new ArrayList<>();
		}
		final ArrayList<ObjectGroup> emptyList = new ArrayList<>();
		final ByteBuffer groupByteBuffer = ByteBuffers.wrap(block.length, block, 0);
		if (groupByteBuffer.getInt() != 1300000001) {
			return emptyList;
		}
		final int groupArraySize = groupByteBuffer.getInt();
		if (groupArraySize == 0) {
			return emptyList;
		}
		final ArrayList<ObjectGroup> groupArray = new ArrayList<>(groupArraySize);
		for (int i = 0; i < groupArraySize; i++) {
			final ObjectGroup tempGroup = new ObjectGroup();
			groupArray.add(tempGroup);
			tempGroup.index = groupByteBuffer.getInt();
			tempGroup.bounds[0] = groupByteBuffer.getInt();
			tempGroup.bounds[1] = groupByteBuffer.getInt();
			tempGroup.flags = groupByteBuffer.getInt();

			tempGroup.position[0] = groupByteBuffer.getFloat();
			tempGroup.position[1] = groupByteBuffer.getFloat();
			tempGroup.position[2] = groupByteBuffer.getFloat();

			tempGroup.count = groupByteBuffer.getInt();
			tempGroup.id = groupByteBuffer.getInt();
			// Three ids and three weights are stored; the last of each wins, and the saver writes
			// the same value three times.
			tempGroup.id = groupByteBuffer.getInt();
			tempGroup.id = groupByteBuffer.getInt();
			tempGroup.weight2 = groupByteBuffer.getFloat();
			tempGroup.weight2 = groupByteBuffer.getFloat();
			tempGroup.weight2 = groupByteBuffer.getFloat();
			tempGroup.name = GeometryUtils.readString(groupByteBuffer, groupByteBuffer.getInt());
		}
		return groupArray;
	}

	/**
	 * Reads the material block (tag 1300000000). Texture bytes are present only when their flag is
	 * 1, and transform fields only when the marker byte is 1. Path and label exist only when the
	 * record's format byte is above zero.
	 */
	public static ArrayList<SceneMesh> loadTextures(byte[] block) {
		if (block.length < 8) {
			return new ArrayList<>();
		}
		final ArrayList<SceneMesh> emptyList = new ArrayList<>();
		final ByteBuffer attribByteBuffer = ByteBuffers.wrap(block.length, block, 0);
		if (attribByteBuffer.getInt() != 1300000000) {
			return emptyList;
		}
		final int materialCount = attribByteBuffer.getInt();
		if (materialCount == 0) {
			return emptyList;
		}
		final ArrayList<SceneMesh> materialArray = new ArrayList<>(materialCount);
		// A zero createdTime gets the current millisecond time cut to an int, plus one for each
		// earlier material that needed it, so such materials get distinct values within one load.
		int createdTime = (int) System.currentTimeMillis();
		for (int i = 0; i < materialCount; i++) {
			final SceneMesh img = new SceneMesh();
			img.index = attribByteBuffer.getInt();
			final byte formatVersion = attribByteBuffer.get();
			img.visible = attribByteBuffer.get() == 1;
			img.flags = attribByteBuffer.get();
			if (attribByteBuffer.get() == 1) {
				attribByteBuffer.get(img.textureBytes = new byte[attribByteBuffer.getInt()]);
			}
			if (attribByteBuffer.get() == 1) {
				img.solid = attribByteBuffer.getInt() == 1;
				img.dynamic = attribByteBuffer.getInt() == 1;
				img.position[0] = attribByteBuffer.getFloat();
				img.position[1] = attribByteBuffer.getFloat();
				img.position[2] = attribByteBuffer.getFloat();
				img.count = attribByteBuffer.getInt();

				img.rotation[0] = attribByteBuffer.getFloat();
				img.rotation[1] = attribByteBuffer.getFloat();
				img.rotation[2] = attribByteBuffer.getFloat();
				img.count = attribByteBuffer.getInt();
			}
			img.type = attribByteBuffer.get();
			img.type = attribByteBuffer.get();
			img.type = attribByteBuffer.get();
			if ((img.createdTime = attribByteBuffer.getInt()) == 0) {
				img.createdTime = createdTime;
				createdTime++;
			}
			img.name = GeometryUtils.readString(attribByteBuffer, attribByteBuffer.getInt());
			img.id = GeometryUtils.readString(attribByteBuffer, attribByteBuffer.getInt());
			if (formatVersion > 0) {
				img.path = GeometryUtils.readString(attribByteBuffer, attribByteBuffer.getInt());
				img.label = GeometryUtils.readString(attribByteBuffer, attribByteBuffer.getInt());
			}
			materialArray.add(img);
		}
		return materialArray;
	}

	/**
	 * Reads the older mechanism format (tag 1300000006). Unlike loadMechanisms2, it stores the
	 * target sprite as index + 1 and has no actor, animation, condition, trigger, owner or bone
	 * fields. It also prunes here: only mechanisms held by an object survive, and only those get
	 * onSuccess and onFailure links.
	 */
	public static ArrayList<Mechanism> loadMechanisms(Scene scene, byte[] block) {
		if (block.length < 8) {
			return new ArrayList<>();
		}
		final ArrayList<Mechanism> emptyList = new ArrayList<>();
		final ByteBuffer bufButton = ByteBuffers.wrap(block.length, block, 0);
		final int mechArraySize = bufButton.getInt();
		if (mechArraySize == 0) {
			return emptyList;
		}
		final ArrayList<Mechanism> mechList = new ArrayList<>(mechArraySize);
		for (int i = 0; i < mechArraySize; i++) {
			final int mechIndex = bufButton.getInt();
			final Mechanism mech = Mechanism.newMechanism(bufButton.getInt());
			mechList.add(mech);
			mech.targetId = mechIndex;
			mech.axis[0] = bufButton.getFloat();
			mech.axis[1] = bufButton.getFloat();
			mech.axis[2] = bufButton.getFloat();

			mech.uvBase[0] = bufButton.getFloat();
			mech.uvBase[1] = bufButton.getFloat();
			mech.uvBase[2] = bufButton.getFloat();

			mech.consumed = bufButton.getInt() == 1;
			mech.isGeneratorFlag = bufButton.getInt() == 1;
			mech.axisIndex = bufButton.getInt();
			mech.length = bufButton.getFloat();
			mech.duration = bufButton.getFloat();

			try {
				// In this format 0 means no target. An index outside scene.objects is caught and
				// logged.
				final int targetIndex = bufButton.getInt() - 1;
				if (targetIndex > -1) {
					mech.targetSprite = scene.objects.get(targetIndex);
				}
			} catch (Exception e) {
				GeometryUtils.logError("attach TargetObj mechanisms: " + e.getMessage());
			}
			mech.groupId = bufButton.getInt();
			mech.repeatCount = bufButton.getInt();
			mech.soundId = bufButton.getInt();
			mech.layer = bufButton.getInt();
			mech.boundSprite = bufButton.getInt();

			mech.onSuccessIndex = bufButton.getInt() - 1;
			mech.onFailureIndex = bufButton.getInt() - 1;

			mech.delay = bufButton.getFloat();
			mech.mode = bufButton.get();

			bufButton.get(); // reserved
			bufButton.get(); // reserved
			bufButton.get(); // reserved
			mech.timeScale = bufButton.getFloat();
			mech.label = GeometryUtils.readString(bufButton, bufButton.getInt());
		}

		// Type-0 mechanisms are never attached. An object's mechanismIndex outside the list is
		// caught and logged.
		if (mechList.size() > 0) {
			loadGeneration++;
			for (SceneObject2 spz : scene.objects) {
				final int mechanismIndex = spz.mechanismIndex;
				if (mechanismIndex > -1) {
					try {
						final Mechanism mech = mechList.get(mechanismIndex);
						if (mech.type == 0) {
							continue;
						}
						spz.kind = mech;
						mech.extra = loadGeneration;
					} catch (Exception e) {
						GeometryUtils.logError("attach mechanisms to objects: " + e.getMessage());
					}
				}
			}
			for (Mechanism mechanism : mechList) {
				if (mechanism.extra == loadGeneration) {
					final int onSuccessIndex = mechanism.onSuccessIndex;
					if (onSuccessIndex > -1) {
						mechanism.onSuccess = mechList.get(onSuccessIndex);
					}
					final int onFailureIndex = mechanism.onFailureIndex;
					if (onFailureIndex > -1) {
						mechanism.onFailure = mechList.get(onFailureIndex);
					}
				}
			}
			// Runs from the end. Mechanisms removed here were also skipped by the link pass above,
			// since they lack the current stamp.
			for (int i = mechList.size() - 1; i >= 0; i--) {
				if (mechList.get(i).extra != loadGeneration) {
					mechList.remove(i);
				}
			}
		}
		return mechList;
	}

	/**
	 * Reads the mechanism format written by packMechanisms. Every record is read in full.
	 * Mechanisms held by an object are then stamped with a fresh loadGeneration, and only those
	 * get their links resolved through findMechanism. Nothing is removed here, so list positions
	 * still equal the saved targetIds when later blocks look mechanisms up; loadScene prunes once
	 * all blocks are read.
	 */
	public static ArrayList<Mechanism> loadMechanisms2(Activity activity, Scene scene, byte[] block) {
		if (block.length < 8) {
			return new ArrayList<>();
		}
		final ArrayList<Mechanism> emptyList = new ArrayList<>();
		final ByteBuffer buffer = ByteBuffers.wrap(block.length, block, 0);
		final int mechCount = buffer.getInt();
		if (mechCount == 0) {
			return emptyList;
		}
		final ArrayList<Mechanism> mechList = new ArrayList<>(mechCount);
		for (int i = 0; i < mechCount; i++) {
			final int mechIndex = buffer.getInt();
			final Mechanism mech = Mechanism.newMechanism(buffer.getInt());
			mechList.add(mech);
			mech.targetId = mechIndex;
			mech.axis[0] = buffer.getFloat();
			mech.axis[1] = buffer.getFloat();
			mech.axis[2] = buffer.getFloat();

			mech.uvBase[0] = buffer.getFloat();
			mech.uvBase[1] = buffer.getFloat();
			mech.uvBase[2] = buffer.getFloat();

			mech.consumed = buffer.getInt() == 1;
			mech.isGeneratorFlag = buffer.getInt() == 1;
			mech.axisIndex = buffer.getInt();
			mech.length = buffer.getFloat();
			mech.duration = buffer.getFloat();

			try {
				final int targetIndex = buffer.getInt();
				if (targetIndex > -1) {
					mech.targetSprite = scene.objects.get(targetIndex);
				}
			} catch (Exception e) {
				GeometryUtils.logError("attach TargetObj mechanisms: " + e.getMessage());
			}
			mech.groupId = buffer.getInt();
			mech.repeatCount = buffer.getInt();
			mech.soundId = buffer.getInt();
			mech.layer = buffer.getInt();
			mech.boundSprite = buffer.getInt();

			mech.onSuccessIndex = buffer.getInt() - 1;
			mech.onFailureIndex = buffer.getInt() - 1;

			mech.delay = buffer.getFloat();
			// Kept as an index; loadScene resolves it against scene.textures after actors load.
			mech.actorIndex = buffer.getInt();

			if (buffer.get() == 1) {
				mech.animation = BehaviorSet.fromBuffer(buffer);
			}
			mech.generatorKind = buffer.get();
			if ((mech.kind = buffer.get()) == 77) {
				mech.kind = 0;
			}
			mech.mode = buffer.get();

			mech.conditionIndex = buffer.getInt() - 1;
			// triggerIndex is stored raw, with -1 for none, unlike the +1 links around it.
			// loadScene resolves it against scene.sharedObjects.
			mech.triggerIndex = buffer.getInt();
			mech.oneShot = buffer.get() == 1;
			mech.locked = buffer.get() == 1;
			mech.counter = buffer.get();
			mech.invert = buffer.get() == 1;
			mech.ownerIndex = buffer.getInt() - 1;

			mech.angle = buffer.getFloat();
			mech.angleStep = buffer.getFloat();
			final float scale = mech.scale = buffer.getFloat();
			// Values at or above 777.776 are replaced: angle and angleStep with 0, scale with 1.
			// Example: a stored scale of 800 loads as 1.
			if (mech.angle >= 777.776F) {
				mech.angle = 0.0F;
			}
			if (mech.angleStep >= 777.776F) {
				mech.angleStep = 0.0F;
			}
			if (scale >= 777.776F) {
				mech.scale = 1.0F;
			}

			final short stateIndex = buffer.getShort();
			// Paths must already be loaded for Bone.getBoneAt to find the bone.
			mech.state = Bone.getBoneAt(scene.ambientObjects, stateIndex - 1);
			buffer.getShort(); // dummy
			// Two timeScale floats are stored; the second wins.
			mech.timeScale = buffer.getFloat();
			mech.timeScale = buffer.getFloat();
			mech.label = GeometryUtils.readString(buffer, buffer.getInt());
		}

		final int mechListSize = mechList.size();
		if (mechListSize > 0) {
			loadGeneration++;
			for (SceneObject2 spz : scene.objects) {
				final int mechanismIndex = spz.mechanismIndex;
				if (mechanismIndex > -1 && mechListSize > mechanismIndex) {
					final Mechanism tempMech = mechList.get(mechanismIndex);
					if (tempMech.type == 0) {
						continue;
					}
					spz.kind = tempMech;
					tempMech.extra = loadGeneration;
				}
			}

			for (Mechanism mech2 : mechList) {
				if (mech2.extra == loadGeneration) {
					mech2.onSuccess = findMechanism(loadGeneration, mechList, mech2.onSuccessIndex);
					mech2.onFailure = findMechanism(loadGeneration, mechList, mech2.onFailureIndex);
					mech2.condition = findMechanism(loadGeneration, mechList, mech2.conditionIndex);
					mech2.owner = findMechanism(loadGeneration, mechList, mech2.ownerIndex);
				}
			}
		}
		// Blocks without the entry section end here.
		if (buffer.remaining() == 0) {
			return mechList;
		}

		// Entries follow in record order; only mechanisms whose flag was 1 read them.
		for (Mechanism mech3 : mechList) {
			if (mech3.animation != null) {
				BehaviorSet.readEntries(buffer, mech3.animation);
			}
		}

		if (buffer.remaining() > 0) {
			GeometryUtils.logError("LoadMechanisms2. Info: " + activity.getResources().getString(R.string.pleaseupdate3dmap));
		}
		return mechList;
	}

	/**
	 * Reads objects (tag 1300000002), 16 units each. Group links resolve at once because groups
	 * load first. Units and mechanisms stay as indices until their blocks are read. A count below
	 * 1 gives an empty list.
	 */
	public static ArrayList<SceneObject2> loadObjects(Scene scene, byte[] block) {
		if (block.length < 8) {
			return new ArrayList<>();
		}
		final ArrayList<SceneObject2> emptyList = new ArrayList<>();
		final ByteBuffer faceByteBuffer = ByteBuffers.wrap(block.length, block, 0);
		if (faceByteBuffer.getInt() != 1300000002) {
			return emptyList;
		}
		final int objectArraySize = faceByteBuffer.getInt();
		if (objectArraySize < 1) {
			return emptyList;
		}
		final ArrayList<SceneObject2> objectArray = new ArrayList<>(objectArraySize);
		final int groupListSize = scene.links.size();
		for (int i = 0; i < objectArraySize; i++) {
			final SceneObject2 newS = new SceneObject2();
			objectArray.add(newS);
			newS.index = faceByteBuffer.getInt();

			final int groupIndex = faceByteBuffer.getInt();
			newS.parentIndex = groupIndex;
			// A group index outside scene.links leaves group unset, while parentIndex still keeps
			// the stored value.
			if (groupIndex > -1 && groupListSize > groupIndex) {
				newS.group = scene.links.get(groupIndex);
			}
			newS.objectId = faceByteBuffer.getInt();
			newS.scaleFactor = faceByteBuffer.getInt();
			newS.pickId2 = faceByteBuffer.getInt();
			newS.position[0] = faceByteBuffer.getFloat();
			newS.position[1] = faceByteBuffer.getFloat();
			newS.position[2] = faceByteBuffer.getFloat();

			newS.nameIndex = faceByteBuffer.getInt();
			newS.tag = faceByteBuffer.getInt();
			newS.unitIndex = faceByteBuffer.getInt();
			newS.mechanismIndex = faceByteBuffer.getInt();
			newS.normal[0] = faceByteBuffer.getFloat();
			newS.normal[1] = faceByteBuffer.getFloat();
			newS.normal[2] = faceByteBuffer.getFloat();
			// Reverses the complement applied on save. The byte is sign-extended before ~, so any
			// drawMode in byte range comes back unchanged; for example, a stored -1 gives 0.
			newS.drawMode = ~faceByteBuffer.get();
			newS.shading = faceByteBuffer.get();
			faceByteBuffer.getShort();
		}
		return objectArray;
	}

	/**
	 * Adds the bones read from the path block to the scene through Bone.addBone, then rebuilds the
	 * line buffer of every bone in scene.ambientObjects. Blocks under 8 bytes or with a zero count
	 * change nothing.
	 */
	public static void loadPaths(Scene scene, byte[] block) {
		if (block.length < 8) {
			return;
		}
		final ByteBuffer pathsByteBuffer = ByteBuffers.wrap(block.length, block, 0);
		final int pathArraySize = pathsByteBuffer.getInt();
		if (pathArraySize == 0) {
			return;
		}
		for (int i = 0; i < pathArraySize; i++) {
			final Bone pt = Bone.addBone(scene, "add");
			pt.name = GeometryUtils.readString(pathsByteBuffer, pathsByteBuffer.getInt());

			final int vertexArraySize = pathsByteBuffer.getInt();

			pt.closed = pathsByteBuffer.get() == 1;
			pathsByteBuffer.get(); // dummy
			pathsByteBuffer.getShort(); // dummy
			pathsByteBuffer.getInt();
			pathsByteBuffer.getInt();
			pathsByteBuffer.getInt();

			for (int j = 0; j < vertexArraySize; j++) {
				// Joints are numbered from 1 in read order.
				final Joint vertex = new Joint(j + 1);
				pt.joints.add(vertex);

				vertex.label = GeometryUtils.readString(pathsByteBuffer, pathsByteBuffer.getInt());
				vertex.positions[0] = pathsByteBuffer.getFloat();
				vertex.positions[1] = pathsByteBuffer.getFloat();
				vertex.positions[2] = pathsByteBuffer.getFloat();
				// A position with any NaN component is replaced by a new zeroed array.
				if (GeometryUtils.hasNaN(vertex.positions)) {
					vertex.positions = new float[3];
				}
				vertex.layer = pathsByteBuffer.getInt();

				pathsByteBuffer.getInt();
				pathsByteBuffer.getInt();
				pathsByteBuffer.getInt();
				pathsByteBuffer.getInt();
			}
		}
		for (Bone paths : scene.ambientObjects) {
			paths.rebuildLineBuffer();
		}

		if (pathsByteBuffer.remaining() > 0) {
			GeometryUtils.logError("Load Paths msg: maybe need update 3DMap");
		}
	}

	/**
	 * Reads lights in file order; pickId is the position in this list. groupId and objectId keep
	 * the saved selection and owner indices until loadScene relinks them.
	 */
	public static ArrayList<Light> loadLights(byte[] block) {
		if (block.length < 8) {
			return new ArrayList<>();
		}
		final ArrayList<Light> emptyList = new ArrayList<>();
		final ByteBuffer bufButton = ByteBuffers.wrap(block.length, block, 0);
		final int lightsArraySize = bufButton.getInt();
		if (lightsArraySize == 0) {
			return emptyList;
		}
		final ArrayList<Light> arrayList = new ArrayList<>(lightsArraySize);
		for (int i = 0; i < lightsArraySize; i++) {
			final Light stg = new Light();
			stg.pickId = i;
			arrayList.add(stg);
			stg.index = bufButton.getInt();

			stg.position[0] = bufButton.getFloat();
			stg.position[1] = bufButton.getFloat();
			stg.position[2] = bufButton.getFloat();
			stg.enabled = bufButton.getInt() != 0;

			stg.color[0] = bufButton.getFloat();
			stg.color[1] = bufButton.getFloat();
			stg.color[2] = bufButton.getFloat();
			stg.color[3] = bufButton.getFloat();

			stg.tint[0] = bufButton.getFloat();
			stg.tint[1] = bufButton.getFloat();
			stg.tint[2] = bufButton.getFloat();
			stg.tint[3] = bufButton.getFloat();

			stg.fade[0] = bufButton.getFloat();
			stg.fade[1] = bufButton.getFloat();
			stg.fade[2] = bufButton.getFloat();
			bufButton.getInt();
			stg.groupId = bufButton.getInt();
			stg.objectId = bufButton.getInt();
			bufButton.getInt();

			bufButton.get();
			bufButton.get();
			bufButton.get();
			stg.mode = bufButton.get();
			stg.flashTimes[0] = bufButton.getFloat();
			stg.flashTimes[1] = bufButton.getFloat();
			stg.flashTimes[2] = bufButton.getFloat();
			stg.flashTimes[3] = bufButton.getFloat();

			bufButton.getInt();
			bufButton.getInt();
			bufButton.getInt();
			bufButton.getInt();
		}
		return arrayList;
	}

	/**
	 * Reads render units and attaches them to objects through each object's unitIndex. Objects
	 * come from a positional block, so they exist before any tagged block is read. A bad index is
	 * caught and logged.
	 */
	public static ArrayList<ActorUnit> loadUnits(Scene scene, byte[] block) {
		if (block.length < 8) {
			return new ArrayList<>();
		}
		final ArrayList<ActorUnit> emptyList = new ArrayList<>();
		final ByteBuffer unitByteBuffer = ByteBuffers.wrap(block.length, block, 0);
		final int unitArraySize = unitByteBuffer.getInt();
		if (unitArraySize == 0) {
			return emptyList;
		}
		final ArrayList<ActorUnit> unitsList = new ArrayList<>(unitArraySize);
		for (int i = 0; i < unitArraySize; i++) {
			final ActorUnit unit = new ActorUnit();
			unitsList.add(unit);
			unit.index = unitByteBuffer.getInt();

			unit.offsets[0] = unitByteBuffer.getInt();
			unit.offsets[1] = unitByteBuffer.getInt();
			unit.order = unitByteBuffer.getInt();

			unit.position[0] = unitByteBuffer.getFloat();
			unit.position[1] = unitByteBuffer.getFloat();
			unit.position[2] = unitByteBuffer.getFloat();

			unit.size = unitByteBuffer.getInt();
			unit.depth = unitByteBuffer.getInt();
			unit.depth = unitByteBuffer.getInt();
			unit.depth = unitByteBuffer.getInt();
			unit.value = unitByteBuffer.getFloat();
			unit.value = unitByteBuffer.getFloat();
			unit.value = unitByteBuffer.getFloat();

			unit.title = GeometryUtils.readString(unitByteBuffer, unitByteBuffer.getInt());
		}
		if (unitsList.size() > 0) {
			for (SceneObject2 spz : scene.objects) {
				final int unitIndex = spz.unitIndex;
				if (unitIndex > -1) {
					try {
						spz.renderer = unitsList.get(unitIndex);
					} catch (Exception e) {
						GeometryUtils.logError("attach Unit to objects: " + e.toString());
					}
				}
			}
		}
		return unitsList;
	}

	/**
	 * Unpacks embedded audio files. Each name is resolved through SceneFiles.resolve, and an
	 * existing file is kept and logged instead of overwritten. The bytes are read whether or not
	 * they are written, so the next record starts at the right place. Blocks under 4 bytes change
	 * nothing.
	 */
	public static void loadAudioFiles(Activity activity, byte[] block) {
		if (block.length < 4) {
			return;
		}
		final ByteBuffer fileSaveDataBuffer = ByteBuffers.wrap(block.length, block, 0);
		final int arraySize = fileSaveDataBuffer.getInt();
		for (int i = 0; i < arraySize; i++) {
			final String fileName = GeometryUtils.readString(fileSaveDataBuffer, fileSaveDataBuffer.getInt());
			final String filePath = SceneFiles.resolve(activity, fileName);
			final byte[] fileBytes = new byte[fileSaveDataBuffer.getInt()];
			fileSaveDataBuffer.get(fileBytes);
			final File audioFile = new File(filePath);
			if (audioFile.exists()) {
				GeometryUtils.logError(activity.getString(R.string.AUDIO_FILE_EXISTS) + ": " + fileName);
			} else {
				FileUtils.writeBytes(fileBytes, audioFile);
			}
		}
		if (fileSaveDataBuffer.remaining() > 0) {
			GeometryUtils.logError("Load_AUDIO : maybe need update 3DMap");
		}
	}

	/**
	 * Rebuilds scene.groups from the block written by packSkeleton. Node fields arrive in the same
	 * five passes that packSkeleton writes, and every pass walks all groups and nodes in the same
	 * order. Mechanism links go through Mechanism.findById on scene.meshes and styles through the
	 * loaded paths, so those blocks must be read first.
	 */
	public static void loadEpisode(Scene scene, byte[] block) {
		if (block.length < 4) {
			return;
		}
		final ByteBuffer episodeBuf = ByteBuffers.wrap(block.length, block, 0);
		final int episodeArraySize = episodeBuf.getInt();
		if (episodeArraySize == 0) {
			return;
		}

		scene.nextId = episodeBuf.getInt();

		for (int i = 0; i < episodeArraySize; i++) {
			final ActionScope group = new ActionScope();
			scene.groups.add(group);
			group.name = GeometryUtils.readString(episodeBuf, episodeBuf.getInt());
			group.mode = episodeBuf.getInt();
			group.layer = episodeBuf.getInt();
			group.position[0] = episodeBuf.getFloat();
			group.position[1] = episodeBuf.getFloat();
			group.position[2] = episodeBuf.getFloat();
			group.scale = episodeBuf.getFloat();
			final int ndCount = episodeBuf.getInt(); // nodes
			final int edCount = episodeBuf.getInt(); // edges
			group.type = episodeBuf.get();
			episodeBuf.get(); // alignment
			episodeBuf.get(); // alignment
			episodeBuf.get(); // alignment
			episodeBuf.getInt();
			episodeBuf.getInt();
			episodeBuf.getInt();

			int n = 0;
			while (n < ndCount) {
				final int nodeKey = episodeBuf.getInt();
				n++;
				// n is already incremented, so createNode receives a 1-based position along with
				// the stored key.
				final GraphNode node = ActionScope.createNode(nodeKey, n, group);
				group.nodes.add(node);

				node.label = GeometryUtils.readString(episodeBuf, episodeBuf.getInt());
				node.level = episodeBuf.getInt();
				// Java evaluates arguments left to right, so x is read before y. The third float
				// is read and discarded.
				node.moveTo(episodeBuf.getFloat(), episodeBuf.getFloat());
				episodeBuf.getFloat();
			}
			for (int e = 0; e < edCount; e++) {
				final Edge edge = new Edge();
				final int index1 = episodeBuf.getInt();
				final int index2 = episodeBuf.getInt();
				// An edge is added and connected only when both node indices fall inside this
				// group's nodes; otherwise it is dropped.
				if (index1 >= 0 && index1 < group.nodes.size()) {
					edge.fromPort = group.nodes.get(index1).leftPoint;
					if (index2 >= 0 && index2 < group.nodes.size()) {
						edge.toPort = group.nodes.get(index2).rightPoint;
						group.edges.add(edge);
						edge.connect();
					}
				}
			}
		}

		for (ActionScope group : scene.groups) {
			for (GraphNode node : group.nodes) {
				node.fillMode = Mechanism.findById(scene.meshes, episodeBuf.getInt());
			}
		}
		for (ActionScope group : scene.groups) {
			for (GraphNode node : group.nodes) {
				node.count = episodeBuf.get();
				node.weight = episodeBuf.get();
				node.done = episodeBuf.get() == 1;
				node.visible = episodeBuf.get() == 1;
			}
		}
		for (ActionScope group : scene.groups) {
			for (GraphNode node : group.nodes) {
				node.secondaryFill = Mechanism.findById(scene.meshes, episodeBuf.getInt());
				node.turn = episodeBuf.getInt();
				node.order = episodeBuf.getInt();
				node.depth = episodeBuf.getInt();
			}
		}

		for (ActionScope group : scene.groups) {
			for (GraphNode node : group.nodes) {
				node.marked = episodeBuf.get() == 1;
				node.dragging = episodeBuf.get() == 1;
				episodeBuf.get();
				node.extra = episodeBuf.get();
				node.maxSteps = episodeBuf.getInt();
				node.mode = episodeBuf.getInt();
				// Scales below 0.01, zero included, become 1.
				if ((node.scale = episodeBuf.getFloat()) < 0.01F) {
					node.scale = 1.0F;
				}
				final int index = episodeBuf.getInt();
				// Resolves against scene.groups as numbered at save time; out-of-range values give
				// NULL_SCOPE.
				if (index > -1 && index < scene.groups.size()) {
					node.kind = scene.groups.get(index);
					continue;
				}
				node.kind = ActionScope.NULL_SCOPE;
			}
		}
		for (ActionScope group : scene.groups) {
			for (GraphNode node : group.nodes) {
				node.tag = GeometryUtils.readString(episodeBuf, episodeBuf.getInt());
				node.limit = episodeBuf.getInt();
				node.offset = episodeBuf.getShort();
				node.code = episodeBuf.getShort();
				node.flags = episodeBuf.getInt();
				// The style is stored as activeIndex + 1, so 1 is subtracted here; paths must
				// already be loaded.
				node.style = Bone.getBoneAt(scene.ambientObjects, episodeBuf.getShort() - 1);
				node.index = episodeBuf.getShort();
			}
		}

		if (episodeBuf.remaining() > 0) {
			GeometryUtils.logError("episodeLoad msg: maybe need update 3DMap");
		}
	}

	/**
	 * Unpacks embedded model files into the actorlib folder under the app's files directory. A
	 * name whose canonical path leaves that folder, or a file that already exists, is logged and
	 * skipped; otherwise the bytes are written. As with audio, the data is read before these
	 * checks so the buffer stays aligned.
	 */
	public static void loadModelFiles(Activity activity, byte[] block) {
		if (block.length < 4) {
			return;
		}
		final ByteBuffer fileSaveDataBuffer = ByteBuffers.wrap(block.length, block, 0);
		final int arraySize = fileSaveDataBuffer.getInt();
		for (int i = 0; i < arraySize; i++) {
			final String fileName = GeometryUtils.readString(fileSaveDataBuffer, fileSaveDataBuffer.getInt());
			final File actorLibDir = new File(activity.getFilesDir() + "/actorlib/");
			final String filePath = new File(actorLibDir, fileName).getAbsolutePath();
			final byte[] fileBytes = new byte[fileSaveDataBuffer.getInt()];
			fileSaveDataBuffer.get(fileBytes);
			final File glbFile = new File(filePath);
			if (!isInsideFolder(actorLibDir, glbFile)) {
				GeometryUtils.logError("Error 33.45 : " + fileName);
			} else if (glbFile.exists()) {
				GeometryUtils.logError("Error 33.45 : " + fileName);
			} else {
				FileUtils.writeBytes(fileBytes, glbFile);
			}
		}
		if (fileSaveDataBuffer.remaining() > 0) {
			GeometryUtils.logError("Load_GLB : maybe need update 3DMap");
		}
	}

	/**
	 * Returns true when file's canonical path starts with folder's canonical path plus a
	 * separator. The separator keeps a sibling such as actorlib2 from matching actorlib. Canonical
	 * paths resolve .. segments, so a name like ../x lands outside and fails. Any IOException
	 * returns false.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			final String folderPath = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(folderPath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Reads sound players, then attaches each to its object and its mechanism by raw index. The
	 * mechanism index is a position in scene.meshes, which still matches the saved targetIds
	 * because pruning waits until after the block loop. Out-of-range indices leave that link
	 * unset.
	 */
	public static void loadSoundSignatures(Scene scene, byte[] block) {
		if (block.length < 4) {
			return;
		}
		final ByteBuffer soundMapByteBuffer = ByteBuffers.wrap(block.length, block, 0);
		final int soundMapCount = soundMapByteBuffer.getInt();
		if (soundMapCount == 0) {
			return;
		}
		final ArrayList<SoundPlayer> playbackEntries = new ArrayList<>();
		for (int i = 0; i < soundMapCount; i++) {
			final SoundPlayer pb = new SoundPlayer();
			playbackEntries.add(pb);
			pb.objectIndex = soundMapByteBuffer.getInt();
			pb.label = GeometryUtils.readString(soundMapByteBuffer, soundMapByteBuffer.getInt());
			pb.soundId = soundMapByteBuffer.getInt();
			pb.looping = soundMapByteBuffer.get() == 1;
			pb.maxDistance = soundMapByteBuffer.getFloat();
			pb.mechanismIndex = soundMapByteBuffer.getInt();
			pb.startOffset = soundMapByteBuffer.getInt();
			pb.spatial = soundMapByteBuffer.get() == 1;
			pb.gain = soundMapByteBuffer.getFloat();
			pb.playing = soundMapByteBuffer.get() == 1;
			pb.enabled = soundMapByteBuffer.get() == 1;
			soundMapByteBuffer.getInt();
			soundMapByteBuffer.getInt();
			soundMapByteBuffer.getInt();
			soundMapByteBuffer.getInt();
		}
		for (SoundPlayer pb : playbackEntries) {
			if (pb.mechanismIndex > -1 && scene.meshes.size() > pb.mechanismIndex) {
				pb.kind = scene.meshes.get(pb.mechanismIndex);
			}
			if (pb.objectIndex > -1 && scene.objects.size() > pb.objectIndex) {
				scene.objects.get(pb.objectIndex).sound = pb;
			}
		}
		if (soundMapByteBuffer.remaining() > 0) {
			GeometryUtils.logError("Load ObjSoundSignature msg: maybe need update 3DMap");
		}
	}

	/**
	 * Reads the older settings block (tag 1300000005). Scene fields are set regardless of
	 * loadSetting; the RenderState values, light power and font size only when it is true. Returns
	 * false when the block is under 4 bytes or its first int is zero.
	 */
	public static boolean loadSceneSettings(Scene scene, byte[] block, boolean loadSetting) {
		if (block.length < 4) {
			return false;
		}
		final ByteBuffer sceneSettingsByteBuffer = ByteBuffers.wrap(block.length, block, 0);
		if (sceneSettingsByteBuffer.getInt() == 0) {
			return false;
		}

		final int backgroundColor = sceneSettingsByteBuffer.getInt();
		final float offsetX = sceneSettingsByteBuffer.getFloat();
		final float offsetY = sceneSettingsByteBuffer.getFloat();
		final float offsetZ = sceneSettingsByteBuffer.getFloat();
		final float distance = sceneSettingsByteBuffer.getFloat();
		final float zoom = sceneSettingsByteBuffer.getFloat();
		final float azimuth = sceneSettingsByteBuffer.getFloat();
		final float elevation = sceneSettingsByteBuffer.getFloat();
		final float opacity = sceneSettingsByteBuffer.getFloat();
		final float brightness = sceneSettingsByteBuffer.getFloat();
		scene.cullEnabled = sceneSettingsByteBuffer.getInt() != 0;
		scene.lastTime = sceneSettingsByteBuffer.getLong();
		// This format stores four more longs after lastTime; they are skipped.
		sceneSettingsByteBuffer.getLong();
		sceneSettingsByteBuffer.getLong();
		sceneSettingsByteBuffer.getLong();
		sceneSettingsByteBuffer.getLong();

		FieldModifier.useColor = sceneSettingsByteBuffer.get() == 1;
		scene.useAlt = sceneSettingsByteBuffer.get() == 1;
		scene.skipMesh = sceneSettingsByteBuffer.get() == 1;
		scene.selectionSize = sceneSettingsByteBuffer.get();

		scene.revision = sceneSettingsByteBuffer.getShort();
		scene.layer = sceneSettingsByteBuffer.get();
		scene.mode = sceneSettingsByteBuffer.get();

		scene.counter = sceneSettingsByteBuffer.getInt();
		// counter is stored twice and sunAngle three times below; each keeps the last value read.
		scene.counter = sceneSettingsByteBuffer.getInt();

		float lightPowerValue = sceneSettingsByteBuffer.getFloat();
		// Light power at or below zero falls back to 7; lightColor entries under 0.001 fall back
		// to 1 and 0.25.
		if (lightPowerValue <= 0.0F) {
			lightPowerValue = 7.0F;
		}

		scene.lightColor[0] = sceneSettingsByteBuffer.getFloat();
		if (scene.lightColor[0] < 0.001F) {
			scene.lightColor[0] = 1.0F;
		}

		scene.lightColor[1] = sceneSettingsByteBuffer.getFloat();
		if (scene.lightColor[1] < 0.001F) {
			scene.lightColor[1] = 0.25F;
		}

		scene.sunAngle = sceneSettingsByteBuffer.getFloat();
		scene.sunAngle = sceneSettingsByteBuffer.getFloat();
		scene.sunAngle = sceneSettingsByteBuffer.getFloat();

		scene.title = GeometryUtils.readString(sceneSettingsByteBuffer, sceneSettingsByteBuffer.getInt());
		// Two more strings follow the title; they are read only to advance the buffer.
		GeometryUtils.readString(sceneSettingsByteBuffer, sceneSettingsByteBuffer.getInt());
		GeometryUtils.readString(sceneSettingsByteBuffer, sceneSettingsByteBuffer.getInt());

		// This format carries no shadow parameters, so the defaults are set.
		scene.shadowParams[0] = 0.1F;
		scene.shadowParams[1] = 0.25F;

		if (loadSetting) {
			RenderState.sceneStyle.color = RenderState.cameraTransform.color = backgroundColor;
			RenderState.sceneStyle.tint[0] = RenderState.cameraTransform.tint[0] = offsetX;
			RenderState.sceneStyle.tint[1] = RenderState.cameraTransform.tint[1] = offsetY;
			RenderState.sceneStyle.tint[2] = RenderState.cameraTransform.tint[2] = offsetZ;
			RenderState.sceneStyle.radius = RenderState.cameraTransform.radius = distance;
			RenderState.sceneStyle.shadow = RenderState.cameraTransform.shadow = zoom;
			RenderState.sceneStyle.width = RenderState.cameraTransform.width = azimuth;
			RenderState.sceneStyle.height = RenderState.cameraTransform.height = elevation;
			RenderState.sceneStyle.outline = RenderState.cameraTransform.outline = opacity;
			RenderState.sceneStyle.thickness = RenderState.cameraTransform.thickness = brightness;
			RenderState.cullEnabled = RenderState.cameraTransform.shown = scene.cullEnabled;

			FieldModifier.lightPower = lightPowerValue;
			RenderState.fontSize = scene.selectionSize;
			RenderState.shadow_kDiffuse = scene.lightColor[0];
		}
		return true;
	}

	/**
	 * Reads the current settings block (tag 1300020005) in the order buildSaveBlocks writes it.
	 * Scene fields and scene.camera are set regardless of loadSetting, and so are the global
	 * sphere and random vector buffers when their arrays are present. RenderState values, the
	 * wireframe flag, light power and shadow parameters change only when loadSetting is true.
	 */
	public static boolean loadSceneSettings2(Scene scene, byte[] block, boolean loadSetting) {
		if (block.length < 4) {
			return false;
		}
		final ByteBuffer sceneSettingsByteBuffer = ByteBuffers.wrap(block.length, block, 0);
		if (sceneSettingsByteBuffer.getInt() == 0) {
			return false;
		}

		final int backgroundColor = sceneSettingsByteBuffer.getInt();
		final float offsetX = sceneSettingsByteBuffer.getFloat();
		final float offsetY = sceneSettingsByteBuffer.getFloat();
		final float offsetZ = sceneSettingsByteBuffer.getFloat();
		final float distance = sceneSettingsByteBuffer.getFloat();
		final float zoom = sceneSettingsByteBuffer.getFloat();
		final float azimuth = sceneSettingsByteBuffer.getFloat();
		final float elevation = sceneSettingsByteBuffer.getFloat();
		final float opacity = sceneSettingsByteBuffer.getFloat();
		final float brightness = sceneSettingsByteBuffer.getFloat();
		scene.cullEnabled = sceneSettingsByteBuffer.getInt() != 0;
		scene.lastTime = sceneSettingsByteBuffer.getLong();

		scene.changed = sceneSettingsByteBuffer.get() == 1;
		scene.smoothShading = sceneSettingsByteBuffer.get() == 1;
		scene.shadowEnabled = sceneSettingsByteBuffer.get() == 1;

		scene.pickState.enabled = sceneSettingsByteBuffer.get() == 1;
		scene.pickState.offset = sceneSettingsByteBuffer.getFloat();
		scene.pickState.distance = sceneSettingsByteBuffer.getFloat();
		scene.pickState.color[0] = sceneSettingsByteBuffer.getFloat();
		scene.pickState.color[1] = sceneSettingsByteBuffer.getFloat();
		scene.pickState.color[2] = sceneSettingsByteBuffer.getFloat();

		// A pick distance at or below 0.001 replaces pickState with a fresh DrawParams, discarding
		// the offset, distance and color just read. The scale read next goes into the new object,
		// and a zero scale becomes 1.
		if (scene.pickState.distance <= 0.001) {
			scene.pickState = new DrawParams();
		}

		scene.pickState.scale = sceneSettingsByteBuffer.getFloat();
		final DrawParams pickState = scene.pickState;
		if (pickState.scale == 0.0F) {
			pickState.scale = 1.0F;
		}
		final boolean showPaths = sceneSettingsByteBuffer.get() == 1;
		sceneSettingsByteBuffer.get();
		sceneSettingsByteBuffer.getShort();
		// editor settings
		FieldModifier.useColor = sceneSettingsByteBuffer.get() == 1;
		scene.useAlt = sceneSettingsByteBuffer.get() == 1;
		scene.skipMesh = sceneSettingsByteBuffer.get() == 1;
		scene.selectionSize = sceneSettingsByteBuffer.get();

		scene.revision = sceneSettingsByteBuffer.getShort();
		scene.layer = sceneSettingsByteBuffer.get();
		scene.mode = sceneSettingsByteBuffer.get();

		scene.counter = sceneSettingsByteBuffer.getInt();
		// A new GridSettings is made before any camera field is read. The camera material is kept
		// only when the short index falls inside scene.materials.
		scene.camera = new GridSettings();
		final short index = sceneSettingsByteBuffer.getShort();
		if (index > -1 && scene.materials.size() > index) {
			scene.camera.transform = scene.materials.get(index);
		}
		scene.marker = sceneSettingsByteBuffer.getShort();

		float lightPowerValue = sceneSettingsByteBuffer.getFloat();
		if (lightPowerValue <= 0.0F) {
			lightPowerValue = 7.0F;
		}

		scene.lightColor[0] = sceneSettingsByteBuffer.getFloat();
		if (scene.lightColor[0] < 0.001F) {
			scene.lightColor[0] = 1.0F;
		}

		scene.lightColor[1] = sceneSettingsByteBuffer.getFloat();
		if (scene.lightColor[1] < 0.001F) {
			scene.lightColor[1] = 0.25F;
		}

		final float shadowKDiffuse = sceneSettingsByteBuffer.getFloat();
		final float shadowKSpecular = sceneSettingsByteBuffer.getFloat();
		if (loadSetting) {
			// Near-zero values fall back to defaults: |diffuse| below 0.01 gives 0.1, |specular|
			// below 0.0002 gives 0.25. Example: a stored diffuse of 0.005 loads as 0.1.
			scene.shadowParams[0] = Math.abs(shadowKDiffuse) < 0.01F ? 0.1F : shadowKDiffuse;
			scene.shadowParams[1] = !(Math.abs(shadowKSpecular) < 0.0002F) ? shadowKSpecular : 0.25F;
		}

		scene.sunAngle = sceneSettingsByteBuffer.getFloat();
		scene.title = GeometryUtils.readString(sceneSettingsByteBuffer, sceneSettingsByteBuffer.getInt());

		final int sunParamCount = sceneSettingsByteBuffer.getInt();
		if (sunParamCount != 0) {
			final float[] sunParams = new float[sunParamCount];
			for (int i = 0; i < sunParamCount; i++) {
				sunParams[i] = sceneSettingsByteBuffer.getFloat();
			}
			// With fewer than 16 stored floats, the values are read only to advance the buffer and
			// sunState keeps its previous contents.
			if (sunParamCount >= 16) {
				for (int i = 0; i < 16; i++) {
					((float[]) scene.sunState.adHolder)[i] = sunParams[i];
				}
			}
		}

		// camera grid
		final int sharedFloatDataLength = sceneSettingsByteBuffer.getInt();
		// The length is in bytes, so fields are read according to how many bytes exist: 16 gives
		// origin and size, 24 adds gridSize. An axis whose origin equals its size is reset to 0
		// and 1, and a zero grid size becomes 1.
		if (sharedFloatDataLength > 0) {
			final byte[] camFloatBuf = new byte[sharedFloatDataLength];
			sceneSettingsByteBuffer.get(camFloatBuf);
			final ByteBuffer cameraBuffer = ByteBuffer.allocate(sharedFloatDataLength).put(camFloatBuf);
			((Buffer) cameraBuffer).position(0);

			if (sharedFloatDataLength >= 16) {
				scene.camera.origin[0] = cameraBuffer.getFloat();
				scene.camera.origin[1] = cameraBuffer.getFloat();
				scene.camera.size[0] = cameraBuffer.getFloat();
				scene.camera.size[1] = cameraBuffer.getFloat();

				if (scene.camera.origin[0] == scene.camera.size[0]) {
					scene.camera.origin[0] = 0.0F;
					scene.camera.size[0] = 1.0F;
				}
				if (scene.camera.origin[1] == scene.camera.size[1]) {
					scene.camera.origin[1] = 0.0F;
					scene.camera.size[1] = 1.0F;
				}
			}

			if (sharedFloatDataLength >= 24) {
				scene.camera.gridSize[0] = cameraBuffer.getFloat();
				scene.camera.gridSize[1] = cameraBuffer.getFloat();
				if (scene.camera.gridSize[0] == 0.0F) {
					scene.camera.gridSize[0] = 1.0F;
				}
				if (scene.camera.gridSize[1] == 0.0F) {
					scene.camera.gridSize[1] = 1.0F;
				}
			}
		}

		final int renderParamCount = sceneSettingsByteBuffer.getInt();
		// lightParams grows when the file has more values. With fewer, the entries past the stored
		// count keep their previous values.
		if (renderParamCount > scene.lightParams.length) {
			scene.lightParams = new float[renderParamCount];
		}
		for (int i = 0; i < renderParamCount; i++) {
			scene.lightParams[i] = sceneSettingsByteBuffer.getFloat();
		}
		// pick sphere vectors
		final int sphereVectorLength = sceneSettingsByteBuffer.getInt();
		if (sphereVectorLength > 0) {
			final float[] vec3pick = new float[sphereVectorLength];
			for (int i = 0; i < sphereVectorLength; i++) {
				vec3pick[i] = sceneSettingsByteBuffer.getFloat();
			}
			final FloatBuffer lb = ByteBuffer.allocateDirect(GeometryUtils.floatSize * sphereVectorLength).order(ByteOrder.nativeOrder()).asFloatBuffer();
			((Buffer) lb).position(0);
			lb.put(vec3pick);
			RenderState.sphereVectorBuffer = lb;
			// Vectors here have 3 floats each, so 300 stored floats give a count of 100.
			RenderState.sphereVectorCount = sphereVectorLength / 3;
		}
		// circle vectors
		final int circleVertexLength = sceneSettingsByteBuffer.getInt();
		if (circleVertexLength > 0) {
			final float[] circleVertices = new float[circleVertexLength];
			for (int i = 0; i < circleVertexLength; i++) {
				circleVertices[i] = sceneSettingsByteBuffer.getFloat();
			}
			final FloatBuffer circleBuffer = ByteBuffer.allocateDirect(GeometryUtils.floatSize * circleVertexLength).order(ByteOrder.nativeOrder()).asFloatBuffer();
			((Buffer) circleBuffer).position(0);
			circleBuffer.put(circleVertices);
			RenderState.randomVectorBuffer = circleBuffer;
			// Vectors here have 2 floats each, so 300 stored floats give a count of 150.
			RenderState.randomVectorCount = circleVertexLength / 2;
		}

		if (loadSetting) {
			RenderState.depthResolution = scene.marker;
			Bone.showWireframe = showPaths;

			RenderState.sceneStyle.color = RenderState.cameraTransform.color = backgroundColor;
			RenderState.sceneStyle.tint[0] = RenderState.cameraTransform.tint[0] = offsetX;
			RenderState.sceneStyle.tint[1] = RenderState.cameraTransform.tint[1] = offsetY;
			RenderState.sceneStyle.tint[2] = RenderState.cameraTransform.tint[2] = offsetZ;
			RenderState.sceneStyle.radius = RenderState.cameraTransform.radius = distance;
			RenderState.sceneStyle.shadow = RenderState.cameraTransform.shadow = zoom;
			RenderState.sceneStyle.width = RenderState.cameraTransform.width = azimuth;
			RenderState.sceneStyle.height = RenderState.cameraTransform.height = elevation;
			RenderState.sceneStyle.outline = RenderState.cameraTransform.outline = opacity;
			RenderState.sceneStyle.thickness = RenderState.cameraTransform.thickness = brightness;
			RenderState.cullEnabled = RenderState.cameraTransform.shown = scene.cullEnabled;

			FieldModifier.lightPower = lightPowerValue;
			RenderState.fontSize = scene.selectionSize;
			// shadowMapSizeSetting takes the fifth sun float, truncated to an int.
			RenderState.shadowMapSizeSetting = (int) ((float[]) scene.sunState.adHolder)[4];
			RenderState.shadow_kDiffuse = scene.lightColor[0];
		}
		return true;
	}

	/**
	 * Reads the sound mechanic block written by packSoundMechanics and appends each entry to
	 * scene.shapes, then starts a TextUpdateTask on a new thread. There is no early return for a
	 * zero count, so the thread starts for any block of at least 4 bytes.
	 */
	public static void loadSoundMechanics(Activity activity, Scene scene, byte[] block) {
		if (block.length < 4) {
			return;
		}
		final ByteBuffer soundMechanicByteBuffer = ByteBuffers.wrap(block.length, block, 0);
		final int soundMechanicCount = soundMechanicByteBuffer.getInt();

		for (int i = 0; i < soundMechanicCount; i++) {
			final WorktableInfo sndMech = new WorktableInfo();
			sndMech.name = GeometryUtils.readString(soundMechanicByteBuffer, soundMechanicByteBuffer.getInt());
			sndMech.size = soundMechanicByteBuffer.getInt();

			// Each slot reads itself from the shared buffer, so the slot order must match the
			// write order in packSoundMechanics.
			sndMech.slot0 = ModelFile.read(soundMechanicByteBuffer);
			sndMech.slot1 = ModelFile.read(soundMechanicByteBuffer);
			sndMech.slot2 = ModelFile.read(soundMechanicByteBuffer);
			sndMech.slot3 = ModelFile.read(soundMechanicByteBuffer);
			sndMech.slot4 = ModelFile.read(soundMechanicByteBuffer);
			sndMech.slot5 = ModelFile.read(soundMechanicByteBuffer);

			soundMechanicByteBuffer.getInt();
			soundMechanicByteBuffer.getInt();
			soundMechanicByteBuffer.getInt();
			soundMechanicByteBuffer.getInt();
			scene.shapes.add(sndMech);
		}

		new Thread(new TextUpdateTask(scene, activity, 1)).start();
	}

	/**
	 * Writes scene.edges as weapon flags (tag 1300000017): the two-unit header, then 5 bytes per
	 * entry (an int index and a flag byte), read back by loadAccessWeapons.
	 */
	public static byte[] packAccessWeapons(Scene scene) {
		int byteCapacity = GeometryUtils.gridSizeY * 2;
		for (OptionFlag weapon : scene.edges) {
			byteCapacity += 4;
			byteCapacity++;
		}
		final ByteBuffer weaponsBuffer = ByteBuffer.allocate(byteCapacity);
		weaponsBuffer.putInt(1300000017);
		weaponsBuffer.putInt(scene.edges.size());
		for (OptionFlag weapon : scene.edges) {
			weaponsBuffer.putInt(weapon.index);
			weaponsBuffer.put((byte) (weapon.enabled ? 1 : 0));
		}
		if (weaponsBuffer.remaining() > 0) {
			GeometryUtils.logError("Save AccessWeapon msg: maybe need update 3DMap");
		}
		return weaponsBuffer.array();
	}

	/**
	 * Builds the audio block (tag 1300000015). When includeAssets is set it embeds the files from
	 * scene.collectFiles; otherwise the block is only the tag and a zero count. Each file is
	 * written as name length, name, data length and data, which loadAudioFiles reads back.
	 */
	public static byte[] packAudioFiles(Scene scene, Activity activity) {
		int byteCapacity = GeometryUtils.gridSizeY * 2;
		ArrayList<File> audioFiles = new ArrayList<>();
		if (includeAssets) {
			audioFiles = scene.collectFiles(activity);
			for (File audioFile : audioFiles) {
				byteCapacity += 4;
				final int withName = GeometryUtils.utf16ByteLength(audioFile.getName()) + byteCapacity + 4;
				byteCapacity = (int) audioFile.length() + withName;
			}
		}
		final ByteBuffer audioBuffer = ByteBuffer.allocate(byteCapacity);
		audioBuffer.putInt(1300000015);
		audioBuffer.putInt(audioFiles.size());
		for (File audioFile : audioFiles) {
			final byte[] nameBytes = GeometryUtils.toBytes(audioFile.getName());
			audioBuffer.putInt(nameBytes.length);
			audioBuffer.put(nameBytes);
			audioBuffer.putInt((int) audioFile.length());
			audioBuffer.put(FileUtils.readUriBytes(activity, Uri.fromFile(audioFile)));
		}
		return audioBuffer.array();
	}
}
