/*
 * Builds a TV settings screen of SettingBar rows: software info, current version and update, log
 * upload, a hidden player-test entry, a 4K check and a player-engine toggle. The base fragment's
 * hooks find the rows in initViews, attach listeners in setListeners and fill the rows in
 * loadData. loadData also starts an update query and registers a local broadcast receiver that
 * writes download progress into the version row. The query result is kept in versionInfo, which
 * decides what a later click on the version row does. Clicks, and D-pad-right presses on four of
 * the rows, lead to the same actions, and every click logs a statistics event. Each key-down also
 * goes to a KeyCodeChecker that, on a match, reveals the player-test row and sets a global flag.
 */
package com.ixraren.tvsports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.ottplayer.app.DataConfig;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.UpdateActivity;
import com.ixraren.tvsports.activity.UserCenterActivity;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.UpdateManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.HiddenKeyCodes;
import com.ixraren.tvsports.common.utils.KeyCodeChecker;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.feedback.PPlogUploadManager;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.update.VersionInfo;
import com.ixraren.tvsports.update.tinker.UpdateSummaryInfo;
import com.ixraren.tvsports.view.SettingBar;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.ui.Check4KHook;
import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * One click handler and one key handler serve all rows and branch on the view id.
 */
public class Setting2Fragment extends Base2Fragment implements View.OnClickListener, View.OnKeyListener {
    private final String tag = getClass().getSimpleName();
    private SettingBar check4kBar;
    private SettingBar engineBar;
    private SettingBar settingBar2;
    private SettingBar settingBar3;
    private SettingBar settingBar4;
    private SettingBar settingBar5;
    /***
     * 对应隐藏KEYCODE列表选择
     */
    private KeyCodeChecker keyCodeChecker = new KeyCodeChecker(HiddenKeyCodes.keyCodeNames);
    /**
     * Starts true and is set to the inverse of settingBar2's focus each time that focus changes;
     * handleKeyTest passes it to the key checker with every key-down.
     */
    private boolean focusLost = true;
    /**
     * Stays null unless checkUpdateInfo finds that an app update is needed; while null, the
     * version row only shows a "latest version" toast.
     */
    private VersionInfo versionInfo;
    /**
     * Receives "ACTION_UPDATE_STATUS" local broadcasts between the registration in loadData and
     * the unregistration in onDestroy. It shows download state in content slot 3 of the version
     * row.
     */
    private BroadcastReceiver updateStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast can arrive while the fragment has no activity or is neither added nor
            // resumed; the row is not touched then.
            if (getActivity() == null || !(isAdded() || isResumed())) {
                return;
            }
            String status = intent.getStringExtra("UPDATE_STATUS");
            // Only mode 1 is shown, the mode openUpdateActivity sends; a broadcast without this
            // extra also counts as mode 1.
            int updateMode = intent.getIntExtra("updateMode", 1);

