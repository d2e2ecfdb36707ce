/*
 * Lets one object serve as several listener and predicate interfaces of the ads library. Each
 * instance carries a kind code, and a(Object) and a(List) switch on it to pick a static check in
 * the library, casting a single value to the Integer, String or Double that check takes. Thirty
 * prebuilt instances, CHECK_0 to CHECK_29, hold kinds 0 to 29. The no-argument a and
 * onInitializationCompleted ignore the kind.
 */
package tasks;

import com.solrifen.a3dmappro.aMain;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.impl.au;
import com.yandex.mobile.ads.impl.b00;
import com.yandex.mobile.ads.impl.bs;
import com.yandex.mobile.ads.impl.bx;
import com.yandex.mobile.ads.impl.cy;
import com.yandex.mobile.ads.impl.fi0;
import com.yandex.mobile.ads.impl.fs;
import com.yandex.mobile.ads.impl.gj0;
import com.yandex.mobile.ads.impl.hy;
import com.yandex.mobile.ads.impl.js;
import com.yandex.mobile.ads.impl.jz;
import com.yandex.mobile.ads.impl.k7;
import com.yandex.mobile.ads.impl.kq;
import com.yandex.mobile.ads.impl.lq;
import com.yandex.mobile.ads.impl.lz;
import com.yandex.mobile.ads.impl.mq;
import com.yandex.mobile.ads.impl.nx;
import com.yandex.mobile.ads.impl.qq;
import com.yandex.mobile.ads.impl.rh1;
import com.yandex.mobile.ads.impl.rs;
import com.yandex.mobile.ads.impl.sw;
import com.yandex.mobile.ads.impl.tw;
import com.yandex.mobile.ads.impl.ut;
import com.yandex.mobile.ads.impl.vr;
import com.yandex.mobile.ads.impl.vv;
import com.yandex.mobile.ads.impl.vy;
import com.yandex.mobile.ads.impl.w50;
import com.yandex.mobile.ads.impl.wq;
import com.yandex.mobile.ads.impl.z50;
import com.yandex.mobile.ads.impl.zq;
import com.yandex.mobile.ads.impl.zy;

import java.util.List;

public final class ValueValidator implements InitializationListener, gj0, rh1, z50 {
   /**
    * CHECK_n is built with kind n; only the kind field drives dispatch, not the constant's name.
    */
   public static final ValueValidator CHECK_0 = new ValueValidator(0);
   public static final ValueValidator CHECK_1 = new ValueValidator(1);
   public static final ValueValidator CHECK_2 = new ValueValidator(2);
   public static final ValueValidator CHECK_3 = new ValueValidator(3);
   public static final ValueValidator CHECK_4 = new ValueValidator(4);
   public static final ValueValidator CHECK_5 = new ValueValidator(5);
   public static final ValueValidator CHECK_6 = new ValueValidator(6);
   public static final ValueValidator CHECK_7 = new ValueValidator(7);
   public static final ValueValidator CHECK_8 = new ValueValidator(8);
   public static final ValueValidator CHECK_9 = new ValueValidator(9);
   public static final ValueValidator CHECK_10 = new ValueValidator(10);
   public static final ValueValidator CHECK_11 = new ValueValidator(11);
   public static final ValueValidator CHECK_12 = new ValueValidator(12);
   public static final ValueValidator CHECK_13 = new ValueValidator(13);
   public static final ValueValidator CHECK_14 = new ValueValidator(14);
   public static final ValueValidator CHECK_15 = new ValueValidator(15);
   public static final ValueValidator CHECK_16 = new ValueValidator(16);
   public static final ValueValidator CHECK_17 = new ValueValidator(17);
   public static final ValueValidator CHECK_18 = new ValueValidator(18);
   public static final ValueValidator CHECK_19 = new ValueValidator(19);
   public static final ValueValidator CHECK_20 = new ValueValidator(20);
   public static final ValueValidator CHECK_21 = new ValueValidator(21);
   public static final ValueValidator CHECK_22 = new ValueValidator(22);
   public static final ValueValidator CHECK_23 = new ValueValidator(23);
   public static final ValueValidator CHECK_24 = new ValueValidator(24);
   public static final ValueValidator CHECK_25 = new ValueValidator(25);
   public static final ValueValidator CHECK_26 = new ValueValidator(26);
   public static final ValueValidator CHECK_27 = new ValueValidator(27);
   public static final ValueValidator CHECK_28 = new ValueValidator(28);
   public static final ValueValidator CHECK_29 = new ValueValidator(29);
   /**
    * Read by both checks. Kinds 0, 12, 28 and 29 have no case in either, so they take the default
    * branch of each.
    */
   public final int kind;

   /**
    * Any kind without a case, such as 30 passed to this public constructor, falls to the default
    * branches.
    */
   public ValueValidator(int kind) {
      this.kind = kind;
   }

   /**
    * Single-value check: kinds 2, 4, 5, 6, 7, 11, 14, 16, 17, 18, 21, 22 and 24 have their own
    * case, and every other kind casts the value to Integer for the default.
    */
   @Override
   public final boolean a(Object value) {
      switch (this.kind) {
         // The value must have the type its kind casts to, for example String for kind 4 and
         // Double for kind 5; otherwise ClassCastException is thrown before any check runs.
         case 2:
            return b00.U((Integer)value);
         case 4:
            return bs.c_2.l((String)value);
         case 5:
            return bx.f((Double)value);
         case 6:
            return cy.I((Integer)value);
         case 7:
            return fi0.c((String)value);
         case 11:
            return jz.n((Integer)value);
         case 14:
            return lq.p((Integer)value);
         case 16:
            return lz.m_2.f((String)value);
         case 17:
            return mq.m((Integer)value);
         case 18:
            return nx.r((String)value);
         case 21:
            return sw.k((Integer)value);
         case 22:
            return tw.g((Double)value);
         case 24:
            return vr.j((Double)value);
         default:
            return zy.c((Integer)value);
      }
   }

   /**
    * List check: kinds 1, 3, 8, 9, 10, 13, 15, 19, 20, 23, 25, 26 and 27 have their own case.
    * Every other kind uses the default, including single-value kinds such as 2.
    */
   @Override
   public final boolean a(List values) {
      switch (this.kind) {
         case 1:
            return au.w(values);
         case 3:
            return b00.k1_2.o(values);
         case 8:
            return fs.m(values);
         case 9:
            return hy.g(values);
         case 10:
            return js.J(values);
         case 13:
            return kq.R(values);
         case 15:
            return lz.x(values);
         case 19:
            return qq.s(values);
         case 20:
            return rs.E(values);
         case 23:
            return ut.E(values);
         case 25:
            return vv.u(values);
         case 26:
            return vy.G(values);
         case 27:
            return wq.x(values);
         default:
            return zq.f(values);
      }
   }

   /**
    * Returns k7.b() for every instance, whatever its kind.
    */
   @Override
   public final w50[] a() {
      return k7.b();
   }

   /**
    * Only reads aMain.operationCount, so completing initialization changes no state here.
    */
   @Override
   public final void onInitializationCompleted() {
      int operationCount = aMain.operationCount;
   }
}
