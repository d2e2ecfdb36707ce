// Stand-in for Google Mobile Ads' context provider module, under its shrunk name.
package app.ads;

import android.content.Context;

public interface ContextSource {
    Context getContext();
}