            if (!TextUtils.isEmpty(status) && 1 == updateMode) {
                switch (status) {
                    case "UPDATE_START":
                        break;
                    case "UPDATE_PROGRESS":
                        // A progress of 42, for example, is formatted into the "downloading"
                        // string; a missing value shows 0.
                        int progress = intent.getIntExtra("UPDATE_PROGRESS", 0);
                        settingBar3.setContent(3, getString(com.ixraren.tvsports.R.string.downloading_new_version, progress));
                        break;
                    case "UPDATE_DONE":
                        settingBar3.setContent(3, getString(com.ixraren.tvsports.R.string.downloading_new_version_complete));
                        break;
                    case "UPDATE_ERROR":
                        // A failed download puts the row back to the "new version found" text, so
                        // it can be clicked again.
                        settingBar3.setContentResource(3, R.string.find_new_version);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting2;
    }

    @Override
    protected String initViews(View mContentView) {
        settingBar2 = (SettingBar) mContentView.findViewById(R.id.sb_setting_2);
        settingBar3 = (SettingBar) mContentView.findViewById(R.id.sb_setting_3);
        settingBar4 = (SettingBar) mContentView.findViewById(R.id.sb_setting_4);
        settingBar5 = (SettingBar) mContentView.findViewById(R.id.sb_setting_5);
        check4kBar = (SettingBar) mContentView.findViewById(R.id.check_4k);
        engineBar = (SettingBar) mContentView.findViewById(R.id.engine_name);

        // These type codes go to SettingBar. loadData changes settingBar4 to 104 when the player
        // test is active.
        settingBar2.setType(101);
        settingBar3.setType(102);
        settingBar4.setType(105);
        settingBar5.setType(103);
        return getString(R.string.setting);
    }

    @Override
    protected void setListeners() {
        settingBar2.setOnClickListener(this);
        settingBar3.setOnClickListener(this);
        settingBar4.setOnClickListener(this);
        settingBar5.setOnClickListener(this);
        // The 4K row and the engine row get click listeners only, so D-pad right has no special
        // meaning there.
        check4kBar.setOnClickListener(this);
        engineBar.setOnClickListener(this);

        settingBar2.setOnKeyListener(this);
        settingBar3.setOnKeyListener(this);
        settingBar4.setOnKeyListener(this);
        settingBar5.setOnKeyListener(this);

        // 获得焦点时将日志上传项置前，并记录焦点状态
        settingBar2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    settingBar4.bringToFront();
                    settingBar4.requestLayout();
                }
                // Written on gain and on loss, so the flag always follows settingBar2's current
                // focus.
                focusLost = !hasFocus;
            }
        });
    }

    @Override
    protected void loadData() {
        settingBar2.setIconResource(com.ixraren.tvsports.R.drawable.i_software_information).setTitleResource(R.string.software_info);

        PackageManager packageManager = getContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // If the lookup fails, packageInfo stays null and the version slot shows an empty
            // string.
            packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        String softwareVersion = (packageInfo != null ? packageInfo.versionName : "");
        // Slots 1 and 2 hold the version name and the build label. Slot 3 is left for the update
        // state, which checkUpdateInfo and the receiver write.
        settingBar3.setIconResource(com.ixraren.tvsports.R.drawable.i_edition).setTitleResource(R.string.st_upgrade_text_moment_version).setContent(1, softwareVersion).setContentResource(2, R.string.build_version);
        // The request is asynchronous; its result can arrive after loadData has returned or after
        // the fragment has left.
        checkUpdateInfo();

        settingBar4.setIconResource(com.ixraren.tvsports.R.drawable.i_upload).setTitleResource(R.string.str_upload_log).setContentResource(3, R.string.str_upload_log_tips);
        // 4K检测
        check4kBar.setIconResource(com.ixraren.tvsports.R.drawable.new_loading).setTitleResource(R.string.setting_play_check_4k);
        engineBar.setIconResource(com.ixraren.tvsports.R.drawable.i_logo).setTitle("切换播放器").setContent(1, getEngineName());

        settingBar5.setIconResource(com.ixraren.tvsports.R.drawable.new_loading).setTitleResource(R.string.setting_play_test);
        // The flag is static, so once handleKeyTest has set it, later instances of this screen
        // show the test row and switch settingBar4's type at once.
        if (CommonApplication.isPlayerTestActive) {
            settingBar4.setType(104);
            settingBar5.setVisibility(View.VISIBLE);
        }
        activity.showLoading(false);
        // Registered here and unregistered in onDestroy, so each load needs a matching destroy.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateStatusReceiver,
                new IntentFilter("ACTION_UPDATE_STATUS"));
    }

    private String getEngineName() {
        // When autoEngineSwitch is on, the engine value comes from autoEngineValue, otherwise from
        // DataConfig. A value of 0 maps to the system-player label, and any other value maps to
        // the in-house-player label.
        int value = Cinema.getCinemaStaff().autoEngineSwitch ? Cinema.getCinemaStaff().autoEngineValue : DataConfig.getDefaultEngine();

        return value == 0 ? "系统播放器" : "自研播放器";
    }

    private void toggleDefaultEngine() {
        // Reads the same value as getEngineName. Clearing autoEngineSwitch makes the next
        // getEngineName read DataConfig. For example, autoEngineValue 0 with the switch on sets
        // the default to 1, and the row then shows the in-house label. A value other than 0 or 1
        // only clears the switch.
        int value = Cinema.getCinemaStaff().autoEngineSwitch ? Cinema.getCinemaStaff().autoEngineValue : DataConfig.getDefaultEngine();

        Cinema.getCinemaStaff().autoEngineSwitch = false;

        if (value == 0)
            DataConfig.setDefaultEngine(1);
        else if (value == 1)
            DataConfig.setDefaultEngine(0);

    }

    @Override
    public void onClick(View v) {
        // An unknown id leaves the name empty, but the click event below is still logged.
        String buttonName = "";
        switch (v.getId()) {
            case R.id.sb_setting_2:
                openUserCenter();
                buttonName = "软件信息";
                break;
            case R.id.sb_setting_3:
                onUpdateClicked();
                buttonName = "当前版本";
                break;
            case R.id.sb_setting_4:
                uploadLogs();
                buttonName = "日志上传";
                break;
            case R.id.sb_setting_5:
                openPlayerTest();
                buttonName = "播放测试";
                break;

            case R.id.check_4k:
                this.start4KCheck();
                buttonName = "4K检测";
                break;

            case R.id.engine_name:
                toggleDefaultEngine();
                // The recorded name is the engine chosen by the toggle, not the previous one.
                buttonName = getEngineName();
                engineBar.setContent(1, getEngineName());
                break;

            default:
                break;
        }

        Map<String, String> pageNameMap = new HashMap<>();
        pageNameMap.put("pgtitle", "个人中心-设置页");
        // The page title is encoded as a query string and the button name as JSON. The same event
        // code is given to the JSON builder and to logClickEvent.
        String pageName = ClickStatistics.toQueryString(pageNameMap);

        Map<String, String> buttonMap = new HashMap<>();
        buttonMap.put("button_name", buttonName);
        String button = ClickStatistics.toJsonString(buttonMap, "90000067");
        ClickStatistics.logClickEvent(this.getContext(), pageName, "", "90000067", button);
    }

    private void start4KCheck() {
        Check4KHook.start(this.getContext(), null);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Every key-down reaches the hidden-key check before any dispatch, including presses that
        // this method then consumes.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            handleKeyTest(keyCode);
        }
        boolean consume = false;
        // Only a D-pad-right key-down is consumed. Other keys return false, so normal focus
        // movement and the click on confirm still work.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
            consume = true;
            switch (v.getId()) {
                case R.id.sb_setting_2:
                    openUserCenter();
                    break;
                case R.id.sb_setting_3:
                    onUpdateClicked();
                    break;
                case R.id.sb_setting_4:
                    uploadLogs();
                    break;
                case R.id.sb_setting_5:
                    openPlayerTest();
                    break;
                default:
                    break;
            }
        }
        return consume;
    }

    /**
     * 检测是否有开启播放测试
     */
    private void handleKeyTest(int keyCode) {
        // A match shows the test row and sets the static flag. settingBar4's type only changes on
        // the next loadData.
        if (keyCodeChecker.matchKeyCode(keyCode, focusLost)) {
            AppLogger.logVerbose("the keyCode is right!");
            settingBar5.setVisibility(View.VISIBLE);
            CommonApplication.isPlayerTestActive = true;
        } else {
            AppLogger.logVerbose("the keyCode is" + keyCode);
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateStatusReceiver);
        super.onDestroy();
    }

    private void openUpdateActivity() {
        // ActivityStack is asked to finish any UpdateActivity before a new one starts with these
        // extras. FLAG_ACTIVITY_NEW_TASK is added below.
        ActivityStack.finishActivity(UpdateActivity.class);
        Intent intent = new Intent(getContext(), UpdateActivity.class);
        intent.putExtra("updateMode", 1);
        intent.putExtra("versionInfo", versionInfo);
        intent.putExtra("isManualShow", true);
        intent.putExtra("callingSource", 3);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void checkUpdateInfo() {
        TvSportsSenderProvider.getSender().getUpdateInfo(new BaseCallback<UpdateSummaryInfo>() {

            @Override
            public void onSuccess(UpdateSummaryInfo responseModel) {
                // The callback may run after the fragment has left its activity, and then nothing
                // is updated.
                if (getActivity() == null || responseModel == null) {
                    return;
                }

                // The app update is checked first. Only when none is needed does the patch manager
                // get the plugin info and retry. Otherwise the patch manager gets null, so a patch
                // never runs alongside an app update.
                UpdateManager.getAppInstance(getContext()).onVersionInfoReceived(responseModel.getApp_update());
                if (!UpdateManager.getAppInstance(getContext()).isNeedUpdate()) {
                    UpdateManager.getPatchInstance(getContext()).onVersionInfoReceived(responseModel.getPlugin_update());
                    UpdateManager.getPatchInstance(getContext()).retryPatchUpdate();
                } else {
                    versionInfo = responseModel.getApp_update();
                    settingBar3.setContentResource(3, R.string.find_new_version);
                    AppLogger.logInfo(tag, "app update and patch update both exist, ignore patch update.");
                    UpdateManager.getPatchInstance(getContext()).onVersionInfoReceived((VersionInfo) null);
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorResponse) {
                // On failure versionInfo stays null, and the version row keeps only its version
                // and build text.
                logLoadError("帮助说明接口", errorResponse.getMessage(), false);
            }
        }, getContext().getPackageName(),
                AppConstants.channel,
                AppConstants.versionName,
                NetworkUtils2.getDeviceId(getContext()));
    }

    private void openUserCenter() {
        UserCenterActivity.startSoftwareInfo(getContext());
    }

    private void onUpdateClicked() {
        // The stored info is handed back to UpdateManager before the pending check. While a
        // download is pending, a toast is shown instead of a second update screen.
        if (versionInfo != null) {
            UpdateManager.getAppInstance(getContext()).setVersionInfo(versionInfo);
            if (!UpdateManager.getAppInstance(getContext()).isWaitUpdatePending()) {
                openUpdateActivity();
            } else {
                TvSportsUtils.showToast(getContext(), getString(R.string.downloading_new_version_backstage), Toast.LENGTH_SHORT);
            }
        } else {
            TvSportsUtils.showToast(getContext(), getString(R.string.this_is_the_latest_version), 1000);
        }

    }

    private void uploadLogs() {
        PPlogUploadManager.INSTANCE.sendFeedBackLogs(true, "2");
    }

    private void openPlayerTest() {
        UserCenterActivity.start(getContext(), PlayerTestFragment.class);
    }

    @Override
    protected void reportPageAction(boolean isOnResume) {
        // The page title is added as "curl" to the base fragment's stat params. The same call
        // reports both resume and pause, chosen by the flag.
        Map<String, String> map = getStatParams();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("pgtitle=" + "个人中心-设置页");
        map.put("curl", stringBuilder.toString());
        AppLogger.logInfo("ott_statistics setSaPageAction", tag + " onResume: " + isOnResume);
        AppLogger.logInfo("ott_statistics setSaPageAction", tag + " stringBuilder: " + stringBuilder.toString());
        OttStatistics.sendEvent(this, isOnResume ? StatisticConstant.DataType.ONRESUME : StatisticConstant.DataType.ONPAUSE, map);
    }
}
