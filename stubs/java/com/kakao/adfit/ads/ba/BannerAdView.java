// Stand-in for the AdFit SDK's BannerAdView: a blank banner view; with no ad network, every load fails.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kakao.adfit.ads.AdListener;

public class BannerAdView extends FrameLayout {
    private String clientId;
    private AdListener adListener;

    public BannerAdView(Context context) {
        super(context);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    // Posts the failure to the main thread; the listener is read when it runs.
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailed(3);
            }
        });
    }
}
