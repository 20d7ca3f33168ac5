/*
 * Plays one CCTV video stream full-screen for the camera item held in MainData.mCurrentCctvItemVo.
 * onCreate wires the views and listeners, then picks a start method by the item's cctvType. The
 * Seoul, Jeju, Gg and Daegu methods resolve the stream URL on a background thread and write it
 * into the shared item, while any other type uses the URL the item already carries. Every start
 * method ends by posting MESSAGE_CCTV or -1 to the handler, which runs on the main thread and
 * either fills the title, type icon and favorite state and starts the VideoView, or reports the
 * error and closes. The progress panel stays visible from onCreate until the player is prepared or
 * an error path hides it.
 */
package com.dranerel.camlocation;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.dranerel.camlocation.bean.CctvItemVo;
import com.dranerel.camlocation.helper.ADHelper;
import com.dranerel.camlocation.helper.DaeguCctvVideoOpenApiHelper;
import com.dranerel.camlocation.helper.GgCctvVideoOpenApiHelper;
import com.dranerel.camlocation.helper.JejuCctvVideoOpenApiHelper;
import com.dranerel.camlocation.helper.SeoulCctvVideoOpenApiHelper;

public class VideoActivity extends Activity {

    /**
     * The message code for a successful lookup; the handler treats -1 as the failure code, so this
     * value must stay different from -1.
     */
    private static final int MESSAGE_CCTV = 101;
    TextView tvTitle;
    ImageView imgCctvType;
    TextView tvCopyRight;
    private VideoView videoView;
    ImageView imgFavor;
    LinearLayout llFavor;
    /**
     * Mirrors whether the current item is stored as a favorite: it is set from Utils.existFavor
     * when playback starts and flipped on each favorite click, and it decides whether the next
     * click adds or removes.
     */
    boolean isFavor = false;
    /**
     * After onCreate this is the same object as MainData.mCurrentCctvItemVo, so a URL the lookup
     * threads write into that shared item is what the handler reads through this field.
     */
    CctvItemVo mCctvItem;


    ImageView imgScreen;

    LinearLayout llScreen;
    LinearLayout llProgress;

