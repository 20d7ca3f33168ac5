/*
 * Shows a map with camera locations and live CCTV points, and keeps the markers in step with the
 * visible area. onCreate attaches the map fragment. When the map is ready, onMapReady restores the
 * saved camera, wires the buttons and the shared info window, and starts seven background loaders:
 * one reads camera locations into mList, and the rest append CCTV items to the static
 * MainData.mCctvList. Each loader reports to a UI-thread handler that counts down and draws the
 * first markers when all have reported; after that each camera idle redraws through showItems.
 * Confirming the back dialog saves the camera to preferences, and loadCameraSettings reads it back
 * on the next start.
 */
package com.dranerel.camlocation;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import com.dranerel.camlocation.bean.CamLocVo;
import com.dranerel.camlocation.bean.CctvItemVo;
import com.dranerel.camlocation.helper.ADHelper;
import com.dranerel.camlocation.helper.BusanCctvOpenApiHelper;
import com.dranerel.camlocation.helper.DaeguCctvOpenApiHelper;
import com.dranerel.camlocation.helper.DatabaseHelper;
import com.dranerel.camlocation.helper.GgCctvOpenApiHelper;
import com.dranerel.camlocation.helper.JejuCctvOpenApiHelper;
import com.dranerel.camlocation.helper.RealtimecctvCrawlingHelper;
import com.dranerel.camlocation.helper.RealtimecctvOpenApiHelper;
import com.dranerel.camlocation.helper.SeoulCctvOpenApiHelper;
import com.google.android.gms.ads.AdView;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraPosition;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.MapFragment;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.OnMapReadyCallback;
import com.naver.maps.map.UiSettings;
import com.naver.maps.map.overlay.InfoWindow;
import com.naver.maps.map.overlay.LocationOverlay;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.Overlay;
import com.naver.maps.map.overlay.OverlayImage;

import java.util.ArrayList;

