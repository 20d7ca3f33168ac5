// Stand-in for the map SDK's Marker: an icon with a caption at a position; nothing is drawn.
package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;

public class Marker extends Overlay {
    private OverlayImage icon;
    private String captionText = "";
    private double captionMinZoom;
    private double captionMaxZoom;
    private LatLng position;
    private int zIndex;
    private boolean hideCollidedMarkers;
    InfoWindow infoWindow;

    public void setIcon(OverlayImage icon) {
        this.icon = icon;
    }

    public OverlayImage getIcon() {
        return icon;
    }

    public void setCaptionText(String captionText) {
        this.captionText = captionText;
    }

    public String getCaptionText() {
        return captionText;
    }

    public void setCaptionMinZoom(double zoom) {
        captionMinZoom = zoom;
    }

    public void setCaptionMaxZoom(double zoom) {
        captionMaxZoom = zoom;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public void setHideCollidedMarkers(boolean hide) {
        hideCollidedMarkers = hide;
    }

    // The info window open on this marker, or null.
    public InfoWindow getInfoWindow() {
        return infoWindow;
    }
}
