/*
 * Each instance is a stateless strategy fixed by kind. The boolean a(Object) and a(List) overloads
 * switch on kind and pass the argument to one static helper per case, cast to String, Double or
 * Integer or left as is, with lists passed unchanged. The no-argument a() and getValue() ignore
 * kind. The RULE_ constants are shared instances, one per kind, so the same object can be passed
 * wherever any of the four interfaces is expected.
 */
package app.ui;

import com.yandex.mobile.ads.impl.au;
import com.yandex.mobile.ads.impl.b00;
import com.yandex.mobile.ads.impl.bs;
import com.yandex.mobile.ads.impl.bt;
import com.yandex.mobile.ads.impl.bz;
import com.yandex.mobile.ads.impl.cs;
import com.yandex.mobile.ads.impl.et;
import com.yandex.mobile.ads.impl.fq;
import com.yandex.mobile.ads.impl.gj0;
import com.yandex.mobile.ads.impl.jg;
import com.yandex.mobile.ads.impl.js;
import com.yandex.mobile.ads.impl.jz;
import com.yandex.mobile.ads.impl.kq;
import com.yandex.mobile.ads.impl.lb1;
import com.yandex.mobile.ads.impl.ls;
import com.yandex.mobile.ads.impl.lz;
import com.yandex.mobile.ads.impl.m70;
import com.yandex.mobile.ads.impl.nx;
import com.yandex.mobile.ads.impl.ov;
import com.yandex.mobile.ads.impl.rh1;
import com.yandex.mobile.ads.impl.rs;
import com.yandex.mobile.ads.impl.sm;
import com.yandex.mobile.ads.impl.ut;
import com.yandex.mobile.ads.impl.uw;
import com.yandex.mobile.ads.impl.vs;
import com.yandex.mobile.ads.impl.vy;
import com.yandex.mobile.ads.impl.w50;
import com.yandex.mobile.ads.impl.wq;
import com.yandex.mobile.ads.impl.wt;
import com.yandex.mobile.ads.impl.z50;
import com.yandex.mobile.ads.impl.zh0;
import com.yandex.mobile.ads.impl.zw;

import java.util.List;

import app.mesh3.SceneRenderer;
import app.mesh3.ValueButton;

public final class ValidationRule implements ValueButton.ValueSource, rh1, gj0, z50 {

    public static final ValidationRule RULE_0 = new ValidationRule(0);
    public static final ValidationRule RULE_1 = new ValidationRule(1);
    public static final ValidationRule RULE_2 = new ValidationRule(2);
    public static final ValidationRule RULE_3 = new ValidationRule(3);
    public static final ValidationRule RULE_4 = new ValidationRule(4);
    public static final ValidationRule RULE_5 = new ValidationRule(5);
    public static final ValidationRule RULE_7 = new ValidationRule(7);
    public static final ValidationRule RULE_8 = new ValidationRule(8);
    public static final ValidationRule RULE_9 = new ValidationRule(9);
    public static final ValidationRule RULE_10 = new ValidationRule(10);
    public static final ValidationRule RULE_11 = new ValidationRule(11);
    public static final ValidationRule RULE_12 = new ValidationRule(12);
    public static final ValidationRule RULE_13 = new ValidationRule(13);
    public static final ValidationRule RULE_14 = new ValidationRule(14);
    public static final ValidationRule RULE_15 = new ValidationRule(15);
    public static final ValidationRule RULE_16 = new ValidationRule(16);
    public static final ValidationRule RULE_17 = new ValidationRule(17);
    public static final ValidationRule RULE_18 = new ValidationRule(18);
    public static final ValidationRule RULE_20 = new ValidationRule(20);
    public static final ValidationRule RULE_21 = new ValidationRule(21);
    public static final ValidationRule RULE_22 = new ValidationRule(22);
    public static final ValidationRule RULE_23 = new ValidationRule(23);
    public static final ValidationRule RULE_24 = new ValidationRule(24);
    public static final ValidationRule RULE_25 = new ValidationRule(25);
    public static final ValidationRule RULE_26 = new ValidationRule(26);
    public static final ValidationRule RULE_27 = new ValidationRule(27);
    public static final ValidationRule RULE_28 = new ValidationRule(28);
    public static final ValidationRule RULE_29 = new ValidationRule(29);

    /**
     * A kind with no case of its own in a(Object) reaches the default branch, which casts the
     * value to Double. So RULE_0, or a list kind such as RULE_2, given a String there throws
     * ClassCastException.
     */
    public final int kind;

    public ValidationRule(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean a(Object value) {
        switch (kind) {
            // Cases that call intValue() or doubleValue() unbox the value, so a null argument
            // throws NullPointerException there; case 28 passes the value through uncast.
            case 1: return au.F((String) value);
            // Cases 5 and 26 and the default keep the Double boxed, while 23 and 27 pass a
            // primitive double.
            case 5: return bt.J((Double) value);
            case 6: return bz.h_2.f(((Integer) value).intValue());
            case 7: return cs.g_2.k((String) value);
            case 10: return jg.d((String) value);
            case 11: return js.y(((Integer) value).intValue());
            case 12: return jz.p0_2.g(((Integer) value).intValue());
            case 14: return lb1.c((String) value);
            case 16: return lz.C(((Integer) value).intValue());
            case 19: return ov.k(((Integer) value).intValue());
            case 20: return rs.J((String) value);
            case 21: return sm.h((String) value);
            case 23: return uw.u(((Double) value).doubleValue());
            case 24: return vs.o(((Integer) value).intValue());
            case 26: return wq.B((Double) value);
            case 27: return wt.i(((Double) value).doubleValue());
            case 28: return zh0.e(value);
            default: return zw.B((Double) value);
        }
    }

    @Override
    public final boolean a(List list) {
        // Only kinds 2, 3, 4, 8, 9, 13, 15, 18 and 22 have their own list case. Every other kind,
        // including those handled in a(Object), goes to vy.u, so RULE_1.a(list) calls vy.u.
        switch (kind) {
            case 2: return b00.b0(list);
            // Kinds 2 and 3 both use b00, but through different members.
            case 3: return b00.i1_2.g(list);
            case 4: return bs.d(list);
            case 8: return et.i(list);
            case 9: return fq.m(list);
            case 13: return kq.M(list);
            case 15: return ls.k(list);
            case 18: return nx.s(list);
            case 22: return ut.A(list);
            default: return vy.u(list);
        }
    }

    @Override
    public final w50[] a() {
        // The result is whatever m70.c() returns, and it is the same call for every kind.
        return m70.c();
    }

    @Override
    public final float getValue() {
        // Read on each call, so the value follows the renderer's current snapDistance for every
        // kind; SceneRenderer.instance must already be set.
        return SceneRenderer.instance.snapDistance;
    }
}
