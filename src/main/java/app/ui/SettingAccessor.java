/*
 * Shared instances keyed by an integer kind, used as a ValueButton value source and setter and as
 * implementations of interfaces from the com.yandex.mobile.ads.impl package. The value getter
 * ignores kind, while the setter picks one of three fields by kind. The two a overloads each
 * forward their argument to a static method chosen by kind. Since kind is the only state, two
 * instances with the same kind behave identically.
 */
package app.ui;

import com.yandex.mobile.ads.impl.au;
import com.yandex.mobile.ads.impl.b00;
import com.yandex.mobile.ads.impl.bt;
import com.yandex.mobile.ads.impl.bz;
import com.yandex.mobile.ads.impl.cp;
import com.yandex.mobile.ads.impl.cy;
import com.yandex.mobile.ads.impl.eh0;
import com.yandex.mobile.ads.impl.fn;
import com.yandex.mobile.ads.impl.fs;
import com.yandex.mobile.ads.impl.gj0;
import com.yandex.mobile.ads.impl.gv;
import com.yandex.mobile.ads.impl.hy;
import com.yandex.mobile.ads.impl.js;
import com.yandex.mobile.ads.impl.jz;
import com.yandex.mobile.ads.impl.kq;
import com.yandex.mobile.ads.impl.lr;
import com.yandex.mobile.ads.impl.lz;
import com.yandex.mobile.ads.impl.mr;
import com.yandex.mobile.ads.impl.pm;
import com.yandex.mobile.ads.impl.qq;
import com.yandex.mobile.ads.impl.rh1;
import com.yandex.mobile.ads.impl.rs;
import com.yandex.mobile.ads.impl.sw;
import com.yandex.mobile.ads.impl.tw;
import com.yandex.mobile.ads.impl.ut;
import com.yandex.mobile.ads.impl.vv;
import com.yandex.mobile.ads.impl.vy;
import com.yandex.mobile.ads.impl.wq;
import com.yandex.mobile.ads.impl.zv0;

import app.mesh3.RopeEditor;
import app.mesh3.SceneRenderer;
import app.mesh3.ValueButton;

import java.util.List;

public final class SettingAccessor implements ValueButton.ValueSetter, ValueButton.ValueSource, gj0, rh1 {

    /**
     * Instances exist for kinds 0 to 29 except 12, 18 and 23. Kinds 0, 1 and 2 each have an A and
     * a B instance with equal kinds.
     */
    public static final SettingAccessor zeroKindA = new SettingAccessor(0);
    public static final SettingAccessor oneKindA  = new SettingAccessor(1);
    public static final SettingAccessor twoKindA  = new SettingAccessor(2);
    public static final SettingAccessor zeroKindB = new SettingAccessor(0);
    public static final SettingAccessor oneKindB  = new SettingAccessor(1);
    public static final SettingAccessor twoKindB  = new SettingAccessor(2);
    public static final SettingAccessor threeKind = new SettingAccessor(3);
    public static final SettingAccessor fourKind  = new SettingAccessor(4);
    public static final SettingAccessor fiveKind  = new SettingAccessor(5);
    public static final SettingAccessor sixKind   = new SettingAccessor(6);
    public static final SettingAccessor sevenKind = new SettingAccessor(7);
    public static final SettingAccessor eightKind = new SettingAccessor(8);
    public static final SettingAccessor nineKind  = new SettingAccessor(9);
    public static final SettingAccessor tenKind   = new SettingAccessor(10);
    public static final SettingAccessor elevenKind = new SettingAccessor(11);
    public static final SettingAccessor thirteenKind = new SettingAccessor(13);
    public static final SettingAccessor fourteenKind = new SettingAccessor(14);
    public static final SettingAccessor fifteenKind  = new SettingAccessor(15);
    public static final SettingAccessor sixteenKind  = new SettingAccessor(16);
    public static final SettingAccessor seventeenKind = new SettingAccessor(17);
    public static final SettingAccessor nineteenKind = new SettingAccessor(19);
    public static final SettingAccessor twentyKind   = new SettingAccessor(20);
    public static final SettingAccessor twentyOneKind = new SettingAccessor(21);
    public static final SettingAccessor twentyTwoKind = new SettingAccessor(22);
    public static final SettingAccessor twentyFourKind = new SettingAccessor(24);
    public static final SettingAccessor twentyFiveKind = new SettingAccessor(25);
    public static final SettingAccessor twentySixKind  = new SettingAccessor(26);
    public static final SettingAccessor twentySevenKind = new SettingAccessor(27);
    public static final SettingAccessor twentyEightKind = new SettingAccessor(28);
    public static final SettingAccessor twentyNineKind  = new SettingAccessor(29);

    /**
     * Fixed at construction and read by every switch below; it is the class's only instance field.
     */
    public final int kind;

    public SettingAccessor(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean a(Object value) {
        switch (kind) {
            case 2:
                return b00.C((Integer) value);
            case 3:
                return b00.k1_2.u((Integer) value);
            case 6:
                return cp.g((Integer) value);
            case 8:
                return eh0.d((String) value);
            case 11:
                return gv.c((Double) value);
            case 12:
                return hy.q((Integer) value);
            case 16:
                return lr.i((Integer) value);
            case 17:
                return lz.K((Integer) value);
            case 18:
                return lz.p_2.k((Integer) value);
            case 19:
                return mr.c((String) value);
            case 20:
                return pm.j((String) value);
            case 22:
                return rs.G((Double) value);
            case 23:
                return sw.g((Double) value);
            case 24:
                return tw.e((Integer) value);
            case 27:
                return vy.D((String) value);
            case 28:
                return wq.o((Integer) value);
            default:
                return zv0.c((String) value);
        }
    }

    @Override
    public boolean a(List subRange) {
        switch (kind) {
            case 1:
                return au.p(subRange);
            case 4:
                return bt.B(subRange);
            case 5:
                return bz.h(subRange);
            case 7:
                return cy.o(subRange);
            case 9:
                return fn.l.c(subRange);
            case 10:
                return fs.A(subRange);
            case 13:
                return js.r(subRange);
            case 14:
                return jz.E(subRange);
            case 15:
                return kq.C(subRange);
            case 21:
                return qq.l(subRange);
            case 25:
                return ut.r(subRange);
            default:
                return vv.v(subRange);
        }
    }

    @Override
    public float getValue() {
        return SceneRenderer.instance.minAngle;
    }

    @Override
    public void setValue(float value) {
        switch (kind) {
            case 0:
                UvSelectScreen.touchScale = value;
                break;
            case 1:
                RopeEditor.instance.scale = value;
                break;
            default:
                // Reached by kind 2 and every higher kind, including twentyNineKind.
                SceneRenderer.instance.angleRange = value;
                break;
        }
    }
}
