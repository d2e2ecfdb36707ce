/*
 * Gathers static helpers used across the app: float-array vector math, 4x4 facing matrices that
 * turn about Y, truncation and bit packing of numbers, colour and pick-id conversion,
 * length-capped string and byte conversion, list and map lookups, and messages for the log and UI.
 * Failures in many helpers are appended to the shared logMessages list under a lock on that list,
 * and hasError is set. User messages are posted with runOnUiThread only while the Activity is not
 * finishing. The matrix builders write into 16-element arrays that the caller supplies, and the
 * slope builder reuses the precomputed rotatePosY and rotateNegY turns.
 */
package app.geometry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.opengl.Matrix;
import android.os.Build;
import android.util.Log;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.p_2;

import com.solrifen.a3dmappro.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.ui.BackgroundTask;
import app.ui.DelayedTask;
import tasks.CallbackTask2;

public final class GeometryUtils {
    /**
     * The directory name is appended to getFilesDir() with no separator, so it must start with
     * "/". mkdirs runs first, so a missing folder is created and then listed as an empty array. On
     * an exception the message is logged and null is returned, so callers must allow for null.
     */
    public static File[] listFilesIn(Context context, String directoryName) {
        File path = new File(context.getFilesDir() + directoryName);
        path.mkdirs();
        try {
            File[] files = path.listFiles();
            return files;
        } catch (SecurityException e) {
            logError(e.getMessage());
            return null;
        } catch (Exception e2) {
            logError(e2.getMessage());
            return null;
        }
    }

    /**
     * Returns "vCode:" plus the long version code on API 28 and above, and "v:" plus versionName
     * below that. If the package lookup throws, packageInfo stays null, reading versionName then
     * throws, and the second catch returns the five-dot placeholder.
     */
    public static String getAppVersion(Context context) {
        if (context == null) {
            return ".....";
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (Build.VERSION.SDK_INT >= 28) {
                return "vCode:" + packageInfo.getLongVersionCode();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            return "v:" + packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return ".....";
        }
    }

    /**
     * Column-major 4x4 identity in the layout android.opengl.Matrix uses. The static block clones
     * it before rotating it.
     */
    public static final float[] IDENTITY_MATRIX = {1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
    public static float[] rotateNegY;
    public static float[] rotatePosY;
    public static float[] tmpMatrix = new float[16];
    public static float[] tmpVector = new float[3];

    // Small turns of 7 degrees around the Y axis
    static {
        // rotateM changes its array in place, so each turn is built on a clone; rotating
        // IDENTITY_MATRIX itself would alter the shared identity.
        float[] positive = IDENTITY_MATRIX.clone();
        Matrix.rotateM(positive, 0, 7.0f, 0.0f, 1.0f, 0.0f);
        rotatePosY = positive;
        float[] negative = IDENTITY_MATRIX.clone();
        Matrix.rotateM(negative, 0, -7.0f, 0.0f, 1.0f, 0.0f);
        rotateNegY = negative;
    }

    public static int gridSizeX = 4;
    public static int gridSizeY = 4;
    /** Bytes per float in the direct buffers. */
    public static final int floatSize = 4;
    public static final float[] extraAxisBoundsDefault = new float[6];

    /**
     * The pick colour of an id: the colour channels are the id's bytes, R highest, so the picked
     * pixel read back as R<<24 | G<<16 | B<<8 | A gives the id again.
     */
    public static float[] idToColor(int id) {
        // Example: id 0x01020304 gives {1/255, 2/255, 3/255, 4/255}. The alpha channel carries the
        // lowest byte, so the colour must be read back unchanged for the id to round-trip.
        return new float[]{((id >>> 24) & 255) / 255.0f, ((id >>> 16) & 255) / 255.0f, ((id >>> 8) & 255) / 255.0f, (id & 255) / 255.0f};
    }

    /**
     * The activity must not be null, because isFinishing is called on it without a check. The
     * message is logged before the check, so it is recorded even when no toast is posted.
     */
    public static void showMessageOnUi(Activity activity, String str, int i) {
        logError(str);
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new TextToastRunnable(activity, str, i));
        }
    }

