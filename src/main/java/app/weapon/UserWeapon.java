/*
 * Loads a user-supplied 3D weapon model from the app's userweaponfile directory and draws it each
 * frame with a model matrix built from the weapon's position, rotation and scale plus hero sway
 * offsets. loadWeapon reads the scene file, applies settings, loads a sound and builds render data
 * through reloadModel. mirrorZ and swapAxes gather every face vertex of the scene and hand them to
 * scene helpers. updateWeaponRow separately writes fixed placement values for a model into the
 * others table.
 */
package app.weapon;

import android.app.Activity;
import android.opengl.Matrix;
import android.util.Log;

import actor.MainHero;

import app.ads.AdHelper;

import app.files.DatabaseHolder;
import app.files.SoundManager;

import app.geometry.GeometryUtils;

import app.mechanism.Mechanism;

import app.mesh.RenderState;

import app.scene.ActorUnit;
import app.scene.Face;
import app.scene.PositionProvider;
import app.scene.Scene;
import app.scene.SceneFileCodec;
import app.scene.SceneObject;
import app.scene.SceneObject2;

import paths.PathUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

//пользовательское оружие, загружаемое из каталога userweaponfile
public final class UserWeapon extends Weapon {

    /**
     * Writes fixed offsets, angles and shot settings plus the given scale into the row with the
     * given otherid. Its texturename is a face and material summary: for example, objects with 10
     * and 5 faces and 3 materials give "faces=15 textures=3".
     */
    public static void updateWeaponRow(final Scene scene,
                                       final long rowId, final float scaleXYZ) {
        //звук включён, только если ни один механизм не привязан к группе
        int turnOn = 1;
        for (Mechanism m : scene.meshes){
            if (m.groupId > 0){
                turnOn = 0;
                break;
            }
        }
        int vertexCount = 0;
        for (SceneObject2 sceneObject : scene.objects) {
            vertexCount += sceneObject.faces.size();
        }
        String desc = "faces=" + vertexCount + " textures=" + scene.materials.size();
        // zoomFactor is 0.3 only during the update and is set to 0.5 afterwards, whatever it was
        // before; frustumHalfHeight stays 0.085 and is also written as the perspective column.
        RenderState.zoomFactor = 0.3f;
        RenderState.frustumHalfHeight = 0.085f;
        DatabaseHolder.getWritableDatabase().execSQL("Update others set  objX = " + 0.85f
                + ",  objY = " + -0.21f + ",  objZ = " + 0.22f
                + ",  scaleXYZ = " + scaleXYZ + ",  angleX = " + 0.0f + ",  angleY = " + 7.0f + ",  angleZ = " + 0.0f
                + ",  perspective = " + RenderState.frustumHalfHeight + ", texturename = '" + desc
                + "', shotmode = 0,  rateoffire = 350,  factorAngle = 2,  factorMove = -1,  soundon = " + turnOn
                + " where otherid = " + rowId);
        DatabaseHolder.release();
        RenderState.zoomFactor = 0.5f;
    }

