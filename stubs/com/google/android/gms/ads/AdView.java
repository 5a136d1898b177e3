// Stand-in for the Google Mobile Ads SDK (not served here, and no ad service is rebuilt):
// a banner view that can be inflated from a layout. There is no ad network, so every load
// reports onAdFailedToLoad, posted to the main looper because callers set the listener after
// loadAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the SDK, which throws IllegalStateException when the ad size or ad unit ID is unset,
     * this loadAd checks neither.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError());
                }
            }
        });
    }

    public void destroy() {
        adListener = null;
    }
}
