/*
 * Builds a skinned glTF binary (GLB) file from the selected scene objects, writes it to the given
 * path and then reads it back through GltfParser. export filters and checks the objects and fills
 * the per-vertex byte arrays of a fresh instance through the *Bytes methods. writeBinary then
 * joins those arrays, an animation buffer is appended, and writeJson describes that byte layout.
 * Each per-vertex array walks entities, faces and dots in the same order, so vertex i sits at the
 * same place in all of them. writeBinary must run before writeJson, because it sets
 * bufferViewOffset, from which the animation accessors are numbered.
 */
package app.export;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.widget.h_2;

import app.images.ImageSet;

import app.material.MaterialMatcher;

import app.options.SceneOptions;

import app.model.BoneSet;
import app.model.SceneSet;
import app.model.SkinSet;

import app.edit.EditAction;

import app.ads.AnimationClips;

import app.mesh.MeshSet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import app.gltf.GltfParser;

import app.scene.Face;
import app.scene.SceneObject2;
import app.scene.Vertex;

import app.transform.TransformSet;

import app.files.FileUtils;

import app.geometry.GeometryUtils;

public final class ModelExporter {
  public h_2 accessors;
  public TransformSet buffers;
  public byte[] indices;
  public byte[] positions;
  public byte[] normals;
  public byte[] texCoords;
  public byte[] joints;
  public byte[] weights;
  public byte[] inverseBindMatrices;
  public MeshSet meshes;
  public BoneSet asset;
  public SceneOptions sceneInfo;
  public SceneSet scenes;
  public AnimationClips nodes;
  public EditAction layout;
  public MaterialMatcher material;
  public SkinSet skins;
  public ImageSet bufferViews;
  /**
   * Set only by positionBytes and read by writeJson as the count of every mesh accessor and as the
   * factor of every mesh buffer view length.
   */
  public int vertexCount;
  /**
   * Byte length of the mesh part of the binary chunk, measured after writeBinary and before the
   * animation bytes are appended; the animation views start at this offset.
   */
  public int binLength;
  public ModelExporter()
  {
    asset = new BoneSet();
    sceneInfo = new SceneOptions();
    scenes = new SceneSet();
    nodes = new AnimationClips();
    layout = new EditAction();
    meshes = new MeshSet();
    skins = new SkinSet();
    accessors = new h_2();
    bufferViews = new ImageSet();
    buffers = new TransformSet();

    vertexCount = 0;
    bufferViewOffset = 0;
  }
  /**
   * Index of the last mesh buffer view (the inverse bind matrix, view 6) once writeBinary has run;
   * writeJson numbers the animation accessors and views from the next index.
   */
  public int bufferViewOffset;
  /**
   * Little-endian, as the GLB binary chunk requires; e.g. 1.0f gives the IEEE bits 0x3F800000
   * stored low byte first.
   */
  public static byte[] floatBytes(float f) {
    ByteBuffer buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
    return buffer.putFloat(f).array();
  }
  /**
   * Used for the GLB header and chunk lengths, which are little-endian 32-bit integers.
   */
  public static byte[] intBytes(int value) {
    ByteBuffer buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
    return buffer.putInt(value).array();
  }

