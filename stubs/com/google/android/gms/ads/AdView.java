// Stand-in for Google Mobile Ads' AdView: no ad service is reached; with a connected network
// it fills as a plain grey bar labelled "Ad", otherwise it fails and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored, and a missing size or unit id is not checked up front, unlike the
     * SDK, whose loadAd throws IllegalStateException in that case.
     */
    public void loadAd(AdRequest request) {
        FullScreenAd.fetch(getContext(), adUnitId, () -> {
            removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            TextView bar = new TextView(getContext());
            bar.setText("Ad: " + adUnitId);
            bar.setGravity(Gravity.CENTER);
            bar.setBackgroundColor(Color.LTGRAY);
            bar.setTextColor(Color.DKGRAY);
            addView(bar, new LayoutParams(Math.round(adSize.width * density), Math.round(adSize.height * density)));
            if (listener != null) {
                listener.onAdLoaded();
            }
        }, error -> {
            removeAllViews();
            if (listener != null) {
                listener.onAdFailedToLoad(error);
            }
        });
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        removeAllViews();
    }
}
