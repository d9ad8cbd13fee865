/*
 * Shows the app's update prompt as a dialog-styled screen and turns the user's choice into a
 * download, an install, an exit to free storage, or a deferral. onCreate calls readIntent, which
 * takes the launch extras, picks a full-APK or patch update config and checks whether a verified
 * package is already cached. It then calls initViews to bind the widgets and showUpdateDialog,
 * which branches to the APK or patch flow; those choose between the upgrade view and the install
 * view. The click listeners share the fields set in readIntent (mode, error reason, download
 * state), act on the user's choice and send click statistics. When the install view is shown, a
 * delayed check may relaunch the screen once if the app has no page in front.
 */
package com.ixraren.tvsports.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.bip.WindowLog;
import com.ixraren.tvsports.brand.ui.BrandBlocksActivity;
import com.ixraren.tvsports.cloudytrace.CustomCloudytraceLogUtils;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.UpdateManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.FileUtils;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.feedback.ErrorRecord;
import com.ixraren.tvsports.feedback.PPlogUploadManager;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.update.AppUpdatePreference;
import com.ixraren.tvsports.update.NormalUpdateConfig;
import com.ixraren.tvsports.update.PatchUpdateConfig;
import com.ixraren.tvsports.update.UpdateConfig;
import com.ixraren.tvsports.update.VersionInfo;
import com.ixraren.tvsports.view.AsyncImageView;
import com.tencent.tinker.lib.service.PatchResult;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * app版本更新Activity
 */
public class UpdateActivity extends BaseActivity {

    /**
     * Class name captured once per instance; it is not read anywhere in this class.
     */
    private final String simpleClassName = getClass().getSimpleName();

    private RelativeLayout normalContainer; //容纳正常升级逻辑相关的控件
    private LinearLayout textMessage;   //升级描述信息
    private TextView updateVersionText; //新版本号

    private TextView updateLogText; //版本升级log
    private ScrollView updateLogContainer;  //版本升级log容器

    private LinearLayout errorLayout;   //升级失败的布局
    private TextView errorText; //升级失败提示

    private AsyncImageView errorImage;
    private TextView errorTitleSub;
    private Button sureButton;  //当前版本升级按钮
    private Button cancelButton;//取消或退出按钮
    /**
     * Besides choosing the "method" value in analytics ("2" manual, "1" automatic), this also
     * picks the "page" value of the click statistics.
     */
    private boolean isManualShow;//是否手动触发升级

    /**
     * When true, dismissing a non-mandatory prompt continues to BrandBlocksActivity instead of
     * just leaving this screen.
     */
    private boolean fromStart;
    /**
     * Computed once in readIntent; installClickListener re-verifies the file before trusting it
     * and clears this flag when the file is gone.
     */
    private boolean apkDownloaded;  //该app是否已经下载并且md5校验成功

    protected AppUpdatePreference updatePreference;
    private VersionInfo versionInfo;
    private UpdateConfig updateSource;

    /**
     * Only read in patch mode: a successful result is required before the patch prompt is shown at
     * all.
     */
    private PatchResult mPatchResult;

    /**
     * Captured in onCreate; used to abort when that activity is already destroyed and to derive
     * the analytics page name.
     */
    private Activity topActivity;

    private String apkName = "tv_sports.apk";
    /**
     * Set only by the delayed restart task; once true it blocks a second relaunch and suppresses
     * the popup_window report if showApkDialog runs again on this instance.
     */
    private boolean popupShown = false;

    private int updateMode = 1;  //升级模式：1为app升级，否则为补丁升级
    private int callingSource = 1;   //窗口调用入口

    /**
     * Values acted on here: 2 marks a re-download after the cached package vanished (the normal
     * button setup in showUpgradeView is skipped), 3 means not enough storage (the clean-up layout
     * is shown).
     */
    private int errorReason;    //升级失败的原因，如无足够空间等

    /**
     * Together with a non-mandatory update this lets the exit button simply close this screen
     * instead of exiting the whole app.
     */
    private boolean jumpedFromForeground = true;    //是否从前台跳转而来

