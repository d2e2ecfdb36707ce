/*
 * Manages a first-person weapon model kept in SQLite. Its faces come from otherfaces rows keyed by
 * otherId, and its placement and firing settings come from an others row or an aim row. create
 * picks the configured model; for kind 33 the constructor starts a background thread that reads
 * the faces into an interleaved float array, loads settings and the shot sound, and wraps the
 * array in meshData. The editing helpers rewrite stored coordinates in place with UPDATE
 * statements, and saveSettings writes the placement back. Each frame, draw offsets and tilts the
 * model by the hero's bob and sway and renders it with its own projection.
 */
package app.weapon;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import actor.MainHero;
import ads.AdFlags;
import app.ads.SqlAppender;
import actor.Actor;
import app.ads.AdHelper;
import app.files.DatabaseHolder;
import app.files.GameDatabase;
import app.files.OptionFlag;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.geometry.ModelInfo;
import app.mesh.RenderState;
import app.mesh.ShaderProgram;
import app.mesh.VertexData;
import app.scene.Scene;
import text.SqlBuilder;

import java.nio.FloatBuffer;

public class Weapon extends Actor {
    /**
     * Weapon set through setCurrent, which also toggles the hero's squatHeld flag so the two stay
     * in step.
     */
    public static Weapon current;
    /**
     * Placeholder named "WeaponNull" that create returns when the weapon option is disabled, so
     * callers can tell that case apart from the null returned when no weapon is configured or the
     * model cannot be found.
     */
    public static UserWeapon nullWeapon;
    public static int kindNone;
    /**
     * Selects the settings source: 0 means the others row, and any other value means the aim row
     * with that typeid, in saveSettings and in the second load of loadFaceModel.
     */
    public static int typeId;
    public static int kindFirst;
    public static int kindSecond;
    /**
     * Index into settings; slot 0 holds factorAngle, and slot 2 is not read or written by this
     * class.
     */
    public static int indexFactorMove;
    public static int indexRate;
    public static int indexDamage;
    public static int indexDistance;
    public static int loadProgress;
    /**
     * Key shared by the otherfaces, others and aim rows that this weapon reads and rewrites.
     */
    public int otherId;
    public int typeCode;
    public int shotMode;
    public Scene ownerActor;
    public int soundOn;
    /**
     * Firing and motion tuning indexed by the static index fields; the defaults give factorAngle
     * 2, factorMove -1, rate 550, damage 100 and distance 300.
     */
    public float[] settings;
    /**
     * Taken from the others.soundshotpath column; when null or empty, the default weapon sound is
     * loaded instead.
     */
    public String soundPath;
    /** Floats per vertex of meshData, the weapon's triangles. */
    public int vertexStride;
    /**
     * Filled on the reload thread, so it stays null until loading finishes, and draw skips the
     * frame while it is null.
     */
    public VertexData meshData;
    /**
     * Set in a finally block, so it turns true even when loading throws.
     */
    public boolean loaded;

    /**
     * Builds a weapon without loading anything; vertexStride stays 0 here, and reloadModel
     * replaces a 0 stride with 8 before it builds the mesh.
     */
    public Weapon(int otherId) {
        this.shotMode = 0;
        this.soundOn = 1;
        this.settings = new float[]{2.0f, -1.0f, 0.0f, 550.0f, 100.0f, 300.0f};
        this.otherId = otherId;
    }

    /**
     * typeCode 33 matches the kind that create sends to this constructor. The stride is set before
     * reloadModel starts, because loadFaceModel reads it to size the face array.
     */
    public Weapon(Activity activity, boolean flag, int otherId) {
        this.shotMode = 0;
        this.soundOn = 1;
        this.settings = new float[]{2.0f, -1.0f, 0.0f, 550.0f, 100.0f, 300.0f};
        this.otherId = otherId;
        this.vertexStride = 8;
        this.typeCode = 33;
        reloadModel(activity);
    }

    static {
        UserWeapon weapon = new UserWeapon(null, 0);
        weapon.name = "WeaponNull";
        Weapon.nullWeapon = weapon;
        Weapon.kindFirst = 1;
        Weapon.kindSecond = 2;
        Weapon.kindNone = 0;
        Weapon.typeId = 0;
        Weapon.indexFactorMove = 1;
        Weapon.indexRate = 3;
        Weapon.indexDamage = 4;
        Weapon.indexDistance = 5;
        Weapon.loadProgress = 0;
    }

