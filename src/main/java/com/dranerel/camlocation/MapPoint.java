/*
 * Serializable latitude and longitude pair, used by MapBound to grow and test bounds; the
 * no-argument constructor leaves both at 0.0.
 */
package com.dranerel.camlocation;

import java.io.Serializable;

/**
 *  @brief MapPoint 좌표 클래스 (위도, 경도)
 */
public class MapPoint implements Serializable {
    public double lat;
    public double lng;

    public MapPoint() {
    }

    public MapPoint(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