  /**
   * Returns the output path once the geometry has been built, or an empty string when any input
   * check fails; every check failure is shown to the user through logAndShowOnUi. IOExceptions
   * while writing or reading back are printed or ignored and do not change the result.
   */
  public static String export(Activity activity,
                                        ArrayList<SceneObject2> entities,
                                        String OLD_URL_exportedFile) {
    {
      ModelExporter modelExporter = new ModelExporter();
      var vertexCountOk = false;
      // Each failed check leaves vertexCountOk false, so the method returns before any file is
      // written.
      if (entities.size() == 0) {
        GeometryUtils.logAndShowOnUi(activity, "945.0 Please select Unit or Object");
      } else {
        var entitiesSystem = new ArrayList<SceneObject2>();

        // Only objects whose nameIndex is 0 are exported; all others are ignored.
        for (SceneObject2 en : entities) {
          switch (en.nameIndex) {
            case 0://система
              entitiesSystem.add(en);
              break;
          }
        }

        if (entitiesSystem.size() == 0) {
          GeometryUtils.logAndShowOnUi(activity, "945.1 Please select Unit or Object. no System");
        } else {
          // Only the first kept object is checked for faces; the other kept objects may still have
          // none.
          if (entitiesSystem.get(0).faces.size() == 0) {
            GeometryUtils.logAndShowOnUi(activity, "946.0 Please select Unit or Object with correct faces");
          } else {
            float[] minMaxXYZ = SceneObject2.boundsOf(entitiesSystem);
            if (minMaxXYZ == null) {
              GeometryUtils.logAndShowOnUi(activity, "944.0 Please select Unit or Object");
            } else {
              try {
                // Picks three entries of the bounds array as the origin; every exported position
                // is shifted by it.
                float[] centerWorldXYZ = new float[] {minMaxXYZ[6], minMaxXYZ[1], minMaxXYZ[8]};
                modelExporter.material = MaterialMatcher.match(entitiesSystem);
                // match returns UNMATCHED when the kept objects cannot be exported with a single
                // material, which is the only material the JSON describes.
                if (modelExporter.material == MaterialMatcher.UNMATCHED) {
                  GeometryUtils.logAndShowOnUi(activity, "947.0 Only 1 Material");
                } else {
                  // positionBytes must run first, because it resets and counts vertexCount, which
                  // the later arrays and the JSON depend on.
                  modelExporter.positions = modelExporter.positionBytes(entitiesSystem,
                      centerWorldXYZ);

                  modelExporter.normals   = modelExporter.normalBytes(entitiesSystem);
                  modelExporter.texCoords = modelExporter.texCoordBytes(entitiesSystem);
                  modelExporter.joints    = modelExporter.jointBytes(entitiesSystem);
                  modelExporter.weights   = modelExporter.weightBytes(entitiesSystem);
                  modelExporter.indices   = modelExporter.indexBytes(entitiesSystem);
                  modelExporter.inverseBindMatrices = modelExporter.inverseBindBytes();
                  // Set only after all seven arrays exist, since writeBinary writes each of them.
                  vertexCountOk = true;
                }
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
          }
        }
      }

      if (!vertexCountOk) {
        return "";
      }


      // The labelled block lets a failure in building either chunk skip writing the file while
      // still reaching the read-back below.
      ByteArrayOutputStream binStream = new ByteArrayOutputStream();
      writeFile:
      {
        try {
          // After this call binLength marks where the mesh data ends, and the animation bytes
          // follow directly at that offset.
          writeBinary(binStream, modelExporter);
          modelExporter.binLength = binStream.size();
          var animBytes = GeometryUtils.loadAnimationBuffer(activity).array();

          binStream.write(animBytes);

          binStream.flush();
        } catch (IOException e) {
          System.out.println(e.getMessage());
          break writeFile;
        }
        ByteArrayOutputStream jsonStream = new ByteArrayOutputStream();
        try {
          // The buffer length passed here is taken before the zero padding below, so the declared
          // buffer byteLength excludes that padding, which only lengthens the chunk.
          writeJson(jsonStream, modelExporter, modelExporter.binLength, binStream.size());
          // chunks end on four-byte boundaries: JSON with spaces, binary with zeros
          while (jsonStream.size() % 4 != 0) {
            jsonStream.write(' ');
          }
          while (binStream.size() % 4 != 0) {
            binStream.write(0);
          }
        } catch (IOException e) {
          System.out.println(e.getMessage());
          break writeFile;
        }

        System.out.printf("start total\n");
        try (var outputStream = new FileOutputStream(OLD_URL_exportedFile)) {

          // Total file length is the 12-byte header plus two 8-byte chunk headers plus both padded
          // chunks; e.g. JSON 3000 and BIN 11200 bytes give 12 + 8 + 3000 + 8 + 11200 = 14228.
          var glTFLength = 12;
          var chunkLengthA = jsonStream.size() + glTFLength + 8;
          var bindLength = chunkLengthA + binStream.size() + 8;

          // "glTF" magic
          outputStream.write(intBytes(0x46546C67));
          // GLB container version 2, matching the asset version declared in the JSON.
          outputStream.write(intBytes(2));
          outputStream.write(intBytes(bindLength));

          // Each chunk is its length, a four-character type and then its padded data.
          outputStream.write(intBytes(jsonStream.size()));
          outputStream.write(GeometryUtils.toBytes("JSON"));
          outputStream.write(jsonStream.toByteArray());

          outputStream.write(intBytes(binStream.size()));
          outputStream.write(GeometryUtils.toBytes("BIN "));
          outputStream.write(binStream.toByteArray());
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      //run test gltf parser
      var parser = new GltfParser();
      // Reads the written file back and parses it; every exception from this part is swallowed, so
      // a failed parse still returns the path.
      InputStream mStream = null;
      DataInputStream in = null;
      try  {
        boolean isGls = false;
        // Content and file URIs are opened through the content resolver, and the GLS decision
        // comes from the URI description instead of the file name.
        if (GeometryUtils.isContentUri(OLD_URL_exportedFile) || GeometryUtils.isFileUri(OLD_URL_exportedFile)) {
          Uri file = Uri.parse(OLD_URL_exportedFile);
          mStream = activity.getContentResolver().openInputStream(file);
          String info = FileUtils.resolveUriInfo(activity, file).description;
          isGls = info.toUpperCase().equals("GLS");
        } else {
          File file = new File(OLD_URL_exportedFile);
          String fileName = file.getName();
          String extension = FileUtils.getFileExtension(fileName);
          // A plain path that cannot be opened as a file is retried as a URI, and then its
          // extension is taken from the URI description.
          try {
            mStream = new FileInputStream(file);
          } catch (Exception ex) {
            //gls from file into external
            mStream = activity.getContentResolver().openInputStream(Uri.parse(OLD_URL_exportedFile));
            extension = FileUtils.resolveUriInfo(activity, Uri.parse(OLD_URL_exportedFile)).description;
          }

          isGls = extension.toUpperCase().equals("GLS");
        }
        // Создаем DataInputStream, чтобы считывать данные
        in = new DataInputStream(mStream);
        parser.pos = 0;

        // The whole stream is read in one call of available() bytes.
        parser.length = in.available(); // Получаем количество доступных байтов
        byte[] bindata = new byte[parser.length];

        in.read(bindata, 0, parser.length);
        in.close();
        mStream.close();

        if (isGls) {
          // для GLS байты 201..49999 сдвигаются на 1 назад
          int convertcount = 0;
          // Only indices 201 to 49999 change: a byte of 46 becomes 123, bytes 47 to 123 drop by
          // one, and all other values stay; e.g. 65 at index 300 becomes 64.
          for (int kk = 0; kk < parser.length; kk++) {
            if (kk < 50000) {
              if (kk > 200) {
                byte bt = bindata[kk];
                if (46 <= bt && bt <= 123) {
                  if (bt == 46) {
                    bindata[kk] = 123;// конец байта счета пошел обратно
                  } else {
                    bindata[kk] = (byte) (bindata[kk] - 1); // Вычитание на 1
                  }
                }
                // Counts every byte visited in that range, changed or not; a 1000-byte file gives
                // 799.
                convertcount = convertcount + 1;
              }
            } else {
              break;
            }
          }
          Log.d("MY_ERROR", "convertcount=" + convertcount);
        }

        // The parser gets the bytes after the GLS change, so a GLS file is parsed in its changed
        // form.
        parser.parse(bindata);
      } catch (FileNotFoundException e) {
      } catch (Exception e) {
      } finally {
        try {
          if (in != null) {
            in.close();
          }
          if (mStream != null) {
            mStream.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      // Returned even when writing failed, because the labelled block only skips ahead to the
      // read-back.
      return OLD_URL_exportedFile;
    }
  }

  /**
   * Writes the seven mesh arrays back to back in the order writeJson assumes for buffer views 0 to
   * 6; a null array throws here.
   */
  public static void writeBinary(
      ByteArrayOutputStream binStream,
      ModelExporter modelExporter
  ) throws IOException {
    System.out.printf("start BIN \n");
    binStream.write(modelExporter.positions);
    binStream.write(modelExporter.normals);
    binStream.write(modelExporter.texCoords);
    binStream.write(modelExporter.joints);
    binStream.write(modelExporter.weights);
    binStream.write(modelExporter.indices);
    binStream.write(modelExporter.inverseBindMatrices);
    // Six is the index of the last mesh view, so the animation accessors start at 7.
    modelExporter.bufferViewOffset=6;
  }

  /**
   * animationOffset is the byte offset where the animation views begin, and length is the declared
   * buffer byteLength; the node, mesh, skin and material sections are fixed text, with only the
   * material name and counts taken from the exporter.
   */
  public static void writeJson(
      ByteArrayOutputStream jsonStream,
      ModelExporter modelExporter,
      int animationOffset, int length
  ) throws IOException {
    System.out.printf("start json \n");
    jsonStream.write(GeometryUtils.toBytes("{\n"));
    jsonStream.write(GeometryUtils.toBytes(
        "\"asset\":{\"generator\":\"3DMap.Constructor, for GooglePlay glTF v1.0\",\"version\":\"2.0\"},\n"));
    jsonStream.write(GeometryUtils.toBytes("\"scene\":0,\n"));
    jsonStream.write(GeometryUtils.toBytes("\"scenes\":[{\"name\":\"Scene\",\"nodes\":[2]}],\n"));
    jsonStream.write(GeometryUtils.toBytes("\"nodes\":[\n"
        + "\t{\"name\":\"BoneMain\"},\n"
        + "\t{\"mesh\":0,\"name\":\"base\",\"skin\":0},\n"
        + "\t{\"children\":[1,0],\"name\":\"Armature\"}\n"
        + "],\n"));

    // accessors of the animations follow the seven accessors of the mesh
    int shortInput = modelExporter.bufferViewOffset + 1;
    // The three short clips share the 21-frame time accessor at 7, and the five long clips share
    // the 41-frame one at 17.
    int longInput = shortInput + 10;
    StringBuilder animations = new StringBuilder("\"animations\":[\n");
    // Each clip reads three consecutive output accessors; with shortInput 7 these are 8 for
    // attack, 11 for damage, 14 for die, then 18, 21, 24, 27 and 30 for the long clips.
    appendAnimation(animations, "attack", shortInput, shortInput + 1);
    animations.append(",\n\t");
    appendAnimation(animations, "damage", shortInput, shortInput + 4);
    animations.append(",\n\t");
    appendAnimation(animations, "die", shortInput, shortInput + 7);
    animations.append(",\n\t");
    appendAnimation(animations, "go", longInput, shortInput + 11);
    animations.append(",\n\t");
    appendAnimation(animations, "JumpSalto", longInput, shortInput + 14);
    animations.append(",\n\t");
    appendAnimation(animations, "JumpTwo", longInput, shortInput + 17);
    animations.append(",\n\t");
    appendAnimation(animations, "JumpTwoHigh", longInput, shortInput + 20);
    animations.append(",\n\t");
    appendAnimation(animations, "none", longInput, shortInput + 23);
    animations.append("\n],\n");
    jsonStream.write(GeometryUtils.toBytes(animations.toString()));

    // Colour, metallic and roughness factors are fixed literals; only the name comes from the
    // matched material.
    jsonStream.write(GeometryUtils.toBytes("\"materials\":[\n"
        + "\t{\"doubleSided\":true,\n"
        + "\t\"name\":\"" + modelExporter.material.name + "\",\n"
        + "\t\"pbrMetallicRoughness\":{\n"
        + "\t\t\"baseColorFactor\":[0.0006046523922123015,0.025168057531118393,0.8000000715255737,1],\n"
        + "\t\t\"metallicFactor\":0,\"roughnessFactor\":0.5}\n"
        + "\t}\n"
        + "],\n"));

    // Attribute and index accessor numbers 0 to 5 match the order in which writeBinary writes the
    // arrays.
    jsonStream.write(GeometryUtils.toBytes("\"meshes\":[\n"
        + "\t{\"name\":\"base1\",\n"
        + "\t\t\"primitives\":[\n"
        + "\t\t\t{\"attributes\":{\"POSITION\":0,\"NORMAL\":1,\"TEXCOORD_0\":2,\"JOINTS_0\":3,\"WEIGHTS_0\":4},\n"
        + "\t\t\t\"indices\":5,\n"
        + "\t\t\t\"material\":0}\t\t]\n"
        + "\t}\n"
        + "],\n"));

    // Accessor 6 is the single identity matrix from inverseBindBytes, for joint node 0.
    jsonStream.write(GeometryUtils.toBytes("\"skins\":[\n"
        + "\t{\"inverseBindMatrices\":6,\"joints\":[0],\"name\":\"Armature\"}\n"
        + "],\n"));

    // Indices are sequential, so the index accessor count equals the vertex count.
    int vertexCount = modelExporter.vertexCount;
    jsonStream.write(GeometryUtils.toBytes("\"accessors\":[\n"
        + "\t{\"bufferView\":0,\"componentType\":5126,\"count\":" + vertexCount
        + ",\"max\":[1,3.2067644596099854,2.2043564319610596],\"min\":[-1,-0.0023996829986572266,-4.192084789276123],\"type\":\"VEC3\"},\n"
        + "\t{\"bufferView\":1,\"componentType\":5126,\"count\":" + vertexCount + ",\"type\":\"VEC3\"},\n"
        + "\t{\"bufferView\":2,\"componentType\":5126,\"count\":" + vertexCount + ",\"type\":\"VEC2\"},\n"
        + "\t{\"bufferView\":3,\"componentType\":5121,\"count\":" + vertexCount + ",\"type\":\"VEC4\"},\n"
        + "\t{\"bufferView\":4,\"componentType\":5126,\"count\":" + vertexCount + ",\"type\":\"VEC4\"},\n"
        + "\t{\"bufferView\":5,\"componentType\":5123,\"count\":" + vertexCount + ",\"type\":\"SCALAR\"},\n"
        + "\t{\"bufferView\":6,\"componentType\":5126,\"count\":1,\"type\":\"MAT4\"},\n"));

    // Accessor i uses buffer view i for every animation entry, which is why both lists are
    // numbered from the same value.
    int animationView = modelExporter.bufferViewOffset + 1;
    StringBuilder animationAccessors = new StringBuilder();
    // Gives accessor 7 and then 8 to 16; the second time accessor is 17, followed by 18 to 32.
    appendTimeAccessor(animationAccessors, animationView, 21, "0.8333333333333334");
    for (int clip = 0; clip < 3; clip++) {
      appendChannelAccessors(animationAccessors, animationView + 1 + clip * 3, 21);
    }
    appendTimeAccessor(animationAccessors, animationView + 10, 41, "1.6666666666666667");
    for (int clip = 0; clip < 5; clip++) {
      appendChannelAccessors(animationAccessors, animationView + 11 + clip * 3, 41);
    }
    // the last entry of the array takes no comma
    animationAccessors.setLength(animationAccessors.length() - 2);
    jsonStream.write(GeometryUtils.toBytes(animationAccessors.append("\n],\n").toString()));

    // Offsets follow writeBinary's order; for 3 vertices: positions at 0 (36 bytes), normals at
    // 36, texture coordinates at 72 (24), joints at 96 (12), weights at 108 (48), indices at 156
    // (6), matrix at 162 (64).
    int positionLength = vertexCount * 12;
    // Normals have the same length as positions, so texture coordinates start after two position
    // lengths.
    int texCoordOffset = positionLength + positionLength;
    int texCoordLength = vertexCount * 8;
    int jointOffset = texCoordLength + texCoordOffset;
    int jointLength = vertexCount * 4;
    int weightOffset = jointLength + jointOffset;
    int weightLength = vertexCount * 16;
    int indexOffset = weightLength + weightOffset;
    int indexLength = vertexCount * 2;
    int matrixOffset = indexLength + indexOffset;
    // Joint views hold four unsigned bytes per vertex, and index views hold one 16-bit value per
    // vertex.
    jsonStream.write(GeometryUtils.toBytes("\"bufferViews\":[\n"
        + "\t{\"buffer\":0,\"byteLength\":" + positionLength + ",\"byteOffset\":0},\n"
        + "\t{\"buffer\":0,\"byteLength\":" + positionLength + ",\"byteOffset\":" + positionLength + "},\n"
        + "\t{\"buffer\":0,\"byteLength\":" + texCoordLength + ",\"byteOffset\":" + texCoordOffset + "},\n"
        + "\t{\"buffer\":0,\"byteLength\":" + jointLength + ",\"byteOffset\":" + jointOffset + "},\n"
        + "\t{\"buffer\":0,\"byteLength\":" + weightLength + ",\"byteOffset\":" + weightOffset + "},\n"
        + "\t{\"buffer\":0,\"byteLength\":" + indexLength + ",\"byteOffset\":" + indexOffset + "},\n"
        + "\t{\"buffer\":0,\"byteLength\":64,\"byteOffset\":" + matrixOffset + "},\n"));

    StringBuilder animationViews = new StringBuilder();
    // The short group takes 84 + 3 × 840 = 2604 bytes; the long group starts at the returned
    // offset and takes 164 + 5 × 1640 = 8364 bytes.
    int byteOffset = appendAnimationViews(animationViews, animationOffset, 21, 3);
    appendAnimationViews(animationViews, byteOffset, 41, 5);
    // the last entry of the array takes no comma
    animationViews.setLength(animationViews.length() - 2);
    jsonStream.write(GeometryUtils.toBytes(animationViews.append("\n],\n").toString()));

    // A single buffer, the GLB binary chunk, holding the mesh data followed by the animation
    // bytes.
    jsonStream.write(GeometryUtils.toBytes("\"buffers\":[{\"byteLength\":" + length + "}]\n"));
    jsonStream.write(GeometryUtils.toBytes("}"));
    jsonStream.flush();
  }

  // one clip with translation, rotation and scale channels of the first node
  private static void appendAnimation(StringBuilder builder, String name, int input, int output) {
    // Samplers 0, 1 and 2 are local to this clip and map to outputs output, output + 1 and output
    // + 2.
    builder.append("{\"channels\":[\n");
    builder.append("\t{\"sampler\":0,\"target\":{\"node\":0,\"path\":\"translation\"}},\n");
    builder.append("\t{\"sampler\":1,\"target\":{\"node\":0,\"path\":\"rotation\"}},\n");
    builder.append("\t{\"sampler\":2,\"target\":{\"node\":0,\"path\":\"scale\"}}],\n");
    builder.append("\t\"name\":\"").append(name).append("\",\n");
    builder.append("\t\"samplers\":[\n");
    // All three samplers share one time accessor, so their outputs must hold the same number of
    // keyframes.
    builder.append("\t{\"input\":").append(input)
        .append(",\"interpolation\":\"LINEAR\",\"output\":").append(output).append("},\n");
    builder.append("\t{\"input\":").append(input)
        .append(",\"interpolation\":\"LINEAR\",\"output\":").append(output + 1).append("},\n");
    builder.append("\t{\"input\":").append(input)
        .append(",\"interpolation\":\"LINEAR\",\"output\":").append(output + 2).append("}]}");
  }

  /**
   * Float times from 0 to max; the count is the number of keyframes, e.g. 21 for the short clips.
   */
  private static void appendTimeAccessor(StringBuilder builder, int bufferView, int count, String max) {
    builder.append("\t{\"bufferView\":").append(bufferView)
        .append(",\"componentType\":5126,\"count\":").append(count)
        .append(",\"max\":[").append(max).append("],\"min\":[0],\"type\":\"SCALAR\"},\n");
  }

  // translation, rotation and scale accessors of one clip
  private static void appendChannelAccessors(StringBuilder builder, int firstBufferView, int count) {
    // Rotation is a quaternion with four floats, while translation and scale have three.
    String[] types = {"VEC3", "VEC4", "VEC3"};
    for (int channel = 0; channel < 3; channel++) {
      builder.append("\t{\"bufferView\":").append(firstBufferView + channel)
          .append(",\"componentType\":5126,\"count\":").append(count)
          .append(",\"type\":\"").append(types[channel]).append("\"},\n");
    }
  }

  // time view followed by the translation, rotation and scale views of each clip
  private static int appendAnimationViews(StringBuilder builder, int byteOffset, int frames, int clips) {
    // Per keyframe: 4 bytes of time, 12 of translation, 16 of rotation and 12 of scale; e.g. 21
    // frames give 84, 252, 336 and 252 bytes.
    byteOffset = appendBufferView(builder, frames * 4, byteOffset);
    for (int clip = 0; clip < clips; clip++) {
      byteOffset = appendBufferView(builder, frames * 12, byteOffset);
      byteOffset = appendBufferView(builder, frames * 16, byteOffset);
      byteOffset = appendBufferView(builder, frames * 12, byteOffset);
    }
    return byteOffset;
  }

  /**
   * Appends one view of the single buffer and returns the offset just past it, so the next view
   * follows with no gap.
   */
  private static int appendBufferView(StringBuilder builder, int byteLength, int byteOffset) {
    builder.append("\t{\"buffer\":0,\"byteLength\":").append(byteLength)
        .append(",\"byteOffset\":").append(byteOffset).append("},\n");
    return byteOffset + byteLength;
  }


  /**
   * One 16-bit little-endian index per vertex, counting 0, 1, 2 in the same order as the other
   * arrays, so vertices are never shared between triangles.
   */
  public byte[] indexBytes(
      ArrayList<SceneObject2> entities) throws IOException {
    short index = 0;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    DataOutputStream writer = new DataOutputStream(buf);
    for(SceneObject2 entity: entities)
    {
      for (Face face : entity.faces) {
        for (Vertex dot : face.dots) {
          ByteBuffer bbb = ByteBuffer.allocate(2);
          bbb = bbb.order(ByteOrder.LITTLE_ENDIAN);
          bbb = bbb.putShort(index);
          var bytes = bbb.array();
          writer.write(bytes);
          // The short cast wraps after 32767; read as unsigned 16-bit the values continue to 65535
          // and then return to 0.
          index = (short) (index + 1);
        }
      }
    }

    writer.flush();
    buf.flush();
    return buf.toByteArray();
  }

  /**
   * One 4×4 identity matrix, 64 bytes in little-endian floats, matching the byteLength of buffer
   * view 6.
   */
  public byte[] inverseBindBytes() throws IOException {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    DataOutputStream writer = new DataOutputStream(buf);
    float[] bindMatrix = {1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
    ByteBuffer byteBuffer = ByteBuffer.allocate(4 * 16).order(ByteOrder.LITTLE_ENDIAN);
    byteBuffer.putFloat(bindMatrix[0]);
    byteBuffer.putFloat(bindMatrix[1]);
    byteBuffer.putFloat(bindMatrix[2]);
    byteBuffer.putFloat(bindMatrix[3]);
    byteBuffer.putFloat(bindMatrix[4]);
    byteBuffer.putFloat(bindMatrix[5]);
    byteBuffer.putFloat(bindMatrix[6]);
    byteBuffer.putFloat(bindMatrix[7]);
    byteBuffer.putFloat(bindMatrix[8]);
    byteBuffer.putFloat(bindMatrix[9]);
    byteBuffer.putFloat(bindMatrix[10]);
    byteBuffer.putFloat(bindMatrix[11]);
    byteBuffer.putFloat(bindMatrix[12]);
    byteBuffer.putFloat(bindMatrix[13]);
    byteBuffer.putFloat(bindMatrix[14]);
    byteBuffer.putFloat(bindMatrix[15]);
    byte[] bytes = byteBuffer.array();
    writer.write(bytes);

    writer.flush();
    buf.flush();
    return buf.toByteArray();
  }

  /**
   * Four zero bytes per vertex; writeInt is big-endian, but for zero the byte order does not
   * matter, and the bytes match the VEC4 unsigned-byte joint accessor with joint 0.
   */
  public byte[] jointBytes(
      ArrayList<SceneObject2> entities) throws IOException {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    DataOutputStream writer = new DataOutputStream(buf);
    for(SceneObject2 entity: entities)
    {

      for (Face face : entity.faces) {
        for (Vertex dot : face.dots) {
          writer.writeInt(0);
        }
      }
    }

    writer.flush();
    buf.flush();
    return buf.toByteArray();
  }

  /**
   * Three little-endian floats per vertex, copied unchanged from each dot's normal.
   */
  public byte[] normalBytes(ArrayList<SceneObject2> entities) throws IOException {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    DataOutputStream writer = new DataOutputStream(buf);
    for(SceneObject2 entity: entities)
    {

      for (Face face : entity.faces) {
        for (Vertex dot : face.dots) {

          writer.write(floatBytes(dot.normal[0]));
          writer.write(floatBytes(dot.normal[1]));
          writer.write(floatBytes(dot.normal[2]));
        }
      }
    }

    writer.flush();
    buf.flush();
    return buf.toByteArray();
  }

  /**
   * Two little-endian floats per vertex from each dot's uv, 8 bytes each, matching the
   * texture-coordinate view length.
   */
  public byte[] texCoordBytes(ArrayList<SceneObject2> entities) throws IOException {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    DataOutputStream writer = new DataOutputStream(buf);
    for(SceneObject2 entity: entities)
    {

      for (Face face : entity.faces) {
        for (Vertex dot : face.dots) {
          writer.write(floatBytes(dot.uv[0]));
          writer.write(floatBytes(dot.uv[1]));
        }
      }
    }

    writer.flush();
    buf.flush();
    return buf.toByteArray();
  }

  /**
   * Four little-endian floats per vertex, 16 bytes each.
   */
  public byte[] weightBytes(ArrayList<SceneObject2> entities) throws IOException {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    DataOutputStream writer = new DataOutputStream(buf);
    for(SceneObject2 entity: entities)
    {

      for (Face face : entity.faces) {
        for (Vertex dot : face.dots) {
          // The weights are 0, 0, 0 and 1, and all four joint indices are 0, so each vertex
          // follows joint 0 fully.
          writer.write(floatBytes(0.0f));
          writer.write(floatBytes(0.0f));
          writer.write(floatBytes(0.0f));
          writer.write(floatBytes(1.0f));
        }
      }
    }

    writer.flush();
    buf.flush();
    return buf.toByteArray();
  }

  /**
   * Writes each position minus the center as three little-endian floats and counts vertices; e.g.
   * position (2, 1, 0) with center (1, 0, 0) writes (1, 1, 0).
   */
  public byte[] positionBytes(ArrayList<SceneObject2> entities,
                               float[] center) throws IOException {
    // Reset so that calling the method again recounts rather than adding to an earlier count.
    vertexCount = 0;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    DataOutputStream writer = new DataOutputStream(buf);
    for(SceneObject2 entity: entities)
    {

      for (Face face : entity.faces) {
        for (Vertex dot : face.dots) {
          writer.write(floatBytes(dot.position[0] - center[0]));
          writer.write(floatBytes(dot.position[1] - center[1]));
          writer.write(floatBytes(dot.position[2] - center[2]));
          vertexCount = vertexCount + 1;
        }
      }
    }

    writer.flush();
    buf.flush();
    return buf.toByteArray();
  }
}
