/*
 * Drives the player's state overlay (icon, background, pre-title, title, download speed, brand
 * text and a Dolby badge) from a PlayInfoForUI. getHolder caches the views in mHolder, and
 * bindObject stores the info in mBigInfo and registers a listener. Later task, status, inner-info
 * and event callbacks then redraw through updateState using those two fields, and updateView
 * reaches the same method for a full refresh. updateState picks values through an ordered chain of
 * cases, lets a TV-input package override them, then pushes everything to the views in one pass.
 */
package com.ixraren.wallpaperplayer.view.standard.state;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.core.PlayStatus.PackageState;
import com.ixraren.player.view.InlineBinder;
import com.ixraren.wallpaperplayer.R;
import com.ixraren.protocols.utils.net.ConnectionClassManager;
import com.ixraren.wallpaperplayer.player.TaskPlayer;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;
import com.ixraren.wallpaperplayer.view.PlayInnerInfo;
import com.ixraren.wallpaperplayer.view.standard.FormatHelper;

public class StateBinder extends InlineBinder<PlayInfoForUI, StateBinder.Holder> {
    private static final String TAG = "StateBinder";

    PlayInfoForUI mBigInfo;
    Holder mHolder;

    /**
     * Every callback except onSpotStart redraws from the bound info and the cached holder, so
     * mHolder must be set before any of them fires.
     */
    private PlayInfoForUI.IListener mListener = new PlayInfoForUI.Listener() {
        @Override
        public void onSpotStart(PlayInfoForUI spot) {
            // Registers this same listener on the spot info too, so the spot's changes also
            // refresh the overlay.
            spot.addListener(this);
        }

        @Override
        public void onTaskSwitch(TaskPlayer task) {
            updateState(mHolder, mBigInfo);
        }

        @Override
        public void onInnerInfoChange(PlayInnerInfo oldOne, PlayInnerInfo newOne) {
            updateState(mHolder, mBigInfo);
        }

        @Override
        public void onEvent(int event, int arg) {
            // Only event code 6 triggers a redraw; other codes are ignored.
            if (event == 6) {
                updateState(mHolder, mBigInfo);
            }
        }

        @Override
        public void onStatusChange(PlayStatus status) {
            updateState(mHolder, mBigInfo);
        }
    };

    public StateBinder() {
        super(R.id.llayout_player_state);
    }

    /**
     * Converts the measured kilobits per second into kilobytes per second, so 800 becomes 100 and
     * is shown as "100KB/S". It returns -1 when no connection manager exists, which leaves the
     * speed text empty.
     */
    private int getSpeed() {
        return ConnectionClassManager.getInstance() != null ?
                (ConnectionClassManager.getInstance().getDownloadKBitsPerSecond() / 8) : -1;
    }

