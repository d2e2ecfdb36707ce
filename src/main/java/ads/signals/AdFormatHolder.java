/*
 * Holds a format name taken from a MultiTaskHolder payload cast to String.
 */
package ads.signals;

public final class AdFormatHolder {
    public final String format;

    public AdFormatHolder(
            MultiTaskHolder format
    ) {
        this.format = (String) format.payload;
    }
}
