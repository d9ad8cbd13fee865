/*
 * Adds an in-player menu and a 4K hint on top of the logo behaviour. The menu is a row of labels
 * (definition, more, match going); focusing a label shows its selector and hides the others, and
 * the menu opens on a MENU key release while playing. Playback callbacks keep the isReady,
 * isMenuShow and isAdCountDown flags, which decide whether the overview may show. onFtShow records
 * whether 4K exists and which definition follows the default one. A Handler shows the 4K hint in
 * full screen and hides it three seconds later. Subclasses must call initMenuView before any view
 * field is used.
 */
package com.sn.ott.cinema.curtain;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.ottplayer.app.DataConfig;
import com.ixraren.ottplayer.entity.play.PPMediaSourceBean;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.protocols.iplayer.PlayURL;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.R;
import com.sn.ott.cinema.utils.CinemaLog;
import com.sn.ott.cinema.utils.StatisticsUtil;
import com.sn.ott.cinema.view.CurtainTitle;
import com.sn.ott.cinema.view.EngineSelector;
import com.sn.ott.cinema.view.FtSelector;
import com.sn.ott.cinema.view.MatchGoingSelector;
import com.sn.ott.cinema.view.ScaleSelector;

import java.util.List;

public abstract class BaseMenuCurtain extends BaseLogoCurtain implements  View.OnFocusChangeListener {
    protected TextView mFtLabel;
    protected View mMoreLabel;
    protected TextView mEngineLabel;
    protected TextView mScaleLabel;
    protected TextView mMatchGoingLabel;

    protected EngineSelector mEngineSelector;
    protected ScaleSelector mScaleSelector;
    protected FtSelector mFtSelector;
    protected MatchGoingSelector mMatchGoingSelector;
    protected View mBackgroundView;
    protected View m4KTipsView;
    protected CurtainTitle mTitleView;

    /**
     * True between onReady and onCompleted or remove; one of the conditions checked by
     * canShowOverView.
     */
    protected boolean isReady;

    protected boolean isMenuShow;

    /**
     * Set while an ad countdown runs; cleared by the next onReady or onStopped.
     */
    protected boolean isAdCountDown;

    /**
     * Whether the last onFtShow list held a 4K entry; gates the 4K hint.
     */
    protected boolean has4KFt;

    /**
     * Message codes used only on mHandler, for showing and hiding the 4K hint.
     */
    private int MESSAGE_SHOW_4K_TIPS = 4321;
    private int MESSAGE_HIDE_4K_TIPS = 4322;

    /**
     * Applies the hint visibility before default dispatch. Built with the no-argument constructor,
     * it runs on the looper of the thread that creates the curtain.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == MESSAGE_SHOW_4K_TIPS) {
                m4KTipsView.setVisibility(View.VISIBLE);
            } else if (msg.what == MESSAGE_HIDE_4K_TIPS) {
                m4KTipsView.setVisibility(View.GONE);
            }
            super.dispatchMessage(msg);
        }
    };

    public BaseMenuCurtain(Context context) {
        super(context);
    }


    /**
     * Must run before the other methods, which use these fields without null checks. Only the
     * three labels get this focus listener, and pressing down from a selector returns focus to its
     * own label.
     */
    protected void initMenuView(View root) {
        mFtLabel = (TextView) root.findViewById(R.id.ft_label);
        mMoreLabel = root.findViewById(R.id.more_label);
        mEngineLabel = (TextView) root.findViewById(R.id.engine_label);
        mScaleLabel = (TextView) root.findViewById(R.id.scale_label);
        mMatchGoingLabel = (TextView) root.findViewById(R.id.more_match_going);

        mEngineSelector = root.findViewById(R.id.engine_selector_view);
        mScaleSelector = root.findViewById(R.id.scale_selector_view);
        mFtSelector = root.findViewById(R.id.ft_selector_view);
        mMatchGoingSelector = root.findViewById(R.id.matchgoing_selector_view);

        mBackgroundView = root.findViewById(R.id.background_view);
        m4KTipsView = root.findViewById(R.id.ft_4k_tips);

        mTitleView = root.findViewById(R.id.curtain_title);

        mMoreLabel.setOnFocusChangeListener(this);
        mFtLabel.setOnFocusChangeListener(this);
        mMatchGoingLabel.setOnFocusChangeListener(this);

        mEngineSelector.setNextFocusDownId(mMoreLabel.getId());
        mScaleSelector.setNextFocusDownId(mMoreLabel.getId());
        //指定比例时自动选择引擎
        mScaleSelector.setEngineSelector(mEngineSelector);
        mFtSelector.setNextFocusDownId(mFtLabel.getId());
        mMatchGoingSelector.setNextFocusDownId(mMatchGoingLabel.getId());
    }

