/*
 * Groups a name, a size, flags and six ModelFile slots for one worktable. Both constructors set
 * size to 10 and leave flags at 0. The no-argument constructor fills every slot with an empty
 * ModelFile and sets the name to "", and DEFAULT is one shared instance built that way.
 */
package worktable;

public final class WorktableInfo {
    public static final WorktableInfo DEFAULT = new WorktableInfo();
    public ModelFile slot0;
    public ModelFile slot1;
    public ModelFile slot2;
    public ModelFile slot3;
    public ModelFile slot4;
    public ModelFile slot5;
    public String name;
    public int size;
    public int flags;

    public WorktableInfo(String name, ModelFile slot0, ModelFile slot1, ModelFile slot2, ModelFile slot3, ModelFile slot4, ModelFile slot5) {
        this.name = name;
        this.slot0 = slot0;
        this.slot1 = slot1;
        this.slot2 = slot2;
        this.slot3 = slot3;
        this.slot4 = slot4;
        this.slot5 = slot5;
        this.size = 10;
    }

    /**
     * Each slot is copied through ModelFile.copy, so the copy shares no slot data arrays with the
     * original. Every slot must be non-null: a null passed to the seven-argument constructor makes
     * this method throw NullPointerException.
     */
    public final WorktableInfo copy() {
        final WorktableInfo worktableInfo = new WorktableInfo();
        worktableInfo.name = this.name;
        worktableInfo.size = this.size;
        worktableInfo.flags = this.flags;
        worktableInfo.slot0 = this.slot0.copy();
        worktableInfo.slot1 = this.slot1.copy();
        worktableInfo.slot2 = this.slot2.copy();
        worktableInfo.slot3 = this.slot3.copy();
        worktableInfo.slot4 = this.slot4.copy();
        worktableInfo.slot5 = this.slot5.copy();
        return worktableInfo;
    }

    public WorktableInfo() {
        this.slot0 = new ModelFile();
        this.slot1 = new ModelFile();
        this.slot2 = new ModelFile();
        this.slot3 = new ModelFile();
        this.slot4 = new ModelFile();
        this.slot5 = new ModelFile();
        this.size = 10;
        this.name = "";
    }
}
