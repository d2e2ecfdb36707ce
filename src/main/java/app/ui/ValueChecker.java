/*
 * Bundles a float setter and two predicate interfaces in one class, with one shared instance per
 * type code. setValue() ignores the type and stores the square of the value as the scene
 * renderer's reach. Both a() methods pick a static check from an imported class by the type code
 * and return its result. The object form casts its argument to Double, String or Integer to suit
 * the chosen check, and the list form passes the list through. A code with no case falls to the
 * last check in each switch.
 */
package app.ui;

import com.yandex.mobile.ads.impl.au;
import com.yandex.mobile.ads.impl.b00;
import com.yandex.mobile.ads.impl.bs;
import com.yandex.mobile.ads.impl.bt;
import com.yandex.mobile.ads.impl.bz;
import com.yandex.mobile.ads.impl.cs;
import com.yandex.mobile.ads.impl.cy;
import com.yandex.mobile.ads.impl.et;
import com.yandex.mobile.ads.impl.fq;
import com.yandex.mobile.ads.impl.gj0;
import com.yandex.mobile.ads.impl.js;
import com.yandex.mobile.ads.impl.jz;
import com.yandex.mobile.ads.impl.kq;
import com.yandex.mobile.ads.impl.lb1;
import com.yandex.mobile.ads.impl.ls;
import com.yandex.mobile.ads.impl.lz;
import com.yandex.mobile.ads.impl.nx;
import com.yandex.mobile.ads.impl.ov;
import com.yandex.mobile.ads.impl.q10;
import com.yandex.mobile.ads.impl.rh1;
import com.yandex.mobile.ads.impl.rs;
import com.yandex.mobile.ads.impl.sm;
import com.yandex.mobile.ads.impl.ut;
import com.yandex.mobile.ads.impl.uw;
import com.yandex.mobile.ads.impl.vs;
import com.yandex.mobile.ads.impl.vy;
import com.yandex.mobile.ads.impl.wo;
import com.yandex.mobile.ads.impl.wt;
import com.yandex.mobile.ads.impl.zg1;
import com.yandex.mobile.ads.impl.zw;

import app.mesh3.SceneRenderer;
import app.mesh3.ValueButton;

import java.util.List;

public final class ValueChecker implements ValueButton.ValueSetter, rh1, gj0 {
   /**
    * Shared instances, one per listed code; a new ValueChecker(type) behaves the same as the
    * constant with that code, since type is its only state.
    */
   public static final ValueChecker TYPE_0 = new ValueChecker(0);
   public static final ValueChecker TYPE_1 = new ValueChecker(1);
   public static final ValueChecker TYPE_2 = new ValueChecker(2);
   public static final ValueChecker TYPE_3 = new ValueChecker(3);
   public static final ValueChecker TYPE_4 = new ValueChecker(4);
   public static final ValueChecker TYPE_5 = new ValueChecker(5);
   public static final ValueChecker TYPE_6 = new ValueChecker(6);
   public static final ValueChecker TYPE_7 = new ValueChecker(7);
   public static final ValueChecker TYPE_8 = new ValueChecker(8);
   public static final ValueChecker TYPE_9 = new ValueChecker(9);
   public static final ValueChecker TYPE_10 = new ValueChecker(10);
   public static final ValueChecker TYPE_11 = new ValueChecker(11);
   public static final ValueChecker TYPE_12 = new ValueChecker(12);
   public static final ValueChecker TYPE_13 = new ValueChecker(13);
   public static final ValueChecker TYPE_14 = new ValueChecker(14);
   public static final ValueChecker TYPE_15 = new ValueChecker(15);
   public static final ValueChecker TYPE_17 = new ValueChecker(17);
   public static final ValueChecker TYPE_18 = new ValueChecker(18);
   public static final ValueChecker TYPE_19 = new ValueChecker(19);
   public static final ValueChecker TYPE_20 = new ValueChecker(20);
   public static final ValueChecker TYPE_21 = new ValueChecker(21);
   public static final ValueChecker TYPE_22 = new ValueChecker(22);
   public static final ValueChecker TYPE_25 = new ValueChecker(25);
   public static final ValueChecker TYPE_26 = new ValueChecker(26);
   public static final ValueChecker TYPE_27 = new ValueChecker(27);
   public static final ValueChecker TYPE_28 = new ValueChecker(28);
   public static final ValueChecker TYPE_29 = new ValueChecker(29);
   /**
    * Chooses the branch in both a() methods; setValue() does not read it.
    */
   public final int type;

   @Override
   public final void setValue(float value) {
      SceneRenderer.instance.reach = value * value;
   }

   public ValueChecker(int type) {
      this.type = type;
   }

   @Override
   public final boolean a(Object obj) {
      switch (this.type) {
         case 1:
            return au.g(((Double)obj).doubleValue());
         case 2:
            return b00.v((String)obj);
         case 6:
            return bz.h_2.h((Integer)obj);
         case 7:
            return cs.g_2.t((String)obj);
         case 8:
            return cy.q0_2.d((Integer)obj);
         case 11:
            return js.A((Integer)obj);
         case 12:
            return jz.p0_2.e((Integer)obj);
         case 14:
            return lb1.d((String)obj);
         case 15:
            return ls.l((Integer)obj);
         case 16:
            return lz.q((Integer)obj);
         case 18:
            return ov.j((Integer)obj);
         case 19:
            return q10.k((Integer)obj);
         case 20:
            return rs.x((String)obj);
         case 21:
            return sm.k((String)obj);
         case 23:
            return uw.r((Double)obj);
         case 24:
            return vs.t((Integer)obj);
         case 25:
            return vy.C((Integer)obj);
         case 26:
            return wo.c((Integer)obj);
         default:
            return zg1.c((String)obj);
      }
   }

   @Override
   public final boolean a(List list) {
      switch (this.type) {
         case 3:
            return b00.i1_2.j(list);
         case 4:
            return bs.e(list);
         case 5:
            return bt.A(list);
         case 9:
            return et.w(list);
         case 10:
            return fq.l(list);
         case 13:
            return kq.F(list);
         case 17:
            return nx.l(list);
         case 22:
            return ut.D(list);
         case 27:
            return wt.x(list);
         default:
            return zw.w(list);
      }
   }
}