    /**
     * Constant false: this screen opts out of the base class's update-check hook.
     */
    @Override
    protected boolean shouldCheckUpdate() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate runs; if that activity is already destroyed the prompt is
        // dropped without inflating any layout.
        topActivity = ActivityStack.getTopActivity();
        super.onCreate(savedInstanceState);

        if(TvSportsUtils.isActivityDestroyed(topActivity)){
            finish();
        } else {
            // The theme is applied before setContentView so the inflated layout picks up the
            // update dialog styling.
            setTheme(R.style.UpdateTheme);
            setContentView(View.inflate(this, R.layout.update_version_detail, null));
            // The order matters: readIntent sets updateMode, updateSource and apkDownloaded,
            // initViews binds the widgets, and only then can showUpdateDialog fill them.
            readIntent();
            initViews();
            showUpdateDialog();
        }
    }

    /*
    *   读取其他Activity传过来的相关配置信息
    * */
    private void readIntent() {
        fromStart = getIntent().getBooleanExtra("fromStart", false);    //启动入口的标识
        updateMode = getIntent().getIntExtra("updateMode", 1);   //升级模式标识（默认是APK更新）
        callingSource = getIntent().getIntExtra("callingSource", 1);    //窗口调用入口
        mPatchResult = (PatchResult)getIntent().getSerializableExtra("patchResult");    //Tinker SDK所提供的标识升级补丁结果的类
        versionInfo = (VersionInfo)getIntent().getParcelableExtra("versionInfo");   //版本更新信息
        errorReason = getIntent().getIntExtra("errorReason", 0);    //升级下载失败的原因

        jumpedFromForeground = getIntent().getBooleanExtra("jumpedFromForeground", true);   //是否从前台跳转而来
        isManualShow = getIntent().getBooleanExtra("isManualShow", false);  //true代表是手动触发的检测更新

        // Any updateMode other than 1 selects the patch config, so the preference file, cache
        // path, APK name and download service all come from the chosen config.
        updateSource = updateMode == 1 ?
                new NormalUpdateConfig() : new PatchUpdateConfig();
        updatePreference = new AppUpdatePreference(UpdateActivity.this, updateSource.getPreferenceName(this));
        apkDownloaded = isApkDownloaded();

        AppLogger.d("updateMode: " + updateMode  + ", mApkDiskCachePath = " + updateSource.getDiskCachePath(UpdateActivity.this));
    }

    /**
     * The checks short-circuit left to right: the file must exist, versionInfo must be non-null
     * before its MD5 is read, and the stored MD5 must match the file's.
     */
    private boolean isApkDownloaded() {
        return TvSportsUtils.hasFile(updateSource.getApkName(), updateSource.getDiskCachePath(UpdateActivity.this))
                && versionInfo != null
                && TvSportsUtils.verifyFileMd5(versionInfo.getMd5(), updateSource.getDiskCachePath(this), updateSource.getApkName());
    }

    /**
     * 启动apk下载service
     */
    private void startDownloadService() {

        // Without a network the activity stays open and the dialog is re-rendered so the user can
        // retry; with errorReason already 2 from a re-download attempt, the upgrade view keeps its
        // current button labels and listeners.
        if (!NetworkUtils2.isNetworkAvailable(UpdateActivity.this)) {
            TvSportsUtils.showToast(UpdateActivity.this, getText(R.string.net_error_trysetit).toString(), 2000);
            showUpdateDialog();
            return;
        }

        // The service receives everything it needs through extras: the mode, the version info, the
        // cache directory and the target file name from the active config.
        Intent intent = new Intent(UpdateActivity.this, updateSource.getServiceClass());
        intent.putExtra("updateMode", updateMode);
        intent.putExtra("versionInfo", versionInfo);
        intent.putExtra("DiskCachePath", updateSource.getDiskCachePath(UpdateActivity.this));
        intent.putExtra("apk_name", updateSource.getApkName());
        startService(intent);
        TvSportsUtils.showToast(UpdateActivity.this, "新版本后台下载中", 2000);
        // Leaves the update screen once the background download has been handed to the service.
        ActivityStack.removeActivity(this);
    }

    /*
    *   根据更新模式，展示不同的窗口
    * */
    public void showUpdateDialog() {
        // Mode 1 is the full APK flow; every other value takes the patch flow, matching the config
        // choice in readIntent.
        if (updateMode == 1) {
            showApkDialog();
        } else {
            showPatchDialog();
        }
    }

    /*
    *   普通升级提示
    * */
    public void showApkDialog() {
        // Compared against the server's version name to maintain the stored update code: -1 flags
        // that a different version is on offer, and a stored -1 is reset to 0 when the server no
        // longer offers an update.
        String versionName = CommonApplication.sVersionName;

        if (versionInfo != null) {
            // 服务端未提示更新
            if (!versionInfo.isIsupdate()) {
                if (updatePreference.getUpdateCode() == -1) {
                    updatePreference.setUpdateCode(0);
                }
            } else  {
                if (!versionName.equals(versionInfo.getVersion_name())) {
                    updatePreference.setUpdateCode(-1);
                }
                if (apkDownloaded) {    //apk已下载成功并且校验md5成功
                    showInstallView();
                } else {    //安装包还没下载或者下载后md5校验失败
                    // Every mode value, listed or not, leads to the same upgrade view, so the mode
                    // currently has no effect on this screen.
                    switch (versionInfo.getMode()) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            showUpgradeView();  //提示可升级的窗口
                            break;
                        default:
                            showUpgradeView();  //提示可升级的窗口
                    }
                }

                // Runs after the view has set the update log text, because focusability is decided
                // by whether that text is empty.
                setupScrollFocus();

                // The popup_window event and the title-click event are sent only until the delayed
                // restart has fired on this instance.
                if (!popupShown && updateMode == 1) {
                    WindowLog.reportTitleEvent("popup_window",
                            getTitleId(), getTitleName(), isManualShow, getPageName(), false);

                    // The page name comes from the activity that was on top at launch; the last
                    // argument is "设置页" only when that page is the settings page, otherwise "-1".
                    String pageName = SaLogUtils.getPageName(topActivity);
                    SaLogUtils.reportTitleClick(this,
                            pageName,
                            "90000076",
                            getTitleId(),
                            getTitleName(),
                            isManualShow ? "2" : "1",
                            "设置页".equals(pageName) ? "设置页" : "-1"
                    );
                }
            }
        }
    }

    /**
     * Nested choice: with errorReason 3 it is "004" for mandatory and "005" otherwise; for any
     * other reason a mandatory update gives "0031" or "003" and an optional one "0011" or "001",
     * depending on whether the package is already downloaded. Example: optional, not downloaded,
     * errorReason 0 gives "001".
     */
    private String getTitleId() {
        return errorReason == 3
                ? isMandatory()
                    ? "004"
                    : "005"
                : isMandatory()
                    ? apkDownloaded ? "0031" : "003"
                    : apkDownloaded ? "0011" : "001";
    }

    /**
     * Only two titles exist: the low-storage title for errorReason 3 and the downloaded-version
     * title for everything else, including the not-yet-downloaded case.
     */
    private String getTitleName() {
        return errorReason == 3
                ? "检测空间不足"
                : "已下载新版本";
    }

    /**
     * Decided by the active update config from the server's version info, so the same versionInfo
     * can be mandatory in one mode and not in the other.
     */
    private boolean isMandatory() {
        return updateSource.isMandatory(versionInfo);
    }

    /**
     * callingSource 3 is the only entry point reported as "setting"; all others report "-1".
     */
    private String getPageName() {
        return callingSource == 3
                ? "setting"
                : "-1";
    }

    /**
     * Mandatory updates always report "2"; optional ones report "1" in APK mode and "3" in patch
     * mode.
     */
    private String getUpdateType() {
        return updateMode == 1
                ? isMandatory() ? "2" : "1"
                : isMandatory() ? "2" : "3";
    }

    /*
    *   热补丁版本升级提示
    * */
    public void showPatchDialog() {
        // Uses the patch version name rather than the app version name, so the stored update code
        // tracks patch versions in this mode.
        String versionName = CommonApplication.sPatchVersionName;
        if (versionInfo != null) {
            // 服务端未提示更新
            if (!versionInfo.isIsupdate()) {
                if (updatePreference.getUpdateCode() == -1) {
                    updatePreference.setUpdateCode(0);
                }
            } else {    //检测到了补丁更新
                if (!versionName.equals(versionInfo.getVersion_name())) {
                    updatePreference.setUpdateCode(-1);
                }

                // Only modes 2, 4 and 5 with a successful patch result show the prompt; every
                // other mode, or a missing or failed result, finishes the activity silently.
                switch (versionInfo.getMode()) {
                    case 2:
                    case 4:
                    case 5:
                        if (mPatchResult != null && mPatchResult.isSuccess) {   //补丁安装成功
                            showUpgradeView();
                        } else {
                            finish();
                        }
                        break;
                    default:
                        finish();
                }

                // Also reached after finish() was called above; it only adjusts focus on views
                // that are no longer shown.
                setupScrollFocus();
            }
        }
    }

    /*
    *   展示可升级的窗口信息提示
    * */
    public void showUpgradeView() {
        AppLogger.d("UpdateInfo", "【升级弹框】");

        // Requires versionInfo to be non-null; both callers check it before getting here.
        updateLogText.setText(versionInfo.getUpdate_log()); //设置升级的描述信息
        // With errorReason 2 the labels and listeners set earlier are kept, which at first launch
        // are the bindings from initViews (install on the sure button, exit on the cancel button).
        if (errorReason != 2) {
            sureButton.setText(getResources().getString(R.string.version_update_now));
            if (isMandatory()) {    //强制更新
                cancelButton.setText(getResources().getString(R.string.version_update_exit));
            } else {
                cancelButton.setText(R.string.version_update_later);
            }
            sureButton.setOnClickListener(installClickListener);    //开始下载
            cancelButton.setOnClickListener(exitClickListener);
            textMessage.setVisibility(View.VISIBLE);    //版本更新描述窗口显示出来
            errorLayout.setVisibility(View.GONE);
        }

        // The mode blocks run after the generic setup and override it: in patch mode the sure
        // button becomes an exit button and the cancel button is hidden, because a downloaded
        // patch only needs the app to restart.
        if (updateMode == 1) {    //app模式安装
            updateVersionText.setText(getResources().getString(R.string.update_new_version));   //需要更新新版本
            cancelButton.setVisibility(View.VISIBLE);
            sureButton.setVisibility(View.VISIBLE);
            sureButton.requestFocus();  //让即将更新按钮获取焦点
        } else {    //补丁模式
            updateVersionText.setText(getResources().getString(R.string.check_new_patch_version));  //检测到有新的补丁版本
            sureButton.setText(getResources().getString(R.string.version_patch_update_exit));
            sureButton.setOnClickListener(exitClickListener);
            cancelButton.setVisibility(View.GONE);
            textMessage.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }

        // This block runs last so the storage-shortage layout wins over both mode setups: the sure
        // button sends the user to free space and the cancel button defers.
        if (errorReason == 3) {  //升级失败原因是存储空间不足
            errorText.setText(getResources().getString(R.string.check_new_version));
            sureButton.setText("去清理");
            cancelButton.setText(R.string.version_update_later);
            sureButton.setOnClickListener(cleanClickListener);    //空间不足去掉“开始下载”按钮提示去清理
            cancelButton.setOnClickListener(laterClickListener);
            textMessage.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /*
    *   展示即将更新的窗口信息提示
    * */
    public void showInstallView() {
        AppLogger.d("UpdateInfo", "【安装弹框】");

        // Unlike showUpgradeView, this view does not depend on errorReason, because the package is
        // already downloaded and verified.
        sureButton.setText(getResources().getString(R.string.version_update_now));
        if (isMandatory()) {    //强制更新
            cancelButton.setText(getResources().getString(R.string.version_update_exit));
        } else {
            cancelButton.setText(getResources().getString(R.string.version_update_later));
        }

        updateLogText.setText(versionInfo.getUpdate_log());
        updateVersionText.setText(getResources().getString(R.string.update_new_version));   //需要更新新版本
        // The normal container is made visible explicitly here; showUpgradeView never touches it.
        normalContainer.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        textMessage.setVisibility(View.VISIBLE);
        sureButton.setOnClickListener(installClickListener);
        cancelButton.setOnClickListener(exitClickListener);
        sureButton.requestFocus();  //让“立即安装”按钮获取焦点
        // Only the install view arms the delayed relaunch; the upgrade view never does.
        scheduleRestart();
    }

    //两秒后若应用已无前台页面，重新拉起本窗口
    private void scheduleRestart() {
        // Posting through the button ties the task to its message queue; the 2000 ms delay gives
        // the app time to reach the background before mAppCount is checked.
        sureButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Three guards: no counted pages in front, this instance not destroyed, and no
                // earlier relaunch from this instance.
                if (CommonApplication.mAppCount <= 0 && !isDestroyed && !popupShown) {
                    restartSelf();
                    popupShown = true;
                }
            }
        }, 2000);
    }

    private void restartSelf() {
        // Only mode, version info and error reason are forwarded; if a new instance is created,
        // fromStart, callingSource, isManualShow and jumpedFromForeground fall back to their
        // defaults in readIntent.
        Intent intent = new Intent(this, UpdateActivity.class);
        intent.putExtra("updateMode", updateMode);
        intent.putExtra("versionInfo", versionInfo);
        intent.putExtra("errorReason", errorReason);
        // REORDER_TO_FRONT brings an existing UpdateActivity in the task to the front instead of
        // stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        startActivity(intent);
    }

    /**
     * Bound to the sure button only when storage is short (errorReason 3): it exits the whole app
     * so the user can free space, then reports a positive result.
     */
    private View.OnClickListener cleanClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AppLogger.d("UpdateInfo", "【温馨提示弹框】--用户点击了：" + cancelButton.getText());
            ActivityStack.exitApp();

            // The window event is sent only for APK updates; the click statistics below are sent
            // in every mode.
            if (updateMode == 1) {
                WindowLog.reportTitleEvent("click_window",
                        getTitleId(),
                        getTitleName(),
                        isManualShow,
                        getPageName(),
                        true);
            }

            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("pgtitle", "任意页面");
            String queryString = ClickStatistics.toQueryString(paramsMap);

            Map<String, String> infoMap = new HashMap<>();
            infoMap.put("title_id", getTitleId());
            infoMap.put("title_name", getTitleName());
            infoMap.put("method", isManualShow ? "2" : "1");
            infoMap.put("result", "1");
            // The page value here follows isManualShow, whereas getPageName used by the window
            // events follows callingSource.
            infoMap.put("page", isManualShow ? "setting" : "-1");
            String instanceInfo = ClickStatistics.toJsonString(infoMap, "90000076");

            ClickStatistics.logClickEvent(
                    getActivityContext(),
                    queryString,
                    "",
                    "90000076",
                    instanceInfo
            );
        }
    };

    /**
     * Bound to the cancel button in the storage-shortage view: it leaves only this screen,
     * continuing to the brand page when launched from app start, and records result "0".
     */
    private View.OnClickListener laterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLogger.d("UpdateInfo", "【温馨提示弹框】--用户点击了：" + cancelButton.getText());
            if (fromStart)
                startActivity(new Intent(UpdateActivity.this, BrandBlocksActivity.class));
            ActivityStack.removeActivity(UpdateActivity.this);

            if (updateMode == 1) {
                WindowLog.reportTitleEvent("click_window",
                        getTitleId(),
                        getTitleName(),
                        isManualShow,
                        getPageName(),
                        false);
            }

            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("pgtitle", "任意页面");
            String queryString = ClickStatistics.toQueryString(paramsMap);

            Map<String, String> infoMap = new HashMap<>();
            infoMap.put("title_id", getTitleId());
            infoMap.put("title_name", getTitleName());
            infoMap.put("method", isManualShow ? "2" : "1");
            infoMap.put("result", "0");
            infoMap.put("page", isManualShow ? "setting" : "-1");
            String instanceInfo = ClickStatistics.toJsonString(infoMap, "90000076");

            ClickStatistics.logClickEvent(
                    getActivityContext(),
                    queryString,
                    "",
                    "90000076",
                    instanceInfo
            );
        }
    };

    /**
     * Handles every way of declining: it closes this screen for optional updates reached from the
     * foreground and exits the app otherwise, then records the refusal.
     */
    private View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLogger.d("UpdateInfo", "【安装弹框】--用户点击了：" + cancelButton.getText());

            // When there is no version info and the screen came from app start, the app is exited
            // before the remaining checks run.
            if (versionInfo == null) {
                if (fromStart) {
                    ActivityStack.exitApp();
                }
            }
            // Example: an optional update with jumpedFromForeground true just closes this screen;
            // a mandatory one in APK mode falls to the last branch and exits the app.
            if (!isMandatory() && jumpedFromForeground) {   //非强制和前台跳转
                if (fromStart)
                    startActivity(new Intent(UpdateActivity.this, BrandBlocksActivity.class));
                ActivityStack.removeActivity(UpdateActivity.this);
            } else if (updateMode == 2) {  //在退出应用之前需要加载补丁
                // In patch mode the restart flag is set before exiting so the downloaded patch is
                // loaded on the next launch.
                UpdateManager.getPatchInstance(getActivityContext()).setNeedRestart(true);
                ActivityStack.exitApp();
            } else {
                ActivityStack.exitApp();
            }

            if (updateMode == 1) {
                WindowLog.reportTitleEvent("click_window",
                        getTitleId(), getTitleName(), isManualShow, getPageName(), false);
                // A declined install of an already verified package is reported as a failed update
                // with reason "2".
                if (apkDownloaded) {    //安装包已经下载了
                    WindowLog.reportUpdateResult(updateMode, versionInfo.getVersion_name(), false, "2", getUpdateType(), null);
                }

                // Optional APK updates are marked as deferred in the update manager; mandatory
                // ones are not, since declining them exits the app.
                if (!isMandatory()) {   //非强制更新
                    UpdateManager.getAppInstance(getActivityContext()).setUpdateDeferred(true);
                }
            }
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("pgtitle", "任意页面");
            String queryString = ClickStatistics.toQueryString(paramsMap);

            Map<String, String> infoMap = new HashMap<>();
            infoMap.put("title_id", getTitleId());
            infoMap.put("title_name", getTitleName());
            infoMap.put("method", isManualShow ? "2" : "1");
            infoMap.put("result", "0");
            infoMap.put("page", isManualShow ? "setting" : "-1");
            String instanceInfo = ClickStatistics.toJsonString(infoMap, "90000076");

            ClickStatistics.logClickEvent(
                    getActivityContext(),
                    queryString,
                    "",
                    "90000076",
                    instanceInfo
            );
        }
    };

    /**
     * Starts the update: it installs a verified cached APK, or starts the background download, and
     * reports the click.
     */
    private View.OnClickListener installClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLogger.d("UpdateInfo", "【安装弹框】--用户点击了：" + sureButton.getText());

            if (versionInfo != null) {
                // An empty cache path means there is nowhere to store the download, so the user is
                // told and the attempt is reported as failed with reason "1" before returning.
                if (TextUtils.isEmpty(updateSource.getDiskCachePath(getActivityContext()))) {
                    Toast.makeText(UpdateActivity.this, R.string.no_sd_download, Toast.LENGTH_SHORT).show();
                    WindowLog.reportUpdateResult(updateMode,
                            versionInfo.getVersion_name(),
                            false,
                            "1",
                            getUpdateType(),
                            null);
                    return;
                }

                if (updateMode == 1) {
                    WindowLog.reportTitleEvent("click_window",
                            getTitleId(), getTitleName(), isManualShow, getPageName(), true);
                    // Marks the pending update info so a later report is sent, then saves it back
                    // to the app update manager.
                    UpdateManager.WaitUpdateInfo waitUpdateInfo = UpdateManager.getAppInstance(getActivityContext()).getWaitUpdateInfo();
                    waitUpdateInfo.needSendBip = true;
                    UpdateManager.getAppInstance(getActivityContext()).saveWaitUpdateInfo(waitUpdateInfo);
                }

                boolean needRedownload = false;
                // The cached package is checked again at click time because the file can be
                // deleted while the dialog is open; the patch flow always goes to the download
                // service.
                if (apkDownloaded && updateMode == 1) {
                    if (isApkDownloaded()) {
                        File file = new File(updateSource.getDiskCachePath(getActivityContext()), updateSource.getApkName());
                        installApk(file);
                    } else {
                        needRedownload = true;
                        // Any leftover file is removed and the state is switched to "re-download"
                        // (errorReason 2, not downloaded) before the service starts, so a
                        // re-rendered dialog reflects the new state.
                        TvSportsUtils.deleteFile(updateSource.getDiskCachePath(getActivityContext()), updateSource.getApkName());
                        errorReason = 2;
                        apkDownloaded = false;
                        startDownloadService();
                    }
                } else {
                    startDownloadService();
                }

                if (needRedownload) {
                    // Built from the patch manager's saved info, with the retry count computed in
                    // buildWaitUpdateInfo, then tagged with error code 2 and a message.
                    UpdateManager.WaitUpdateInfo waitUpdateInfo = buildWaitUpdateInfo();
                    waitUpdateInfo.errorCode = 2;
                    waitUpdateInfo.msg = "downloaded apk deleted by user when dialog shown.";
                    WindowLog.reportUpdateResult(updateMode,
                            versionInfo.getVersion_name(),
                            false,
                            "2",
                            getUpdateType(),
                            null);

                    //已下载的文件被删除，上报日志
                    String msg = String.format("sdcard总空间：%s--sdcard剩余空间：%s--data总空间：%s--data剩余空间：%s",
                            FileUtils.formatTotalSpace(CommonApplication.mContext, Environment.getExternalStorageDirectory()),
                            FileUtils.formatUsableSpace(CommonApplication.mContext, Environment.getExternalStorageDirectory()),
                            FileUtils.formatTotalSpace(CommonApplication.mContext, CommonApplication.mContext.getFilesDir()),
                            FileUtils.formatUsableSpace(CommonApplication.mContext, CommonApplication.mContext.getFilesDir()));
                    AppLogger.d(msg);
                    PPlogUploadManager.INSTANCE.sendFeedBackLogs(false, "2");
                    ErrorRecord errorRecord = new ErrorRecord();
                    errorRecord.setErrorMsg(msg);
                    CustomCloudytraceLogUtils.sendRequestLog(errorRecord, CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_APK_INSTALL);
                }

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("pgtitle", "任意页面");
                String queryString = ClickStatistics.toQueryString(paramsMap);

                Map<String, String> infoMap = new HashMap<>();
                infoMap.put("title_id", getTitleId());
                infoMap.put("title_name", getTitleName());
                infoMap.put("method", isManualShow ? "2" : "1");
                infoMap.put("result", "1");
                infoMap.put("page", isManualShow ? "setting" : "-1");
                String instanceInfo = ClickStatistics.toJsonString(infoMap, "90000076");

                ClickStatistics.logClickEvent(
                        getActivityContext(),
                        queryString,
                        "",
                        "90000076",
                        instanceInfo
                );
            }
        }
    };

    /**
     * Hands the APK to the system installer and then exits the app, whether or not the installer
     * could be started.
     */
    private void installApk(File file) {
        Uri uri = null;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 7.0对该文件的访问权限做了修改，如果通过file://Uri进行访问，系统将会抛出FileUriExposedException异常
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus ".fileProvider", so it must match the
                // provider declared in the manifest; FLAG_GRANT_READ_URI_PERMISSION lets the
                // installer read the content URI.
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //授予读取权限
            } else {

                uri = Uri.fromFile(file);
                intent.setDataAndType(uri, "application/" +
                        "vnd.android.package-archive");
            }
            // Applied on both branches, so the data and MIME type are set whichever URI form was
            // built.
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
            AppLogger.d("UpdateInfo", "system Installer has called success");
        } catch (Exception e) {
            // A failure is only logged together with the URI; the exitApp call below still runs.
            AppLogger.d("UpdateInfo", "system Installer has called fail InstallApk url:" + uri, e);
        }
        // Always runs after the installer attempt.
        ActivityStack.exitApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The back key returns without calling super, so the superclass never handles it and back does
     * not dismiss the prompt; all other keys keep the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    public void initViews() {
        normalContainer = (RelativeLayout) findViewById(R.id.normal_container);
        textMessage = (LinearLayout) findViewById(R.id.text_message);
        updateVersionText = (TextView) findViewById(R.id.update_version);

        updateLogText = (TextView) findViewById(R.id.check_update_log);
        updateLogContainer = (ScrollView) findViewById(R.id.update_log_container);

        errorLayout = (LinearLayout) findViewById(R.id.tv_update_error_layout);
        errorImage = (AsyncImageView) findViewById(R.id.tv_update_error_img);
        errorText = (TextView) findViewById(R.id.tv_update_error_text);
        errorTitleSub = (TextView) findViewById(R.id.tv_update_error_title_sub);

        sureButton = (Button) findViewById(R.id.bt_update_sure);
        cancelButton = (Button) findViewById(R.id.bt_update_cancle);

        // On that device channel neither button can take focus, so the focus requests in the view
        // methods have no effect there.
        if (DeviceUtil.isSpecialChannelC()) {
            sureButton.setFocusable(false);
            cancelButton.setFocusable(false);
        }

        // Default bindings used when a view method leaves the listeners untouched, as in
        // showUpgradeView with errorReason 2.
        cancelButton.setOnClickListener(exitClickListener);
        sureButton.setOnClickListener(installClickListener);
    }

    /**
     * Derives the retry count for a new wait-update record. Example: a saved retryUpdateTime of 2
     * for the same version gives 3; a different saved version name resets it to 1; a null saved
     * name keeps the incremented count.
     */
    @NonNull
    private UpdateManager.WaitUpdateInfo buildWaitUpdateInfo() {
        UpdateManager.WaitUpdateInfo waitUpdateInfo = UpdateManager.getPatchInstance(getActivityContext()).getWaitUpdateInfo();
        int startTime = waitUpdateInfo.retryUpdateTime + 1;
        if (waitUpdateInfo.versionName != null && !waitUpdateInfo.versionName.equals(versionInfo.getVersion_name())) {
            startTime = 1;  //版本名称不同，认为下载次数置为1
        }

        waitUpdateInfo = new UpdateManager.WaitUpdateInfo(
                versionInfo.getMode(),
                versionInfo.getVersion_name(),
                null,
                startTime,
                true);
        return waitUpdateInfo;
    }

    /*
    *   设置滚动条的焦点事件
    * */
    private void setupScrollFocus() {
        // An empty log makes the scroll container unfocusable so D-pad navigation skips it;
        // otherwise focus changes switch the text color and the scrollbar thumb between the
        // focused and dimmed styles.
        if (TextUtils.isEmpty(updateLogText.getText())) {
            updateLogContainer.setFocusable(false);
        } else {
            updateLogContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        updateLogText.setTextColor(getResources().getColor(R.color.white_f2f2f2));
                        setScrollbarThumb(updateLogContainer,
                                getResources().getDrawable(R.drawable.update_scrollbar_thumb_focused));
                    } else {
                        updateLogText.setTextColor(getResources().getColor(R.color.white_f2f2f2_60));
                        setScrollbarThumb(updateLogContainer,
                                getResources().getDrawable(R.drawable.update_scrollbar_thumb));
                    }
                }
            });
        }
    }

    //通过反射替换ScrollView竖直滚动条的滑块图片
    private void setScrollbarThumb(ScrollView scrollView, Drawable drawable) {
        // Reaches the View's private scroll cache and its scroll bar by reflection and calls its
        // vertical-thumb setter; any failure, such as a renamed field or a cache that does not
        // exist yet, is caught and only printed, leaving the default thumb.
        if (scrollView == null || drawable == null)
            return;

        try {
            Field mScrollCache_field = View.class.getDeclaredField("mScrollCache");
            mScrollCache_field.setAccessible(true);
            Object mScrollCache = mScrollCache_field.get(scrollView);
            Field scrollBar_field = mScrollCache.getClass().getDeclaredField("scrollBar");
            scrollBar_field.setAccessible(true);
            Object scrollBar = scrollBar_field.get(mScrollCache);
            Method method = scrollBar.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class);
            method.setAccessible(true);
            method.invoke(scrollBar, drawable);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
