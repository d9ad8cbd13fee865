/*
 * Decides whether the player screen consumes a remote-control KeyEvent, choosing a branch by
 * playType: 0 checks the vodLogicUnit key sets, 1 the loopLogicUnit sets and 2 the liveUnit sets,
 * and any other value returns false. Each branch runs its checks in a fixed order (overlay
 * dismissal, then the abandonUserAction/isLogicControllDisable gate, then open panels, then single
 * keys) and returns at the first match, so reordering checks changes which rule wins. mView is
 * cast to ILiveVideoView, IVodPlayerContract.View or ICarouselPlayerContract.View per check, so
 * the view must implement every interface its branch touches, or a ClassCastException follows.
 */
package com.ixraren.ottplayer.player.control.job;

import android.view.KeyEvent;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.base.IBaseView;
import com.ixraren.ottplayer.base.ILiveVideoView;
import com.ixraren.ottplayer.external.ICarouselPlayerContract;
import com.ixraren.ottplayer.external.IVodPlayerContract;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.statistic.bip.StatisticsManager;

import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

public class KeyEventViewJob implements Observer {

    /**
     * Cast to several view interfaces in dispatchKeyEvent; only the UNIT_DISMISS_ACTIVEINFO check
     * in case 0 guards against null, so other paths need a non-null view.
     */
    public IBaseView mView;
    /**
     * When true, dispatchKeyEvent returns false after the dismiss checks, leaving the key to the
     * caller.
     */
    private boolean abandonUserAction;
    /**
     * While true, every branch returns false once it reaches the open-panel check.
     */
    private boolean isResulotionChange;
    /**
     * Selects the key table: 0 uses vodLogicUnit, 1 uses loopLogicUnit, 2 uses liveUnit; other
     * values handle nothing.
     */
    public int playType;
    /**
     * Acts like abandonUserAction, and in cases 1 and 2 it also stops the hint from being
     * dismissed.
     */
    private boolean isLogicControllDisable;
    /**
     * Only the back-to-loop check in case 0 reads it.
     */
    private boolean isCarouseToVod;
    /**
     * Only logged, and compared with 8 to pick the pause/resume statistic.
     */
    private int mStatus;

    public KeyEventViewJob(IBaseView view) {
        this.mView = view;
    }


    /**
     * Notifications are ignored; key handling enters only through dispatchKeyEvent.
     */
    @Override
    public void update(Observable o, Object arg) {

    }

