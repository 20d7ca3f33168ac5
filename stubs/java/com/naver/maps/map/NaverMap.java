// Stand-in for the map SDK's NaverMap: nothing is drawn; it keeps the camera, listeners and overlays.
package com.naver.maps.map;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.LatLngBounds;
import com.naver.maps.map.overlay.LocationOverlay;
import com.naver.maps.map.overlay.Overlay;

import java.util.ArrayList;
import java.util.List;

public class NaverMap {
    public enum MapType { Basic, Hybrid }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(@NonNull PointF point, @NonNull LatLng coord);
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<OnCameraIdleListener> idleListeners = new ArrayList<>();
    private final List<Overlay> overlays = new ArrayList<>();
    private final LocationOverlay locationOverlay = new LocationOverlay();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
    private MapType mapType = MapType.Basic;
    private OnMapClickListener mapClickListener;

    public NaverMap(@NonNull View view) {
        this.view = view;
    }

    @NonNull
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void addOnCameraIdleListener(@NonNull OnCameraIdleListener listener) {
        idleListeners.add(listener);
    }

    public void moveCamera(@NonNull CameraUpdate update) {
        cameraPosition = new CameraPosition(update.target, update.zoom);
        for (OnCameraIdleListener listener : new ArrayList<>(idleListeners)) {
            listener.onCameraIdle();
        }
    }

    @NonNull
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    // Web Mercator with 256-pixel tiles: the world is 256 * 2^zoom pixels wide.
    @NonNull
    public LatLngBounds getCoveringBounds() {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width == 0 || height == 0) {
            DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        double world = 256 * Math.pow(2, cameraPosition.zoom);
        double lat = Math.toRadians(cameraPosition.target.latitude);
        double x = (cameraPosition.target.longitude + 180) / 360 * world;
        double y = (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * world;
        LatLng southWest = new LatLng(latitudeAt(y + height / 2.0, world), longitudeAt(x - width / 2.0, world));
        LatLng northEast = new LatLng(latitudeAt(y - height / 2.0, world), longitudeAt(x + width / 2.0, world));
        return new LatLngBounds(southWest, northEast);
    }

    private static double longitudeAt(double x, double world) {
        return x / world * 360 - 180;
    }

    private static double latitudeAt(double y, double world) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
    }

    public void setMapType(@NonNull MapType mapType) {
        this.mapType = mapType;
    }

    @NonNull
    public MapType getMapType() {
        return mapType;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    // Calls the map-click listener as the host would on a tap at that point.
    public void performClick(@NonNull PointF point, @NonNull LatLng coord) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point, coord);
        }
    }

    @NonNull
    public LocationOverlay getLocationOverlay() {
        return locationOverlay;
    }

    // The overlays on the map, in the order added. Overlay.setMap adds to and removes from this list.
    @NonNull
    public List<Overlay> getOverlays() {
        return overlays;
    }
}
