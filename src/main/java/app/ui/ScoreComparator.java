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
        // Scores are scaled by 100000 and each is floored before comparing, so scores that fall
        // in the same 1e-5 step compare equal and hash codes decide.
        int diff = Double.compare(Math.floor(first.minDistance * 100000.0F), Math.floor(second.minDistance * 100000.0F));
        return diff == 0 ? Integer.compare(first.hashCode(), second.hashCode()) : diff;
    }
}
