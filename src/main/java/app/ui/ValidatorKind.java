/*
 * One class whose int kind, fixed at construction, picks the branch taken by the two a(...)
 * overloads. Each branch casts its argument to the type that branch needs and returns the boolean
 * of the Yandex Mobile Ads call it makes. Kinds without a case in an overload fall to that
 * overload's default branch. setValue, onInitializationCompleted and a() ignore kind entirely. The
 * same instance can therefore serve as a ValueButton setter, an ads InitializationListener and the
 * implementations of the other listed interfaces.
 */
package app.ui;

import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.core.initializer.MobileAdsInitializeProvider;
import com.yandex.mobile.ads.impl.au;
import com.yandex.mobile.ads.impl.b00;
import com.yandex.mobile.ads.impl.bs;
import com.yandex.mobile.ads.impl.bt;
import com.yandex.mobile.ads.impl.bz;
import com.yandex.mobile.ads.impl.cs;
import com.yandex.mobile.ads.impl.dh0;
import com.yandex.mobile.ads.impl.et;
import com.yandex.mobile.ads.impl.fq;
import com.yandex.mobile.ads.impl.g20;
import com.yandex.mobile.ads.impl.gj0;
import com.yandex.mobile.ads.impl.hi;
import com.yandex.mobile.ads.impl.jg;
import com.yandex.mobile.ads.impl.k00;
import com.yandex.mobile.ads.impl.kq;
import com.yandex.mobile.ads.impl.ln;
import com.yandex.mobile.ads.impl.ls;
import com.yandex.mobile.ads.impl.lz;
import com.yandex.mobile.ads.impl.nx;
import com.yandex.mobile.ads.impl.ov;
import com.yandex.mobile.ads.impl.rh1;
import com.yandex.mobile.ads.impl.rs;
import com.yandex.mobile.ads.impl.sm;
import com.yandex.mobile.ads.impl.ut;
import com.yandex.mobile.ads.impl.uw;
import com.yandex.mobile.ads.impl.vs;
import com.yandex.mobile.ads.impl.vy;
import com.yandex.mobile.ads.impl.wq;
import com.yandex.mobile.ads.impl.wt;

import app.mesh3.SceneRenderer;
import app.mesh3.ValueButton;

import java.util.List;

public final class ValidatorKind implements ValueButton.ValueSetter, InitializationListener, rh1, gj0, com.yandex.mobile.ads.impl.le {

    /**
     * Chooses the branch in both a(...) overloads. Any int is accepted, and values with no case,
     * such as 0, 1, 13 or 28, use the default branch of each overload.
     */
    private final int kind;

    /**
     * Shared instances exist for kinds 0 to 9, 12 to 25, 27 and 28. Kinds 10, 11 and 26 are
     * handled in a(Object) but have no constant here, so they need the public constructor.
     */
    public static final ValidatorKind VALIDATOR_0 = new ValidatorKind(0);

    public static final ValidatorKind VALIDATOR_1 = new ValidatorKind(1);

    public static final ValidatorKind VALIDATOR_2 = new ValidatorKind(2);

    public static final ValidatorKind VALIDATOR_3 = new ValidatorKind(3);

    public static final ValidatorKind VALIDATOR_4 = new ValidatorKind(4);

    public static final ValidatorKind VALIDATOR_5 = new ValidatorKind(5);

    public static final ValidatorKind VALIDATOR_6 = new ValidatorKind(6);

    public static final ValidatorKind VALIDATOR_7 = new ValidatorKind(7);

    public static final ValidatorKind VALIDATOR_8 = new ValidatorKind(8);

    public static final ValidatorKind VALIDATOR_9 = new ValidatorKind(9);

    public static final ValidatorKind VALIDATOR_12 = new ValidatorKind(12);

    public static final ValidatorKind VALIDATOR_13 = new ValidatorKind(13);

    public static final ValidatorKind VALIDATOR_14 = new ValidatorKind(14);

    public static final ValidatorKind VALIDATOR_15 = new ValidatorKind(15);

    public static final ValidatorKind VALIDATOR_16 = new ValidatorKind(16);

    public static final ValidatorKind VALIDATOR_17 = new ValidatorKind(17);

    public static final ValidatorKind VALIDATOR_18 = new ValidatorKind(18);

    public static final ValidatorKind VALIDATOR_19 = new ValidatorKind(19);

    public static final ValidatorKind VALIDATOR_20 = new ValidatorKind(20);

    public static final ValidatorKind VALIDATOR_21 = new ValidatorKind(21);

    public static final ValidatorKind VALIDATOR_22 = new ValidatorKind(22);

    public static final ValidatorKind VALIDATOR_23 = new ValidatorKind(23);

    public static final ValidatorKind VALIDATOR_24 = new ValidatorKind(24);

    public static final ValidatorKind VALIDATOR_25 = new ValidatorKind(25);

    public static final ValidatorKind VALIDATOR_27 = new ValidatorKind(27);

    public static final ValidatorKind VALIDATOR_28 = new ValidatorKind(28);

    public ValidatorKind(int i2) {
        this.kind = i2;
    }

    @Override
    public void setValue(float f) {
        // Every kind writes the value straight into SceneRenderer.instance.snapDistance.
        SceneRenderer.instance.snapDistance = f;
    }

    @Override
    public void onInitializationCompleted() {
        // Calls MobileAdsInitializeProvider.b() once ads initialisation reports completion,
        // whatever the kind.
        MobileAdsInitializeProvider.b();
    }

    @Override
    public void a() {
        // Calls hi.a_2.b() for every kind.
        hi.a_2.b();
    }

    @Override
    public boolean a(Object obj) {
        // The argument's runtime type must match the chosen branch: String for 2, 8, 9, 10, 11,
        // 14, 23 and 24; Double for 6; Integer for 7, 15, 21 and 26. A wrong type throws
        // ClassCastException, and a null Integer or Double throws NullPointerException when
        // unboxed.
        switch (this.kind) {
            case 2:
                return au.o((String) obj);
            case 6:
                return bt.z((Double) obj);
            case 7:
                return bz.h_2.g(((Integer) obj).intValue());
            case 8:
                return cs.g_2.l((String) obj);
            case 9:
                return dh0.c((String) obj);
            case 10:
                return et.k((String) obj);
            case 11:
                return fq.o((String) obj);
            case 14:
                return jg.c((String) obj);
            case 15:
                return k00.d(((Integer) obj).intValue());
            case 21:
                return ov.v(((Integer) obj).intValue());
            case 23:
                return sm.l((String) obj);
            case 24:
                return ut.H((String) obj);
            case 26:
                return vs.m(((Integer) obj).intValue());
            default:
                // Every kind without its own case, for example 0 or 3, lands here and must be
                // passed a Double.
                return wt.o(((Double) obj).doubleValue());
        }
    }

    @Override
    public boolean a(List list) {
        // The list is passed on unchanged. Kinds without a case here, for example 0, 1, 2 or 13,
        // reach the default call.
        switch (this.kind) {
            case 3:
                return b00.K(list);
            case 4:
                return b00.i1_2.n(list);
            case 5:
                return bs.f(list);
            case 12:
                return g20.f(list);
            case 16:
                return kq.B(list);
            case 17:
                return ln.b(list);
            case 18:
                return ls.i(list);
            case 19:
                return lz.p(list);
            case 20:
                return nx.h(list);
            case 22:
                return rs.y(list);
            case 25:
                return uw.k(list);
            case 27:
                return vy.F(list);
            default:
                return wq.E(list);
        }
    }
}
