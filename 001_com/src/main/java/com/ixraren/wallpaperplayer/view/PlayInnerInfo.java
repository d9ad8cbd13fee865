/*
 * Holds UI-only state for one PlayInfoForUI: seek progress, seek direction, toast resource and
 * full-screen flag. Each change is reported to the owner together with mOld, a copy of the
 * previous values. Changes made from inside a notification are folded into one follow-up
 * notification.
 */
package com.ixraren.wallpaperplayer.view;

import android.util.Log;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.protocols.utils.net.ConnectionClassManager;
import com.ixraren.wallpaperplayer.net.DeviceBandwidthSampler;

/**
 * Inner informations for user interface.
 *
 */
public class PlayInnerInfo implements Dumpable {
    
    private static final String TAG = PlayInnerInfo.class.getSimpleName();
	public static final int SEEK_DIR_NONE = 0;
	public static final int SEEK_DIR_SUB = 1;
	public static final int SEEK_DIR_ADD = 2;
    
    private PlayInfoForUI mOwner;
    
    /**
     * mBusy marks a notification in progress; mPending records that a change arrived during it.
     */
    private boolean mBusy;
    private boolean mPending;
    
    private boolean mSeeking;
    private int mSeekPos;
    private int mSeekDir;
    private boolean mIsFullScreen = false;
    private int mToastResId;
    
    /**
     * Used only for the mOld snapshot, which has no owner.
     */
    protected PlayInnerInfo() { }
    
    private PlayInnerInfo mOld;

	public PlayInnerInfo(PlayInfoForUI owner) {
        mOld = new PlayInnerInfo();
        mOwner = owner;
        // Starts device bandwidth sampling for the bandwidth getters.
        DeviceBandwidthSampler.getInstance().startSampling();
    }
    
    private void apply(PlayInnerInfo o) {
        mSeeking = o.mSeeking;
        mSeekPos = o.mSeekPos;
        mSeekDir = o.mSeekDir;
        mToastResId = o.mToastResId;
        mIsFullScreen = o.mIsFullScreen;
    }

    /**
     * mOld is updated only after listeners return, so they can compare old with new values. A
     * change made inside a callback sets mPending and causes one more round once this one ends.
     */
    private void notifyChange() {
        if (mBusy) {
            mPending = true;
        } else {
            mBusy = true;
            mOwner.notifyInnerInfoChange(mOld, this);
            mOld.apply(this);
            mBusy = false;
            if (mPending) { 
                mPending = false;
                notifyChange();
            }
        }
    }
    
    @Override
    public void dump(Dumpper dp) {
        dp.dump("mSeeking", mSeeking);
        dp.dump("mSeekDir", mSeekDir);
        dp.dump("mSeekPos", mSeekPos);
        dp.dump("mToastResId", mToastResId);
        dp.dump("mIsFullScreen", mIsFullScreen);
    }

	public int getNetworkBandwidth(){
        return ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
	}
	
	public String getNetworkBandwidthString(){
		int b = getNetworkBandwidth();
		// Converts kilobits to kilobytes with integer division: 800 gives "100KB/S" and 7 gives
		// "0KB/S".
		return b/8+"KB/S";
	}
    
    public int getSeekDirection() {
        return mSeekDir;
    }
    
    public int getSeekPosition() {
        return mSeekPos;
    }
    
    public int getToastResId() {
        return mToastResId;
    }
    
    public boolean isFull() {
        return mIsFullScreen;
    }
    
    public boolean isSeeking() {
        return mSeeking;
    }
    
    /**
     * Full-screen is left as it is, and listeners are notified even if nothing changed.
     */
    public void reset() {
        mSeeking = false;
        mSeekPos = 0;
        mSeekDir = 0;
        mToastResId = 0;
        notifyChange();
    }
    
    public void setFull(boolean isFull) {
        if (mIsFullScreen != isFull) {
            mIsFullScreen = isFull;
            notifyChange();
        }
    }
    
    public void setSeekPosition(int pos) {
        // An equal position counts as backward, so 120 after 120 gives SEEK_DIR_SUB.
        if (pos <= mSeekPos) {
        	mSeekDir = PlayInnerInfo.SEEK_DIR_SUB;
        } else {
        	mSeekDir = PlayInnerInfo.SEEK_DIR_ADD;
        }
        mSeekPos = pos;
        Log.e(TAG, "mSeekDir->"+mSeekDir+"mSeekPos->"+mSeekPos+"position->"+pos);
        notifyChange();
    }
    
    public void setSeeking(boolean seeking, int pos) {
        mSeeking = seeking;
        mSeekPos = pos;
        // Direction goes back to SEEK_DIR_NONE whenever seeking starts or stops.
        mSeekDir = 0;
        notifyChange();
    }

    public void setToastResId(int resId) {
        mToastResId = resId;
        notifyChange();
    }
}
