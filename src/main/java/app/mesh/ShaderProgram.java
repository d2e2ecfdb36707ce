package app.mesh;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import app.files.FileUtils;
import app.scene.DrawParams;
import app.scene.SunState;

/**
 * One linked GL program and the locations tasks.SceneRenderer looks up in it. A name the shader
 * does not declare gives -1, which GL ignores.
 */
public final class ShaderProgram {
    public int programId = 0;
    public int vertexShader = 0;
    public int fragmentShader = 0;

    public int aPosition = -1;
    public int aUv = -1;
    public int aNormals = -1;
    public int aJoint = -1;
    public int aWeight = -1;
    public int aColorTone = -1;
    public int aRenderOptions = -1;

    public int uMatrix = -1;
    public int uMatrixRotate = -1;
    public int uMatrixProj = -1;
    public int uMatrixView = -1;
    public int uTexture = -1;
    public int uTextureFonar = -1;
    public int uTextureNormal = -1;
    public int uTextureDepth = -1;
    public int uColor = -1;
    public int uSeeVec = -1;
    public int uBlink = -1;
    public int uParam = -1;
    public int uParam1 = -1;
    public int uSetting = -1;
    public int uSettingSmooth = -1;
    public int uSceneEffects = -1;
    public int uJointMat = -1;
    public int uCameraPos = -1;
    public int uRotateVec = -1;
    public int uRndTable = -1;
    public int uColorAlfa = -1;

    public int secondMatrixUniform = -1;
    public int lightColorHandle = -1;
    public int materialColorHandle = -1;

    /** Compiles the GLSL text of raw resource rawResId as a shader of glType; 0 on failure. */
    public static int compileShader(Context context, int glType, int rawResId) {
        String source = FileUtils.readRawResource(context, rawResId);
        int shader = GLES20.glCreateShader(glType);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e("ShaderProgram", "compile " + rawResId + ": " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Links the two shaders into a program; 0 on failure. */
    public static int linkProgram(int vertexShader, int fragmentShader) {
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            return 0;
        }
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e("ShaderProgram", "link: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /** Per-frame GL state shared by every pass: depth test on, back faces culled when enabled. */
    public static void drawFrameStart(Activity activity) {
        RenderState.frameCounter++;
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        if (RenderState.cullEnabled) {
            GLES20.glEnable(GLES20.GL_CULL_FACE);
        } else {
            GLES20.glDisable(GLES20.GL_CULL_FACE);
        }
    }

    /**
     * Packs the pass settings into one mat4 for the scene shader: column 0 the draw colour and
     * enabled flag, column 1 offset, distance, scale and blend, column 2 the sun position and
     * whether the sun is set, column 3 the mode.
     */
    public static void buildMatrix(int mode, float[] out, DrawParams params, float blend, SunState sun) {
        out[0] = params.color[0];
        out[1] = params.color[1];
        out[2] = params.color[2];
        out[3] = params.enabled ? 1.0f : 0.0f;
        out[4] = params.offset;
        out[5] = params.distance;
        out[6] = params.scale;
        out[7] = blend;
        boolean sunSet = sun != null && sun.isReady();
        float[] sunPosition = sunSet ? sun.getTranslation() : new float[3];
        out[8] = sunPosition[0];
        out[9] = sunPosition[1];
        out[10] = sunPosition[2];
        out[11] = sunSet ? 1.0f : 0.0f;
        out[12] = mode;
        out[13] = 0.0f;
        out[14] = 0.0f;
        out[15] = 1.0f;
    }

    /**
     * View matrix of light i looking at the origin from distance, turned by yaw about y and pitch
     * about x (degrees).
     */
    public static void buildLightTransform(int i, float[] out, float yaw, float pitch, float distance) {
        Matrix.setIdentityM(out, 0);
        Matrix.translateM(out, 0, 0.0f, 0.0f, -distance);
        Matrix.rotateM(out, 0, pitch, 1.0f, 0.0f, 0.0f);
        Matrix.rotateM(out, 0, yaw, 0.0f, 1.0f, 0.0f);
    }
}
