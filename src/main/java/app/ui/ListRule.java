/*
 * Many small strategy objects share one class, and each instance's kind code decides what its
 * interface methods do. a(Object) casts the value to Integer or String, depending on the kind, and
 * passes it to a static check in the ads library. a(List) delegates to list checks in the same
 * way. getValue ignores kind. A kind with no case in a switch falls to that switch's default, so
 * every instance answers both predicates.
 */
package app.ui;

import com.yandex.mobile.ads.impl.ap;
import com.yandex.mobile.ads.impl.b00;
import com.yandex.mobile.ads.impl.bp;
import com.yandex.mobile.ads.impl.bt;
import com.yandex.mobile.ads.impl.bz;
import com.yandex.mobile.ads.impl.cs;
import com.yandex.mobile.ads.impl.cy;
import com.yandex.mobile.ads.impl.et;
import com.yandex.mobile.ads.impl.fq;
import com.yandex.mobile.ads.impl.gj0;
import com.yandex.mobile.ads.impl.js;
import com.yandex.mobile.ads.impl.jz;
import com.yandex.mobile.ads.impl.kq;
import com.yandex.mobile.ads.impl.ls;
import com.yandex.mobile.ads.impl.lz;
import com.yandex.mobile.ads.impl.m10;
import com.yandex.mobile.ads.impl.nx;
import com.yandex.mobile.ads.impl.ov;
import com.yandex.mobile.ads.impl.q10;
import com.yandex.mobile.ads.impl.rh1;
import com.yandex.mobile.ads.impl.rs;
import com.yandex.mobile.ads.impl.sm;
import com.yandex.mobile.ads.impl.tr;
import com.yandex.mobile.ads.impl.ut;
import com.yandex.mobile.ads.impl.uw;
import com.yandex.mobile.ads.impl.vs;
import com.yandex.mobile.ads.impl.vy;
import com.yandex.mobile.ads.impl.wo;
import com.yandex.mobile.ads.impl.wt;
import app.mesh3.SceneRenderer;
import app.mesh3.ValueButton;

import java.util.List;

public final class ListRule implements ValueButton.ValueSource, rh1, gj0
        {

    /**
     * There are no shared constants for kinds 6, 14 and 18, so their a(Object) branches run only
     * for instances built with the public constructor.
     */
    public static final ListRule ZERO = new ListRule(0);
    public static final ListRule ONE = new ListRule(1);
    public static final ListRule TWO = new ListRule(2);
    public static final ListRule THREE = new ListRule(3);
    public static final ListRule FOUR = new ListRule(4);
    public static final ListRule FIVE = new ListRule(5);
    public static final ListRule SEVEN = new ListRule(7);
    public static final ListRule EIGHT = new ListRule(8);
    public static final ListRule NINE = new ListRule(9);
    public static final ListRule TEN = new ListRule(10);
    public static final ListRule ELEVEN = new ListRule(11);
    public static final ListRule TWELVE = new ListRule(12);
    public static final ListRule THIRTEEN = new ListRule(13);
    public static final ListRule FIFTEEN = new ListRule(15);
    public static final ListRule SIXTEEN = new ListRule(16);
    public static final ListRule SEVENTEEN = new ListRule(17);
    public static final ListRule NINETEEN = new ListRule(19);
    public static final ListRule TWENTY = new ListRule(20);
    public static final ListRule TWENTY_ONE = new ListRule(21);
    public static final ListRule TWENTY_TWO = new ListRule(22);
    public static final ListRule TWENTY_THREE = new ListRule(23);
    public static final ListRule TWENTY_FOUR = new ListRule(24);
    public static final ListRule TWENTY_FIVE = new ListRule(25);
    public static final ListRule TWENTY_SIX = new ListRule(26);
    public static final ListRule TWENTY_SEVEN = new ListRule(27);
    public static final ListRule TWENTY_EIGHT = new ListRule(28);
    /**
     * Fixed at construction. Any value with no matching case, including 0, takes the default
     * branch of each switch.
     */
    public final int kind;

    public ListRule(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean a(Object value) {
        switch (kind) {
            case 1:
                return ap.d((Integer) value);
            case 2:
                return b00.M((String) value);
            case 4: {
                // The value is unboxed into a local before the call, so a null fails here rather
                // than inside bp.e.
                int intVal = (Integer) value;
                return bp.e(intVal);
            }
            case 6:
                return bz.h_2.e((Integer) value);
            case 7:
                return cs.g_2.s((String) value);
            case 8:
                return cy.q0_2.c((Integer) value);
            case 9:
                return et.j((Integer) value);
            case 10:
                return fq.t((Integer) value);
            case 11:
                return js.p((int) (Integer) value);
            case 12:
                return jz.p0_2.f((Integer) value);
            case 14: {
                int intVal = (Integer) value;
                return ls.e(intVal);
            }
            case 16:
                return m10.n((Integer) value);
            case 18: {
                int intVal = (Integer) value;
                return ov.r(intVal);
            }
            case 19:
                return q10.i((Integer) value);
            case 21:
                return sm.g((String) value);
            case 22:
                return tr.c((String) value);
            case 26:
                return vy.x((Integer) value);
            // Kinds 0, 3, 5, 13, 15, 17, 20, 23, 24, 25, 27 and 28 all reach this wo.d check.
            default:
                return wo.d((Integer) value);
        }
    }

    @Override
    public final boolean a(List p1) {
        switch (kind) {
            case 3:
                return b00.S(p1);
            case 5:
                return bt.D(p1);
            case 13:
                return kq.K(p1);
            case 15:
                return lz.H(p1);
            case 17:
                return nx.v(p1);
            case 20:
                return rs.F(p1);
            case 23:
                return ut.O(p1);
            case 24:
                return uw.w(p1);
            case 25:
                return vs.y(p1);
            default:
                return wt.n(p1);
        }
    }

    @Override
    public final float getValue() {
        return (float) Math.sqrt(SceneRenderer.instance.reach);
    }
}
