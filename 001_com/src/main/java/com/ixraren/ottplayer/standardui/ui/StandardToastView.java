/*
 * Overlay view for a player screen that shows a prompt group, a play-info group, a clock, a
 * network-speed readout with a loading animation, and two short-lived toasts: last-watch text and
 * buffering. Public show methods change child visibility directly and post delayed messages to an
 * inner handler, which hides the same children when the timers fire. The isActive and
 * isPlayGroupShow flags are shared by the public methods and the handler, and they decide what a
 * dismissal restores. playType, set through setPlayType and 0 by default, selects which hints and
 * groups showWithPlayType, startPlay and showActiveToastView reveal.
 */
package com.ixraren.ottplayer.standardui.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.widget.DTextView;
import com.ixraren.ottplayer.standardui.widget.PercentRelativeLayout;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.ottplayer.util.TimeUtil;
import com.ixraren.ottplayer.util.VideoUtil;

import java.lang.ref.WeakReference;

/**
 * Inflates its layout into itself at construction, so every child lookup in initView depends on
 * the layout ids matching; a missing id leaves the matching field null.
 */
@Deprecated
public class StandardToastView extends PercentRelativeLayout {

    private final String TAG = "StandardActiveView";
    /**
     * Logs the ids of views losing and gaining focus anywhere in the window's tree; it is added on
     * attach and removed on detach.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener mFocusListener;
    /**
     * Message codes for MHandler. showActiveToastView and showBufferingStuckView remove their code
     * before posting it again, so only the newest delay applies.
     */
    public final static int DISMISS_ROOT_MESSAGE = 100002;
    public final static int DISMISS_TOAST_LASTWATCH_MESSAGE = 100003;
    public final static int DISMISS_TOAST_BUFFERING_MESSAGE = 100004;
    public final static int MSG_UPDATE_SPEED = 100005;
    /**
     * Holds the view only through a weak reference, so pending delayed messages do not keep it
     * alive; it uses the looper of the thread that builds the view.
     */
    private final MHandler mhandler = new MHandler(this);

    private ImageView leftRightImg = null;
    private ImageView downImg = null;
    private DTextView currentPlay = null;
    private DTextView nextPlay = null;
    private DTextView downInfo = null;
    private DTextView okInfo = null;
    private DTextView okText = null;
    private DTextView leftRightInfo = null;
    private DTextView menuText = null;
    private DTextView menuInfo = null;
    private DTextView channelTx = null;
    private DTextView speedTx = null;
    private DTextView timeTx = null;
    private View progressView;
    private ViewGroup currentGroup = null;
    private ViewGroup nextGroup = null;
    private ViewGroup playInfoGroup = null;
    private ViewGroup promptGroup = null;
    private ViewGroup activeGroup = null;
    private View toastLastWatchView;
    private View toastBufferingView;

    /**
     * True while activeGroup has been shown by showActiveToastView and not yet dismissed; it stops
     * repeated activation from restarting the dismissal timer.
     */
    private boolean isActive = false;
    /**
     * False only between startPlay's default branch and the next dismissal or deactivation, which
     * restore playInfoGroup and set this back to true.
     */
    private boolean isPlayGroupShow = true;
    /**
     * Only the values 0, 1 and 2 change anything in showWithPlayType; startPlay treats every value
     * other than 1 and 2 like 0.
     */
    private int playType = 0;
    /**
     * Default auto-hide delay in milliseconds for the active group, used by the back key and when
     * showActiveToastView gets a null delay.
     */
    private long delayTime = 5000;
    /**
     * Copied into currentPlay only when showActiveToastView activates, so setCurrentInfo alone
     * does not change the screen.
     */
    private String currentTx = "";

    public StandardToastView(Context context) {
        this(context, null);
    }

