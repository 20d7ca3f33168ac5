// Stand-in for the map SDK's Utmk: a UTM-K (GRS80, Korea) coordinate, converted to WGS84 with proj4j.
package com.naver.maps.geometry;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

public class Utmk {
    private static final String UTMK = "+proj=tmerc +lat_0=38 +lon_0=127.5 +k=0.9996 +x_0=1000000 +y_0=2000000"
            + " +ellps=GRS80 +units=m +no_defs";
    private static final String WGS84 = "+proj=longlat +datum=WGS84 +no_defs";

    private final double x;
    private final double y;

    public Utmk(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public LatLng toLatLng() {
        CRSFactory crsFactory = new CRSFactory();
        CoordinateTransform transform = new CoordinateTransformFactory().createTransform(
                crsFactory.createFromParameters("UTMK", UTMK),
                crsFactory.createFromParameters("WGS84", WGS84));
        ProjCoordinate out = new ProjCoordinate();
        transform.transform(new ProjCoordinate(x, y), out);
        return new LatLng(out.y, out.x);
    }
}
