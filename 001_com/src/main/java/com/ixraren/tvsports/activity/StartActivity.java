/*
 * Runs the launch screen: it sends the user to the privacy page until consent is stored, then to
 * the exempt screen when that is flagged, and otherwise, if storage and phone-state permissions
 * are granted, fetches a poster and a launch ad while a 5-second fallback leads to the home page.
 * One Handler drives the flow by message code: a once-a-second countdown, the end of the ad,
 * entering home, and re-showing the permission popup. enterHome and onStop clear all pending
 * messages, and onRestart posts them again. A launch ad plays only when its file is already cached
 * in LaunchAdDatabase, as video through CinemaHall or as an image through Glide.
 */
package com.ixraren.tvsports.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.ixraren.ottplayer.ad.utils.NetworkUtils;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.bip.BipAppStartLog;
import com.ixraren.tvsports.bip.BipKeyLogHelper;
import com.ixraren.tvsports.brand.ui.BrandBlocksActivity;
import com.ixraren.tvsports.analytics.SAHelper;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.AdMonitor;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.UpdateManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.SharedPreferencesUtils;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.db.LaunchAdDatabase;
import com.ixraren.tvsports.model.AdInfo;
import com.ixraren.tvsports.model.AdVideoModule;
import com.ixraren.tvsports.model.ExitAdItemInfo;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.sony.ExemptActivity;
import com.ixraren.tvsports.sony.ExemptSPFactory;
import com.ixraren.tvsports.sony.channel.RecommendedChannels;
import com.ixraren.tvsports.widget.NoPermissionPopupWindow;
import com.ixraren.tvsports.widget.PermissionTipPopupWindow;
import com.sn.ott.cinema.hall.CinemaHall;
import com.sn.ott.support.utils.It;

import java.io.File;
import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

/**
 * Launch Activity. Plays the launch ad if possible.
 */
public class StartActivity extends BaseActivity {
    private static final String TAG = "StartActivity";

    @BindView(R.id.ad_video)
    ViewGroup   mVideoView;
    @BindView(R.id.ad_image)
    ImageView   mPosterImageView;
    @BindView(R.id.ad_down_time)
    TextView    mTimeTv;
    @BindView(R.id.ad_label)
    TextView    mLabelIm;

    /**
     * Seconds left in the launch ad, lowered by one on each countdown tick.
     */
    private int adCountdown;
    /**
     * Total ad length in seconds; it stays 0 until an ad plays, which onRestart and the back key
     * use to tell that no ad is running.
     */
    private int adDuration;
    /**
     * Set when a cached ad starts and sent when the countdown ends or back skips the ad.
     */
    private String endMonitorUrl;