    /**
     * Returns true when the key is consumed here and false to let the caller handle it; every path
     * that does not return inside the switch ends in the final false.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][abandonUserAction:" + abandonUserAction + "--isLogicControllDisable:" + isLogicControllDisable);
        switch (playType) {
            case 0:
                // The back-to-loop key on release is consumed only when isCarouseToVod is set and
                // none of the play-setting, collection or hint views is showing; otherwise it
                // falls through to the later checks.
                if (this.isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_BACK2LOOP) && event.getAction() == KeyEvent.ACTION_UP) {
                    if (isCarouseToVod && !((ILiveVideoView) mView).isPlaySettingViewShow() && !((IVodPlayerContract.View) mView).isCollectionViewShow() && !((IVodPlayerContract.View) mView).isHintShow()) {
                        return true;
                    }
                }
                // This check runs before the abandon/disable gate and returns either way, so the
                // dismiss key on release never reaches later checks; with the hint showing it
                // hides the buffering-stuck toast and the history toast and consumes the key.
                if (this.isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_DISMISS_ACTIVEINFO) && event.getAction() == KeyEvent.ACTION_UP) {
                    if (this.mView != null && ((IVodPlayerContract.View) mView).isHintShow()) {
                        ((ILiveVideoView) mView).showBufferingStuckToast(false, 0);
                        ((IVodPlayerContract.View) mView).showHistoryToastView(false);
                        LogUtils.v("KeyEvent", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][toast view showing");
                        return true;
                    } else {
                        LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][toast view NOT showing");
                        return false;
                    }
                }
                //control by key event
                if (abandonUserAction || isLogicControllDisable) {
                    // Both dismiss checks above come before this gate, so overlays can still be
                    // closed while user actions are blocked.
                    LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][return false as abandonUserAction || isLogicControllDisable is invoked:::::" +
                            "abandonUserAction:" + abandonUserAction + "--isLogicControllDisable:" + isLogicControllDisable);
                    return false;
                } else {
                    LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][keyEvent is going to dispatch to handler,with abandonUserAction:" + abandonUserAction + "--isLogicControllDisable:" + isLogicControllDisable);
                }
                // While the play-setting panel is open or a resolution change is flagged, all
                // remaining keys return false unhandled.
                if (playType != 5 && (((ILiveVideoView) mView).isPlaySettingViewShow() || isResulotionChange)) {
                    LogUtils.d("PLAYER--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][PALYSETTING is show or is resuoltion change" + isResulotionChange);
                    return false;
                }
                // With the collection view open, only a show-play-setting key press (tested
                // against the loopLogicUnit set, not vodLogicUnit) swaps it for the play-setting
                // panel; every other key returns false.
                if (playType != 5 && ((IVodPlayerContract.View) mView).isCollectionViewShow()) {
                    if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_SHOW_PLAY_SETTING) && event.getAction() == KeyEvent.ACTION_DOWN) {
                        ((IVodPlayerContract.View) mView).removeCollectionView();
                        ((ILiveVideoView) mView).showPlaySetting(true);
                        return true;
                    }
                    return false;
                }
                // The menu key on press toggles the play-setting panel and counts a menu press
                // only when opening it; it is consumed in both cases.
                if (playType != 5 && isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SHOW_PLAY_SETTING) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (((ILiveVideoView) mView).isPlaySettingViewShow()) {
                        ((ILiveVideoView) mView).showPlaySetting(false);
                        LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][type vod --keycode menu-actionup-removeplaysetting");
                        return true;
                    } else {
                        StatisticsManager.getInstance().onBtnMenu();
                        ((ILiveVideoView) mView).showPlaySetting(true);
                        return true;
                    }
                }
                // The pause-ad key on press is consumed only while the pause-ad image shows;
                // otherwise checks continue.
                if (playType != 5 && isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_DISMISS_PAUSE_AD) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][keycode_dwn");
                    if (this.mView.isPauseAdImageViewShow()) {
                        return true;
                    }
                }
                if (playType != 5 && isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_COLLECTION) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][keycode_dwn");
                    if (!((ILiveVideoView) mView).isPlaySettingViewShow()) {
                    }
                }
                // On press, the seek-backward and seek-forward keys are consumed without further
                // work here, so the caller does not act on them.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][action down----");
                    if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SEEKBACKWARD)) {
                        LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][keycode_left_down");
                        return true;
                    }
                    if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SEEKFORWARD)) {
                        LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][keycode_right_down");
                        return true;
                    }
                    if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_PAUSE) || isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_RESUME)) {
                        LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][keycode  center");
                        // Only the first press counts, so key-repeat events from a held button
                        // fall through to false; the statistic records pause=true for any mStatus
                        // except 8, e.g. mStatus 8 gives false.
                        if (playType == 0 && event.getRepeatCount() == 0) {
                            boolean pause = mStatus != 8;
                            StatisticsManager.getInstance().onBtnPauseOrResume(pause);
                            return true;
                        }
                    }
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][action up");
                    if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SEEKFORWARD)) {
                    }
                    if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SEEKBACKWARD)) {
                    }
                }
                break;
            case 1:
                // Loop mode: the dismiss key on release hides the hint only when it shows and
                // control is not disabled, and returns either way, so the later checks never see
                // it.
                if ((event.getAction() == KeyEvent.ACTION_UP && this.isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_DISMISS_ACTIVEINFO))) {
                    if (((ILiveVideoView) mView).isHintShow() && !isLogicControllDisable) {
                        ((ILiveVideoView) mView).showHintView(false);
                        return true;
                    } else {
                        return false;
                    }
                }
                if (abandonUserAction || isLogicControllDisable) {
                    LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][return false as abandonUserAction || isLogicControllDisable is invoked:::::" +
                            "abandonUserAction:" + abandonUserAction + "--isLogicControllDisable:" + isLogicControllDisable);
                    return false;
                }
                // With the channel list open, only a show-play-setting press moves from the
                // channel list to the play-setting panel; every other key returns false.
                if (((ICarouselPlayerContract.View) mView).isChannelViewShow()) {
                    if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_SHOW_PLAY_SETTING) && event.getAction() == KeyEvent.ACTION_DOWN) {
                        ((ICarouselPlayerContract.View) mView).showSelectChannel(false);
                        ((ILiveVideoView) mView).showPlaySetting(true);
                        return true;
                    }
                    return false;
                }
                if (((ILiveVideoView) mView).isPlaySettingViewShow() || isResulotionChange) {
                    return false;
                }
                // The menu press toggles the panel but still returns false, so the caller also
                // receives it; with the collection view open nothing changes, which needs the view
                // to implement IVodPlayerContract.View in loop mode too.
                if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_SHOW_PLAY_SETTING) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (((IVodPlayerContract.View) mView).isCollectionViewShow()) {
                        return false;
                    } else {
                        if (((ILiveVideoView) mView).isPlaySettingViewShow()) {
                            ((ILiveVideoView) mView).showPlaySetting(false);
                        } else {
                            ((ILiveVideoView) mView).showHintView(false);
                            LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][type vod --keycode menu-actionup-showplaysetting");
                            ((ILiveVideoView) mView).showPlaySetting(true);
                            ((ICarouselPlayerContract.View) mView).showSelectChannel(false);
                            StatisticsManager.getInstance().onBtnMenu();
                        }
                    }
                    return false;
                }
                // The collection key opens the channel list and hides the hint, but only when the
                // play-setting panel is closed; otherwise later checks run.
                if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_COLLECTION) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][keycode_collection");
                    if (!((ILiveVideoView) mView).isPlaySettingViewShow()) {
                        ((ICarouselPlayerContract.View) mView).showSelectChannel(true);
                        ((ILiveVideoView) mView).showHintView(false);
                        return true;
                    }
                }
                // Both channel-switch keys are consumed on press only while the channel list is
                // closed, with no other action taken here.
                if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_CHANNEL_SWITCH_BACKWARD) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][keycode_switch_backward");
                    if (!((ICarouselPlayerContract.View) mView).isChannelViewShow()) {

                        return true;
                    }
                }
                if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_CHANNEL_SWITCH_NEXT) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][keycode_switch_next");
                    if (!((ICarouselPlayerContract.View) mView).isChannelViewShow()) {

                        return true;
                    }
                }
                LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][action active event----" + isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_SHOW_ACTIVEINFO));
                // The show-info key on press opens the hint and is consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN && isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_SHOW_ACTIVEINFO)) {
                    LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][action active event----");
                    ((ILiveVideoView) mView).showHintView(true);
                    return true;
                }
                break;
            case 2:
                // Live mode: same dismiss rule as loop mode, using the liveUnit key set.
                if ((event.getAction() == KeyEvent.ACTION_UP && this.isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.liveUnit.UNIT_DISMISS_ACTIVEINFO))) {
                    if (((ILiveVideoView) mView).isHintShow() && !isLogicControllDisable) {
                        ((ILiveVideoView) mView).showHintView(false);
                        return true;
                    } else {
                        return false;
                    }
                }
                if (abandonUserAction || isLogicControllDisable) {
                    LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][status:" + mStatus + "][return false as abandonUserAction || isLogicControllDisable is invoked:::::" +
                            "abandonUserAction:" + abandonUserAction + "--isLogicControllDisable:" + isLogicControllDisable);
                    return false;
                }
                if (((ILiveVideoView) mView).isPlaySettingViewShow() || isResulotionChange) {

                    return false;
                }
                // As in loop mode, toggling the panel still returns false to the caller.
                if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.liveUnit.UNIT_SHOW_PLAY_SETTING) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (((ILiveVideoView) mView).isPlaySettingViewShow()) {
                        ((ILiveVideoView) mView).showPlaySetting(false);
                    } else {
                        ((ILiveVideoView) mView).showHintView(false);
                        LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][type vod --keycode menu-actionup-showplaysetting");
                        ((ILiveVideoView) mView).showPlaySetting(true);
                        StatisticsManager.getInstance().onBtnMenu();
                    }

                    return false;
                }
                // The show-info press opens the hint only while the play-setting panel is closed,
                // and is consumed only then.
                if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.liveUnit.UNIT_SHOW_ACTIVEINFO) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][event_active");
                    if (!((ILiveVideoView) mView).isPlaySettingViewShow()) {
                        ((ILiveVideoView) mView).showHintView(true);
                        return true;
                    }
                }
                break;

            // Any playType other than 0, 1 or 2 goes unhandled.
            default:
                break;
        }

        return false;
    }


    /**
     * A one-element array is compared directly; otherwise the array is sorted in place, which
     * reorders the shared AppConfig array, because binarySearch needs sorted input. For example
     * {5, 3} becomes {3, 5}: keycode 3 gives index 0, so true, while keycode 4 gives a negative
     * insertion point, so false. An empty array gives false, and a null one throws
     * NullPointerException.
     */
    private boolean isKeyInArrayDomain(int keycode, int[] array) {
        boolean flag = true;
        if (array.length == 1) {
            if (keycode != array[0]) {
                flag = false;
            }
        } else {
            Arrays.sort(array);
            flag = Arrays.binarySearch(array, keycode) >= 0;
        }
        return flag;
    }

}
