// Stand-in for the AdFit SDK's AdListener: banner ad event callbacks.
package com.kakao.adfit.ads;

public interface AdListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);

    void onAdClicked();
}
