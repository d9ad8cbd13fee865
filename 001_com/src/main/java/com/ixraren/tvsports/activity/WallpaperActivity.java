/*
 * A full-screen player screen that hands a platform-adjusted URL to a SportsPlayerManager and
 * reacts to the status callbacks it sends back. Each status goes through onStatusChange. When the
 * package stops, that method tears the player down. Otherwise it passes the status to
 * showPauseAdAccordingTo, which fetches a pause ad on a worker thread when playback first enters
 * the paused state. toShowPauseAdImg then loads the ad image on the UI thread, and mCurrentStatus
 * is re-checked at each step so the ad only appears while still paused. Back must be pressed twice
 * within three seconds, and a wake lock is held between onResume and onPause.
 */
package com.ixraren.tvsports.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ixraren.ad.PptvAdProvider;
import com.ixraren.player.PlayStatusChangeListener;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.provider.PlayProvider;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.ActivityManager;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.SportsPlayerManager;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TVSportsUtils;
import com.ixraren.wallpaperplayer.widget.WallpaperVideoView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WallpaperActivity extends BaseActivity implements PlayStatusChangeListener {

    private static final String TAG = WallpaperActivity.class.getSimpleName();

    /**
     * Extra key read by onNewIntent and written by start; the other two keys are private to this
     * class.
     */
    public static final String INTENT_URL = "url";
    private static final String INTENT_ADS_URL = "ads";
    private static final String INTENT_PLAY_AD = "play_ad";

    /**
     * Window in milliseconds within which a second Back press exits instead of showing the toast
     * again.
     */
    private static final int EXIT_CONFIRM_TIME = 3000;

    private WallpaperVideoView mVideoView;

    /**
     * True from onStart until onStop; onStatusChange ignores every callback while it is false.
     */
    private boolean isVisable = true;

    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;

    /**
     * Starts at zero, so the first Back press is always far more than EXIT_CONFIRM_TIME after it
     * and shows the toast.
     */
    private long mStartBackTimeMillis;

    /**
     * Last provider that delivered an accepted status; dispatchKeyEvent reads its program count.
     */
    private PlayProvider prePlayProvider;

    ImageView mPauseAdImageView;
    View mPauseLayout;

    private SportsPlayerManager mPlayerManager;

    /**
     * Empty until onNewIntent sets it; showPauseAdAccordingTo does nothing while it stays empty.
     */
    String mUrl = "";

    @Override
    protected boolean shouldCheckUpdate() {
        return false;
    }

    private void init() {
        // init runs before onNewIntent in onCreate because onNewIntent calls into mPlayerManager.
        mPlayerManager = new SportsPlayerManager(this);
        mPlayerManager.addPlayStatusChangeListener(this);
        isVisable = true;
    }

    private void initImageLoader() {
        // ImageLoader is a process-wide singleton, so the isInited guard applies this
        // configuration only once; LIFO order serves the newest image request first.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    getApplicationContext()).threadPoolSize(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .memoryCacheSize(10 * 1024 * 1024)
                    .diskCacheSize(100 * 1024 * 1024).build();
            ImageLoader.getInstance().init(config);
        }
    }

    final boolean isPaused(PlayStatus playStatus) {
        // A null status counts as not paused, and both the package state and the program state
        // must be PAUSED.
        return playStatus != null
                && PlayStatus.PackageState.PAUSED == playStatus.getPackageState()
                && PlayStatus.ProgramState.PAUSED == playStatus
                        .getProgramStatus().getState();
    }

    /**
     * 关于暂停广告逻辑的处理
     */
    private void showPauseAdAccordingTo(final PlayStatus playStatus) {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (null == playStatus || null == playStatus.getProgramStatus()) {
            return;
        }

        // The old status is captured before it is overwritten, so only a change from not paused to
        // paused starts a fetch; repeated paused callbacks start no extra threads.
        boolean wasPaused = isPaused(mCurrentStatus);
        mCurrentStatus = playStatus;

        if (isPaused(playStatus)) {
            if (!wasPaused && !TextUtils.isEmpty(mUrl)) {
                // The ad provider and getPackage run on this worker thread, and only the image
                // display is posted back to the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // getChannelId takes the first run of digits, e.g. a URL containing
                        // "live/301?x=7" gives "301", which fills both channelId and videoId.
                        String channelId = getChannelId(mUrl);
                        String adUrl = String
                                .format("pptvads:///channelId=%s&videoId=%s&channel=%s&online=%s&needDefaultAd=false&position=%s&platform=%s",
                                        channelId, channelId,
                                        CommonApplication.sChannel, true,
                                        "300003", "262144");

                        PptvAdProvider adProvider = new PptvAdProvider(
                                WallpaperActivity.this, adUrl);
                        PlayPackage pad = adProvider.getPackage();
                        // An ad package with no programs leaves the pause layout hidden.
                        if (pad.getProgramCount() > 0) {
                            // The provider is kept as a view tag so that stopPauseAd and the image
                            // callback report show and stop to the same provider.
                            mPauseAdImageView.setTag(R.id.media_layout_bottom_pause_image,
                                    adProvider);
                            PlayProgram pp = pad.getProgram(0);
                            String mPauseAdUrl = pp
                                    .getProp(PlayProgram.PROP_PLAY_URL);
                            toShowPauseAdImg(mPauseAdUrl);
                        }
                    }
                }).start();
            }
        } else if (PlayStatus.ProgramState.STARTED == playStatus.
                getProgramStatus().getState()
                || PlayStatus.ProgramState.COMPLETED == playStatus.getProgramStatus().getState()
                || PlayStatus.ProgramState.INITIALIZING == playStatus.getProgramStatus().getState()
                || PlayStatus.ProgramState.PREPARED == playStatus.getProgramStatus().getState()
                || PlayStatus.ProgramState.IDLE == playStatus.getProgramStatus().getState()
                || PlayStatus.ProgramState.STOPPED == playStatus.getProgramStatus().getState()) {
            // Any of these program states hides the ad; other states leave the layout as it is.
            stopPauseAd();
        }
    }

    /**
     * Passing playAd as false makes onNewIntent skip setAds.
     */
    public static void start(Context context, String url, String ads, boolean playAd) {
        Intent intent = new Intent(context, WallpaperActivity.class);
        intent.putExtra(INTENT_URL, url);
        intent.putExtra(INTENT_ADS_URL, ads);
        intent.putExtra(INTENT_PLAY_AD, playAd);
        context.startActivity(intent);
    }

    /**
     * 停止暂停广告
     */
    private void stopPauseAd() {
        // Acting only while visible means onStopPauseAd fires at most once per shown ad.
        if (mPauseLayout.getVisibility() == View.VISIBLE) {
            mPauseLayout.setVisibility(View.GONE);

            Object obj = mPauseAdImageView
                    .getTag(R.id.media_layout_bottom_pause_image);
            if (null != obj && obj instanceof PptvAdProvider) {
                PptvAdProvider provider = (PptvAdProvider) obj;
                provider.onStopPauseAd();
            }
        }
    }

    /**
     * 仅执行UI显示部分
     * 
     * @param mPauseAdUrl
     */
    final void toShowPauseAdImg(final String mPauseAdUrl) {
        // A null or empty image URL shows nothing.
        if (!TextUtils.isEmpty(mPauseAdUrl)) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The status may have changed while the ad was fetched, so pause is checked
                    // again before loading.
                    if (isPaused(mCurrentStatus)) {
                        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                        // The same default drawable covers loading, an empty URI and failure.
                        builder.showImageOnLoading(
                                R.drawable.pptv_pause_defaults)
                                .showImageForEmptyUri(
                                        R.drawable.pptv_pause_defaults)
                                .showImageOnFail(R.drawable.pptv_pause_defaults);

                        ImageLoader.getInstance().displayImage(mPauseAdUrl,
                                mPauseAdImageView, builder.build(),
                                new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri,
                                    View view,
                                    final Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view,
                                        loadedImage);

                                // The load is asynchronous, so pause is checked a third time; the
                                // layout becomes visible only here, just before onPlayPauseAd is
                                // reported.
                                if (isPaused(mCurrentStatus)) {
                                    Object obj = mPauseAdImageView
                                            .getTag(R.id.media_layout_bottom_pause_image);
                                    mPauseLayout.setVisibility(View.VISIBLE);
                                    if (null != obj
                                            && obj instanceof PptvAdProvider) {
                                        PptvAdProvider provider = (PptvAdProvider) obj;
                                        // 暂停广告展示
                                        provider.onPlayPauseAd();
                                    }
                                }
                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                    View view,
                                    FailReason failReason) {
                                // On failure the layout is hidden without notifying the provider.
                                mPauseLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 更新暂停广告的UI参数,根据当前屏幕
     * 
     * @param mMediaLayout
     */
    private void updatePauseAdUIParams(View mMediaLayout) {
        // These views come from the inflated layout, so this must run in onCreate before
        // dispatchKeyEvent or stopPauseAd touch mPauseLayout.
        mPauseLayout = mMediaLayout
                .findViewById(R.id.media_layout_bottom_pause);
        mPauseAdImageView = (ImageView) mMediaLayout
                .findViewById(R.id.media_layout_bottom_pause_image);

        SizeUtil.getInstance(getApplicationContext())
                .resetViewWithScale(mPauseLayout);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, "dispatchKeyEvent--->" + event.toString());
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        // Only ACTION_UP is handled, so one press hides the ad once; the event always continues to
        // super.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_MENU)
                && (action == KeyEvent.ACTION_UP)) {

            if (mPauseLayout.getVisibility() == View.VISIBLE) {
                stopPauseAd();
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                && action == KeyEvent.ACTION_UP) {
            // Down hides the ad only when the last provider's package holds more than one program.
            if (null != prePlayProvider
                    && prePlayProvider.getBasePackage()
                            .getProgramList().size() > 1) {
                if (mPauseLayout.getVisibility() == View.VISIBLE) {
                    stopPauseAd();
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public String getChannelId(String ads) {
        // Returns the first digit run in the string, or "" when there are no digits.
        final Pattern patternNum = Pattern.compile("\\d+");
        final Matcher matcherNum = patternNum.matcher(ads);

        if (matcherNum.find()) {
            String adsID = matcherNum.group(0);
            return adsID;
        }
        return "";
    }

    /**
     * 再按一次返回键退出
     */
    @Override
    public void onBackPressed() {
        long startTimeMillis = System.currentTimeMillis();
        // With the stored time at 10000 and a press at 11500, the gap of 1500 is within 3000, so
        // the activity exits; a press at 14000 shows the toast again and resets the stored time.
        if (startTimeMillis - mStartBackTimeMillis > EXIT_CONFIRM_TIME) {
            TVSportsUtils.showErrorToast(this,
                    getString(R.string.guide_press_again_exit), 0);
            mStartBackTimeMillis = startTimeMillis;
        } else {
            String playerInfoUrl = mPlayerManager.getUrl();
            // The shared player is removed only if its current URL is a prefix of this screen's
            // URL, so a player that has moved to another URL is left running.
            if (!TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(playerInfoUrl) && mUrl.startsWith(playerInfoUrl)) {
                mPlayerManager.removePlayStatusChangeListener(this);
                mPlayerManager.remove();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        View view = View.inflate(this, R.layout.media_player_layout_horizontal, null);

        updatePauseAdUIParams(view);

        setContentView(view);

        mVideoView = (WallpaperVideoView) findViewById(R.id.videoview);

        mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Acquired in onResume and released in onPause, so each acquire is matched by one release.
        mWakeLock = mPowerManager.newWakeLock(
                PowerManager.ON_AFTER_RELEASE
                        | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
        // The launch intent goes through onNewIntent, so the first start and later relaunches
        // share one path.
        onNewIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            Log.d(TAG, "onNewIntent: " + intent.getAction());
            String url = intent.getStringExtra(INTENT_URL);
            String ads = intent.getStringExtra(INTENT_ADS_URL);
            // A missing extra defaults to true, so ads are set unless the caller opts out.
            boolean isPlayAd = intent.getBooleanExtra(INTENT_PLAY_AD, true);

            // The emptiness check below uses the raw URL, but playback uses this converted value.
            mUrl = TVSportsUtils.playerConfigPlatform(url);
            if (isPlayAd) {
                mPlayerManager.setAds(ads);
            }
            if (!TextUtils.isEmpty(url)) {
                mPlayerManager.play(mUrl);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWakeLock.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWakeLock.acquire();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        isVisable = true;
    }

    /**
     * Latest status seen; it is written on the callback path and read by the worker thread and the
     * UI-thread image callbacks.
     */
    PlayStatus mCurrentStatus;

    @Override
    public void onStatusChange(PlayProvider provider, PlayStatus playStatus) {
        Log.d(TAG, "onStatusChanage->" + playStatus + isVisable + "mUrl:" + mUrl
                + "provider url:" + provider.getUrl());
        // Callbacks are accepted only while visible and only from a provider whose URL is a prefix
        // of mUrl.
        if (isVisable && mUrl.startsWith(provider.getUrl())) {
            if (playStatus != null) {
                Log.i(TAG, "playStatus: " + playStatus.getPackageState());
                if (playStatus.getPackageState() == PlayStatus.PackageState.STOPPING
                        || playStatus.getPackageState() == PlayStatus.PackageState.STOPPED) {
                    Log.d(TAG, "finish->");
                    // Teardown happens only when this activity is on top of the ActivityManager
                    // stack.
                    if (ActivityManager.topActivity() == this) {
                        String playerInfoUrl = mPlayerManager.getUrl();
                        if (!TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(playerInfoUrl) && mUrl.startsWith(playerInfoUrl)) {
                            mPlayerManager.removePlayStatusChangeListener(this);
                            mPlayerManager.remove();
                        }
                        ActivityManager.removeActivity(this);
                    }
                }
                // Even a stop status is still recorded and passed to the pause-ad logic, which
                // hides any visible ad for states such as STOPPED.
                prePlayProvider = provider;
                showPauseAdAccordingTo(playStatus);
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // From here on, status callbacks are ignored until onStart sets the flag again.
        isVisable = false;

        Log.d(TAG, "onStop");
    }

}
