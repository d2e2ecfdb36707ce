/*
 * Instances keyed by a kind code serve four callback interfaces at once, and each method picks its
 * behavior from the kind. The float setter writes into one of two shared singletons, the boolean
 * callback ignores the kind, and the two predicate methods route a single value or a list to a
 * kind-specific static check in the ad library. The public constants are ready-made instances for
 * common kinds; the constructor is public, so kinds with no constant, such as 16 to 18 and 26, can
 * still be created.
 */
package app.ui;

import com.yandex.mobile.ads.impl.au;
import com.yandex.mobile.ads.impl.b00;
import com.yandex.mobile.ads.impl.bt;
import com.yandex.mobile.ads.impl.bz;
import com.yandex.mobile.ads.impl.cs;
import com.yandex.mobile.ads.impl.cy;
import com.yandex.mobile.ads.impl.et;
import com.yandex.mobile.ads.impl.fq;
import com.yandex.mobile.ads.impl.fs;
import com.yandex.mobile.ads.impl.gj0;
import com.yandex.mobile.ads.impl.ig;
import com.yandex.mobile.ads.impl.js;
import com.yandex.mobile.ads.impl.jz;
import com.yandex.mobile.ads.impl.kn;
import com.yandex.mobile.ads.impl.kr;
import com.yandex.mobile.ads.impl.ls;
import com.yandex.mobile.ads.impl.lz;
import com.yandex.mobile.ads.impl.ov;
import com.yandex.mobile.ads.impl.qt;
import com.yandex.mobile.ads.impl.rh1;
import com.yandex.mobile.ads.impl.rt;
import com.yandex.mobile.ads.impl.ur;
import com.yandex.mobile.ads.impl.ut;
import com.yandex.mobile.ads.impl.vs;
import com.yandex.mobile.ads.impl.vv;
import com.yandex.mobile.ads.impl.wt;
import com.yandex.mobile.ads.impl.yv0;
import com.yandex.mobile.ads.impl.zw;

import app.mesh3.RopeEditor;
import app.mesh3.SceneRenderer;
import app.mesh3.ValueButton;
import java.util.List;

public final class ValidatorKind2 implements ValueButton.ValueSetter, gj0, rh1, qt.a_2 {
    /**
     * Constants cover kinds 0 to 15, 19 to 25 and 28; kind 28 has no case of its own in any
     * switch, so it takes the default branch of every method.
     */
    public static final ValidatorKind2 KIND_0 = new ValidatorKind2(0);
    public static final ValidatorKind2 KIND_1 = new ValidatorKind2(1);
    public static final ValidatorKind2 KIND_2 = new ValidatorKind2(2);
    public static final ValidatorKind2 KIND_3 = new ValidatorKind2(3);
    public static final ValidatorKind2 KIND_4 = new ValidatorKind2(4);
    public static final ValidatorKind2 KIND_5 = new ValidatorKind2(5);
    public static final ValidatorKind2 KIND_6 = new ValidatorKind2(6);
    public static final ValidatorKind2 KIND_7 = new ValidatorKind2(7);
    public static final ValidatorKind2 KIND_8 = new ValidatorKind2(8);
    public static final ValidatorKind2 KIND_9 = new ValidatorKind2(9);
    public static final ValidatorKind2 KIND_10 = new ValidatorKind2(10);
    public static final ValidatorKind2 KIND_11 = new ValidatorKind2(11);
    public static final ValidatorKind2 KIND_12 = new ValidatorKind2(12);
    public static final ValidatorKind2 KIND_13 = new ValidatorKind2(13);
    public static final ValidatorKind2 KIND_14 = new ValidatorKind2(14);
    public static final ValidatorKind2 KIND_15 = new ValidatorKind2(15);
    public static final ValidatorKind2 KIND_19 = new ValidatorKind2(19);
    public static final ValidatorKind2 KIND_20 = new ValidatorKind2(20);
    public static final ValidatorKind2 KIND_21 = new ValidatorKind2(21);
    public static final ValidatorKind2 KIND_22 = new ValidatorKind2(22);
    public static final ValidatorKind2 KIND_23 = new ValidatorKind2(23);
    public static final ValidatorKind2 KIND_24 = new ValidatorKind2(24);
    public static final ValidatorKind2 KIND_25 = new ValidatorKind2(25);
    public static final ValidatorKind2 KIND_28 = new ValidatorKind2(28);
    /**
     * Set once at construction and never changed; every switch below reads it.
     */
    public final int kind;

@Override
public void setValue(float value) {
    // Kind 0 stores the square of the value as the rope editor's maxReach, e.g. 3 gives 9; every
    // other kind writes the value unchanged to the renderer's maxAngle.
    switch (kind) {
        case 0:
            RopeEditor ropeEditor = RopeEditor.instance;
            ropeEditor.maxReach = value * value;
            break;
        default:
            SceneRenderer renderer = SceneRenderer.instance;
            renderer.maxAngle = value;
            break;
    }
}

    public ValidatorKind2(int n) {
        this.kind = n;
    }

@Override
public void a(boolean z) {
    // The same call is made for every kind.
    rt.b(z);
}

    // each kind hands the value to a different validator
    @Override
    public boolean a(Object obj) {
        // The argument type follows the kind: most cases cast to Integer, kind 26 to Double, and
        // kinds 11 and 20 and every unlisted kind to String. A mismatched argument throws
        // ClassCastException, and calling intValue on a null Integer throws NullPointerException.
        switch (kind) {
            case 5:
                return bz.v(((Integer) obj).intValue());
            case 8:
                return et.l(((Integer) obj).intValue());
            case 9:
                return fq.q(((Integer) obj).intValue());
            case 10:
                return fs.y(((Integer) obj).intValue());
            case 11:
                return ig.d((String) obj);
            case 13:
                return jz.C((Integer) obj);
            case 15:
                return kr.p((Integer) obj);
            case 16:
                return ls.w(((Integer) obj).intValue());
            case 17:
                return lz.y(((Integer) obj).intValue());
            case 18:
                return lz.p_2.q((Integer) obj);
            case 20:
                return com.yandex.mobile.ads.impl.rc.d((String) obj);
            case 22:
                return ur.e(((Integer) obj).intValue());
            case 25:
                return vv.q(((Integer) obj).intValue());
            case 26:
                return wt.p(((Double) obj).doubleValue());
            // The default also catches kinds that have a case only in the list method, such as 2
            // or 3, so those are checked as Strings here.
            default:
                return yv0.c((String) obj);
        }
    }

    @Override
    public boolean a(List list) {
        // Every kind without a list case, including the single-value kinds and 0, 1 and 28, falls
        // to the default check.
        switch (kind) {
            case 2:
                return au.x(list);
            case 3:
                return b00.N(list);
            case 4:
                return bt.C(list);
            case 6:
                return cs.k(list);
            case 7:
                return cy.H(list);
            case 12:
                return js.m(list);
            case 14:
                return kn.g(list);
            case 19:
                return ov.h(list);
            case 23:
                return ut.J(list);
            case 24:
                return vs.q(list);
            default:
                return zw.H(list);
        }
    }
}