    /**
     * The defaults of 0 and null clear the icon, background and texts, so any state not matched
     * below shows a bare overlay. The chain is ordered: a missing player shows nothing, an active
     * spot task wins over the main program, and then come package loading, program loading,
     * seeking, pause and buffering. Only the first match sets values.
     */
    final void updateState(Holder holder, PlayInfoForUI info) {
        Log.d(TAG, "updateState");
        int iid = 0;
        int bg = 0;
        int pre = 0;
        String title = null;
        int speed = -1;
        int brand = 0;

        if (info.mPlayer == null) {
            // do nothing
        } else if (info.hasSpotTask()) {
            final PlayInfoForUI spot = info.mSpotInfo;

            if (spot.mInfo == null) {
                Log.d(TAG, "updateState loading spot package");
                iid = R.drawable.player_progress_anim;
                bg = R.drawable.player_loading_bak;
                speed = getSpeed();
            } else if (!spot.mInfo.getStatus().isReady()) {
                Log.d(TAG, "updateState loading spot program");
                iid = R.drawable.player_progress_anim;
                bg = R.drawable.player_loading_bak;
                speed = getSpeed();
            } else if (spot.mInfo.getStatus().isBuffering()) {
                Log.d(TAG, "updateState buffering spot");
                iid = R.drawable.player_progress_anim;
                speed = getSpeed();
            }
        } else if (info.mInfo == null) {
            // A FREE package that has no program info yet falls through with every value cleared.
            if (info.mPackageStatus == null ||
                // No package status yet, or package not free: show loading.
                    info.mPackageStatus.getPackageState() != PackageState.FREE) {
                Log.d(TAG, "updateState loading package");
                iid = R.drawable.player_progress_anim;
                bg = R.drawable.player_loading_bak;
                speed = getSpeed();
            }
        } else if (!info.mInfo.getStatus().isReady()) {
            Log.d(TAG, "updateState loading program");
            iid = R.drawable.player_progress_anim;
            // Only main-program loading fills the pre-title, title and brand; spot loading shows
            // just the icon, background and speed.
            pre = R.string.player_loading_pretitle;
            title = FormatHelper.getCurProgramTitle(info);
            bg = R.drawable.player_loading_bak;
            brand = R.string.player_loading_brand;
            speed = getSpeed();
        } else if (mBigInfo.mInnerInfo.isSeeking()) {
            Log.d(TAG, "updateState seeking");
            if (mBigInfo.mInnerInfo.getSeekDirection() == 2) {
                iid = R.drawable.player_seek_right;
            } else if (mBigInfo.mInnerInfo.getSeekDirection() == 1) {
                iid = R.drawable.player_seek_left;
            }
        } else if (info.mInfo.getState() == PlayStatus.ProgramState.PAUSED) {
            Log.d(TAG, "updateState paused");
            iid = R.drawable.player_pause;
        } else if (info.mInfo.getStatus().isBuffering()) {
            Log.d(TAG, "updateState buffering");
            iid = R.drawable.player_progress_anim;
            speed = getSpeed();
        }
        // For a TV-input package the texts, icon and speed are cleared whatever case matched. A
        // ready program keeps the background chosen above; otherwise the error background replaces
        // it.
        if (FormatHelper.isTvInput(info.mPackage)) {
            if (info.mInfo != null && info.mInfo.getStatus().isReady()) {
                title = "";
                pre = 0;
                iid = 0;
                speed = -1;
                brand = 0;
            } else {
                bg = R.drawable.player_err_bak;
                title = "";
                pre = 0;
                iid = 0;
                speed = -1;
                brand = 0;
            }
        }

        boolean ac3 = false;
        if (mBigInfo.mInfo != null) {
            // The selected track index defaults to -1 and the track list to empty, so a missing or
            // out-of-range index yields no track.
            final int asel = mBigInfo.mInfo.getPropDef(PlayInfo.PROP_AUDIO_TRACK, -1);
            final PlayInfo.TrackInfo[] tracks = mBigInfo.mInfo.getPropDef(
                    PlayInfo.PROP_TRACKS, new PlayInfo.TrackInfo[0]);
            final PlayInfo.TrackInfo track = (asel < 0 || asel >= tracks.length) ? null : tracks[asel];
            // The badge becomes visible only when the selected track's type is "ac3";
            // setVisibility uses 0 (VISIBLE) and 4 (INVISIBLE), which keeps its layout space.
            if (track != null) {
                ac3 = "ac3".equals(track.getMine());
            }
        }

        // update imgs
        holder.mImgDolby.setVisibility(ac3 ? 0 : 4);

        // A resource id of 0 removes the background. A frame-animation drawable does not run on
        // its own, so it is started explicitly.
        holder.mStateIconImg.setBackgroundResource(iid);
        if(holder.mStateIconImg.getBackground() instanceof AnimationDrawable){
            ((AnimationDrawable)holder.mStateIconImg.getBackground()).start();
        }

        holder.mStateViewG.setBackgroundResource(bg);

        FormatHelper.setText(holder.mStatePreTxt, pre);
        FormatHelper.setText(holder.mSateTitleTxt, title);
        // The speed text is built only for non-negative values, so -1 becomes an empty string.
        FormatHelper.setText(holder.mStateSpeedTxt,
                speed >= 0 ? (speed + "KB/S") : "");
        FormatHelper.setText(holder.mStateBrand, brand);
    }

    /**
     * Caches the overlay's views, looked up once from the root given to getHolder; mStateViewG
     * uses the same id that this binder passes to its super constructor.
     */
    static class Holder {
        ViewGroup mStateViewG; // change background
        ImageView mStateIconImg;
        TextView mStatePreTxt;
        TextView mSateTitleTxt;
        TextView mStateSpeedTxt;
        TextView mStateBrand;
        ImageView mImgDolby;

        public Holder(View parent) {
            mStateViewG = (ViewGroup) parent.findViewById(R.id.llayout_player_state);

            mStateIconImg = (ImageView) parent.findViewById(R.id.img_player_state_icon);
            mStatePreTxt = (TextView) parent.findViewById(R.id.txt_player_state_pretitle);
            mSateTitleTxt = (TextView) parent.findViewById(R.id.txt_player_state_title);
            mStateSpeedTxt = (TextView) parent.findViewById(R.id.txt_player_state_speed);
            mStateBrand = (TextView) parent.findViewById(R.id.txt_player_state_brand);
            mImgDolby = (ImageView) parent.findViewById(R.id.img_player_state_dolby);
        }
    }

    @Override
    protected void bindObject(PlayInfoForUI obj) {
        // Stores the info that the listener callbacks and the seeking case read.
        mBigInfo = obj;
        mBigInfo.addListener(mListener);
    }

    @Override
    protected Holder getHolder(View root) {
        // Keeps the holder so listener callbacks, which receive no holder, can still redraw.
        return mHolder = new Holder(root);
    }

    @Override
    protected void updateView(Holder holder, PlayInfoForUI obj) {
        updateState(holder, obj);
    }
}
