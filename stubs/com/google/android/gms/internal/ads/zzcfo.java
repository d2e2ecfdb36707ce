// Stand-in for Google Mobile Ads' AFMA host info (zzcfo).
package com.google.android.gms.internal.ads;

public final class zzcfo {
}
