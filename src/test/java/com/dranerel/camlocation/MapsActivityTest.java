/*
 * Drives MapsActivity end to end under Robolectric, with the local web sources started by
 * AppStart.launch, which returns only once every loader has reported. The helpers read the markers
 * from the map's overlays, find one by caption and move the camera. After each move the tests
 * check which markers exist, their icons and tags, info-window taps, the my-location flow, the
 * map-type toggle, the exit dialog that saves the camera, and the banner fallback.
 * DatabaseHelper.dbFilePath is static, so the test that changes it restores it in finally.
 */
package com.dranerel.camlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.dranerel.camlocation.bean.CamLocVo;
import com.dranerel.camlocation.bean.CctvItemVo;
import com.dranerel.camlocation.helper.DatabaseHelper;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.Overlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    /**
     * Keeps only Marker overlays; other overlay kinds on the map are skipped.
     */
    static List<Marker> markers(MapsActivity activity) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : AppStart.map(activity).getOverlays()) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    /**
     * Returns the first marker whose caption equals the text, or null when no such marker is shown
     * at the current camera, so callers move the camera to the area first.
     */
    static Marker marker(MapsActivity activity, String caption) {
        for (Marker marker : markers(activity)) {
            if (marker.getCaptionText().equals(caption)) {
                return marker;
            }
        }
        return null;
    }

    static void moveTo(MapsActivity activity, double lat, double lng, double zoom) {
        // The tests read the markers right after this call, so the marker refresh is expected to
        // complete during it.
        AppStart.map(activity).moveCamera(CameraUpdate.scrollAndZoomTo(new LatLng(lat, lng), zoom));
    }

    static int iconOf(Marker marker) {
        // Marker icons are compared by the drawable resource id they were made from.
        return marker.getIcon().getResourceId();
    }

    @Test
    public void loadingEndsWithMarkersOfEverySourceAndTheFavouritesButton() throws Exception {
        MapsActivity activity = AppStart.launch().get();

        // A count of zero is the condition launch waited for; the hidden progress panel and
        // visible favourites button are the finished state.
        assertEquals(0, activity.mThreadCount);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_progress).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llFavor).getVisibility());
        NaverMap map = AppStart.map(activity);
        // A fresh launch must start at 38.0, 128.0 with zoom 5.5.
        assertEquals(38.0, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(128.0, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(5.5, map.getCameraPosition().zoom, 1e-9);
        // A TreeSet holds each type once; every marker at the start view must carry a CctvItemVo
        // tag, or the cast throws.
        Set<String> types = new TreeSet<>();
        for (Marker marker : markers(activity)) {
            types.add(((CctvItemVo) marker.getTag()).getCctvType());
        }
        assertEquals(Set.of("busan", "daegu", "ex", "gg", "its", "jeju"), types);
        // One marker is picked per icon kind: ex, its and a city type each get their own image,
        // matching the icons in FavorActivity.
        assertEquals(iconOf(marker(activity, "경부선 양재IC")), R.drawable.cctvex32);
        assertEquals(iconOf(marker(activity, "국도3호선 광주 곤지암")), R.drawable.cctvits32);
        assertEquals(iconOf(marker(activity, "서면교차로")), R.drawable.cctvcitydoro);
    }

    @Test
    public void aFailingSourceStillCountsDown() throws Exception {
        // Points the database at a directory that cannot exist and closes any open database, so
        // the camera-location source fails; finally restores the path for later tests.
        String path = DatabaseHelper.dbFilePath;
        DatabaseHelper.dbFilePath = "/proc/no-such-dir/";
        try {
            if (DatabaseHelper.getDatabase() != null) {
                DatabaseHelper.getDatabase().close();
            }
            MapsActivity activity = AppStart.launch().get();
            // Even with that source failing, the count reaches zero and the panel hides; the 25
            // markers come from the other sources, and the close-up below shows no markers at all.
            assertEquals(0, activity.mThreadCount);
            assertEquals(View.GONE, activity.findViewById(R.id.ll_progress).getVisibility());
            assertEquals(25, markers(activity).size());
            moveTo(activity, 37.566535, 126.977969, 15);
            assertTrue(markers(activity).isEmpty());
        } finally {
            DatabaseHelper.dbFilePath = path;
        }
    }

    @Test
    public void markersFollowTheCamera() throws Exception {
        MapsActivity activity = AppStart.launch().get();

        // At zoom 4 all markers collapse into one count badge; describe reads its text from
        // tv_markercount with newlines turned into slashes, giving 12/5/20 here.
        moveTo(activity, 36.0, 128.0, 4);
        List<Marker> badge = markers(activity);
        assertEquals(1, badge.size());
        assertTrue(AppStart.describe(badge.get(0), activity).startsWith("badge\t12/5/20\t"));

        // At zoom 15 over this spot only camera-location markers are shown, each tagged with a
        // CamLocVo.
        moveTo(activity, 37.566535, 126.977969, 15);
        Set<String> captions = new TreeSet<>();
        for (Marker marker : markers(activity)) {
            assertTrue(marker.getTag() instanceof CamLocVo);
            captions.add(marker.getCaptionText());
        }
        assertEquals(Set.of("교통정보수집", "생활방범", "공영주차장 방범"), captions);
        // Icons follow keywords in the caption, so these two captions get different images.
        assertEquals(R.drawable.parking32, iconOf(marker(activity, "공영주차장 방범")));
        assertEquals(R.drawable.life32, iconOf(marker(activity, "생활방범")));
    }

    @Test
    public void camLocationIconTakesTheFirstKeywordInOrder() {
        // Built with new rather than through Robolectric, so only the keyword-to-icon method runs,
        // with no lifecycle.
        MapsActivity activity = new MapsActivity();
        // Each input holds two keywords and the expected icon belongs to the keyword the method
        // checks first, not the one first in the text; text with no known keyword gets def32.
        assertEquals(R.drawable.car32, activity.getCamLocationResId("어린이 교통"));
        assertEquals(R.drawable.parking32, activity.getCamLocationResId("방범 주차"));
        assertEquals(R.drawable.child32, activity.getCamLocationResId("재난 어린이"));
        assertEquals(R.drawable.def32, activity.getCamLocationResId("시설물 관리"));
    }

    @Test
    public void markerTapOpensAndClosesTheInfoWindowWhichOpensTheDetailScreen() throws Exception {
        MapsActivity activity = AppStart.launch().get();
        Marker cctv = marker(activity, "범어네거리");

        // The first tap opens the info window on this marker with its caption as text; a second
        // tap on the same marker closes it.
        assertTrue(cctv.performClick());
        assertSame(cctv, activity.infoWindow.getMarker());
        assertEquals("범어네거리", activity.infoWindow.getText().toString());
        cctv.performClick();
        assertNull(cctv.getInfoWindow());

        // A tap on the map itself also closes an open window.
        cctv.performClick();
        AppStart.map(activity).performClick(new PointF(), new LatLng(36, 128));
        assertNull(cctv.getInfoWindow());

        cctv.performClick();
        // Tapping the window starts VideoActivity with the marker's CctvItemVo stored in
        // MainData.mCurrentCctvItemVo; the window's click handling returns false.
        assertFalse(activity.infoWindow.performClick());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertSame(cctv.getTag(), MainData.mCurrentCctvItemVo);

        // Camera-location markers open CaminfoActivity instead, handing over the CamLocVo through
        // MainData.mCurrentCamLocVo, which that screen reads in onCreate.
        moveTo(activity, 37.566535, 126.977969, 15);
        Marker camLoc = marker(activity, "교통정보수집");
        camLoc.performClick();
        assertEquals("교통정보수집", activity.infoWindow.getText().toString());
        activity.infoWindow.performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaminfoActivity.class.getName(), intent.getComponent().getClassName());
        assertSame(camLoc.getTag(), MainData.mCurrentCamLocVo);

        moveTo(activity, 36.0, 128.0, 4);
        // The count badge does not handle taps.
        assertFalse(markers(activity).get(0).performClick());
    }

    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void myLocationMovesTheCameraToTheLastFix() throws Exception {
        // Permissions are granted and both providers enabled before launch, with only a GPS fix
        // known at first.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(35.1578);
        gps.setLongitude(129.0597);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        ActivityController<MapsActivity> controller = AppStart.launch();
        MapsActivity activity = controller.get();

        // The button moves the camera to the known fix at zoom 15 and shows the location overlay
        // there.
        activity.findViewById(R.id.llMylocation).performClick();

        NaverMap map = AppStart.map(activity);
        assertEquals(35.1578, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(129.0597, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(15, map.getCameraPosition().zoom, 1e-9);
        assertTrue(map.getLocationOverlay().isVisible());
        assertEquals(129.0597, map.getLocationOverlay().getPosition().longitude, 1e-9);

        Location network = new Location(LocationManager.NETWORK_PROVIDER);
        network.setLatitude(35.8655);
        network.setLongitude(128.5934);
        // Once a network fix is known, the next press goes to it rather than to the GPS fix.
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
        activity.findViewById(R.id.llMylocation).performClick();
        assertEquals(35.8655, map.getCameraPosition().target.latitude, 1e-9);

        // Location updates registered while running must all be removed by the time the activity
        // is destroyed.
        assertFalse(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void myLocationAsksForGpsAndPermissions() throws Exception {
        MapsActivity activity = AppStart.launch().get();
        NaverMap map = AppStart.map(activity);
        String[] both = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        // Without permissions the button requests them with request code 1.
        activity.findViewById(R.id.llMylocation).performClick();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).clearNextStartedActivities();
        // Any denied permission in the result shows the denial toast; here the coarse permission
        // is denied.
        activity.onRequestPermissionsResult(1, both, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("GPS 내위치 권한 거부됨", ShadowToast.getTextOfLatestToast());

        // With both granted but GPS off, the result opens a dialog whose positive button opens the
        // location settings, and the camera stays at the start zoom.
        shadowOf(activity.getApplication()).grantPermissions(both);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.onRequestPermissionsResult(1, both, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click handling posted to the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(5.5, map.getCameraPosition().zoom, 1e-9);
    }

    @Test
    public void mapTypeButtonTogglesBasicAndHybrid() throws Exception {
        MapsActivity activity = AppStart.launch().get();
        NaverMap map = AppStart.map(activity);
        View button = activity.findViewById(R.id.ll_menu_map_view_mode);
        ImageView icon = activity.findViewById(R.id.image_map_view_mode);

        // Each press flips between Hybrid and Basic, and the icon shows the type the next press
        // will switch to.
        button.performClick();
        assertEquals(NaverMap.MapType.Hybrid, map.getMapType());
        assertEquals(R.drawable.menu_map_view_map, shadowOf(icon.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertEquals(NaverMap.MapType.Basic, map.getMapType());
        assertEquals(R.drawable.menu_map_view_sky, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void leavingThroughTheExitDialogSavesTheCameraForTheNextStart() throws Exception {
        MapsActivity activity = AppStart.launch().get();
        moveTo(activity, 35.1, 129.0, 11);

        // Back shows an exit dialog with the rectangle ad attached; the negative button keeps the
        // activity running.
        activity.onBackPressed();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(activity.adRectangleView.getParent());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button finishes once the looper idles, saving latitude and zoom as strings
        // under PrefName; the zoom 11 is stored as "11.0".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        SharedPreferences prefs = activity.getSharedPreferences("PrefName", Context.MODE_PRIVATE);
        assertEquals("35.1", prefs.getString("Lat", null));
        assertEquals("11.0", prefs.getString("ZoomString", null));

        // A new launch in the same test reads these preferences back, so the camera starts where
        // it was left instead of at 38, 128.
        NaverMap next = AppStart.map(AppStart.launch().get());
        assertEquals(35.1, next.getCameraPosition().target.latitude, 1e-9);
        assertEquals(129.0, next.getCameraPosition().target.longitude, 1e-9);
        assertEquals(11, next.getCameraPosition().zoom, 1e-9);
    }

    @Test
    public void bannerFallsBackFromAdaptiveToSmartToAdFit() throws Exception {
        MapsActivity activity = AppStart.launch().get();
        android.view.ViewGroup container = activity.findViewById(R.id.ad_view_container);
        // After launch, the container's first child and the smart banner end up hidden, and only
        // adfitView is visible.
        assertEquals(View.GONE, container.getChildAt(0).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adview_admob_smart).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adfitView).getVisibility());
    }
}
