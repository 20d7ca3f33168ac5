/*
 * Robolectric tests for the video player screen, VideoActivity. The player takes its camera from
 * the static MainData.mCurrentCctvItemVo, so each test sets that field first. It is set either
 * directly or through a real tap path: a map marker and its info window, or a favourites list
 * item. The start helper builds the activity and waits until its VideoView holds a URI. The play
 * helper goes through the map first, and uri and imageOf read the player's state through
 * Robolectric shadows. The tests cover stream selection by camera type, a failed stream lookup, a
 * player error, the full-screen toggle, and adding and removing a favourite.
 */
package com.dranerel.camlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.dranerel.camlocation.bean.CctvItemVo;
import com.naver.maps.map.overlay.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /** Opens the player as the map does: the marker's info window, then a tap on it. */
    static ActivityController<VideoActivity> play(MapsActivity maps, String caption) throws Exception {
        Marker marker = MapsActivityTest.marker(maps, caption);
        marker.performClick();
        maps.infoWindow.performClick();
        // getNextStartedActivity takes the oldest intent not yet read from the map. The returned
        // player therefore belongs to this tap only if no earlier start was left unread.
        return start(shadowOf(maps).getNextStartedActivity());
    }

    static ActivityController<VideoActivity> start(Intent intent) throws Exception {
        // setup runs create, start and resume. The controller is returned only once the
        // VideoView's URI is non-null, so callers can read it at once. A screen that never sets a
        // URI, as in the failed-lookup test, must be built directly instead.
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        VideoView videoView = controller.get().findViewById(R.id.videoView);
        AppStart.idleUntil(() -> shadowOf(videoView).getVideoURIString() != null, 10000);
        return controller;
    }

    static String uri(VideoActivity activity) {
        // Returns the URI string the shadow recorded from setVideoURI or setVideoPath, or null if
        // neither was called.
        return shadowOf((VideoView) activity.findViewById(R.id.videoView)).getVideoURIString();
    }

    static int imageOf(VideoActivity activity, int id) {
        // Compares icons by the resource id their drawable was created from, which is why the
        // tests pass R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsEachTypeWithItsOwnOrLookedUpStream() throws Exception {
        MapsActivity maps = AppStart.launch().get();
        // A null second column means the player must use the camera's own URL, taken from its
        // marker tag. A non-null value is the stream URL the player must look up for that camera
        // instead.
        String[][] cases = {
                {"경부선 양재IC", null},
                {"국도1호선 수원 지지대고개", null},
                {"서면교차로", null},
                {"모란역모란사거리", "http://gitsview.gg.go.kr/stream/GG0102/playlist.m3u8"},
                {"노형오거리", "http://www.jejuits.go.kr/stream/C002/playlist.m3u8"},
                {"범어네거리", "http://car.daegu.go.kr/stream/04-18/playlist.m3u8"},
        };
        for (String[] c : cases) {
            String own = ((CctvItemVo) MapsActivityTest.marker(maps, c[0]).getTag()).getCctvUrl();
            VideoActivity video = play(maps, c[0]).get();
            // For example, for the first case the expected URI is its own getCctvUrl. For the
            // fourth case it is the listed playlist URL, whatever the tag holds.
            assertEquals(c[1] == null ? own : c[1], uri(video));
            assertEquals(c[0], ((TextView) video.findViewById(R.id.tvTitle)).getText().toString());
            assertEquals(video.getString(R.string.info_video_delay), ((TextView) video.findViewById(R.id.tvCopyRight)).getText().toString());
            assertEquals(R.drawable.favor_off, imageOf(video, R.id.imgFavor));
            // The check is by reference, so only the first case expects the cctvex32 type icon;
            // every other case expects cctvits32.
            assertEquals(c == cases[0] ? R.drawable.cctvex32 : R.drawable.cctvits32, imageOf(video, R.id.imgCctvType));
        }
    }

    @Test
    public void aFailedLookupShowsTheErrorAndClosesTheScreen() throws Exception {
        // The lookup for this camera id must fail. The activity is built with no intent because it
        // reads the camera from MainData.
        MainData.mCurrentCctvItemVo = new CctvItemVo(128.6, 35.86, "daegu", "", "", "", "04-99", "없는 카메라", "");
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // The test waits for the screen to finish rather than using start, which would wait for a
        // URI that never comes.
        AppStart.idleUntil(video::isFinishing, 5000);

        assertNull(uri(video));
        assertEquals(View.GONE, video.findViewById(R.id.ll_progress).getVisibility());
        assertEquals(video.getString(R.string.msg_error_play_video), ShadowToast.getTextOfLatestToast());
        assertTrue(video.isFinishing());
    }

    @Test
    public void aPlayerErrorShowsADialogWhoseButtonClosesTheScreen() throws Exception {
        // This camera carries its own stream URL. The empty Intent is enough because the activity
        // reads the camera from MainData.
        MainData.mCurrentCctvItemVo = new CctvItemVo(127.0, 37.4, "ex", "", "", "", "EX0101", "경부선 양재IC", "http://www.roadplus.co.kr/stream/EX0101/playlist.m3u8");
        VideoActivity video = start(new Intent()).get();
        VideoView videoView = video.findViewById(R.id.videoView);

        // The shadow's error listener is called directly with what 1,
        // MediaPlayer.MEDIA_ERROR_UNKNOWN, and a null player. A return of true means the activity
        // handled the error.
        assertTrue(shadowOf(videoView).getOnErrorListener().onError(null, 1, 0));
        assertEquals(View.GONE, video.findViewById(R.id.ll_progress).getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Running the main looper's pending tasks lets any work queued by the button click finish
        // before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isFinishing());
    }

    @Test
    public void fullScreenButtonFlipsTheOrientationAndTheIconFollows() throws Exception {
        MainData.mCurrentCctvItemVo = new CctvItemVo(127.0, 37.4, "ex", "", "", "", "EX0101", "경부선 양재IC", "http://www.roadplus.co.kr/stream/EX0101/playlist.m3u8");
        ActivityController<VideoActivity> controller = start(new Intent());
        VideoActivity video = controller.get();
        // The activity starts in portrait, where the icon offers full screen.
        assertEquals(R.drawable.full_screen_on, imageOf(video, R.id.img_screen));

        video.findViewById(R.id.ll_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        // Requesting landscape alone does not change the configuration in Robolectric. The test
        // therefore switches the qualifiers and delivers the change itself.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(video.getResources().getConfiguration()));
        // assertSame holds only if the change did not recreate the activity, so the icon checked
        // next belongs to the same instance.
        assertSame(video, controller.get());
        assertEquals(R.drawable.full_screen_off, imageOf(video, R.id.img_screen));

        video.findViewById(R.id.ll_screen).performClick();
        // A second tap while in landscape asks for portrait again.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
    }

    @Test
    public void favouritesAreAddedListedPlayedAndRemoved() throws Exception {
        MapsActivity maps = AppStart.launch().get();
        // The marker's tag object is kept so the favourites tap can later be shown to set this
        // same instance.
        CctvItemVo item = (CctvItemVo) MapsActivityTest.marker(maps, "모란역모란사거리").getTag();
        VideoActivity video = play(maps, "모란역모란사거리").get();

        video.findViewById(R.id.llFavor).performClick();
        // The toast is the camera caption followed by the msg_add_favor string.
        assertEquals("모란역모란사거리" + video.getString(R.string.msg_add_favor), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.favor_on, imageOf(video, R.id.imgFavor));

        maps.findViewById(R.id.llFavor).performClick();
        ActivityController<FavorActivity> favor = Robolectric.buildActivity(FavorActivity.class, shadowOf(maps).getNextStartedActivity()).setup();
        ListView list = favor.get().findViewById(R.id.lvFavor);
        shadowOf(list).populateItems();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("모란역모란사거리", ((TextView) list.getChildAt(0).findViewById(R.id.mText)).getText().toString());

        // MainData is cleared first, so the assertSame below proves the list tap set it to the
        // favourited item itself.
        MainData.mCurrentCctvItemVo = null;
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(favor.get()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertSame(item, MainData.mCurrentCctvItemVo);
        VideoActivity again = start(intent).get();
        // A fresh player shows the favourite as on, so the favourite outlived the first player
        // activity.
        assertEquals(R.drawable.favor_on, imageOf(again, R.id.imgFavor));

        again.findViewById(R.id.llFavor).performClick();
        assertEquals("모란역모란사거리" + video.getString(R.string.msg_delete_favor), ShadowToast.getTextOfLatestToast());
        // The list is only read after a pause and resume of the favourites screen, and at that
        // point its count must have dropped to 0.
        favor.pause().resume();
        assertEquals(0, list.getAdapter().getCount());
        // When no favourites remain, the tvFavorEmpty view must be visible.
        assertEquals(View.VISIBLE, favor.get().findViewById(R.id.tvFavorEmpty).getVisibility());
    }
}
