package app.ui;

import app.files.Wall;

import java.util.Comparator;

public final class ScoreComparator implements Comparator {

    public static final ScoreComparator INSTANCE = new ScoreComparator();

    // Orders by score at 1e-5 precision; ties fall back to the hash codes.
    @Override
    public final int compare(Object a0, Object a1) {
        Wall first = (Wall) a0;
        Wall second = (Wall) a1;
        int state = FaceEditor.editMode;
        // Scores are scaled by 100000 and the difference is truncated. For example, 0.123451 and
        // 0.123449 give 0.2, which truncates to 0, so hash codes decide.
        int diff = (int) (first.minDistance * 100000.0F - second.minDistance * 100000.0F);
        return diff == 0 ? first.hashCode() - second.hashCode() : diff;
    }
}
