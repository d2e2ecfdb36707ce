/*
 * Many small strategy objects share one class, and each instance's kind code selects its
 * behaviour. a(Object) casts the value to String, Integer or Double, depending on the kind, and
 * calls a static ads-library check. a(String) is the same for every instance, and a(List)
 * delegates by kind. getValue returns the touch scale, the rope editor's scale or the renderer's
 * angle range. A kind with no case in a switch falls to that switch's default.
 */
package app.ui;

import com.yandex.mobile.ads.impl.ah1;
import com.yandex.mobile.ads.impl.az;
import com.yandex.mobile.ads.impl.b00;
import com.yandex.mobile.ads.impl.ba0;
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
import com.yandex.mobile.ads.impl.m10;
import com.yandex.mobile.ads.impl.ov;
import com.yandex.mobile.ads.impl.rh1;
import com.yandex.mobile.ads.impl.s00;
import com.yandex.mobile.ads.impl.tm;
import com.yandex.mobile.ads.impl.ur;
import com.yandex.mobile.ads.impl.ut;
import com.yandex.mobile.ads.impl.vs;
import com.yandex.mobile.ads.impl.vv;
import com.yandex.mobile.ads.impl.wt;
import app.mesh3.SceneRenderer;
import app.mesh3.RopeEditor;
import app.mesh3.ValueButton;

import java.util.List;

public final class ValueRule implements ValueButton.ValueSource, rh1, gj0, ba0 {

    /**
     * There are no shared constants for kinds 22, 24, 25 and 27, so their branches run only for
     * instances built with the public constructor.
     */
    public static final ValueRule ZERO = new ValueRule(0);
    public static final ValueRule ONE = new ValueRule(1);
    public static final ValueRule TWO = new ValueRule(2);
    public static final ValueRule THREE = new ValueRule(3);
    public static final ValueRule FOUR = new ValueRule(4);
    public static final ValueRule FIVE = new ValueRule(5);
    public static final ValueRule SIX = new ValueRule(6);
    public static final ValueRule SEVEN = new ValueRule(7);
    public static final ValueRule EIGHT = new ValueRule(8);
    public static final ValueRule NINE = new ValueRule(9);
    public static final ValueRule TEN = new ValueRule(10);
    public static final ValueRule ELEVEN = new ValueRule(11);
    public static final ValueRule TWELVE = new ValueRule(12);
    public static final ValueRule THIRTEEN = new ValueRule(13);
    public static final ValueRule FOURTEEN = new ValueRule(14);
    public static final ValueRule FIFTEEN = new ValueRule(15);
    public static final ValueRule SIXTEEN = new ValueRule(16);
    public static final ValueRule SEVENTEEN = new ValueRule(17);
    public static final ValueRule NINETEEN = new ValueRule(19);
    public static final ValueRule TWENTY = new ValueRule(20);
    public static final ValueRule TWENTY_ONE = new ValueRule(21);
    public static final ValueRule TWENTY_THREE = new ValueRule(23);
    public static final ValueRule TWENTY_SIX = new ValueRule(26);
    public static final ValueRule TWENTY_EIGHT = new ValueRule(28);
    /**
     * Fixed at construction. It decides every switch, except in a(String), which ignores it.
     */
    public final int kind;

    public ValueRule(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean a(Object value) {
        switch (kind) {
            case 3:
                return ah1.c((String) value);
            case 4:
                return az.c((Integer) value);
            case 14:
                return ig.c((String) value);
            case 17:
                return kn.i((Integer) value);
            case 18:
                return kr.m((Integer) value);
            case 19:
                return ls.o((Integer) value);
            case 20:
                return lz.r((Integer) value);
            case 21:
                return m10.h((String) value);
            case 22: {
                // The value is unboxed before ov.q runs, so a null fails here.
                int iv = (Integer) value;
                return ov.q(iv);
            }
            case 24:
                return tm.c((String) value);
            case 25:
                return ur.g((Integer) value);
            case 27: {
                int iv = (Integer) value;
                return vs.g(iv);
            }
            case 28:
                return vv.p((Integer) value);
            default: {
                // Every kind without a case, such as 0, 1, 2, 5 to 13, 15, 16, 23 and 26, must
                // pass a Double here. The value is not unboxed, so null reaches wt.t as is.
                Double dv = (Double) value;
                return wt.t(dv);
            }
        }
    }

    @Override
    public final boolean a(String value) {
        return ba0.a_2.d(value);
    }

    @Override
    public final boolean a(List p1) {
        switch (kind) {
            case 5:
                return b00.E(p1);
            case 7:
                return bt.s(p1);
            case 8:
                return bz.j(p1);
            case 9:
                return cs.h(p1);
            case 10:
                return cy.G(p1);
            case 11:
                return et.u(p1);
            case 12:
                return fq.x(p1);
            case 13:
                return fs.l(p1);
            case 15:
                return js.u(p1);
            case 16:
                return jz.z(p1);
            case 23:
                return s00.b(p1);
            default:
                return ut.v(p1);
        }
    }

    @Override
    public final float getValue() {
        switch (kind) {
            case 0:
                return UvSelectScreen.touchScale;
            case 1:
                return RopeEditor.instance.scale;
            default:
                return SceneRenderer.instance.angleRange;
        }
    }
}
