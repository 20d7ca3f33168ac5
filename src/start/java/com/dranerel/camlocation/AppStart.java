package com.dranerel.camlocation;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dranerel.camlocation.bean.CamLocVo;
import com.dranerel.camlocation.bean.CctvItemVo;
import com.naver.maps.map.MapFragment;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.Overlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import webstubs.WebSources;

/**
 * The start: Robolectric is the host. It starts the stand-in web sources, launches MapsActivity,
 * lets the seven loaders report, prints what the screen holds and writes target/start-screen.png.
 * Run it with `mvn -q test -Dtest=AppStart`; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** Starts MapsActivity as the host does and idles the main looper until every loader has reported. */
    public static ActivityController<MapsActivity> launch() throws InterruptedException {
        // The sources must be up before setup, because the loaders the activity starts during
        // setup read from them.
        WebSources.start();
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class).setup();
        // mThreadCount falls to zero once every loader has reported. The 60 second cap ends the
        // wait if a loader never reports, and callers then see a count above zero.
        idleUntil(() -> controller.get().mThreadCount <= 0, 60000);
        return controller;
    }

    /** Runs what worker threads post to the main looper until the condition holds or the time is up. */
    public static void idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The looper is idled at least once, even when the condition already holds. The 20 ms
        // sleep gives worker threads time to post.
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /** The map that the activity's MapFragment hands out. */
    public static NaverMap map(MapsActivity activity) {
        // A one-element array, because the lambda can only write to an effectively final variable.
        // It is read right after the call, so it holds the map only if the callback ran during
        // getMapAsync.
        NaverMap[] map = new NaverMap[1];
        ((MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    /** One line per marker: type, caption, latitude, longitude; a count badge gives its text. */
    public static String describe(Marker marker, MapsActivity activity) throws ReflectiveOperationException {
        Object tag = marker.getTag();
        // The tag decides the type: a CCTV item, a camera location, or no tag for the count badge.
        String type = tag instanceof CctvItemVo ? ((CctvItemVo) tag).getCctvType() : tag instanceof CamLocVo ? "camloc" : "badge";
        String caption = marker.getCaptionText();
        // The badge has no caption of its own. Its text comes from the private tv_markercount view
        // by reflection, with line breaks shown as '/'.
        if (tag == null) {
            Field field = MapsActivity.class.getDeclaredField("tv_markercount");
            field.setAccessible(true);
            caption = ((TextView) field.get(activity)).getText().toString().replace('\n', '/');
        }
        return type + "\t" + caption + "\t" + marker.getPosition().latitude + "\t" + marker.getPosition().longitude;
    }

    @Test
    public void start() throws Exception {
        MapsActivity activity = launch().get();
        System.out.println("progress panel shown: " + (activity.findViewById(R.id.ll_progress).getVisibility() == View.VISIBLE));
        System.out.println("favourites button shown: " + (activity.findViewById(R.id.llFavor).getVisibility() == View.VISIBLE));
        for (Overlay overlay : map(activity).getOverlays()) {
            if (overlay instanceof Marker) {
                System.out.println(describe((Marker) overlay, activity));
            }
        }
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start-screen.png");
    }
}