    public static UserWeapon loadWeapon(final Activity act, final int gunId, final String path) {
        // The directory is created on first use; if mkdirs fails or the check throws, the error is
        // shown on the UI and null is returned.
        String pathFile = act.getFilesDir() + "/userweaponfile/";
        File file = new File(pathFile);

        try {
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    GeometryUtils.logAndShowOnUi(act, " directory create false");
                    return null;
                }
            }
        } catch (Exception e) {
            Log.e("MY_ERROR", "" + e.toString());
            GeometryUtils.logAndShowOnUi(act, e.toString());
            return null;
        }

        Scene threeDigitalFile = null;

        // path is relative to that directory; a missing file or a read error only prints the stack
        // trace and leaves the scene null, so null is returned below.
        File f = new File(PathUtils.concat(pathFile, path));
        try (FileInputStream fis = new FileInputStream(f);
             DataInputStream dis = new DataInputStream(fis)) {
            threeDigitalFile = SceneFileCodec.loadScene(path, act, dis, false);
            dis.close();
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (threeDigitalFile == null) {
            return null;
        }

        UserWeapon weapon = new UserWeapon(act, gunId);
        weapon.typeCode = 34;
        weapon.ownerActor = threeDigitalFile;

        threeDigitalFile.updateIds();

        //для сеттингов, значения по умолчанию
        weapon.loadSettings(0);
        // A nonzero static typeId loads a second settings set after the index 0 call.
        if (Weapon.typeId != 0){
            weapon.loadSettings(Weapon.typeId);
        }

        // A null or empty soundPath falls back to the default weapon sound.
        if(weapon.soundPath != null && !weapon.soundPath.equals("")) {
            SoundManager.loadWeaponSound(act, weapon.soundPath);
        }
        else {
            SoundManager.loadDefaultWeaponSound(act);
        }

        RenderState.updateDefaultFrustum();
        weapon.reloadModel(act);
        return weapon;
    }

    public UserWeapon(final Activity act, final int gunId) {
        super(gunId);
    }

    @Override
    public final void mirrorZ() {
        // The objects list is copied, every dot of every face goes into one list, and the parent
        // sits at the origin; scaleVertices then gets axis index 2 and factor -1f.
        ArrayList<SceneObject2> temp = new ArrayList<>(ownerActor.objects);

        ArrayList dots = new ArrayList<>();
        for (SceneObject2 sceneObject2 : temp) {
            for (Face face : sceneObject2.faces) {
                dots.addAll(face.dots);
            }
        }

        SceneObject2 parent = new SceneObject2();
        parent.position = new float[]{0f, 0f, 0f};
        ArrayList<SceneObject> units = ActorUnit.collectUnits(temp);

        Scene.scaleVertices(ownerActor, 2, -1f, parent, dots, units, false);
    }

    @Override
    public final void swapAxes(final int axis) {
        ArrayList<SceneObject2> temp = new ArrayList<>(ownerActor.objects);

        ArrayList dots = new ArrayList<>();
        for (SceneObject2 sceneObject2 : temp) {
            for (Face face : sceneObject2.faces) {
                dots.addAll(face.dots);
            }
        }

        SceneObject2 parent = new SceneObject2();
        parent.position = new float[]{0f, 0f, 0f};
        ArrayList<SceneObject> units = ActorUnit.collectUnits(temp);

        // Each call passes a fixed 90 degrees around the given axis.
        AdHelper.rotateAroundAxis(ownerActor, axis, 90f, parent, dots, units);
    }

    @Override
    public final void reloadModel(final Activity act) {
        PositionProvider defaultPersistence = PositionProvider.DEFAULT;

        ArrayList<SceneObject2> objects = ownerActor.objects;

        // Render data is rebuilt from the current objects with the default position provider, and
        // objectCount is synced to the list size.
        ownerActor.renderData = ownerActor.buildRenderData(defaultPersistence, objects);
        ownerActor.objectCount = ownerActor.objects.size();
    }

    @Override
    public final void draw(final MainHero hero, final float[] lightVector) {
        Scene threeDigitalFile = ownerActor;
        if (threeDigitalFile == null) {
            return;
        }
        float[] pos = position;
        float[] rot = rotation;
        float s = scale;
        float[] modelMatrix = new float[16];

        float offsetX = 0;
        float offsetY = 0;
        float offsetZ = 0;

        // When AdHelper.enabled is true, all sway offsets stay zero.
        boolean camera = AdHelper.enabled;
        if (!camera) {

            // When sharedY is nonzero, the X offset is only the weapon swap offset; Y and Z take
            // swayY and swayX in both branches.
            boolean weaponMode = Scene.sharedY == 0;
            if (!weaponMode) {
                offsetX += MainHero.weaponSwapOffset;
                offsetY += MainHero.swayY;
                offsetZ += MainHero.swayX;
            } else {
                // This branch runs only when sharedY is 0, so sharedY adds nothing here; the X
                // offset gains speedMagnitude.
                offsetX += Scene.sharedY + MainHero.speedMagnitude + MainHero.weaponSwapOffset;
                offsetY += MainHero.swayY;
                offsetZ += MainHero.swayX;
            }
        }

        //при приседании покачивание оружия не применяется
        if (MainHero.instance != null && MainHero.instance.crouchRequested) {
            offsetZ = 0;
            offsetY = 0;
            offsetX = 0;
        }

        Matrix.setIdentityM(modelMatrix, 0);
        // Only offsetX and offsetY move the model: x shifts by sharedY minus half of offsetX, y
        // drops by offsetX and z gains offsetY. For example, offsetX 0.2 gives x -0.1 and y -0.2
        // relative to pos.
        Matrix.translateM(modelMatrix, 0, pos[0] + Scene.sharedY - offsetX / 2f, pos[1] - offsetX, pos[2] + offsetY);

        Matrix.scaleM(modelMatrix, 0, s, s, s);

        Matrix.rotateM(modelMatrix, 0, rot[0] , 1, 0, 0);
        // Rotations in degrees apply around X, then Y, then Z after the scale. offsetX tilts the
        // model 50 times itself around Y and -75 times around Z, and offsetZ adds 10 times itself
        // around Z; offsetX 0.2 gives 10 degrees around Y and -15 around Z.
        Matrix.rotateM(modelMatrix, 0, rot[1] + offsetX * 50f, 0, 1, 0);
        Matrix.rotateM(modelMatrix, 0, rot[2] + offsetZ * 10f - offsetX * 75f, 0, 0, 1);

        // Uses the shared view matrix and the default frustum matrix, which loadWeapon refreshes
        // through updateDefaultFrustum.
        float[] finalMatrix = RenderState.multiplyMatrices(
                modelMatrix, RenderState.viewMatrix, RenderState.defaultFrustumMatrix);

        // The flashlight selects draw mode 2 instead of 1.
        if (RenderState.flashlightOn){
            threeDigitalFile.drawMeshes(2, finalMatrix, RenderState.drawState, 0f, lightVector);
        }
        else {
            threeDigitalFile.drawMeshes(1, finalMatrix, RenderState.drawState, 0f, lightVector);
        }
    }
}
