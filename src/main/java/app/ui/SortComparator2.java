/*
 * Orders either Wall objects by friction or Face objects by elementId, chosen by sortMode: 0
 * compares walls, any other value compares faces. In both modes ties fall back to hashCode, so
 * distinct objects rarely compare as equal.
 */
package app.ui;

import app.files.Wall;
import app.scene.Face;

import java.util.Comparator;

public final class SortComparator2 implements Comparator {
  public static final SortComparator2 BY_HEIGHT = new SortComparator2(0);
  public static final SortComparator2 BY_INDEX = new SortComparator2(1);
  public final int sortMode;

  public SortComparator2(int sortMode) {
    this.sortMode = sortMode;
  }

  @Override
  public int compare(Object o1, Object o2) {
    switch (sortMode) {
      case 0:
        {
          Wall registration = (Wall) o1;
          Wall wall = (Wall) o2;
          // Friction is compared directly, so only exactly equal values count as ties.
          int da = Float.compare(registration.friction, wall.friction);
          if (da == 0) {
            // The hash tie-break keeps two different walls with equal friction from counting as
            // the same element, which matters to sorted sets and maps.
            return registration.hashCode() - wall.hashCode();
          }
          return da;
        }
      default:
        {
          Face face1 = (Face) o1;
          Face face2 = (Face) o2;

          // Faces sort by elementId ascending, and equal ids are ordered by hashCode.
          int result = Integer.compare(face1.elementId, face2.elementId);
          if (result == 0) {
            return Integer.compare(face1.hashCode(), face2.hashCode());
          }
          return result;
        }
    }
  }
}
