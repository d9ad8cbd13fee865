/*
 * Shows the playback state panel for a PlayInfoForUI: an icon plus prefix, title, tip and speed
 * texts. bindObject stores the object as mBigInfo and registers mListener on it, and getHolder
 * keeps the created holder in mHolder. updateView and the listener callbacks all route to
 * updateState. The callbacks read mHolder and mBigInfo, so they rely on bindObject and getHolder
 * having run first. updateState picks the first matching state and then writes every field, which
 * clears any field the chosen case left at its default.
 */
package com.ixraren.tvsports.sportsui.state;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;

import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.view.InlineBinder;
import com.ixraren.protocols.utils.net.ConnectionClassManager;
import com.ixraren.wallpaperplayer.player.TaskPlayer;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;
import com.ixraren.wallpaperplayer.view.PlayInnerInfo;
import com.ixraren.wallpaperplayer.view.standard.FormatHelper;

public class StateBinder extends InlineBinder<PlayInfoForUI, StateHolder> {
    private static final String TAG = "StateBinder";
    PlayInfoForUI mBigInfo;
    StateHolder mHolder;

    public StateBinder() {
        super(2131427604);
    }

    /**
     * Converts the manager's kilobits-per-second estimate to kilobytes per second by dividing by 8
     * and truncating. For example, 1000 kbit/s gives 125. Returns -1 when there is no manager
     * instance.
     */
    private int getSpeed() {
        int speed=-1;
        if(ConnectionClassManager.getInstance() != null){
            speed = (int) (ConnectionClassManager.getInstance().getDownloadKBitsPerSecond() / 8.0);
        }
        return speed;
    }

    final void updateState(StateHolder holder, PlayInfoForUI ui) {
        Log.d(TAG, "updateState");
        int icon = 0;
        int pre = 0;
        String title = null;
        int tip = 0;
        int speed = -1;
        // The block runs once. Each break leaves with only the values set so far, so the order of
        // the checks is their priority.
        do {
            // With no player, every field stays at its default and the panel is cleared.
            if (ui.mPlayer == null) {
                tip = 0;
                break;
            }
            // With a spot task, only the spot's state matters. Loading or buffering shows the
            // loading icon alone, and a ready spot leaves the panel empty.
            if (ui.hasSpotTask()) {
                PlayInfoForUI spot = ui.mSpotInfo;
                if (spot.mInfo == null) {
                    Log.d(TAG, "updateState loading spot package");
                    icon = 2130837650;
                    break;
                }
                if (!spot.mInfo.getStatus().isReady()) {
                    Log.d(TAG, "updateState loading spot program");
                    icon = 2130837650;
                    break;
                }
                if (spot.mInfo.getStatus().isBuffering()) {
                    Log.d(TAG, "updateState buffering spot");
                    icon = 2130837650;
                    break;
                }
                break;
            } else {
                if (ui.mInfo == null) {
                    // A FREE package with no program info leaves the panel empty instead of
                    // showing loading.
                    if (ui.mPackageStatus != null) {
                        if (ui.mPackageStatus.getPackageState() == PlayStatus.PackageState.FREE) {
                            pre = 0;
                            break;
                        }
                    }
                    // Package loading is the only case that fills all five fields.
                    Log.d(TAG, "updateState loading package");
                    icon = 2130837650;
                    pre = 2131361951;
                    tip = 2131361952;
                    speed = getSpeed();
                    title = FormatHelper.getCurProgramTitle(ui);
                    break;
                }
                if (!ui.mInfo.getStatus().isReady()) {
                    Log.d(TAG, "updateState loading program");
                    icon = 2130837650;
                    pre = 2131361951;
                    title = FormatHelper.getCurProgramTitle(ui);
                    break;
                }
                // Seek state is read from mBigInfo's inner info rather than from ui. Directions 2
                // and 1 pick different icons, and any other direction leaves the panel empty.
                if (mBigInfo.mInnerInfo.isSeeking()) {
                    Log.d(TAG, "updateState seeking");
                    if (mBigInfo.mInnerInfo.getSeekDirection() == 2) {
                        icon = 2130837652;
                        break;
                    }
                    if (mBigInfo.mInnerInfo.getSeekDirection() == 1) {
                        icon = 2130837651;
                        break;
                    }
                } else {
                    // Buffering shows the tip and the current speed but no prefix or title.
                    if (ui.mInfo.getStatus().isBuffering()) {
                        Log.d(TAG, "updateState buffering");
                        icon = 2130837650;
                        tip = 2131361952;
                        speed = getSpeed();
                        break;
                    }
                    if (ui.mInfo.getState() == PlayStatus.ProgramState.PAUSED) {
                        Log.d(TAG, "updateState paused");
                        icon = 2130837646;
                        break;
                    }
                }
            }
        } while (false);
        // Icon 0 removes the background. An AnimationDrawable background does not animate until
        // start is called on it.
        holder.mStateIconImg.setBackgroundResource(icon);
        if (holder.mStateIconImg.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) holder.mStateIconImg.getBackground()).start();
        }
        FormatHelper.setText(holder.mStatePreTxt, pre);
        FormatHelper.setText(holder.mStateTipTxt, tip);
        FormatHelper.setText(holder.mSateTitleTxt, title);
        // A speed of 0 or -1 shows an empty string. For example, 125 shows "125KB/S".
        FormatHelper.setText(holder.mStateSpeedTxt, speed>0? speed+"KB/S" : "");
    }

    /**
     * onSpotStart registers this same listener on the spot's info, so spot status changes also
     * refresh the panel. onEvent reacts only to event 6, and the other callbacks refresh on every
     * call.
     */
    private PlayInfoForUI.IListener mListener = new PlayInfoForUI.Listener() {

        @Override
        public void onSpotStart(PlayInfoForUI ui) {
            ui.addListener(mListener);
        }

        @Override
        public void onEvent(int which, int extra) {
            if (which == 6) {
                updateState(mHolder, mBigInfo);
            }
        }

        @Override
        public void onInnerInfoChange(PlayInnerInfo oldObj, PlayInnerInfo newObj) {
            updateState(mHolder, mBigInfo);
        }

        @Override
        public void onStatusChange(PlayStatus ps) {
            updateState(mHolder, mBigInfo);
        }

        @Override
        public void onTaskSwitch(TaskPlayer newPlayer) {
            updateState(mHolder, mBigInfo);
        }

    };

    @Override
    protected void bindObject(PlayInfoForUI object) {
        mBigInfo = object;
        mBigInfo.addListener(mListener);
    }

    @Override
    protected StateHolder getHolder(View view) {
        // Kept for the listener callbacks, which receive no holder of their own.
        mHolder = new StateHolder(view);
        return mHolder;
    }

    @Override
    protected void updateView(StateHolder holder, PlayInfoForUI object) {
        updateState(holder, object);
    }

}
