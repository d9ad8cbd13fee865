/*
 * Base screen for the TV app. It scales inflated layouts, binds views, keeps the screen on and
 * registers each screen in ActivityStack. It also runs update checks, one-time popup ads, loading,
 * network and no-content dialogs, voice broadcast handling and a five-press MENU shortcut that
 * uploads feedback logs. A subclass passes a ShimmerControl via setPlayerLifeCycle, and the
 * lifecycle callbacks then drive it: onPause resets, onStop pauses, onRestart starts, onResume
 * stops after a for-result launch, and onDestroy resumes. Subclasses tune behaviour through hook
 * methods such as isNeedScale, needDealNetChange, shouldCheckUpdate and the SA page-monitoring
 * methods.
 */
package com.ixraren.tvsports.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.brand.ui.BrandBlocksActivity;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.UpdateManager;
import com.ixraren.tvsports.common.adapter.ShimmerControl;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DialogUtils;
import com.ixraren.tvsports.common.utils.LifecycleUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.feedback.PPlogUploadManager;
import com.ixraren.tvsports.manager.PopupAdManager;
import com.ixraren.tvsports.model.PopupWindowAdBean;
import com.ixraren.tvsports.receiver.NetworkReceiver;
import com.ixraren.tvsports.view.CommonDialog;
import com.ixraren.tvsports.voice.VoiceActionAdapter;
import com.ixraren.tvsports.voice.VoiceBroadcastReceiver;
import com.ixraren.tvsports.voice.VoiceControl;
import com.ixraren.tvsports.widget.AdPopupWindow;
import com.ixraren.tvsports.widget.VipEndWarnPopup;

import java.util.HashMap;
import java.util.Map;

/**
 * Base activity to deal with scale size, player lifecycle and network change.
 */
