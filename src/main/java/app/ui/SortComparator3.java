/*
 * Sorts list rows in one of two modes, chosen by the constructor argument. byName, mode 0,
 * compares map rows by "pos_name" with case ignored by upper-casing, and breaks ties with "pos_id"
 * in the same way. Any other mode, including byOrder, casts both arguments to ty and delegates to
 * ty.a_2.b.
 */
package app.ui;

import app.geometry.GeometryUtils;

import com.yandex.mobile.ads.impl.ty;

import java.util.Comparator;
import java.util.HashMap;

public final class SortComparator3 implements Comparator {
    public static final SortComparator3 byName = new SortComparator3(0);

    public static final SortComparator3 byOrder = new SortComparator3(1);

    public final int _i;
    public SortComparator3(int i){
        this._i=i;
    }

    @Override
    public final int compare(Object o1, Object o2)
    {   
        switch(_i)
        {
            case 0:
            {   
        HashMap<String, Object>  item1 = (HashMap<String, Object>) o1, item2 = (HashMap<String, Object>) o2;
                // For example, "apple" against "Banana" compares "APPLE" with "BANANA" and gives a
                // negative result.
                int k1 = GeometryUtils.getMapString(item1, "pos_name").toUpperCase().compareTo(GeometryUtils.getMapString(item2, "pos_name").toUpperCase());

        if (k1 != 0)
            return k1;
        return GeometryUtils.getMapString(item1, "pos_id").toUpperCase().compareTo(GeometryUtils.getMapString(item2, "pos_id").toUpperCase());
            }
            default:
            // Both arguments must be ty instances here, or the cast throws.
            return ty.a_2.b((ty)o1, (ty)o2);
        }

    }
    
    
}
