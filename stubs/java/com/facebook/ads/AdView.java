// Stand-in for the Facebook Audience Network banner, which is not rebuilt here: a plain empty view of
// the banner's height.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                Math.round(adSize.height * getResources().getDisplayMetrics().density));
    }

    /** A banner is invalidated once the ad it holds has expired; no stand-in ad expires. */
    public boolean isAdInvalidated() {
        return false;
    }

    public void loadAd() {
    }
}
