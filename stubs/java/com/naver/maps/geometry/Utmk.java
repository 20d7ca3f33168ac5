// Stand-in for the map SDK's Utmk: a UTM-K (GRS80, Korea) coordinate, converted to WGS84 with proj4j.
package com.naver.maps.geometry;

public class Utmk {
    private static final String UTMK = "+proj=tmerc +lat_0=38 +lon_0=127.5 +k=0.9996 +x_0=1000000 +y_0=2000000"
            + " +ellps=GRS80 +units=m +no_defs";

    private final double x;
    private final double y;

    public Utmk(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public LatLng toLatLng() {
        return Tm128.toWgs84("UTMK", UTMK, x, y);
    }
}
