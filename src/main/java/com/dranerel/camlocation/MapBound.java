/*
 * Keeps an axis-aligned latitude/longitude rectangle as a min and a max corner. The rectangle can
 * grow to enclose added points or other bounds and can be widened by a scale factor. It can also
 * test whether a point or rectangle lies strictly inside it. The bAdded flag makes the first point
 * added to an empty bound set both corners, after which each addition only widens them with min
 * and max.
 */
package com.dranerel.camlocation;

/**
 *  @brief MapBound 좌표 클래스
 */
public class MapBound {
    private MapPoint minPoint;
    private MapPoint maxPoint;

    /**
     * False only for a bound from the no-arg constructor with nothing added yet; while false, the
     * corners hold no real extent and must not be merged with Math.min or Math.max.
     */
    private boolean bAdded = false;

    public MapBound() {
        minPoint = new MapPoint();
        maxPoint = new MapPoint();
    }

    public MapBound(double minlat, double minlng, double maxlat, double maxlng) {
        bAdded = true;
        minPoint = new MapPoint();
        maxPoint = new MapPoint();
        minPoint.lat = minlat;
        minPoint.lng = minlng;
        maxPoint.lat = maxlat;
        maxPoint.lng = maxlng;
    }
    public MapBound(MapPoint min, MapPoint max) {
        bAdded = true;
        minPoint = new MapPoint();
        maxPoint = new MapPoint();
        minPoint.lat = min.lat;
        minPoint.lng = min.lng;
        maxPoint.lat = max.lat;
        maxPoint.lng = max.lng;
    }

    /**
     * Example: on an empty bound, adding (37.5, 127.0) sets both corners to it; adding (35.1,
     * 129.0) next gives min (35.1, 127.0) and max (37.5, 129.0).
     */
    public void addMapPoint(double lat, double lng) {
        if ( !bAdded ) {
            bAdded = true;
            minPoint.lat = lat;
            minPoint.lng = lng;
            maxPoint.lat = lat;
            maxPoint.lng = lng;
        } else {
            // 최소값
            minPoint.lat = Math.min(minPoint.lat, lat);
            minPoint.lng = Math.min(minPoint.lng, lng);
            // 최대값
            maxPoint.lat = Math.max(maxPoint.lat, lat);
            maxPoint.lng = Math.max(maxPoint.lng, lng);

        }
    }
    public void addMapPoint(MapPoint pos) {
        if ( !bAdded ) {
            bAdded = true;
            minPoint.lat = pos.lat;
            minPoint.lng = pos.lng;
            maxPoint.lat = pos.lat;
            maxPoint.lng = pos.lng;
        } else {
            // 최소값
            minPoint.lat = Math.min(minPoint.lat, pos.lat);
            minPoint.lng = Math.min(minPoint.lng, pos.lng);
            // 최대값
            maxPoint.lat = Math.max(maxPoint.lat, pos.lat);
            maxPoint.lng = Math.max(maxPoint.lng, pos.lng);

        }
    }

    /**
     * Both getters return the internal corner objects, so a caller who changes them changes this
     * bound.
     */
    public MapPoint getMinMapPoint() { return minPoint; };
    public MapPoint getMaxMapPoint() { return maxPoint; };
    /**
     * Area is in squared degrees; for the bound above, 2.4 × 2.0 = 4.8.
     */
    public double getArea() {
        return Math.abs(maxPoint.lat - minPoint.lat) * Math.abs(maxPoint.lng - minPoint.lng);
    }
    /**
     * Returns a new point that does not alias the corners; the bound above gives (36.3, 128.0).
     */
    public MapPoint getMidMapPoint() {
        return new MapPoint( minPoint.lat + (maxPoint.lat - minPoint.lat) / 2.0
                , minPoint.lng + (maxPoint.lng - minPoint.lng) / 2.0 );
    }

    public void addBoundary(MapBound bd) {
        if ( !bAdded ) {
            bAdded = true;
            minPoint.lat = bd.getMinMapPoint().lat;
            minPoint.lng = bd.getMinMapPoint().lng;
            maxPoint.lat = bd.getMaxMapPoint().lat;
            maxPoint.lng = bd.getMaxMapPoint().lng;
        } else {
            // Merging the other bound's two corners is enough, since a rectangle's extent is fixed
            // by its min and max.
            addMapPoint(bd.getMinMapPoint());
            addMapPoint(bd.getMaxMapPoint());
        }
    }

    /**
     * All four comparisons are strict, so a rectangle that shares an edge with this bound, or
     * equals it, yields false.
     */
    public boolean checkInMapBound(double minlat, double minlng, double maxlat, double maxlng) {
        boolean bRst = false;

        if ( minPoint.lat < minlat && minPoint.lng < minlng &&
                maxPoint.lat > maxlat && maxPoint.lng > maxlng ) {
            bRst = true;
        }
        return bRst;
    }

    public boolean checkInMapBound(MapBound bd) {
        boolean bRst = false;
        MapPoint min = bd.getMinMapPoint();
        MapPoint max = bd.getMaxMapPoint();

        if ( minPoint.lat < min.lat && minPoint.lng < min.lng &&
                maxPoint.lat > max.lat && maxPoint.lng > max.lng ) {
            bRst = true;
        }
        return bRst;
    }

    /**
     * A point lying exactly on an edge counts as outside.
     */
    public boolean checkInMapBound(double lat, double lng) {
        boolean bRst = false;

        if ( minPoint.lat < lat && minPoint.lng < lng &&
                maxPoint.lat > lat && maxPoint.lng > lng ) {
            bRst = true;
        }
        return bRst;
    }

    public boolean checkInMapBound(MapPoint pos) {
        boolean bRst = false;

        if ( minPoint.lat < pos.lat && minPoint.lng < pos.lng &&
                maxPoint.lat > pos.lat && maxPoint.lng > pos.lng ) {
            bRst = true;
        }
        return bRst;
    }

    public void scaleMapBound(double scale) {
        double intervalLat = Math.abs(maxPoint.lat - minPoint.lat);
        double intervalLng = Math.abs(maxPoint.lng - minPoint.lng);

        if ( intervalLat < 0.f ) intervalLat = 0.f;
        if ( intervalLng < 0.f ) intervalLng = 0.f;

        // Each side moves out by span × scale, so the span grows by a factor of 1 + 2 × scale: a
        // latitude span of 2.4 with scale 0.1 moves each side by 0.24 and becomes 2.88. A negative
        // scale shrinks the bound.
        minPoint.lat = minPoint.lat - intervalLat * scale;
        maxPoint.lat = maxPoint.lat + intervalLat * scale;

        minPoint.lng = minPoint.lng - intervalLng * scale;
        maxPoint.lng = maxPoint.lng + intervalLng * scale;
    }

}
