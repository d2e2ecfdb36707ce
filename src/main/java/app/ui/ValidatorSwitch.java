/*
 * One class, switched by mode, serves three interfaces at once: a value setter for value buttons
 * and the a methods of rh1 and gj0. Each a method dispatches on mode to one static check per mode
 * and returns that check's boolean, casting the object argument to the type the check takes. Each
 * shared instance covers one mode. setValue does the same thing for every mode.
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
import com.yandex.mobile.ads.impl.rs;
import com.yandex.mobile.ads.impl.sm;
import com.yandex.mobile.ads.impl.tm;
import com.yandex.mobile.ads.impl.us;
import com.yandex.mobile.ads.impl.uw;
import com.yandex.mobile.ads.impl.vs;
import com.yandex.mobile.ads.impl.vy;
import com.yandex.mobile.ads.impl.wt;
import com.yandex.mobile.ads.impl.zw;

import java.util.List;

import app.mesh3.SceneRenderer;
import app.mesh3.ValueButton;

public final class ValidatorSwitch implements ValueButton.ValueSetter, rh1, gj0 {
    /**
     * The 27 shared instances cover modes 0 to 28 except 10 and 25; a(Object) handles those two
     * modes, but only instances made through the public constructor reach them.
     */
    public static final ValidatorSwitch kindEight = new ValidatorSwitch(8);
    public static final ValidatorSwitch kindEleven = new ValidatorSwitch(11);
    public static final ValidatorSwitch kindFifteen = new ValidatorSwitch(15);
    public static final ValidatorSwitch kindFive = new ValidatorSwitch(5);
    public static final ValidatorSwitch kindFour = new ValidatorSwitch(4);
    public static final ValidatorSwitch kindFourteen = new ValidatorSwitch(14);
    public static final ValidatorSwitch kindNine = new ValidatorSwitch(9);
    public static final ValidatorSwitch kindNineteen = new ValidatorSwitch(19);
    public static final ValidatorSwitch kindOne = new ValidatorSwitch(1);
    public static final ValidatorSwitch kindSeven = new ValidatorSwitch(7);
    public static final ValidatorSwitch kindSeventeen = new ValidatorSwitch(17);
    public static final ValidatorSwitch kindEighteen = new ValidatorSwitch(18);
    public static final ValidatorSwitch kindSix = new ValidatorSwitch(6);
    public static final ValidatorSwitch kindSixteen = new ValidatorSwitch(16);
    public static final ValidatorSwitch kindThirteen = new ValidatorSwitch(13);
    public static final ValidatorSwitch kindThree = new ValidatorSwitch(3);
    public static final ValidatorSwitch kindTwelve = new ValidatorSwitch(12);
    public static final ValidatorSwitch kindTwenty = new ValidatorSwitch(20);
    public static final ValidatorSwitch kindTwentyEight = new ValidatorSwitch(28);
    public static final ValidatorSwitch kindTwentyFour = new ValidatorSwitch(24);
    public static final ValidatorSwitch kindTwentyOne = new ValidatorSwitch(21);
    public static final ValidatorSwitch kindTwentySeven = new ValidatorSwitch(27);
    public static final ValidatorSwitch kindTwentySix = new ValidatorSwitch(26);
    public static final ValidatorSwitch kindTwentyThree = new ValidatorSwitch(23);
    public static final ValidatorSwitch kindTwentyTwo = new ValidatorSwitch(22);
    public static final ValidatorSwitch kindTwo = new ValidatorSwitch(2);
    public static final ValidatorSwitch kindZero = new ValidatorSwitch(0);
    /**
     * Selects the branch in both a methods; setValue ignores it.
     */
    public final int mode;

    public ValidatorSwitch(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean a(Object obj) {
        switch (this.mode) {
            case 1:
                return b00.f0((Integer) obj);

            case 2:
                return b00.Z((Integer) obj);

            case 3:
                return bp.j((String) obj);

            case 5:
                return bz.g_2.c((String) obj);

            case 6:
                return cs.g_2.m((String) obj);

            case 7:
                return cy.u((String) obj);

            case 10:
                return in.h((Integer) obj);

            case 11:
                return js.w((Integer) obj);

            case 12:
                return jz.o0_2.c((String) obj);

            case 13:
                return kq.O((String) obj);

            case 14:
                return kw.c((Double) obj);

            case 15:
                return ls.c((Double) obj);

            case 17:
                return m10.m((Integer) obj);

            case 18:
                return ov.t((Double) obj);

            case 19:
                return q10.m((Integer) obj);

            case 21:
                return sm.j((String) obj);

            case 22:
                return tm.d_2.d((String) obj);

            case 25:
                return vs.d((Double) obj);

            case 26:
                return vy.v((String) obj);

            // Every other mode lands here and needs an Integer. That includes 0, 27, 28 and the
            // list modes 4, 8, 9, 16, 20, 23 and 24.
            default:
                return wt.w((Integer) obj);
        }
    }

    @Override
    public final boolean a(List list) {
        switch (this.mode) {
            case 4:
                return bt.N(list);

            case 8:
                return et.y(list);

            case 9:
                return fq.k(list);

            case 16:
                return lz.A(list);

            case 20:
                return rs.H(list);

            case 23:
                return us.e(list);

            case 24:
                return uw.n(list);

            // All remaining modes end here, including every mode that the object method handles.
            default:
                return zw.u(list);
        }
    }

    @Override
    public final void setValue(float f) {
        SceneRenderer.instance.stepSize = f;
    }
}