public abstract class BaseActivity
        extends FragmentActivity
        implements ViewTreeObserver.OnGlobalFocusChangeListener,
        NetworkReceiver.NetworkListener {
    protected static final String TAG = "BaseActivity";
    /**
     * Set in onCreate and cleared by onSendBipEnterKeyLog after its first send, so that method
     * reports the enter key log only once until a subclass sets the flag again.
     */
    protected boolean isNeed2SendEnterLog;
    /**
     * True from creation until the first onStop; it gates popup ad requests and stops onStart from
     * resending the enter log on the first start.
     */
    protected boolean isFirstEnter;
    /**
     * Set by startActivityForResult and cleared in onRestart and onResume; onResume stops the
     * player only while it is still set.
     */
    protected boolean mIsPlayerRestart = false;
    /**
     * if true， then detection update
     */
    protected boolean mIsDetectionUpdate = true;
    protected boolean isDestroyed;
    /**
     * Reset to true in every onStop, so a subclass that wants to skip the restart must clear it
     * again in checkIsNeedToRestartPlayerOnLifeCycle each time.
     */
    private boolean isNeedToRestartPlayerOnLifeCycle = true;
    private static final long CHECK_PATCH_DELAY_TIME = 2 * 1000;
    protected Dialog mDialog;
    private CommonDialog netDialog;
    private CommonDialog mNoContentDialog;
    /**
     * Only written inside the early-return branch of onNetworkConnected, so it starts at 0 and the
     * first connect event always reaches the update check.
     */
    private long mNetworkConnectedTimMillis;
    protected ShimmerControl mPlayerLifeCycle;
    /**
     * 记录菜单点击时间
     */
    private long mMenuTimeMillis = 0;
    /**
     * 菜单点击次数
     */
    private int mMenuClickCount = 0;
    /**
     * 短时间内连续点击菜单按钮取反馈日志的触发时间间隔
     */
    private static final int MENU_CLICK_DURATION = 500;
    private static final int NETWORK_CONNECTED_CHECK_UPDATE_TIME = 1000;

    protected VoiceActionAdapter defaultVoiceAction;
    private VoiceBroadcastReceiver voiceBroadcastReceiver;
    private IntentFilter voiceIntentFilter;
    /**
     * Tracks the receiver's registration so that onStart registers it at most once and onStop
     * unregisters it only while it is registered.
     */
    private boolean voiceReceiverRegistered = false;
    /**
     * True between onStop and the next onRestart; exposed through isActivityStopped.
     */
    protected boolean mStopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.logError(TAG, "onCreate: " + getClass().getSimpleName());
        ActivityStack.pushActivity(this);
        // When the health check fails, the app has already been told to exit, so the window flag,
        // intent parsing, update check and network listener are all skipped.
        boolean invalid = appHearthCheckInvalid();
        if (!invalid) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            isNeed2SendEnterLog = true;
            isFirstEnter = true;
            initIntent();
            if (shouldCheckUpdate()) {
                checkUpdate();
            }
            if (needDealNetChange() && CommonApplication.getNetReceiver() != null) {
                // Paired with removeListener in onDestroy, which uses the same needDealNetChange
                // condition; a subclass whose answer changes between the two calls would leave the
                // listener attached.
                CommonApplication.getNetReceiver().addListener(this);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getWindow() != null && getWindow().getDecorView() != null &&
                getWindow().getDecorView().getViewTreeObserver() != null) {
            // Lets onGlobalFocusChanged log every focus move in this window; the listener is
            // removed again in onDetachedFromWindow.
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getWindow() != null && getWindow().getDecorView() != null &&
                getWindow().getDecorView().getViewTreeObserver() != null) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        }
    }

    /**
     * if you want to set all size of activity, override the method
     * and return false;
     *
     * @return if return false, all widget size will use the origin size
     */
    public boolean isNeedScale() {
        return true;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflating with a null parent routes layout IDs through the scaling overload below.
        // Because there is no parent, the root element's layout params from XML are not applied.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        if (isNeedScale()) {
            // Scaling runs before the view is attached, so its sizes are final when the first
            // layout pass happens.
            SizeUtil.getInstance(this).scaleView(view);
        }
        super.setContentView(view);
        // ButterKnife binds after super.setContentView because the annotated views are only
        // findable once the content is set.
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (isNeedScale()) {
            SizeUtil.getInstance(this).scaleView(view);
        }
        super.setContentView(view, params);
        ButterKnife.bind(this);
    }

    public void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A value of "1" turns update detection off, and any other non-empty value turns it
            // on. If the extra is missing or empty, the current value (true by default) is kept.
            String detectionUpdate = intent.getStringExtra("detection_update");
            if (!TextUtils.isEmpty(detectionUpdate)) {
                mIsDetectionUpdate = !"1".equals(detectionUpdate);
            }
        }
    }

    public void updateLoginStatus(String loginStatus) {

    }

    public void checkUpdate() {
        // The callback can fire after the screen is gone, so onUpdateShowed is skipped once
        // onDestroy has set isDestroyed.
        UpdateManager.getAppInstance(this).checkUpdate(new UpdateManager.UpdateCallback() {
            @Override
            public void onUpdateReady() {
                if (!isDestroyed) {
                    onUpdateShowed();
                }
            }
        });
    }


    protected boolean shouldCheckUpdate() {
        return mIsDetectionUpdate;
    }

    protected void onUpdateShowed() {

    }

    public Context getActivityContext() {
        return this;
    }

    public void showProgressDialog(String msg) {
        // The loading dialog is built once per activity and reused. If msg is empty, the text from
        // the previous call or the layout stays.
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.loading_dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_data_loading, null);
            mDialog.setContentView(view);
        }
        TextView loadingText = (TextView) mDialog.findViewById(R.id.data_loading_textview);
        if (!TextUtils.isEmpty(msg)) {
            loadingText.setText(msg);
        }
        mDialog.show();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void dismissProgressDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isNeed2SendEnterLog() {
        return isNeed2SendEnterLog;
    }

    public void setNeed2SendEnterLog(boolean need2SendEnterLog) {
        isNeed2SendEnterLog = need2SendEnterLog;
    }

    public void onSendBipEnterKeyLog() {
        // Sends at most once per true setting of the flag; onSendBipEnterKeyLogDirectly bypasses
        // this gate.
        if (isNeed2SendEnterLog()) {
            onSendBipEnterKeyLogDirectly();
            setNeed2SendEnterLog(false);
        }
    }

    public void onSendBipEnterKeyLogDirectly() {
    }

    @Override
    public void onBackPressed() {
        AppLogger.logError(TAG, "onBackPressed");
        // super.onBackPressed is not called, so this base never runs the default back action
        // itself. It only handles the caller-specific path, updates ActivityStack and sets the
        // fade transition.
        checkSourceCallPathWhenBackPressed();
        ActivityStack.removeActivity(BaseActivity.this);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    protected void checkSourceCallPathWhenBackPressed() {
        String whereFrom = getIntent().getStringExtra("where_from");
        // An external launcher gets the home screen started on back, a quick-show launch closes
        // every stacked activity, and any other or missing where_from does neither.
        if ("where_from_outer".equals(whereFrom)) {
            BrandBlocksActivity.startHomeForExternalBack(this);
        } else if ("where_from_quick_show_app".equals(whereFrom)) {
            ActivityStack.finishAllActivities();
        }
    }

    /**
     * the method is called by {@link #onRestart()}, override the method to
     * configure whether need restart play when back to this activity from stopped state
     */
    protected void checkIsNeedToRestartPlayerOnLifeCycle() {
    }

    public boolean isNeedToRestartPlayerOnLifeCycle() {
        return isNeedToRestartPlayerOnLifeCycle;
    }

    public void setNeedToRestartPlayerOnLifeCycle(boolean needToRestartPlayerOnLifeCycle) {
        this.isNeedToRestartPlayerOnLifeCycle = needToRestartPlayerOnLifeCycle;
    }

    public boolean isActivityStopped() {
        return mStopped;
    }

    @Override
    protected void onRestart() {
        // Cleared before super so that isActivityStopped already reports false while subclasses
        // handle onRestart.
        mStopped = false;
        super.onRestart();
        AppLogger.logError(TAG, "onRestart:" + getClass().getSimpleName());
        if (shouldCheckUpdate()) {
            checkUpdate();
        }

        // The subclass hook runs before the flag is read; onStop has just reset the flag to true.
        checkIsNeedToRestartPlayerOnLifeCycle();
        if (mPlayerLifeCycle != null && isNeedToRestartPlayerOnLifeCycle) {
            AppLogger.logVerbose("TAG_PLAYER", "onPlayerRestart, isNeedToRestartPlayerOnLifeCycle:" + "true");
            mPlayerLifeCycle.startShimmer();
        } else {
            AppLogger.logVerbose("TAG_PLAYER", "isNeedToRestartPlayerOnLifeCycle:" + isNeedToRestartPlayerOnLifeCycle);
        }

        // Cleared here so that the onResume that follows this restart does not stop the player
        // just started. The stop branch in onResume therefore only runs when the screen resumes
        // without having been stopped.
        mIsPlayerRestart = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLogger.logError(TAG, "onStart:" + getClass().getSimpleName());
        // On the first start, onCreate has already armed the one-shot enter log, so only later
        // starts send it directly.
        if (!isFirstEnter) {
            onSendBipEnterKeyLogDirectly();
        }
        // Registered in every onStart and unregistered in every onStop, so voice commands reach
        // only visible screens.
        registerVoiceReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.logError(TAG, "onResume:" + getClass().getSimpleName() + ",mIsPlayerRestart=" + mIsPlayerRestart);
        sendSaOnResume();
        if (mIsPlayerRestart) {
            if (mPlayerLifeCycle != null) {
                AppLogger.logVerbose("TAG_PLAYER", "onPlayerStopRestart----");
                mPlayerLifeCycle.stopShimmer();
            }
            mIsPlayerRestart = false;
        }
        // Called with true; showPopupAd inverts this for BrandBlocksActivity, so that screen
        // requests no popup from here.
        showPopupAd(true);
    }

    public void showPopupAd(boolean show) {
        String activityName = getClass().getSimpleName();
        if (TextUtils.equals(activityName, "BrandBlocksActivity")) {
            // For BrandBlocksActivity the meaning is reversed: a caller passing false triggers the
            // request there, and true suppresses it.
            show = !show;
        }
        // Ads are only requested before the first onStop, so returning to a screen does not fetch
        // another popup.
        if (isFirstEnter && show) {
            PopupAdManager.getInstance().requestPopupAd(new PopupAdManager.PopupAdListener() {
                @Override
                public void onAdPopup(PopupWindowAdBean.ResponseData.Data data) {
                    // The response can arrive after the screen has closed, so the popup is shown
                    // only while the activity is alive and the ad has an image URL. It is anchored
                    // to the content view.
                    if (LifecycleUtil.isActivityAlive(BaseActivity.this) && !TextUtils.isEmpty(data.getAdPopupWin().getImage())) {
                        new AdPopupWindow(BaseActivity.this, data.getAdPopupWin().getImage(),
                                data.getCountDown(), data.getAdPopupWin().getTargetPage())
                                .show(getWindow().getDecorView().findViewById(android.R.id.content));
                    }
                }

                @Override
                public void onMemberPopup(PopupWindowAdBean.ResponseData.Data.MemberPopupWin bean) {
                    if (LifecycleUtil.isActivityAlive(BaseActivity.this)) {
                        new VipEndWarnPopup(BaseActivity.this, bean.getExpiresIn(),
                                bean.getLogoUrl(), bean.getPackageName())
                                .showAtAnchor(getWindow().getDecorView().findViewById(android.R.id.content));
                    }
                }
            }, getClass().getSimpleName(), BaseActivity.this);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        AppLogger.logError(TAG, "startActivityForResult-intent=" + intent + "," + requestCode);
        // Marks the launch so that onResume can stop the player if this screen comes back without
        // passing through onRestart.
        mIsPlayerRestart = true;
    }

    /**
     * 是否主动监听网络改变事件
     *
     * @return true监听，false不监听
     */
    public boolean needDealNetChange() {
        return true;
    }

    public void setPlayerLifeCycle(ShimmerControl lifeCycle) {
        mPlayerLifeCycle = lifeCycle;
    }

    @Override
    protected void onPause() {
        // The player call is made before super.onPause, while the screen is still in its resumed
        // state.
        if (mPlayerLifeCycle != null) {
            AppLogger.logVerbose("TAG_PLAYER", "onPlayerPause");
            mPlayerLifeCycle.resetShimmer();
        }
        super.onPause();
        AppLogger.logError(TAG, "onPause:" + getClass().getSimpleName());
        sendSaOnPause();
    }

    @Override
    protected void onStop() {
        // Restores the default before each stop, so a false value set by a subclass lasts for one
        // restart only.
        isNeedToRestartPlayerOnLifeCycle = true;
        if (mPlayerLifeCycle != null) {
            AppLogger.logVerbose("TAG_PLAYER", "onPlayerStop");
            mPlayerLifeCycle.pauseShimmer();
        }
        super.onStop();
        AppLogger.logError(TAG, "onStop: " + getClass().getSimpleName());
        // Cleared after the first stop, which disables further popup ad requests and makes onStart
        // send the enter log directly on later starts.
        isFirstEnter = false;
        mStopped = true;
        unRegisterVoiceReceiver();
    }

    @Override
    public void finish() {
        super.finish();
        AppLogger.logVerbose("finish() act is " + getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // Removes the screen from the stack; onBackPressed may already have done so for this
        // instance.
        ActivityStack.removeActivity(this);
        if (mPlayerLifeCycle != null) {
            AppLogger.logVerbose("TAG_PLAYER", "onPlayerDestroy");
            mPlayerLifeCycle.resumeShimmer();
        }
        AppLogger.logError(TAG, "onDestroy:" + getClass().getSimpleName());
        // Set before the dialogs and listeners are torn down, so a pending update callback that
        // fires later sees it and does nothing.
        isDestroyed = true;
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (needDealNetChange()) {
            NetworkReceiver netReceiver = CommonApplication.getNetReceiver();
            if (netReceiver != null) {
                netReceiver.removeListener(this);
            }
        }
        if (voiceBroadcastReceiver != null) {
            // Drops the voice action reference. onStop has normally already unregistered the
            // receiver.
            voiceBroadcastReceiver.clearActionProxy();
        }
        super.onDestroy();
    }

    @Override
    public void onNetworkDisconnected() {
        // Only the loading dialog is closed here; the net and no-content dialogs stay up.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onNetworkConnected() {
        long now = System.currentTimeMillis();
        // With the initial value of 0, the first event passes. Only events seen while this screen
        // is registered as a listener are counted.
        if (now - mNetworkConnectedTimMillis < NETWORK_CONNECTED_CHECK_UPDATE_TIME) {
            mNetworkConnectedTimMillis = now;
            return;
        }
        if (shouldCheckUpdate()) {
            checkUpdate();
        }
    }

    public boolean hasDialogShowing() {
        boolean netDialogShowing = netDialog != null && netDialog.isShowing();
        boolean noContentDialogShowing = mNoContentDialog != null && mNoContentDialog.isShowing();
        // The loading dialog (mDialog) is not counted, only the net and no-content dialogs.
        return noContentDialogShowing || netDialogShowing;
    }

    public void showNetDialog(final DialogUtils.SureCallback sureCallback,
                              final DialogUtils.CancelCallback cancelCallback) {
        // Posted to the UI thread so that network code on other threads can call it. An existing
        // dialog is reused with the new callbacks rather than rebuilt.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (netDialog == null) {
                    netDialog = DialogUtils
                            .createNetDialog(BaseActivity.this, sureCallback, cancelCallback);

                } else {
                    netDialog.setSureListener(sureCallback)
                            .setCancelListener(cancelCallback);
                }
                if (netDialog != null && !netDialog.isShowing()) {
                    netDialog.show();
                }
            }
        });
    }

    public void cancelAllDialog() {
        cancelNetDialog();
        cancelNoContentDialog();
    }

    public void cancelNetDialog() {
        if (netDialog != null && netDialog.isShowing()) {
            netDialog.dismiss();
        }
    }

    public void showNoContentDialog(final DialogUtils.CancelCallback cancelCallback) {
        // Like showNetDialog, this is marshalled to the UI thread. The dialog is created on first
        // use and later only gets its cancel callback replaced.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNoContentDialog == null) {
                    mNoContentDialog = DialogUtils
                            .createNoContentDialog(BaseActivity.this, cancelCallback);

                } else {
                    mNoContentDialog.setCancelListener(cancelCallback);
                }
                if (!mNoContentDialog.isShowing()) {
                    mNoContentDialog.show();
                }
            }
        });
    }

    public void cancelNoContentDialog() {
        if (mNoContentDialog != null && mNoContentDialog.isShowing()) {
            mNoContentDialog.dismiss();
        }
    }

    public VoiceControl getVoiceActionProxy() {
        // Subclasses can preset defaultVoiceAction or override this method to handle voice
        // commands; otherwise a default VoiceActionAdapter is created once and kept.
        if (defaultVoiceAction == null) {
            defaultVoiceAction = new VoiceActionAdapter();
        }
        return defaultVoiceAction;
    }


    private void registerVoiceReceiver() {
        AppLogger.logVerbose(VoiceBroadcastReceiver.TAG, " registerVoiceReceiver " + getClass().getName());
        if (voiceBroadcastReceiver == null) {
            voiceBroadcastReceiver = new VoiceBroadcastReceiver();
        }

        // The action proxy is set again on every start because unRegisterVoiceReceiver clears it
        // on stop.
        voiceBroadcastReceiver.setActionProxy(getVoiceActionProxy());

        if (voiceIntentFilter == null) {
            voiceIntentFilter = new IntentFilter();
            voiceIntentFilter.addAction("com.ixraren.action.VOICE_SPORTS_EVENT");
            voiceIntentFilter.addAction("com.ixraren.action.EXIT_BY_VOICE");
            voiceIntentFilter.addAction("com.ixraren.action.VOICE_UI_VISIBLE");
            voiceIntentFilter.addAction("com.ixraren.action.VOICE_UI_INVISIBLE");
            voiceIntentFilter.addAction("com.ixraren.action.VOICE_PAGE_OPERATION");
            voiceIntentFilter.addAction("com.ixraren.action.VOICE_VIDEO_CONTROL");
            voiceIntentFilter.addAction("com.ixraren.action.VOICE_PRE_CHANNEL");
            voiceIntentFilter.addAction("com.ixraren.action.VOICE_NEXT_CHANNEL");
            // The filter and its priority are built once per activity instance, so the priority
            // from nextRequestCode is fixed for that screen's lifetime.
            voiceIntentFilter.setPriority(VoiceBroadcastReceiver.nextRequestCode());
        }
        if (!voiceReceiverRegistered) {
            // Only senders holding the voice control permission can deliver these broadcasts; the
            // null handler means delivery on the main thread.
            registerReceiver(voiceBroadcastReceiver, voiceIntentFilter,
                    "com.ixraren.permission.VOICE_CONTROL", null);
            voiceReceiverRegistered = true;
        }
    }

    private void unRegisterVoiceReceiver() {
        AppLogger.logVerbose(VoiceBroadcastReceiver.TAG, " unRegisterVoiceReceiver " + getClass().getName());
        if (voiceBroadcastReceiver != null && voiceReceiverRegistered) {
            // Unregistering is skipped when the receiver was never registered, which avoids the
            // IllegalArgumentException Android raises for an unknown receiver.
            unregisterReceiver(voiceBroadcastReceiver);
            voiceBroadcastReceiver.clearActionProxy();
            voiceReceiverRegistered = false;
        }
    }

    /**
     * 隐藏并行画面，延迟执行
     */
    public void hideParallelScreenFragmentDelay() {
    }

    /**
     * 隐藏并行画面，立即执行
     */
    public void hideParallelScreenFragmentImmediately() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 收集点击菜单按钮做日志上传反馈的操作
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            // Only key-down events count, so a key repeat or release does not add presses.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                long currentTimeMillis = System.currentTimeMillis();
                // The time since the last recorded press decides whether the sequence continues.
                // While mMenuTimeMillis is 0 the gap is the full clock value, so a fresh sequence
                // always starts here.
                if (currentTimeMillis - mMenuTimeMillis > MENU_CLICK_DURATION) {
                    if (mMenuTimeMillis == 0) { // 第一次短时间内连续点击
                        mMenuTimeMillis = currentTimeMillis;
                        mMenuClickCount = 1;
                    } else {
                        // 上次点击时间与当前点击时间的时间差大于规定时间
                        mMenuTimeMillis = 0;
                        mMenuClickCount = 1;
                    }
                    AppLogger.logVerbose(TAG, "菜单按钮间隔过长 重置计数为1");
                } else {
                    mMenuTimeMillis = currentTimeMillis;
                    mMenuClickCount++;
                    AppLogger.logVerbose(TAG, "菜单按钮次数" + mMenuClickCount);
                    // Example: presses at 1000, 1200, 1400, 1600 and 1800 ms give counts 1 to 5.
                    // The fifth press uploads logs and resets both fields, so a sixth press starts
                    // over.
                    if (mMenuClickCount >= 5) {
                        mMenuTimeMillis = 0;
                        mMenuClickCount = 0;
                        PPlogUploadManager.INSTANCE.sendFeedBackLogs(true, "1");
                    }
                }
            }
        }

        // The MENU key is still passed on after counting, so screens keep their normal menu
        // handling.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        AppLogger.logVerbose("TAG_FOCUS", "oldFocus: " + oldFocus + ", newFocus: " + newFocus);
    }

    /*********************************************SA相关***********************************************/
    /**
     * 页面监测 只有需要添加页面监测时 才重写此方法
     *
     * @param isResume 页面是否可见
     */
    protected void setSaPageAction(boolean isResume) {
    }

    /**
     * 获取SA数据map 只有需要添加页面监测时 才重写此方法
     */
    protected Map<String, String> getSaMap() {
        // Returns a new empty map per call; screens that report page data override this.
        return new HashMap<>();
    }

    /**
     * 页面可见时进行SA页面监测
     */
    protected void sendSaOnResume() {
        // Called from onResume with true and from onPause with false, giving subclasses
        // page-visible and page-hidden SA events.
        setSaPageAction(true);
    }

    /**
     * 页面不可见时进行SA页面监测
     */
    protected void sendSaOnPause() {
        setSaPageAction(false);
    }

    /**
     * APP异常现场检测(判断APP是否已被销毁，防止异常产生)
     */
    private boolean appHearthCheckInvalid() {
        try {
            String name = getClass().getSimpleName();
            // StartActivity is exempt because it is the entry screen; every other screen exits the
            // app when the flag reads -1.
            if (!getClass().equals(StartActivity.class)) {
                if (CommonApplication.appHearthCheckFlag == -1) {
                    AppLogger.logError(TAG, "在" + name + "中检测到APP异常现场");
                    // Exits the whole app and returns true, which tells onCreate to skip its
                    // remaining setup.
                    ActivityStack.exitApp();
                    return true;
                } else {
                    AppLogger.logVerbose(TAG, "在" + name + "中未检测到APP异常现场" + CommonApplication.appHearthCheckFlag + "）");
                }
            } else {
                AppLogger.logVerbose(TAG, "当前" + name + "是入口类自已");
            }
        } catch (Exception e) {
            // Any exception during the check is logged and treated as healthy, so onCreate
            // continues normally.
            AppLogger.logInfo(TAG, e.getMessage());
        }
        return false;
    }
}
