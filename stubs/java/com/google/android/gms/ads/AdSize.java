// Stand-in for the mobile ads SDK's AdSize: an ad's width and height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // A banner of the given width and a height of 50.
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
