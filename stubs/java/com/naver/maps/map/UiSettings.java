// Stand-in for the map SDK's UiSettings: the map's control switches, only stored.
package com.naver.maps.map;

public class UiSettings {
    private boolean zoomControlEnabled = true;
    private boolean compassEnabled = true;
    private boolean rotateGesturesEnabled = true;

    public void setZoomControlEnabled(boolean enabled) {
        zoomControlEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