    /**
     * A non-null weapon sets hero.squatHeld and null clears it; when no hero instance exists yet,
     * only current changes.
     */
    public static void setCurrent(Weapon weapon) {
        Weapon.current = weapon;
        if (weapon != null) {
            MainHero hero = MainHero.instance;
            if (hero != null) {
                hero.squatHeld = true;
            }
        } else {
            MainHero hero = MainHero.instance;
            if (hero != null) {
                hero.squatHeld = false;
            }
        }
    }

    /**
     * Reads every face row for id into one array of 3 * vertexStride floats per face. Each vertex
     * is laid out as x, y, z, u, v, nx, ny, nz, and one normal per row is copied to all three
     * vertices. With stride 8, face 2 starts at offset 48. Settings and the sound are loaded only
     * when at least one face exists; with no rows an empty array comes back.
     */
    public static float[] loadFaceModel(final Weapon weapon, final Activity ac, final int id) {
        SQLiteDatabase db = DatabaseHolder.getDatabase();
        String sql = "select  x1, y1, z1, tx1, ty1, x2, y2, z2, tx2, ty2, x3, y3, z3, tx3, ty3, nx, ny, nz  from otherfaces " + " where otherid = " + id;
        Cursor cursor = db.rawQuery(sql, null);
        float[] array = new float[0];
        if (cursor.moveToFirst()) {
            int count = cursor.getCount();
            int nxIndex = cursor.getColumnIndex("nx");
            int nyIndex = cursor.getColumnIndex("ny");
            int nzIndex = cursor.getColumnIndex("nz");
            int faceStride = 3 * weapon.vertexStride;
            array = new float[(count * faceStride)];
            for (int face = 0; face < count; face++) {
                // Progress runs from 0 to just under 0.99; with 10 faces, face 5 reports 0.495.
                RenderState.loadStep = (((float) face) * 0.99f) / ((float) count);
                int faceOffset = face * faceStride;
                float tx1 = cursor.getFloat(3);
                float ty1 = cursor.getFloat(4);
                float tx2 = cursor.getFloat(8);
                float ty2 = cursor.getFloat(9);
                float tx3 = cursor.getFloat(13);
                float ty3 = cursor.getFloat(14);
                float nx = cursor.getFloat(nxIndex);
                float ny = cursor.getFloat(nyIndex);
                float nz = cursor.getFloat(nzIndex);
                int vertex0 = 0 * weapon.vertexStride + faceOffset;
                array[vertex0 + 0] = cursor.getFloat(0);
                array[vertex0 + 1] = cursor.getFloat(1);
                array[vertex0 + 2] = cursor.getFloat(2);
                array[vertex0 + 3] = tx1;
                array[vertex0 + 4] = ty1;
                array[vertex0 + 5] = nx;
                array[vertex0 + 6] = ny;
                array[vertex0 + 7] = nz;
                int vertex1 = faceOffset + (1 * weapon.vertexStride);
                array[vertex1 + 0] = cursor.getFloat(5);
                array[vertex1 + 1] = cursor.getFloat(6);
                array[vertex1 + 2] = cursor.getFloat(7);
                array[vertex1 + 3] = tx2;
                array[vertex1 + 4] = ty2;
                array[vertex1 + 5] = nx;
                array[vertex1 + 6] = ny;
                array[vertex1 + 7] = nz;
                int vertex2 = faceOffset + (2 * weapon.vertexStride);
                array[vertex2 + 0] = cursor.getFloat(10);
                array[vertex2 + 1] = cursor.getFloat(11);
                array[vertex2 + 2] = cursor.getFloat(12);
                array[vertex2 + 3] = tx3;
                array[vertex2 + 4] = ty3;
                array[vertex2 + 5] = nx;
                array[vertex2 + 6] = ny;
                array[vertex2 + 7] = nz;
                cursor.moveToNext();
            }
            cursor.close();
            DatabaseHolder.release();
            // The others row is read first; a nonzero typeId then overlays it with that type's aim
            // settings.
            weapon.loadSettings(0);
            int type = Weapon.typeId;
            if (type != 0) {
                weapon.loadSettings(type);
            }
            if (weapon.soundPath == null || weapon.soundPath.equals("")) {
                SoundManager.loadDefaultWeaponSound(ac);
            } else {
                SoundManager.loadWeaponSound(ac, weapon.soundPath);
            }
        } else {
            cursor.close();
            DatabaseHolder.release();
        }
        return array;
    }

