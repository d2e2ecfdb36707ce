// Stand-in for Google Mobile Ads' AFMA host-info provider, under its shrunk name.
package app.ads;

import com.google.android.gms.internal.ads.zzcfo;

public interface AdHostHolder {
    zzcfo getHost();
}
