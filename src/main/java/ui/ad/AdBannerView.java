/*
 * Lays out a single ad view centred in its bounds. Measurement uses the first child's size when
 * that child is visible, otherwise the banner size converted to pixels, never below the suggested
 * minimum and resolved against the parent's specs. The accessors throw NullPointerException
 * through throw null, so in this class onMeasure falls back to 0 by 0 when no child is shown.
 */
package ui.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ads.BannerListener;
import ads.BannerSize;
import app.ads.AdLogger;

public final class AdBannerView extends ViewGroup {
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View childAt = getChildAt(0);
        if (childAt != null && childAt.getVisibility() != GONE) {
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            // Integer halving centres the child; an odd leftover pixel goes to the right or
            // bottom, e.g. width 321 with a child 300 wide gives left 10.
            int childLeft = ((right - left) - measuredWidth) / 2;
            int childTop = ((bottom - top) - measuredHeight) / 2;
            childAt.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        int width;
        View childAt = getChildAt(0);
        if (childAt == null || childAt.getVisibility() == GONE) {
            BannerSize adSize;
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                AdLogger.error("Unable to retrieve ad size.", e);
                adSize = null;
            }
            if (adSize != null) {
                Context context = getContext();
                width = adSize.widthInPixels(context);
                height = adSize.heightInPixels(context);
            } else {
                width = 0;
                height = 0;
            }
        } else {
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            width = childAt.getMeasuredWidth();
            height = childAt.getMeasuredHeight();
        }
        // Content size is first raised to the suggested minimum, then clipped or replaced by the
        // spec, e.g. a child 320 wide under AT_MOST 300 resolves to 300.
        setMeasuredDimension(View.resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec), View.resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    public BannerListener getAdListener() {
        throw null;
    }

    public BannerSize getAdSize() {
        throw null;
    }

    public String getAdUnitId() {
        throw null;
    }

    public void setAdListener(BannerListener listener) {
        throw null;
    }

    public void setAdSize(BannerSize adSize) {
        throw null;
    }

    public void setAdUnitId(String adUnitId) {
        throw null;
    }

    protected AdBannerView() {
        super(null);
    }
}