    public StandardToastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key hides the active prompt; the delay passed here is not used on the hide
        // path.
        switch (event.getKeyCode()) {
            // 监听返回事件,隐藏操作提示
            case KeyEvent.KEYCODE_BACK:
                showActiveToastView(false, delayTime);
                LogUtils.d(TAG, "onkeyback");
                break;
            default:
                break;
        }
        // Returns false for every key, so the event is reported as unhandled even after the back
        // key hid the prompt.
        return false;
    }

    private void init() {
        // When the global config asks for reflected resources, the layout is resolved by name
        // through RUtil; otherwise the generated R class is used. initView makes the same choice
        // for each child id.
        if (AppConfig.config.useReflectResource) {
            LayoutInflater.from(getContext()).inflate(RUtil.getLayoutId("ottplayer_standard_toast_view"), this, true);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_standard_toast_view, this, true);
        }
        // Made focusable here, but initView ends with setFocusable(false), so the finished view is
        // not focusable unless a caller changes it.
        setFocusable(true);
        setFocusableInTouchMode(true);
        // 监听View自身FocusChanged
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.d(TAG, "onFocus" + hasFocus);
            }
        });
        // 监听全局的FocusChanged
        mFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (oldFocus != null) {
                    LogUtils.d(TAG, "oldFocus:" + Integer.toHexString(oldFocus.getId()));
                }
                if (newFocus != null) {
                    LogUtils.d(TAG, "--newFocus:" + Integer.toHexString(newFocus.getId()));
                }
            }
        };
        // Must run after inflation, because it finds children inside the inflated layout.
        initView();
    }

    /**
     * Caches every child reference used elsewhere. Both branches look up the same names, one
     * through RUtil strings and one through R constants, so they must be kept in step when a view
     * is added.
     */
    private void initView() {
        if (AppConfig.config.useReflectResource) {
            currentPlay = (DTextView) findViewById(RUtil.getId("current_play_tx"));
            nextPlay = (DTextView) findViewById(RUtil.getId("next_play_tx"));
            timeTx = (DTextView) findViewById(RUtil.getId("time_tx"));
            channelTx = (DTextView) findViewById(RUtil.getId("channel_tx"));
            speedTx = (DTextView) findViewById(RUtil.getId("speed_tx"));

            okInfo = (DTextView) findViewById(RUtil.getId("ok_text_info"));
            okText = (DTextView) findViewById(RUtil.getId("ok_text"));
            leftRightImg = (ImageView) findViewById(RUtil.getId("left_right_img"));
            leftRightInfo = (DTextView) findViewById(RUtil.getId("left_right_info"));
            downImg = (ImageView) findViewById(RUtil.getId("down_img"));
            downInfo = (DTextView) findViewById(RUtil.getId("down_info"));
            menuText = (DTextView) findViewById(RUtil.getId("menu_text"));
            menuInfo = (DTextView) findViewById(RUtil.getId("menu_info"));

            toastLastWatchView = findViewById(RUtil.getId("toast_lastwatch_view"));
            toastBufferingView = findViewById(RUtil.getId("toast_buffering_view"));

            currentGroup = (ViewGroup) findViewById(RUtil.getId("current_play_linear"));
            nextGroup = (ViewGroup) findViewById(RUtil.getId("next_play_linear"));
            playInfoGroup = (ViewGroup) findViewById(RUtil.getId("play_info_linear"));

            promptGroup = (ViewGroup) findViewById(RUtil.getId("prompt_group"));
            activeGroup = (ViewGroup) findViewById(RUtil.getId("active_group"));

            progressView = findViewById(RUtil.getId("player_title_progress"));
        } else {
            currentPlay = (DTextView) findViewById(R.id.current_play_tx);
            nextPlay = (DTextView) findViewById(R.id.next_play_tx);
            timeTx = (DTextView) findViewById(R.id.time_tx);
            channelTx = (DTextView) findViewById(R.id.channel_tx);
            speedTx = (DTextView) findViewById(R.id.speed_tx);

            okInfo = (DTextView) findViewById(R.id.ok_text_info);
            okText = (DTextView) findViewById(R.id.ok_text);
            leftRightImg = (ImageView) findViewById(R.id.left_right_img);
            leftRightInfo = (DTextView) findViewById(R.id.left_right_info);
            downImg = (ImageView) findViewById(R.id.down_img);
            downInfo = (DTextView) findViewById(R.id.down_info);
            menuText = (DTextView) findViewById(R.id.menu_text);
            menuInfo = (DTextView) findViewById(R.id.menu_info);

            toastLastWatchView = findViewById(R.id.toast_lastwatch_view);
            toastBufferingView = findViewById(R.id.toast_buffering_view);

            currentGroup = (ViewGroup) findViewById(R.id.current_play_linear);
            nextGroup = (ViewGroup) findViewById(R.id.next_play_linear);
            playInfoGroup = (ViewGroup) findViewById(R.id.play_info_linear);

            promptGroup = (ViewGroup) findViewById(R.id.prompt_group);
            activeGroup = (ViewGroup) findViewById(R.id.active_group);

            progressView = findViewById(R.id.player_title_progress);
        }

        setFocusable(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 显示播放记录tips
     *
     * @param show 是否显示
     */
    public void showLastWatchView(boolean show) {
        // Drops any pending last-watch dismissal, so a toast shown through this method stays up
        // until it is hidden again instead of timing out.
        channelTx.setVisibility(INVISIBLE);
        mhandler.removeMessages(DISMISS_TOAST_LASTWATCH_MESSAGE);
        toastLastWatchView.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /**
     * 卡顿隐藏
     */
    public void dismissBufferingView() {
        // Cancels the pending buffering timeout before hiding, so a stale message cannot hide a
        // later showing early.
        mhandler.removeMessages(DISMISS_TOAST_BUFFERING_MESSAGE);
        toastBufferingView.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示进度
     */
    public void showProgress(boolean show) {
        // The progress view's background must be an AnimationDrawable; the cast runs before the
        // branch, so both show and hide depend on it.
        AnimationDrawable anim = (AnimationDrawable) progressView.getBackground();
        if (show) {
            progressView.setVisibility(View.VISIBLE);
            anim.start();
            speedTx.setVisibility(VISIBLE);
            timeTx.setVisibility(VISIBLE);
            // Starts a once-per-second loop: MHandler posts MSG_UPDATE_SPEED again each time it
            // refreshes speedTx, until showProgress(false) or detachment removes it. Speed and
            // clock are also set right away, so the first second is not blank.
            mhandler.sendEmptyMessageDelayed(MSG_UPDATE_SPEED, 1000);
            speedTx.setText(VideoUtil.getNetSpeedByte() + "KB/s");
            timeTx.setText(TimeUtil.getTimeShortHm());
        } else {
            progressView.setVisibility(View.INVISIBLE);
            anim.stop();
            speedTx.setVisibility(INVISIBLE);
            // The clock is shared with the active prompt, so it stays visible while the prompt is
            // active.
            if (!isActive) {
                timeTx.setVisibility(INVISIBLE);
            }
            mhandler.removeMessages(MSG_UPDATE_SPEED);
        }
    }

    public boolean isProgressShow() {
        // Other methods call this to keep timeTx visible while the loading animation runs.
        return progressView.getVisibility() == View.VISIBLE;
    }

    /**
     * 显示播放记录tips
     *
     * @param text  标题
     * @param delay 延迟隐藏
     */
    public void showLastWatchToast(CharSequence text, long delay) {
        // Hides every other overlay, including the clock, so only the last-watch text is shown.
        playInfoGroup.setVisibility(INVISIBLE);
        promptGroup.setVisibility(INVISIBLE);
        timeTx.setVisibility(INVISIBLE);
        channelTx.setVisibility(INVISIBLE);
        toastBufferingView.setVisibility(INVISIBLE);
        // The text view lives inside toastLastWatchView, so it is looked up within that subtree on
        // each call.
        if (AppConfig.config.useReflectResource) {
            DTextView recode = (DTextView) toastLastWatchView.findViewById(RUtil.getId("player_lastwatch"));
            recode.setText(text);
        } else {
            DTextView recode = (DTextView) toastLastWatchView.findViewById(R.id.player_lastwatch);
            recode.setText(text);
        }
        toastLastWatchView.setVisibility(VISIBLE);
        // delay is in milliseconds; MHandler hides only toastLastWatchView when it fires.
        mhandler.sendEmptyMessageDelayed(DISMISS_TOAST_LASTWATCH_MESSAGE, delay);
    }

    public boolean isLastWatchTimeToastView() {
        return toastLastWatchView.getVisibility() == View.VISIBLE;
    }

    public boolean isToastShow() {
        // True if either toast or the active group is visible; the progress and speed readout does
        // not count.
        return isLastWatchTimeToastView() || isBufferingToastViewShow() || (activeGroup.getVisibility() == View.VISIBLE);
    }

    /**
     * 调整卡顿view
     * @param show　是否显示
     * @param delay　隐藏时间
     */
    public void showBufferingStuckView(boolean show, int delay) {
        // Hides the same overlays as showLastWatchToast, except that timeTx is left as it is.
        playInfoGroup.setVisibility(INVISIBLE);
        promptGroup.setVisibility(INVISIBLE);
        channelTx.setVisibility(INVISIBLE);
        toastLastWatchView.setVisibility(INVISIBLE);
        // Any earlier timeout is removed first, and with show false no new one is posted, so the
        // view hides at once. Example: show true with delay 3000 hides it 3 s later unless this is
        // called again.
        mhandler.removeMessages(DISMISS_TOAST_BUFFERING_MESSAGE);
        if (show) {
            mhandler.sendEmptyMessageDelayed(DISMISS_TOAST_BUFFERING_MESSAGE, delay);
        }
        toastBufferingView.setVisibility(show ? VISIBLE : INVISIBLE);

    }

    public boolean isBufferingToastViewShow() {
        return toastBufferingView.getVisibility() == View.VISIBLE;
    }

    /**
     * Case 0 shows the OK and left/right hints and hides the next group. Case 1 shows the next
     * group and hides those hints. Case 2 hides the next group and every hint, including the down
     * hint. In each case the clock stays only while progress is visible.
     */
    private void showWithPlayType() {
        switch (playType) {
            case 0:
                if (!isProgressShow()) {
                    timeTx.setVisibility(INVISIBLE);
                }
                nextGroup.setVisibility(GONE);
                okInfo.setVisibility(VISIBLE);
                okText.setVisibility(View.VISIBLE);
                leftRightImg.setVisibility(View.VISIBLE);
                leftRightInfo.setVisibility(View.VISIBLE);
                downInfo.setText("选集");
                break;
            case 1:
                if (!isProgressShow()) {
                    timeTx.setVisibility(INVISIBLE);
                }
                nextGroup.setVisibility(VISIBLE);
                okInfo.setVisibility(GONE);
                okText.setVisibility(GONE);
                leftRightImg.setVisibility(GONE);
                leftRightInfo.setVisibility(GONE);
                downInfo.setText("切换频道");
                break;
            case 2:
                if (!isProgressShow()) {
                    timeTx.setVisibility(INVISIBLE);
                }
                nextGroup.setVisibility(GONE);
                okInfo.setVisibility(GONE);
                okText.setVisibility(GONE);
                leftRightImg.setVisibility(GONE);
                leftRightInfo.setVisibility(GONE);
                downInfo.setVisibility(GONE);
                downImg.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * On activation, promptGroup always appears, and timeTx and playInfoGroup appear only when
     * isPlayGroupShow is true. The rest runs only on the first activation, so repeated calls while
     * active neither restart the timer nor refresh the texts. Deactivation hides activeGroup at
     * once, cancels its timer and restores playInfoGroup if startPlay had hidden it.
     */
    public void showActiveToastView(boolean isActive, Long delayValue) {
        if (isActive) {
            if (promptGroup.getVisibility() != View.VISIBLE) {
                promptGroup.setVisibility(VISIBLE);
            }
            if (isPlayGroupShow) {
                if (timeTx.getVisibility() != View.VISIBLE) {
                    timeTx.setVisibility(VISIBLE);
                }
                if (playInfoGroup.getVisibility() != View.VISIBLE) {
                    playInfoGroup.setVisibility(VISIBLE);
                }
            }
            if (!this.isActive) {
                this.isActive = isActive;
                activeGroup.setVisibility(VISIBLE);
                // The channel text is shown only for playType 1.
                if (1 == playType) {
                    channelTx.setVisibility(VISIBLE);
                } else {
                    channelTx.setVisibility(INVISIBLE);
                }
                timeTx.setText(TimeUtil.getTimeShortHm());
                currentPlay.setText(currentTx);
                // Activation replaces any toast: both toasts are hidden here, and their pending
                // dismissals are removed below.
                toastLastWatchView.setVisibility(INVISIBLE);
                toastBufferingView.setVisibility(INVISIBLE);

                // removeMessages with a null object removes every message with that code, so the
                // countdown restarts from delayValue, or from delayTime when delayValue is null.
                mhandler.removeMessages(DISMISS_ROOT_MESSAGE, null);
                mhandler.sendEmptyMessageDelayed(DISMISS_ROOT_MESSAGE, delayValue == null ? delayTime : delayValue);

                mhandler.removeMessages(DISMISS_TOAST_LASTWATCH_MESSAGE, null);
                mhandler.removeMessages(DISMISS_TOAST_BUFFERING_MESSAGE, null);
            }
        } else {
            this.isActive = isActive;
            activeGroup.setVisibility(INVISIBLE);
            // The clock stays visible while the progress animation runs.
            if (!isProgressShow()) {
                timeTx.setVisibility(INVISIBLE);
            }
            mhandler.removeMessages(DISMISS_ROOT_MESSAGE, null);
            // Restores the play info hidden by startPlay's default branch and also shows the
            // clock.
            if (!isPlayGroupShow) {
                playInfoGroup.setVisibility(VISIBLE);
                isPlayGroupShow = true;
                timeTx.setVisibility(VISIBLE);
            }
        }
        // The selected state follows the requested value, even when activation was skipped because
        // the prompt was already active.
        currentPlay.setSelected(isActive);
    }

    public void setChannelText(String channel) {
        channelTx.setText(channel);
    }

    public void setCurrentInfo(String current) {
        currentTx = current;
    }

    public void setNextInfo(String text) {
        nextPlay.setText(text);
    }

    public void showNextGroup(boolean show) {
        // Hides with INVISIBLE, which keeps the group's layout space, while showWithPlayType uses
        // GONE.
        nextGroup.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void showPlayInfoGroup(boolean show) {
        playInfoGroup.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /**
     * 通过playtype设置显示view
     *
     * @param playType 播放类型
     */
    public void setPlayType(int playType) {
        // Clears isActive and hides activeGroup, so the next showActiveToastView(true) runs the
        // full activation path for the new type.
        this.playType = playType;
        activeGroup.setVisibility(INVISIBLE);
        isActive = false;
        showWithPlayType();
    }

    public void setDelayTime(long delay) {
        // In milliseconds; it affects the back key and null-delay activations, not startPlay,
        // which always passes 5000.
        delayTime = delay;
    }

    public void startPlay() {
        // Every branch activates the prompt for 5000 ms. Types 1 and 2 show play info and the
        // clock now. Any other type hides the play info and sets isPlayGroupShow false, so it
        // appears only on dismissal. Example: with type 0, the prompt shows, and 5 s later
        // DISMISS_ROOT_MESSAGE hides activeGroup and shows playInfoGroup.
        if (1 == playType) {
            playInfoGroup.setVisibility(VISIBLE);
            timeTx.setVisibility(VISIBLE);
            isPlayGroupShow = true;
            channelTx.setVisibility(VISIBLE);
            showActiveToastView(true, 5000L);
        } else if (2 == playType) {
            playInfoGroup.setVisibility(VISIBLE);
            timeTx.setVisibility(VISIBLE);
            isPlayGroupShow = true;
            channelTx.setVisibility(INVISIBLE);
            showActiveToastView(true, 5000L);
        } else {
            playInfoGroup.setVisibility(INVISIBLE);
            if (!isProgressShow()) {
                timeTx.setVisibility(INVISIBLE);
            }
            channelTx.setVisibility(INVISIBLE);
            isPlayGroupShow = false;
            showActiveToastView(true, 5000L);
        }
    }

    public void showToastTime(boolean isShow) {
        // The clock text is refreshed only when showing; on hide the clock stays if progress is
        // visible.
        if (isShow) {
            timeTx.setText(TimeUtil.getTimeShortHm());
            timeTx.setVisibility(VISIBLE);
        } else if (!isProgressShow()) {
            timeTx.setVisibility(INVISIBLE);
        }
    }

    /**
     * All UI changes from delayed messages happen in handleMessage, on the looper this handler was
     * created with.
     */
    private static class MHandler extends Handler {
        private WeakReference<StandardToastView> self;

        public MHandler(StandardToastView view) {
            self = new WeakReference<StandardToastView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // The view may have been collected; messages arriving after that are dropped.
            if (self == null || self.get() == null) {
                return;
            }
            switch (msg.what) {
                case DISMISS_ROOT_MESSAGE:
                    // Matches the hide path of showActiveToastView(false), except that it does not
                    // make timeTx visible when it restores playInfoGroup.
                    if (self.get().isActive) {
                        self.get().activeGroup.setVisibility(View.INVISIBLE);
                        if (!self.get().isProgressShow()) {
                            self.get().timeTx.setVisibility(INVISIBLE);
                        }
                        self.get().isActive = false;
                    }
                    if (!self.get().isPlayGroupShow) {
                        self.get().playInfoGroup.setVisibility(VISIBLE);
                        self.get().isPlayGroupShow = true;
                    }
                    break;
                case DISMISS_TOAST_LASTWATCH_MESSAGE:
                    self.get().toastLastWatchView.setVisibility(View.INVISIBLE);
                    break;
                case DISMISS_TOAST_BUFFERING_MESSAGE:
                    self.get().toastBufferingView.setVisibility(View.INVISIBLE);
                    break;
                case MSG_UPDATE_SPEED:
                    // Posts the next tick before updating the text, which keeps the one-second
                    // loop alive until this code is removed.
                    sendEmptyMessageDelayed(MSG_UPDATE_SPEED, 1000);
                    self.get().speedTx.setText(VideoUtil.getNetSpeedByte() + "KB/s");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on every attach; onDetachedFromWindow removes the same instance.
        getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mhandler != null) {
            // Drops all pending dismissals and the speed loop, so none of them runs after
            // detachment.
            mhandler.removeCallbacksAndMessages(null);
        }
        getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusListener);
        super.onDetachedFromWindow();
    }
}