    /**
     * Recenters and rescales the stored faces for id so that their bounding box sits at the origin
     * and its largest side is 1, then writes a fixed default placement into the matching others
     * row. The runnable is called after each stage to publish loadStep (0.1, 0.2, 0.3 and finally
     * 0.5), including when no faces exist.
     */
    public static void normalizeFaces(long id, Runnable runnable) {
        SQLiteDatabase db = DatabaseHolder.getWritableDatabase();
        // The inner multi-argument Max/Min picks the extreme of a face's three vertices, and the
        // outer aggregate takes it over all faces.
        Cursor cursor = db.rawQuery("select  Max( Max (x1 , x2 , x3)),  Max( Max (y1 , y2 , y3)),  Max( Max (z1 , z2 , z3)),  Min( Min (x1 , x2 , x3)),  Min( Min (y1 , y2 , y3)),  Min( Min (z1 , z2 , z3))  from otherfaces  where otherid = " + id, null);

        RenderState.loadStep = 0.1f;
        runnable.run();
        if (cursor.moveToFirst()) {
            float maxX = cursor.getFloat(0);
            float minX = cursor.getFloat(3);
            float maxY = cursor.getFloat(1);
            float minY = cursor.getFloat(4);
            float maxZ = cursor.getFloat(2);
            float minZ = cursor.getFloat(5);
            float sizeX = maxX - minX;
            float sizeY = maxY - minY;
            float sizeZ = maxZ - minZ;
            float centerX = (maxX + minX) * 0.5f;
            float centerY = (maxY + minY) * 0.5f;
            float centerZ = (maxZ + minZ) * 0.5f;
            // Move the model's bounding box center to the origin
            db.execSQL("Update otherfaces set  "
                            + " x1 = x1 - " + centerX + " ,y1 = y1 - " + centerY + " ,z1 = z1 - " + centerZ
                            + " ,x2 = x2 - " + centerX + " ,y2 = y2 - " + centerY + " ,z2 = z2 - " + centerZ
                            + " ,x3 = x3 - " + centerX + " ,y3 = y3 - " + centerY + " ,z3 = z3 - " + centerZ
                            + " where otherid = " + id);
            RenderState.loadStep = 0.2f;
            runnable.run();
            // These two comparisons leave the largest extent in sizeZ; sizes 4, 2 and 3 give sizeY
            // 4 and then sizeZ 4, so scale is 0.25.
            if (sizeX > sizeY) {
                sizeY = sizeX;
            }
            if (sizeY > sizeZ) {
                sizeZ = sizeY;
            }
            // A flat or single-point model would give a zero extent; using 1 keeps the scale
            // finite and leaves the coordinates unscaled.
            if (sizeZ == 0.0f) {
                sizeZ = 1.0f;
            }
            // Scale so that the largest extent becomes 1
            float scale = 1.0f / sizeZ;
            db.execSQL("Update otherfaces set  "
                            + " x1 = x1 * " + scale + " ,y1 = y1 * " + scale + " ,z1 = z1 * " + scale
                            + " ,x2 = x2 * " + scale + " ,y2 = y2 * " + scale + " ,z2 = z2 * " + scale
                            + " ,x3 = x3 * " + scale + " ,y3 = y3 * " + scale + " ,z3 = z3 * " + scale
                            + " where otherid = " + id);
            RenderState.loadStep = 0.3f;
            runnable.run();
            // The default view height is set here so the perspective column written below matches
            // the value in use.
            RenderState.frustumHalfHeight = 0.09f;
            db.execSQL("Update others set "
                            + " objX = " + 0.85f + ", "
                            + " objY = " + -0.13f + ", "
                            + " objZ = " + 0.2f + ", "
                            + " scaleXYZ = " + 2.11f + ", "
                            + " angleX = " + 0.0f + ", "
                            + " angleY = " + 6.7f + ", "
                            + " angleZ = " + 0.0f + ", "
                            + " perspective = " + RenderState.frustumHalfHeight + ", "
                            + " shotmode = 0, "
                            + " rateoffire = 350, "
                            + " factorAngle = 2 "
                            + ",  factorMove = -1, "
                            + " damage = 100, "
                            + " distance = 300, "
                            + " soundon = 1 "
                            + " where otherid = " + id);
        }
        cursor.close();
        RenderState.loadStep = 0.5f;
        runnable.run();
        DatabaseHolder.release();
    }

