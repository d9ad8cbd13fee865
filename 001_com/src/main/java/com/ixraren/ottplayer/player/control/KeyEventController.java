/*
 * Routes remote-control key events to player actions for three play modes chosen by playType. Mode
 * 0 matches keys against the vodLogicUnit sets, mode 1 against the loopLogicUnit sets and mode 2
 * against the liveUnit sets. dispatchKeyEvent runs an ordered chain of checks, each pairing a
 * configured int array (tested through isKeyInArrayDomain) with a key action, and returns true
 * once a branch has acted so the caller stops passing the event on. It reads and writes state
 * inherited from PlayerStatusController (mStatus, abandonUserAction, isResulotionChange, seekto,
 * firstRepeatTime, onUserSeek) and casts the view to the VOD, carousel or live contract as the
 * mode requires. A seek spans several events: the down handlers doSeekForward and doSeekBackWard
 * capture a start point on the first press and extend it on repeats, and the matching key up
 * commits seekTo.
 */
package com.ixraren.ottplayer.player.control;

import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.base.ILiveVideoView;
import com.ixraren.ottplayer.data.bean.CarsoulProgramListBean;
import com.ixraren.ottplayer.external.ICarouselPlayerContract;
import com.ixraren.ottplayer.external.IVodPlayerContract;
import com.ixraren.ottplayer.player.LogicUnit;
import com.ixraren.ottplayer.player.LoopLogicUnit;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.ottplayer.util.VideoUtil;
import com.ixraren.statistic.bip.StatisticsManager;

import java.util.Arrays;

public class KeyEventController extends PlayerStatusController {

    @Override
    public void playAfterGetXml() {

    }

