// Stand-in for the map SDK's OverlayImage: a marker icon from a drawable resource or a bitmap.
package com.naver.maps.map.overlay;

import android.graphics.Bitmap;

public class OverlayImage {
    private final int resourceId;
    private final Bitmap bitmap;

    private OverlayImage(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    public static OverlayImage fromResource(int resId) {
        return new OverlayImage(resId, null);
    }

    public static OverlayImage fromBitmap(Bitmap bitmap) {
        return new OverlayImage(0, bitmap);
    }

    // 0 for a bitmap image.
    public int getResourceId() {
        return resourceId;
    }
}
