package text;

import app.ads.SqlAppender;

/** Starts an SQL text: first, then the four parts SqlAppender.append adds. */
public final class SqlBuilder {
    public static StringBuilder begin(String first, String a, String b, String c, String d) {
        return SqlAppender.append(new StringBuilder(first), a, b, c, d);
    }
}
