// Stand-in for Google Mobile Ads' flag registry under its shrunk name: every flag reads false.
package d3;

import app.ads.io;

public final class m_2 {
    public static final m_2 d = new m_2();
    public final a_2 c = new a_2();

    public static final class a_2 {
        public Object a(io flag) {
            return Boolean.FALSE;
        }
    }
}