    /**
     * Unlike showMessageOnUi and logAndShowToastOnUi, the resource variants post a task without
     * logging anything.
     */
    public static void showResourceOnUi(Activity activity, int i) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new DelayedTask(activity, i, 1));
        }
    }

    public static void showLongResourceOnUi(Activity activity, int i) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new LongToastRunnable(activity, i));
        }
    }

    public static void showResourceMessageOnUi(Activity activity, int i) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new ShortToastRunnable(activity, i));
        }
    }

    /**
     * Logs first, then posts a BackgroundTask built with the text and 1, but only while the
     * activity is still alive.
     */
    public static void logAndShowToastOnUi(Activity activity, String str) {
        logError(str);
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new BackgroundTask(activity, str, 1));
        }
    }

    /**
     * Shared message log. Every writer in this class synchronizes on this list object, so any
     * reader must take the same lock.
     */
    public static ArrayList<String> logMessages = new ArrayList<>();
    /** The charset of saved strings: toBytes writes String.getBytes(), which is UTF-8 on Android. */
    public static Charset textCharset = StandardCharsets.UTF_8;
    public static boolean hasError = false;
    public static boolean statusFlag = false;

    /**
     * With no activity there are no Resources to resolve the id, so "act==null" followed by the
     * numeric id is stored instead. Either way hasError is set, and nothing is written to Logcat.
     */
    public static void logResourceMessage(Activity activity, int i) {
        if (activity == null) {
            ArrayList<String> arrayList = logMessages;
            synchronized (logMessages) {
                arrayList.add("act==null" + i);
            }
        } else {
            synchronized (logMessages) {
                logMessages.add(activity.getResources().getString(i));
            }
        }
        hasError = true;
    }

    /**
     * Same pattern as logAndShowToastOnUi, but the posted task is a CallbackTask2.
     */
    public static void logAndShowOnUi(Activity activity, String str) {
        logError(str);
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new CallbackTask2(activity, str, 1));
        }
    }

    /**
     * A null message is replaced by a fixed placeholder, so the list never holds null. Unlike
     * logDebug, nothing goes to Logcat.
     */
    public static void logError(String str) {
        String str2;
        if (str == null) {
            str2 = "Unknow Error bags 44.8";
        } else {
            str2 = str;
        }
        synchronized (logMessages) {
            logMessages.add(str2);
        }
        hasError = true;
    }

    /**
     * Stores "d" plus the number plus a space plus the text; for example, logDebug(3, "x") stores
     * "d3 x". The same line goes to Logcat at info level, and hasError is set just as for errors.
     */
    public static void logDebug(int i, String str) {
        if (str == null) {
            str = "Unknow Error debag 41.8";
        }
        synchronized (logMessages) {
            logMessages.add("d" + i + " " + str);
        }
        Log.i("BAGSYS", "d" + i + " " + str);
        hasError = true;
    }

    /**
     * Picks a folder by file type, case-insensitively. "obj" and "3dm" go to /copyres/tmp/, audio
     * types to /audiolib/, "glb" and "gls" to /actorlib/, and anything else, including a null
     * type, to /copyres/<str2>/. The folder is created if missing, and the returned path ends in
     * "/" so a file name can be appended.
     */
    public static String getStorageDir(Activity activity, String str, String str2) {
        String str3;
        String str4;
        if (str == null) {
            str4 = "UnKnow";
        } else {
            str4 = str;
        }
        String upperCase = str4.toUpperCase();
        if (!upperCase.equals("OBJ") && !upperCase.equals("3DM")) {
            if (isAudioMime(upperCase)) {
                str3 = activity.getFilesDir() + "/audiolib/";
            } else if (upperCase.equals("GLB") || upperCase.equals("GLS")) {
                str3 = activity.getFilesDir() + "/actorlib/";
            } else {
                str3 = activity.getFilesDir() + "/copyres/" + str2 + "/";
            }
        } else {
            str3 = activity.getFilesDir() + "/copyres/tmp/";
        }
        File file = new File(str3);
        if (!file.exists()) {
            file.mkdirs();
        }
        return str3;
    }

    /**
     * Accepts bare extensions only, unlike isAudioMime, which also accepts "audio/..." forms. A
     * null argument throws.
     */
    public static boolean isImageMime(String str) {
        String upperCase = str.toUpperCase();
        if (upperCase.equals("PNG") || upperCase.equals("JPG") || upperCase.equals("JPEG") || upperCase.equals("GIF")) {
            return true;
        }
        return false;
    }

    /**
     * Classifies by the description field, so a null item or a null description counts as not
     * audio.
     */
    public static boolean isAudioItem(ModelInfo modelInfo) {
        if (modelInfo == null) {
            return false;
        }
        String str = modelInfo.description;
        if (str == null) {
            return false;
        }
        return isAudioMime(str);
    }

    public static boolean isContentUri(String str) {
        if (str.substring(0, 7).toUpperCase().equals("CONTENT")) {
            return true;
        }
        return false;
    }

    /**
     * Same prefix test with four characters, so a string shorter than four throws.
     */
    public static boolean isFileUri(String str) {
        if (str.substring(0, 4).toUpperCase().equals("FILE")) {
            return true;
        }
        return false;
    }

    /**
     * Matches either a bare extension or an audio MIME type from a fixed list. M4A and WAV are
     * accepted only as bare extensions.
     */
    public static boolean isAudioMime(String str) {
        String upperCase = str.toUpperCase();
        if (upperCase.equals("AUDIO/OGG") || upperCase.equals("OGG") || upperCase.equals("AUDIO/OGA") || upperCase.equals("OGA") || upperCase.equals("AUDIO/MP3") || upperCase.equals("MP3") || upperCase.equals("AUDIO/MPEG") || upperCase.equals("MPEG") || upperCase.equals("M4A") || upperCase.equals("WAV")) {
            return true;
        }
        return false;
    }

    /**
     * Null and empty both give a fresh zero-length array. Otherwise the platform default charset
     * is used.
     */
    public static byte[] toBytes(String str) {
        if (str == null) {
            return new byte[0];
        }
        if (str.length() == 0) {
            return new byte[0];
        }
        return str.getBytes();
    }

    /**
     * Same as toBytes, but encodes with textCharset explicitly rather than the default charset.
     */
    public static byte[] toBytesCharset(String str) {
        if (str == null) {
            return new byte[0];
        }
        if (str.length() <= 0) {
            return new byte[0];
        }
        return str.getBytes(textCharset);
    }

    /**
     * The cap is 1024 characters, not 1024 bytes. A 2000-character ASCII string gives 1024 bytes,
     * but multi-byte characters can make the result longer than 1024 bytes.
     */
    public static byte[] toBytesLimited(String str) {
        if (str == null) {
            return new byte[0];
        }
        int length = str.length();
        if (length == 0) {
            return new byte[0];
        }
        int i = length;
        if (i > 1024) {
            i = 1024;
        }
        return str.substring(0, i).getBytes();
    }

    /**
     * Cuts the string exactly as toBytesLimited does, so the result equals
     * toBytesLimited(str).length. For example, "héllo" gives 6 because é takes two bytes.
     */
    public static int utf8LengthLimited(String str) {
        if (str == null) {
            return 0;
        }
        int length = str.length();
        int i = length;
        if (i > 1024) {
            i = 1024;
        }
        if (i == 0) {
            return 0;
        }
        return str.substring(0, i).getBytes().length;
    }

    /**
     * Counts the bytes of the whole string in textCharset, without the 1024-character cap; "ab"
     * gives 2. A null argument throws.
     */
    public static int utf16ByteLength(String str) {
        return str.getBytes(textCharset).length;
    }

    /**
     * Returns at most the first 512 characters, with every character that is not a letter, digit,
     * underscore, space or whitespace replaced by '_'. For example, "my.file/1" becomes
     * "my_file_1". A null field, null text or empty text gives "".
     */
    public static String getEditTextText(EditText editText) {
        String editable;
        if (editText == null) {
            return "";
        }
        if (editText.getText() == null) {
            return "";
        }
        if (editText.getText().toString() == null) {
            return "";
        }
        if (editText.getText().toString().length() == 0) {
            return "";
        }
        if (editText.getText().toString().length() > 512) {
            editable = editText.getText().toString().substring(0, 512);
        } else {
            editable = editText.getText().toString();
        }
        char[] charArray = editable.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            if (charArray[i] == '_' || Character.isSpaceChar(charArray[i]) || Character.isWhitespace(charArray[i]) || Character.isLetterOrDigit(charArray[i])) {
                continue;
            } else {
                charArray[i] = '_';
            }
        }
        // The sanitized copy is returned
        return new String(charArray);
    }

    public static float min4(float f, float f2, float f3, float f4) {
        return Math.min(Math.min(f, f2), Math.min(f3, f4));
    }

    public static float max4(float f, float f2, float f3, float f4) {
        return Math.max(Math.max(f, f2), Math.max(f3, f4));
    }

    public static float[] subtract2D(float[] fArr, float[] fArr2) {
        return new float[]{fArr[0] - fArr2[0], fArr[1] - fArr2[1]};
    }

    /**
     * If one side is null the other array itself is returned, not a copy, and two nulls give null.
     * If the allocation fails, newFloatArraySafe returns null, arraycopy then throws
     * NullPointerException, and safeConcatArrays catches that.
     */
    public static float[] concatArrays(float[] fArr, float[] fArr2) {
        if (fArr == null) {
            return fArr2;
        }
        if (fArr2 == null) {
            return fArr;
        }
        float[] newFloatArraySafe = newFloatArraySafe(fArr.length + fArr2.length);
        System.arraycopy(fArr, 0, newFloatArraySafe, 0, fArr.length);
        System.arraycopy(fArr2, 0, newFloatArraySafe, fArr.length, fArr2.length);
        return newFloatArraySafe;
    }

    /**
     * The int cast truncates toward zero: 1.27 gives 1.2 and -1.27 gives -1.2. truncate2 and
     * truncate3 work the same way with 100 and 1000.
     */
    public static float truncate1(float f) {
        return ((float) ((int) (f * 10.0f))) / 10.0f;
    }

    public static float truncate2(float f) {
        return ((float) ((int) (f * 100.0f))) / 100.0f;
    }

    /**
     * Unlike truncate2, this rounds: 0.125 times 100 is 12.5, Math.round gives 13, and the result
     * is 0.13.
     */
    public static float round2(float f) {
        return ((float) Math.round(f * 100.0f)) / 100.0f;
    }

    public static float truncate3(float f) {
        return ((float) ((int) (f * 1000.0f))) / 1000.0f;
    }

    /**
     * f2 is the number of steps per unit. With f2 = 4 and f = 1.3, 5.2 truncates to 5, giving
     * 1.25. A step of 1 takes the shortcut of plain integer truncation.
     */
    public static float truncateToStep(float f, float f2) {
        if (f2 == 1.0f) {
            return (float) ((int) f);
        }
        return ((float) ((int) (f * f2))) / f2;
    }

    /**
     * Converts the arccosine from radians to degrees and then doubles it: 0 gives 180 and 1 gives
     * 0. Inputs outside [-1, 1] give NaN.
     */
    public static float acosDegrees(float f) {
        return (float) ((Math.acos((double) f) * 180.0d) / 3.141592653589793d * 2.0d);
    }

    /**
     * Needs exactly four components, otherwise it returns 0. Components are not masked, so each
     * must be 0 to 255; {1,2,3,4} gives 0x01020304.
     */
    public static int packArgb(int[] iArr) {
        if (iArr.length != 4) {
            return 0;
        }
        return (iArr[0] << 24) | (iArr[1] << 16) | (iArr[2] << 8) | iArr[3];
    }

    // Fixed point with 1/256 steps: 11 bits x, 11 bits y, 10 bits for half of z
    public static int packVector(float[] fArr) {
        // Example: {1, 2, 3} gives x 256, y 512 and z 3*0.5*256 = 384, so the result is
        // (256<<21)|(512<<10)|384. x and y keep 1/256 steps up to 2047/256; z keeps 1/128 steps.
        // Negative values wrap through the masks.
        return (((((int) (fArr[0] * 256.0f)) & 2047) << 21) | ((((int) (fArr[1] * 256.0f)) & 2047) << 10) | (((int) (fArr[2] * 0.5f * 256.0f)) & 1023));
    }

    /**
     * Inverse of packVector, with 0.00390625 being 1/256. The fields are read unsigned, so a
     * negative input to packVector comes back as a large positive value.
     */
    public static float[] unpackVector(int i) {
        return new float[]{((float) ((i >>> 21) & 2047)) * 0.00390625f, ((float) ((i >>> 10) & 2047)) * 0.00390625f, (((float) (i & 1023)) * 0.00390625f) * 2.0f};
    }

    /**
     * The output may be the same array as either input, because each component is read before it
     * is written and is not read again.
     */
    public static void subtractInto(float[] fArr, float[] fArr2, float[] fArr3) {
        fArr3[0] = fArr[0] - fArr2[0];
        fArr3[1] = fArr[1] - fArr2[1];
        fArr3[2] = fArr[2] - fArr2[2];
    }

    /**
     * The subtraction happens in float before widening, so the result has only float precision.
     */
    public static void subtractToDouble(float[] fArr, float[] fArr2, double[] dArr) {
        dArr[0] = (double) (fArr[0] - fArr2[0]);
        dArr[1] = (double) (fArr[1] - fArr2[1]);
        dArr[2] = (double) (fArr[2] - fArr2[2]);
    }

    public static void addVectors(float[] fArr, float[] fArr2, float[] fArr3) {
        fArr3[0] = fArr[0] + fArr2[0];
        fArr3[1] = fArr[1] + fArr2[1];
        fArr3[2] = fArr[2] + fArr2[2];
    }

    public static void scaleVector(float[] fArr, float f, float[] fArr2) {
        fArr2[0] = fArr[0] * f;
        fArr2[1] = fArr[1] * f;
        fArr2[2] = fArr[2] * f;
    }

    public static void scaleInPlace(float[] fArr, float f) {
        fArr[0] = fArr[0] * f;
        fArr[1] = fArr[1] * f;
        fArr[2] = fArr[2] * f;
    }

    /**
     * duplicate shares the contents but has its own position, so the caller's buffer position is
     * left alone. Elements 0 up to the limit are copied, whatever the current position. Any
     * exception, including a null buffer, gives an empty array.
     */
    public static float[] copyFloatBuffer(FloatBuffer floatBuffer) {
        try {
            FloatBuffer duplicate = floatBuffer.duplicate();
            float[] fArr = new float[duplicate.limit()];
            ((Buffer) duplicate).position(0);
            duplicate.get(fArr);
            return fArr;
        } catch (Exception e) {
            return new float[0];
        }
    }

    /**
     * Turns an OutOfMemoryError into a null return, so callers must check the result. A negative
     * size still throws NegativeArraySizeException.
     */
    public static float[] newFloatArraySafe(int i) {
        try {
            return new float[i];
        } catch (OutOfMemoryError e) {
            Log.e("MY_ERROR", "tryNewFloat: ", e.fillInStackTrace());
            return null;
        }
    }

    /**
     * On OutOfMemoryError or NullPointerException the error is logged, an out-of-memory message is
     * posted when an activity is given, and an empty array is returned. Two null inputs raise
     * nothing in concatArrays, so the result is then null.
     */
    public static float[] safeConcatArrays(Activity activity, float[] fArr, float[] fArr2) {
        float[] fArr3 = new float[0];
        try {
            fArr3 = concatArrays(fArr, fArr2);
        } catch (OutOfMemoryError | NullPointerException e) {
            Log.d("ME_addArrTest", "2131755346");
            logError("ME_addArrTest 2131755346");
            try {
                if (activity != null) {
                    showResourceOnUi(activity, R.string.outofmemory);
                }
                Log.d("ME_addArrTest1", "Toast error");
            } catch (Exception e2) {
                Log.d("ME_addArrTest2", "Toast error");
            }
        }
        return fArr3;
    }

    public static float[] subtractNew(float[] fArr, float[] fArr2) {
        return new float[]{fArr[0] - fArr2[0], fArr[1] - fArr2[1], fArr[2] - fArr2[2]};
    }

    public static float[] scaleNew(float[] fArr, float f) {
        return new float[]{fArr[0] * f, fArr[1] * f, fArr[2] * f};
    }

    /**
     * Skips the square root. From (0,0,0) to (1,2,2) the result is 9.
     */
    public static float distanceSquared(float[] fArr, float[] fArr2) {
        float[] subtractNew = subtractNew(fArr, fArr2);
        return (subtractNew[0] * subtractNew[0]) + (subtractNew[1] * subtractNew[1]) + (subtractNew[2] * subtractNew[2]);
    }

    /**
     * Negates x and z of the caller's array in place, and normalizes it only when z is true; NaN
     * falls back to (1,0,0). Column 0 becomes (d.z, 0, -d.x), column 1 is Y up, column 2 is (d.x,
     * 0, d.z), and there is no translation. The y component of d is not used in the matrix.
     */
    public static void buildBasisMatrix(float[] fArr, float[] fArr2, boolean z) {
        float[] fArr3 = fArr;
        fArr3[0] = -fArr3[0];
        fArr3[2] = -fArr3[2];
        if (z) {
            Vec3.normalize(fArr3);
        }
        if (Float.isNaN(fArr3[0]) || Float.isNaN(fArr3[1]) || Float.isNaN(fArr3[2])) {
            fArr3 = new float[]{1.0f, 0.0f, 0.0f};
        }
        fArr2[0] = fArr3[2];
        fArr2[1] = 0.0f;
        fArr2[2] = -fArr3[0];
        fArr2[3] = 0.0f;
        fArr2[4] = 0.0f;
        fArr2[5] = 1.0f;
        fArr2[6] = 0.0f;
        fArr2[7] = 0.0f;
        fArr2[8] = fArr3[0];
        fArr2[9] = 0.0f;
        fArr2[10] = fArr3[2];
        fArr2[11] = 0.0f;
        fArr2[12] = 0.0f;
        fArr2[13] = 0.0f;
        fArr2[14] = 0.0f;
        fArr2[15] = 1.0f;
    }

    /**
     * The direction runs from fArr2 toward fArr and is flattened onto the XZ plane before
     * normalizing. A NaN result falls back to (1,0,0). The matrix layout matches buildBasisMatrix:
     * a horizontal direction (0,0,1) gives the identity.
     */
    public static void buildFacingMatrix(float[] fArr, float[] fArr2, float[] fArr3) {
        float[] subtract = Vec3.subtract(fArr, fArr2);
        subtract[1] = 0.0f;
        Vec3.normalize(subtract);
        if (Float.isNaN(subtract[0]) || Float.isNaN(subtract[1]) || Float.isNaN(subtract[2])) {
            subtract = new float[]{1.0f, 0.0f, 0.0f};
        }
        fArr3[0] = subtract[2];
        fArr3[1] = 0.0f;
        fArr3[2] = -subtract[0];
        fArr3[3] = 0.0f;
        fArr3[4] = 0.0f;
        fArr3[5] = 1.0f;
        fArr3[6] = 0.0f;
        fArr3[7] = 0.0f;
        fArr3[8] = subtract[0];
        fArr3[9] = 0.0f;
        fArr3[10] = subtract[2];
        fArr3[11] = 0.0f;
        fArr3[12] = 0.0f;
        fArr3[13] = 0.0f;
        fArr3[14] = 0.0f;
        fArr3[15] = 1.0f;
    }

    /**
     * fArr3 is both input and output. Its column 2 (elements 8 and 10) holds the current forward
     * direction and must come from an earlier facing matrix. Unless current and target are already
     * close, the current direction is turned 7 degrees toward the target, so calling this every
     * frame sweeps the facing at no more than 7 degrees per call.
     */
    public static void buildSlopeMatrix(float[] fArr, float[] fArr2, float[] fArr3) {
        float[] fArr4 = new float[4];
        fArr4[0] = fArr[0] - fArr2[0];
        fArr4[1] = fArr[1] - fArr2[1];
        fArr4[2] = fArr[2] - fArr2[2];
        // The y difference is zeroed so only the horizontal heading counts, matching
        // buildFacingMatrix.
        fArr4[1] = 0.0f;
        Vec3.normalize(fArr4);
        if (Float.isNaN(fArr4[0]) || Float.isNaN(fArr4[1]) || Float.isNaN(fArr4[2])) {
            fArr4 = new float[]{1.0f, 0.0f, 0.0f, 0.0f};
        }
        // w is 0, so multiplyMV treats the vector as a direction and ignores translation. Four
        // elements are needed because multiplyMV works on 4-vectors.
        float[] fArr5 = {fArr3[8], 0.0f, fArr3[10], 0.0f};
        float[] fArr6;
        if (Float.isNaN(fArr5[0]) || Float.isNaN(fArr5[1]) || Float.isNaN(fArr5[2])) {
            fArr6 = new float[]{1.0f, 0.0f, 0.0f, 0.0f};
        } else {
            fArr6 = fArr5;
        }
        // Unless the current direction is already close, turn it a small step towards the target
        if (!(Vec3.dot(fArr6, fArr4) > 0.98f)) {
            // The side vector (c.z, 0, -c.x) is column 0 of the current matrix. For current
            // (0,0,1) and a target with x > 0, the side is (1,0,0) and the positive turn moves x
            // toward sin 7°, which is toward the target.
            if (Vec3.dotNormalized(new float[]{fArr6[2], 0.0f, -fArr6[0]}, fArr4) < 0.0f) {
                Matrix.multiplyMV(fArr4, 0, rotateNegY, 0, fArr6, 0);
            } else {
                Matrix.multiplyMV(fArr4, 0, rotatePosY, 0, fArr6, 0);
            }
        }
        fArr3[0] = fArr4[2];
        fArr3[1] = 0.0f;
        fArr3[2] = -fArr4[0];
        fArr3[3] = 0.0f;
        fArr3[4] = 0.0f;
        fArr3[5] = 1.0f;
        fArr3[6] = 0.0f;
        fArr3[7] = 0.0f;
        fArr3[8] = fArr4[0];
        fArr3[9] = 0.0f;
        fArr3[10] = fArr4[2];
        fArr3[11] = 0.0f;
        fArr3[12] = 0.0f;
        fArr3[13] = 0.0f;
        fArr3[14] = 0.0f;
        fArr3[15] = 1.0f;
    }

    /**
     * Each component may differ by up to 0.01 inclusive. A NaN difference fails every > test, so
     * NaN never makes the result false.
     */
    public static boolean equalsVector3(float[] fArr, float[] fArr2) {
        if (Math.abs(fArr[0] - fArr2[0]) > 0.01f) {
            return false;
        }
        if (Math.abs(fArr[1] - fArr2[1]) > 0.01f) {
            return false;
        }
        if (Math.abs(fArr[2] - fArr2[2]) > 0.01f) {
            return false;
        }
        return true;
    }

    public static boolean equalsXY(float[] fArr, float[] fArr2) {
        if (Math.abs(fArr[0] - fArr2[0]) > 0.01f) {
            return false;
        }
        if (Math.abs(fArr[1] - fArr2[1]) > 0.01f) {
            return false;
        }
        return true;
    }

    public static void subtractToDoubleXY(float[] fArr, float[] fArr2, double[] dArr) {
        dArr[0] = (double) (fArr[0] - fArr2[0]);
        dArr[1] = (double) (fArr[1] - fArr2[1]);
    }

    /**
     * FloatComparator's own compare throws NullPointerException through throw null, so only these
     * subclasses can be used for comparing.
     */
    public static final class GreaterThanComparator extends FloatComparator {
        @Override
        public final boolean compare(float f, float f2) {
            return f > f2;
        }
    }

    public static class FloatComparator {
        public boolean compare(float f, float f2) {
            throw null;
        }
    }

    public static final class LessThanComparator extends FloatComparator {
        @Override
        public final boolean compare(float f, float f2) {
            return f < f2;
        }
    }

    /**
     * Scratch outputs that rotatePoint2D overwrites on every call; they hold the last rotated
     * offsets, relative to the centre.
     */
    public static float resultX;
    public static float resultY;

    /**
     * Rotates point fArr in place about centre fArr2, in the plane of axes i and i2, using a
     * column-major 2x2 matrix fArr3. With {0,1,-1,0}, the offset (1,0) becomes (0,1). The test
     * compares references, so only the very same array object is skipped.
     */
    public static void rotatePoint2D(float[] fArr, float[] fArr2, int i, int i2, float[] fArr3) {
        if (fArr != fArr2) {
            fArr[i] = fArr[i] - fArr2[i];
            fArr[i2] = fArr[i2] - fArr2[i2];
            resultX = (fArr[i] * fArr3[0]) + (fArr[i2] * fArr3[2]);
            resultY = (fArr[i] * fArr3[1]) + (fArr[i2] * fArr3[3]);
            fArr[i] = resultX + fArr2[i];
            fArr[i2] = resultY + fArr2[i2];
        }
    }

    /**
     * Scales one coordinate about the centre: centre 2, value 5 and factor 2 give 2 + 3*2 = 8. The
     * point is changed in place.
     */
    public static void scaleAxisAbout(float[] fArr, float[] fArr2, int i, float f) {
        if (fArr != fArr2) {
            fArr[i] = fArr[i] - fArr2[i];
            fArr[i] = fArr[i] * f;
            fArr[i] = fArr[i] + fArr2[i];
        }
    }

    public static String formatXyz(float[] fArr) {
        if (fArr == null) {
            return "xyz=NULL";
        }
        return "x=" + fArr[0] + " y=" + fArr[1] + " z=" + fArr[2];
    }

    /**
     * Any length other than 3 prints only x and y. Values are truncated toward zero to two
     * decimals, not rounded.
     */
    public static String formatCoords(float[] fArr) {
        if (fArr.length == 3) {
            return " x=" + truncate2(fArr[0]) + " y=" + truncate2(fArr[1]) + " z=" + truncate2(fArr[2]);
        }
        return " x=" + truncate2(fArr[0]) + " y=" + truncate2(fArr[1]);
    }

    /**
     * Checks only the first three elements, so a w component is ignored.
     */
    public static boolean hasNaN(float[] fArr) {
        if (Float.isNaN(fArr[0])) {
            return true;
        }
        if (Float.isNaN(fArr[1])) {
            return true;
        }
        if (Float.isNaN(fArr[2])) {
            return true;
        }
        return false;
    }

    public static float[] makeFloatArray(float f, float f2, float f3, float f4, float f5, float f6) {
        return new float[]{f, f2, f3, f4, f5, f6};
    }

    /**
     * The list item must be a HashMap. A missing key or a failed cast gives a new Object instead
     * of null, so the result is never null.
     */
    public static Object getListItemValue(ListView listView, int i, String str) {
        try {
            Object obj = ((HashMap) listView.getItemAtPosition(i)).get(str);
            if (obj == null) {
                return new Object();
            }
            return obj;
        } catch (Exception e) {
            logError(e.getMessage());
            return new Object();
        }
    }

    /**
     * A missing key gives "", and exceptions such as a failed cast or a bad position are logged
     * and also give "".
     */
    public static String getListItemString(ListView listView, int i, String str) {
        try {
            Object obj = ((HashMap) listView.getItemAtPosition(i)).get(str);
            if (obj == null) {
                return "";
            }
            if (obj.toString() == null) {
                return "";
            }
            return obj.toString();
        } catch (Exception e) {
            logError(e.getMessage());
            return "";
        }
    }

    public static String getMapString(HashMap hashMap, String str) {
        try {
            Object obj = hashMap.get(str);
            if (obj == null) {
                return "";
            }
            if (obj.toString() == null) {
                return "";
            }
            return obj.toString();
        } catch (Exception e) {
            logError(e.getMessage());
            return "";
        }
    }

    /**
     * A non-map item is logged and gives a new empty map. A null item casts without error, so null
     * is returned in that case.
     */
    public static HashMap getListItemMap(ListView listView, int i) {
        try {
            return (HashMap) listView.getItemAtPosition(i);
        } catch (Exception e) {
            logError(e.getMessage());
            return new HashMap();
        }
    }

    /**
     * Values below 1 return at once. An exception during the sleep, such as an interrupt, is only
     * logged to Logcat.
     */
    public static void sleepMillis(int i) {
        if (i >= 1) {
            try {
                Thread.sleep((long) i);
            } catch (Exception e) {
                Log.e("MYERR_THREAD_PAUSE1", e.toString());
            }
        }
    }

    /**
     * Either test is enough, so a locale with any language and country RU also counts as true.
     */
    public static boolean isRussianLocale() {
        boolean z = false;
        try {
            String language = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();
            if (language.equalsIgnoreCase("ru") || country.equalsIgnoreCase("RU")) {
                z = true;
            }
            return z;
        } catch (Exception e) {
            p_2.b(e, androidx.activity.result.a_2.a("LANGisRU"));
            return false;
        }
    }

    /**
     * Picks one of two video addresses by locale and opens it with ACTION_VIEW. startActivity
     * throws ActivityNotFoundException when no app handles the intent.
     */
    public static void openVideoTutorial(Activity activity) {
        String str;
        if (isRussianLocale()) {
            str = "https://youtu.be/ZVag13jk-HM";
        } else {
            str = "https://youtu.be/LUewb9BdQUo";
        }
        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
    }

    /**
     * Divides by 2^20 and truncates to two decimals: 1572864 gives "1.5 mb".
     */
    public static String formatMegabytes(int i) {
        return truncate2(((float) i) / 1048576.0f) + " mb";
    }

    /**
     * Splits a colour packed as RGBA, highest byte first, into four floats scaled by about 1/255;
     * 0xFF000080 gives about {1, 0, 0, 0.502}. A zero colour skips the work and gives all zeros.
     */
    public static float[] colorToFloats(int i) {
        float[] fArr = new float[4];
        if (!(i == 0 || i == 0)) {
            fArr[0] = ((float) (i >>> 24)) * 0.003921569f;
            // Shifting left by 8 drops the top byte, and >>> 24 then keeps the second byte with no
            // sign extension.
            fArr[1] = ((float) ((i << 8) >>> 24)) * 0.003921569f;
            fArr[2] = ((float) ((i << 16) >>> 24)) * 0.003921569f;
            fArr[3] = ((float) ((i << 24) >>> 24)) * 0.003921569f;
        }
        return fArr;
    }

    /**
     * Inverse of colorToFloats for the first three channels only. The int cast truncates, so 0.5
     * gives 127.
     */
    public static int[] toColorInts(float[] fArr) {
        return new int[]{(int) (fArr[0] / 0.003921569f), (int) (fArr[1] / 0.003921569f), (int) (fArr[2] / 0.003921569f)};
    }

    public static int[] colorToInts(int i) {
        int[] iArr = new int[4];
        if (!(i == 0 || i == 0)) {
            iArr[0] = i >>> 24;
            iArr[1] = (i << 8) >>> 24;
            iArr[2] = (i << 16) >>> 24;
            iArr[3] = (i << 24) >>> 24;
        }
        return iArr;
    }

    /**
     * Adds the offset to each channel with no clamping, so a 255 channel plus 1 gives 256. A zero
     * colour gives zeros without the offset being added.
     */
    public static int[] addToColorInts(int i, int i2) {
        int[] iArr = new int[4];
        if (!(i == 0 || i == 0)) {
            iArr[0] = (i >>> 24) + i2;
            iArr[1] = ((i << 8) >>> 24) + i2;
            iArr[2] = ((i << 16) >>> 24) + i2;
            iArr[3] = ((i << 24) >>> 24) + i2;
        }
        return iArr;
    }

    // Line list of the 12 edges of a box given as {minX, minY, minZ, maxX, maxY, maxZ}
    public static float[] buildBoxVertices(float[] fArr) {
        // Each six floats form one segment, for 72 floats in all. The first four segments run
        // along Z, the next four along Y and the last four along X.
        float f = fArr[3];
        float f2 = fArr[4];
        float f3 = fArr[5];
        float f4 = fArr[0];
        float f5 = fArr[1];
        float f6 = fArr[2];
        return new float[]{f, f2, f3, f, f2, f6, f4, f2, f3, f4, f2, f6, f, f5, f3, f, f5, f6, f4, f5, f3, f4, f5, f6, f, f2, f6, f, f5, f6, f4, f2, f6, f4, f5, f6, f, f2, f3, f, f5, f3, f4, f2, f3, f4, f5, f3, f4, f2, f3, f, f2, f3, f4, f2, f6, f, f2, f6, f4, f5, f3, f, f5, f3, f4, f5, f6, f, f5, f6};
    }

    /**
     * Reads the whole raw resource into memory, with the size taken from available(), and wraps it
     * as little-endian for reading multi-byte values. An IOException gives an empty little-endian
     * buffer.
     */
    public static ByteBuffer loadAnimationBuffer(Activity activity) {
        try {
            InputStream openRawResource = activity.getResources().openRawResource(R.raw.anima1);
            DataInputStream dataInputStream = new DataInputStream(openRawResource);
            int available = dataInputStream.available();
            byte[] bArr = new byte[available];
            dataInputStream.read(bArr, 0, available);
            dataInputStream.close();
            openRawResource.close();
            return ByteBuffer.wrap(bArr).order(ByteOrder.LITTLE_ENDIAN);
        } catch (IOException e) {
            e.printStackTrace();
            return ByteBuffer.wrap(new byte[0]).order(ByteOrder.LITTLE_ENDIAN);
        }
    }

    /**
     * Builds prefix + "_" + MMdd_HHmm + suffix in the default locale and time zone, so two calls
     * in the same minute give the same name. A null prefix becomes "".
     */
    public static String buildTimestampName(String str, String str2) {
        String str3;
        if (str == null) {
            str3 = "";
        } else {
            str3 = str;
        }
        long currentTimeMillis = System.currentTimeMillis();
        Format format = new SimpleDateFormat("MMdd_HHmm");
        return str3 + "_" + format.format(Long.valueOf(currentTimeMillis)) + str2;
    }

    /**
     * Formats the current time with the yyMMdd-HHmmSS pattern and wraps it as "wpn_" ... ".3dm".
     */
    public static String generateWpnName() {
        long currentTimeMillis = System.currentTimeMillis();
        Format format = new SimpleDateFormat("yyMMdd-HHmmSS");
        return "wpn_" + format.format(Long.valueOf(currentTimeMillis)) + ".3dm";
    }

    /**
     * Uses the same pattern as generateWpnName, with a "T" prefix and the given text, or "" for
     * null, after a dash.
     */
    public static String generateTimestampName(String str) {
        String str2;
        if (str == null) {
            str2 = "";
        } else {
            str2 = str;
        }
        long currentTimeMillis = System.currentTimeMillis();
        Format format = new SimpleDateFormat("yyMMdd-HHmmSS");
        return "T" + format.format(Long.valueOf(currentTimeMillis)) + "-" + str2;
    }

    /**
     * Turns each byte into one char, so ASCII maps directly. If the buffer runs out, the bytes
     * already read stay consumed and a fixed error string is returned. A negative length throws
     * before the loop.
     */
    public static String readCharString(ByteBuffer byteBuffer, int i) {
        if (i == 0) {
            return "";
        }
        char[] cArr = new char[i];
        for (int i2 = 0; i2 < i; i2++) {
            try {
                cArr[i2] = (char) byteBuffer.get();
            } catch (Exception e) {
                e.fillInStackTrace();
                return "Error GetStringBuf MYError";
            }
        }
        return String.copyValueOf(cArr);
    }

    /**
     * Reads exactly i bytes and decodes them with textCharset. If fewer remain, the bulk get
     * throws BufferUnderflowException. A length of zero or less consumes nothing.
     */
    public static String readString(ByteBuffer byteBuffer, int i) {
        if (i <= 0) {
            return "";
        }
        byte[] bArr = new byte[i];
        byteBuffer.get(bArr);
        return textCharset.decode(ByteBuffer.wrap(bArr)).toString();
    }
}