/**
 * Acts as its own map-ready callback, so getMapAsync in onCreate leads to onMapReady, and as its
 * own camera-idle listener, so every pan or zoom that settles rebuilds the markers.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback, NaverMap.OnCameraIdleListener{

    /**
     * Message code a loader sends on success; failures send -1, and the handler counts both the
     * same way.
     */
    private static final int MESSAGE_CCTV = 1;

    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;		// 미터 단위이며 10미터
    private static final long MIN_TIME_BW_UPDATES = 60 * 1000;	// 밀리 세컨드 단위이며 1000 은 1초이고 따라서 60초 이다.
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 1;
    private static final float ZOOM_ANIMATE_CAMERA = 15.0f;
    /**
     * Countdown of loaders still running, decremented once per handler message; it must equal the
     * number of loaders onMapReady starts (seven), or the first drawing and hiding the progress
     * view never happen.
     */
    public int mThreadCount = 7;
    /**
     * One info window is shared by all markers, so opening it on a marker moves it off any other
     * marker.
     */
    InfoWindow infoWindow;
    ImageView ivLoading;
    LinearLayout llLoading;
    /**
     * Last camera target and zoom: loadCameraSettings sets them from preferences, showItems sets
     * them from the live camera, and storeCameraSettings saves them on exit.
     */
    private double mCurrentLat;
    private double mCurrentLng;
    private double mCurrentZoom;
    private boolean mShowDetailMessage = false;
    /**
     * Set only by the my-location button from the last known network or GPS fix; while null,
     * showMyLocation draws nothing.
     */
    private Location mCurrentLocation = null;
    /**
     * Kept in a field so onDestroy can remove the location listener that the my-location button
     * registers.
     */
    private LocationManager locationManager;
    private NaverMap mMap;
    private LinearLayout llFavor;
    private LinearLayout llMylocation;
    private LinearLayout llLegend;
    LinearLayout llProgress;
    /**
     * Camera locations from the local database, filled by a worker thread and read by showItems,
     * guarded by its own monitor.
     */
    private ArrayList<CamLocVo> mList;
    public ImageView imageMapViewMode;
    LinearLayout llMenuMapViewMode;
    /**
     * Tracks which map type is shown so the view-mode button can toggle between Basic and Hybrid.
     */
    public int mapViewMode = MAP_VIEW_MAP;

    /**
     * Created once in onCreate and reused by every exit dialog.
     */
    AdView adRectangleView;

    /**
     * Every callback is empty, so updates requested with this listener change nothing;
     * mCurrentLocation comes only from getLastKnownLocation when the button is pressed.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Attached to every marker in showItems; it toggles the shared info window on the tapped
     * marker.
     */
    Overlay.OnClickListener mOverlayOnClickListener = new Overlay.OnClickListener() {
        @Override
        public boolean onClick(@NonNull Overlay overlay) {
            Marker m = (Marker)overlay;
            // A marker with an empty caption opens nothing and returns false, so the click is not
            // consumed.
            if("".equals(m.getCaptionText())) {
                return false;
            }
            // getInfoWindow returns the window only while it is open on this marker, so a second
            // tap on the same marker closes it, and a tap on another marker moves the window
            // there.
            if (m.getInfoWindow() == null) {
                infoWindow.open(m);
            } else {
                infoWindow.close();
            }

            // Returning true consumes the tap, so the map click listener that closes the window
            // does not fire for it.
            return true;
        }
    };


    /**
     * Supplies the info window text from the marker's tag, which showCamLocation and showCctv set
     * to the data item.
     */
    private class InfoWindowAdapter extends InfoWindow.DefaultTextAdapter {

        private InfoWindowAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public CharSequence getText(@NonNull InfoWindow infoWindow) {
            // The marker is null while the window is not attached; an unknown tag type also falls
            // through to an empty text.
            Marker marker = infoWindow.getMarker();
            if (marker != null) {
                Object tag = marker.getTag();
                if (tag instanceof CamLocVo) {
                    return ((CamLocVo) tag).purpose;
                } else if (tag instanceof CctvItemVo) {
                    return ((CctvItemVo) tag).getCctvName();
                }
            }
            return "";
        }
    }

    /**
     * All markers showItems put on the map; it detaches and clears them before each rebuild.
     */
    private ArrayList<Marker> mMarkerList;

    MainData mainData;

    /**
     * showItems compares the zoom against these: above 14 it adds camera locations and the
     * location overlay, above 4 it adds CCTV markers, and at 4 or below it shows only a count
     * badge.
     */
    private static final double ZOOM_CAMLOC_LIMIT0 = 4;
    private static final double ZOOM_CAMLOC_LIMIT1 = 9.5;
    private static final double ZOOM_CAMLOC_LIMIT2 = 14;

    // message
    Handler handler = new Handler()
    {
        // The Handler is built while the activity is constructed on the UI thread, so this runs
        // there and may touch views and the marker list.
        @Override
        public void handleMessage(Message msg)
        {
            // Success and failure both decrement, so a failing source still lets the count reach
            // zero and the screen leave its loading state.
            if(msg.what == MESSAGE_CCTV){
                mThreadCount--;
            }
            if(msg.what == -1) {
                mThreadCount--;
            }
            // Seven messages take the count from 7 to 0 exactly once, so the first full drawing
            // happens after the last loader reports.
            if(mThreadCount == 0) {
                showItems();

                llProgress.setVisibility(View.GONE);
                // The favourites button is made visible here, and only when at least one CCTV item
                // was loaded.
                if(MainData.mCctvList.size()>0) {
                    llFavor.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Sets up the layout and map; the map itself is configured later in onMapReady, since NaverMap
     * is only available through the async callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // action bar
        final ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null) {
            actionBar.hide();
        }

        // After a recreation the fragment manager may already hold the map fragment, so a new one
        // is added only when none is found, avoiding two maps in the same container.
        FragmentManager fm = getSupportFragmentManager();
        MapFragment mapFragment = (MapFragment)fm.findFragmentById(R.id.map);
        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance();
            fm.beginTransaction().add(R.id.map, mapFragment).commit();
        }
        // Triggers onMapReady once the map is available; the loaders and listeners are started
        // there, not here.
        mapFragment.getMapAsync(this);

        llFavor = findViewById(R.id.llFavor);
        llMylocation = findViewById(R.id.llMylocation);
        llLegend = findViewById(R.id.llLegend);
        llProgress = findViewById(R.id.ll_progress);
        // The progress view stays visible until the handler's countdown reaches zero.
        llProgress.setVisibility(View.VISIBLE);

        // The lists are created before the map callback, which the worker threads and showItems
        // rely on.
        mList = new ArrayList<>();
        mainData = new MainData();
        mMarkerList = new ArrayList<>();
        
        // Admob is set up before the rectangle ad is requested, because onBackPressed shows that
        // ad view in the exit dialog.
        ADHelper.settingAdmob(this);
        adRectangleView = ADHelper.getRectangleAd(this);
	}

    /**
     * Order matters: the saved camera values must be loaded before moveCamera below, and the info
     * window and count views must exist before any showItems runs.
     */
    @Override
    public void onMapReady(@NonNull final NaverMap naverMap) {
        mMap = naverMap;
        mMap.addOnCameraIdleListener(this);
        loadCameraSettings(); // load settings
        UiSettings uiSettings = mMap.getUiSettings();
        // Rotation is disabled, which keeps the covering bounds used by showItems aligned north to
        // south.
        uiSettings.setZoomControlEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);

        imageMapViewMode = findViewById(R.id.image_map_view_mode);
        llMenuMapViewMode = findViewById(R.id.ll_menu_map_view_mode);
        llMenuMapViewMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is set to the mode the next tap will switch to, e.g. the Hybrid view
                // shows the plain-map icon.
                if (mapViewMode == MAP_VIEW_MAP) {
                    mapViewMode = MAP_VIEW_SKY;
                    mMap.setMapType(NaverMap.MapType.Hybrid);
                    imageMapViewMode.setImageResource(R.drawable.menu_map_view_map);
                } else {
                    mapViewMode = MAP_VIEW_MAP;
                    mMap.setMapType(NaverMap.MapType.Basic);
                    imageMapViewMode.setImageResource(R.drawable.menu_map_view_sky);
                }
            }
        });

        infoWindow = new InfoWindow();
        infoWindow.setAdapter(new InfoWindowAdapter(this));
        // A tap on the open window sends its item to a detail screen through a static MainData
        // field, then starts the matching activity.
        infoWindow.setOnClickListener(new Overlay.OnClickListener() {
            @Override
            public boolean onClick(@NonNull Overlay overlay) {
                final InfoWindow infoWindow = (InfoWindow)overlay;
                if(infoWindow.getMarker() != null) {
                    Object obj = infoWindow.getMarker().getTag();
                    // Camera locations open CaminfoActivity and CCTV items open VideoActivity; a
                    // tag of any other type does nothing.
                    if (obj instanceof CamLocVo) {
                        MainData.mCurrentCamLocVo = (CamLocVo) obj;
                        Intent intent = new Intent(MapsActivity.this, CaminfoActivity.class);
                        startActivity(intent);
                    } else if (obj instanceof CctvItemVo) {
                        MainData.mCurrentCctvItemVo = (CctvItemVo) obj;
                        Intent intent = new Intent(MapsActivity.this, VideoActivity.class);
                        startActivity(intent);
                    }
                }
                // Returning false leaves the tap unconsumed.
                return false;
            }
        });


        // Replaces the list made in onCreate, which is still empty because showItems cannot run
        // before this method.
        mMarkerList = new ArrayList<>();
        // The count views are inflated once with no parent and reused: showMarkerCount sets their
        // text and renders them to a bitmap on each redraw.
        markercount_view = LayoutInflater.from(this).inflate(R.layout.markercount_layout, null);
        tv_markercount = markercount_view.findViewById(R.id.tv_marker);

        markercountcctv_view = LayoutInflater.from(this).inflate(R.layout.markercountcctv_layout, null);
        tv_markercountcctv = markercountcctv_view.findViewById(R.id.tv_markercctv);

        // Moves to the restored or default position (38.0, 128.0 at zoom 5.5); the resulting
        // camera idle calls showItems even before the loaders finish.
        CameraUpdate cameraUpdate = CameraUpdate.scrollAndZoomTo(new LatLng(mCurrentLat, mCurrentLng), mCurrentZoom);
        mMap.moveCamera(cameraUpdate);

        llFavor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapsActivity.this, FavorActivity.class);
                startActivity(intent);
            }
        });

        llMylocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both fine and coarse permissions are required; if either is missing the request
                // dialog is shown, and a grant re-runs this handler from
                // onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(MapsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(MapsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                {
                    // Provider states are read fresh on every press, since the user may change
                    // them in the settings screen in between.
                    boolean isGPSEnabled = false;
                    boolean isNetworkEnabled = false;

                    try {
                        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);		// 위치 관리자를 얻는다.

                        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);		// GPS 정보를 얻을 수 있는지 설정상태를 확인한다.
                        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);		// 네트웍(셀ID) 정보를 얻을 수 있는지 설정상태를 확인한다.

                        // With GPS off the dialog is shown even if the network provider is on, and
                        // no location is looked up.
                        if(isGPSEnabled==false) {		// GPS 위치 서비스가 사용 불가능이면
                            AlertDialog.Builder builder = new AlertDialog.Builder(MapsActivity.this);
                            builder.setTitle("위치서비스 사용")
                                    .setMessage("내 위치 정보를 사용하려면 위치서비스 사용을 허용해주세요")
                                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        } else {
                            // The network fix is tried first; the GPS fix is used only when the
                            // network gave no last known location.
                            if(isNetworkEnabled) {		// 네트워크(셀ID) 정보를 얻을 수 있으면 우선적으로
                                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,MIN_TIME_BW_UPDATES,MIN_DISTANCE_CHANGE_FOR_UPDATES,mLocationListener);
                                // mCurrentLocation keeps a fix from an earlier press if no
                                // provider returns one now.
                                if(locationManager!=null) {
                                    mCurrentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);		// 마지막으로 알려진 위치를 얻는다.
                                }
                            }
                            if(isGPSEnabled && mCurrentLocation==null) {		// 네트워크 위치를 얻지 못했으면 GPS 정보로
                                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,MIN_TIME_BW_UPDATES,MIN_DISTANCE_CHANGE_FOR_UPDATES,mLocationListener);
                                if(locationManager!=null) {
                                    mCurrentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);		// 마지막으로 알려진 위치를 얻는다.
                                }
                            }
                            // Without a fix the camera stays put. With a fix it moves to zoom 15,
                            // which is above 14, so the resulting idle redraw also shows the
                            // location overlay.
                            if(mCurrentLocation!=null) {
                                CameraUpdate cameraMove = CameraUpdate.scrollAndZoomTo(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()), ZOOM_ANIMATE_CAMERA);
                                mMap.moveCamera(cameraMove);
                            }
                        }
                    } catch(Exception e) {
                        // 에러처리
                        e.printStackTrace();
                    }
                }
                else {
                    //사용자 폰에  Fine location 권한이 없을경우 퍼미션 요청다이얼로그 호출
                    requestFineLocationPermission();
                }
            }
        });

        llLegend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapsActivity.this, LegendActivity.class);
                startActivity(intent);
            }
        });

        // Tapping empty map closes whichever marker the window is on.
        mMap.setOnMapClickListener((pointF, latLng) -> infoWindow.close());

        // Seven loaders, matching mThreadCount; each runs on its own thread and reports once
        // through the handler.
        initmList();
        initExmList();
        initItsmList();
        initBusanList();
        initJejuList();
        initGgList();
        initDaeguList();
    }

    /**
     * Asks for both location permissions in one dialog under one request code, which
     * onRequestPermissionsResult checks.
     */
    private void requestFineLocationPermission() {
        ActivityCompat.requestPermissions(this,new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        },MY_PERMISSIONS_REQUEST_LOCATION);
    }

    /**
     * Results for other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            // An empty result array, as when the request is interrupted, neither warns nor
            // retries.
            if (grantResults.length > 0) {
                boolean passAllPermission = true;
                for(final int grantResult : grantResults){
                    if(grantResult != PackageManager.PERMISSION_GRANTED){
                        passAllPermission = false;
                        break;
                    }
                }

                // One denied permission is enough to show the toast and skip the location lookup.
                if(passAllPermission == false){
                    Toast.makeText(MapsActivity.this, "GPS 내위치 권한 거부됨", Toast.LENGTH_SHORT).show();
                }
                else {
                    // With both granted, the button handler runs again, now passing its permission
                    // check.
                    llMylocation.performClick();
                }
            }
        }
    }

    // 로컬 데이터베이스에서 카메라 위치 목록을 읽어온다.
    private void initmList() {
        // Runs off the UI thread so the database setup and query do not block the screen; results
        // reach the UI only through the handler.
        Thread th = new Thread() {
            @Override
            public void run() {
                try {
                    // The database is created before selectItems reads from it.
                    DatabaseHelper.createDatabase(MapsActivity.this);

                    ArrayList<CamLocVo> list = DatabaseHelper.selectItems();

                    // mList is filled from a worker thread and read by showItems on the UI thread,
                    // which can run on a camera idle before loading ends, so both hold its lock.
                    synchronized (mList) {
                        mList.addAll(list);
                    }

                    // The message is posted only after the items are in mList, so the handler's
                    // final showItems sees them.
                    Message msg = handler.obtainMessage();
                    msg.what = MESSAGE_CCTV;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    // Any exception still reports, so the countdown is not left waiting on this
                    // loader.
                    Message msg = handler.obtainMessage();
                    msg.what = -1;
                    handler.sendMessage(msg);
                }
            }
        };
        th.start();
    }

    /**
     * Same pattern as the others: fetch on a worker thread, append under the list's lock, then
     * report success or -1.
     */
    private void initExmList() {
        Thread th = new Thread() {
            @Override
            public void run() {
                try {
                    // These items have type "ex", which showCctv draws above the others and the
                    // zoomed-out count reports on its own line.
                    ArrayList<CctvItemVo> list = RealtimecctvCrawlingHelper.getCctvListFromWeb();
                    synchronized (MainData.mCctvList) {
                        MainData.mCctvList.addAll(list);
                    }

                    Message msg = handler.obtainMessage();
                    msg.what = MESSAGE_CCTV;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.what = -1;
                    handler.sendMessage(msg);
                }
            }
        };
        th.start();
    }

    /**
     * Loads items of type "its", which showCctv draws with the its icon.
     */
    private void initItsmList() {
        Thread th = new Thread() {
            @Override
            public void run() {
                try {
                    // The six string arguments are passed through to the helper unchanged.
                    ArrayList<CctvItemVo> list = RealtimecctvOpenApiHelper.getRoadList("2", "its", "124.0", "32.0", "132.0", "39.9");

                    synchronized (MainData.mCctvList) {
                        MainData.mCctvList.addAll(list);
                    }

                    Message msg = handler.obtainMessage();
                    msg.what = MESSAGE_CCTV;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.what = -1;
                    handler.sendMessage(msg);
                }
            }
        };
        th.start();
    }

    /**
     * Busan items share the city road icon with the Seoul, Gyeonggi, Jeju and Daegu types in
     * showCctv.
     */
    private void initBusanList() {
        Thread th = new Thread() {
            @Override
            public void run() {
                try {
                    ArrayList<CctvItemVo> list = BusanCctvOpenApiHelper.getCctvList();

                    synchronized (MainData.mCctvList) {
                        MainData.mCctvList.addAll(list);
                    }

                    Message msg = handler.obtainMessage();
                    msg.what = MESSAGE_CCTV;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.what = -1;
                    handler.sendMessage(msg);
                }
            }
        };
        th.start();
    }

    /**
     * Seoul items would also use the city road icon; appending follows the same locking as the
     * other loaders.
     */
    private void initSeoulList() {
        Thread th = new Thread() {
            @Override
            public void run() {
                try {
                    ArrayList<CctvItemVo> list = SeoulCctvOpenApiHelper.getCctvList();

                    synchronized (MainData.mCctvList) {
                        MainData.mCctvList.addAll(list);
                    }

                    Message msg = handler.obtainMessage();
                    msg.what = MESSAGE_CCTV;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.what = -1;
                    handler.sendMessage(msg);
                }
            }
        };
        th.start();
    }

    /**
     * Jeju items are counted among the non-"ex" CCTV in the zoomed-out count.
     */
    private void initJejuList() {
        Thread th = new Thread() {
            @Override
            public void run() {
                try {
                    ArrayList<CctvItemVo> list = JejuCctvOpenApiHelper.getJejuCctvList();

                    synchronized (MainData.mCctvList) {
                        MainData.mCctvList.addAll(list);
                    }

                    Message msg = handler.obtainMessage();
                    msg.what = MESSAGE_CCTV;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.what = -1;
                    handler.sendMessage(msg);
                }
            }
        };
        th.start();
    }

    /**
     * Gyeonggi loader; like the others, it adds to the shared static list, so items stay in
     * MainData.mCctvList after this screen is gone.
     */
    private void initGgList() {
        Thread th = new Thread() {
            @Override
            public void run() {
                try {
                    ArrayList<CctvItemVo> list = GgCctvOpenApiHelper.getCctvList();

                    synchronized (MainData.mCctvList) {
                        MainData.mCctvList.addAll(list);
                    }

                    Message msg = handler.obtainMessage();
                    msg.what = MESSAGE_CCTV;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.what = -1;
                    handler.sendMessage(msg);
                }
            }
        };
        th.start();
    }

    /**
     * Daegu loader, the last of the seven counted by mThreadCount.
     */
    private void initDaeguList() {
        Thread th = new Thread() {
            @Override
            public void run() {
                try {
                    ArrayList<CctvItemVo> list = DaeguCctvOpenApiHelper.getCctvList();

                    synchronized (MainData.mCctvList) {
                        MainData.mCctvList.addAll(list);
                    }

                    Message msg = handler.obtainMessage();
                    msg.what = MESSAGE_CCTV;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.what = -1;
                    handler.sendMessage(msg);
                }
            }
        };
        th.start();
    }

    /**
     * Rebuilds all markers for the visible area. Example: at zoom 15 it adds both camera locations
     * and CCTV, at zoom 10 only CCTV, and at zoom 3 only a badge of three counts.
     */
    public void showItems() {
        CameraPosition cameraPosition = mMap.getCameraPosition();

        // When the position is null, the previous target and zoom stay in use.
        if(cameraPosition!=null ) {
            mCurrentLat = cameraPosition.target.latitude;
            mCurrentLng = cameraPosition.target.longitude;
            mCurrentZoom = cameraPosition.zoom;
        }

        // Old markers are detached first so pan after pan does not pile up duplicates.
        for(Marker marker : mMarkerList) {
            marker.setMap(null);
        }

        mMarkerList.clear();

        // The covering bounds' north-east and south-west corners define the area each item is
        // tested against.
        MapBound mapBound = new MapBound();

        double mapPointMaxLatitude = mMap.getCoveringBounds().getNorthEast().latitude;
        double mapPointMaxLongitude = mMap.getCoveringBounds().getNorthEast().longitude;
        double mapPointMinLatitude = mMap.getCoveringBounds().getSouthWest().latitude;
        double mapPointMinLongitude = mMap.getCoveringBounds().getSouthWest().longitude;


        mapBound.addMapPoint(new MapPoint(mapPointMaxLatitude, mapPointMaxLongitude));
        mapBound.addMapPoint(new MapPoint(mapPointMinLatitude, mapPointMinLongitude));

        mapBound.scaleMapBound(0);

        // Above 14 this block runs and the one below as well, since every zoom above 14 is also
        // above 4.
        if(mCurrentZoom> ZOOM_CAMLOC_LIMIT2){
            showMyLocation();

            if(mList!=null){
                synchronized (mList) {
                    for(int i=0;i<mList.size();i++){
                        // Only items inside the bounds get markers, which keeps the count low when
                        // zoomed in.
                        if(mapBound.checkInMapBound(mList.get(i).point)){
                            showCamLocation(mList.get(i));
                        }
                    }
                }
            }
        }

        // The loaders may still be appending, so the lists are read under the same locks that
        // their additions take.
        if(mCurrentZoom> ZOOM_CAMLOC_LIMIT0){
            // CCTV coordinates are stored as X for longitude and Y for latitude, so the point is
            // built as (Y, X), the same as the marker position in showCctv.
            if(MainData.mCctvList!=null) {
                synchronized (MainData.mCctvList) {
                    for(int i=0; i< MainData.mCctvList.size(); i++){
                        CctvItemVo cctvItemVo = MainData.mCctvList.get(i);
                        MapPoint cctvMapPoint = new MapPoint(cctvItemVo.getCoordY(), cctvItemVo.getCoordX());
                        if(mapBound.checkInMapBound(cctvMapPoint)){
                            showCctv(cctvItemVo, cctvItemVo.getCctvType());
                        }
                    }
                }
            }
        }
        else {
            // At zoom 4 or below markers are replaced by counts within the bounds: camera
            // locations, "ex" CCTV, and all other CCTV.
            int markerCountCamloc = 0;
            int markerCountExCctv = 0;
            int markerCountOtherCctv = 0;

            if(mList!=null) {
                synchronized (mList) {
                    for(int i=0;i<mList.size();i++){
                        if(mapBound.checkInMapBound(mList.get(i).point)){
                            markerCountCamloc++;
                        }
                    }
                }
            }
            if( MainData.mCctvList!=null) {
                synchronized (MainData.mCctvList) {
                    for(int i=0; i< MainData.mCctvList.size(); i++){
                        CctvItemVo cctvItemVo = MainData.mCctvList.get(i);
                        MapPoint cctvMapPoint = new MapPoint(cctvItemVo.getCoordY(), cctvItemVo.getCoordX());
                        if(mapBound.checkInMapBound(cctvMapPoint)){
                            // Items of type "ex" count in the second figure only, and every other
                            // type counts in the third.
                            if("ex".equals(cctvItemVo.cctvType)) {
                                markerCountExCctv++;
                            }
                        }
                    }
                }
            }
            if( MainData.mCctvList!=null) {
                synchronized (MainData.mCctvList) {
                    for(int i=0; i< MainData.mCctvList.size(); i++){
                        CctvItemVo cctvItemVo = MainData.mCctvList.get(i);
                        MapPoint cctvMapPoint = new MapPoint(cctvItemVo.getCoordY(), cctvItemVo.getCoordX());
                        if(mapBound.checkInMapBound(cctvMapPoint)){
                            if(!"ex".equals(cctvItemVo.cctvType)) {
                                markerCountOtherCctv++;
                            }
                        }
                    }
                }
            }
            // Three lines in one badge, e.g. 120 camera locations, 8 "ex" and 35 others become
            // "120\n8\n35".
            showMarkerCount(String.valueOf(markerCountCamloc) + "\n" + String.valueOf(markerCountExCctv) + "\n" + String.valueOf(markerCountOtherCctv));
        }

        // 마커 등록
        for(Marker marker : mMarkerList) {
            // The listener and map are set together only after the list is complete, so each
            // marker in the list is shown once per rebuild.
            marker.setOnClickListener(mOverlayOnClickListener);
            marker.setMap(mMap);
        }

	}


    /**
     * The marker is tagged with its item so the info window adapter and click handler can recover
     * it.
     */
    private void showCamLocation(CamLocVo camLocVo) {
        Marker marker = new Marker();
        // The icon comes from keywords in purpose, and the same text is the caption, so an empty
        // purpose yields a marker the click listener ignores.
        marker.setIcon(OverlayImage.fromResource(getCamLocationResId(camLocVo.purpose)));
        marker.setCaptionText(camLocVo.purpose);
        marker.setPosition(new LatLng(camLocVo.getLat(), camLocVo.getLng()));
        marker.setTag(camLocVo);
        mMarkerList.add(marker);
    }

    /**
     * The first keyword found wins, in this order, and text with none of them gets the default
     * icon; purpose must not be null, since contains is called on it.
     */
    public int getCamLocationResId(String purpose) {
        int resId = R.drawable.def32;

        // Order decides overlaps: a purpose containing both "교통" and "주차" gets the car icon.
        if (purpose.contains("교통")) {
            resId = R.drawable.car32;
        } else if (purpose.contains("주차")) {
            resId = R.drawable.parking32;
        } else if (purpose.contains("학교")) {
            resId = R.drawable.school32;
        } else if (purpose.contains("쓰레기")) {
            resId = R.drawable.trash32;
        } else if (purpose.contains("다목적")) {
            resId = R.drawable.multi32;
        } else if (purpose.contains("철도")) {
            resId = R.drawable.train32;
        } else if (purpose.contains("방범")) {
            resId = R.drawable.life32;
        } else if (purpose.contains("어린이")) {
            resId = R.drawable.child32;
        } else if (purpose.contains("재난")) {
            resId = R.drawable.disaster32;
        }
        return resId;
    }


    /**
     * cctvType must not be null, because equals is called on it; an unknown type falls back to the
     * its icon.
     */
    private void showCctv(CctvItemVo cctvItemVo, String cctvType) {

        Marker marker = new Marker();
        // The base z-index is 0, and only "ex" markers are raised to 1, so they draw above other
        // CCTV where they overlap.
        marker.setZIndex(0);
        if(cctvType.equals("its")) {
            marker.setIcon(OverlayImage.fromResource(R.drawable.cctvits32));
        } else if(cctvType.equals("ex")) {
            marker.setIcon(OverlayImage.fromResource(R.drawable.cctvex32));
            marker.setZIndex(1);
        } else if(cctvType.equals("seoul")) {
            marker.setIcon(OverlayImage.fromResource(R.drawable.cctvcitydoro));
        } else if(cctvType.equals("busan")) {
            marker.setIcon(OverlayImage.fromResource(R.drawable.cctvcitydoro));
        } else if(cctvType.equals("gg")) {
            marker.setIcon(OverlayImage.fromResource(R.drawable.cctvcitydoro));
        } else if(cctvType.equals("jeju")) {
            marker.setIcon(OverlayImage.fromResource(R.drawable.cctvcitydoro));
        } else if(cctvType.equals("daegu")) {
            marker.setIcon(OverlayImage.fromResource(R.drawable.cctvcitydoro));
        } else {
            marker.setIcon(OverlayImage.fromResource(R.drawable.cctvits32));
        }

        // Captions show only between zoom 10 and 20, which keeps names off the crowded view
        // between zoom 4 and 10.
        marker.setCaptionText(cctvItemVo.getCctvName());
        marker.setCaptionMinZoom(10);
        marker.setCaptionMaxZoom(20);
        marker.setPosition(new LatLng(cctvItemVo.getCoordY(), cctvItemVo.getCoordX()));
        marker.setTag(cctvItemVo);
        // Overlapping markers are hidden rather than stacked, based on z-index.
        marker.setHideCollidedMarkers(true);
        mMarkerList.add(marker);
    }


    /**
     * Inflated once in onMapReady; showMarkerCount changes its text and snapshots it on each
     * zoomed-out redraw.
     */
    private View markercount_view;
    private TextView tv_markercount;
    /**
     * The badge is a marker whose icon is a bitmap of the count view, placed north of the camera
     * center.
     */
    private void showMarkerCount(String markerCount) {
        Marker marker = new Marker();
        tv_markercount.setText(markerCount);
        double mapPointMaxLatitude = mMap.getCoveringBounds().getNorthEast().latitude;
        // Distance from the center to the top edge; e.g. center latitude 36.0 and top 38.0 give
        // 2.0, so the badge sits at 36.8, 40 percent of the way up.
        double plusMinus = mapPointMaxLatitude - mCurrentLat;
        marker.setPosition(new LatLng(mCurrentLat + (plusMinus * 0.4), mCurrentLng));
        // The view is rendered again on each call, so the bitmap picks up the text just set.
        marker.setIcon(OverlayImage.fromBitmap(createDrawableFromView(this, markercount_view)));
        // z-index 2 keeps the badge above every CCTV marker.
        marker.setZIndex(2);
        mMarkerList.add(marker);
    }

    /**
     * Inflated once in onMapReady, like the camera count view.
     */
    private View markercountcctv_view;
    private TextView tv_markercountcctv;
    /**
     * Same as showMarkerCount but at 80 percent of the way from center to top edge, e.g. center
     * 36.0 and top 38.0 give 37.6.
     */
    private void showMarkercountcctv(String markerCount) {
        Marker marker = new Marker();
        tv_markercountcctv.setText(markerCount);
        double mapPointMaxLatitude = mMap.getCoveringBounds().getNorthEast().latitude;
        double plusMinus = mapPointMaxLatitude - mCurrentLat;
        marker.setPosition(new LatLng(mCurrentLat + (plusMinus * 0.8), mCurrentLng));
        marker.setIcon(OverlayImage.fromBitmap(createDrawableFromView(this, markercountcctv_view)));
        marker.setZIndex(2);
        mMarkerList.add(marker);
    }

    /**
     * Renders a detached view to a bitmap: it is laid out against the display size and drawn onto
     * a canvas the size of its measured width and height. The context must be an Activity, since
     * it is cast to reach the window manager.
     */
    private Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The view has no parent, so it needs layout params before it can be measured.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        // ARGB_8888 keeps transparent parts of the view transparent in the marker icon.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Called only from showItems above zoom 14; the overlay stays visible once set, even after
     * zooming out.
     */
    private void showMyLocation() {
        // Nothing is drawn until the my-location button has stored a fix.
        if(mCurrentLocation != null) {
            LocationOverlay locationOverlay = mMap.getLocationOverlay();
            locationOverlay.setVisible(true);
            locationOverlay.setPosition(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));
        }
    }

    // 종료 확인 다이얼로그에 배너 광고 표시
    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so the screen closes only through the dialog's yes
        // button.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.msg_exit));
        // A view can have only one parent, and the ad view was added to the previous dialog, so it
        // is detached before being set here.
        if(adRectangleView.getParent()!=null) {
            ((ViewGroup)adRectangleView.getParent()).removeView(adRectangleView);
        }
        builder.setView(adRectangleView);
        builder.setNegativeButton(getString(R.string.msg_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(getString(R.string.msg_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The camera is saved before finishing, so the next start opens where this session
                // ended.
                storeCameraSettings();
                MapsActivity.this.finish();
            }
        });
        builder.show();
    }

    // 일반 지도, 하이브리드 지도 선택
    static final int MAP_VIEW_MAP = 1;
    /**
     * Values of mapViewMode: MAP_VIEW_MAP for the Basic map type and MAP_VIEW_SKY for Hybrid.
     */
    static final int MAP_VIEW_SKY = 2;

    /**
     * Saves the values showItems last read from the camera, which need not match a camera move
     * that has not settled yet.
     */
    private void storeCameraSettings() {
        // The file name and keys must match loadCameraSettings.
        String PREFS_NAME = "PrefName";
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("Lat", String.valueOf(mCurrentLat));
        editor.putString("Lng", String.valueOf(mCurrentLng));
        editor.putString("ZoomString", String.valueOf(mCurrentZoom));
        // commit writes synchronously, so the values are stored before finish is called.
        editor.commit();
    }
    //load data
    private void loadCameraSettings() {
        // The defaults apply on first start; values are stored as strings from String.valueOf, so
        // parseDouble reads back what was saved.
        String PREFS_NAME = "PrefName";
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        mCurrentLat = Double.parseDouble(settings.getString("Lat", "38.0"));
        mCurrentLng = Double.parseDouble(settings.getString("Lng", "128.0"));
        mCurrentZoom = Double.parseDouble(settings.getString("ZoomString", "5.5"));
    }

    // Location updates requested by the my-location button are released with the screen.
    @Override
    protected void onDestroy() {
        // Removing updates is needed only if the my-location button created the location manager.
        super.onDestroy();
        if(locationManager!=null) {
            locationManager.removeUpdates(mLocationListener);
        }
    }

    /**
     * Fires after each camera move settles, including the first moveCamera in onMapReady, so
     * markers are redrawn for every new view.
     */
    @Override
    public void onCameraIdle() {
        showItems();
    }
}
