/*
 * Holds a table of twelve behavior slots and moves it to and from ByteBuffers. Each slot pairs a
 * Behavior with an animation id, optional ModeParams and an Entry, and the same index means the
 * same slot in every array. assignModes fills the slots from a numbered type and the actor's clip
 * names. fromBuffer and serialize read and write the same header-plus-records layout, and
 * readEntries and buildEntryBuffer do the same for the entry list. serialize and buildEntryBuffer
 * keep their output in headerBuffer and entryBuffer and return its byte size.
 */
package app.behavior;

import android.util.Log;

import actor.Actor;
import app.anima.OrganismRenderer;
import app.gltf.animation.Animation;
import app.geometry.GeometryUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public final class BehaviorSet {
    /**
     * Fixed slot count for every array below. Loaders read whatever count the stream holds but
     * keep only the first twelve, and writers always emit twelve.
     */
    private static final int MAX_BEHAVIOR_MODES = 12;

    /**
     * The constructor sets every slot to Behavior.ALL[6], so no slot starts null.
     */
    public Behavior[] modes = new Behavior[MAX_BEHAVIOR_MODES];
    /**
     * Animation id for the same slot as modes; slots never assigned stay 0.
     */
    public int[] animIds = new int[MAX_BEHAVIOR_MODES];
    /**
     * Never filled here; serialize only counts its length when sizing the header and writes -1 in
     * place of each slot's animation.
     */
    public Animation[] animations = new Animation[MAX_BEHAVIOR_MODES];
    /**
     * Null until fromBuffer stores a slot or serialize fills an empty slot with a default
     * ModeParams.
     */
    public ModeParams[] settings = new ModeParams[MAX_BEHAVIOR_MODES];
    /**
     * One Entry per slot, created in the constructor and replaced by readEntries. buildEntryBuffer
     * reads every slot's name, so no element may be null.
     */
    public Entry[] entries = new Entry[MAX_BEHAVIOR_MODES];

    /**
     * Written to and read from the header as a length-prefixed string; fromBuffer replaces this
     * default.
     */
    public String label = "7 7 7";
    public float speed = 0;
    public int flags = 0;

    /**
     * Output of the last serialize call; null before the first one.
     */
    public ByteBuffer headerBuffer;
    /**
     * Output of the last buildEntryBuffer call; null before the first one.
     */
    public ByteBuffer entryBuffer;

    /**
     * Filling every slot up front means a set read from a stream with fewer than twelve modes
     * still has a behavior and an Entry in each remaining slot.
     */
    public BehaviorSet() {
        Arrays.fill(modes, Behavior.ALL[6]);
        for (int i = 0; i < MAX_BEHAVIOR_MODES; i++) {
            entries[i] = new Entry();
        }
    }

    /**
     * Overwrites all twelve modes and animIds for types 1 to 4; any other type, or a null set,
     * leaves the slots unchanged, and settings and entries are never touched. Clip ids come from
     * findBoneIndex by name. Each type has one table for an organism whose class is exactly
     * OrganismRenderer, where a subclass fails the test, and another for every other organism. For
     * example, type 4 with OrganismRenderer puts AttackState with the "06_attack" id in slot 4 and
     * ChaseState with the "02_run" id in slots 2 and 3.
     */
    public static void assignModes(Actor actor, BehaviorSet set, int type) {
        if (set == null) {
            return;
        }
        if (type == 1) {
            if (actor.organism.getClass() == OrganismRenderer.class) {
                int idIdle = actor.findBoneIndex("00_none");
                int idWalk = actor.findBoneIndex("01_walk");
                int idDamage = actor.findBoneIndex("05_damage");
                int idDie = actor.findBoneIndex("07_die");
                int idRun1 = actor.findBoneIndex("02_run");
                int idThink = actor.findBoneIndex("04_think");

                set.animIds[0] = idDamage;
                set.modes[0] = Behavior.of(DamageState.class);
                set.animIds[1] = idDie;
                set.modes[1] = Behavior.of(DieState.class);

                set.animIds[2] = idRun1;
                set.modes[2] = Behavior.of(JumpFreqState.class);
                set.animIds[3] = idWalk;
                set.modes[3] = Behavior.of(BounceBehavior.class);

                set.animIds[4] = idIdle;
                set.modes[4] = Behavior.of(PursueBehavior.class);

                set.animIds[5] = idDamage;
                set.modes[5] = Behavior.of(JumpBehavior.class);
                set.animIds[6] = idWalk;
                set.modes[6] = Behavior.of(BounceBehavior.class);

                set.animIds[7] = idThink;
                set.modes[7] = Behavior.of(ThinkState.class);

                set.animIds[8] = idDamage;
                set.modes[8] = Behavior.of(ResetStateBehavior.class);
                set.animIds[9] = idDamage;
                set.modes[9] = Behavior.of(ResetStateBehavior.class);

                set.animIds[10] = idThink;
                set.modes[10] = Behavior.of(DamageState.class);

                set.animIds[11] = idThink;
                set.modes[11] = Behavior.of(ApproachBehavior.class);
            } else {
                // Other organisms get the same behavior in every slot as the renderer table above,
                // and only the clip names and ids differ.
                int idDamage = actor.findBoneIndex("02_JumpFreq");
                int idChase = actor.findBoneIndex("04_JumpHighFreq");
                int idAttack = actor.findBoneIndex("03_JumpHigh");
                int idIdle = actor.findBoneIndex("00_none");
                int idFlee = actor.findBoneIndex("01_Jump");
                int idThink = actor.findBoneIndex("04_think");

                set.animIds[0] = idDamage;
                set.modes[0] = Behavior.of(DamageState.class);
                set.animIds[1] = idIdle;
                set.modes[1] = Behavior.of(DieState.class);

                set.animIds[2] = idChase;
                set.modes[2] = Behavior.of(JumpFreqState.class);
                set.animIds[3] = idIdle;
                set.modes[3] = Behavior.of(BounceBehavior.class);

                set.animIds[4] = idIdle;
                set.modes[4] = Behavior.of(PursueBehavior.class);

                set.animIds[5] = idAttack;
                set.modes[5] = Behavior.of(JumpBehavior.class);
                set.animIds[6] = idIdle;
                set.modes[6] = Behavior.of(BounceBehavior.class);

                set.animIds[7] = idIdle;
                set.modes[7] = Behavior.of(ThinkState.class);

                set.animIds[8] = idFlee;
                set.modes[8] = Behavior.of(ResetStateBehavior.class);
                set.animIds[9] = idFlee;
                set.modes[9] = Behavior.of(ResetStateBehavior.class);

                set.animIds[10] = idThink;
                set.modes[10] = Behavior.of(DamageState.class);

                set.animIds[11] = idThink;
                set.modes[11] = Behavior.of(ApproachBehavior.class);
            }
        }
        // Type 2 puts PassiveState with the "00_none" clip in all twelve slots, for both kinds of
        // organism.
        if (type == 2) {

            if (actor.organism.getClass() == OrganismRenderer.class) {
                int idle = actor.findBoneIndex("00_none");
                set.animIds[0] = idle;
                set.modes[0] = Behavior.of(PassiveState.class);
                set.animIds[1] = idle;
                set.modes[1] = Behavior.of(PassiveState.class);
                set.animIds[2] = idle;
                set.modes[2] = Behavior.of(PassiveState.class);
                set.animIds[3] = idle;
                set.modes[3] = Behavior.of(PassiveState.class);
                set.animIds[4] = idle;
                set.modes[4] = Behavior.of(PassiveState.class);
                set.animIds[5] = idle;
                set.modes[5] = Behavior.of(PassiveState.class);
                set.animIds[6] = idle;
                set.modes[6] = Behavior.of(PassiveState.class);
                set.animIds[7] = idle;
                set.modes[7] = Behavior.of(PassiveState.class);
                set.animIds[8] = idle;
                set.modes[8] = Behavior.of(PassiveState.class);
                set.animIds[9] = idle;
                set.modes[9] = Behavior.of(PassiveState.class);
                set.animIds[10] = idle;
                set.modes[10] = Behavior.of(PassiveState.class);
                set.animIds[11] = idle;
                set.modes[11] = Behavior.of(PassiveState.class);
            } else {
                int idIdle = actor.findBoneIndex("00_none");
                set.animIds[0] = idIdle;
                set.modes[0] = Behavior.of(PassiveState.class);
                set.animIds[1] = idIdle;
                set.modes[1] = Behavior.of(PassiveState.class);
                set.animIds[2] = idIdle;
                set.modes[2] = Behavior.of(PassiveState.class);
                set.animIds[3] = idIdle;
                set.modes[3] = Behavior.of(PassiveState.class);
                set.animIds[4] = idIdle;
                set.modes[4] = Behavior.of(PassiveState.class);
                set.animIds[5] = idIdle;
                set.modes[5] = Behavior.of(PassiveState.class);
                set.animIds[6] = idIdle;
                set.modes[6] = Behavior.of(PassiveState.class);
                set.animIds[7] = idIdle;
                set.modes[7] = Behavior.of(PassiveState.class);
                set.animIds[8] = idIdle;
                set.modes[8] = Behavior.of(PassiveState.class);
                set.animIds[9] = idIdle;
                set.modes[9] = Behavior.of(PassiveState.class);
                set.animIds[10] = idIdle;
                set.modes[10] = Behavior.of(PassiveState.class);
                set.animIds[11] = idIdle;
                set.modes[11] = Behavior.of(PassiveState.class);
            }
        }
        // Type 4 differs from type 1 in slots 2 to 5: ChaseState in 2 and 3, AttackState in 4 and
        // ResetStateBehavior in 5. The checks run in the order 1, 2, 4, 3, but a type has one
        // value, so at most one branch runs.
        if (type == 4) {
            if (actor.organism.getClass() == OrganismRenderer.class) {
                int idAttack = actor.findBoneIndex("06_attack");
                int idDamage = actor.findBoneIndex("05_damage");
                int idDie = actor.findBoneIndex("07_die");
                int idWalk = actor.findBoneIndex("01_walk");

                int idRun1 = actor.findBoneIndex("02_run");
                int idThink = actor.findBoneIndex("04_think");

                set.animIds[0] = idDamage;
                set.modes[0] = Behavior.of(DamageState.class);
                set.animIds[1] = idDie;
                set.modes[1] = Behavior.of(DieState.class);

                set.animIds[2] = idRun1;
                set.modes[2] = Behavior.of(ChaseState.class);
                set.animIds[3] = idRun1;
                set.modes[3] = Behavior.of(ChaseState.class);

                set.animIds[4] = idAttack;
                set.modes[4] = Behavior.of(AttackState.class);

                set.animIds[5] = idDamage;
                set.modes[5] = Behavior.of(ResetStateBehavior.class);
                set.animIds[6] = idWalk;
                set.modes[6] = Behavior.of(BounceBehavior.class);

                set.animIds[7] = idThink;
                set.modes[7] = Behavior.of(ThinkState.class);

                set.animIds[8] = idDamage;
                set.modes[8] = Behavior.of(ResetStateBehavior.class);
                set.animIds[9] = idDamage;
                set.modes[9] = Behavior.of(ResetStateBehavior.class);

                set.animIds[10] = idThink;
                set.modes[10] = Behavior.of(DamageState.class);

                set.animIds[11] = idThink;
                set.modes[11] = Behavior.of(ApproachBehavior.class);
            } else {
                int idDamage = actor.findBoneIndex("02_JumpFreq");
                int idChase = actor.findBoneIndex("04_JumpHighFreq");
                int idAttack = actor.findBoneIndex("03_JumpHigh");
                int idIdle = actor.findBoneIndex("00_none");
                int idFlee = actor.findBoneIndex("01_Jump");
                int idThink = actor.findBoneIndex("04_think");

                set.animIds[0] = idDamage;
                set.modes[0] = Behavior.of(DamageState.class);
                set.animIds[1] = idIdle;
                set.modes[1] = Behavior.of(DieState.class);

                set.animIds[2] = idChase;
                set.modes[2] = Behavior.of(ChaseState.class);
                set.animIds[3] = idAttack;
                set.modes[3] = Behavior.of(ChaseState.class);

                set.animIds[4] = idChase;
                set.modes[4] = Behavior.of(AttackState.class);

                set.animIds[5] = idAttack;
                set.modes[5] = Behavior.of(ResetStateBehavior.class);
                set.animIds[6] = idIdle;
                set.modes[6] = Behavior.of(BounceBehavior.class);

                set.animIds[7] = idIdle;
                set.modes[7] = Behavior.of(ThinkState.class);

                set.animIds[8] = idFlee;
                set.modes[8] = Behavior.of(ResetStateBehavior.class);
                set.animIds[9] = idFlee;
                set.modes[9] = Behavior.of(ResetStateBehavior.class);

                set.animIds[10] = idThink;
                set.modes[10] = Behavior.of(DamageState.class);

                set.animIds[11] = idThink;
                set.modes[11] = Behavior.of(ApproachBehavior.class);
            }

        }
        // Type 3 puts PursueBehavior in every slot, except that OrganismRenderer gets DieState in
        // slot 1 and JumpBehavior in slot 5.
        if (type == 3) {
            if (actor.organism.getClass() == OrganismRenderer.class) {
                int idIdle = actor.findBoneIndex("00_none");
                int idDamage = actor.findBoneIndex("05_damage");
                int idDie = actor.findBoneIndex("07_die");

                set.animIds[0] = idIdle;
                set.modes[0] = Behavior.of(PursueBehavior.class);
                set.animIds[1] = idDie;
                set.modes[1] = Behavior.of(DieState.class);

                set.animIds[2] = idIdle;
                set.modes[2] = Behavior.of(PursueBehavior.class);
                set.animIds[3] = idIdle;
                set.modes[3] = Behavior.of(PursueBehavior.class);

                set.animIds[4] = idIdle;
                set.modes[4] = Behavior.of(PursueBehavior.class);

                set.animIds[5] = idDamage;
                set.modes[5] = Behavior.of(JumpBehavior.class);
                set.animIds[6] = idIdle;
                set.modes[6] = Behavior.of(PursueBehavior.class);

                set.animIds[7] = idIdle;
                set.modes[7] = Behavior.of(PursueBehavior.class);

                set.animIds[8] = idIdle;
                set.modes[8] = Behavior.of(PursueBehavior.class);
                set.animIds[9] = idIdle;
                set.modes[9] = Behavior.of(PursueBehavior.class);

                set.animIds[10] = idIdle;
                set.modes[10] = Behavior.of(PursueBehavior.class);

                set.animIds[11] = idIdle;
                set.modes[11] = Behavior.of(PursueBehavior.class);
            } else {
                int idIdle = actor.findBoneIndex("00_none");
                set.animIds[0] = idIdle;
                set.modes[0] = Behavior.of(PursueBehavior.class);
                set.animIds[1] = idIdle;
                set.modes[1] = Behavior.of(PursueBehavior.class);
                set.animIds[2] = idIdle;
                set.modes[2] = Behavior.of(PursueBehavior.class);
                set.animIds[3] = idIdle;
                set.modes[3] = Behavior.of(PursueBehavior.class);
                set.animIds[4] = idIdle;
                set.modes[4] = Behavior.of(PursueBehavior.class);
                set.animIds[5] = idIdle;
                set.modes[5] = Behavior.of(PursueBehavior.class);
                set.animIds[6] = idIdle;
                set.modes[6] = Behavior.of(PursueBehavior.class);
                set.animIds[7] = idIdle;
                set.modes[7] = Behavior.of(PursueBehavior.class);
                set.animIds[8] = idIdle;
                set.modes[8] = Behavior.of(PursueBehavior.class);
                set.animIds[9] = idIdle;
                set.modes[9] = Behavior.of(PursueBehavior.class);
                set.animIds[10] = idIdle;
                set.modes[10] = Behavior.of(PursueBehavior.class);
                set.animIds[11] = idIdle;
                set.modes[11] = Behavior.of(PursueBehavior.class);
            }
        }
    }

    /**
     * Reads the layout that serialize writes, starting at the buffer's current position and
     * advancing past everything it reads. It skips two leading ints (the first is the size
     * serialize stores), then reads the mode count and four discarded bytes. Next come three flags
     * ints and six speed floats, of which only the last of each is kept, then the label. One
     * 52-byte record follows per mode.
     */
    public static BehaviorSet fromBuffer(ByteBuffer buffer) {
        BehaviorSet result = new BehaviorSet();
        buffer.getInt();
        buffer.getInt();
        int modeCount = buffer.getInt();
        buffer.get();
        buffer.get();
        buffer.get();
        buffer.get();
        result.flags = buffer.getInt();
        result.flags = buffer.getInt();
        result.flags = buffer.getInt();
        result.speed = buffer.getFloat();
        result.speed = buffer.getFloat();
        result.speed = buffer.getFloat();
        result.speed = buffer.getFloat();
        result.speed = buffer.getFloat();
        result.speed = buffer.getFloat();
        result.label = GeometryUtils.readCharString(buffer, buffer.getInt());
        // Every record is consumed, even past the twelfth, so the position stays on record
        // boundaries. Only slots 0 to 11 are stored, and with fewer than twelve records the
        // remaining slots keep the constructor's values and null settings.
        for (int i = 0; i < modeCount; i++) {
            Behavior mode;
            // An index outside Behavior.ALL is caught and DamageState is used in its place, so a
            // bad id loads as that mode instead of aborting the read.
            try {
                int modeIndex = buffer.getInt();
                mode = Behavior.ALL[modeIndex];
            } catch (Exception e) {
                mode = Behavior.of(DamageState.class);
                Log.d("MY_ERROR", "Load: bmodes");
            }
            int animId = buffer.getInt();
            // Like the header, the record holds four enabled bytes, three timeouts and six rates.
            // Each field keeps its last copy, so enabled is true only when the fourth byte is 1.
            ModeParams animParams = new ModeParams();
            animParams.enabled = buffer.get() == 1;
            animParams.enabled = buffer.get() == 1;
            animParams.enabled = buffer.get() == 1;
            animParams.enabled = buffer.get() == 1;
            animParams.timeout = buffer.getInt();
            animParams.timeout = buffer.getInt();
            animParams.timeout = buffer.getInt();
            animParams.rate = buffer.getFloat();
            animParams.rate = buffer.getFloat();
            animParams.rate = buffer.getFloat();
            animParams.rate = buffer.getFloat();
            animParams.rate = buffer.getFloat();
            animParams.rate = buffer.getFloat();
            // Any count other than -1 ends the whole read with an exception, so no partly read set
            // is returned.
            int keyframeCount = buffer.getInt();
            if (keyframeCount != -1) {
                // Сохранённые ключевые кадры не поддерживаются
                new ArrayList<>(keyframeCount);
                Animation anim = result.animations[i];
                throw new NullPointerException();
            }
            if (i < MAX_BEHAVIOR_MODES) {
                result.modes[i] = mode;
                result.animIds[i] = animId;
                result.settings[i] = animParams;
            }
        }
        return result;
    }

    /**
     * Reads a count, then for each entry a length-prefixed name, the animation id, two blend
     * floats and three ints, in the order buildEntryBuffer writes them. Entries past the twelfth
     * are read and dropped, and slots the stream does not reach keep their previous Entry objects.
     */
    public static void readEntries(ByteBuffer buffer, BehaviorSet set) {
        int count = buffer.getInt();
        for (int i = 0; i < count; i++) {
            Entry entry = new Entry();
            int utfLen = buffer.getInt();
            entry.name = GeometryUtils.readString(buffer, utfLen);
            entry.animId = buffer.getInt();
            entry.blendIn = buffer.getFloat();
            entry.blendOut = buffer.getFloat();
            entry.priority = buffer.getInt();
            entry.frameStart = buffer.getInt();
            entry.frameEnd = buffer.getInt();
            if (i < MAX_BEHAVIOR_MODES) {
                set.entries[i] = entry;
            }
        }
    }

    /**
     * Copies slot references, so both sets share the same Behavior and Entry objects. settings,
     * animations, label, speed and flags are not copied; the result keeps the constructor's values
     * for them.
     */
    public final BehaviorSet copy() {
        BehaviorSet copy = new BehaviorSet();
        System.arraycopy(modes, 0, copy.modes, 0, modes.length);
        System.arraycopy(animIds, 0, copy.animIds, 0, animIds.length);
        System.arraycopy(entries, 0, copy.entries, 0, entries.length);
        return copy;
    }

    /**
     * The size is twelve animation slots plus 157 words, four bytes each, plus four more bytes and
     * the label's byte length. That gives 12 + 157 = 169 words and 169 * 4 + 4 = 680, so a 5-byte
     * label gives 685. This matches 56 header bytes, plus 12 records of 52 bytes, plus the label.
     * As a side effect, every null settings slot is replaced with a default ModeParams.
     */
    public final int serialize() {
        // Подсчитываем размер буфера: по слову на каждый слот анимации плюс фиксированная часть
        int wordCount = 0;
        for (Animation animation : animations) {
            wordCount++;
        }
        wordCount += 157;

        int totalSize = GeometryUtils.utf8LengthLimited(label) + (wordCount * 4 + 4);


        // The zero fill moves the position to the end, so it is reset to 0 before the fields are
        // written. After the last write the position sits at totalSize again, so a reader must
        // rewind the buffer first.
        headerBuffer = ByteBuffer.allocate(totalSize);
        headerBuffer.put(new byte[totalSize]);
        ((Buffer) headerBuffer).position(0);
        // fromBuffer skips this size word together with the int that follows it.
        headerBuffer.putInt(totalSize);

        headerBuffer.putInt(10001);
        // The count is always twelve, so fromBuffer reads back exactly twelve records.
        headerBuffer.putInt(MAX_BEHAVIOR_MODES);

        headerBuffer.put((byte) 0);
        headerBuffer.put((byte) 0);
        headerBuffer.put((byte) 0);
        headerBuffer.put((byte) 0);
        // flags is written three times and speed six times to fill the layout fromBuffer expects;
        // fromBuffer keeps the last copy of each.
        headerBuffer.putInt(flags);
        headerBuffer.putInt(flags);
        headerBuffer.putInt(flags);
        headerBuffer.putFloat(speed);
        headerBuffer.putFloat(speed);
        headerBuffer.putFloat(speed);
        headerBuffer.putFloat(speed);
        headerBuffer.putFloat(speed);
        headerBuffer.putFloat(speed);

        // This prefix must equal the number of bytes toBytesLimited returns, or the size computed
        // above no longer matches what is written.
        headerBuffer.putInt(GeometryUtils.utf8LengthLimited(label));
        headerBuffer.put(GeometryUtils.toBytesLimited(label));

        for (int i = 0; i < MAX_BEHAVIOR_MODES; i++) {

            // A null mode is written as -1. Behavior.ALL[-1] throws in fromBuffer, so that slot
            // loads back as DamageState.
            headerBuffer.putInt(modes[i] == null ? -1 : modes[i].id);

            headerBuffer.putInt(animIds[i]);
            // Filling a missing settings object keeps every record at a fixed 52 bytes and leaves
            // the slot non-null afterwards.
            if (settings[i] == null) {
                settings[i] = new ModeParams();
            }
            headerBuffer.put((byte) (settings[i].enabled ? 1 : 0));
            headerBuffer.put((byte) (settings[i].enabled ? 1 : 0));

            headerBuffer.put((byte) (settings[i].enabled ? 1 : 0));
            headerBuffer.put((byte) (settings[i].enabled ? 1 : 0));

            headerBuffer.putInt(settings[i].timeout);
            headerBuffer.putInt(settings[i].timeout);
            headerBuffer.putInt(settings[i].timeout);

            headerBuffer.putFloat(settings[i].rate);
            headerBuffer.putFloat(settings[i].rate);
            headerBuffer.putFloat(settings[i].rate);

            headerBuffer.putFloat(settings[i].rate);
            headerBuffer.putFloat(settings[i].rate);
            headerBuffer.putFloat(settings[i].rate);

            // Анимации слотов не сохраняются
            headerBuffer.putInt(-1);
        }
        headerBuffer.limit();
        return totalSize;
    }

    /**
     * Writes a count of twelve, then for each entry a length prefix, the name bytes and six
     * four-byte fields, which is 28 bytes plus the name. For example, twelve 10-byte names give 4
     * + 12 * 38 = 460 bytes. The size uses utf16ByteLength while the bytes come from
     * toBytesCharset, so the two must agree for each name for the buffer to come out exactly full.
     * Every slot needs a non-null Entry.
     */
    public final int buildEntryBuffer() {
        int entriesSize = 4;
        for (int i = 0; i < MAX_BEHAVIOR_MODES; i++) {
            Entry entry = entries[i];
            int strByteLen = GeometryUtils.utf16ByteLength(entry.name);
            entriesSize += 4 + strByteLen + 4 + 4 + 4 + 4 + 4 + 4;
        }

        ByteBuffer buffer = ByteBuffer.allocate(entriesSize);
        // Same zero fill and rewind as in serialize; the finished buffer is left with its position
        // at the end.
        buffer.put(new byte[entriesSize]);
        ((Buffer) buffer).position(0);
        buffer.putInt(MAX_BEHAVIOR_MODES);
        for (int i = 0; i < MAX_BEHAVIOR_MODES; i++) {
            Entry entry = entries[i];
            byte[] strBytes = GeometryUtils.toBytesCharset(entry.name);
            buffer.putInt(strBytes.length);
            buffer.put(strBytes);
            buffer.putInt(entry.animId);
            buffer.putFloat(entry.blendIn);
            buffer.putFloat(entry.blendOut);
            buffer.putInt(entry.priority);
            buffer.putInt(entry.frameStart);
            buffer.putInt(entry.frameEnd);
        }
        entryBuffer = buffer;
        return entriesSize;
    }
}