    @Override
    public void playAfterGetData(final boolean readSW) {
        // Loading data here only forwards readSW to toGetXml; playAfterGetXml above has no work to
        // do in this controller.
        toGetXml(readSW);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][abandonUserAction:" + abandonUserAction + "--isLogicControllDisable:" + isLogicControllDisable());

        // The three cases are handled independently, and any other playType reaches default and
        // returns false without acting on the key.
        switch (playType) {
            case 0: {
                // Only on key up, and only when playback came from the carousel (isCarouseToVod)
                // with no settings, collection or hint overlay open, does the back-to-loop key
                // return to the carousel; with an overlay open the key falls through to the checks
                // below.
                if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_BACK2LOOP) && event.getAction() == MotionEvent.ACTION_UP && isCarouseToVod) {
                    if (!((ILiveVideoView) getView()).isPlaySettingViewShow() && !((IVodPlayerContract.View) getView()).isCollectionViewShow() && !((IVodPlayerContract.View) getView()).isHintShow()) {
                        backToCarouse();
                        return true;
                    }
                }
                // This dismiss branch sits before the abandonUserAction gate, so an open hint can
                // still be closed while other user actions are ignored. It hides the active view,
                // the buffering toast and the history toast together, and it consumes the key only
                // when the hint was showing.
                if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_DISMISS_ACTIVEINFO) && event.getAction() == MotionEvent.ACTION_UP) {
                    if (getView() != null) {
                        if (((IVodPlayerContract.View) getView()).isHintShow()) {
                            showActiveView(false);
                            ((ILiveVideoView) getView()).showBufferingStuckToast(false, 0);
                            ((IVodPlayerContract.View) getView()).showHistoryToastView(false);
                            LogUtils.v("KeyEvent", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][toast view showing");
                            return true;
                        }
                    }
                    LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][toast view NOT showing");
                    return false;
                }
                // From here on nothing is handled while user actions are abandoned or logic
                // control is disabled; returning false leaves the key to the caller.
                if (abandonUserAction || isLogicControllDisable()) {
                    LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][return false as abandonUserAction || isLogicControllDisable() is invoked:::::abandonUserAction:" + abandonUserAction +
                            "--isLogicControllDisable:" + isLogicControllDisable());
                    return false;
                }

                LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][keyEvent is going to dispatch to handler,with abandonUserAction:" + abandonUserAction +
                        "--isLogicControllDisable:" + isLogicControllDisable());
                if (playType != 5) {
                    // While the settings panel is open or a resolution change is under way, every
                    // remaining key is left unhandled so that neither is disturbed.
                    if (((ILiveVideoView) getView()).isPlaySettingViewShow() || isResulotionChange) {
                        Log.d("PLAYER--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][PALYSETTING is show or is resuoltion change" + isResulotionChange);
                        return false;
                    }
                }
                // When the collection view is open it owns the keys. Only a play-setting key down,
                // matched against the loopLogicUnit set rather than the vod set, swaps it for the
                // settings panel; any other key returns false.
                if (playType != 5 && ((IVodPlayerContract.View) getView()).isCollectionViewShow()) {
                    if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_SHOW_PLAY_SETTING) && event.getAction() == MotionEvent.ACTION_DOWN) {
                        ((IVodPlayerContract.View) getView()).removeCollectionView();
                        ((ILiveVideoView) getView()).showPlaySetting(true);
                        return true;
                    }
                    return false;
                }
                // The play-setting key toggles the panel on key down, and the menu statistic is
                // recorded only when the panel is being opened.
                if (playType != 5 && isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SHOW_PLAY_SETTING) && event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (((ILiveVideoView) getView()).isPlaySettingViewShow()) {
                        ((ILiveVideoView) getView()).showPlaySetting(false);
                        LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][type vod --keycode menu-actionup-removeplaysetting");
                        return true;
                    } else {
                        StatisticsManager.getInstance().onBtnMenu();
                        ((ILiveVideoView) getView()).showPlaySetting(true);
                        return true;
                    }
                }
                // The dismiss-pause-ad key is consumed only while the pause ad image is showing;
                // otherwise the event continues down the chain.
                if (playType != 5 && isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_DISMISS_PAUSE_AD) && event.getAction() == MotionEvent.ACTION_DOWN) {
                    LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][keycode_dwn");
                    if (getView().isPauseAdImageViewShow()) {
                        dissmissPauseAd();
                        return true;
                    }
                }
                // With the settings panel closed, a collection video gets the collection view and
                // loses the active view. A non-collection video only gets the active view and the
                // method does not return, so the same key can still match the down handlers below.
                if (playType != 5 && isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_COLLECTION) && event.getAction() == MotionEvent.ACTION_DOWN) {
                    LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][keycode_dwn");
                    if (!((ILiveVideoView) getView()).isPlaySettingViewShow()) {
                        if (VideoUtil.isCollection(videoBean.getEpgVideoBean())) {
                            showActiveView(false);
                            ((IVodPlayerContract.View) getView()).showCollectionView();
                            return true;
                        } else {
                            showActiveView(true);
                        }
                    }
                }

                // Seek keys on key down are always consumed. Seeking itself runs only when playObj
                // exists and its videoType is "3"; any other value, or a null playObj or
                // videoType, swallows the key without moving the position.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][action down----");
                    if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SEEKBACKWARD)) {
                        LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][keycode_left_down");
                        if (playObj == null || playObj.videoType == null || !playObj.videoType.equals("3")) {
                            LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][this vod is live ,can not be seek");
                            return true;
                        }
                        // doSeekBackWard handles both the first press and the auto-repeats that
                        // follow while the key is held.
                        doSeekBackWard(event);
                        return true;
                    } else if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SEEKFORWARD)) {
                        LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][keycode_right_down");
                        if (playObj == null || playObj.videoType == null || !playObj.videoType.equals("3")) {
                            LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][this vod is live ,can not be seek");
                            return true;
                        }
                        doSeekForward(event);
                        return true;
                    }

                    // Pause and resume share one branch, and the current status alone picks the
                    // direction, so either key toggles. Only the first down event (repeat count 0)
                    // acts, which keeps a held key from toggling over and over.
                    if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_PAUSE) || isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_RESUME)) {
                        LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][keycode  center");
                        if (playType == 0 && event.getRepeatCount() == 0) {
                            // When mStatus is 8, pauseOrResume receives true, and the statistic is
                            // given the opposite flag.
                            boolean pause = mStatus == 8;
                            pauseOrResume(pause);
                            StatisticsManager.getInstance().onBtnPauseOrResume(!pause);
                            return true;
                        }
                    }
                }

                // Key up completes a seek that was started and extended by the down events.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][action up");
                    boolean isSeekForward = isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SEEKFORWARD);
                    boolean isSeekBackward = isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SEEKBACKWARD);
                    if (isSeekForward || isSeekBackward) {
                        // After playback has completed the release is left unhandled; the doSeek
                        // methods also do nothing in that state, so there is no seek to commit.
                        if (onCompletion) {
                            return false;
                        }
                        ((IVodPlayerContract.View) getView()).onAfterUserSeek(isSeekForward, mStatus == 8);
                        StatisticsManager.getInstance().onBtnSeek(isSeekForward);
                        showActiveView(true);
                        // This clears the user-seek flag that doSeekForward or doSeekBackWard set
                        // on the first down press.
                        onUserSeek = false;
                        // seekto holds the target built up during the down and repeat events.
                        // Videos whose videoType is not "3" still get the view callback, the
                        // statistic and the active view above, but no seek.
                        if (playObj == null || playObj.videoType == null || !playObj.videoType.equals("3")) {
                            LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][this vod is live ,can not be seek");
                        } else {
                            seekTo(seekto, 5);
                        }
                        LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][seekto:" + seekto + "--up——repeattimes:" + event.getRepeatCount() + "obuffering:" + bufferingEndForOnce);
                        return true;
                    } else if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SHOW_ACTIVEINFO)) {
                        showActiveView(true);
                        return true;
                    }
                }
                break;
            }
            case 1: {
                // In carousel mode the hint dismiss on key up also comes before the abandon gate,
                // but it additionally requires logic control to be enabled.
                if (event.getAction() == MotionEvent.ACTION_UP && isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_DISMISS_ACTIVEINFO)) {
                    if (((ILiveVideoView) getView()).isHintShow() && !isLogicControllDisable()) {
                        ((ILiveVideoView) getView()).showHintView(false);
                        return true;
                    }
                    return false;
                }
                if (abandonUserAction || isLogicControllDisable()) {
                    LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][return false as abandonUserAction || isLogicControllDisable() is invoked:::::abandonUserAction:" + abandonUserAction +
                            "--isLogicControllDisable:" + isLogicControllDisable());
                    return false;
                }
                // While the channel list is open, only a play-setting key down acts, swapping the
                // list for the settings panel; every other key is left for the list to handle.
                if (((ICarouselPlayerContract.View) getView()).isChannelViewShow()) {
                    if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_SHOW_PLAY_SETTING) && event.getAction() == MotionEvent.ACTION_DOWN) {
                        ((ICarouselPlayerContract.View) getView()).showSelectChannel(false);
                        ((ILiveVideoView) getView()).showPlaySetting(true);
                        return true;
                    }
                    return false;
                }
                // Carousel mode leaves every key unhandled while the settings panel is open or a
                // resolution change is in progress.
                if (((ILiveVideoView) getView()).isPlaySettingViewShow() || isResulotionChange) {
                    return false;
                }
                // Opening settings also hides the hint and the channel list. The branch returns
                // false even after acting, so the event is still reported as unhandled.
                if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_SHOW_PLAY_SETTING) && event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (((IVodPlayerContract.View) getView()).isCollectionViewShow()) {
                        return false;
                    }
                    if (((ILiveVideoView) getView()).isPlaySettingViewShow()) {
                        ((ILiveVideoView) getView()).showPlaySetting(false);
                    } else {
                        ((ILiveVideoView) getView()).showHintView(false);
                        LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][type vod --keycode menu-actionup-showplaysetting");
                        ((ILiveVideoView) getView()).showPlaySetting(true);
                        ((ICarouselPlayerContract.View) getView()).showSelectChannel(false);
                        StatisticsManager.getInstance().onBtnMenu();
                    }
                    return false;
                }
                // The collection key opens the channel list and hides the hint, unless the
                // settings panel is showing.
                if (isKeyInArrayDomain(event.getKeyCode(), ((LoopLogicUnit) AppConfig.config.loopLogicUnit).UNIT_COLLECTION) && event.getAction() == MotionEvent.ACTION_DOWN) {
                    LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][keycode_collection");
                    if (!((ILiveVideoView) getView()).isPlaySettingViewShow()) {
                        ((ICarouselPlayerContract.View) getView()).showSelectChannel(true);
                        ((ILiveVideoView) getView()).showHintView(false);
                        return true;
                    }
                }

                // Channel switching is skipped while the channel list is open. The new position is
                // stored first, then the station id is read from the data list at that index and
                // passed to onSelectChannel together with the epg id of the current channel's
                // current program.
                if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_CHANNEL_SWITCH_BACKWARD) && event.getAction() == MotionEvent.ACTION_DOWN) {
                    LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][keycode_switch_backward");
                    if (!((ICarouselPlayerContract.View) getView()).isChannelViewShow()) {
                        int currentChannelPos = videoBean.getCarsouProgramListBean().getCurrentChannelPos() - 1;
                        // wrap around to the last channel
                        if (currentChannelPos < 0) {
                            // Example: with getCount() of 5 and a stored position of 0, the
                            // decrement gives -1, which becomes 4.
                            currentChannelPos = videoBean.getCarsouProgramListBean().getCount() - 1;
                        }
                        videoBean.getCarsouProgramListBean().setCurrentChannelPos(currentChannelPos);
                        int channelId = ((CarsoulProgramListBean.DataBean) videoBean.getCarsouProgramListBean().getData().get(currentChannelPos)).getStation_id();
                        onSelectChannel(videoBean, videoBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().getEpg_id(), channelId);
                        return true;
                    }
                }
                // Forward switching takes its position from getNextChannelPos, so any wrap at the
                // end of the list is decided there; it then follows the same store-then-select
                // steps as the backward key.
                if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_CHANNEL_SWITCH_NEXT) && event.getAction() == MotionEvent.ACTION_DOWN) {
                    LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][keycode_switch_next");
                    if (!((ICarouselPlayerContract.View) getView()).isChannelViewShow()) {
                        int currentChannelPos = videoBean.getCarsouProgramListBean().getNextChannelPos();
                        videoBean.getCarsouProgramListBean().setCurrentChannelPos(currentChannelPos);
                        int channelId = ((CarsoulProgramListBean.DataBean) videoBean.getCarsouProgramListBean().getData().get(currentChannelPos)).getStation_id();
                        onSelectChannel(videoBean, videoBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().getEpg_id(), channelId);
                        return true;
                    }
                }
                LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][action active event----" + isKeyInArrayDomain(event.getKeyCode(), ((LoopLogicUnit) AppConfig.config.loopLogicUnit).UNIT_SHOW_ACTIVEINFO));
                // The show-active-info key on key down shows the hint view and consumes the event.
                if (event.getAction() == MotionEvent.ACTION_DOWN && isKeyInArrayDomain(event.getKeyCode(), ((LoopLogicUnit) AppConfig.config.loopLogicUnit).UNIT_SHOW_ACTIVEINFO)) {
                    LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][action active event----");
                    ((ILiveVideoView) getView()).showHintView(true);
                    return true;
                }
                break;
            }
            case 2: {
                // Live mode keeps the carousel order without the channel list or channel
                // switching: hint dismiss on key up, then the abandon gate, then the settings and
                // resolution gate, then the settings key and the active-info key.
                if (event.getAction() == MotionEvent.ACTION_UP && isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.liveUnit.UNIT_DISMISS_ACTIVEINFO)) {
                    if (((ILiveVideoView) getView()).isHintShow() && !isLogicControllDisable()) {
                        ((ILiveVideoView) getView()).showHintView(false);
                        return true;
                    }
                    return false;
                }
                if (abandonUserAction || isLogicControllDisable()) {
                    LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][status:" + mStatus + "][return false as abandonUserAction || isLogicControllDisable() is invoked:::::abandonUserAction:" + abandonUserAction +
                            "--isLogicControllDisable:" + isLogicControllDisable());
                    return false;
                }
                if (((ILiveVideoView) getView()).isPlaySettingViewShow() || isResulotionChange) {
                    return false;
                }
                // As in carousel mode, opening the panel hides the hint and records the menu
                // statistic, yet the key is still returned as unhandled.
                if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.liveUnit.UNIT_SHOW_PLAY_SETTING) && event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (((ILiveVideoView) getView()).isPlaySettingViewShow()) {
                        ((ILiveVideoView) getView()).showPlaySetting(false);
                    } else {
                        ((ILiveVideoView) getView()).showHintView(false);
                        LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][type vod --keycode menu-actionup-showplaysetting");
                        ((ILiveVideoView) getView()).showPlaySetting(true);
                        StatisticsManager.getInstance().onBtnMenu();
                    }
                    return false;
                }
                if (isKeyInArrayDomain(event.getKeyCode(), ((LogicUnit) AppConfig.config.liveUnit).UNIT_SHOW_ACTIVEINFO) && event.getAction() == MotionEvent.ACTION_DOWN) {
                    LogUtils.v("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + mStatus + "][event_active");
                    if (!((ILiveVideoView) getView()).isPlaySettingViewShow()) {
                        ((ILiveVideoView) getView()).showHintView(true);
                        return true;
                    }
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * A single-element array is compared directly. A longer array is sorted in place and then
     * binary-searched, because the search requires ascending order; this sort reorders the shared
     * config array itself. An empty array takes the sort path and yields false. For {21, 19} the
     * array becomes {19, 21}, and key 21 is found at index 1.
     */
    private boolean isKeyInArrayDomain(int key, int[] keyCodes) {
        boolean hasKey = false;
        if (keyCodes.length == 1) {
            if (key == keyCodes[0]) {
                hasKey = true;
            }
        } else {
            Arrays.sort(keyCodes);
            if (Arrays.binarySearch(keyCodes, key) >= 0) {
                hasKey = true;
            }
        }
        return hasKey;
    }


    /**
     * Called on every down event of the forward key, including auto-repeats. It does nothing after
     * completion or an error.
     */
    private void doSeekForward(KeyEvent event) {
        if (onCompletion || hasError) {
            return;
        }
        int repeatCount = event.getRepeatCount();
        // For playType 5 the start position is not recaptured, so the firstRepeatTime left by an
        // earlier press is used.
        if (playType == 5) {
            onUserSeekForawardTo(firstRepeatTime, repeatCount);
            return;
        }
        // The first press (repeat count 0) records the current position as both seekto and
        // firstRepeatTime, marks a user seek, shows the active view and tells the view a forward
        // seek is starting. Each press, first or repeated, then passes that fixed start point and
        // the repeat count to onUserSeekForawardTo.
        if (repeatCount == 0) {
            seekto = getPostion();
            firstRepeatTime = seekto;
            onUserSeek = true;
            showActiveView(true);
            ((IVodPlayerContract.View) getView()).onPreUserSeek(true);
            LogUtils.v("KeyEvent--", "[KeyEventController][doSeekForward][log:keycode_right_down event repaet count ==0 show active view]");
        }
        onUserSeekForawardTo(firstRepeatTime, repeatCount);

    }

    /**
     * Same flow as doSeekForward for the backward key, with one difference in how the start point
     * is chosen.
     */
    private void doSeekBackWard(KeyEvent event) {
        if (onCompletion || hasError) {
            return;
        }
        int repeatCount = event.getRepeatCount();
        if (playType == 5) {
            onUserSeekBackwardTo(firstRepeatTime, repeatCount);
            return;
        }
        if (repeatCount == 0) {
            // If the last-watched history toast is showing when a backward seek starts, the toast
            // is hidden and the seek starts from 0 instead of the current position.
            if (((IVodPlayerContract.View) getView()).isHistoryToastViewShow()) {
                ((IVodPlayerContract.View) getView()).showHistoryToastView(false);
                seekto = 0;
                LogUtils.v("KeyEvent--", " last watch toast show true");
            } else {
                seekto = getPostion();
                LogUtils.v("KeyEvent--", " last watch toast show false");
            }
            firstRepeatTime = seekto;
            onUserSeek = true;
            showActiveView(true);
            ((IVodPlayerContract.View) getView()).onPreUserSeek(false);
            LogUtils.v("KeyEvent--", "keycode_left_down event repaet count ==0 show active view" + firstRepeatTime);
        }
        onUserSeekBackwardTo(firstRepeatTime, repeatCount);
    }

}