    /**
     * True from onResume until onStop; ad results that arrive while false are dropped.
     */
    private boolean resumed;
    private boolean adAllowed;
    /**
     * Created only when ads are allowed, hence the null checks in every lifecycle method.
     */
    private CinemaHall cinemaHall;
    private static final int MSG_ENTER_HOME = 1001;
    private static final int MSG_COUNT_DOWN = 1002;
    private static final int MSG_LAUNCH_ENDED = 1003;
    private static final int MSG_REQUEST_PERMISSION = 1004;

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_ENTER_HOME) {
                enterHome();
            } else if (msg.what == MSG_COUNT_DOWN) {
                // The skip hint shows only for ads longer than 5 seconds once 5 have passed; for
                // an 8-second ad it first appears at countdown 3, since 8 - 3 = 5. %02d pads 3 to
                // "03".
                if (adDuration > 5 && adDuration - adCountdown >= 5 ) {
                    mTimeTv.setText("按「返回键」跳过广告 | " + String.format("%02d", adCountdown) + "秒");
                } else {
                    mTimeTv.setText(String.format("%02d", adCountdown) + " 秒");
                }

                // Ticks once a second. For time 3, it shows 03, 02, 01, 00, then leaves one
                // second later, sending the end monitor.
                if (adCountdown > 0) {
                    adCountdown--;
                    sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                } else {
                    //Back key not pressed until launch ad's countdown ends
                    sendEmptyMessageDelayed(MSG_LAUNCH_ENDED, 1000);
                }
            } else if (msg.what == MSG_LAUNCH_ENDED) {
                // Reports the end of the ad before leaving; enterHome also clears any tick still
                // pending.
                AdMonitor.sendMonitors(endMonitorUrl, null);
                enterHome();
            } else if (msg.what == MSG_REQUEST_PERMISSION){
                // This message is posted 300 ms late, so the activity may already be gone.
                if (TvSportsUtils.isActivityDestroyed(StartActivity.this)) {
                    return;
                }
                NoPermissionPopupWindow noPermissionPopupWindow = new NoPermissionPopupWindow(StartActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestStoragePermissions();
                    }
                });
                // The popup's button asks for permissions again, which leads back to
                // onRequestPermissionsResult.
                noPermissionPopupWindow.show(getWindow().getDecorView().findViewById(android.R.id.content));
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonApplication.appHearthCheckFlag = 1;
        setContentView(R.layout.activity_start);

        // Without stored consent the privacy page opens and the rest of setup is skipped.
        if (It.isEmpty(SharedPreferencesUtils.getInstance(this).getString("com.pp.tv.PRIVACY_PERMISSION"))) {
            Intent intent = new Intent(this, PrivacyPermissionActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        ExemptSPFactory exemptSPFactory = new ExemptSPFactory(this);
        if (exemptSPFactory.isShowExempt() && RecommendedChannels.isChannelEnabled()) {
            Log.e(TAG, "ShowExempt");
            ExemptActivity.start(this);
            finish();
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            adAllowed = true;
        }

        // hasMissingPermissions is false below API 23, so ads are allowed there; on newer devices
        // all three permissions are needed.
        if (hasMissingPermissions()) {
            adAllowed = false;
        } else {
            adAllowed = true;
        }

        logAppInfo();

        UpdateManager.getAppInstance(this).reset();
        BipAppStartLog.onAppStart("0");
        SAHelper.INSTANCE.onAppStart("0");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Installs a VM policy with no checks enabled, replacing any earlier one.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        if (!adAllowed) {// permission forbidden
            //Skip loading ads

        } else {
            cinemaHall = new CinemaHall(this, mVideoView);
            cinemaHall.setAllowShowLoading(false);
            cinemaHall.setSkipAd(true);

            // Both requests run alongside the 5-second fallback below; a cached ad that starts
            // clears that fallback in playLaunchAd.
            loadPoster2();
            loadExitAd();

            // fall back to the home page after 5 seconds
            handler.sendEmptyMessageDelayed(MSG_ENTER_HOME, 5000L);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop cleared the countdown or the fallback, so post it again.
        if (adDuration > 0) {
            // The countdown resumes from the saved adCountdown rather than from the full duration.
            handler.sendEmptyMessage(MSG_COUNT_DOWN);
        } else if (adAllowed) {
            handler.sendEmptyMessageDelayed(MSG_ENTER_HOME, 5000L);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(!adAllowed) {
            // Without the permissions the tip popup is shown on every start.
            showExitPopup();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;

        if (cinemaHall != null) {
            cinemaHall.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (cinemaHall != null) {
            cinemaHall.onPause();
        }
    }

    @Override
    protected void onStop() {
        // Dropping messages here means no countdown tick or home entry fires while stopped.
        handler.removeCallbacksAndMessages(null);

        if (cinemaHall != null) {
            cinemaHall.onStop();
        }
        resumed = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cinemaHall != null) {
            cinemaHall.onDestroy();
        }

        // Releases the poster bitmap held by the image view.
        mPosterImageView.setImageBitmap(null);
    }

    private void showExitPopup() {
        final PermissionTipPopupWindow popup = new PermissionTipPopupWindow(this, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing the tip asks for permissions only if some are still missing.
                if (hasMissingPermissions()) {
                    requestStoragePermissions();
                }
            }
        });
        final View rootView = findViewById(android.R.id.content);
        // Posted so the popup shows after the view is attached to a window, which PopupWindow
        // needs.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                popup.show(rootView);
            }
        });
    }

    private void loadPoster2 () {
        AppLogger.logVerbose(TAG, "loadPoster()_____");
        TvSportsSenderProvider.getSender().sendGetAd(new BaseCallback() {
            @Override
            public void onSuccess(Object result) {
                showPoster((AdInfo) result);
            }

            @Override
            public void onFail(ErrorResponseModel errorResponse) {
                AppLogger.logDebug("loadPoster error: " + errorResponse.getMessage());
            }

            public void showPoster(AdInfo result) {
                // Uses the first entry's pic1, and only while resumed with the poster visible, so
                // a video ad that hid the poster is not covered.
                if (resumed && mPosterImageView.getVisibility() == View.VISIBLE &&
                        result != null && result.getData() != null && result.getData().size() > 0) {
                    Glide.with(StartActivity.this).load(result.getData().get(0).getPic1()).into(mPosterImageView);
                }
            }
        }, AppConstants.getTokenSecret(), AppConstants.mutationVersionName);
    }

    /**
     * Load ad info
     */
    private void loadExitAd() {
        // The values after the callback are request fields passed by position; the device key is
        // sent without colons and in upper case.
        TvSportsSenderProvider.getSender().getExitAdInfo(
                new BaseCallback() {
                    @Override
                    public void onSuccess(
                            final Object result) {
                        showExitAd((List) result);
                    }

                    @Override
                    public void onFail(ErrorResponseModel errorResponse) {
                        AppLogger.logError(TAG, "Loading launch app ads fail: " + errorResponse.getMessage());
                    }

                    public void showExitAd(List<ExitAdItemInfo> result) {
                        AppLogger.logError(TAG, "Loading ad result. isResumed:" + resumed);
                        // A result after onStop is ignored; onRestart posts the fallback again.
                        if (!resumed) {
                            return;
                        }
                        if (result != null && result.size() > 0 && result.get(0) != null && result.get(0).getMaterial() != null && result.get(0).getMaterial().size() > 0) {
                            StartActivity.this.playLaunchAd(result);
                        } else {
                            AppLogger.logError(TAG, "Loading launch app ads success, but ads url = null.");
                            // With no usable material, home opens at once instead of waiting out
                            // the fallback.
                            enterHome();
                        }
                    }
                }, "501011", AppConstants.channel, AppConstants.deviceKey.replaceAll(":", "").toUpperCase()
                , NetworkUtils.getMake(), AppConstants.deviceKey.replaceAll(":", "").toUpperCase(), AppConstants.deviceModel.replaceAll(" ", ""),
                "pptv.atv.sports", "262144", Build.VERSION.RELEASE, AppConstants
                        .mutationVersionName, "6.0.1.52-develop-OTTPLAYER-TVSPORTS-SNAPSHOT", BipKeyLogHelper.INSTANCE.getRomVersion());
    }

    /**
     * Based on ad type(image or video), play the cached ad, or skip.
     */
    private void playLaunchAd(List<ExitAdItemInfo> result) {
        // Only the first material of the first item is used.
        String imageUrl = result.get(0).getMaterial().get(0).getSrc();

        AppLogger.logError(TAG, "Loading launch app ads success, ads imageurl = " + imageUrl);

        if (It.isEmpty(imageUrl)) {
            // Returns without entering home, so the pending 5-second fallback takes over.
            return;
        }

        LaunchAdDatabase db = new LaunchAdDatabase(this);
        AdVideoModule launchApkModule = db.findByUrl(imageUrl);
        // An ad not yet cached is not played; home opens at once.
        if (launchApkModule != null && launchApkModule.isCached()) {
            ExitAdItemInfo item = result.get(0);
            // The start monitor is sent as playback begins; the end URL is kept for when the
            // countdown finishes.
            AdMonitor.sendMonitors(item.getMonitor().getStart(), result.get(0).getStat());
            endMonitorUrl = item.getMonitor().getEnd();

            // Only a lowercase or uppercase "mp4" suffix counts as video; any other source is
            // loaded as an image.
            if (imageUrl.endsWith("mp4") || imageUrl.endsWith("MP4")) {
                mPosterImageView.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);

                cinemaHall.playUrl(launchApkModule.getFilePath() + File.separator + launchApkModule.getFileName(),
                        "");
            } else {
                mVideoView.setVisibility(View.GONE);
                mPosterImageView.setVisibility(View.VISIBLE);
                Glide.with(this).load(launchApkModule.getFilePath() + File.separator + launchApkModule.getFileName())
                        .into(mPosterImageView);
            }

            // show corner label and time left
            mLabelIm.setVisibility(View.VISIBLE);
            mTimeTv.setVisibility(View.VISIBLE);

            // Item time is in seconds, since each tick is 1000 ms apart.
            adCountdown = item.getTime();
            adDuration = item.getTime();
            // Clears the 5-second fallback so it cannot cut the ad short, then shows the first
            // tick at once; a 3-second ad shows 03 to 00 and leaves about 4 seconds later.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(MSG_COUNT_DOWN);
        } else {
            AppLogger.logError(TAG, "launch ad is not cached : url = " + imageUrl);
            enterHome();
        }
    }

    private void logAppInfo() {
        AppLogger.logVerbose(CommonApplication.sAppInfo);
    }

    @Override
    protected boolean shouldCheckUpdate() {
        return false;
    }

    @Override
    @RequiresApi(api = 23)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any missing permission gets the toast, but only phone state decides what follows:
        // without it the popup returns after 300 ms, with it home opens even if storage is still
        // denied.
        if (hasMissingPermissions()) {
            Toast.makeText(this, "您可以在\"应用\">\"设置\"中打开相关权限", Toast.LENGTH_SHORT).show();
        }
        if(!isPhoneStatePermitted()) {
            handler.sendEmptyMessageDelayed(MSG_REQUEST_PERMISSION, 300);
        } else {
            adAllowed = true;
            enterHome();
        }
    }

    private void enterHome() {
        AppLogger.logVerbose(TAG, "enterHome");
        // Clears pending ticks and the fallback so home is not started twice.
        handler.removeCallbacksAndMessages(null);

        Intent intent = new Intent(this, BrandBlocksActivity.class);
        startActivity(intent);
        ActivityStack.removeActivity(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        // back may skip the ad once it has played for 5 seconds
                        if (adDuration - adCountdown >= 5) {
                            handler.sendEmptyMessageDelayed(MSG_LAUNCH_ENDED, 1000);
                        }

                        // Only the down event is consumed here; the matching up event still goes
                        // to super.
                        return true;
                }

                break;
        }

        return super.dispatchKeyEvent(event);
    }

    protected boolean hasMissingPermissions() {
        // True only on API 23 or newer when any of the three permissions is not granted.
        return Build.VERSION.SDK_INT >
                Build.VERSION_CODES.LOLLIPOP_MR1 && (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED);
    }

    protected boolean isPhoneStatePermitted() {
        // True below API 23, or on newer devices when phone state has been granted.
        return Build.VERSION.SDK_INT >
                Build.VERSION_CODES.LOLLIPOP_MR1 && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    @TargetApi(23)
    protected void requestStoragePermissions() {
        // onRequestPermissionsResult handles the answer without checking request code 200.
        requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 200);
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer,
                            String[] args) {
        // Any arguments make dump print nothing.
        if (args.length != 0) {
            return;
        }
        super.dump(prefix, fd, writer, args);
    }
}