    protected boolean hideMenu() {
        // Acts only when the more or definition label is showing; returns false when the menu was
        // already closed.
        if (mMoreLabel.getVisibility() == View.VISIBLE || mFtLabel.getVisibility() == View.VISIBLE) {
            mBackgroundView.setVisibility(View.GONE);
            mEngineLabel.setVisibility(View.GONE);
            mScaleLabel.setVisibility(View.GONE);
            mMoreLabel.setVisibility(View.GONE);
            mFtLabel.setVisibility(View.GONE);
            mEngineSelector.setVisibility(View.GONE);
            mScaleSelector.setVisibility(View.GONE);
            mFtSelector.setVisibility(View.GONE);

            isMenuShow = false;
            return true;
        } else {
            return false;
        }
    }

    protected boolean showTitleView() {
        if (mTitleView.getVisibility() != View.VISIBLE) {
            mTitleView.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    protected boolean hideTitleView() {
        if (mTitleView.getVisibility() == View.VISIBLE) {
            mTitleView.setVisibility(View.GONE);
            return true;
        }

        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // MENU is handled on release and only while playing; the down event and all other keys go
        // to the base class.
        if (Cinema.getCinemaStaff().isPlaying()) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MENU:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        return showMenu();
                    }
                    break;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void remove(ViewGroup parent) {
        // Calls super.remove, so the logo polling chain is cancelled here as well.
        isReady = false;
        // The menu is closed before super.remove, so no selector stays visible once the curtain is
        // detached.
        hideMenu();
        super.remove(parent);
    }

    protected boolean showMenu() {
        // Opens when either label is hidden. Requesting focus on the definition label fires
        // onFocusChange, which shows the definition selector, and the 4K hint is hidden at once.
        if (mMoreLabel.getVisibility() != View.VISIBLE || mFtLabel.getVisibility() != View.VISIBLE) {
            mBackgroundView.setVisibility(View.VISIBLE);
            mFtLabel.setVisibility(View.VISIBLE);
            mMoreLabel.setVisibility(View.VISIBLE);
            m4KTipsView.setVisibility(View.GONE);
            mFtLabel.requestFocus();

            isMenuShow = true;

            //上报统计
            StatisticsUtil.onMenuExposure();
            // Returning true consumes the MENU release.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void hide() {
        hideMenu();
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // On gaining focus, that label is selected and only its selector group is shown; the more
        // label also shows the engine and scale labels.
        if (b) {
            if (view == mMoreLabel) {
                mMoreLabel.setSelected(true);
                mFtLabel.setSelected(false);
                mMatchGoingLabel.setSelected(false);
                mEngineSelector.setVisibility(View.VISIBLE);
                mScaleSelector.setVisibility(View.VISIBLE);
                mEngineLabel.setVisibility(View.VISIBLE);
                mScaleLabel.setVisibility(View.VISIBLE);
                mFtSelector.setVisibility(View.GONE);
                mMatchGoingSelector.setVisibility(View.GONE);
            } else if (view == mFtLabel) {
                mFtLabel.setSelected(true);
                mMoreLabel.setSelected(false);
                mMatchGoingLabel.setSelected(false);
                mFtSelector.setVisibility(View.VISIBLE);
                mEngineLabel.setVisibility(View.GONE);
                mScaleLabel.setVisibility(View.GONE);
                mScaleSelector.setVisibility(View.GONE);
                mEngineSelector.setVisibility(View.GONE);
                mMatchGoingSelector.setVisibility(View.GONE);
            } else if (view == mMatchGoingLabel) {
                mMatchGoingLabel.setSelected(true);
                mFtLabel.setSelected(false);
                mMoreLabel.setSelected(false);
                mMatchGoingSelector.setVisibility(View.VISIBLE);
                mFtSelector.setVisibility(View.GONE);
                mEngineLabel.setVisibility(View.GONE);
                mScaleLabel.setVisibility(View.GONE);
                mScaleSelector.setVisibility(View.GONE);
                mEngineSelector.setVisibility(View.GONE);
            }
        } else {
            // On losing focus, each label stays selected while its selector is visible, so it
            // stays highlighted when focus moves into that selector.
            mMoreLabel.setSelected(mEngineSelector.getVisibility() == View.VISIBLE ? true : false);
            mFtLabel.setSelected(mFtSelector.getVisibility() == View.VISIBLE ? true : false);
            mMatchGoingLabel.setSelected(mMatchGoingSelector.getVisibility() == View.VISIBLE ? true : false);
        }
    }

    @Override
    public void onReady(MediaPlayInfo info) {
        super.onReady(info);
        // Stored before show4KTips, so the hint check sees the definition now playing; if that is
        // already 4K, no hint appears.
        Cinema.getCinemaStaff().definition = info.currentFt;
        this.isReady = true;

        show4KTips();

        // A new ready state ends any ad countdown, which lets the overview show again.
        isAdCountDown = false;

        if (info != null && info.ppMediaSourceBean instanceof PPMediaSourceBean) {
            PPMediaSourceBean bean = (PPMediaSourceBean) info.ppMediaSourceBean;
            if (mTitleView != null) {
                mTitleView.setProgramTitle(bean.title);
            }
        }
    }

    @Override
    public void adCountDown(int time) {
        isAdCountDown = true;
        super.adCountDown(time);
    }

    @Override
    public void onStopped(MediaPlayInfo info) {
        super.onStopped(info);
        isAdCountDown = false;
    }

    @Override
    public void onFtShow(List<IPlayer.Definition> list, List<PlayURL> url) {
        super.onFtShow(list, url);
        mFtSelector.refresh(list, url);

        // Both values are recomputed on each list; definitionLower stays null if the default
        // definition is missing or is the last entry.
        has4KFt = false;
        Cinema.getCinemaStaff().definitionLower = null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == IPlayer.Definition.FOURKILO) {
                has4KFt = true;
            }
            //记录默认ft之后的那一级ft
            if (list.get(i) == DataConfig.defaultFt) {
                // Example: for [BD, SD, HD] with default SD, definitionLower becomes HD, the next
                // entry in the list's own order.
                if (i + 1 < list.size()) {
                    Cinema.getCinemaStaff().definitionLower = list.get(i + 1);
                }
            }
        }

        CinemaLog.e(this, "find 4k ft:" + has4KFt);
    }

    @Override
    public void onFull() {
        super.onFull();
        show4KTips();
    }

    @Override
    public void onExitFull() {
        super.onExitFull();
        // Leaving full screen cancels both pending hint messages and hides the view, so a queued
        // show cannot appear outside full screen.
        mHandler.removeMessages(MESSAGE_SHOW_4K_TIPS);
        mHandler.removeMessages(MESSAGE_HIDE_4K_TIPS);
        m4KTipsView.setVisibility(View.GONE);
    }

    protected void show4KTips() {
        // Shows the hint only in full screen, when 4K exists and is not playing. Clearing a
        // pending hide first restarts the timer: two calls 2 s apart keep the hint visible until 3
        // s after the second call.
        if (has4KFt && Cinema.getCinemaStaff().definition != IPlayer.Definition.FOURKILO && isFullModel) {
            mHandler.removeMessages(MESSAGE_HIDE_4K_TIPS);
            mHandler.sendEmptyMessage(MESSAGE_SHOW_4K_TIPS);
            mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_4K_TIPS, 3 * 1000);
        }
    }

    @Override
    public void onCompleted(MediaPlayInfo info) {
        super.onCompleted(info);
        this.isReady = false;
    }

    protected boolean onUserPauseOrResume(KeyEvent event) {
        // Acts on key release only: playing pauses and paused resumes, both returning true to
        // consume the key. Down events and any other state return false.
        if (KeyEvent.ACTION_UP == event.getAction() && Cinema.getCinemaStaff().isPlaying()) {
            Cinema.getCinemaStaff().pause(true);
        } else if (KeyEvent.ACTION_UP == event.getAction() && Cinema.getCinemaStaff().isPaused()) {
            Cinema.getCinemaStaff().resume();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean canShowOverView() {
        CinemaLog.e("BaseMenuCurtain", "canShowOverView:" + isReady + " " + !isMenuShow + " " + !isAdCountDown + " " + super.canShowOverView());
        // The overview needs playback ready, no open menu and no ad countdown, plus the base class
        // check.
        return isReady && !isMenuShow && !isAdCountDown && super.canShowOverView();
    }


}