    /**
     * Bound to the looper of the thread that constructs the activity, the main thread, so
     * background lookup threads hand their results here and all view updates happen on the UI
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // MESSAGE_CCTV plays the stream; the -1 sent on a failed lookup shows the playback
            // error and closes the screen.
            if (msg.what == MESSAGE_CCTV) {
                // Any exception here, such as a null type, name or URL, is handled as a failed
                // lookup.
                try {
                    // Only "ex" gets its own icon; every other type, including seoul, jeju, gg and
                    // daegu, shows the its icon.
                    if (mCctvItem.getCctvType().equals("ex")) {
                        imgCctvType.setImageResource(R.drawable.cctvex32);
                    } else if (mCctvItem.getCctvType().equals("its")) {
                        imgCctvType.setImageResource(R.drawable.cctvits32);
                    } else {
                        imgCctvType.setImageResource(R.drawable.cctvits32);
                    }

                    tvTitle.setText(mCctvItem.getCctvName());

                    // Favorites are matched by the type and name pair, the same pair the favorite
                    // click passes when removing.
                    if (Utils.existFavor(VideoActivity.this, mCctvItem.getCctvType(), mCctvItem.getCctvName())) {
                        isFavor = true;
                        setFavorImage(true);
                    } else {
                        isFavor = false;
                        setFavorImage(false);
                    }

                    tvCopyRight.setText(getString(R.string.info_video_delay));

                    // With no MediaController attached, the stream plays without on-screen
                    // playback controls.
                    videoView.setMediaController(null);

                    // Playback is asynchronous: start() returns before the stream is ready, and
                    // the loading panel is hidden later by the prepared or error listener.
                    videoView.setVideoURI(Uri.parse(mCctvItem.getCctvUrl()));
                    videoView.requestFocus();
                    videoView.start();
                } catch (Exception e) {
                    handler.sendEmptyMessage(-1);
                }
            } else if (msg.what == -1) {
                llProgress.setVisibility(View.GONE);
                Toast.makeText(VideoActivity.this, getString(R.string.msg_error_play_video), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this activity before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video);

        mCctvItem = MainData.mCurrentCctvItemVo;

        // 전면 광고 로딩
        ADHelper.loadAdmobInterstitialAd(this);

        // 광고 로딩
        ADHelper.settingAdmob(this);

        tvTitle = findViewById(R.id.tvTitle);
        imgCctvType = findViewById(R.id.imgCctvType);
        tvCopyRight = findViewById(R.id.tvCopyRight);
        videoView = findViewById(R.id.videoView);
        imgFavor = findViewById(R.id.imgFavor);
        imgScreen = findViewById(R.id.img_screen);

        llProgress = findViewById(R.id.ll_progress);
        // Stays shown until onPrepared, onError or the -1 message hides it.
        llProgress.setVisibility(View.VISIBLE);

        // Reads the system-wide configuration to pick the initial screen-toggle icon;
        // onConfigurationChanged keeps the icon in step afterwards.
        if (Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            imgScreen.setImageResource(R.drawable.full_screen_off);
        } else {
            imgScreen.setImageResource(R.drawable.full_screen_on);
        }

        llScreen = findViewById(R.id.ll_screen);
        llScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the opposite of the current system orientation; any orientation that is
                // not portrait, landscape included, leads to a portrait request.
                if (Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        llFavor = findViewById(R.id.llFavor);
        llFavor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = "";
                // The stored favorite changes first, then the icon, then isFavor is flipped, so
                // after each click isFavor matches the icon just set.
                if (isFavor) {
                    Utils.removeFavor(getApplicationContext(), mCctvItem.getCctvType(), mCctvItem.getCctvName());
                    setFavorImage(false);
                    // The camera name and the message are joined with no separator.
                    message = mCctvItem.getCctvName() + getString(R.string.msg_delete_favor);
                } else {
                    Utils.addFavor(getApplicationContext(), mCctvItem);
                    setFavorImage(true);
                    message = mCctvItem.getCctvName() + getString(R.string.msg_add_favor);
                }

                isFavor = !isFavor;

                Toast.makeText(VideoActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Readiness of the stream is what ends the loading state.
                llProgress.setVisibility(View.GONE);
            }
        });

        // Errors raised by the player after the URL was resolved land here rather than in the -1
        // path: the user sees a dialog titled with the camera name, and the screen closes only
        // when the close button is pressed.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                llProgress.setVisibility(View.GONE);

                AlertDialog.Builder builder = new AlertDialog.Builder(VideoActivity.this);
                builder.setTitle(mCctvItem.cctvName);
                builder.setMessage(getString(R.string.msg_error_play_video));
                builder.setNeutralButton(getString(R.string.msg_close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.show();

                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the completion listener is not called.
                return true;
            }
        });

        // With no current item nothing is started, so the progress panel stays up.
        if (mCctvItem != null) {

            // Calling equals on the constant keeps a null cctvType from throwing here; such an
            // item falls through to startCctvVideo.
            if ("seoul".equals(mCctvItem.getCctvType())) {
                startSeoulCctvVideo();
            } else if ("jeju".equals(mCctvItem.getCctvType())) {
                startJejuCctvVideo();
            } else if ("gg".equals(mCctvItem.getCctvType())) {
                startGgCctvVideo();
            } else if ("daegu".equals(mCctvItem.getCctvType())) {
                startDaeguCctvVideo();
            } else {
                // Any type without a lookup branch plays the cctvUrl the item already holds.
                startCctvVideo();  // 일반 CCTV 화면 시작
            }
        }
    }

    /**
     * Needs no lookup: the thread only posts MESSAGE_CCTV, so the handler plays the URL already
     * stored in the item.
     */
    private void startCctvVideo() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Message msg = handler.obtainMessage();
                    msg.what = MESSAGE_CCTV;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                    // 데이터 가져오기 실패
                    Message msg = handler.obtainMessage();
                    msg.what = -1;
                    handler.sendMessage(msg);
                }
            }
        };
        thread.start();
    }

    /**
     * Runs the lookup off the main thread, stores the URL found for the item's roadSectionId on
     * the shared item, then posts MESSAGE_CCTV; any exception posts -1 instead, which closes the
     * screen.
     */
    private void startSeoulCctvVideo() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // The URL is written before the message is sent, so when the handler runs it
                    // reads the new value through mCctvItem.
                    MainData.mCurrentCctvItemVo.cctvUrl = SeoulCctvVideoOpenApiHelper.getSeoulCctvUrl(MainData.mCurrentCctvItemVo.roadSectionId);

                    Message msg = handler.obtainMessage();
                    msg.what = MESSAGE_CCTV;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                    // 데이터 가져오기 실패
                    Message msg = handler.obtainMessage();
                    msg.what = -1;
                    handler.sendMessage(msg);
                }
            }
        };
        thread.start();
    }

    /**
     * Same flow as the Seoul start, using the Jeju helper.
     */
    private void startJejuCctvVideo() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    MainData.mCurrentCctvItemVo.cctvUrl = JejuCctvVideoOpenApiHelper.getJejuCctvUrl(MainData.mCurrentCctvItemVo.roadSectionId);

                    Message msg = handler.obtainMessage();
                    msg.what = MESSAGE_CCTV;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                    // 데이터 가져오기 실패
                    Message msg = handler.obtainMessage();
                    msg.what = -1;
                    handler.sendMessage(msg);
                }
            }
        };
        thread.start();
    }

    /**
     * Resolves in two steps: the roadSectionId yields a first URL, and that URL is passed to
     * getUrl2 to get the stream URL that is played. A failure in either step skips both the
     * assignment and MESSAGE_CCTV.
     */
    private void startGgCctvVideo() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String url1 = GgCctvVideoOpenApiHelper.getUrl1(MainData.mCurrentCctvItemVo.roadSectionId);
                    String url2 = GgCctvVideoOpenApiHelper.getUrl2(url1);

                    MainData.mCurrentCctvItemVo.cctvUrl = url2;

                    Message msg = handler.obtainMessage();
                    msg.what = MESSAGE_CCTV;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                    // 데이터 가져오기 실패
                    Message msg = handler.obtainMessage();
                    msg.what = -1;
                    handler.sendMessage(msg);
                }
            }
        };
        thread.start();
    }

    /**
     * Same single-step flow as the Seoul start, using the Daegu helper's getUrl.
     */
    private void startDaeguCctvVideo() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    MainData.mCurrentCctvItemVo.cctvUrl = DaeguCctvVideoOpenApiHelper.getUrl(MainData.mCurrentCctvItemVo.roadSectionId);

                    Message msg = handler.obtainMessage();
                    msg.what = MESSAGE_CCTV;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                    // 데이터 가져오기 실패
                    Message msg = handler.obtainMessage();
                    msg.what = -1;
                    handler.sendMessage(msg);
                }
            }
        };
        thread.start();
    }

    /**
     * Only swaps the icon; callers update isFavor and the stored favorites themselves.
     */
    public void setFavorImage(boolean onOff) {
        if (onOff) {
            imgFavor.setImageResource(R.drawable.favor_on);
        } else {
            imgFavor.setImageResource(R.drawable.favor_off);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Keeps the screen-toggle icon in step when orientation changes; orientations other than
     * portrait and landscape leave the icon unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { //세로
            imgScreen.setImageResource(R.drawable.full_screen_on);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //가로
            imgScreen.setImageResource(R.drawable.full_screen_off);
        }
    }
}
