/*
 * Single class used as many stateless callbacks, one instance per kind, implementing a value
 * setter and the ads library's callback interfaces. setValue writes the shared renderer's minimum
 * angle for every kind. The object and list overloads of a switch on kind to pick a static check,
 * casting the value to Double, Integer or String as that check requires. The two exception methods
 * pass their arguments straight to mx1.
 */
package app.ui;

import app.mesh3.SceneRenderer;
import app.mesh3.ValueButton;
import com.yandex.mobile.ads.impl.au;
import com.yandex.mobile.ads.impl.b00;
import com.yandex.mobile.ads.impl.bt;
import com.yandex.mobile.ads.impl.bz;
import com.yandex.mobile.ads.impl.cp;
import com.yandex.mobile.ads.impl.cy;
import com.yandex.mobile.ads.impl.ep;
import com.yandex.mobile.ads.impl.fn;
import com.yandex.mobile.ads.impl.fs;
import com.yandex.mobile.ads.impl.gj0;
import com.yandex.mobile.ads.impl.hy;
import com.yandex.mobile.ads.impl.js;
import com.yandex.mobile.ads.impl.jz;
import com.yandex.mobile.ads.impl.kq;
import com.yandex.mobile.ads.impl.lr;
import com.yandex.mobile.ads.impl.lz;
import com.yandex.mobile.ads.impl.mx;
import com.yandex.mobile.ads.impl.mx1;
import com.yandex.mobile.ads.impl.ny0;
import com.yandex.mobile.ads.impl.pm;
import com.yandex.mobile.ads.impl.qq;
import com.yandex.mobile.ads.impl.rh1;
import com.yandex.mobile.ads.impl.rs;
import com.yandex.mobile.ads.impl.sw;
import com.yandex.mobile.ads.impl.ut;
import com.yandex.mobile.ads.impl.vv;
import com.yandex.mobile.ads.impl.vy;
import com.yandex.mobile.ads.impl.wq;
import com.yandex.mobile.ads.impl.zv0;

import java.util.List;

public final class ValidatorType implements ValueButton.ValueSetter, rh1, gj0, ny0 {
    /**
     * Selects the branch in each a overload; a kind with no case in an overload falls through to
     * that overload's default check.
     */
    public final int kind;

    /**
     * Shared preset instances. For example, KIND_6 makes a(Object) cast the value to String and
     * call cp.c, while a(List) sends it to vy.q.
     */
    public static final ValidatorType KIND_0 = new ValidatorType(0);
    public static final ValidatorType KIND_1 = new ValidatorType(1);
    public static final ValidatorType KIND_2 = new ValidatorType(2);
    public static final ValidatorType KIND_3 = new ValidatorType(3);
    public static final ValidatorType KIND_4 = new ValidatorType(4);
    public static final ValidatorType KIND_6 = new ValidatorType(6);
    public static final ValidatorType KIND_7 = new ValidatorType(7);
    public static final ValidatorType KIND_8 = new ValidatorType(8);
    public static final ValidatorType KIND_9 = new ValidatorType(9);
    public static final ValidatorType KIND_10 = new ValidatorType(10);
    public static final ValidatorType KIND_11 = new ValidatorType(11);
    public static final ValidatorType KIND_12 = new ValidatorType(12);
    public static final ValidatorType KIND_13 = new ValidatorType(13);
    public static final ValidatorType KIND_14 = new ValidatorType(14);
    public static final ValidatorType KIND_15 = new ValidatorType(15);
    public static final ValidatorType KIND_16 = new ValidatorType(16);
    public static final ValidatorType KIND_17 = new ValidatorType(17);
    public static final ValidatorType KIND_18 = new ValidatorType(18);
    public static final ValidatorType KIND_19 = new ValidatorType(19);
    public static final ValidatorType KIND_22 = new ValidatorType(22);
    public static final ValidatorType KIND_23 = new ValidatorType(23);
    public static final ValidatorType KIND_24 = new ValidatorType(24);
    public static final ValidatorType KIND_25 = new ValidatorType(25);
    public static final ValidatorType KIND_26 = new ValidatorType(26);
    public static final ValidatorType KIND_27 = new ValidatorType(27);
    public static final ValidatorType KIND_28 = new ValidatorType(28);

    @Override
    public final void setValue(float value) {
        // Ignores kind: every instance sets the same shared minAngle.
        SceneRenderer.instance.minAngle = value;
    }

    public ValidatorType(int kind) {
        this.kind = kind;
    }

    @Override
    public final void a(Exception e, String method) {
        mx1.a(this, e, method);
    }

    // Checks a single value with the validator selected by kind.
    @Override
    public final boolean a(Object value) {
        // For example, kind 1 unboxes a Double with doubleValue, while kind 2 passes the boxed
        // Double on. A value of the wrong boxed type throws ClassCastException, and a null value
        // in an unboxing branch throws NullPointerException.
        switch (kind) {
            case 1:
                return au.q(((Double) value).doubleValue());
            case 2:
                return b00.W((Double) value);
            case 3:
                return b00.k1_2.p((Integer) value);
            case 5:
                return bz.n(((Integer) value).intValue());
            case 6:
                return cp.c((String) value);
            case 10:
                return fs.q(((Double) value).doubleValue());
            case 11:
                return hy.o(((Integer) value).intValue());
            case 14:
                return kq.J((Integer) value);
            case 15:
                return lr.n((Integer) value);
            case 17:
                return lz.p_2.s((Integer) value);
            case 18:
                return mx.f(((Integer) value).intValue());
            case 20:
                return pm.k((String) value);
            case 21:
                return qq.o((String) value);
            case 22:
                return rs.I((Double) value);
            case 23:
                return sw.j(((Double) value).doubleValue());
            case 27:
                return wq.A((Integer) value);
            // Kinds with no case here, such as 0, 4 or 28, cast the value to String for zv0.d.
            default:
                return zv0.d((String) value);
        }
    }

    // Checks a list with the validator selected by kind.
    @Override
    public final boolean a(List list) {
        switch (kind) {
            case 4:
                return bt.F(list);
            case 7:
                return cy.B(list);
            case 8:
                return ep.d(list);
            case 9:
                return fn.l.f(list);
            case 12:
                return js.D(list);
            case 13:
                return jz.r(list);
            case 16:
                return lz.z(list);
            case 24:
                return ut.N(list);
            case 25:
                return vv.t(list);
            // Kinds with no case here, such as 0, 1 or 28, go to vy.q.
            default:
                return vy.q(list);
        }
    }

    @Override
    public final void c(Exception e) {
        mx1.c(e);
    }
}
