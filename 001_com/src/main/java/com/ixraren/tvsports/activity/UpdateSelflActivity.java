/*
 * Shows an app self-update screen driven by the VersionInfo held by UpdateManager, and takes the
 * user through downloading, verifying and installing tv_sports.apk. onCreate checks whether a
 * cached APK already matches the expected MD5, builds the views and then calls doUpdate, which
 * picks either the install-ready view or the download prompt. showUpdate creates the AppUpdate and
 * registers this activity as its listener, so progress, completion and SD card callbacks arrive
 * here and drive the progress bar and buttons. The two DialogButtons share state through
 * isExistsFile and isApkDownloading, and modes 4 and 5 turn the cancel button into a quit that
 * clears every activity.
 */
package com.ixraren.tvsports.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.baseview.DialogButton;
import com.ixraren.tvsports.common.ActivityManager;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.UpdateManager;
import com.ixraren.tvsports.common.utils.LogUtils;
import com.ixraren.tvsports.common.utils.NetworkUtils;
import com.ixraren.tvsports.common.utils.TVSportsUtils;
import com.ixraren.tvsports.update.AppUpdate;
import com.ixraren.tvsports.update.AppUpdatePreference;
import com.ixraren.tvsports.update.VersionInfo;

import java.io.File;
import java.io.IOException;

public class UpdateSelflActivity extends BaseActivity implements AppUpdate.IAppUpdate, View.OnFocusChangeListener {

    protected AppUpdatePreference mPref;
    static final String TAG = UpdateSelflActivity.class.getSimpleName();
    public static final String APK_NAME = "tv_sports.apk";
    public static final long ONE_DAY_MILLIS = 86400000;
    VersionInfo mVersionInfo;
    /**
     * True when launched with the fromStart extra; then Back is ignored, and in modes other than 4
     * and 5 the cancel button opens BrandBlocksActivity before closing this screen.
     */
    boolean isFromStart;
    LinearLayout mNormal_container;
    private LinearLayout mText_message;
    private TextView mUpdate_version;
    private TextView mText_update_log;
    private TextView mProgessr;
    private ProgressBar mAppInstallProgressBar;

    DialogButton mEexecutionNowButton;
    DialogButton mCancelNowButton;

    /**
     * Directory from TVSportsUtils.getDiskCacheDir; when empty, isExistsFile stays false and the
     * main button reports a missing SD card instead of downloading.
     */
    String mApkDiskCachePath;
    /**
     * Only created in showUpdate, so it stays null when the screen opened with a verified APK or
     * the mode is outside 1 to 5; beginDownLoad and the cancel paths check for null for that
     * reason.
     */
    AppUpdate appUpdate;
    /**
     * Set when the cached APK exists with the expected MD5, either at start or after onDownloaded;
     * it decides whether the main button installs or downloads.
     */
    boolean isExistsFile;
    /**
     * Turned on by every onDownloading callback and off only after a download passes the MD5
     * check, so the cancel button knows whether a transfer is running.
     */
    boolean isApkDownloading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFromStart = this.getIntent().getBooleanExtra("fromStart", false);
        setContentView(R.layout.update_layout);
        // The version info comes from the UpdateManager singleton rather than the intent; the MD5
        // check below and doUpdate both read it.
        mVersionInfo = UpdateManager.getInstance(this).mVersionInfo;

        // 获取存放APK的缓存路径。判断APK以及MD5是否存在
        mApkDiskCachePath = TVSportsUtils.getDiskCacheDir(getApplicationContext());
        if (!TextUtils.isEmpty(mApkDiskCachePath)) {

            // Both checks are needed: a partly downloaded or stale file exists but fails the MD5
            // comparison, and would otherwise be offered for install.
            isExistsFile = TVSportsUtils.checkApkIsExists("tv_sports.apk", mApkDiskCachePath)
                    && TVSportsUtils.checkMD5(mVersionInfo.getMd5(), mApkDiskCachePath,
                            "tv_sports.apk");
        }
        LogUtils.d("mApkDiskCachePath = " + mApkDiskCachePath);

