/*
 * Statistics screen for the current Scene. show hides the top and bottom bars, inflates a layout
 * and builds summary rows, each with a name, a count and a size in megabytes. The rows cover
 * objects and faces, mechanisms, user sounds, textures, object audio and audio files. It then
 * fills a second list with per-object or per-mechanism lines, depending on mode5. Both list
 * builders fill itemIds in the same order as their strings. hide restores the bars, removes the
 * inflated view and resets the camera zoom.
 */
package app.ui;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.solrifen.a3dmappro.R;

import app.ads.ErrorReporter;
import app.ads.SqlAppender;
import app.geometry.GeometryUtils;
import app.mechanism.Mechanism;
import app.mesh.RenderState;
import app.mesh3.ViewHelper;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneFileCodec;
import app.scene.SceneObject2;
import app.scene.SoundPlayer;
import tasks.SceneRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public final class StatisticsState extends BaseEditor {
    /**
     * A value of 1 makes show list mechanisms; any other value lists objects.
     */
    public int mode5 = 0;
    public View statView = null;
    /**
     * Zero means nothing to select: pauseScene calls selectTarget only for a non-zero value.
     */
    public int selectedIndex = 0;
    public ListView listView;
    /**
     * Parallel to the strings last returned by objectStats or mechanicsList. Entry i holds the
     * pick id or the mechanism hash code of row i.
     */
    public int[] itemIds;

    public StatisticsState(ModelScreen screen) {
        super(screen);
    }

    /**
     * Builds one line per scene object in the form "Obj<pickId> f=<faces> v=<vertices>". The
     * vertex count is the sum of dot counts over the object's faces: two faces with 3 and 4 dots
     * give "v=7".
     */
    public final String[] objectStats() {
        ArrayList<SceneObject2> objects = Scene.instance.objects;
        ArrayList stats = new ArrayList<>();
        Iterator<SceneObject2> iterator = objects.iterator();

        while (iterator.hasNext()) {
            SceneObject2 object = iterator.next();
            ObjectStat stat = new ObjectStat();
            int vertexCount = 0;
            for (Face face : object.faces) {
                vertexCount += face.dots.size();
            }

            stat.objectType = object.pickId;
            stat.partCount = object.faces.size();
            stat.vertexCount = vertexCount;
            stats.add(stat);
        }

        String[] result = new String[stats.size()];
        // With no objects the empty array is returned and itemIds keeps its previous value.
        if (stats.size() < 1) {
            return result;
        }
        // If the sort fails, the error is reported and the unsorted order is used. Lines and ids
        // are built together afterwards, so they still match.
        try {
            Collections.sort(stats, EntryOrderComparator.INSTANCE);
        } catch (Exception e) {
            ErrorReporter.report(e, new StringBuilder().append("Stat calc error2 "), "MY_ERROR");
        }

        this.itemIds = new int[stats.size()];

        for (int i = 0; i < stats.size(); ++i) {
            ObjectStat stat = (ObjectStat) stats.get(i);
            result[i] = new StringBuilder().append("Obj").append(stat.objectType).append(" f=")
                    .append(stat.partCount).append(" v=").append(stat.vertexCount).toString();
            this.itemIds[i] = stat.objectType;
        }

        return result;
    }

    /**
     * Rough size estimate. Each object, face and vertex is weighted by 16, 15 and 11 units of
     * gridSizeY, plus two units of overhead for each of the three categories. With a unit of 4, 1
     * object, 2 faces and 7 vertices give 64+8 + 120+8 + 308+8 = 516.
     */
    public final int estimateMemory(Scene scene) {
        Iterator<SceneObject2> iterator = scene.objects.iterator();
        int faceCount = 0;
        int vertexCount = 0;

        while (iterator.hasNext()) {
            for (Face face : iterator.next().faces) {
                ++faceCount;
                vertexCount += face.dots.size();
            }
        }

        int objectCount = scene.objects.size();
        int unit = GeometryUtils.gridSizeY;
        int overhead = unit * 2;
        return objectCount * 16 * unit + overhead + (faceCount * 15 * unit + overhead) + (vertexCount * 11 * unit + overhead);
    }

    public final void showItems(String[] items) {
        ArrayAdapter adapter = new ArrayAdapter<>(this.host.activity, R.layout.selectunitweapon, items);
        this.listView.setAdapter(adapter);
        // Choice mode 1 is ListView's single-choice mode.
        this.listView.setChoiceMode(1);
        this.listView.setOnItemClickListener(new ListItemClickListener2(this));
    }

    @Override
    public final synchronized void pauseScene() {
        super.pauseScene();
        if (this.selectedIndex != 0) {
            this.host.selectTarget(this.selectedIndex, true);
        }
    }

    @Override
    public final void hide() {
        super.hide();
        // This restores the bars that show hid.
        this.host.uiBinding.topBar.setVisibility(View.VISIBLE);
        this.host.activity.setViewVisible(33, true);
        this.host.uiBinding.bottomBar.setVisibility(View.VISIBLE);
        this.host.uiBinding.titleLabel.setText("<<");
        View view = this.statView;
        if (view != null) {
            this.host.activity.overlayLayout.removeView(view);
        }

        // The camera zoom is reset to 1 both here and at the end of show.
        RenderState.cameraZoom = 1.0F;
    }

    @Override
    public final void show(BaseTouchHandler previous) {
        this.layerIds = new int[]{270};
        super.show(previous);
        this.host.uiBinding.topBar.setVisibility(View.INVISIBLE);
        this.statView = ViewHelper.inflateInto(this.host.activity, R.layout.activity_statistic);
        this.listView = (ListView)this.statView.findViewById(R.id.lvMain);
        Scene scene = Scene.instance;
        ArrayList rows = new ArrayList<>();

        // An exception while building rows ends the building. Rows already added are still shown
        // and the later ones are left out.
        try {
            HashMap objectRow = new HashMap<>();
            objectRow.put("pos_name", this.host.activity.getResources().getString(R.string.objface_count));
            int faceCount = 0;
            Iterator<SceneObject2> iterator = scene.objects.iterator();

            while (iterator.hasNext()) {
                faceCount += iterator.next().faces.size();
            }

            // The count column reads objects/faces, for example "3/42" for 3 objects with 42 faces
            // in total.
            objectRow.put("pos_count", scene.objects.size() + "/" + faceCount);
            objectRow.put("pos_comment", GeometryUtils.formatMegabytes(this.estimateMemory(scene)));
            rows.add(objectRow);

            HashMap mechanismRow = new HashMap<>();
            mechanismRow.put("pos_name", this.host.activity.getResources().getString(R.string.mechanisms));
            mechanismRow.put("pos_count", scene.meshes.size());
            // The size column for mechanisms, sounds, audio and audio files is the length of the
            // packed data, formatted as megabytes.
            mechanismRow.put("pos_comment", GeometryUtils.formatMegabytes(SceneFileCodec.packMechanisms(scene, this.host.activity).length));
            rows.add(mechanismRow);

            HashMap soundRow = new HashMap<>();
            soundRow.put("pos_name", this.host.activity.getResources().getString(R.string.user_sound));
            soundRow.put("pos_count", scene.shapes.size());
            soundRow.put("pos_comment", GeometryUtils.formatMegabytes(SceneFileCodec.packSoundMechanics(scene).length));
            rows.add(soundRow);

            HashMap textureRow = new HashMap<>();
            textureRow.put("pos_name", this.host.activity.getResources().getString(R.string.user_texture));
            textureRow.put("pos_count", scene.materials.size());
            textureRow.put("pos_comment", GeometryUtils.formatMegabytes(SceneFileCodec.measureTextures(scene)));
            rows.add(textureRow);

            HashMap audioRow = new HashMap<>();
            audioRow.put("pos_name", this.host.activity.getResources().getString(R.string.obj_audio));
            ArrayList audioObjects = new ArrayList<>();
            for (SceneObject2 object : scene.objects) {
                SoundPlayer sound = object.sound;
                // Only sounds other than null and DEFAULT are counted. Each counted sound's
                // channel is set to its object's groupOrder while this row is built.
                if (sound != null && sound != SoundPlayer.DEFAULT) {
                    sound.channel = object.groupOrder;
                    audioObjects.add(sound);
                }
            }

            audioRow.put("pos_count", audioObjects.size());
            audioRow.put("pos_comment", GeometryUtils.formatMegabytes(SceneFileCodec.packSoundSignatures(scene).length));
            rows.add(audioRow);

            HashMap audioFileRow = new HashMap<>();
            audioFileRow.put("pos_name", this.host.activity.getResources().getString(R.string.used_audio_file));
            audioFileRow.put("pos_count", scene.collectFiles(this.host.activity).size());
            // includeAssets is set to true before the audio files are packed and is not reset
            // here.
            SceneFileCodec.includeAssets = true;
            audioFileRow.put("pos_comment", GeometryUtils.formatMegabytes(SceneFileCodec.packAudioFiles(scene, this.host.activity).length));
            rows.add(audioFileRow);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final SimpleAdapter adapter = new SimpleAdapter(this.host.activity, rows, R.layout.listitem_ratinglist, new String[]{"pos_name", "pos_count", "pos_comment"}, new int[]{R.id.tv_pos_name, R.id.tv_pos_count, R.id.tv_pos_comment});

        // The summary adapter is handed to a UiTask that runs on the UI thread.
        this.host.activity.runOnUiThread(new UiTask(this, adapter, 0));
        if (this.mode5 == 1) {
            this.showItems(this.mechanicsList());
        } else {
            this.showItems(this.objectStats());
        }

        this.host.uiBinding.titleLabel.setText("<<<");
        this.host.activity.setViewVisible(33, false);
        this.host.uiBinding.bottomBar.setVisibility(View.INVISIBLE);
        SceneRenderer.needsRedraw = true;
        RenderState.cameraZoom = 1.0F;
    }

    public final String[] mechanicsList() {
        ArrayList<Mechanism> mechanisms = Scene.instance.meshes;
        String[] result = new String[mechanisms.size()];
        if (mechanisms.size() < 1) {
            return result;
        }
        try {
            // Sorts Scene.instance.meshes itself, so the scene's mechanism order changes as a side
            // effect.
            Collections.sort(mechanisms, SortComparator.BY_DISTANCE);
        } catch (Exception e) {
            ErrorReporter.report(e, new StringBuilder().append("Stat calc error2 "), "MY_ERROR");
        }

        this.itemIds = new int[mechanisms.size()];
        String[] mechStr = this.host.activity.getResources().getStringArray(R.array.Mechanics);

        for (int i = 0; i < mechanisms.size(); ++i) {
            Mechanism mechanism = mechanisms.get(i);
            String generatorMark = mechanism.isGeneratorFlag ? "G" : "-";
            String consumedMark = mechanism.consumed ? "C" : "-";
            String conditionMark = mechanism.condition != null ? "I" : "-";
            StringBuilder builder = new StringBuilder().append("M").append((short)mechanism.hashCode()).append(" ");
            // The type is used directly as an index into the Mechanics string array.
            SqlAppender.append(builder, mechStr[mechanism.type], " ", generatorMark, "");
            builder.append(consumedMark).append("").append(conditionMark);
            result[i] = builder.toString();
            this.itemIds[i] = mechanism.hashCode();
        }

        return result;
    }
}
