/*
 * Runnable that does one job chosen by a kind code, casting its single target to the type that job
 * needs: kind 0 reloads a face editor's selection and then resets its transform, kind 1 switches a
 * selector owner out of tree mode, kind 2 loads the sound set, and kind 3 and every other kind
 * pass the target to static methods in the ad library. Kind 2 keeps its results in SoundManager's
 * static fields, so they are shared by all callers and a second run replaces the first. It fills a
 * 20-slot id table, builds eight eight-element variant sets, and rebuilds a 17-entry list of named
 * built-in sound descriptors after unloading any earlier ones from the sound pool.
 */
package app.ui;

import android.content.Context;

import com.solrifen.a3dmappro.R;
import com.yandex.mobile.ads.impl.ok0;

import app.files.SoundManager;
import java.util.List;
import worktable.ModelFile;
import worktable.WorktableInfo;

public final class SoundSetupTask implements Runnable {
    public final int kind;
    public final Object target;

@Override
public void run()
{
    switch (kind)
    {
        // Kind 0 needs a FaceEditor target and kind 1 a SceneTreeSelector; a target of another
        // type throws ClassCastException.
        case 0:
            FaceEditor face = (FaceEditor) target;
            face.loadSelection();
            face.resetTransform();
            break;
        case 1:
            SceneTreeSelector selector = (SceneTreeSelector) target;
            selector.owner.setTreeMode(false);
            break;
        case 2:
            Context context = (Context) target;
            // A fresh 20-slot table replaces any earlier one, and arr is the same array, so arr[1]
            // and soundIds[1] name one slot. Slots 0, 10 and 12 to 19 get no value in this method
            // and start at 0.
            int[] arr = SoundManager.soundIds = new int[20];
            arr[1] = SoundManager.loadResourceSound(context, R.raw.z_cut);
            SoundManager.soundIds[11] = SoundManager.loadResourceSound(context, R.raw.z_backpack_get1);
            SoundManager.soundIds[2] = SoundManager.loadResourceSound(context, R.raw.z_action_money);
            SoundManager.soundIds[3] = SoundManager.loadResourceSound(context, R.raw.z_help);
            SoundManager.soundIds[4] = SoundManager.loadResourceSound(context, R.raw.z_newtask);
            SoundManager.soundIds[6] = SoundManager.loadResourceSound(context, R.raw.z_paper1);
            // arr is pointed at the table again so that slot 5 is cleared to 0 and slot 7 copies
            // slot 3's id, which makes indices 3 and 7 play the same loaded sound.
            arr = SoundManager.soundIds;
            arr[5] = 0;
            arr[7] = arr[3];
            // Slot 8 is written through arr and slot 9 through the table; both refer to the same
            // array at this point.
            arr[8] = SoundManager.loadResourceSound(context, R.raw.z_tuk0);
            SoundManager.soundIds[9] = SoundManager.loadResourceSound(context, R.raw.z_keyopen1);
            SoundManager.loadDefaultWeaponSound(context);
            // Each set is a new eight-element array: indices 0 to 5 hold six loaded variants of
            // one sound, index 6 holds a small number (10 here) and index 7 holds 0. A new array
            // per set keeps the sets from sharing storage, since arr is reused as the builder.
            arr = new int[8];
            arr[0] = SoundManager.loadResourceSound(context, R.raw.z_step_beton1);
            arr[1] = SoundManager.loadResourceSound(context, R.raw.z_step_beton2);
            arr[2] = SoundManager.loadResourceSound(context, R.raw.z_step_beton3);
            arr[3] = SoundManager.loadResourceSound(context, R.raw.z_step_beton4);
            arr[4] = SoundManager.loadResourceSound(context, R.raw.z_step_beton5);
            arr[5] = SoundManager.loadResourceSound(context, R.raw.z_step_beton6);
            arr[6] = 10;
            arr[7] = 0;
            // The step sets fill indexedSets slots 0 to 6 in the order the resource names show:
            // beton, ground, metal, water_small, rubble, wood, glass.
            SoundManager.indexedSets[0] = arr;
            arr = new int[8];
            arr[0] = SoundManager.loadResourceSound(context, R.raw.z_step_ground1);
            arr[1] = SoundManager.loadResourceSound(context, R.raw.z_step_ground2);
            arr[2] = SoundManager.loadResourceSound(context, R.raw.z_step_ground3);
            arr[3] = SoundManager.loadResourceSound(context, R.raw.z_step_ground4);
            arr[4] = SoundManager.loadResourceSound(context, R.raw.z_step_ground5);
            arr[5] = SoundManager.loadResourceSound(context, R.raw.z_step_ground6);
            // This set alone stores 5 at index 6; every other set built here stores 10.
            arr[6] = 5;
            arr[7] = 0;
            SoundManager.indexedSets[1] = arr;
            arr = new int[8];
            arr[0] = SoundManager.loadResourceSound(context, R.raw.z_step_metal1);
            arr[1] = SoundManager.loadResourceSound(context, R.raw.z_step_metal2);
            arr[2] = SoundManager.loadResourceSound(context, R.raw.z_step_metal3);
            arr[3] = SoundManager.loadResourceSound(context, R.raw.z_step_metal4);
            arr[4] = SoundManager.loadResourceSound(context, R.raw.z_step_metal5);
            arr[5] = SoundManager.loadResourceSound(context, R.raw.z_step_metal6);
            arr[6] = 10;
            arr[7] = 0;
            SoundManager.indexedSets[2] = arr;
            arr = new int[8];
            arr[0] = SoundManager.loadResourceSound(context, R.raw.z_step_water_small1);
            arr[1] = SoundManager.loadResourceSound(context, R.raw.z_step_water_small2);
            arr[2] = SoundManager.loadResourceSound(context, R.raw.z_step_water_small3);
            arr[3] = SoundManager.loadResourceSound(context, R.raw.z_step_water_small4);
            arr[4] = SoundManager.loadResourceSound(context, R.raw.z_step_water_small5);
            arr[5] = SoundManager.loadResourceSound(context, R.raw.z_step_water_small6);
            arr[6] = 10;
            arr[7] = 0;
            SoundManager.indexedSets[3] = arr;

            arr = new int[8];
            arr[0] = SoundManager.loadResourceSound(context, R.raw.z_step_rubble1);
            arr[1] = SoundManager.loadResourceSound(context, R.raw.z_step_rubble2);
            arr[2] = SoundManager.loadResourceSound(context, R.raw.z_step_rubble3);
            arr[3] = SoundManager.loadResourceSound(context, R.raw.z_step_rubble4);
            arr[4] = SoundManager.loadResourceSound(context, R.raw.z_step_rubble5);
            arr[5] = SoundManager.loadResourceSound(context, R.raw.z_step_rubble6);
            arr[6] = 10;
            arr[7] = 0;
            SoundManager.indexedSets[4] = arr;

            arr = new int[8];
            arr[0] = SoundManager.loadResourceSound(context, R.raw.z_step_wood1);
            arr[1] = SoundManager.loadResourceSound(context, R.raw.z_step_wood2);
            arr[2] = SoundManager.loadResourceSound(context, R.raw.z_step_wood3);
            arr[3] = SoundManager.loadResourceSound(context, R.raw.z_step_wood4);
            arr[4] = SoundManager.loadResourceSound(context, R.raw.z_step_wood5);
            arr[5] = SoundManager.loadResourceSound(context, R.raw.z_step_wood6);
            arr[6] = 10;
            arr[7] = 0;
            SoundManager.indexedSets[5] = arr;

            arr = new int[8];
            arr[0] = SoundManager.loadResourceSound(context, R.raw.z_step_glass1);
            arr[1] = SoundManager.loadResourceSound(context, R.raw.z_step_glass2);
            arr[2] = SoundManager.loadResourceSound(context, R.raw.z_step_glass3);
            arr[3] = SoundManager.loadResourceSound(context, R.raw.z_step_glass4);
            arr[4] = SoundManager.loadResourceSound(context, R.raw.z_step_glass5);
            arr[5] = SoundManager.loadResourceSound(context, R.raw.z_step_glass6);
            arr[6] = 10;
            arr[7] = 0;
            SoundManager.indexedSets[6] = arr;

            arr = new int[8];
            arr[0] = SoundManager.loadResourceSound(context, R.raw.z_pain_a1);
            arr[1] = SoundManager.loadResourceSound(context, R.raw.z_pain_a2);
            arr[2] = SoundManager.loadResourceSound(context, R.raw.z_pain_a3);
            arr[3] = SoundManager.loadResourceSound(context, R.raw.z_pain_a4);
            arr[4] = SoundManager.loadResourceSound(context, R.raw.z_pain_a5);
            arr[5] = SoundManager.loadResourceSound(context, R.raw.z_pain_a6);
            arr[6] = 10;
            arr[7] = 0;
            // The pain set goes to randomSets slot 0 rather than indexedSets, with the same
            // eight-element layout.
            SoundManager.randomSets[0] = arr;
            // Before rebuilding, every previously built descriptor has its six slot ids unloaded
            // from the sound pool and the list is cleared, so a second run does not grow the list
            // past 17 entries.
            if (SoundManager.builtinSounds.size() > 0)
            {
                for (WorktableInfo entry : SoundManager.builtinSounds)
                {
                    // Each slot is unloaded by its own id, so slots that share one ModelFile
                    // object unload the same id more than once.
                    SoundManager.soundPool.unload(entry.slot0.id);
                    SoundManager.soundPool.unload(entry.slot1.id);
                    SoundManager.soundPool.unload(entry.slot2.id);
                    SoundManager.soundPool.unload(entry.slot3.id);
                    SoundManager.soundPool.unload(entry.slot4.id);
                    SoundManager.soundPool.unload(entry.slot5.id);
                }
                SoundManager.builtinSounds.clear();
            }
            int i;
            // Seventeen placeholders are added first because List.set only replaces existing
            // positions; setting indices 0 to 16 on a shorter list would throw
            // IndexOutOfBoundsException.
            for (i = 0; i < 17; i++) SoundManager.builtinSounds.add(new WorktableInfo());


            // One empty ModelFile stands for every unused slot; nullFile, nullFile2 and nullFile3
            // are only other names for this same object.
            ModelFile emptyRef = new ModelFile();
            List<WorktableInfo> list = SoundManager.builtinSounds;
            // Each display name comes from a string resource, so names follow the device locale
            // while the sounds stay the same.
            String s1 = context.getResources().getString(R.string.nosound);
            ModelFile nullFile = emptyRef;
            ModelFile nullFile2 = emptyRef;
            ModelFile nullFile3 = emptyRef;
            // Entry 0 is the no-sound choice, with all six slots empty.
            list.set(0, new WorktableInfo(s1, nullFile, nullFile2, nullFile2, nullFile3, nullFile3, emptyRef));
            List<WorktableInfo> list2 = SoundManager.builtinSounds;
            String s2 = context.getResources().getString(R.string.doormetal1);
            // Door and window entries, 1 to 4, put the opening sound in the first slot and the
            // closing sound in the sixth.
            list2.set(1, new WorktableInfo(s2, new ModelFile(context, R.raw.zm_doormetal1_open), nullFile2, nullFile2, nullFile3, nullFile3, new ModelFile(context, R.raw.zm_doormetal1_close)));
            List<WorktableInfo> list3 = SoundManager.builtinSounds;
            String s3 = context.getResources().getString(R.string.doormetal2);
            list3.set(2, new WorktableInfo(s3, new ModelFile(context, R.raw.zm_doormetal2_open), nullFile2, nullFile2, nullFile3, nullFile3, new ModelFile(context, R.raw.zm_doormetal2_close)));
            List<WorktableInfo> list4 = SoundManager.builtinSounds;
            String s4 = context.getResources().getString(R.string.doorwood1);
            list4.set(3, new WorktableInfo(s4, new ModelFile(context, R.raw.zm_doorwood1_open), nullFile2, nullFile2, nullFile3, nullFile3, new ModelFile(context, R.raw.zm_doorwood1_close)));
            List<WorktableInfo> list5 = SoundManager.builtinSounds;
            String s5 = context.getResources().getString(R.string.window1);
            list5.set(4, new WorktableInfo(s5, new ModelFile(context, R.raw.zm_window1_open), nullFile2, nullFile2, nullFile3, nullFile3, new ModelFile(context, R.raw.zm_window1_close)));
            List<WorktableInfo> list6 = SoundManager.builtinSounds;
            String s6 = context.getResources().getString(R.string.sensor1);
            // Entries 5 to 7 instead put the closing sound in the fourth slot and leave the sixth
            // empty.
            list6.set(5, new WorktableInfo(s6, new ModelFile(context, R.raw.zm_sensor_open), nullFile2, nullFile2, new ModelFile(context, R.raw.zm_sensor_close), nullFile3, emptyRef));
            List<WorktableInfo> list7 = SoundManager.builtinSounds;
            String s7 = context.getResources().getString(R.string.switch1);
            list7.set(6, new WorktableInfo(s7, new ModelFile(context, R.raw.zm_electro_switch1_on), nullFile2, nullFile2, new ModelFile(context, R.raw.zm_electro_switch1_off), nullFile3, emptyRef));
            List<WorktableInfo> list8 = SoundManager.builtinSounds;
            String s8 = context.getResources().getString(R.string.role1);
            list8.set(7, new WorktableInfo(s8, new ModelFile(context, R.raw.zm_doorroll_shot_open), nullFile2, nullFile2, new ModelFile(context, R.raw.zm_doorroll_shot_close), nullFile3, emptyRef));
            List<WorktableInfo> list9 = SoundManager.builtinSounds;
            String s9 = context.getResources().getString(R.string.shilf1);
            // Entry 8 follows the door pattern: opening in the first slot, closing in the sixth,
            // and the fourth empty.
            list9.set(8, new WorktableInfo(s9, new ModelFile(context, R.raw.zm_shelf_open), nullFile2, nullFile2, emptyRef, nullFile3, new ModelFile(context, R.raw.zm_shelf_close)));
            List<WorktableInfo> list10 = SoundManager.builtinSounds;
            String s10 = context.getResources().getString(R.string.bigdoor);
            // The same ModelFile object fills the first and fourth slots here and in entries 10
            // and 15; entry 9 also adds an end sound in the sixth slot.
            ModelFile bigDoorOpen = new ModelFile(context, R.raw.zm_doorbig_open);
            list10.set(9, new WorktableInfo(s10, bigDoorOpen, nullFile2, nullFile2, bigDoorOpen, nullFile3, new ModelFile(context, R.raw.zm_doorbig_drive_end)));
            List<WorktableInfo> list11 = SoundManager.builtinSounds;
            String s11 = context.getResources().getString(R.string.DigitKey);
            ModelFile refB1 = new ModelFile(context, R.raw.zm_digitkey_nabor1);
            list11.set(10, new WorktableInfo(s11, refB1, nullFile2, nullFile2, refB1, nullFile3, emptyRef));
            List<WorktableInfo> list12 = SoundManager.builtinSounds;
            String s12 = context.getResources().getString(R.string.alarm1);
            ModelFile refB2 = new ModelFile(context, R.raw.zm_alarm1);
            // Entries 11 to 14 and 16 reuse one alarm object for the first two slots, with the
            // rest empty.
            list12.set(11, new WorktableInfo(s12, refB2, refB2, nullFile2, emptyRef, nullFile3, emptyRef));
            List<WorktableInfo> list13 = SoundManager.builtinSounds;
            String s13 = context.getResources().getString(R.string.alarm2);
            ModelFile refB3 = new ModelFile(context, R.raw.zm_alarm2);
            list13.set(12, new WorktableInfo(s13, refB3, refB3, nullFile2, emptyRef, nullFile3, emptyRef));
            List<WorktableInfo> list14 = SoundManager.builtinSounds;
            String s14 = context.getResources().getString(R.string.alarm3);
            ModelFile refB4 = new ModelFile(context, R.raw.zm_alarm3);
            list14.set(13, new WorktableInfo(s14, refB4, refB4, nullFile2, emptyRef, nullFile3, emptyRef));
            List<WorktableInfo> list15 = SoundManager.builtinSounds;
            String s15 = context.getResources().getString(R.string.alarm4);
            ModelFile refB5 = new ModelFile(context, R.raw.zm_alarm4);
            list15.set(14, new WorktableInfo(s15, refB5, refB5, nullFile2, emptyRef, nullFile3, emptyRef));
            List<WorktableInfo> list16 = SoundManager.builtinSounds;
            String s16 = context.getResources().getString(R.string.alarm5);
            ModelFile refB6 = new ModelFile(context, R.raw.zm_alarm5);
            list16.set(15, new WorktableInfo(s16, refB6, nullFile2, nullFile2, refB6, nullFile3, emptyRef));
            List<WorktableInfo> list17 = SoundManager.builtinSounds;
            String s17 = context.getResources().getString(R.string.alarm6);
            ModelFile refB7 = new ModelFile(context, R.raw.zm_alarm6);
            list17.set(16, new WorktableInfo(s17, refB7, refB7, nullFile2, emptyRef, nullFile3, emptyRef));
            break;
        case 3:
            ok0 ok = (ok0) target;
            ok0.c(ok);
            break;
        default:
            // Any kind other than 0 to 3, negatives included, lands here, so its target must be
            // this ad type or the cast throws.
            com.yandex.mobile.ads.rewarded.a_2 ad = (com.yandex.mobile.ads.rewarded.a_2) target;
            com.yandex.mobile.ads.rewarded.a_2.b(ad);
    }
}
    

    public SoundSetupTask(Object obj, int n) {
        this.kind = n;
        this.target = obj;
    }
}
