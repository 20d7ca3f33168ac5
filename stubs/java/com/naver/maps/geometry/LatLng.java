// Stand-in for the map SDK's LatLng: a WGS84 latitude/longitude pair in degrees.
package com.naver.maps.geometry;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "LatLng{latitude=" + latitude + ", longitude=" + longitude + "}";
    }
}
