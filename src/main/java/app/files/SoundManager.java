/*
 * Keeps one shared SoundPool and the sample ids loaded into it, and plays them with volume, rate
 * and stereo pan. init must run before any SoundPool method here, and it also starts a background
 * SoundSetupTask. Behavior entries are loaded as equal byte-range parts, weapon sounds fill slot
 * 10 of soundIds, and the mechanism and actor players fade volume with distance to the hero and
 * pan by the hero's side vector. Random sets hold six candidate ids, a volume percentage at
 * position 6 and the last played id at position 7; createMediaPlayer is separate and builds its
 * own player.
 */
package app.files;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.solrifen.a3dmappro.R;

import actor.Actor;
import actor.MainHero;
import app.anima.MotionConfig;
import app.behavior.BehaviorSet;
import app.behavior.Entry;
import app.geometry.GeometryUtils;
import app.geometry.Vec3;
import app.mechanism.Mechanism;
import app.scene.Scene;
import app.scene.SceneFiles;
import app.ui.SoundSetupTask;
import worktable.ModelFile;
import worktable.WorktableInfo;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public final class SoundManager {
    /**
     * Created by init; every load and play method here besides createMediaPlayer goes through it.
     */
    public static SoundPool soundPool;
    /**
     * Sample ids by slot; slot 10 is written by loadWeaponSound and loadDefaultWeaponSound, so the
     * array needs at least eleven entries.
     */
    public static int[] soundIds;
    /**
     * Sound groups that playSoundGroup uses for group ids below 100000.
     */
    public static ArrayList<WorktableInfo> builtinSounds = new ArrayList<>();
    /**
     * A set, when present, holds six sample ids at 0 to 5, a volume percentage at 6 and the last
     * played id at 7; playRandomSet only reads set 0.
     */
    public static final int[][] randomSets = new int[10][];
    /**
     * Same layout as randomSets, selected by index in playIndexed; playPositional passes an
     * actor's surfaceId as that index.
     */
    public static final int[][] indexedSets = new int[10][];
    public static Random random = new Random();

    /**
     * Allows at most five sounds at once, using game-usage attributes from API 21 and the older
     * constructor below it.
     */
    public static void init(Context context) {
        if (Build.VERSION.SDK_INT >= 21) {
            AudioAttributes audioAttributes =
                new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool =
                new SoundPool.Builder()
                    .setMaxStreams(5)
                    .setAudioAttributes(audioAttributes)
                    .build();
        } else {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);
        }
        new Thread(new SoundSetupTask(context, 2)).start();
    }

    /**
     * Loads an entry's sound file as partCount consecutive samples into partSoundIds and stores
     * the per-part duration in milliseconds.
     */
    public static void loadSampleFile(Activity activity, Entry entry) {
        String path = entry.soundPath;
        // An empty path means the entry has no sound, so partSoundIds is left untouched.
        if (path.length() == 0) {
            return;
        }
        try {
            String path2 = SceneFiles.resolve(activity, entry.soundPath);
            String pathClone = SceneFiles.resolve(activity, entry.soundPath);
            int time = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(pathClone);
                // Metadata key 9 is the duration in milliseconds; if it can't be read, time stays
                // 0 and every part duration becomes 0.
                time = Integer.parseInt(retriever.extractMetadata(9));
            } catch (Exception e) {
            }
            retriever.release();

            // Integer division: a 10000 ms file in 3 parts gives 3333 ms per part; a partCount of
            // 0 throws ArithmeticException, which the IOException handler below does not catch.
            entry.partDuration = time / entry.partCount;
            FileInputStream fileInputStream = new FileInputStream(new File(path2));
            FileDescriptor fd = fileInputStream.getFD();
            // The bytes available on the freshly opened stream serve as the file length for
            // splitting.
            long fileSize = fileInputStream.available();
            entry.partSoundIds = new int[entry.partCount];
            long start = 0;
            // The division drops any remainder: 1003 bytes in 2 parts loads bytes 0 to 500 and 501
            // to 1001, and the last byte goes into no part.
            long len = fileSize / entry.partCount;

            // the file is split into equal byte ranges, each loaded as its own sample
            for (int i = 0; i < entry.partCount; i++) {
                // The last argument is the load priority, here the part index.
                entry.partSoundIds[i] = soundPool.load(fd, start, len, i);
                start += len;
            }
            fileInputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the sound parts of every behavior entry on the scene's textures, then on its meshes;
     * actors and mechanisms without a behavior set are skipped.
     */
    public static void loadLevelSounds(Activity activity, Scene scene) {
        BehaviorSet animations;
        for (Actor texture : scene.textures) {
            animations = texture.animations;
            if (animations != null) {
                for (Entry entry : animations.entries) {
                    loadSampleFile(activity, entry);
                }
            }
        }

        for (Mechanism mechanism : scene.meshes) {
            animations = mechanism.animation;
            if (animations != null) {
                for (Entry entry : animations.entries) {
                    loadSampleFile(activity, entry);
                }
            }
        }
    }

    /**
     * Loads a weapon sound into soundIds[10] from a content or file URI, or else from a plain
     * path, and falls back to the bundled shot sound when the load yields no id or throws.
     */
    public static void loadWeaponSound(Activity activity, String str) {
        int load;
        try {
            if (GeometryUtils.isContentUri(str) || GeometryUtils.isFileUri(str)) {
                // A createdAt of 0 in the resolved URI info stops the load without touching
                // soundIds[10].
                if (FileUtils.resolveUriInfo(activity, Uri.parse(str)).createdAt == 0) {
                    GeometryUtils.logError("sizeFile=0");
                    return;
                }

                AssetFileDescriptor openAssetFileDescriptor = activity.getContentResolver().openAssetFileDescriptor(Uri.parse(str), "r");
                if (openAssetFileDescriptor == null) {
                    GeometryUtils.logResourceMessage(activity, R.string.filenotfound);
                    return;
                }

                // Priority 0 for descriptor loads, against 1 for the path load below.
                load = soundPool.load(openAssetFileDescriptor, 0);
                openAssetFileDescriptor.close();
            } else {
                load = soundPool.load(str, 1);
            }

            // An id below 1 is treated as a failed load.
            if (load < 1) {
                loadDefaultWeaponSound(activity);
                GeometryUtils.logError("Error Weapon soundload \npath=" + str);
            } else {
                soundIds[10] = load;
            }
        } catch (Exception e) {
            loadDefaultWeaponSound(activity);
            GeometryUtils.logError("Error load Weapon sound\npath=" + str);
            return;
        }
    }

    /**
     * Plays soundIds[index] at the same volume on both channels and at the given rate, priority 1
     * and no loop; a bad index or missing pool is caught and only printed.
     */
    public static void playWithPan(int index, float volume, float pitch) {
        try {
            int soundId = soundIds[index];
            soundPool.play(soundId, volume, volume, 1, 0, pitch);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Fixed quiet volume 0.1 at normal rate; playSoundWithVolume keeps the volume and varies only
     * the rate.
     */
    public static void playSound(int index) {
        playWithPan(index, 0.1f, 1.0f);
    }

    public static void playSoundWithVolume(int index, float pitch) {
        playWithPan(index, 0.1f, pitch);
    }

    /**
     * Plays a random id from set 0 at the set's stored volume, avoiding the id played last time.
     */
    public static void playRandomSet() {
        int[][] sets = randomSets;
        if (sets == null) return;
        int[] set = sets[0];
        if (set == null) return;

        int randomIndex;
        do {
            // Math.random() * 6 picks slot 0 to 5; the loop redraws while the pick equals the last
            // played id kept in slot 7.
            randomIndex = set[(int) (Math.random() * 6)];
        } while (set[7] == randomIndex);

        set[7] = randomIndex;
        try {
            // Slot 6 is a percentage: 80 gives 0.8 on both channels.
            soundPool.play(randomIndex, set[6] * 0.01f, 0.01f * set[6], 1, 0, 1.0f);
        } catch (Exception ignored) {
        }
    }

    /**
     * Plays one of a mechanism's group sound slots, chosen by its direction and the index
     * argument, at a random rate; with a hero and a mechanism axis it also fades with distance and
     * pans.
     */
    public static void playSoundGroup(Scene scene, Mechanism mechanism, int index) {
        float[] axis;
        if (mechanism == null) {
            return;
        }
        int direction = mechanism.direction;
        int groupId = mechanism.groupId;
        if (groupId == 0) {
            return;
        }
        ArrayList<WorktableInfo> sounds;
        // Ids below 100000 index builtinSounds; larger ids index the scene's shapes after
        // subtracting 100000, so 100003 selects scene.shapes element 3.
        if (groupId < 100000) {
            sounds = builtinSounds;
        } else {
            sounds = scene.shapes;
            groupId -= 100000;
        }

        if (sounds == null) return;
        try {
            WorktableInfo info = sounds.get(groupId);
            if (info == null) return;

            ModelFile soundFile = null;
            // Positive direction uses slots 0 and 2, otherwise slots 3 and 5; an index other than
            // 0 or 2 leaves soundFile null and nothing plays.
            if (direction > 0) {
                if (index == 0) {
                    soundFile = info.slot0;
                } else if (index == 2) {
                    soundFile = info.slot2;
                }
            } else {
                if (index == 0) {
                    soundFile = info.slot3;
                } else if (index == 2) {
                    soundFile = info.slot5;
                }
            }

            if (soundFile == null || soundFile.id < 1) return;

            // nextFloat() lies in [0, 1), so the rate falls in [0.95, 1.05).
            float pitch = new Random().nextFloat() / 10.0f + 0.95f;
            if (MainHero.instance == null || (axis = mechanism.axis) == null) {
                // info.size is a volume percentage: 50 plays at 0.5 on each channel.
                soundPool.play(soundFile.id, info.size * 0.01f, info.size * 0.01f, 1, 0, pitch);
                return;
            } else {
                float dist = Vec3.distance(MainHero.instance.position, axis);
                // Beyond the mechanism's range nothing plays; inside it volume falls linearly, so
                // distance 3 in range 12 gives factor 0.75.
                if (dist > mechanism.range) {
                    return;
                }

                float factor = 1.0f - (dist / mechanism.range);
                float[] sideVector = new float[3];
                // The vector (z, 0, -x) is perpendicular to MainHero.tempVector in the horizontal
                // plane and serves as the listener's side direction.
                sideVector[0] = MainHero.tempVector[2];
                sideVector[2] = -MainHero.tempVector[0];
                float[] normalizedApprox = Vec3.subtract(MainHero.instance.position, mechanism.axis);
                float dot = Vec3.dotNormalized(sideVector, normalizedApprox);
                // Each channel gain is one minus or plus dot, capped at 1: dot 0.5 gives left 0.5
                // and right 1, and dot 0 keeps both at 1.
                float panLeft = 1.0f - dot;
                float panRight = dot + 1.0f;

                soundPool.play(
                    soundFile.id,
                    info.size * 0.01f * factor * (panLeft > 1.0f ? 1.0f : panLeft),
                    info.size * 0.01f * factor * (panRight > 1.0f ? 1.0f : panRight),
                    1,
                    0,
                    pitch);
                return;
            }

        } catch (Exception e) {
            // Covers an out-of-range group id from sounds.get as well; the failure is only logged.
            Log.e("MY_ERROR", "SOUNDPLAYGROUP_MECHANISM2: ", e);
            return;
        }
    }

    /**
     * Same no-repeat random pick as playRandomSet, but from indexedSets[index], with the set's
     * percentage scaled by the caller's volume, distance factor and per-channel pan; index -1
     * means no sound.
     */
    public static void playIndexed(int index, float volume, float factor, float panLeft, float panRight) {
        if (index == -1) return;
        int[][] sets = indexedSets;
        if (sets == null) return;
        int[] set = sets[index];
        if (set == null) return;

        int randomIndex;
        do {
            randomIndex = set[(int) (Math.random() * 6)];
        } while (set[7] == randomIndex);

        set[7] = randomIndex;
        try {
            soundPool.play(
                randomIndex,
                set[6] * 0.01f * volume * factor * panLeft,
                set[6] * 0.01f * volume * factor * panRight,
                1,
                0,
                1.0f);
        } catch (Exception ignored) {
        }
    }

    public static void playScaled(int index, float volume, float factor) {
        // Centred playback: both pans are 1.
        playIndexed(index, volume, factor, 1.0f, 1.0f);
    }

    /**
     * Plays an actor's indexed sound set with config.blendTime as volume and config.speedLimit as
     * hearing range, faded and panned relative to the hero in the same way as playSoundGroup.
     */
    public static void playPositional(Actor actor, MotionConfig config) {
        float panRight;
        float panLeft;

        if (MainHero.instance == null || actor == null) {
            // Without a hero the sound plays at full factor and centred; without an actor there
            // is no sound to play.
            if (actor != null) playScaled(actor.surfaceId, config.blendTime, 1.0f);
            return;
        }

        float dist = Vec3.distance(MainHero.instance.position, actor.position);
        if (dist > config.speedLimit) return;

        // Linear fall-off: distance 5 with speedLimit 20 gives factor 0.75.
        float factor = 1.0f - (dist / config.speedLimit);
        float[] sideVector = new float[3];
        sideVector[0] = MainHero.tempVector[2];
        sideVector[2] = -MainHero.tempVector[0];
        float[] normalizedApprox = Vec3.subtract(MainHero.instance.position, actor.position);
        float dot = Vec3.dotNormalized(sideVector, normalizedApprox);

        // Capping happens here because playIndexed multiplies the pans in unchanged.
        panLeft = 1.0f - dot;
        panLeft = panLeft > 1.0f ? 1.0f : panLeft;
        panRight = 1.0f + dot;
        panRight = panRight > 1.0f ? 1.0f : panRight;

        playIndexed(actor.surfaceId, config.blendTime, factor, panLeft, panRight);
    }

    /**
     * Returns the new sample id, or 0 if loading throws, which includes calling this before init
     * has built the pool.
     */
    public static int loadResourceSound(Context context, int resourceId) {
        int i = 0;
        try {
            i = soundPool.load(context, resourceId, 1);
        } catch (Exception ignored) {
        }
        return i;
    }

    /**
     * Prepares the player synchronously and starts it when autoStart is set; on any failure the
     * player is released and null returned, so callers must check for null.
     */
    public static MediaPlayer createMediaPlayer(
        Activity activity, String str, boolean autoStart) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            if (GeometryUtils.isContentUri(str)) {
                mediaPlayer.setDataSource(activity, Uri.parse(str));
            } else {
                mediaPlayer.setDataSource(str);
            }
            mediaPlayer.prepare();
            if (autoStart) {
                mediaPlayer.start();
            }
            GeometryUtils.logError("Sound Ok.");
            return mediaPlayer;
        } catch (Exception exception) {
            exception.printStackTrace();
            mediaPlayer.release();
            GeometryUtils.logError("Error play sound");
            return null;
        }

    }

    /**
     * Fallback for loadWeaponSound; overwrites slot 10 with the bundled shot sound.
     */
    public static void loadDefaultWeaponSound(Context context) {
        soundIds[10] = soundPool.load(context, R.raw.z_shot_snaper, 1);
    }
}
