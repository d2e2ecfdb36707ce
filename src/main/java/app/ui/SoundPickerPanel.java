/*
 * Lets the user choose the sound a mechanism plays, from the built-in sound list or the scene's
 * own list, with a location spinner switching between them. show inflates the layout, hides the
 * side panels, picks the list from the mechanism's groupId and fills the list view. Selecting a
 * row through selectPosition writes a groupId back and plays it. Scene rows are stored as 100000
 * plus their position, so one int encodes both source and row. Audio picked through request 70 is
 * copied into app storage, loaded into the shared SoundPool, appended to the scene list and
 * selected; hide undoes the layout changes.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.files.FileUtils;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.geometry.ModelInfo;
import app.mechanism.Mechanism;
import app.mesh3.ViewHelper;
import app.scene.Scene;
import worktable.ModelFile;
import worktable.WorktableInfo;
import tasks.SceneRenderer;

import java.io.File;
import java.util.ArrayList;

public final class SoundPickerPanel extends BaseTouchHandler {

    /**
     * Inflated in show and removed from the overlay in hide; it stays null until the first show.
     */
    public View rootView = null;
    /** The same panel, as the location spinner's listener reads it. */
    public View contentView;
    public ListView listView;
    /**
     * Holds either SoundManager.builtinSounds or the scene's shapes list; applySound tells them
     * apart by reference, not by content.
     */
    public ArrayList<WorktableInfo> sounds = null;

    /**
     * The mechanism being edited; applying a sound writes its groupId and direction.
     */
    public final Mechanism settings;

    public SoundPickerPanel(ModelScreen host, Mechanism settings) {
        super(host);
        this.settings = settings;
    }

    /** The list row of a sound group id (built-in or scene list). */
    public final int positionOf(int groupId) {
        return toLocalId(groupId);
    }

    /**
     * Returns -1 when the list view does not exist yet or no row is checked.
     */
    public final int getCheckedPosition() {
        if (listView == null) return -1;
        int position = listView.getCheckedItemPosition();
        if (position == -1) return position;
        return position;
    }



    /**
     * Checks and scrolls to the row, then plays it. If playing throws IndexOutOfBoundsException,
     * the previous row is tried: a failure at row 2 moves to 1, then 0, and stops once the index
     * goes negative.
     */
    public final void selectPosition(int position) {
        if (position < 0) return;

        listView.requestFocusFromTouch();
        listView.setSelection(position);
        listView.setItemChecked(position, true);
        
        // Fall back to the previous item when this one cannot be applied
        if (!applySound(position)) {
        	selectPosition(position - 1);
        }        
    }

    public final boolean applySound(int position) {
        try {
            this.settings.direction = 1;
            // Built-in rows use their position as groupId and scene rows use 100000 plus it, so
            // scene row 4 becomes 100004. show reads this back through the same 100000 threshold.
            if (sounds == SoundManager.builtinSounds) {
                this.settings.groupId = position;
                SoundManager.playSoundGroup(Scene.instance, this.settings, 0);
            } else {
                this.settings.groupId = 100000 + position;

                SoundManager.playSoundGroup(Scene.instance, this.settings, 0);
            }
        } catch (IndexOutOfBoundsException e) {
        	return false;
        }
        return true;
    }

    /**
     * A position of -1 keeps the currently checked row, falling back to row 0 when none is
     * checked.
     */
    public final void refreshList(int position) {
        if (position == -1) {
            position = listView.getCheckedItemPosition();
        }
        if (position == -1) {
            position = 0;
        }

        String[] items = new String[sounds.size()];
        int i = 0;
        while (i < sounds.size()) {
            // Each label is the row index followed by the name, such as "0. Step".
            items[i] = i + ". " + sounds.get(i).name;
            i++;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(host.main, R.layout.selectunitweapon, items);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The adapter and listener are replaced before selecting, so the selection applies to the
        // fresh rows.
        listView.setOnItemClickListener(new ListItemClickListener(this, 3));
        selectPosition(position);
    }

    /**
     * Returns null after an error message when SoundPool.load gives a non-positive sample id. On
     * success it switches the panel to the scene list as a side effect, and the caller appends the
     * returned entry.
     */
    public final WorktableInfo loadSound(Scene scene, File file, String displayName) {
        int soundId = SoundManager.soundPool.load(file.getPath(), 0);
        if (soundId < 1) {
            GeometryUtils.logAndShowOnUi(host.main, "Error load sound.");
            return null;
        } else {
            if (soundId > 0) {
                final int loadedId = soundId;
                // The listener is set on the shared pool and replaces any earlier one; it plays
                // the sample only if it is this sample and it loaded with status 0.
                SoundManager.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                        if (sampleId == loadedId && status == 0) {
                            pool.play(sampleId, 1, 1, 1, 0, 1);
                        }
                    }
                });
            }
            GeometryUtils.logAndShowOnUi(host.main, "Ok. Load sound success.");

            ViewHelper.selectSpinnerItemInView(rootView, R.id.spn_soundlocation, 1, R.drawable.my_border1_btn, false);
            // sounds now points at the scene list, which is where onActivityResult adds the new
            // entry.
            sounds = scene.shapes;

            ModelFile emptyFile = new ModelFile();
            ModelFile soundFile = new ModelFile(file.getName(), soundId);
            Uri uri = Uri.fromFile(file);
            soundFile.data = FileUtils.readUriBytes(host.main, uri);

            // The loaded sound file fills the second and fifth slots and empty files fill the
            // others; its bytes are read from the file's URI.
            WorktableInfo newSound = new WorktableInfo(displayName, soundFile, emptyFile, emptyFile, soundFile, emptyFile, emptyFile);
            return newSound;
        }
    }


    @Override
    public final synchronized void pauseScene() {
        aMain main = host.main;
        main.startAutoSave(main);
        super.pauseScene();
        ModelScreen appCtx = host;
        appCtx.main.hideSystemUi(appCtx.uiBinding);
    }

    @Override
    public final void hide() {
        // Reverses the layout changes made in show, removes the panel view if it was inflated and
        // clears the render context's active task.
        super.hide();
        host.main.setViewVisible(33, true);

        host.uiBinding.leftPanel.setVisibility(View.VISIBLE);
        host.uiBinding.rightPanel.setVisibility(View.VISIBLE);
        host.uiBinding.backButton.setText("<<");
        if (rootView != null) {
            host.main.overlayLayout.removeView(rootView);
        }
        host.renderContext.activeTask = null;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for request code 70 are handled; anything else is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 70) {
            if (data == null) {
                GeometryUtils.logAndShowOnUi(host.main, "Path not found 142: intent == null");
                return;
            } else {
                ModelInfo info = FileUtils.parseIntentFile(host.main, data);
                // Picks that are not audio are ignored; errors while copying or loading are logged
                // and shown as text.
                if (GeometryUtils.isAudioItem(info)) {
                    try {
                        FileUtils.takeUriPermission(host.main, info.imageUri, data);

                        String displayName = info.title;
                        if (displayName == null || displayName.length() == 0) {
                            displayName = null;
                        }
                        // A missing or empty title is replaced by "AudioTrack" followed by the
                        // current time in milliseconds.
                        if (displayName == null || displayName.length() == 0) {
                            displayName = "AudioTrack" + System.currentTimeMillis();
                        }

                        long fileSize = FileUtils.getUriSize(host.main, info.imageUri);

                        // A zero size stops the import with a message.
                        if (fileSize == 0) {
                            GeometryUtils.showResourceOnUi(host.main, R.string.incorrectfilesize);
                            return;
                        }

                        if (fileSize > 256000) {
                            GeometryUtils.showResourceOnUi(host.main, R.string.filetoobig);
                        }

                        // The prefix uses the absolute value of the low byte of the current time,
                        // so a time whose low byte is 0xF0 casts to -16 and gives "ms16_" before
                        // the name.
                        String fileName = "ms" + Math.abs((byte) (System.currentTimeMillis())) + "_" + displayName;
                        File internalFile = FileUtils.copyUriToLocalFile(host.main, info.imageUri, "/useraudio/", fileName, false);

                        WorktableInfo sound = loadSound(Scene.instance, internalFile, displayName);
                        if (sound != null) {
                            // Because loadSound has switched sounds to the scene list, the entry
                            // lands there, and refreshing with the last index selects and applies
                            // it.
                            sounds.add(sound);
                            refreshList(sounds.size() - 1);
                        }

                    } catch (Exception e) {
                        GeometryUtils.logAndShowOnUi(host.main, e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final void show(BaseTouchHandler parentScreen) {
        this.layerIds = new int[]{270};
        super.show(parentScreen);

        rootView = ViewHelper.inflateInto(host.main, R.layout.activity_mechanic_sounds);
        contentView = rootView;
        listView = rootView.findViewById(R.id.lvMain);

        Spinner spinner = rootView.findViewById(R.id.spn_soundlocation);

        // The spinner starts on item 0 for built-in groupIds below 100000 and on item 1 for scene
        // ones.
        if (settings.groupId < 100000) {

            ViewHelper.selectSpinnerItemInView(rootView, R.id.spn_soundlocation, 0, R.drawable.my_border1_btn, false);
        } else {
            ViewHelper.selectSpinnerItemInView(rootView, R.id.spn_soundlocation, 1, R.drawable.my_border1_btn, false);
        }

        spinner.setOnItemSelectedListener(new SoundLocationSelectListener(this));

        ImageButton buttonAdd = rootView.findViewById(R.id.btn_add);
        buttonAdd.setOnClickListener(new ButtonClickListener2(this, 6));


        Button buttonAttach = rootView.findViewById(R.id.btn_open);
        buttonAttach.setOnClickListener(new ClickDispatcher3(this, 5));

        ImageButton buttonDelete = rootView.findViewById(R.id.btn_del);
        buttonDelete.setOnClickListener(new MultiActionClickListener(this, 7));

        ImageButton buttonPlay = rootView.findViewById(R.id.btn_setting);
        buttonPlay.setOnClickListener(new LightLink(this, 6));

        host.uiBinding.backButton.setText("<<<");
        host.main.setViewVisible(33, false);
        host.uiBinding.rightPanel.setVisibility(View.INVISIBLE);
        host.uiBinding.leftPanel.setVisibility(View.INVISIBLE);


        SceneRenderer.needsRedraw = false;

        int position = toLocalId(this.settings.groupId);
        // The list source follows the same 100000 threshold as applySound, and the starting row
        // comes from toLocalId.
        sounds = (this.settings.groupId < 100000) ? SoundManager.builtinSounds : Scene.instance.shapes;
        refreshList(position);
    }

}