        setupView();
        mPref = new AppUpdatePreference(this);
        // Runs after setupView and after mPref is created, because it writes text to the views and
        // values to the preference.
        doUpdate();
    }

    public void doUpdate() {
        String mVersion_name = CommonApplication.sVersionName;

        // With no update required, a flag of -1 is reset to 0; any other stored value is left
        // unchanged.
        if (!mVersionInfo.isIsupdate()) {
            if (mPref.getFlagForUmeng() == -1)
                mPref.setFlagForUmeng(0);
        } else {

            // A required update whose version name differs from the installed one sets the flag to
            // -1, which the branch above clears once no update is pending.
            if (!mVersion_name.equals(mVersionInfo.getVersion_name())) {
                mPref.setFlagForUmeng(-1);
            }

            if (isExistsFile) {
                // 显示已经下载完成的时候提示安装
                showDownloadCompleted();
            }

            else {
                // Only modes 1 to 5 show the download prompt and create the AppUpdate; any other
                // mode leaves the layout as it is, with appUpdate null.
                switch (mVersionInfo.getMode()) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    showUpdate();
                    break;

                default:
                    break;
                }

            }
        }
    }

    /**
     * Does nothing when appUpdate was never created; without a network it only shows a toast and
     * the download is not started.
     */
    final void beginDownLoad() {
        if (appUpdate != null) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, getText(R.string.dailog_msg_failed), Toast.LENGTH_SHORT).show();
            }

            else {
                appUpdate.downLoad();
            }

        }
    }

    /**
     * Hands the file to the system package installer through an ACTION_VIEW intent with the APK
     * MIME type, using NEW_TASK so it runs in its own task. The main button is then relabelled and
     * shown so the user can open the installer again.
     */
    final void InstallApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
        mEexecutionNowButton.setText(getResources().getString(
                R.string.update_dailog_msg_title));
        mEexecutionNowButton.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the cached APK readable by everyone (mode 644) so the package installer, a separate
     * process, can read a file in this app's cache directory.
     */
    private void addPerrmisionForApk() {
        exec(new String[] {
                "chmod",
                "644",
                mApkDiskCachePath + File.separator + "tv_sports.apk"
        });

    }

    /**
     * Starts the command as a separate process and returns without waiting for it or reading its
     * output; a failure to start is only printed.
     */
    public void exec(String[] args) {
        ProcessBuilder processBuilder = new ProcessBuilder(args);
        try {
            processBuilder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Launched as the start gate, Back is swallowed so the update screen cannot be skipped;
        // otherwise a running download is cancelled before the activity closes.
        if (!isFromStart) {
            if (appUpdate != null) {
                appUpdate.cancel();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onDownloaded(File path) {
        if (path == null)
            return;
        // 获取下载后的APK的MD5,进行校验。
        if (!TVSportsUtils.checkMD5(mVersionInfo.getMd5(), mApkDiskCachePath, "tv_sports.apk")) {
            Toast.makeText(this, "md5校验失败", Toast.LENGTH_SHORT).show();
            // On a mismatch the main button reappears with the download label, so pressing it
            // leads through the click handler to a fresh download.
            mEexecutionNowButton.setText(getResources().getString(
                    R.string.update_pospond_dailog_msg_title));
            mEexecutionNowButton.setVisibility(View.VISIBLE);
        } else {
            isApkDownloading = false;
            Log.i("xuwei", "onDownloadComplete");
            File file = path;
            // A passing MD5 check with a missing file only logs, leaving progress and buttons
            // unchanged.
            if (!file.exists()) {
                Log.e("xuwei", "apk not found");
            } else {
                isExistsFile = true;
                // The bar is set to 100 here rather than relying on a final onDownloading value.
                this.mAppInstallProgressBar.setProgress(100);
                this.mProgessr.setText(String.valueOf(100) + "%");
                // 给下载完成的apk添加读权限
                addPerrmisionForApk();
                // 安装下载完成的apk。
                InstallApk(file);
            }
        }
    }

    @Override
    public void onDownloading(int progress) {

        // Each progress callback repeats the view changes of the main button's click handler, so
        // the layout is right even when the download was started by the MD5 retry path.
        isApkDownloading = true;
        mNormal_container.setVisibility(View.VISIBLE);
        mAppInstallProgressBar.setProgress(progress);
        mProgessr.setText(String.valueOf(progress) + "%");
        mEexecutionNowButton.setVisibility(View.GONE);
        switch (mVersionInfo.getMode()) {
        case 1:
        case 2:
        case 3:
            mCancelNowButton.setText(getResources().getString(R.string.postpone));
            break;
        case 4:
        case 5:
            mCancelNowButton.setText(getResources().getString(R.string.quit));
            break;

        default:
            break;
        }
        // Focus moves to the cancel button because the main button was just hidden, keeping a
        // focused control on screen for remote navigation.
        mCancelNowButton.requestFocus();
    }

    @Override
    public void onSdcardNotFound() {
        appUpdate.cancel();
        Toast.makeText(this, R.string.sdcard_not_found, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancle() {

    }

    public void setupView() {
        mNormal_container = (LinearLayout) findViewById(R.id.normal_container);
        mText_message = (LinearLayout) findViewById(R.id.message_layout);
        mUpdate_version = (TextView) findViewById(R.id.update_version);
        mText_update_log = (TextView) findViewById(R.id.update_log);
        mAppInstallProgressBar = (ProgressBar) findViewById(R.id.app_install_progress);
        mProgessr = (TextView) findViewById(R.id.tv_progess);
        mEexecutionNowButton = (DialogButton) findViewById(R.id.normal);
        mCancelNowButton = (DialogButton) findViewById(R.id.cancel);
        mCancelNowButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A transfer is cancelled only while progress callbacks are active; after a
                // verified download the flag is false and nothing is cancelled.
                if (isApkDownloading) {
                    if (appUpdate != null) {
                        appUpdate.cancel();
                    }
                }

                // 当版本信息没有下载下来的时候,而强制更新的时候直接关闭所有的界面
                if (mVersionInfo == null && isFromStart) {
                    ActivityManager.clearAllActivity();
                }

                // Modes 4 and 5 are forced updates: declining closes every activity. In other
                // modes the user postpones, and a start gate launch moves on to
                // BrandBlocksActivity before this screen is removed.
                if (mVersionInfo != null
                        && (mVersionInfo.getMode() == 5 || mVersionInfo.getMode() == 4)) {
                    ActivityManager.clearAllActivity();
                    return;
                } else {
                    if (isFromStart) {
                        Intent it = new Intent(UpdateSelflActivity.this, com.ixraren.tvsports.brand.ui.BrandBlocksActivity.class);
                        startActivity(it);
                    }
                    ActivityManager.removeActivity(UpdateSelflActivity.this);
                }

            }
        });

        mEexecutionNowButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mVersionInfo != null) {
                    // An empty cache path means there is nowhere to store the APK, so the SD card
                    // handler runs instead.
                    if (TextUtils.isEmpty(mApkDiskCachePath)) {
                        onSdcardNotFound();
                        return;
                    }
                    // 判读SDcard里面存在Apk以及md5是否正确
                    if (isExistsFile) {
                        // The MD5 is checked again at click time rather than trusting the earlier
                        // isExistsFile result.
                        if (TVSportsUtils.checkMD5(mVersionInfo.getMd5(), mApkDiskCachePath,
                                "tv_sports.apk")) {
                            // 执行安装操作
                            final File file = new File(mApkDiskCachePath, APK_NAME);
                            InstallApk(file);
                        } else {
                             // The bad file is deleted first, then showUpdate creates the
                             // AppUpdate, which does not exist when the screen opened in the
                             // completed state, so beginDownLoad has something to start.
                             TVSportsUtils.cleanFile(mApkDiskCachePath , "tv_sports.apk");
                             showUpdate();
                             beginDownLoad();
                             Toast.makeText(UpdateSelflActivity.this, "md5校验失败",
                             Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // 开始下载文件。

                        beginDownLoad();
                        // These view changes run even when beginDownLoad did nothing for lack of
                        // network or of an AppUpdate.
                        mNormal_container.setVisibility(View.VISIBLE);
                        mEexecutionNowButton.setVisibility(View.GONE);
                        switch (mVersionInfo.getMode()) {
                        case 1:
                        case 2:
                        case 3:
                            mCancelNowButton.setText(getResources()
                                    .getString(R.string.postpone));
                            break;
                        case 4:
                        case 5:
                            mCancelNowButton.setText(getResources().getString(R.string.quit));
                            break;

                        default:
                            break;
                        }
                        mCancelNowButton.requestFocus();
                    }
                }
            }
        });

        mEexecutionNowButton.setOnFocusChangeListener(this);

    }

    public void showUpdate() {

        // Each call builds a new AppUpdate bound to the cache directory and the fixed APK name,
        // replacing any earlier one.
        appUpdate = new AppUpdate(mVersionInfo,mApkDiskCachePath, "tv_sports.apk");
        appUpdate.setAppUpdateListener(this);
        mEexecutionNowButton.setText(getResources().getString(R.string.update_pospond_dailog_msg_title));
        mText_update_log.setText(mVersionInfo.getUpdate_log());
        mUpdate_version.setText(getResources().getString(R.string.update_dailog_content_title));

        if (mVersionInfo.getMode() == 4 || mVersionInfo.getMode() == 5) {
            mCancelNowButton.setText(getResources().getString(R.string.quit));
        } else {
            mCancelNowButton.setText(getResources().getString(R.string.postpone));
        }

        mNormal_container.setVisibility(View.VISIBLE);
        mEexecutionNowButton.requestFocus();
        // Progress is reset to 0 because this view can follow showDownloadCompleted, which left
        // the bar at 100.
        mAppInstallProgressBar.setProgress(0);
        mProgessr.setText(String.valueOf(0) + "%");

    }

    public void showDownload() {
        mNormal_container.setVisibility(View.VISIBLE);
    }

    /**
     * Used when a verified APK is already cached: the main button offers install, progress shows
     * 100 and, unlike showUpdate, no AppUpdate is created.
     */
    public void showDownloadCompleted() {
        mEexecutionNowButton.setText(getResources().getString(R.string.update_dailog_msg_title));
        if (mVersionInfo.getMode() == 4 || mVersionInfo.getMode() == 5) {
            mCancelNowButton.setText(getResources().getString(R.string.quit));
        } else {
            mCancelNowButton.setText(getResources().getString(R.string.postpone));
        }
        mText_update_log.setText(mVersionInfo.getUpdate_log());
        mUpdate_version.setText(getResources().getString(R.string.update_dailog_content_title));
        mNormal_container.setVisibility(View.VISIBLE);
        mText_message.setVisibility(View.VISIBLE);
        mProgessr.setText(String.valueOf(100) + "%");
        mAppInstallProgressBar.setProgress(100);
        mEexecutionNowButton.requestFocus();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Copies focus into the selected state so each DialogButton shows its focused look;
        // setupView registers this listener on the main button.
        if (v == mEexecutionNowButton) {
            mEexecutionNowButton.setSelected(hasFocus);
        }
        if (v == mCancelNowButton) {
            mCancelNowButton.setSelected(hasFocus);
        }
    }

}
