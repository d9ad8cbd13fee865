/*
 * Full-screen player that hands playback to a CinemaHall bound to the layout's PlayVideoView. The
 * static start() overloads check the network, then pack the video id, media type, ad flag, mark
 * position, source, titles, live times, QR code and an optional string map into the intent.
 * parseIntent reads these back in both onCreate and onNewIntent, rebuilds the CinemaHall with its
 * listeners, and calls startPlayback, which plays VOD for type "0" or live or URL playback for
 * type "1". Lifecycle, key and back events are forwarded to the hall, onActivityResult updates the
 * firstPlay and skipNextPlay flags that the live branch reads, and page statistics are sent on
 * resume and pause.
 */
package com.ixraren.tvsports.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.cinema.BuyVipJumpAction;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.PlayVideoPresenter;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.detail.HighlightItem;
import com.ixraren.tvsports.model.PayBGInfo;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.view.PlayVideoView;
import com.sn.ott.cinema.hall.CinemaHall;
import com.sn.ott.cinema.hall.OnHallListener;
import com.sn.ott.support.utils.It;
import com.sn.ott.support.utils.They;
import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerActivityNew extends BaseActivity {
    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * These intent extra keys are shared by the start() overloads and parseIntent; renaming one
     * side alone makes the value come back as null or its default.
     */
    private final static String PLAY_VID = "PLAY_VID";
    private final static String LIVE_SECTION_ID = "live_section_id";
    private final static String PLAY_AD = "PLAY_AD";
    private final static String VOD_TITLE = "vod_title";
    private final static String LIVE_TITLE = "live_title";
    private final static String LIVE_START_TIME = "live_start_time";
    private final static String LIVE_END_TIME = "live_end_time";
    private final static String MEDIA_TYPE = "media_type";
    private final static String MARK_VIEW_POSITION = "mark_view_position";
    private final static String COMPETITION_ID = "competition_id";
    private final static String PLAY_SOURCE = "play_source";
    /**
     * Public key under which putExtMap stores the SerializableMap and parseIntent reads it back.
     */
    public final static String EXT_KEY = "extMap";
    private final static String QR_CODE = "qrCode";

    private CinemaHall cinemaHall;

    /**
     * Together with skipNextPlay, steers the live branch of startPlayback; resetPlayState sets it
     * back to true for each new intent.
     */
    private boolean firstPlay = true;

    private String vid;
    private String mediaType;
    private boolean isBackground;
    /**
     * Holds mediaType after its "0" default is applied; startPlayback switches on it.
     */
    private String playViewType;
    private String liveSectionId;
    private String liveTitle = "";
    private String liveStartTime;
    private String liveEndTime;
    private String vodTitle;
    private boolean restarted;
    private boolean paused;
    private PlayVideoView playerView;
    private boolean playAd;
    private int markViewPosition;
    private String competitionId;
    private String playSource = "";
    private boolean skipNextPlay;
    private String qrCode;
    private ImageView qrCodeImg;
    private View playerBg;
    private AsyncImageView payBg;
    private boolean adPlaying;

    private String videoName;
    private String videoId;


    private SerializableMap extMap;

    /**
     * When CommonApplication's context reports no network, the call returns without starting
     * anything; the same check guards every start() overload.
     */
    public static void start(Context context, String vid, String videoType, boolean playAd, int markPosition, String playSource) {
        if (NetworkUtils2.isNetworkAvailable(CommonApplication.mContext)) {
            Intent intent = new Intent(context, PlayerActivityNew.class);
            intent.putExtra(PLAY_VID, vid);
            intent.putExtra(MEDIA_TYPE, videoType);
            intent.putExtra(PLAY_AD, playAd);
            intent.putExtra(MARK_VIEW_POSITION, markPosition);
            intent.putExtra(PLAY_SOURCE, playSource);
            context.startActivity(intent);
        }
    }

    /**
     * Same as the overload above, plus a competition id, a QR code and an optional string map
     * carried through putExtMap.
     */
    public static void start(Context context, String vid, String videoType, boolean playAd, int markPosition,
                             String playSource, String competitionId, HashMap<String, String> extMap, String qrCode) {
        if (NetworkUtils2.isNetworkAvailable(CommonApplication.mContext)) {
            Intent intent = new Intent(context, PlayerActivityNew.class);
            intent.putExtra(PLAY_VID, vid);
            intent.putExtra(MEDIA_TYPE, videoType);
            intent.putExtra(PLAY_AD, playAd);
            intent.putExtra(MARK_VIEW_POSITION, markPosition);
            intent.putExtra(COMPETITION_ID, competitionId);
            intent.putExtra(PLAY_SOURCE, playSource);
            intent.putExtra(QR_CODE, qrCode);
            putExtMap(intent, extMap);
            context.startActivity(intent);
        }
    }

    /**
     * Live launch: the media type is forced to "1", so startPlayback takes its live branch. A
     * liveSectionId of "-1" with a non-empty vid plays vid through playUrl instead of a live
     * section.
     */
    public static void start(Context context, String vid, String liveSectionId, boolean playAd, String liveStartTime, String liveEndTime, int markPosition, String playSource, String liveTitle, String qrCode) {
        if (NetworkUtils2.isNetworkAvailable(CommonApplication.mContext)) {
            Intent intent = new Intent(context, PlayerActivityNew.class);
            intent.putExtra(PLAY_VID, vid);
            intent.putExtra(MEDIA_TYPE, "1");
            intent.putExtra(LIVE_SECTION_ID, liveSectionId);
            intent.putExtra(PLAY_AD, playAd);
            intent.putExtra(MARK_VIEW_POSITION, markPosition);

            intent.putExtra(LIVE_START_TIME, liveStartTime);
            intent.putExtra(LIVE_END_TIME, liveEndTime);
            intent.putExtra(PLAY_SOURCE, playSource);
            intent.putExtra(LIVE_TITLE, liveTitle);
            intent.putExtra(QR_CODE, qrCode);
            context.startActivity(intent);
        }
    }

    /**
     * VOD launch with a title. The highlight list is not put into the intent; it is parked in
     * DataHolder only when it has two or more items.
     */
    public static void start(
            Context context,
            String vid, String vodTitle,
            List<HighlightItem> highlightItemList,
            String videoType,
            boolean playAd,
            int markPosition,
            String playSource, String competitionId, HashMap<String, String> extMap, String qrCode
    ) {
        if (NetworkUtils2.isNetworkAvailable(CommonApplication.mContext)) {
            if (highlightItemList != null && highlightItemList.size() > 1) {
                DataHolder.setData(highlightItemList);
            }
            Intent intent = new Intent(context, PlayerActivityNew.class);
            intent.putExtra(PLAY_VID, vid);
            intent.putExtra(VOD_TITLE, vodTitle);
            intent.putExtra(MEDIA_TYPE, videoType);
            intent.putExtra(PLAY_AD, playAd);
            intent.putExtra(MARK_VIEW_POSITION, markPosition);
            intent.putExtra(COMPETITION_ID, competitionId);
            intent.putExtra(PLAY_SOURCE, playSource);
            intent.putExtra(QR_CODE,qrCode);
            putExtMap(intent,extMap);
            context.startActivity(intent);
        }
    }

    /**
     * A null map leaves EXT_KEY absent, so parseIntent reads extMap as null and startPlayback
     * falls back to the two-argument playVod.
     */
    private static void putExtMap(Intent intent,HashMap<String, String> extMap) {
        if (extMap != null) {
            SerializableMap map = new SerializableMap();
            map.setMap(extMap);
            Bundle bundle = new Bundle();
            bundle.putSerializable(EXT_KEY, map);
            intent.putExtras(bundle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_player, null, false);
        setContentView(view);
        // Keeps the screen on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (!NetworkUtils2.isNetworkAvailable(this)) {
            setTheme(R.style.DefaultTheme);
        }
        parseIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AppLogger.logVerbose(TAG, "onNewIntent");
        // The same instance is reused here, so the play flags left by the previous video are
        // cleared before the new intent is parsed; getIntent() still returns the original intent
        // unless setIntent is called.
        resetPlayState();
        parseIntent(intent);
    }

    private void resetPlayState() {
        restarted = false;
        paused = false;
        firstPlay = true;
        adPlaying = false;
        skipNextPlay = false;
    }

    private void parseIntent(Intent intent) {
        vid = intent.getStringExtra(PLAY_VID);
        mediaType = intent.getStringExtra(MEDIA_TYPE);
        // A missing or empty media type becomes "0", the VOD branch of startPlayback.
        if (It.isEmpty(mediaType)) {
            mediaType = "0";
        }
        playViewType = mediaType;
        liveSectionId = intent.getStringExtra(LIVE_SECTION_ID);
        vodTitle = intent.getStringExtra(VOD_TITLE);

        // A vid of "-200" finishes the activity and ends the whole app process, so none of the
        // parsing below runs for that value.
        if (TextUtils.equals("-200", vid)) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            return;
        }

        playSource = intent.getStringExtra(PLAY_SOURCE);
        extMap = (SerializableMap) intent.getSerializableExtra(EXT_KEY);
        liveTitle = intent.getStringExtra(LIVE_TITLE);

        if (playSource == null) {
            playSource = "";
        }
        // The ad flag defaults to true when the caller did not set it.
        playAd = intent.getBooleanExtra(PLAY_AD, true);
        // View lookups and the presenter are redone on every parse, including calls from
        // onNewIntent.
        playerView = (PlayVideoView) findViewById(R.id.standard_player_view);
        setPlayerLifeCycle(new PlayVideoPresenter(playerView));
        playerBg = findViewById(R.id.player_activity_bg);
        payBg = (AsyncImageView) findViewById(R.id.pay_bg);
        // Defaults to 0 when the extra is absent.
        markViewPosition = intent.getIntExtra(MARK_VIEW_POSITION, 0);
        competitionId = intent.getStringExtra(COMPETITION_ID);
        liveStartTime = intent.getStringExtra(LIVE_START_TIME);
        liveEndTime = intent.getStringExtra(LIVE_END_TIME);

        qrCode = intent.getStringExtra(QR_CODE);
        this.qrCodeImg = (ImageView) findViewById(R.id.qr_code_img);
        ImageLoader.loadImage(this, qrCode, qrCodeImg, null);

        // A new CinemaHall is built on every parse, including from onNewIntent; any previous one
        // is destroyed first.
        if (cinemaHall != null) {
            cinemaHall.onDestroy();
        }
        cinemaHall = new CinemaHall(this, playerView);

        // Jump action for the VIP purchase flow, tagged with the same page title that
        // setSaPageAction reports.
        cinemaHall.setJumpAction(new BuyVipJumpAction(this, "全屏播放页"));
        cinemaHall.setOnFullListener(new CinemaHall.OnFullListener() {
            @Override
            public void onFull() {

            }

            // Leaving full screen ends the activity; onFull needs no action because startPlayback
            // calls full() itself.
            @Override
            public void onExitFull() {
                PlayerActivityNew.this.finish();
            }
        });
        cinemaHall.setOnHallListener(new OnHallListener() {
            @Override
            public void onCompleted(MediaPlayInfo mediaPlayInfo) {
                // The activity finishes after completion only when the program's source type is
                // not 1. Posting to playerView defers finish until the current completion
                // handling, including the super call below, has run.
                if (mediaPlayInfo != null && mediaPlayInfo.program != null && mediaPlayInfo.program.getSourceType() != 1) {
                    playerView.post(new Runnable() {
                        @Override
                        public void run() {
                            PlayerActivityNew.this.finish();
                        }
                    });
                }
                super.onCompleted(mediaPlayInfo);
            }
        });

        startPlayback();
    }

    private void startPlayback() {
        // Only "0" and "1" are handled; with any other media type, nothing is played.
        switch (playViewType) {

            case "0":
                // When extras are present, the three-argument playVod is used; either way, the
                // hall is then switched to full screen.
                if (extMap != null && extMap.getMap() != null) {
                    cinemaHall.playVod(vid, vodTitle, extMap.getMap());
                } else {
                    cinemaHall.playVod(vid, vodTitle);
                }
                cinemaHall.full();

                break;
            case "1":
                // skipNextPlay is set by onActivityResult when the player returns code 100 for
                // live playback; it swallows exactly one start and is cleared here.
                if (!skipNextPlay) {
                    // With firstPlay false, no stream starts and the pay background is shown
                    // instead.
                    if (!firstPlay) {

                        showPayBg();
                    } else {
                        // Example: liveSectionId "-1" with a non-empty vid plays vid through
                        // playUrl; a liveSectionId such as "123" plays that section from
                        // liveStartTime.
                        if ("-1".equals(liveSectionId) && !TextUtils.isEmpty(vid)) {

                            cinemaHall.playUrl(vid, vodTitle);
                            cinemaHall.full();
                        } else {
                            cinemaHall.playLive(liveSectionId, liveStartTime, liveTitle);
                            cinemaHall.full();
                        }
                        hidePayBg();
                    }

                } else {
                    skipNextPlay = false;
                }

                break;
        }
    }



    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The hall sees every key first; only keys it does not consume reach the normal dispatch.
        if (cinemaHall.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerBg.setVisibility(View.GONE);
        isBackground = false;
        cinemaHall.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        cinemaHall.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isBackground = true;
        cinemaHall.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the hall built by the latest parseIntent; earlier halls were already destroyed
        // there.
        cinemaHall.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Back goes to the hall first; the activity closes only when the hall does not handle it.
        if (!cinemaHall.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void checkSourceCallPathWhenBackPressed() {
        // 播放页面返回键

    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        // Delegates to the default dump only when no arguments are given; with any argument,
        // nothing is written.
        if (args.length == 0)
            super.dump(prefix, fd, writer, args);
    }

    /**
     * Serializable holder for the string map passed through the intent; its map may be null.
     */
    public static class SerializableMap implements Serializable {
        private HashMap<String, String> map;

        public HashMap<String, String> getMap() {
            return map;
        }

        public void setMap(HashMap<String, String> map) {
            this.map = map;
        }
    }

    /**
     * Single-instance holder for a highlight list handed over outside the intent. getData returns
     * the list and clears it, so a second call returns null; hasData reports whether a list is
     * waiting.
     */
    private enum DataHolder {
        INSTANCE;

        private List<HighlightItem> mVideoList;

        public static boolean hasData() {
            return INSTANCE.mVideoList != null;
        }

        public static void setData(List<HighlightItem> list) {
            INSTANCE.mVideoList = list;
        }

        public static List<HighlightItem> getData() {
            List<HighlightItem> videoList = INSTANCE.mVideoList;
            INSTANCE.mVideoList = null;
            return videoList;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppLogger.logDebug(TAG, "onActivityResult--playType=" + mediaType + ",playViewType=" + playViewType + ",resultCode=" + resultCode + ",requestCode=" + requestCode);
        // A cancelled result changes nothing. Otherwise the player view handles the result and
        // firstPlay is reset, and for live playback a returned code of 100 makes the next
        // startPlayback skip once.
        if (resultCode != RESULT_CANCELED) {
            firstPlay = true;
            int code = playerView.playerActivityResult(requestCode, resultCode, data);
            if (They.areEquals(playViewType, "1") && code == 100) {
                skipNextPlay = true;
            }
        }
    }


    private void hidePayBg() {
        payBg.setVisibility(View.GONE);
    }

    /**
     * Shows the pay background at once, then asks the sender for an image URL. The callback only
     * updates payBg when the activity is not destroyed and the response carries data; otherwise
     * the view keeps its current content.
     */
    private void showPayBg() {
        payBg.setVisibility(View.VISIBLE);
        TvSportsSenderProvider.getSender().getDetailPayBackground(new BaseCallback<PayBGInfo>() {
            @Override
            public void onSuccess(PayBGInfo data) {
                showBackground(data);
            }

            public void showBackground(PayBGInfo data) {
                if (!isDestroyed) {
                    if ((data != null) && (data.getData() != null)) {
                        String url = data.getData().getImgurl();
                        payBg.setImageUrl(url, R.drawable.pay_bg_defaule);
                        payBg.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorResponse) {
                super.onFail(errorResponse);
            }
        },  AppConstants.mutationVersionName);
    }


    @Override
    protected void setSaPageAction(boolean onResume) {
        // curl is "pgtitle=" plus the page title, a dash and the video id. For example, an empty
        // videoId ends in "--1", and videoId "42" ends in "-42".
        Map<String, String> map = getSaMap();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("pgtitle=");
        stringBuilder.append("全屏播放页");
        stringBuilder.append("-");
        stringBuilder.append(TextUtils.isEmpty(videoId) ? "-1" : videoId);
        map.put("curl", stringBuilder.toString());
        AppLogger.logInfo("ott_statistics setSaPageAction", TAG + " onResume: " + onResume);
        AppLogger.logInfo("ott_statistics setSaPageAction", TAG + " stringBuilder: " + stringBuilder.toString());

        // Sends a resume or a pause page event, depending on the flag, using the base map with
        // curl added and the video name and id parameters.
        OttStatistics.sendEvent(this, onResume ? StatisticConstant.DataType.ONRESUME : StatisticConstant.DataType.ONPAUSE, map, buildSaParams());
    }

    private Map<String, String> buildSaParams() {
        // A null or empty name or id is sent as "-1".
        Map<String, String> map = new HashMap<>();
        map.put("video_name", TextUtils.isEmpty(videoName) ? "-1" : videoName);
        map.put("video_id", TextUtils.isEmpty(videoId) ? "-1" : videoId);
        return map;
    }

}
