/*
 * Orders objects by the mode fixed at construction. BY_NAME compares SceneObject2 instances by
 * sound label, ignoring case, then by tag. BY_ORDER, or any mode other than 0, returns yi0.b for
 * the pair cast to ud.
 */
package app.ui;

import com.yandex.mobile.ads.impl.yi0;

import app.scene.SceneObject2;

import java.util.Comparator;

final public class SortComparator5 implements Comparator<Object> {
    public static final SortComparator5 BY_NAME = new SortComparator5(0);
    public static final SortComparator5 BY_ORDER = new SortComparator5(1);
    public final int mode;

    public SortComparator5(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (this.mode) {
            case 0: {
                SceneObject2 first = (SceneObject2) o1;
                SceneObject2 second = (SceneObject2) o2;
                String name = first.sound.label;
                int compared = name.compareToIgnoreCase(second.sound.label);
                if (compared == 0) {
                    // Ties fall to tag subtraction: tags 3 and 7 give -4, so the tag-3 object
                    // comes first.
                    return first.tag - second.tag;
                } else {
                    return compared;
                }
            }
        }
        return yi0.b((com.yandex.mobile.ads.impl.ud) o1, (com.yandex.mobile.ads.impl.ud) o2);
    }
}