    /**
     * Rotates the stored faces a quarter turn in place. Axis 0 swaps y and z, axis 1 swaps x and
     * z, and any other value swaps x and y. For axis 0 the fragments spell out y1 = -z1, z1 = y1
     * for each vertex and ny = -nz, nz = ny for the normal. SQL evaluates every right-hand side on
     * the row's old values, so no temporary column is needed: a vertex (1, 2, 3) becomes (1, -3,
     * 2).
     */
    public void swapAxes(int axis) {
        SQLiteDatabase db = DatabaseHolder.getWritableDatabase();
        String coord1 = "x";
        String coord2 = "z";
        if (axis == 0) {
            coord1 = "y";
        } else if (axis != 1) {
            coord2 = "y";
        }
        StringBuilder sb = SqlBuilder.begin("Update otherfaces set  ", coord1, "1 = -", coord2, "1,  ");
        SqlAppender.append(sb, coord1, "2 = -", coord2, "2,  ");
        SqlAppender.append(sb, coord1, "3 = -", coord2, "3,  ");
        SqlAppender.append(sb, coord2, "1 = ", coord1, "1,  ");
        SqlAppender.append(sb, coord2, "2 = ", coord1, "2,  ");
        SqlAppender.append(sb, coord2, "3 = ", coord1, "3,  n");
        SqlAppender.append(sb, coord1, " = -n", coord2, ",  n");
        SqlAppender.append(sb, coord2, " = n", coord1, "  where otherid = ");
        sb.append(this.otherId);
        db.execSQL(sb.toString());
        DatabaseHolder.release();
    }

    /**
     * Negates z of all three vertices and of the face normal, mirroring the stored model across
     * the XY plane.
     */
    public void mirrorZ() {
        SQLiteDatabase db = DatabaseHolder.getWritableDatabase();
        StringBuilder sb = SqlBuilder.begin("Update otherfaces set  ", "z", "1 = -", "z", "1,  ");
        SqlAppender.append(sb, "z", "2 = -", "z", "2,  ");
        SqlAppender.append(sb, "z", "3 = -", "z", "3,  n");
        SqlAppender.append(sb, "z", " = -n", "z", "  where otherid = ");
        sb.append(this.otherId);
        db.execSQL(sb.toString());
        DatabaseHolder.release();
    }

    /**
     * Writes the current placement, view height, shot mode and settings back to the row chosen by
     * typeId. The aim branch also stores near and zoom, taking zoom from RenderState.nearPlane,
     * and filters on that typeid.
     */
    public final void saveSettings() {
        SQLiteDatabase db = DatabaseHolder.getWritableDatabase();
        if (Weapon.typeId == 0) {
            db.execSQL(androidx.activity.result.a_2.a("Update others set  objX = ").append(this.position[0])
                    .append(",  objY = ").append(this.position[1])
                    .append(",  objZ = ").append(this.position[2])
                    .append(",  scaleXYZ = ").append(this.scale)
                    .append(",  angleX = ").append(this.rotation[0])
                    .append(",  angleY = ").append(this.rotation[1])
                    .append(",  angleZ = ").append(this.rotation[2])
                    .append(",  perspective = ").append(RenderState.frustumHalfHeight)
                    .append(",  shotmode = ").append(this.shotMode)
                    .append(",  rateoffire = ").append(this.settings[Weapon.indexRate])
                    .append(",  factorAngle = ").append(this.settings[0])
                    .append(",  factorMove = ").append(this.settings[Weapon.indexFactorMove])
                    .append(",  soundon = ").append(this.soundOn)
                    .append(",  damage = ").append(this.settings[Weapon.indexDamage])
                    .append(",  distance = ").append(this.settings[Weapon.indexDistance])
                    .append(" where otherid = ").append(this.otherId).toString());
        } else {
            db.execSQL(androidx.activity.result.a_2.a("Update aim set  objX = ").append(this.position[0])
                    .append(",  objY = ").append(this.position[1])
                    .append(",  objZ = ").append(this.position[2])
                    .append(",  scaleXYZ = ").append(this.scale)
                    .append(",  angleX = ").append(this.rotation[0])
                    .append(",  angleY = ").append(this.rotation[1])
                    .append(",  angleZ = ").append(this.rotation[2])
                    .append(",  perspective = ").append(RenderState.frustumHalfHeight)
                    .append(",  near = ").append(RenderState.frustumNear)
                    .append(",  zoom = ").append(RenderState.nearPlane)
                    .append(",  shotmode = ").append(this.shotMode)
                    .append(",  rateoffire = ").append(this.settings[Weapon.indexRate])
                    .append(",  factorAngle = ").append(this.settings[0])
                    .append(",  factorMove = ").append(this.settings[Weapon.indexFactorMove])
                    .append(",  soundon = ").append(this.soundOn)
                    .append(",  damage = ").append(this.settings[Weapon.indexDamage])
                    .append(",  distance = ").append(this.settings[Weapon.indexDistance])
                    .append(" where otherid = ").append(this.otherId)
                    .append(" and typeid = ").append(Weapon.typeId).toString());
        }
        DatabaseHolder.release();
    }

