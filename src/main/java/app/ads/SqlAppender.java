/*
 * Appends the four strings to sb in order and returns sb.
 */
package app.ads;

public final class SqlAppender {
    public static StringBuilder append(StringBuilder sb, String a, String b, String c, String d) {
        return sb.append(a).append(b).append(c).append(d);
    }
}
