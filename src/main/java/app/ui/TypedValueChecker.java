/*
 * One class implements several interfaces, and the kind passed at construction picks its behavior
 * in three methods. a(List) and a(Object) each dispatch to one static check per kind and return
 * its boolean. getValue reads a rope or renderer value. The no-argument a() and the five-int
 * a(...) ignore kind. Instances are kept as shared constants, so the same object can be handed to
 * callers of different interfaces.
 */
package app.ui;

import com.yandex.mobile.ads.impl.a21;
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
import com.yandex.mobile.ads.impl.hy;
import com.yandex.mobile.ads.impl.js;
import com.yandex.mobile.ads.impl.jz;
import com.yandex.mobile.ads.impl.kn;
import com.yandex.mobile.ads.impl.kr;
import com.yandex.mobile.ads.impl.ls;
import com.yandex.mobile.ads.impl.lz;
import com.yandex.mobile.ads.impl.ov;
import com.yandex.mobile.ads.impl.rh1;
import com.yandex.mobile.ads.impl.rs;
import com.yandex.mobile.ads.impl.ur;
import com.yandex.mobile.ads.impl.ut;
import com.yandex.mobile.ads.impl.vs;
import com.yandex.mobile.ads.impl.vv;
import com.yandex.mobile.ads.impl.w50;
import com.yandex.mobile.ads.impl.wr;
import com.yandex.mobile.ads.impl.z50;
import com.yandex.mobile.ads.impl.zw;

import app.mesh3.RopeEditor;
import app.mesh3.SceneRenderer;
import app.mesh3.ValueButton;

import java.util.List;

public final class TypedValueChecker implements ValueButton.ValueSource, com.yandex.mobile.ads.exo.metadata.id3.a_2.a_3, z50, gj0, rh1 {
    /**
     * Constants exist for kinds 0 to 6, 8, 9, 13 to 16, 18 to 20, 22, 23 and 25 to 29. Kinds that
     * a(Object) handles, such as 7, 10 or 21, need the public constructor.
     */
    public static final TypedValueChecker CHECK_1 = new TypedValueChecker(1);
    public static final TypedValueChecker CHECK_2 = new TypedValueChecker(2);
    public static final TypedValueChecker CHECK_3 = new TypedValueChecker(3);
    public static final TypedValueChecker CHECK_4 = new TypedValueChecker(4);
    public static final TypedValueChecker CHECK_5 = new TypedValueChecker(5);
    public static final TypedValueChecker CHECK_6 = new TypedValueChecker(6);
    public static final TypedValueChecker CHECK_8 = new TypedValueChecker(8);
    public static final TypedValueChecker CHECK_9 = new TypedValueChecker(9);
    public static final TypedValueChecker CHECK_13 = new TypedValueChecker(13);
    public static final TypedValueChecker CHECK_14 = new TypedValueChecker(14);
    public static final TypedValueChecker CHECK_15 = new TypedValueChecker(15);
    public static final TypedValueChecker CHECK_16 = new TypedValueChecker(16);
    public static final TypedValueChecker CHECK_18 = new TypedValueChecker(18);
    public static final TypedValueChecker CHECK_19 = new TypedValueChecker(19);
    public static final TypedValueChecker CHECK_20 = new TypedValueChecker(20);
    public static final TypedValueChecker CHECK_22 = new TypedValueChecker(22);
    public static final TypedValueChecker CHECK_23 = new TypedValueChecker(23);
    public static final TypedValueChecker CHECK_25 = new TypedValueChecker(25);
    public static final TypedValueChecker CHECK_26 = new TypedValueChecker(26);
    public static final TypedValueChecker CHECK_27 = new TypedValueChecker(27);
    public static final TypedValueChecker CHECK_28 = new TypedValueChecker(28);
    public static final TypedValueChecker CHECK_29 = new TypedValueChecker(29);
    public static final TypedValueChecker CHECK_0 = new TypedValueChecker(0);
    public final int kind;

    @Override
    public final w50[] a() {
        // Returns whatever a21.b() returns, the same for every kind.
        return a21.b();
    }

    @Override
    public final boolean a(int value1, int value2, int value3, int value4, int value5) {
        // Passes the five ints through unchanged, so the result does not depend on kind.
        return com.yandex.mobile.ads.exo.metadata.id3.a_2.c(value1, value2, value3, value4, value5);
    }

    @Override
    public final boolean a(List list) {
        // Kinds 4, 5, 6, 8, 9, 13, 14, 16, 19, 23 and 26 each have their own check. Every other
        // kind, including 0 to 3, falls through to zw.G.
        switch(kind) {
            case 4:
                return au.u(list);
            case 5:
                return b00.A(list);
            case 6:
                return bt.w(list);
            case 8:
                return cs.j(list);
            case 9:
                return cy.A(list);
            case 13:
                return hy.g_2.b(list);
            case 14:
                return js.B(list);
            case 16:
                return kn.j(list);
            case 19:
                return lz.M(list);
            case 23:
                return rs.D(list);
            case 26:
                return vs.l(list);
            default:
                return zw.G(list);
        }
    }

    @Override
    public final boolean a(Object value) {
        // Kinds 7, 10, 11, 12, 15, 17, 18, 20, 21, 22, 24, 25 and 27 each have their own check.
        // Every other kind falls through to wr.c, which receives the value cast to Integer.
        switch(kind) {
            case 7:
                // The value's runtime type must fit the kind: String for 18 and 22, Double for 21,
                // and Integer for the rest. A mismatch throws ClassCastException. A null value
                // throws NullPointerException wherever intValue() or doubleValue() is called on
                // it.
                return bz.q(((Integer) value).intValue());
            case 10:
                return et.q(((Integer) value).intValue());
            case 11:
                return fq.z(((Integer) value).intValue());
            case 12:
                return fs.p(((Integer) value).intValue());
            case 15:
                return jz.g(((Integer) value).intValue());
            case 17:
                // Here, as in cases 20, 25 and 27 and the default, the Integer is passed boxed. A
                // null therefore reaches the callee instead of failing in this method.
                return kr.l((Integer) value);
            case 18:
                return ls.u((String) value);
            case 20:
                return lz.p_2.o((Integer) value);
            case 21:
                return ov.m(((Double) value).doubleValue());
            case 22:
                return com.yandex.mobile.ads.impl.rc.c((String) value);
            case 24:
                return ur.h(((Integer) value).intValue());
            case 25:
                return ut.F((Integer) value);
            case 27:
                return vv.H((Integer) value);
            default:
                return wr.c((Integer) value);
        }
    }

    public TypedValueChecker(int kind) {
        this.kind = kind;
    }

    @Override
    public final float getValue() {
        // Kind 0 returns the square root of RopeEditor.instance.maxReach, so 16 gives 4 and a
        // negative value gives NaN. Every other kind returns SceneRenderer.instance.maxAngle
        // unchanged.
        switch(kind) {
            case 0:
                return (float)Math.sqrt((double) RopeEditor.instance.maxReach);
            default:
                return SceneRenderer.instance.maxAngle;
        }
    }
}
