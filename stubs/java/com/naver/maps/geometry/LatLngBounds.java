// Stand-in for the map SDK's LatLngBounds: a rectangle given by its southwest and northeast corners.
package com.naver.maps.geometry;

public class LatLngBounds {
    private final LatLng southWest;
    private final LatLng northEast;

    public LatLngBounds(LatLng southWest, LatLng northEast) {
        this.southWest = southWest;
        this.northEast = northEast;
    }

    public LatLng getSouthWest() {
        return southWest;
    }

    public LatLng getNorthEast() {
        return northEast;
    }
}
