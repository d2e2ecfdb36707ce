/*
 * Shared instances keyed by an integer kind, used as a ValueButton value source and as
 * implementations of interfaces from the com.yandex.mobile.ads.impl package. Each a overload that
 * takes an argument forwards it to a static method chosen by kind. getValue and the no-argument a
 * ignore kind. The class writes no state of its own; it only reads one renderer value.
 */
package app.ui;

import com.yandex.mobile.ads.impl.au;
import com.yandex.mobile.ads.impl.b00;
import com.yandex.mobile.ads.impl.bs;
import com.yandex.mobile.ads.impl.bt;
import com.yandex.mobile.ads.impl.cs;
import com.yandex.mobile.ads.impl.dh0;
import com.yandex.mobile.ads.impl.et;
import com.yandex.mobile.ads.impl.fq;
import com.yandex.mobile.ads.impl.g20;
import com.yandex.mobile.ads.impl.gj0;
import com.yandex.mobile.ads.impl.jw;
import com.yandex.mobile.ads.impl.k00;
import com.yandex.mobile.ads.impl.kq;
import com.yandex.mobile.ads.impl.lq;
import com.yandex.mobile.ads.impl.ls;
import com.yandex.mobile.ads.impl.lz;
import com.yandex.mobile.ads.impl.nx;
import com.yandex.mobile.ads.impl.ov;
import com.yandex.mobile.ads.impl.rh1;
import com.yandex.mobile.ads.impl.rs;
import com.yandex.mobile.ads.impl.ts;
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

public final class SettingValidator implements ValueButton.ValueSource, rh1, gj0, z50 {

    /**
     * Instances exist for kinds 0 to 29 except 16, 23 and 28.
     */
    public static final SettingValidator zeroKind   = new SettingValidator(0);
    public static final SettingValidator oneKind    = new SettingValidator(1);
    public static final SettingValidator twoKind    = new SettingValidator(2);
    public static final SettingValidator threeKind  = new SettingValidator(3);
    public static final SettingValidator fourKind   = new SettingValidator(4);
    public static final SettingValidator fiveKind   = new SettingValidator(5);
    public static final SettingValidator sixKind    = new SettingValidator(6);
    public static final SettingValidator sevenKind  = new SettingValidator(7);
    public static final SettingValidator eightKind  = new SettingValidator(8);
    public static final SettingValidator nineKind   = new SettingValidator(9);
    public static final SettingValidator tenKind    = new SettingValidator(10);
    public static final SettingValidator elevenKind = new SettingValidator(11);
    public static final SettingValidator twelveKind = new SettingValidator(12);
    public static final SettingValidator thirteenKind = new SettingValidator(13);
    public static final SettingValidator fourteenKind = new SettingValidator(14);
    public static final SettingValidator fifteenKind  = new SettingValidator(15);
    public static final SettingValidator seventeenKind = new SettingValidator(17);
    public static final SettingValidator eighteenKind  = new SettingValidator(18);
    public static final SettingValidator nineteenKind  = new SettingValidator(19);
    public static final SettingValidator twentyKind    = new SettingValidator(20);
    public static final SettingValidator twentyOneKind = new SettingValidator(21);
    public static final SettingValidator twentyTwoKind = new SettingValidator(22);
    public static final SettingValidator twentyFourKind = new SettingValidator(24);
    public static final SettingValidator twentyFiveKind = new SettingValidator(25);
    public static final SettingValidator twentySixKind  = new SettingValidator(26);
    public static final SettingValidator twentySevenKind = new SettingValidator(27);
    public static final SettingValidator twentyNineKind  = new SettingValidator(29);

    public final int kind;

    public SettingValidator(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean a(Object value) {
        switch (kind) {
            case 1:
                return au.t((Double) value);
            case 2:
                return b00.a0((Integer) value);
            case 4:
                return bs.c_2.n((String) value);
            case 7:
                return cs.g_2.p((String) value);
            case 8:
                return dh0.d((String) value);
            case 9:
                return et.r((String) value);
            case 10:
                return fq.w((String) value);
            case 12:
                return jw.d((Double) value);
            case 13:
                return k00.c((Integer) value);
            case 14:
                return kq.E((Integer) value);
            case 15:
                return lq.l((Integer) value);
            case 16:
                return ls.j((String) value);
            case 21:
                return ts.e((Integer) value);
            case 22:
                return ut.L((String) value);
            case 23:
                return uw.l((Integer) value);
            case 24:
                return vs.u((Integer) value);
            default:
                return wt.g((Double) value);
        }
    }

    @Override
    public boolean a(List subRange) {
        switch (kind) {
            case 3:
                return b00.i1_2.l(subRange);
            case 5:
                return bt.O(subRange);
            case 11:
                return g20.h(subRange);
            case 17:
                return lz.E(subRange);
            case 18:
                return nx.i(subRange);
            case 19:
                return ov.o(subRange);
            case 20:
                return rs.t(subRange);
            case 25:
                return vy.y(subRange);
            case 26:
                return wq.F(subRange);
            case 28:
                return zh0.b(subRange);
            default:
                return zw.t(subRange);
        }
    }

    @Override
    public w50[] a() {
        return com.yandex.mobile.ads.impl.c_2.b();
    }

    @Override
    public float getValue() {
        return (float) Math.sqrt(SceneRenderer.instance.pullReach);
    }
}
