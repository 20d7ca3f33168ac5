// Stand-in for the map SDK's LocationOverlay: the map's my-location indicator (one per map), only stored.
package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;

public class LocationOverlay extends Overlay {
    private boolean visible;
    private LatLng position;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
