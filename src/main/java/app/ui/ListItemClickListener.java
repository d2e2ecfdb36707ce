/*
 * List row click handler whose kind picks the screen. Kind 0 selects a behavior row and copies the
 * selected event onto the target actor, kind 1 previews a music file from the library, and any
 * other kind applies the sound at the picker's checked row. Each case casts target to its own
 * type, so kind and target must match.
 */
package app.ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;

import actor.Actor;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.scene.SceneFiles;

import java.io.File;
import java.util.Objects;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final BaseTouchHandler target;
    public final int kind;

    public ListItemClickListener(BaseTouchHandler target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView parent, View itemView, int position, long id) {
        switch (kind) {
            case 0:
                BehaviorListScreen behaviorScreen = (BehaviorListScreen) target;
                {
                    Objects.requireNonNull(behaviorScreen);
                    // A second tap within 300 ms of the last selection acts like the long press:
                    // the list is hidden and reloaded instead of being selected again.
                    // lastChangeTime is set only on a selection, so a third quick tap is also
                    // timed from that selection.
                    if (System.currentTimeMillis() - behaviorScreen.lastChangeTime < 300L) {
                        behaviorScreen.hideListAndReload();
                    } else {
                        behaviorScreen.selectItem(position);
                        final Actor actor = behaviorScreen.target;
                        if (actor != null) {
                            actor.lastEvent = BehaviorListScreen.selectedEvent;
                        }
                        behaviorScreen.lastChangeTime = System.currentTimeMillis();
                    }
                }
                break;
            case 1:
                MusicListState musicLibrary = (MusicListState) target;
                {
                    Objects.requireNonNull(musicLibrary);
                    SoundManager.playSound(8);
                    final String relPath = GeometryUtils.getListItemString(musicLibrary.listView,
                            position, "pos_name");
                    // Rows with no path are ignored, and so are paths that resolve to an empty
                    // string or to a file that does not exist.
                    if (relPath.length() != 0) {
                        musicLibrary.selectRow(position, relPath);
                        final String absPath = SceneFiles.resolve(musicLibrary.host.appContext, relPath);
                        if (absPath.length() != 0 && new File(absPath).exists()) {
                            // A preview starts only while the shared playing flag is already set.
                            // The old player is stopped if it is running and released before the
                            // new one replaces it.
                            if (!MusicListState.playing) {
                                return;
                            }
                            MediaPlayer preview = musicLibrary.player;
                            if (preview != null && preview.isPlaying()) {
                                musicLibrary.player.stop();
                            }
                            if (preview != null) {
                                preview.release();
                            }
                            musicLibrary.player = SoundManager.createMediaPlayer(
                                    musicLibrary.host.appContext, absPath, true);
                            MusicListState.playing = true;
                        }
                    }
                }
                break;
            default:
                SoundPickerPanel soundPicker = (SoundPickerPanel) target;
                {
                    // The checked row is used, not the tapped position; with nothing checked,
                    // ListView reports -1.
                    int index = soundPicker.listView.getCheckedItemPosition();
                    soundPicker.applySound(index);
                }
                break;
        }
    }
}
