/*
 * One class serves as a value setter and as two predicate interfaces, and the kind given at
 * construction decides which imported static check each predicate call runs. setValue ignores
 * kind: every instance writes the value to the global SceneRenderer's angleOffset. a(Object) casts
 * its argument to Integer, Double or String depending on kind, while a(List) passes the list on
 * unchanged. Kinds without a case in a switch go to that switch's default check, and the static
 * KIND_ constants give one shared instance per kind.
 */
package app.ui;

import app.mesh3.SceneRenderer;
import app.mesh3.ValueButton;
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
import com.yandex.mobile.ads.impl.kr;
import com.yandex.mobile.ads.impl.ls;
import com.yandex.mobile.ads.impl.lz;
import com.yandex.mobile.ads.impl.m10;
import com.yandex.mobile.ads.impl.ov;
import com.yandex.mobile.ads.impl.q10;
import com.yandex.mobile.ads.impl.rh1;
import com.yandex.mobile.ads.impl.tm;
import com.yandex.mobile.ads.impl.us;
import com.yandex.mobile.ads.impl.uw;
import com.yandex.mobile.ads.impl.vs;
import com.yandex.mobile.ads.impl.vv;
import com.yandex.mobile.ads.impl.wt;
import com.yandex.mobile.ads.impl.zw;

import java.util.List;

public final class ParamValidator implements ValueButton.ValueSetter, gj0, rh1 {

   /**
    * Chooses the branch in both a methods, and the same kind can reach unrelated checks in each;
    * for example, kind 3 hits an Integer check in a(Object) but the default in a(List).
    */
   public final int kind;
   public static final ParamValidator KIND_0 = new ParamValidator(0);
   public static final ParamValidator KIND_1 = new ParamValidator(1);
   public static final ParamValidator KIND_2 = new ParamValidator(2);
   public static final ParamValidator KIND_3 = new ParamValidator(3);
   public static final ParamValidator KIND_4 = new ParamValidator(4);
   public static final ParamValidator KIND_5 = new ParamValidator(5);
   public static final ParamValidator KIND_6 = new ParamValidator(6);
   public static final ParamValidator KIND_7 = new ParamValidator(7);
   public static final ParamValidator KIND_10 = new ParamValidator(10);
   public static final ParamValidator KIND_11 = new ParamValidator(11);
   public static final ParamValidator KIND_12 = new ParamValidator(12);
   public static final ParamValidator KIND_13 = new ParamValidator(13);
   public static final ParamValidator KIND_14 = new ParamValidator(14);
   public static final ParamValidator KIND_15 = new ParamValidator(15);
   public static final ParamValidator KIND_16 = new ParamValidator(16);
   public static final ParamValidator KIND_17 = new ParamValidator(17);
   public static final ParamValidator KIND_18 = new ParamValidator(18);
   public static final ParamValidator KIND_19 = new ParamValidator(19);
   public static final ParamValidator KIND_20 = new ParamValidator(20);
   public static final ParamValidator KIND_21 = new ParamValidator(21);
   public static final ParamValidator KIND_22 = new ParamValidator(22);
   public static final ParamValidator KIND_24 = new ParamValidator(24);
   public static final ParamValidator KIND_25 = new ParamValidator(25);
   public static final ParamValidator KIND_26 = new ParamValidator(26);
   public static final ParamValidator KIND_27 = new ParamValidator(27);

   @Override
   public final void setValue(float value) {
      // Has the same effect for every kind.
      SceneRenderer.instance.angleOffset = value;
   }

   public ParamValidator(int kind) {
      this.kind = kind;
   }

   /**
    * The argument type must match the kind: 3, 10, 14, 17, 19, 22 and 23 need an Integer, 8 and 9
    * a Double, and 6, 12, 16, 20 and every kind without a case a String; a mismatch throws
    * ClassCastException.
    */
   @Override
   public final boolean a(Object obj) {
      boolean result;

      switch (this.kind) {
         case 3:
            result = bp.h(((Integer)obj).intValue());
            return result;
         case 6:
            result = cs.g_2.o((String)obj);
            return result;
         case 8:
            result = et.o(((Double)obj).doubleValue());
            return result;
         case 9:
            result = fq.s(((Double)obj).doubleValue());
            return result;
         case 10:
            result = in.e(((Integer)obj).intValue());
            return result;
         case 12:
            result = jz.x((String)obj);
            return result;
         case 14:
            result = kr.k(((Integer)obj).intValue());
            return result;
         case 16:
            result = lz.n((String)obj);
            return result;
         case 17:
            // Unlike the other Integer cases, this one passes the boxed value on without unboxing
            // it.
            result = m10.i((Integer)obj);
            return result;
         case 19:
            result = q10.g(((Integer)obj).intValue());
            return result;
         case 20:
            result = com.yandex.mobile.ads.impl.sc.c((String)obj);
            return result;
         case 22:
            result = us.c(((Integer)obj).intValue());
            return result;
         case 23:
            result = uw.s(((Integer)obj).intValue());
            return result;
         // Kinds 0, 1, 2, 4, 5, 7 and any others without a case land here, so they must be given a
         // String.
         default:
            result = wt.u((String)obj);
            return result;
      }
   }

   /**
    * Each listed kind hands the list to its own static check.
    */
   @Override
   public final boolean a(List list) {
      boolean result;

      switch (this.kind) {
         case 1:
            result = b00.w(list);
            return result;
         case 2:
            result = b00.d0(list);
            return result;
         case 4:
            result = bt.L(list);
            return result;
         case 5:
            result = bz.o(list);
            return result;
         case 7:
            result = cy.s(list);
            return result;
         case 11:
            result = js.o(list);
            return result;
         case 13:
            result = kq.s(list);
            return result;
         case 15:
            result = ls.v(list);
            return result;
         case 18:
            result = ov.l(list);
            return result;
         case 21:
            result = tm.d_2.b(list);
            return result;
         case 24:
            result = vs.j(list);
            return result;
         case 25:
            result = vv.E(list);
            return result;
         // Kinds 0, 3, 6, 10, 12 and any others without a case land here.
         default:
            result = zw.q(list);
            return result;
      }
   }
}
