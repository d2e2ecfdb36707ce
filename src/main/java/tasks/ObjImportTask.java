/*
 * For type 0, imports OBJ models together with their material and texture files, making three
 * passes over the materials and one over the models. The material scan loads each material file
 * into ObjParser's static source, length and cursor fields and maps material names to texture
 * paths. Those paths are then reduced to file names and matched against the texture files. Finally
 * each model file is parsed with that material table, built into a recentered scene and handed to
 * CallbackTask on the UI thread. Any other type forwards the four objects to a static method of
 * the ads library.
 */
package tasks;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.ads.AdHelper;
import app.files.FileUtils;
import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.mesh.SceneMesh;
import app.mesh3.AppState;
import app.mesh3.ObjParser;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.solver.StringUtil;
import app.tasks.MeshEditOps;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ObjImportTask implements Runnable {
   public final int type;
   /**
    * For type 0 the four objects are, in order: the activity, then lists of AppState entries for
    * material files, texture files and model files.
    */
   public final Object first;
   public final Object second;
   public final Object third;
   public final Object fourth;

   @Override
   public final void run() {
      switch (this.type) {
         case 0:
            aMain main = (aMain)this.first;
            ArrayList materialFiles = (ArrayList)this.second;
            ArrayList textureFiles = (ArrayList)this.third;
            ArrayList modelFiles = (ArrayList)this.fourth;
            int initialPosition = ObjParser.position;

            for (AppState materialFile : (ArrayList<AppState>)materialFiles) {
               char[] chars = FileUtils.readFileChars(main, materialFile.fileUri.toString());
               // Maps each material name to a placeholder SceneMesh whose id holds the texture
               // path; each file gets a fresh map.
               HashMap<String, SceneMesh> materials = new HashMap<>();
               ObjParser.source = chars;
               ObjParser.sourceLength = chars.length;
               // The shared cursor restarts at 0 for each file.
               ObjParser.position = 0;
               int startPosition = ObjParser.position;
               // Starts empty, so a map_Kd met before any newmtl is stored under the empty key; a
               // repeated material name keeps its last texture.
               String materialName = "";

               // Because this is a do-while, an empty file still runs the body once, adds nothing
               // and leaves the cursor at 1.
               do {
                  RenderState.status = 2;
                  int currentPosition = ObjParser.position;
                  // Scaled to stay below 1 during the scan: at 500 of 1000 chars, progress is
                  // 0.495.
                  RenderState.progress = ObjParser.position * 0.99F / ObjParser.sourceLength;
                  int pos = ObjParser.position;
                  int length = ObjParser.sourceLength;
                  String keyword;
                  // only "newmtl " and "map_Kd " lines are needed to map materials to textures
                  if (pos < length) {
                     char[] source = ObjParser.source;
                     char firstChar = source[pos];
                     if (firstChar == 'n') {
                        // Needs at least eight chars from pos. After the letter checks, pos moves
                        // 6 ahead onto the char after newmtl, which must be a space.
                        if (pos + 7 < length && source[pos + 1] == 'e' && source[pos + 2] == 'w' && source[pos + 3] == 'm'
                              && source[pos + 4] == 't' && source[pos + 5] == 'l') {
                           pos += 6;
                           if (source[pos] == ' ') {
                              keyword = "newmtl ";
                           } else {
                              keyword = "";
                           }
                        } else {
                           keyword = "";
                        }
                     } else if (firstChar == 'm' && pos + 7 < length && source[pos + 1] == 'a' && source[pos + 2] == 'p'
                           && source[pos + 3] == '_' && source[pos + 4] == 'K' && source[pos + 5] == 'd') {
                        pos += 6;
                        if (source[pos] == ' ') {
                           keyword = "map_Kd ";
                        } else {
                           keyword = "";
                        }
                     } else {
                        keyword = "";
                     }
                  } else {
                     keyword = "";
                  }

                  ObjParser.token = keyword;
                  if (keyword.length() > 0) {
                     int tokenStart = ObjParser.position;
                     // Only the local pos moved while matching, so the shared cursor still sits on
                     // the keyword; it is moved past the seven-char token here, before readWord is
                     // called.
                     ObjParser.position = ObjParser.token.length() + tokenStart;
                     if (ObjParser.token.equalsIgnoreCase("newmtl ")) {
                        materialName = ObjParser.readWord("");
                     } else if (ObjParser.token.equalsIgnoreCase("map_Kd ")) {
                        String texturePath = ObjParser.readWord("");
                        SceneMesh material = new SceneMesh();
                        material.id = texturePath;
                        materials.put(materialName, material);
                     }
                  } else {
                     // No keyword at this char, so the cursor advances one and tests again.
                     ObjParser.position++;
                  }
               } while (ObjParser.position < ObjParser.sourceLength);

               materialFile.entries = materials;
            }

            Iterator iterator = materialFiles.iterator();

            while (iterator.hasNext()) {
               for (Map.Entry<String, SceneMesh> entry : ((AppState)iterator.next()).entries.entrySet()) {
                  SceneMesh material = entry.getValue();
                  // Backslashes become slashes so that File.getName returns the last path part.
                  // The first regex turns each doubled backslash into one slash and the second
                  // turns each single one, so tex\\wood.png gives wood.png.
                  String path = material.id.replaceAll("\\\\\\\\", "/").replaceAll("\\\\", "/");
                  material.name = (new File(path)).getName();
               }
            }

            Iterator materialIterator = materialFiles.iterator();

            while (materialIterator.hasNext()) {
               for (Map.Entry<String, SceneMesh> entry : ((AppState)materialIterator.next()).entries.entrySet()) {
                  SceneMesh material = entry.getValue();
                  String textureName = material.name;
                  Iterator textureIterator = textureFiles.iterator();

                  SceneMesh resolved;
                  // Linear search: the first texture whose defaultName equals the material's file
                  // name, ignoring case, wins; no match gives MAT_NULL.
                  while (true) {
                     if (!textureIterator.hasNext()) {
                        resolved = SceneMesh.MAT_NULL;
                        break;
                     }

                     AppState texture = (AppState)textureIterator.next();
                     if (texture.defaultName.equalsIgnoreCase(textureName)) {
                        resolved = texture.config;
                        break;
                     }
                  }

                  // The resolved object is shared when several materials hit the same texture. Its
                  // name then keeps only the last "material: texture" written. MAT_NULL keeps its name.
                  if (resolved != SceneMesh.MAT_NULL) {
                     resolved.name = StringUtil.builderOf(entry.getKey(), ": ").append(material.name).toString();
                  }
                  // Replacing the placeholder in the map means parseObj, which receives
                  // materialFiles, sees the resolved texture objects.
                  entry.setValue(resolved);
               }
            }

            for (AppState modelFile : (ArrayList<AppState>)modelFiles) {
               GeometryUtils.sleepMillis(200);
               RenderState.status = 2;
               String path = modelFile.fileUri.toString();
               Scene scene = null;

               try {
                  ObjParser.ObjModel result = ObjParser.parseObj(FileUtils.readFileChars(main, path), materialFiles, null);
                  // A model with no faces only logs an error and leaves scene null.
                  if (result.faces.size() == 0) {
                     GeometryUtils.logError(main.getString(R.string.faces_not_found));
                  } else {
                     result.libraryNames.size();
                     result.texCoords.size();
                     boolean hasNormals;
                     if (result.normals.size() > 0) {
                        hasNormals = true;
                     } else {
                        hasNormals = false;
                     }

                     Scene built = ObjParser.buildMesh(main, SceneMesh.MAT_NULL, result);
                     SceneObject2.recenter(built.objects);
                     built.updateIds();
                     // Normals are generated per object only when the parser returned none.
                     if (!hasNormals) {
                        for (SceneObject2 object : built.objects) {
                           MeshEditOps.applyNormalsForGroup(object.faces, 1);
                        }
                     }

                     AdHelper.resetFaces(built);
                     scene = built;
                  }
               } catch (OutOfMemoryError error) {
                  GeometryUtils.logError("Error 8450. " + error.toString());
                  RenderState.status = 0;
               } catch (Exception exception) {
                  GeometryUtils.logError("Error 8451. " + exception.toString());
                  RenderState.status = 0;
               }

               // Posted for every model file, whether it failed or not, so a null scene reaches
               // CallbackTask's error branch.
               main.runOnUiThread(new CallbackTask(scene, main, 0));
            }

            // Set once all results are posted, which does not mean the UI has run them yet.
            SceneRenderer.importDone = true;
            return;
         default:
            com.yandex.mobile.ads.exo.source.g_2.a_2.g((com.yandex.mobile.ads.exo.source.g_2.a_2)this.first, (com.yandex.mobile.ads.exo.source.g_2)this.second, (com.yandex.mobile.ads.exo.source.g_2.b_2)this.third, (com.yandex.mobile.ads.exo.source.g_2.c_2)this.fourth);
      }
   }

   public ObjImportTask(Object first, Object second, Object third, Object fourth, int type) {
      this.type = type;
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
   }
}
