/*
 * Drives the frame shown while a spot plays next to the main content: a pre-title text, a
 * countdown of the spot's remaining time, and pausing or resuming the spot player. The main
 * PlayInfoForUI's listener reacts to a spot starting by attaching a second listener to that spot's
 * info and disabling menu and play on the enclosing MainBinder; when the spot stops, it re-enables
 * them. dealSpots decides pause versus resume and runs on focus change, when the inner info
 * becomes full, and when the spot package becomes ready. getHolder sets mViewGroup and mHolder,
 * which every listener path relies on.
 */
package com.ixraren.wallpaperplayer.view.standard.frame;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayPackage.Mode;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.view.BinderParent;
import com.ixraren.player.view.SimpleBinder;
import com.ixraren.wallpaperplayer.R;
import com.ixraren.wallpaperplayer.util.ViewUtils;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI.IListener;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI.Listener;
import com.ixraren.wallpaperplayer.view.PlayInnerInfo;
import com.ixraren.wallpaperplayer.view.standard.MainBinder;

public class SpotsFrameBinder extends SimpleBinder<PlayInfoForUI, SpotsFrameBinder.Holder>
        implements Dumpable, BinderParent {


    private static final String TAG = "SpotsFrameBinder";
    PlayInfoForUI mBigInfo;
    Holder mHolder;
    private MainBinder mMainBinder;
    private ViewGroup mViewGroup;
    private IListener mListener = new Listener() {
        @Override
        public void onPackageReady(PlayPackage newValue) {
            updateView(mHolder, mBigInfo);
        }

        @Override
        public void onInnerInfoChange(PlayInnerInfo cur, PlayInnerInfo pre) {
            // Only the transition into the full state triggers dealSpots, not every inner-info
            // change.
            if (cur.isFull() && !pre.isFull()) {
                dealSpots();
            }
        }

        @Override
        public void onSpotStart(PlayInfoForUI spotInfo) {
            // mListener2 is added to each started spot and follows that spot's ticks, events and
            // status.
            spotInfo.addListener(mListener2);
            setMenuPlayEnabled(false);
        }

        @Override
        public void onSpotStop(PlayInfoForUI spotInfo) {
            setMenuPlayEnabled(true);
        }
    };
    PlayInfoForUI.IListener mListener2 = new Listener() {
        @Override
        public void onTimeTick(long time) {
            // Each tick redraws the countdown from mBigInfo.mSpotInfo, the spot currently held by
            // the main info.
            updateTime(mHolder, mBigInfo.mSpotInfo);
        }

        @Override
        public void onEvent(int msg, int arg) {
            // Event code 65537 stops the spot player if one exists; other events are ignored.
            if (msg == 65537) {
                if (mBigInfo.mSpotInfo.mPlayer != null) {
                    mBigInfo.mSpotInfo.mPlayer.stop();
                }
            }
        }

        @Override
        public void onPackageReady(PlayPackage newValue) {
            dealSpots();
        }

        @Override
        public void onStatusChange(PlayStatus status) {

            // On a package error or a program error, the spot player is asked to clear it with -5,
            // and only if that returns false, with -8.
            if (status.getPackageState() == PlayStatus.PackageState.ERROR || (status.getProgramStatus() != null && status.getProgramStatus().getState() == PlayStatus.ProgramState.ERROR)) {
                if (!mBigInfo.mSpotInfo.mPlayer.clearError(-5)) {
                    mBigInfo.mSpotInfo.mPlayer.clearError(-8);
                }
            }
        }
    };
    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            dealSpots();
        }
    };

    public SpotsFrameBinder(Context context) {
        super(context, R.layout.player_frame_spots);
        super.setDelayUpdate();
    }

    final void dealSpots() {
        if (mBigInfo.mSpotInfo != null) {
            // The spot keeps playing while the frame holds focus or the inner info is not full; it
            // pauses only when full and unfocused. With no spot, nothing happens.
            if (mViewGroup.hasFocus() || !mBigInfo.mInnerInfo.isFull()) {
                mBigInfo.mSpotInfo.mPlayer.resume();
            } else {
                mBigInfo.mSpotInfo.mPlayer.pause();
            }
        }
    }


    /**
     * 获取播放还剩下的时长
     */
    private int getRestTime(PlayInfoForUI info) {
        // Without play info there is no remaining time, reported as -1.
        if (info.mInfo == null) {
            return -1;
        }
        int pidx = info.getProgramIndex();
        int m = info.getProgramPosition();
        PlayPackage pk = info.mPackage;
        int all = 0;
        int mpos = 0;
        // Sums every program's duration, with a missing one counting as 0, and records elapsed
        // time at the current program with its position clamped to its duration. Example:
        // durations 10000, 20000, 30000, index 1, position 25000 gives clamp 20000, elapsed 30000,
        // total 60000, result 30000. An index matching no program leaves elapsed at 0, so the
        // whole total is returned.
        for (int i = 0; i < pk.getProgramCount(); i++) {
            PlayProgram pp = pk.getProgram(i);
            int d = pp.getPropDef(PlayProgram.PROP_DURATION, 0);
            if (i == pidx) {
                if (m > d) {
                    m = d;
                }
                mpos = all + m;
            }
            all += d;
        }

        Log.d(TAG, "getRestTime totalTime=" + all + ", realTime=" + mpos + ", result=" + (all - mpos));
        return all - mpos;
    }

    final void setMenuPlayEnabled(boolean flag) {
        // MainBinder is looked up from the view hierarchy once and cached; getHolder clears the
        // cache whenever a new view is attached.
        if (mMainBinder == null) {
            mMainBinder = MainBinder.getBySubView(mViewGroup);
        }
        if (mMainBinder != null) {
            mMainBinder.setMenuEnabled(flag);
            mMainBinder.setPlayEnabled(flag);
        }
    }

    final void updateTime(Holder holder, PlayInfoForUI spotInfo) {
        // Both text views stay hidden until the spot's package is ready.
        if (spotInfo == null || !spotInfo.isPackageReady()) {
            ViewUtils.inVisable(holder.mPreTitleTxt);
            ViewUtils.inVisable(holder.mTimeTxt);

        } else {
            ViewUtils.visable(holder.mPreTitleTxt);
            ViewUtils.visable(holder.mTimeTxt);

            int x = getRestTime(spotInfo);
            if (x >= 0) {
                // Adding 500 before dividing by 1000 rounds half up, so 30499 shows 30 and 30500
                // shows 31; a negative rest time clears the text.
                holder.mTimeTxt.setText((x + 500) / 1000 + "");
            } else {
                holder.mTimeTxt.setText(null);
            }
        }

    }

    @Override
    protected void bindObject(PlayInfoForUI info) {
        mBigInfo = info;
        mBigInfo.addListener(mListener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Center and Enter are consumed so they do nothing during a spot; every other key returns
        // false and passes on.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: {
                return true;
            }
        }
        return false;
    }

    @Override
    public void dump(Dumpper du) {
        du.dump("mViewGroup", mViewGroup);
    }

    @Override
    protected Holder getHolder(View child) {
        // The container is made focusable and watched so that gaining or losing focus re-runs
        // dealSpots.
        mViewGroup = (ViewGroup) child;
        mMainBinder = null;
        mViewGroup.setFocusable(true);
        mViewGroup.setOnFocusChangeListener(mFocusChangeListener);
        mHolder = new Holder(this, mViewGroup);
        return mHolder;
    }

    @Override
    public boolean requestFocus() {
        return mViewGroup.requestFocus();
    }

    @Override
    protected void updateView(Holder holder, PlayInfoForUI info) {
        Mode m = info.mPackage.getPropDef(PlayPackage.PROP_MODE, Mode.VOD);
        // SPOTS-mode packages get R.string.spots_ads as pre-title, every other mode
        // R.string.spots_ads_buy.
        if (m == Mode.SPOTS) {
            holder.mPreTitleTxt.setText(R.string.spots_ads);
        } else {
            holder.mPreTitleTxt.setText(R.string.spots_ads_buy);
        }
        updateTime(holder, mBigInfo.mSpotInfo);

    }

    class Holder {
        final SpotsFrameBinder outer;

        TextView mTimeTxt;
        TextView mPreTitleTxt;

        public Holder(SpotsFrameBinder spotsFrameBinder, View v) {

            outer = spotsFrameBinder;
            mTimeTxt = (TextView) v.findViewById(R.id.txt_player_ads_time);
            mPreTitleTxt = (TextView) v.findViewById(R.id.txt_player_ads_pretitle);
        }
    }
}
