/*
 * Packs many small strategies into one class: each instance carries a typeId, and every interface
 * method switches on it to delegate to a static check or factory in com.yandex.mobile.ads.impl.
 * a(Object) unboxes the value to the type its case expects, a(List) passes the list through, a()
 * returns a w50 array, and setValue ignores typeId. The 26 constants are shared instances for the
 * ids they name; the public constructor also accepts other ids, which then reach each method's
 * default branch.
 */
package app.ui;

import com.yandex.mobile.ads.impl.au;
import com.yandex.mobile.ads.impl.b00;
import com.yandex.mobile.ads.impl.bs;
import com.yandex.mobile.ads.impl.bt;
import com.yandex.mobile.ads.impl.c00;
import com.yandex.mobile.ads.impl.cw0;
import com.yandex.mobile.ads.impl.di0;
import com.yandex.mobile.ads.impl.g20;
import com.yandex.mobile.ads.impl.gj0;
import com.yandex.mobile.ads.impl.hv;
import com.yandex.mobile.ads.impl.jw;
import com.yandex.mobile.ads.impl.k00;
import com.yandex.mobile.ads.impl.kq;
import com.yandex.mobile.ads.impl.lq;
import com.yandex.mobile.ads.impl.ls;
import com.yandex.mobile.ads.impl.lz;
import com.yandex.mobile.ads.impl.mn;
import com.yandex.mobile.ads.impl.nx;
import com.yandex.mobile.ads.impl.ov;
import com.yandex.mobile.ads.impl.qn;
import com.yandex.mobile.ads.impl.rh1;
import com.yandex.mobile.ads.impl.rs;
import com.yandex.mobile.ads.impl.ts;
import com.yandex.mobile.ads.impl.ut;
import com.yandex.mobile.ads.impl.uw;
import com.yandex.mobile.ads.impl.vs;
import com.yandex.mobile.ads.impl.vy;
import com.yandex.mobile.ads.impl.w50;
import com.yandex.mobile.ads.impl.wq;
import com.yandex.mobile.ads.impl.z50;

import java.util.List;

import app.mesh3.SceneRenderer;
import app.mesh3.ValueButton;

public final class ValidatorType2 implements ValueButton.ValueSetter, rh1, gj0, z50 {
	public static final ValidatorType2 TYPE_0 = new ValidatorType2(0);
	public static final ValidatorType2 TYPE_1 = new ValidatorType2(1);
	public static final ValidatorType2 TYPE_2 = new ValidatorType2(2);
	public static final ValidatorType2 TYPE_3 = new ValidatorType2(3);
	public static final ValidatorType2 TYPE_4 = new ValidatorType2(4);
	public static final ValidatorType2 TYPE_5 = new ValidatorType2(5);
	public static final ValidatorType2 TYPE_7 = new ValidatorType2(7);
	public static final ValidatorType2 TYPE_8 = new ValidatorType2(8);
	public static final ValidatorType2 TYPE_9 = new ValidatorType2(9);
	public static final ValidatorType2 TYPE_10 = new ValidatorType2(10);
	public static final ValidatorType2 TYPE_11 = new ValidatorType2(11);
	public static final ValidatorType2 TYPE_12 = new ValidatorType2(12);
	public static final ValidatorType2 TYPE_13 = new ValidatorType2(13);
	public static final ValidatorType2 TYPE_14 = new ValidatorType2(14);
	public static final ValidatorType2 TYPE_15 = new ValidatorType2(15);
	public static final ValidatorType2 TYPE_16 = new ValidatorType2(16);
	public static final ValidatorType2 TYPE_18 = new ValidatorType2(18);
	public static final ValidatorType2 TYPE_19 = new ValidatorType2(19);
	public static final ValidatorType2 TYPE_21 = new ValidatorType2(21);
	public static final ValidatorType2 TYPE_22 = new ValidatorType2(22);
	public static final ValidatorType2 TYPE_23 = new ValidatorType2(23);
	public static final ValidatorType2 TYPE_24 = new ValidatorType2(24);
	public static final ValidatorType2 TYPE_25 = new ValidatorType2(25);
	public static final ValidatorType2 TYPE_26 = new ValidatorType2(26);
	public static final ValidatorType2 TYPE_27 = new ValidatorType2(27);
	public static final ValidatorType2 TYPE_28 = new ValidatorType2(28);

	/**
	 * Fixed at construction; picks the branch in every method except setValue.
	 */
	public final int typeId;
	public ValidatorType2(int i) { typeId = i; }

	@Override
	public final boolean a(Object value) {
		// The cast is chosen by the case: a value of another type throws ClassCastException, and a
		// null reaching intValue() or doubleValue() throws NullPointerException. For example,
		// TYPE_1.a(2.5) returns au.h(2.5), while TYPE_0.a(7) falls to the default and returns
		// wq.n(7). Ids without a case here, such as 3 and 5, also take the default and must be
		// given an Integer.
		switch (typeId) {
			case 1: return  au.h(((Double) value).doubleValue());
			case 2: return  b00.G(((Integer) value).intValue());
			case 4: return  bs.c_2.p((String) value);
			case 6: return  c00.c(((Integer) value).intValue());
			case 8: return  di0.b((String) value);
			case 11: return  hv.d((Double) value);
			case 12: return  jw.c((Double) value);
			case 13: return  k00.f((String) value);
			case 14: return  kq.H((Integer) value);
			case 15: return  lq.o((Integer) value);
			case 16: return  ls.s((String) value);
			case 17: return  lz.G(((Integer) value).intValue());
			case 19: return  nx.q(((Double) value).doubleValue());
			case 20: return  ov.u((String) value);
			case 21: return  qn.c((Double) value);
			case 22: return  rs.K((String) value);
			case 23: return  ts.c(((Integer) value).intValue());
			case 25: return  uw.o(((Integer) value).intValue());
			default: return  wq.n(((Integer) value).intValue());
		}
	}
	@Override
	public final boolean a(List list) {
		// Ids 3, 5, 10, 18, 24 and 26 have their own check; every other id, 0 included, uses vy.t.
		switch (typeId) {
			case 3: return  b00.i1_2.k(list);
			case 5: return  bt.I(list);
			case 10: return  g20.g(list);
			case 18: return  mn.c(list);
			case 24: return  ut.x(list);
			case 26: return  vs.n(list);
			default: return vy.t(list);
		}
	}
	@Override
	public final w50[] a() {
		// Only id 7 returns cw0.b(); every other id returns f_2.b().
		switch (typeId) {
			case 7: return cw0.b();
			default: return  com.yandex.mobile.ads.impl.f_2.b();
		}
	}
	/**
	 * The value is squared before it is stored, so its sign is lost: 3 and -3 both give 9, and 0.5
	 * gives 0.25.
	 */
	@Override public final void setValue(float val) { SceneRenderer.instance.pullReach = val * val; }
}
