/*
 * Lets the user frame a rectangle on the current material's texture and rewrite that texture by
 * crop, resize, 90-degree rotation or colour-to-alpha masking, with an undo stack of earlier
 * files. Pointer handlers change the static panOffset, canvasSize and zoom. After each change,
 * updateCropValues turns them into crop fractions that updateCaptions shows and the image
 * operations read. The static settings are shared with listeners such as AlphaSpinnerListener and
 * outlive each instance. show must run before any touch callback, because it creates scaleModel,
 * the handle sprites and rootView; hide restores the saved render tasks and may sweep stray PNGs.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import app.ads.ErrorReporter;
import app.files.FileUtils;
import app.files.TextureLoader;
import app.geometry.GeometryUtils;
import app.geometry.ModelInfo;
import app.listeners.CopyClickListener;
import app.listeners.DispatchClickListener;
import app.listeners.ImportActionClickListener;
import app.listeners.OpenClickListener;
import app.listeners.SwitchClickListener;
import app.mesh.RenderState;
import app.mesh.SceneMesh;
import app.mesh.Sprite;
import app.mesh3.ValueButton;
import app.mesh3.ViewHelper;
import app.render.ShapeRenderer;
import app.render.ZoomScale;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;
import graphics.render.Renderer;
import graphics.render.UvSelectRenderer;
import tasks.BackgroundTaskRunner;
import tasks.ClickHandler;
import tasks.SceneRenderer;
import tasks.StaticActionTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class UvSelectScreen extends BaseTouchHandler {
    /**
     * Set by createOutputFile. While true, hide deletes PNGs in the undo folder whose names no
     * material holds. Nothing here clears it, so each later hide of this instance sweeps again.
     */
    public boolean cropPending = false;
    public View cropButton;
    /**
     * Gathers the host's second-touch movement in onDestroy when the host has a target set, in
     * place of panning.
     */
    public float[] dragDelta = {0.0f, 0.0f};
    public View rootView;
    public Sprite xTransform;
    public static float touchScale = 10.0f;
    /**
     * Crop origin in zoomed units: updateCropValues divides it by the current zoom level to get
     * cropX and cropY as fractions of the texture. It is static, so it carries over to the next
     * screen.
     */
    public static float[] panOffset = {0.0f, 0.0f};
    /**
     * Value changed by the two-finger gesture in handleDrag. It also scales pan speed in
     * onDestroy, and clampTransform caps it at 1 for resize steps.
     */
    public static float zoom = 4.5f;
    /**
     * Index into scaleModel.zoomLevels. changeScale wraps it back to 0 after the last level.
     */
    public static int scaleIndex = 0;
    /**
     * When true, pan snaps to halves and canvas sizes change in whole steps with a minimum of 1.
     * show clears it when faces are selected, so an exact face bounding box is not rounded.
     */
    public static boolean snapToGrid = true;
    /**
     * When true, applyColorMask works only inside the crop rectangle; otherwise it works on the
     * whole texture.
     */
    public static boolean useAria = true;
    /**
     * Crop width [0] and height [1] in the same units as panOffset, changed by the edge handles
     * through clampTransform.
     */
    public static float[] canvasSize = {1.0f, 1.0f};
    /**
     * Spinner position that applyColorMask maps to a replacement value: 0 gives 127, 1 gives 162,
     * any other gives 255.
     */
    public static int alphaIndex = 0;
    /** Cleared with the pan by the 1:1 button. */
    public static int dragType = 0;
    public float cropX = 0.0f;
    public float cropY = 0.0f;
    public float cropWidth = 0.0f;
    public float cropHeight = 0.0f;
    /**
     * Pointer that grabbed the left strip in onEnter; its vertical movement resizes canvasSize[1].
     */
    public final TouchPoint firstTouch;
    /**
     * Pointer that grabbed the lower strip in onEnter; its horizontal movement resizes
     * canvasSize[0].
     */
    public final TouchPoint secondTouch;
    public TextView sizeCaption;
    public TextView beginCaption;
    public TextView lengthCaption;
    // Undo entries: {path, name, width, height}
    public final ArrayList<String[]> history = new ArrayList<>();
    /**
     * Reciprocal of the selection's bounding-box size, set by initFromSelection. A 0.5 by 0.25 box
     * gives {2, 4}.
     */
    public float[] inverseScale = {1.0f, 1.0f};
    /**
     * Texture width over height (parentIndex / childIndex) of the current material, recomputed by
     * updateCaptions and undoResize.
     */
    public float picScale = 1.0f;
    /**
     * Render tasks that were active before this screen opened. show replaces activeTask with a
     * UvSelectRenderer, and hide puts both back.
     */
    public final Renderer savedState;
    public final Renderer savedStateAlt;
    /**
     * IDLE_PREVIEW means nothing is queued. Any other runnable is started on a new thread by
     * onSelect, or dropped by pauseScene.
     */
    public Runnable pendingTask;
    public final ShapeRenderer mode2;
    public final ArrayList<Face> selectedFaces;
    /**
     * Created by initTransforms, so it is null until show has run. Every crop calculation divides
     * by its current zoom.
     */
    public ZoomScale scaleModel;
    /**
     * Handle sprites. normals[0] gathers raw drag, colors[0] holds it rounded, and uvs[0] holds
     * the part already applied to canvasSize.
     */
    public Sprite rotationTransform, yAxisTransform;

    public UvSelectScreen(ModelScreen context, ArrayList<Face> faces, ShapeRenderer shape) {
        super(context);
        float resultX = GeometryUtils.resultX;
        this.pendingTask = StaticActionTask.IDLE_PREVIEW;
        this.firstTouch = new TouchPoint();
        this.secondTouch = new TouchPoint();
        // The render context's tasks are captured here, before show swaps in its own renderer, so
        // that hide can restore them.
        SceneRenderer renderer = context.renderContext;
        this.savedState = renderer.activeTask;
        this.savedStateAlt = renderer.fallbackTask;
        this.mode2 = shape;
        this.selectedFaces = faces;
    }

    /**
     * Counts faces of all scene objects that use the current material. Only when at least one
     * does, it appends a copy and makes the copy current. With no users nothing changes and no
     * message is shown.
     */
    public final void addNewMaterial() {
        SceneMesh material = this.host.currentObject();
        Scene scene = Scene.instance;
        SceneMesh MAT_NULL = SceneMesh.MAT_NULL;
        int count = 0;
        Iterator<SceneObject2> it = scene.objects.iterator();
        while (it.hasNext()) {
            for (Face face : it.next().faces) {
                if (face.context == material) {
                    count++;
                }
            }
        }
        if (count > 0) {
            SceneMesh copy = material.copyWithMaterial();
            copy.vertexIndices[0] = -2;
            Scene.instance.materials.add(copy);
            Scene scene2 = Scene.instance;
            // revision is the index of the current material, the same index updateCaptions and
            // runResize read, so the new last entry becomes the one edited.
            scene2.revision = scene2.materials.size() - 1;
            SceneRenderer.pickListPending = true;
            GeometryUtils.logAndShowOnUi(this.host.activity, "Create new material. OK");
        }
    }

    public final File createOutputFile(String baseName) {
        File storageDir =
                new File(GeometryUtils.getStorageDir(host.activity, "png",
                        Scene.instance.undoFolder));
        File file =
                new File(storageDir + "/" + baseName + ".png");
        // Suffixes count up from 1 until a free name is found, so an existing file is never
        // chosen.
        for (int n = 1; file.exists(); n++) {
            file = new File(storageDir + "/" + baseName + "_" + n + ".png");
        }
        // cropPending is set before anything is written, so hide sweeps the folder even if saving
        // fails. A repeated name, such as a second "R512-256", gets a numbered suffix instead.
        this.cropPending = true;
        return file;
    }

    /**
     * Builds a new scaleModel, starts BuildTrianglesTask on its own thread only when there are
     * selected faces and the list is non-empty, then creates the three handle sprites. scaleIndex
     * is not reset here, so it must stay within the new model's zoomLevels.
     */
    public final void initTransforms(ArrayList<Face> list) {
        scaleModel = new ZoomScale();
        if (this.selectedFaces != null && list != null && list.size() != 0) {
            new Thread(new BuildTrianglesTask(this, list)).start();
        }
        yAxisTransform = new Sprite();
        this.yAxisTransform.translate(0.0f, -1.0f, 0.0f);
        this.yAxisTransform.uploadMesh();
        this.rotationTransform = new Sprite();
        this.rotationTransform.translate(-0.5f, -0.5f, 0.0f);
        this.rotationTransform.scale(5.5f);
        this.rotationTransform.colors[0] = 1.0f;
        this.rotationTransform.normals[0] = 1.0f;
        this.rotationTransform.uploadMesh();
        this.xTransform = new Sprite();
        this.xTransform.translate(-0.5f, -0.5f, 0.0f);
        this.xTransform.scale(5.5f);
        this.xTransform.colors[0] = 1.0f;
        this.xTransform.normals[0] = 1.0f;
        this.xTransform.uploadMesh();
        this.xTransform.colors[0] = 0.0f;
        this.xTransform.normals[0] = 0.0f;
        this.rotationTransform.colors[0] = 0.0f;
        this.rotationTransform.normals[0] = 0.0f;
    }

    /** Resize or rotate buttons: see TextureResizer (a factor, or ±90 degrees). */
    public final void resizeOrRotateImage(float f) {
        resizeImage(f);
    }

    /** Before a rotation: records the crop rectangle from the current pan and zoom. */
    public final void saveState() {
        updateCropValues();
    }

    /** The halve button: the same resize as the other factors. */
    public final void halveImage(float f) {
        resizeImage(f);
    }

    /**
     * The work happens in TextureResizer on a background thread, so this returns at once.
     */
    public final void resizeImage(float f) {
        new TextureResizer(f).startResize();
    }

    /**
     * Pops the newest {path, name, width, height} entry and points the current material back at
     * it. It then deletes the file the material used just before, which is the one the undone
     * operation created. With an empty history it only shows a message.
     */
    public final void undoResize() {
        setCropButtonsVisibility(View.INVISIBLE);
        if (this.history.size() == 0) {
            GeometryUtils.showResourceOnUi(this.host.activity,
                    R.string.end_of_history_undo);
            return;
        }
        int size = this.history.size() - 1;
        String[] strArr = this.history.get(size);
        String str = strArr[0];
        String str2 = strArr[1];
        float resultX = GeometryUtils.resultX;
        int i = 1;
        try {
            // A size that does not parse stays 1, which keeps the picScale division from dividing
            // by zero.
            i = Integer.parseInt(strArr[2]);
        } catch (NumberFormatException ignore) {}
        int i2 = 1;
        try {
            i2 = Integer.parseInt(strArr[3]);
        } catch (NumberFormatException ignore) {}
        this.history.remove(size);
        Scene scene = Scene.instance;
        int i3 = scene.revision;
        SceneMesh material;
        String str3;
        try {
            material = scene.materials.get(i3);
            str3 = material.id;
        } catch (Exception e) {
            GeometryUtils.showResourceOnUi(this.host.activity, R.string.error);
            RenderState.busyState = 0;
            return;
        }
        material.id = str;
        material.name = str2;
        material.parentIndex = i;
        material.childIndex = i2;
        updateCaptions();
        this.picScale = (material.parentIndex * 1.0f) / material.childIndex;
        RenderState.selectedMesh = material;
        SceneRenderer.pickPending = true;
        // str3 is the material's id from before the restore, so the file removed is the newer one,
        // not the restored one.
        File file = new File(str3);
        try {
            file.delete();
        } catch (Exception e2) {
            StringBuilder sb = new StringBuilder();
            sb.append("");
            ErrorReporter.report(e2, sb, "MY_ERROR_RENDER");
        }
    }

    /**
     * Turns drag gathered in transform.normals[0] into a change of canvasSize[axis], using uvs[0]
     * as the part already applied. The step factor is zoom capped at 1.
     */
    public final void clampTransform(Sprite transform, int axis) {
        float target = zoom;
        if (target > 1.0f) {
            target = 1.0f;
        }
        if (snapToGrid) {
            transform.colors[0] = StrictMath.round(transform.normals[0]);
            // One whole step needs a rounded drag of +10 (0.05 * 10 = 0.5 rounds to 1), but
            // shrinking needs -11, because round(-0.5) is 0. Until then uvs[0] is not moved, so
            // the drag keeps adding up.
            float round =
                    StrictMath.round(0.05f * (transform.colors[0] - transform.uvs[0]));
            if (round != 0.0f) {
                float f2 = canvasSize[axis];
                // Example: canvas 1 with a step of -1 would give 0, so the handle and the size
                // reset to 1 instead.
                if (f2 + round < 1.0f) {
                    float[] fArr2 = transform.colors;
                    float[] fArr3 = transform.normals;
                    transform.uvs[0] = 0.0f;
                    fArr3[0] = 0.0f;
                    fArr2[0] = 0.0f;
                    canvasSize[axis] = 1.0f;
                    return;
                }
                canvasSize[axis] = StrictMath.round(f2 + round);
                transform.uvs[0] = transform.colors[0];
                return;
            }
            return;
        }
        // Smooth mode: a rounded drag change of 4 with zoom 4.5 (capped to 1) adds 4 * 0.05 * 1 =
        // 0.2 to the size.
        transform.colors[0] = StrictMath.round(transform.normals[0]);
        canvasSize[axis] = canvasSize[axis]
                + ((transform.colors[0] - transform.uvs[0]) * 0.05f * target);
        transform.uvs[0] = transform.colors[0];
    }

    /**
     * When z is true, it moves to the next zoom level, wrapping to 0. panOffset is divided by the
     * old zoom and multiplied by the new one, so cropX and cropY stay the same. Example: pan 2 at
     * zoom 1 becomes 4 at zoom 2, and 4 / 2 is still 2. canvasSize is not rescaled, so the crop's
     * width and height fractions do change.
     */
    public final void changeScale(boolean z) {
        if (z) {
            float[] fArr = panOffset;
            fArr[0] = fArr[0] / this.scaleModel.getCurrentZoom();
            float[] fArr2 = panOffset;
            fArr2[1] = fArr2[1] / this.scaleModel.getCurrentZoom();
            if (scaleIndex < this.scaleModel.zoomLevels.size() - 1) {
                scaleIndex++;
            } else {
                scaleIndex = 0;
            }
            float[] fArr3 = panOffset;
            fArr3[0] = fArr3[0] * this.scaleModel.getCurrentZoom();
            float[] fArr4 = panOffset;
            fArr4[1] = fArr4[1] * this.scaleModel.getCurrentZoom();
        }
        ((Button) this.rootView.findViewById(R.id.scale_btn)).setText(
                this.scaleModel.zoomLevels.get(scaleIndex).label);
        updateCropValues();
        updateCaptions();
    }

    /**
     * Loads the material's texture, copies its pixels into a new ARGB_8888 bitmap, and rewrites
     * the selected pixels whose four components all fall inside the variance window around
     * targetColor. The new bitmap is returned unsaved.
     */
    public final Bitmap applyColorMask(int targetColor, SceneMesh materialInfo, int variance) {
        int[] targetComponents = GeometryUtils.colorToInts(targetColor);
        RenderState.progress = 0.1f;
        Bitmap loadedTexture = TextureLoader.loadTexture(this.host.activity, materialInfo);
        int textureWidth = loadedTexture.getWidth();
        int textureHeight = loadedTexture.getHeight();
        // The components are reordered before packing, taking index 3 first and then 0, 1, 2.
        int packedTargetColor = GeometryUtils.packArgb(new int[]{targetComponents[3],
                targetComponents[0], targetComponents[1], targetComponents[2]});
        RenderState.progress = 0.2f;
        int totalPixels = textureWidth * textureHeight;
        int[] pixelData = new int[totalPixels];
        loadedTexture.getPixels(pixelData, 0, textureWidth, 0, 0, textureWidth, textureHeight);
        // The pixels are already in pixelData, so the loaded bitmap can be recycled before the
        // copy is built.
        loadedTexture.recycle();
        Bitmap workingBitmap = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
        workingBitmap.setPixels(pixelData, 0, textureWidth, 0, 0, textureWidth, textureHeight);
        RenderState.progress = 0.5f;
        int[] cropOffset;
        int[] cropSize;
        if (useAria) {
            // Crop fractions become pixels. Example: width 512 with cropX 0.25 and cropWidth 0.5
            // gives offset 128 and size 256. Bitmap.getPixels throws if this rectangle reaches
            // past the bitmap.
            cropOffset = new int[]{(int) (this.cropX * textureWidth), (int) (this.cropY * textureHeight)};
            cropSize = new int[]{(int) (textureWidth * this.cropWidth), (int) (textureHeight * this.cropHeight)};
        } else {
            cropOffset = new int[]{0, 0};
            cropSize = new int[]{textureWidth, textureHeight};
        }
        int selectionArea = cropSize[0] * cropSize[1];
        int[] selectionPixels = new int[selectionArea];
        workingBitmap.getPixels(selectionPixels, 0, cropSize[0], cropOffset[0], cropOffset[1],
                cropSize[0], cropSize[1]);
        int[] colorComponents = GeometryUtils.colorToInts(packedTargetColor);
        GeometryUtils.logAndShowOnUi(
                this.host.activity,
                "Color: " + colorComponents[0] + ", " + colorComponents[1]
                        + ", " + colorComponents[2] + ", " + colorComponents[3]);
        int[] lowerBound = GeometryUtils.addToColorInts(packedTargetColor, -variance);
        int[] upperBound = GeometryUtils.addToColorInts(packedTargetColor, variance);
        int replacementAlpha = 255;
        if (alphaIndex == 0) {
            replacementAlpha = 127;
        } else if (alphaIndex == 1) {
            replacementAlpha = 162;
        }
        for (int index = 0; index < selectionArea; index++) {
            int[] pixelComponents = GeometryUtils.colorToInts(selectionPixels[index]);
            // The bounds are exclusive, so with variance 0 lower and upper are equal and no pixel
            // can match.
            boolean inRange = pixelComponents[0] > lowerBound[0] && pixelComponents[0] < upperBound[0]
                    && pixelComponents[1] > lowerBound[1] && pixelComponents[1] < upperBound[1]
                    && pixelComponents[2] > lowerBound[2] && pixelComponents[2] < upperBound[2]
                    && pixelComponents[3] > lowerBound[3] && pixelComponents[3] < upperBound[3];
            if (inRange) {
                // Only component 0 changes; the other three components of a matching pixel are
                // repacked unchanged.
                pixelComponents[0] = replacementAlpha;
                selectionPixels[index] = GeometryUtils.packArgb(pixelComponents);
                GeometryUtils.packArgb(GeometryUtils.colorToInts(selectionPixels[index]));
            }
        }
        workingBitmap.setPixels(selectionPixels, 0, cropSize[0], cropOffset[0], cropOffset[1],
                cropSize[0], cropSize[1]);
        return workingBitmap;
    }

    /**
     * Writes image as a PNG under a fresh name from createOutputFile. On IOException it shows the
     * message, resets busyState and returns null, which runResize treats as failure.
     */
    public final File saveBitmap(String baseName, Bitmap image) {
        try {
            RenderState.progress = 0.6f;
            File outputFile = createOutputFile(baseName);
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inScaled = false;
            RenderState.progress = 0.7f;
            FileOutputStream fileStream = new FileOutputStream(outputFile);
            try {
                image.compress(Bitmap.CompressFormat.PNG, 100, fileStream);
            } finally {
                // The stream is closed in finally, so a failing compress still releases the file.
                fileStream.close();
            }
            return outputFile;
        } catch (IOException error) {
            GeometryUtils.logAndShowOnUi(this.host.activity, error.getMessage());
            RenderState.busyState = 0;
            return null;
        }
    }

    /**
     * Turns pan, zoom level and canvasSize into texture fractions. Example with snapping: pan 3.3
     * at zoom level 10 gives round(6.6) = 7, then 3.5 / 10 = 0.35. A canvas of 5 gives width 0.5.
     */
    public final void updateCropValues() {
        if (snapToGrid) {
            this.cropX = (Math.round(panOffset[0] * 2.0f) * 0.5f) / this.scaleModel.getCurrentZoom();
            this.cropY = (Math.round(panOffset[1] * 2.0f) * 0.5f) / this.scaleModel.getCurrentZoom();
        } else {
            this.cropX = panOffset[0] / this.scaleModel.getCurrentZoom();
            this.cropY = panOffset[1] / this.scaleModel.getCurrentZoom();
        }
        this.cropWidth = (1.0f / this.scaleModel.getCurrentZoom()) * canvasSize[0];
        this.cropHeight = (1.0f / this.scaleModel.getCurrentZoom()) * canvasSize[1];
    }

    /**
     * Wires the screen's widgets to their listeners. With shape null it enables the create-cube
     * and create-plane buttons and stops. Otherwise it hides the create layout, hides the tools
     * layout unless shape.locked and the get-material button unless shape.paused, and binds the UV
     * button to that shape.
     */
    public final void bindControls(View ownerView, ShapeRenderer shape) {
        CheckBox stepToggle = (CheckBox) ownerView.findViewById(R.id.chk_stepon);
        stepToggle.setChecked(snapToGrid);
        stepToggle.setOnCheckedChangeListener(CheckedToggleListener.INSTANCE);
        CheckBox aiaToggle = (CheckBox) ownerView.findViewById(R.id.chk_useAria);
        aiaToggle.setChecked(useAria);
        aiaToggle.setOnCheckedChangeListener(StatusCheckListener.INSTANCE);
        ValueButton.fromView(0.0f, 256.0f, 0.1f, 1, ownerView, R.id.btn_sensity,
                ValueRule.ZERO, SettingAccessor.zeroKindA);
        Spinner alfaSpinner = (Spinner) ownerView.findViewById(R.id.spn_alfa);
        // The listener is removed while the saved index is selected, so the programmatic selection
        // is not reported, and a new listener is attached after.
        alfaSpinner.setOnItemSelectedListener(null);
        ViewHelper.selectSpinnerItemInView(ownerView, R.id.spn_alfa, alphaIndex,
                R.drawable.spinner_bg_light, true);
        ((ArrayAdapter) alfaSpinner.getAdapter()).setDropDownViewResource(
                R.layout.spinner_drop100);
        alfaSpinner.setDropDownWidth(RenderState.spinnerDropWidth);
        alfaSpinner.setOnItemSelectedListener(new AlphaSpinnerListener(ownerView));
        ((Button) ownerView.findViewById(R.id.btn_setAlfa)).setOnClickListener(
                new ButtonClickListener3(this, 3));
        this.cropButton = ownerView.findViewById(R.id.btn_cropandsave);
        this.cropButton.setOnClickListener(new ButtonClickDispatcher(this, 3));
        ((Button) ownerView.findViewById(R.id.btn_rotateleft)).setOnClickListener(
                new ImportActionClickListener(this, 2));
        ((Button) ownerView.findViewById(R.id.btn_rotateright)).setOnClickListener(
                new SwitchClickListener(this, 2));
        ((Button) ownerView.findViewById(R.id.btn_resize2)).setOnClickListener(
                new MainClickListener(this, 4));
        ((Button) ownerView.findViewById(R.id.btn_resize15)).setOnClickListener(
                new DispatchClickListener(this, 5));
        ((Button) ownerView.findViewById(R.id.btn_resize4)).setOnClickListener(
                new MultiActionClickListener(this, 5));
        ((Button) ownerView.findViewById(R.id.btn_resizeUndo)).setOnClickListener(
                new LightLink(this, 4));
        ((Button) ownerView.findViewById(R.id.btn_undo)).setOnClickListener(
                new ButtonClickHandler(this, 5));
        ((Button) ownerView.findViewById(R.id.btn_tools)).setOnClickListener(
                new ActionClickListener4(this, 3));
        Button scaleButton = (Button) ownerView.findViewById(R.id.scale_btn);
        // Reads scaleModel, so initTransforms must have run first.
        scaleButton.setText(this.scaleModel.zoomLevels.get(scaleIndex).label);
        scaleButton.setOnClickListener(new ClickHandler(this, 2));
        ((Button) ownerView.findViewById(R.id.set1_1_btn)).setOnClickListener(
                new ActionClickListener12(this, 3));
        ((Button) ownerView.findViewById(R.id.setmat_btn)).setOnClickListener(
                new ActionClickListener8(this, 1));
        ((Button) ownerView.findViewById(R.id.getMaterial_btn)).setOnClickListener(
                new ActionClickListener7(this, 2));
        Button uvButton = (Button) ownerView.findViewById(R.id.setuv_btn);
        if (shape == null) {
            uvButton.setOnClickListener(new MultiClickListener2(this, 4));
            ((Button) ownerView.findViewById(R.id.createcube_btn)).setOnClickListener(
                    new OpenClickListener(this, 4));
            ((Button) ownerView.findViewById(R.id.createplane_btn)).setOnClickListener(
                    new CopyClickListener(this, 2));
            return;
        }
        ownerView.findViewById(R.id.layout_create).setVisibility(View.INVISIBLE);
        if (!shape.locked) {
            ownerView.findViewById(R.id.layout_tools).setVisibility(View.INVISIBLE);
        }
        if (!shape.paused) {
            ownerView.findViewById(R.id.getMaterial_btn).setVisibility(View.INVISIBLE);
        }
        uvButton.setOnClickListener(new ModelEditClickListener(this, shape, 1));
    }

    /**
     * Starts the frame on the bounding box of the selected faces, scaled by 10. Example: position
     * (0.25, 0.5) and size (0.5, 0.25) give pan (2.5, 5) and canvas (5, 2.5). It also resets
     * scaleIndex to the first zoom level and zeroes both handle sprites.
     */
    public final void initFromSelection(ArrayList<Face> faces) {
        ModelInfo bounds = Face.getBounds2D(faces);
        panOffset[0] = bounds.positions[0] * 10.0f;
        panOffset[1] = bounds.positions[1] * 10.0f;
        inverseScale[0] = 1.0f / bounds.matrix[0];
        inverseScale[1] = 1.0f / bounds.matrix[1];
        scaleIndex = 0;
        canvasSize[0] = bounds.matrix[0] * 10.0f;
        canvasSize[1] = bounds.matrix[1] * 10.0f;
        this.xTransform.colors[0] = 0.0f;
        this.xTransform.normals[0] = 0.0f;
        this.rotationTransform.colors[0] = 0.0f;
        this.rotationTransform.normals[0] = 0.0f;
        zoom = GeometryUtils.min4(bounds.matrix[0] * 10.0f,
                bounds.matrix[1] * 10.0f, 1.0f, 1.0f);
    }

    /**
     * Shows or hides the alpha-setting layout; pauseScene hides it when it cancels a pending task.
     */
    public final void setAlphaLayoutVisible(int visibility) {
        this.rootView.findViewById(R.id.layout_setAlfa).setVisibility(visibility);
        float resultX = GeometryUtils.resultX;
        // The create and UV layouts are shown whenever
        // the alpha layout is not set to visible.
        this.rootView.findViewById(R.id.layout_create).setVisibility(visibility == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        this.rootView.findViewById(R.id.layout_setUV).setVisibility(visibility != View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * All eight texture-editing buttons share one visibility. undoResize and startResize hide
     * them, and onEnter hides them when they are showing.
     */
    public final void setCropButtonsVisibility(int visibility) {
        this.rootView.findViewById(R.id.btn_cropandsave).setVisibility(visibility);
        this.rootView.findViewById(R.id.btn_resize2).setVisibility(visibility);
        this.rootView.findViewById(R.id.btn_resize4).setVisibility(visibility);
        this.rootView.findViewById(R.id.btn_resize15).setVisibility(visibility);
        this.rootView.findViewById(R.id.btn_resizeUndo).setVisibility(visibility);
        this.rootView.findViewById(R.id.btn_rotateleft).setVisibility(visibility);
        this.rootView.findViewById(R.id.btn_rotateright).setVisibility(visibility);
        this.rootView.findViewById(R.id.btn_setAlfa).setVisibility(visibility);
    }

    /**
     * Reads the current material, falling back to MAT_NULL if revision is out of range. It
     * refreshes picScale and writes the three captions, for example "W=5 H=3 PicSize 512*256". A
     * childIndex of 0 gives an infinite or NaN picScale, not an exception.
     */
    public final void updateCaptions() {
        SceneMesh MAT_NULL;
        Scene scene = Scene.instance;
        int i = scene.revision;
        try {
            MAT_NULL = scene.materials.get(i);
        } catch (Exception e) {
            MAT_NULL = SceneMesh.MAT_NULL;
        }
        this.picScale =
                (MAT_NULL.parentIndex * 1.0f) / MAT_NULL.childIndex;
        // Caption views are looked up once and cached; hide nulls them because rootView is removed
        // with them.
        if (this.sizeCaption == null) {
            this.sizeCaption = (TextView) this.rootView.findViewById(R.id.captionHW);
        }
        TextView textView = this.sizeCaption;
        StringBuilder sb = new StringBuilder();
        sb.append("W=");
        sb.append(StrictMath.round(canvasSize[0]));
        sb.append(" H=");
        sb.append(StrictMath.round(canvasSize[1]));
        sb.append(" PicSize ");
        sb.append(MAT_NULL.parentIndex);
        sb.append("*");
        sb.append(MAT_NULL.childIndex);
        textView.setText(sb.toString());
        if (this.beginCaption == null) {
            this.beginCaption = (TextView) this.rootView.findViewById(R.id.tvbeg);
        }
        TextView textView2 = this.beginCaption;
        StringBuilder sb2 = new StringBuilder();
        sb2.append("X=");
        sb2.append(this.cropX);
        sb2.append(" Y=");
        sb2.append(this.cropY);
        textView2.setText(sb2.toString());
        if (this.lengthCaption == null) {
            this.lengthCaption = (TextView) this.rootView.findViewById(R.id.tvlen);
        }
        TextView textView3 = this.lengthCaption;
        StringBuilder sb3 = new StringBuilder();
        sb3.append("XLen=");
        sb3.append(this.cropWidth);
        sb3.append(" YLen=");
        sb3.append(this.cropHeight);
        textView3.setText(sb3.toString());
    }

    @Override
    public final synchronized void pauseScene() {
        Runnable runnable = this.pendingTask;
        float resultX = GeometryUtils.resultX;
        if (runnable != StaticActionTask.IDLE_PREVIEW) {
            this.pendingTask = StaticActionTask.IDLE_PREVIEW;
            setAlphaLayoutVisible(View.INVISIBLE);
            return;
        }
        ShapeRenderer shape = this.mode2;
        // With no shape, or a visible one, the base class handles the pause. Otherwise the host
        // pops its state and the shape restarts.
        if (shape == null || shape.visible) {
            super.pauseScene();
        } else {
            this.host.popStateOrDefault(false, true);
            this.mode2.onStart();
        }
    }

    @Override
    public final void onEnter() {
        if (this.cropButton.getVisibility() == View.VISIBLE) {
            setCropButtonsVisibility(View.INVISIBLE);
        }
        float f = RenderState.screenWidth / 9.0f;
        float f2 = RenderState.screenHeight / 12.0f;
        if (this.host.mode == 0 && this.host.subMode == 8) {
            this.host.targetTouch.id = this.host.savedTarget;
            View overlay = this.host.activity.overlayLayout;
            if (overlay != null) {
                TextView ratioButton = (TextView) overlay.findViewById(R.id.set1_1_btn);
                if (ratioButton != null) {
                    ratioButton.setText(R.string.text10);
                }
            }
            return;
        }
        // X is divided by screenHeight / 12 and Y by screenWidth / 9. Example at 1080 by 1920: f2
        // = 160, so x = 200 gives 1.25, below 1.5, and lands in the left strip.
        if (this.host.lastMotionEvent.getX(this.host.pointerIndex) / f2 < 1.5f) {
            TouchPoint touchPoint = this.firstTouch;
            touchPoint.id = this.host.savedTarget;
            touchPoint.lastX = (int) this.host.lastMotionEvent.getX(this.host.pointerIndex);
            this.firstTouch.lastY = (int) this.host.lastMotionEvent.getY(this.host.pointerIndex);
            return;
        }
        // Example at 1080 by 1920: f = 120, so y = 1800 gives 9 - 15 = -6, below 1.5. With x = 500
        // (3.125, below 6) the pointer becomes the width handle.
        if (9 - (this.host.lastMotionEvent.getY(this.host.pointerIndex) / f) < 1.5f
                && this.host.lastMotionEvent.getX(this.host.pointerIndex) / f2 < 6.0f) {
            TouchPoint touchPoint = this.secondTouch;
            touchPoint.id = this.host.savedTarget;
            touchPoint.lastX = (int) this.host.lastMotionEvent.getX(this.host.pointerIndex);
            this.secondTouch.lastY = (int) this.host.lastMotionEvent.getY(this.host.pointerIndex);
            return;
        }
        TouchPoint panTouch = this.host.secondTouch;
        int panPointerId = panTouch.id;
        if (panPointerId > -1) {
            TouchPoint pinchTouch = this.host.thirdTouch;
            pinchTouch.id = this.host.savedTarget;
            pinchTouch.lastX = (int) this.host.lastMotionEvent.getX(this.host.pointerIndex);
            pinchTouch.lastY = (int) this.host.lastMotionEvent.getY(this.host.pointerIndex);
            return;
        }
        if (panPointerId < 0) {
            panTouch.id = this.host.savedTarget;
            panTouch.lastX = (int) this.host.lastMotionEvent.getX(this.host.pointerIndex);
            panTouch.lastY = (int) this.host.lastMotionEvent.getY(this.host.pointerIndex);
        }
        updateCropValues();
        updateCaptions();
    }

    @Override
    public final void onSelect() {
        synchronized (this) {
            Runnable runnable = this.pendingTask;
            float resultX = GeometryUtils.resultX;
            if (runnable != StaticActionTask.IDLE_PREVIEW) {
                // The task runs on its own thread, where Android views must not be
                // touched directly.
                this.rootView.setVisibility(View.GONE);
                new Thread(this.pendingTask).start();
            }
        }
    }

    @Override
    public final void onTouchEvent(MotionEvent event) {
        for (int index = 0; index < event.getPointerCount(); index++) {
            int pointerId = event.getPointerId(index);
            if (this.firstTouch.id == pointerId) {
                this.firstTouch.x = (int) event.getX(index);
                this.firstTouch.y = (int) event.getY(index);
                float[] fArr = this.rotationTransform.normals;
                fArr[0] =
                        fArr[0] + ((this.firstTouch.y - this.firstTouch.lastY) * 0.2f
                                * (!snapToGrid ? 0.5f : 1.0f));
                clampTransform(this.rotationTransform, 1);
                this.firstTouch.lastX = this.firstTouch.x;
                this.firstTouch.lastY = this.firstTouch.y;
            } else if (this.secondTouch.id == pointerId) {
                this.secondTouch.x = (int) event.getX(index);
                this.secondTouch.y = (int) event.getY(index);
                float[] fArr2 = this.xTransform.normals;
                fArr2[0] =
                        fArr2[0] + ((this.secondTouch.x - this.secondTouch.lastX) * 0.2f
                                * (!snapToGrid ? 0.5f : 1.0f));
                clampTransform(this.xTransform, 0);
                this.secondTouch.lastX = this.secondTouch.x;
                this.secondTouch.lastY = this.secondTouch.y;
            }
            // This runs once per pointer, including pointers that matched no handle.
            updateCropValues();
            updateCaptions();
        }
    }

    @Override
    public final void hide() {
        super.hide();
        this.host.uiBinding.toolPanel.setVisibility(View.VISIBLE);
        this.host.uiBinding.navPanel.setVisibility(View.VISIBLE);
        this.host.uiBinding.backButton.setText("<<<");
        View view = this.rootView;
        if (view != null) {
            this.host.activity.overlayLayout.removeView(view);
        }
        this.host.activity.hideSystemUi(this.host.uiBinding);
        this.host.renderContext.activeTask = this.savedState;
        this.host.renderContext.fallbackTask = this.savedStateAlt;
        this.lengthCaption = null;
        this.beginCaption = null;
        this.sizeCaption = null;
        if (this.cropPending) {
            // Remove generated PNGs no longer referenced by any material
            aMain aMainVar = this.host.activity;
            Scene scene = Scene.instance;
            for (File file : GeometryUtils.listFilesIn(aMainVar, "/copyres/" + Scene.instance.undoFolder)) {
                if (!FileUtils.getFileExtension(file.getName()).equalsIgnoreCase("PNG")) {
                    continue;
                }
                String name = file.getName();
                boolean found = false;
                Iterator<SceneMesh> it = scene.materials.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (name.equalsIgnoreCase(it.next().name)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    file.delete();
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        if (this.host.isTargetSet()) {
            float[] paramArr = this.dragDelta;
            paramArr[0] =
                    paramArr[0] + ((this.host.secondTouch.lastX - this.host.secondTouch.x)
                            * 0.0015f * zoom);
            float[] paramArr2 = this.dragDelta;
            paramArr2[1] =
                    paramArr2[1] + ((this.host.secondTouch.lastY - this.host.secondTouch.y)
                            * 0.0015f * zoom);
            this.host.secondTouch.lastX = this.host.secondTouch.x;
            this.host.secondTouch.lastY = this.host.secondTouch.y;
        } else {
            float[] fArr = panOffset;
            // The sign is last minus current, so moving the finger right lowers the pan. Example:
            // zoom 4.5 and 100 px give 100 * 0.0015 * 4.75 = 0.7125.
            fArr[0] = fArr[0] + ((this.host.secondTouch.lastX - this.host.secondTouch.x)
                    * 0.0015f * (zoom + 0.25f));
            float[] fArr2 = panOffset;
            fArr2[1] = fArr2[1] + ((this.host.secondTouch.lastY - this.host.secondTouch.y)
                    * 0.0015f * (zoom + 0.25f));
            this.host.secondTouch.lastX = this.host.secondTouch.x;
            this.host.secondTouch.lastY = this.host.secondTouch.y;
        }
        updateCropValues();
        updateCaptions();
    }

    @Override
    public final void handleDrag() {
        TouchPoint touchPoint = this.host.secondTouch;
        int i = touchPoint.x;
        TouchPoint touchPoint2 = this.host.thirdTouch;
        int i2 = touchPoint2.x;
        float f = i < i2 ?
                ((touchPoint2.lastX - i2) - (touchPoint.lastX - i)) * (zoom + 0.25f) * 0.003f
                : ((touchPoint.lastX - i) - (touchPoint2.lastX - i2)) * (zoom + 0.25f) * 0.003f;
        zoom += f;
        float f2 = zoom;
        // A step that takes zoom below 0.01 or above 95 is undone, not clamped, so zoom keeps its
        // last value inside the range.
        if (f2 < 0.01f && f < 0.0f) {
            zoom = f2 - f;
        }
        float f3 = zoom;
        if (f3 > 95.0f && f > 0.0f) {
            zoom = f3 - f;
        }
        this.host.thirdTouch.lastY = this.host.thirdTouch.y;
        TouchPoint touchPoint3 = this.host.thirdTouch;
        touchPoint3.lastX = touchPoint3.x;
        this.host.secondTouch.lastX = this.host.secondTouch.x;
        TouchPoint touchPoint4 = this.host.secondTouch;
        touchPoint4.lastY = touchPoint4.y;
    }

    @Override
    public final void endDrag() {
        super.endDrag();
        Sprite sprite = this.rotationTransform;
        float[] fArr = sprite.colors;
        float[] fArr2 = sprite.normals;
        float f = sprite.uvs[0];
        fArr2[0] = f;
        fArr[0] = f;
        Sprite sprite2 = this.xTransform;
        float[] fArr3 = sprite2.colors;
        float[] fArr4 = sprite2.normals;
        float f2 = sprite2.uvs[0];
        fArr4[0] = f2;
        fArr3[0] = f2;
        if (snapToGrid) {
            float[] fArr5 = panOffset;
            fArr5[0] = ((float) Math.round(fArr5[0] * 2.0f)) * 0.5f;
            float[] fArr6 = panOffset;
            fArr6[1] = ((float) Math.round(fArr6[1] * 2.0f)) * 0.5f;
        }
        TouchPoint touchPoint = this.host.targetTouch;
        if (touchPoint.id == this.host.savedTarget) {
            touchPoint.id = -1;
            View overlay = this.host.activity.overlayLayout;
            if (overlay != null) {
                TextView ratioButton = (TextView) overlay.findViewById(R.id.set1_1_btn);
                if (ratioButton != null) {
                    ratioButton.setText(R.string.text1);
                }
            }
        }
        if (this.host.secondTouch.id == this.host.savedTarget) {
            this.host.secondTouch.id = -1;
        }
        if (this.host.thirdTouch.id == this.host.savedTarget) {
            this.host.thirdTouch.id = -1;
        }
        if (this.firstTouch.id == this.host.savedTarget) {
            this.firstTouch.id = -1;
        }
        if (this.secondTouch.id == this.host.savedTarget) {
            this.secondTouch.id = -1;
        }
        updateCropValues();
        updateCaptions();
    }

    @Override
    public final synchronized void show(BaseTouchHandler previous) {
        this.layerIds = new int[]{270};
        super.show(previous);
        this.host.activity.setViewVisible(33, false);
        this.host.uiBinding.backButton.setText("<<<");
        this.host.uiBinding.toolPanel.setVisibility(View.INVISIBLE);
        this.host.uiBinding.navPanel.setVisibility(View.INVISIBLE);
        RenderState.uiScale = 1.0f;
        aMain aMainVar = this.host.activity;
        initTransforms(this.selectedFaces);
        this.rootView = ViewHelper.inflateInto(this.host.activity, R.layout.activity_uv_select);
        this.rootView.findViewById(R.id.btn_videohelp).setOnClickListener(
                new ButtonClickListener2(this, 5));
        if (this.selectedFaces != null) {
            initFromSelection(this.selectedFaces);
            snapToGrid = false;
        }
        bindControls(this.rootView, this.mode2);
        updateCropValues();
        updateCaptions();
        aMain aMainVar2 = this.host.activity;
        Scene scene = Scene.instance;
        int i = scene.revision;
        SceneMesh mat;
        try {
            mat = scene.materials.get(i);
        } catch (Exception e) {
            mat = SceneMesh.MAT_NULL;
        }
        // Warn when the RGBA byte size of the texture gets too large
        if (mat.parentIndex * mat.childIndex * 4 >= 247873536) {
            GeometryUtils.showLongResourceOnUi(aMainVar2, R.string.the_texture_size_is_too_large_recomend);
        }
        UvSelectRenderer uvRenderer = new UvSelectRenderer(this.host.renderContext, this);
        this.host.renderContext.activeTask = uvRenderer;
    }

    /** A colour-to-alpha capture keeps the material's previous file for undo, as a resize does. */
    public final void backupMeshState(String id, String name, int childIndex, int parentIndex) {
        addHistory(id, name, childIndex, parentIndex);
    }

    /**
     * Stores i2 before i. Callers pass (childIndex, parentIndex), so an entry holds {id, name,
     * parentIndex, childIndex}, the order undoResize reads back. Example: a 512 by 256 material
     * gives {id, name, "512", "256"}.
     */
    public final void addHistory(String str, String str2, int i, int i2) {
        this.history.add(new String[]{str, str2, "" + i2, "" + i});
    }

    /**
     * Edits the current material's texture off the UI thread. angle selects the operation: above 1
     * and below 10 divides both sizes, between 0 and 1 multiplies them, -1 crops to the frame, and
     * -90 or 90 rotates.
     */
    public final class TextureResizer {
        public float angle;

        public final UvSelectScreen outer = UvSelectScreen.this, screen = UvSelectScreen.this;

        public TextureResizer(float f) {
            this.angle = f;
        }

        /**
         * Returns 0 on every path; outcomes are reported only through messages and the material's
         * fields. Any exception is caught and shown.
         */
        public final Integer runResize() {
            try {
                RenderState.progress = 0.1f;
                Scene scene = Scene.instance;
                int i = scene.revision;
                SceneMesh mat_null;
                try {
                    mat_null = scene.materials.get(i);
                } catch (Exception e) {
                    GeometryUtils.showResourceOnUi(UvSelectScreen.this.host.activity,
                            R.string.error);
                    RenderState.busyState = 0;
                    return Integer.valueOf(0);
                }
                String str;
                Bitmap bitmap;
                int width;
                int i2;
                float f = this.angle;
                if (f < 10.0f && f > 1.0f) {
                    Bitmap loadTexture = TextureLoader.loadTexture(UvSelectScreen.this.host.activity, mat_null);
                    RenderState.progress = 0.4f;
                    // Example: angle 2 on a 1024 by 512 texture gives 512 by 256, saved under the
                    // base name "R512-256".
                    width = (int) ((((float) loadTexture.getWidth()) * 1.0f) / this.angle);
                    i2 = (int) ((((float) loadTexture.getHeight()) * 1.0f) / this.angle);
                    bitmap = Bitmap.createScaledBitmap(loadTexture, width, i2, true);
                    str = "R";
                } else if (f < 1.0f && f > 0.0f) {
                    Bitmap loadTexture2 = TextureLoader.loadTexture(UvSelectScreen.this.host.activity, mat_null);
                    RenderState.progress = 0.4f;
                    width = (int) (this.angle * ((float) loadTexture2.getWidth()));
                    i2 = (int) (this.angle * ((float) loadTexture2.getHeight()));
                    bitmap = Bitmap.createScaledBitmap(loadTexture2, width, i2, true);
                    RenderState.progress = 0.5f;
                    str = "R";
                } else if (f == -1.0f) {
                    Bitmap loadTexture3 = TextureLoader.loadTexture(UvSelectScreen.this.host.activity, mat_null);
                    int width2 = loadTexture3.getWidth();
                    int height = loadTexture3.getHeight();
                    // The crop rectangle comes from the fractions set by updateCropValues.
                    // Example: cropX 0.25 and cropWidth 0.5 on a width of 512 start at pixel 128
                    // and span 256.
                    bitmap = Bitmap.createBitmap(loadTexture3, (int) (((float) width2) * UvSelectScreen.this.cropX), (int) (((float) height) * UvSelectScreen.this.cropY), (int) (((float) width2) * UvSelectScreen.this.cropWidth), (int) (((float) height) * UvSelectScreen.this.cropHeight));
                    width = (int) (((float) width2) * UvSelectScreen.this.cropWidth);
                    i2 = (int) (((float) height) * UvSelectScreen.this.cropHeight);
                    str = "Crop";
                } else {
                    if (f != -90.0f && f != 90.0f) {
                        GeometryUtils.showResourceOnUi(UvSelectScreen.this.host.activity, R.string.unknowOperation);
                        return 0;
                    }
                    Bitmap loadTexture4 = TextureLoader.loadTexture(UvSelectScreen.this.host.activity, mat_null);
                    RenderState.progress = 0.4f;
                    // Width and height are read before the rotation, so the file name and the
                    // sizes stored below use them.
                    width = loadTexture4.getWidth();
                    i2 = loadTexture4.getHeight();
                    Matrix matrix = new Matrix();
                    matrix.postRotate(this.angle);
                    Bitmap createBitmap = Bitmap.createBitmap(loadTexture4, 0, 0, width, i2, matrix, true);
                    RenderState.progress = 0.5f;
                    str = "Rot90";
                    bitmap = createBitmap;
                }
                StringBuilder sb = new StringBuilder();
                sb.append(str);
                sb.append(width);
                sb.append("-");
                sb.append(i2);
                File saveBitmap = UvSelectScreen.this.saveBitmap(sb.toString(), bitmap);
                // A failed save stops here, before the history or the material changes.
                if (saveBitmap == null) {
                    return 0;
                }
                // The old file, name and size are pushed before the material is overwritten, so
                // undoResize can put them back.
                UvSelectScreen.this.addHistory(mat_null.id, mat_null.name, mat_null.childIndex,
                        mat_null.parentIndex);
                String name = saveBitmap.getName();
                mat_null.id = saveBitmap.getAbsolutePath();
                mat_null.name = name;
                mat_null.parentIndex = width;
                mat_null.childIndex = i2;
                RenderState.progress = 0.8f;
                RenderState.selectedMesh = mat_null;
                SceneRenderer.pickPending = true;
                UvSelectScreen.this.host.activity.scanMediaFile(saveBitmap.getAbsolutePath());
                RenderState.progress = 0.9f;
                aMain aMainVar = UvSelectScreen.this.host.activity;
                StringBuilder sb2 = new StringBuilder();
                sb2.append("ok.\n new size=");
                sb2.append(width);
                sb2.append("*");
                sb2.append(i2);
                Objects.requireNonNull(aMainVar);
                GeometryUtils.logError(sb2.toString());
                return 0;
            } catch (Exception e) {
                GeometryUtils.logAndShowOnUi(UvSelectScreen.this.host.activity, e.toString());
                return 0;
            }
        }

        /**
         * Hides the edit buttons and the screen and sets busyState to 2. It then hands this
         * resizer to BackgroundTaskRunner on a new thread and returns without waiting.
         */
        public final void startResize() {
            UvSelectScreen.this.setCropButtonsVisibility(View.INVISIBLE);
            UvSelectScreen.this.rootView.setVisibility(View.INVISIBLE);
            UvSelectScreen.this.host.uiBinding.setRENDER_ECONOME_MODE(false);
            RenderState.busyState = 2;
            new Thread(new BackgroundTaskRunner(this, 4)).start();
        }
    }
}
