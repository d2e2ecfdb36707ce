/*
 * A set of integer-tagged instances whose behaviour is chosen by kind in each interface method.
 * Each method switches on kind, so one instance can serve as a ValueButton source and as a gj0,
 * rh1 and z50 implementation at once. getValue reads live editor state, the two a overloads hand
 * the argument to a per-kind static check, and a() ignores kind.
 */
package app.ui;

import com.yandex.mobile.ads.impl.b00;
import com.yandex.mobile.ads.impl.bp;
import com.yandex.mobile.ads.impl.bt;
import com.yandex.mobile.ads.impl.bz;
import com.yandex.mobile.ads.impl.cs;
import com.yandex.mobile.ads.impl.cy;
import com.yandex.mobile.ads.impl.et;
import com.yandex.mobile.ads.impl.fq;
import com.yandex.mobile.ads.impl.gj0;
import com.yandex.mobile.ads.impl.in;
import com.yandex.mobile.ads.impl.js;
import com.yandex.mobile.ads.impl.jz;
import com.yandex.mobile.ads.impl.kq;
import com.yandex.mobile.ads.impl.kw;
import com.yandex.mobile.ads.impl.ls;
import com.yandex.mobile.ads.impl.lz;
import com.yandex.mobile.ads.impl.m10;
import com.yandex.mobile.ads.impl.ov;
import com.yandex.mobile.ads.impl.q10;
import com.yandex.mobile.ads.impl.rh1;
import com.yandex.mobile.ads.impl.sf1;
import com.yandex.mobile.ads.impl.tm;
import com.yandex.mobile.ads.impl.us;
import com.yandex.mobile.ads.impl.uw;
import com.yandex.mobile.ads.impl.vs;
import com.yandex.mobile.ads.impl.vy;
import com.yandex.mobile.ads.impl.w50;
import com.yandex.mobile.ads.impl.wt;
import com.yandex.mobile.ads.impl.z50;
import com.yandex.mobile.ads.impl.zw;

import java.util.List;

import app.mesh3.RopeEditor;
import app.mesh3.SceneRenderer;
import app.mesh3.ValueButton;

public final class FilterType implements ValueButton.ValueSource, gj0, rh1, z50 {
    /**
     * There are 25 shared constants, each built with the kind matching its name; kinds 4, 6, 16
     * and 27 have no constant.
     */
    public static final FilterType TYPE_0 = new FilterType(0);
    public static final FilterType TYPE_1 = new FilterType(1);
    public static final FilterType TYPE_2 = new FilterType(2);
    public static final FilterType TYPE_3 = new FilterType(3);
    public static final FilterType TYPE_5 = new FilterType(5);
    public static final FilterType TYPE_7 = new FilterType(7);
    public static final FilterType TYPE_8 = new FilterType(8);
    public static final FilterType TYPE_9 = new FilterType(9);
    public static final FilterType TYPE_10 = new FilterType(10);
    public static final FilterType TYPE_11 = new FilterType(11);
    public static final FilterType TYPE_12 = new FilterType(12);
    public static final FilterType TYPE_13 = new FilterType(13);
    public static final FilterType TYPE_14 = new FilterType(14);
    public static final FilterType TYPE_15 = new FilterType(15);
    public static final FilterType TYPE_17 = new FilterType(17);
    public static final FilterType TYPE_18 = new FilterType(18);
    public static final FilterType TYPE_19 = new FilterType(19);
    public static final FilterType TYPE_20 = new FilterType(20);
    public static final FilterType TYPE_21 = new FilterType(21);
    public static final FilterType TYPE_22 = new FilterType(22);
    public static final FilterType TYPE_23 = new FilterType(23);
    public static final FilterType TYPE_24 = new FilterType(24);
    public static final FilterType TYPE_25 = new FilterType(25);
    public static final FilterType TYPE_26 = new FilterType(26);
    public static final FilterType TYPE_28 = new FilterType(28);
    /**
     * Selects the branch in every switch below. It is fixed at construction and is not
     * range-checked, so unlisted kinds go to the default branches.
     */
    public final int kind;

    @Override
    public final float getValue() {
        // Only kind 0 reads RopeEditor spacing; every other kind, including any unlisted one,
        // reads the SceneRenderer scale. Both are read on each call, not cached.
        switch (this.kind) {
            case 0:
                return RopeEditor.instance.spacing;
            default:
                return SceneRenderer.instance.scale;
        }
    }

    public FilterType(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean a(Object obj) {
        // The argument is cast to the type its kind's branch expects: Integer, String or Double.
        // The default branch, which kinds such as 0, 1, 2, 5 and 8 reach, requires an Integer, and
        // a mismatched argument throws ClassCastException.
        switch (this.kind) {
            case 3:
                return b00.L((Integer) obj);
            case 4:
                return bp.i((String) obj);
            case 6:
                return bz.r(((Integer) obj).intValue());
            case 7:
                return cs.g_2.n((String) obj);
            case 9:
                return et.p(((Double) obj).doubleValue());
            case 10:
                return fq.y(((Double) obj).doubleValue());
            case 12:
                return js.F((Integer) obj);
            case 13:
                return jz.o0_2.d((String) obj);
            case 15:
                return kw.d((Double) obj);
            case 16:
                return ls.n(((Double) obj).doubleValue());
            case 18:
                return m10.j((Integer) obj);
            case 20:
                return q10.h(((Integer) obj).intValue());
            case 22:
                return tm.d_2.c((String) obj);
            case 23:
                return us.f((Integer) obj);
            case 24:
                return uw.j(((Integer) obj).intValue());
            case 26:
                return vy.p(((Double) obj).doubleValue());
            default:
                return wt.h(((Integer) obj).intValue());
        }
    }

    @Override
    public final boolean a(List list) {
        // Kinds 2, 5, 8, 11, 14, 17, 19 and 25 have their own list checks; every other kind uses
        // zw.K.
        switch (this.kind) {
            case 2:
                return b00.O(list);
            case 5:
                return bt.R(list);
            case 8:
                return cy.D(list);
            case 11:
                return in.i(list);
            case 14:
                return kq.D(list);
            case 17:
                return lz.v(list);
            case 19:
                return ov.n(list);
            case 25:
                return vs.k(list);
            default:
                return zw.K(list);
        }
    }

    @Override
    public final w50[] a() {
        // Returns sf1.c() whatever the kind.
        return sf1.c();
    }
}