    /**
     * Looks up the configured weapon id and builds it by kind. Kind 34 goes to
     * UserWeapon.loadWeapon, kind 33 to the model-loading constructor, and kind -1 or an unknown
     * kind shows a message on the UI. The unknown-kind case returns null.
     */
    public static Weapon create(Activity activity, Scene scene) {
        int paramInt = DatabaseHolder.getParamInt(78, -2488888);
        if (!OptionFlag.isEnabled(scene, paramInt)) {
            return Weapon.nullWeapon;
        }
        Weapon weapon = null;
        // This value is the same one passed as the lookup default, and it is treated as no weapon
        // configured.
        if (paramInt == -2488888) {
            return null;
        }
        ModelInfo info = GameDatabase.loadOther(paramInt);
        int kind = info.kind;
        if (kind == -1) {
            GeometryUtils.logAndShowOnUi(activity, "weapon not found");
            return null;
        } else if (kind == 34) {
            weapon = UserWeapon.loadWeapon(activity, paramInt, info.title);
        } else if (kind == 33) {
            weapon = new Weapon(activity, true, paramInt);
        } else {
            GeometryUtils.logAndShowOnUi(activity, "Type not found:(");
        }
        return weapon;
    }

    /**
     * Mode 0 reads the others row and mode 1 reads the aim row with typeid 1. Any other mode
     * returns before querying. Values go into position, scale, rotation, settings and the shared
     * frustum state, and then the default frustum is rebuilt.
     */
    public final void loadSettings(int mode) {
        String sql;
        SQLiteDatabase db = DatabaseHolder.getDatabase();
        if (mode == 0) {
            sql = androidx.activity.result.a_2.a(" select *  from others o  where otherid = ").append(this.otherId).toString();
        } else if (mode != 1) {
            return;
        } else {
            sql = androidx.activity.result.a_2.a(" select *  from aim  where otherid = ").append(this.otherId)
                    .append(" and typeid = ").append(1).toString();
        }
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            this.position[0] = cursor.getFloat(cursor.getColumnIndex("objX"));
            this.position[1] = cursor.getFloat(cursor.getColumnIndex("objY"));
            this.position[2] = cursor.getFloat(cursor.getColumnIndex("objZ"));
            this.scale = cursor.getFloat(cursor.getColumnIndex("scaleXYZ"));
            this.rotation[0] = cursor.getFloat(cursor.getColumnIndex("angleX"));
            this.rotation[1] = cursor.getFloat(cursor.getColumnIndex("angleY"));
            this.rotation[2] = cursor.getFloat(cursor.getColumnIndex("angleZ"));
            RenderState.frustumHalfHeight = cursor.getFloat(cursor.getColumnIndex("perspective"));
            this.shotMode = cursor.getInt(cursor.getColumnIndex("shotmode"));
            this.settings[Weapon.indexRate] = cursor.getFloat(cursor.getColumnIndex("rateoffire"));
            this.settings[0] = cursor.getFloat(cursor.getColumnIndex("factorAngle"));
            this.settings[Weapon.indexFactorMove] = cursor.getFloat(cursor.getColumnIndex("factorMove"));
            this.soundOn = cursor.getInt(cursor.getColumnIndex("soundon"));
            this.settings[Weapon.indexDamage] = cursor.getFloat(cursor.getColumnIndex("damage"));
            this.settings[Weapon.indexDistance] = cursor.getFloat(cursor.getColumnIndex("distance"));
            // The others row carries the sound path and has no near or zoom columns, so fixed
            // values are used. The aim row supplies both.
            if (mode == 0) {
                this.soundPath = cursor.getString(cursor.getColumnIndex("soundshotpath"));
                RenderState.frustumNear = 0.5f;
                RenderState.updateFrustum(0.0065f);
            } else if (mode == 1) {
                RenderState.frustumNear = cursor.getFloat(cursor.getColumnIndex("near"));
                RenderState.updateFrustum(cursor.getFloat(cursor.getColumnIndex("zoom")));
            }
            cursor.close();
            DatabaseHolder.release();
            RenderState.updateDefaultFrustum();
            return;
        }
        // No stored settings yet: insert an aim row from the current values
        ContentValues values = new ContentValues();
        values.put("otherid", Integer.valueOf(this.otherId));
        values.put("typeid", 1);
        values.put("objX", Float.valueOf(this.position[0]));
        values.put("objY", Float.valueOf(this.position[1]));
        values.put("objZ", Float.valueOf(this.position[2]));
        values.put("scaleXYZ", Float.valueOf(this.scale));
        values.put("angleX", Float.valueOf(this.rotation[0]));
        values.put("angleY", Float.valueOf(this.rotation[1]));
        values.put("angleZ", Float.valueOf(this.rotation[2]));
        values.put("perspective", Float.valueOf(RenderState.frustumHalfHeight));
        values.put("zoom", Float.valueOf(RenderState.nearPlane));
        values.put("near", 0.5f);
        values.put("distance", 300);
        values.put("damage", 100);
        db.insert("aim", null, values);
        cursor.close();
        DatabaseHolder.release();
        if (mode != 0) {
            loadSettings(mode);
        }
    }

    /**
     * Loads faces and settings off the UI thread; loadingFlag is 2 while it runs and is reset to 0
     * in the finally block.
     */
    public void reloadModel(final Activity activity) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    RenderState.loadingFlag = 2;
                    float[] loadFaceModel = Weapon.loadFaceModel(Weapon.this, activity, Weapon.this.otherId);
                    RenderState.updateDefaultFrustum();
                    if (Weapon.this.vertexStride == 0) {
                        Weapon.this.vertexStride = 8;
                    }
                    Weapon.this.meshData = VertexData.fromArray(loadFaceModel, Weapon.this.vertexStride);
                } finally {
                    Weapon.this.loaded = true;
                    RenderState.loadingFlag = 0;
                }
            }
        });
        thread.setName("Weapon reloadModel");
        thread.start();
    }

    /**
     * Skips the frame until meshData and its buffer exist. It binds texture unit 0 to the weapon
     * texture, builds a model matrix from position, scale, rotation and the hero's motion, and
     * draws the triangles.
     */
    public void draw(MainHero mainHero, float[] matrix) {
        // GL_DEPTH_TEST is enabled so the model's own faces occlude each other correctly.
        GLES20.glEnable(2929);
        ShaderProgram shaderProgram = RenderState.weaponProgram;
        VertexData vertexData = this.meshData;
        if (vertexData == null) {
            return;
        }
        GLES20.glUseProgram(shaderProgram.programId);
        FloatBuffer buffer = vertexData.buffer;
        if (buffer == null) {
            return;
        }
        float[] color = RenderState.tempVector;
        GLES20.glUniform3f(shaderProgram.uSeeVec, color[0], color[1], color[2]);
        GLES20.glUniform1f(shaderProgram.uBlink, RenderState.lightIntensity);
        GLES20.glActiveTexture(33984);
        int[] textureIds = RenderState.weaponTextures;
        boolean ready = RenderState.ready;
        GLES20.glBindTexture(3553, textureIds[0]);
        GLES20.glUniform1i(shaderProgram.uTexture, 0);
        float shift = 0.0f;
        float bob;
        float swayY;
        float swayX;
        // When AdFlags.enabled is set, bob and sway are zeroed and the weapon is drawn at its
        // stored pose.
        if (!AdFlags.enabled) {
            // When sharedY is nonzero, the bob ignores speedMagnitude, and sharedY is added to
            // the x offset below.
            bob = Scene.sharedY == 0.0f ? MainHero.speedMagnitude + MainHero.weaponSwapOffset : MainHero.weaponSwapOffset + 0.0f;
            swayY = MainHero.swayY;
            swayX = MainHero.swayX;
        } else {
            bob = 0.0f;
            swayY = 0.0f;
            swayX = 0.0f;
        }
        // While crouching the sway is suppressed; otherwise the bob shifts the weapon
        if (mainHero != null && mainHero.crouchRequested) {
            swayY = 0.0f;
            swayX = 0.0f;
        } else {
            shift = bob;
        }
        float[] modelMatrix = new float[]{
                1.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 1.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
        };

        float[] pos = this.position;
        // The bob pulls the weapon left by half its value and down by its full value; with shift
        // 0.02 that is -0.01 on x and -0.02 on y.
        float offsetX = pos[0] + Scene.sharedY - shift / 2.0f;
        float offsetY = pos[1] - shift;
        float offsetZ = pos[2] + swayY;
        // translateM and rotateM multiply on the right, so vertices are rotated about Z first,
        // then Y, then X, and are then scaled and translated.
        Matrix.translateM(modelMatrix, 0, offsetX, offsetY, offsetZ);
        float s = this.scale;
        Matrix.scaleM(modelMatrix, 0, s, s, s);
        Matrix.rotateM(modelMatrix, 0, this.rotation[0], 1.0f, 0.0f, 0.0f);
        // The bob also turns the weapon; shift 0.02 adds 1 degree about Y and subtracts 1.5
        // degrees about Z.
        float rotY = 50.0f * shift + this.rotation[1];
        Matrix.rotateM(modelMatrix, 0, rotY, 0.0f, 1.0f, 0.0f);
        float rotZ = swayX * 10.0f + this.rotation[2] - shift * 75.0f;
        Matrix.rotateM(modelMatrix, 0, rotZ, 0.0f, 0.0f, 1.0f);
        // The weapon uses defaultFrustumMatrix, not the scene projection, so its apparent size
        // does not depend on the scene's frustum.
        RenderState.uploadMvpMatrix(shaderProgram.uMatrix, modelMatrix, RenderState.viewMatrix, RenderState.defaultFrustumMatrix);
        try {
            GLES20.glEnableVertexAttribArray(shaderProgram.aPosition);
            // The buffer position selects each attribute's first float, at offsets 0, 3 and 5 of
            // the x, y, z, u, v, nx, ny, nz layout that loadFaceModel writes.
            buffer.position(0);
            GLES20.glVertexAttribPointer(shaderProgram.aPosition, 3, 5126, false, vertexData.stride, buffer);
            GLES20.glEnableVertexAttribArray(shaderProgram.aUv);
            buffer.position(3);
            GLES20.glVertexAttribPointer(shaderProgram.aUv, 2, 5126, false, vertexData.stride, buffer);
            GLES20.glEnableVertexAttribArray(shaderProgram.aNormals);
            buffer.position(5);
            GLES20.glVertexAttribPointer(shaderProgram.aNormals, 3, 5126, false, vertexData.stride, buffer);
            // Draws vertexData.count vertices as GL_TRIANGLES, three per face row.
            GLES20.glDrawArrays(4, 0, vertexData.count);
            GLES20.glDisableVertexAttribArray(shaderProgram.aPosition);
            GLES20.glDisableVertexAttribArray(shaderProgram.aUv);
            GLES20.glDisableVertexAttribArray(shaderProgram.aNormals);
        } catch (Exception e) {
            StringBuilder message = androidx.activity.result.a_2.a("drawFrame Weapon: ");
            message.append(e.getMessage());
            Log.e("ContentValues", message.toString());
        }
    }

    @Override
    public final String toString() {
        // Appends the actor name to the base description for logging.
        return super.toString() + " actorName:" + this.name;
    }
}
