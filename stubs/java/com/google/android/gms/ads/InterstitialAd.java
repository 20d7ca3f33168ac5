// Stand-in for the mobile ads SDK's InterstitialAd: with no ad network it never loads (failure code 3).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    // Posts the failure to the main thread; the listener is read when it runs.
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(3);
            }
        });
    }

    /**
     * Always false here; the SDK gives true after a load.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
