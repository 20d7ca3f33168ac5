// Stand-in for the map SDK's Tm128: a TM128 (Bessel, Korea) coordinate, converted to WGS84 with proj4j.
package com.naver.maps.geometry;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

public class Tm128 {
    private static final String TM128 = "+proj=tmerc +lat_0=38 +lon_0=128 +k=0.9999 +x_0=400000 +y_0=600000"
            + " +ellps=bessel +units=m +towgs84=-115.80,474.99,674.11,1.16,-2.31,-1.63,6.43 +no_defs";
    private static final String WGS84 = "+proj=longlat +datum=WGS84 +no_defs";

    private final double x;
    private final double y;

    public Tm128(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public LatLng toLatLng() {
        CRSFactory crsFactory = new CRSFactory();
        CoordinateTransform transform = new CoordinateTransformFactory().createTransform(
                crsFactory.createFromParameters("TM128", TM128),
                crsFactory.createFromParameters("WGS84", WGS84));
        ProjCoordinate out = new ProjCoordinate();
        transform.transform(new ProjCoordinate(x, y), out);
        return new LatLng(out.y, out.x);
    }
}
