/*
 * Exports the scene, or only its selected elements, as Wavefront OBJ text and an MTL material
 * file, then saves the texture of each used material as a PNG file. Vertices are sorted three
 * times and grouped by near-equal position, normal and uv. Each group shares a one-element int
 * array that holds its 1-based OBJ index, so shared data is written once and faces point back to
 * it. Progress goes to RenderState, status text to activity.startBackgroundTask, and
 * MainHelper.weaponFileFlag is checked to cancel. The file paths are published through MainHelper,
 * and a DispatchTask is posted to the UI thread at the end.
 */
package tasks;

import android.graphics.Bitmap;
import android.util.Log;

import app.files.TextureLoader;
import app.geometry.GeometryUtils;
import app.geometry.Vec3;
import app.mesh.RenderState;
import app.mesh.SceneMesh;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.scene.Vertex;
import app.tasks.MeshEditOps;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public final class ObjExportTask implements Runnable {
    public final aMain activity;
    /**
     * fileName only appears in the header comment lines of both files; the OBJ and MTL are written
     * to objFile and mtlFile.
     */
    public final String fileName;
    /**
     * mtlName is written only into the mtllib line, so it is the name the OBJ file uses to find
     * its material file.
     */
    public final String mtlName;
    /**
     * When true, only the selected elements are exported and only their materials get textures;
     * the MTL file still lists every material.
     */
    public final boolean useSelection;
    public final File objFile;
    public final File mtlFile;
    public final File textureDir;

    public ObjExportTask(aMain activity, String fileName, String mtlName, boolean useSelection,
                          File objFile, File mtlFile, File textureDir) {
        this.activity = activity;
        this.fileName = fileName;
        this.mtlName = mtlName;
        this.useSelection = useSelection;
        this.objFile = objFile;
        this.mtlFile = mtlFile;
        this.textureDir = textureDir;
    }

    @Override
    public void run() {
        aMain activity = this.activity;
        String fileName = this.fileName;
        String mtlName = this.mtlName;
        boolean useSelection = this.useSelection;
        File objFile = this.objFile;
        File mtlFile = this.mtlFile;
        File textureDir = this.textureDir;

        // textures stays null unless every texture is saved, and MainHelper.exportedFiles ends up
        // with that value.
        int[] faceCounters = null;
        String[] textures = null;

        ArrayList<String> faceLines = new ArrayList<String>();
        activity.startBackgroundTask("Head");
        faceLines.add("#3DMap.Constructor. (Free) " + GeometryUtils.getAppVersion(activity) + " for android#\r\n");
        faceLines.add("#filename=" + fileName + "#\r\n");
        Date date = new Date(System.currentTimeMillis());
        faceLines.add("#date=" + date.toString() + "#\r\n");
        activity.startBackgroundTask("save texturename");
        if (Scene.instance.materials.size() > 0) {
            // Materials are reindexed before any usemtl or newmtl line reads their index. The
            // mtllib line is written only when at least one material exists.
            SceneMesh.reindex(Scene.instance.materials);
            faceLines.add("mtllib " + mtlName + " \r\n");
        }
        // OBJ indices start at 1. The three counters, for v, vt and vn, carry on across objects,
        // so each index is global within the file.
        faceCounters = new int[]{1, 1, 1};
        ArrayList<SceneObject2> objectsList;
        if (useSelection) {
            objectsList = MeshEditOps.getSelectedElements(Scene.instance);
        } else {
            objectsList = Scene.instance.objects;
        }
        activity.startBackgroundTask("grouping..");
        // Every dot of every face in the exported objects is gathered here so it can be grouped by
        // position, normal and uv.
        ArrayList<Vertex> pointsList = new ArrayList<>();
        for (SceneObject2 object : objectsList) {
            for (Face facePolygon : object.faces) {
                pointsList.addAll(facePolygon.dots);
            }
        }
        String file = "";
        // With no vertices the file text stays empty, so the check after this block returns
        // without writing anything.
        if (pointsList.size() != 0) {
            RenderState.exportProgress = 0.1f;
            activity.startBackgroundTask("indexing..");
            // neighbouring vertices with equal data after sorting share one index holder
            Collections.sort(pointsList, PointComparator.INSTANCE);
            // Each vertex is compared only with the one just before it, so grouping depends on the
            // sort placing near-equal values next to each other. For sorted positions (0,0,0),
            // (0,0,0), (1,0,0), the first two share one holder and the third gets a new one. A
            // holder value of 0 means the group is not written yet.
            int[] posGroup = {0};
            Vertex previousPos = pointsList.get(0);
            for (Vertex pointClass : pointsList) {
                if (!Vec3.isNear(pointClass.position, previousPos.position, 1E-05f)) {
                    posGroup = new int[]{0};
                }
                pointClass.posIndex = posGroup;
                previousPos = pointClass;
            }
            RenderState.exportProgress = 0.2f;
            // The list is sorted again before normals are grouped, with a tighter tolerance of
            // 1e-6 than the 1e-5 used for positions.
            Collections.sort(pointsList, ModeComparator.INSTANCE_MODE_0);
            int[] normalGroup = {0};
            Vertex previousNormal = pointsList.get(0);
            for (Vertex pointClass : pointsList) {
                if (!Vec3.isNear(pointClass.normal, previousNormal.normal, 1E-06f)) {
                    normalGroup = new int[]{0};
                }
                pointClass.normalIndex = normalGroup;
                previousNormal = pointClass;
            }
            RenderState.exportProgress = 0.3f;
            Collections.sort(pointsList, PositionComparator.INSTANCE_MODE_0);
            int[] uvGroup = {0};
            Vertex previousUv = pointsList.get(0);
            for (Vertex pointClass : pointsList) {
                // Two uvs count as the same only when both components differ by at most 1e-6.
                boolean sameUv = !(Math.abs(pointClass.uv[0] - previousUv.uv[0]) > 1E-06f
                        || Math.abs(pointClass.uv[1] - previousUv.uv[1]) > 1E-06f);
                if (!sameUv) {
                    uvGroup = new int[]{0};
                }
                pointClass.uvIndex = uvGroup;
                previousUv = pointClass;
            }
            RenderState.exportProgress = 0.4f;
            activity.startBackgroundTask("save objects");
            if (objectsList.size() > 0) {
                // The sentinel differs from the material indices written below, so the first face
                // with a material writes a usemtl line.
                int lastMaterial = -999999999;
                int objectCount = objectsList.size();
                for (int objectIndex = 0; objectIndex < objectCount; ++objectIndex) {
                    // The group line is written for every object, including those skipped below,
                    // and its number is the object's position in the export list.
                    faceLines.add("g object" + objectIndex + " \r\n");
                    RenderState.subProgress = (float) objectIndex / objectsList.size();
                    if (MainHelper.weaponFileFlag) {
                        // cancelled: nothing gets written
                        RenderState.loadState = 0;
                        return;
                    }

                    SceneObject2 object = objectsList.get(objectIndex);
                    // An object with nameIndex 1 gets only its g line, with no vertex or face
                    // data.
                    if (object.nameIndex != 1) {
                        int nextIndex = faceCounters[0];
                        int faceCount = object.faces.size();
                        ArrayList<Vertex> dots;
                        int dotIndex;
                        int faceIndex;
                        for (faceIndex = 0; faceIndex < faceCount; ++faceIndex) {
                            Face face = object.faces.get(faceIndex);
                            RenderState.subProgress = (float) faceIndex / faceCount;
                            dots = face.dots;
                            for (dotIndex = 0; dotIndex < dots.size(); ++dotIndex) {
                                Vertex vertex = dots.get(dotIndex);
                                // The first vertex of a group to be reached writes the v line and
                                // stores the next index in the shared holder, so the other members
                                // reuse it. If faceCounters[0] is 5, the object's first new
                                // position gets 5 and the counter moves on to 6.
                                if (vertex.posIndex[0] == 0) {
                                    faceLines.add("v " + vertex.position[0] + " " + vertex.position[1] + " " + vertex.position[2] + " \r\n");
                                    vertex.posIndex[0] = nextIndex;
                                    ++nextIndex;
                                }
                            }
                        }

                        faceCounters[0] = nextIndex;
                        nextIndex = faceCounters[1];
                        faceCount = object.faces.size();

                        for (faceIndex = 0; faceIndex < faceCount; ++faceIndex) {
                            Face face = object.faces.get(faceIndex);
                            RenderState.subProgress = (float) faceIndex / (float) faceCount;
                            dots = face.dots;

                            for (dotIndex = 0; dotIndex < dots.size(); ++dotIndex) {
                                Vertex vertex = dots.get(dotIndex);
                                if (vertex.uvIndex[0] == 0) {
                                    // The v coordinate is flipped, so a uv of (0.25, 0.1) is
                                    // written as vt 0.25 0.9.
                                    faceLines.add("vt " + vertex.uv[0] + " " + (1.0F - vertex.uv[1]) + " \r\n");
                                    vertex.uvIndex[0] = nextIndex;
                                    ++nextIndex;
                                }
                            }
                        }

                        faceCounters[1] = nextIndex;
                        nextIndex = faceCounters[2];
                        faceCount = object.faces.size();

                        for (faceIndex = 0; faceIndex < faceCount; ++faceIndex) {
                            Face face = object.faces.get(faceIndex);
                            RenderState.subProgress = (float) faceIndex / (float) faceCount;
                            dots = face.dots;

                            for (dotIndex = 0; dotIndex < dots.size(); ++dotIndex) {
                                Vertex vertex = dots.get(dotIndex);
                                if (vertex.normalIndex[0] == 0) {
                                    faceLines.add("vn " + vertex.normal[0] + " " + vertex.normal[1] + " " + vertex.normal[2] + " \r\n");
                                    vertex.normalIndex[0] = nextIndex;
                                    ++nextIndex;
                                }
                            }
                        }

                        faceCounters[2] = nextIndex;
                        ArrayList<Face> faces = object.faces;

                        for (faceIndex = 0; faceIndex < faces.size(); ++faceIndex) {
                            Face face = faces.get(faceIndex);
                            RenderState.subProgress = (float) faceIndex / (float) faces.size();
                            if (MainHelper.weaponFileFlag) {
                                // cancelled: nothing gets written
                                RenderState.loadState = 0;
                                return;
                            }

                            // lastMaterial is kept across objects, so a usemtl line is written
                            // only when the material changes between one written face and the
                            // next, even across object boundaries.
                            if (lastMaterial != face.context.index) {
                                faceLines.add("usemtl Material_" + face.context.index + " \r\n");
                                lastMaterial = face.context.index;
                            }

                            // Faces with fewer than three dots are skipped. Each corner is written
                            // as position/uv/normal, using the indices given out in the three
                            // passes above.
                            if (face.dots.size() > 2) {
                                Vertex aVertex = face.dots.get(0);
                                Vertex bVertex = face.dots.get(1);
                                Vertex cVertex = face.dots.get(2);
                                String mLine = "" + "f " + aVertex.posIndex[0] + "/" + aVertex.uvIndex[0] + "/" + aVertex.normalIndex[0];
                                mLine = mLine + " " + bVertex.posIndex[0] + "/" + bVertex.uvIndex[0] + "/" + bVertex.normalIndex[0];
                                mLine = mLine + " " + cVertex.posIndex[0] + "/" + cVertex.uvIndex[0] + "/" + cVertex.normalIndex[0];
                                // A face with exactly six dots becomes a quad made from dots 0, 1,
                                // 2 and 4; any other count above two writes only the first three
                                // dots.
                                if (face.dots.size() == 6) {
                                    Vertex fourthVertex = face.dots.get(4);
                                    mLine = mLine + " " + fourthVertex.posIndex[0] + "/" + fourthVertex.uvIndex[0] + "/" + fourthVertex.normalIndex[0];
                                }

                                mLine = mLine + " \r\n";
                                faceLines.add(mLine);
                            }
                        }
                    }
                }
            }
            RenderState.exportProgress = 0.5f;
            // After writing, only the normal holders are cleared; the vertices keep their position
            // and uv holder arrays.
            for (Vertex vertex : pointsList) {
                vertex.normalIndex = null;
            }

            file = MeshEditOps.joinStrings(faceLines);
        }

        if (file.length() < 1) {
            RenderState.loadState = 0;
            return;
        }

        ArrayList<String> materialLines = new ArrayList<String>();
        // The OBJ file is written before the MTL is built, and its path is stored in
        // MainHelper.lastMessage.
        MainHelper.writeTextFile(activity, objFile, file);
        MainHelper.lastMessage = objFile.getAbsolutePath();
        activity.startBackgroundTask("MTL");
        materialLines.add("# 3DMap. Game location builder v.Pro (Free) " + GeometryUtils.getAppVersion(activity) + " for android#\r\n");
        materialLines.add("# MTL for OBJ filename=" + fileName + "#\r\n");
        Date mtlDate = new Date(System.currentTimeMillis());
        materialLines.add("# date=" + mtlDate.toString() + "#\r\n");
        // The count covers all scene materials, even when only the selection was exported.
        materialLines.add("# Material Count: " + Scene.instance.materials.size() + "#\r\n");
        activity.startBackgroundTask("save materials info");
        if (Scene.instance.materials.size() > 0) {
            ArrayList<SceneMesh> materials = Scene.instance.materials;

            for (int i = 0; i < materials.size(); ++i) {
                RenderState.exportProgress = (float) i / (float) materials.size();

                if (MainHelper.weaponFileFlag) {
                    // cancelled: no material file
                    RenderState.loadState = 0;
                    return;
                }

                SceneMesh material = materials.get(i);
                materialLines.add("\r\n");
                // The name Material_<index> matches the usemtl lines in the OBJ. map_Kd uses the
                // same textureFileName that names the PNG written into textureDir below.
                materialLines.add("newmtl Material_" + material.index + "\r\n");
                materialLines.add("Ns 323.999994\r\n");
                materialLines.add("Ka 1.000000 1.000000 1.000000\r\n");
                materialLines.add("Kd 0.800000 0.800000 0.800000\r\n");
                materialLines.add("Ks 0.500000 0.500000 0.500000\r\n");
                materialLines.add("Ke 0.000000 0.000000 0.000000\r\n");
                materialLines.add("Ni 1.450000\r\n");
                materialLines.add("d 1.000000\r\n");
                materialLines.add("illum 2\r\n");
                materialLines.add("map_Kd " + SceneMesh.textureFileName(material) + "\r\n");
            }
        }

        RenderState.exportProgress = 0.0f;
        RenderState.subProgress = 0.0f;
        file = MeshEditOps.joinStrings(materialLines);
        if (file.length() < 1) {
            RenderState.loadState = 0;
            return;
        }

        MainHelper.writeTextFile(activity, mtlFile, file);
        // MainHelper.tag holds the path of the written MTL file.
        MainHelper.tag = mtlFile.getAbsolutePath();
        Scene scene = Scene.instance;
        // Textures are saved only when the scene has materials; otherwise textures stays null.
        if (scene != null && scene.materials != null && scene.materials.size() != 0) {
            ArrayList<SceneMesh> usedMaterials = new ArrayList<SceneMesh>();
            ArrayList<SceneObject2> objectsList2;
            if (useSelection) {
                objectsList2 = MeshEditOps.getSelectedElements(scene);
                // new pass number, so each material is collected only once
                ++MainHelper.timeoutMs;

                for (SceneObject2 object : objectsList2) {
                    for (Face faceObject : object.faces) {
                        SceneMesh material = faceObject.context;
                        // vertexStride is used as a visit mark. If timeoutMs is now 7, the first
                        // face using material A marks it 7 and adds it, and later faces with A are
                        // skipped. Faces without a material are skipped.
                        if (material != null && material.vertexStride != MainHelper.timeoutMs) {
                            material.vertexStride = MainHelper.timeoutMs;
                            usedMaterials.add(material);
                        }
                    }
                }
            } else {
                // Without a selection, the scene's own material list is used directly.
                usedMaterials = scene.materials;
            }

            String[] texturePaths = new String[usedMaterials.size()];

            try {
                int i = 0;
                for (; i < usedMaterials.size(); ++i) {
                    RenderState.subProgress = (float) i / (float) usedMaterials.size();

                    // Cancelling stops the loop with i below the size, so the path list is not
                    // published.
                    if (MainHelper.weaponFileFlag) {
                        break;
                    }

                    activity.startBackgroundTask("Save texture: " + i + " - " + usedMaterials.size());
                    SceneMesh material = usedMaterials.get(i);
                    // The texture file is placed inside the texture directory.
                    File out = new File(textureDir.getAbsoluteFile(), SceneMesh.textureFileName(material));
                    texturePaths[i] = out.getAbsolutePath();
                    Bitmap bitmap = TextureLoader.loadTexture(activity, material);
                    FileOutputStream outBmp = new FileOutputStream(out);
                    try {
                        // The bitmap is written as PNG with quality 100, and the stream is closed
                        // in finally even when compress throws.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outBmp);
                    } finally {
                        outBmp.close();
                    }
                }
                // the list is only published when every texture was saved
                if (i >= usedMaterials.size()) {
                    textures = texturePaths;
                }
            } catch (IOException e) {
                Log.e("MY_ERROR_RENDER", "saveMaterial2FileIN1 " + e.toString());
                GeometryUtils.logError("Error save texture 1");
            } catch (Exception e) {
                Log.e("MY_ERROR_RENDER", "saveMaterial2FileIN2 " + e.toString());
                GeometryUtils.logError("Error save texture 2");
            }
        }

        // exportedFiles is null when the scene has no materials, the export was cancelled or a
        // texture failed to save.
        MainHelper.exportedFiles = textures;
        if (textures == null) {
            Log.e("MY_ERROR_RENDER", "saveMaterial2File texFile == null");
        }

        RenderState.loadState = 0;
        activity.startBackgroundTask("Export done:" + objFile.getAbsolutePath());
        GeometryUtils.showResourceOnUi(activity, R.string.succesExportDone);
        // The final status, the success message and the DispatchTask of kind 0 are all reached
        // whether or not the textures were saved.
        activity.runOnUiThread(new DispatchTask(activity, 0));
    }
}
