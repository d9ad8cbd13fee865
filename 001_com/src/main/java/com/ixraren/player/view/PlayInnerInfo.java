/*
 * Holds transient gesture state for a player view: a seek, luminance or volume drag, a toast text
 * and a full-screen flag. Each setter updates the fields and then calls notifyChange, which
 * reports the previous and current state to the owning PlayInfoForUI. Seek, luminance and volume
 * share mMoveBegin and mMovePos, and mMoveType tells which of them those fields describe.
 */
package com.ixraren.player.view;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.player.core.PlayInfo;

public class PlayInnerInfo implements Dumpable {
    public static final int MOVE_NONE = 0;
    public static final int SEEK_DIR_SUB = 1;
    public static final int SEEK_DIR_ADD = 2;
    /**
     * SEEK_DIR_SUB, SEEK_DIR_ADD and SEEK_DIR_IGN are 1, 2 and 3, so isSeeking's bit test holds
     * for all three and fails for 0, ADJUST_LUMINANCE and ADJUST_VOLUME.
     */
    public static final int SEEK_DIR_IGN = 3;
    public static final int ADJUST_LUMINANCE = 4;
    public static final int ADJUST_VOLUME = 8;

    private static final float SEEK_SPEED = 1000f;
    private static final float LUMINANCE_SPEED = 0.2f;
    private static final int LUMINANCE_MAX = 100;
    private static final float VOLUME_SPEED = 0.2f;
    private static final int VOLUME_MAX = 100;
    private static final int SEEK_BOUND = 10000;
    private PlayInfoForUI mOwner;
    private int mMoveType;
    private int mMoveBegin;
    private int mMovePos;
    private String mToastText;
    private boolean mIsFullScreen = false;
    /**
     * Snapshot of the state last reported to the owner; instances from the private constructor
     * have neither owner nor snapshot and serve only as copies.
     */
    private PlayInnerInfo mOld;
    private boolean mBusy;
    private boolean mPending;

    private PlayInnerInfo() {
    }

    public PlayInnerInfo(PlayInfoForUI owner) {
        mOwner = owner;
        mOld = new PlayInnerInfo();
    }

    public boolean isSeeking() {
        return (mMoveType & SEEK_DIR_IGN) != 0;
    }

    public int getSeekBegin() {
        return mMoveBegin;
    }

    public int getSeekPosition() {
        return mMovePos;
    }

    public int getSeekDistance() {
        return mMovePos - mMoveBegin;
    }

    public int getSeekDirection() {
        return mMoveType;
    }

    public boolean isAdjustLuminance() {
        return mMoveType == ADJUST_LUMINANCE;
    }

    public int getLuminance() {
        return mMovePos;
    }

    public boolean isAdjustVolume() {
        return mMoveType == ADJUST_VOLUME;
    }

    public int getVolume() {
        return mMovePos;
    }

    public String getToastText() {
        return mToastText;
    }

    public boolean isFull() {
        return mIsFullScreen;
    }

    public void reset() {
        // Clears the gesture and toast but leaves the full-screen flag as it is.
        mMoveType = 0;
        mMoveBegin = 0;
        mMovePos = 0;
        mToastText = "";
        notifyChange();
    }

    public void setSeeking(boolean enable, int pos) {
        if (enable) {
            mMoveType = SEEK_DIR_IGN;
            mMoveBegin = pos;
            mMovePos = pos;
        } else {
            mMoveType = 0;
            mMoveBegin = 0;
            mMovePos = 0;
        }
        notifyChange();
    }

    public void setSeekPosition(float xPosition) {
        // The drag offset scales by 1000 per unit from the seek start and is clamped to
        // 0..duration: begin 30000 and x 2.5 give 32500; a missing duration reads as 0 and clamps
        // every position to 0.
        int position = (int) (xPosition * SEEK_SPEED);
        int duration = mOwner.mInfo.getProp(PlayInfo.PROP_DURATION, 0);
        position += mMoveBegin;
        if (position < 0) {
            position = 0;
        } else if (position > duration) {
            position = duration;
        }
        setSeekPosition(position);
    }

    public void setSeekPosition(int position) {
        // Within 10000 either side of the start the direction is ignored; beyond that it follows
        // the last position, or the start when unchanged: from begin 30000, moving 35000 then
        // 45000 gives ADD, then 42000 gives SUB although still ahead of the start.
        if (position + SEEK_BOUND > mMoveBegin && position < mMoveBegin + SEEK_BOUND) {
            mMoveType = SEEK_DIR_IGN;
        } else if (position < mMovePos) {
            mMoveType = SEEK_DIR_SUB;
        } else if (position > mMovePos) {
            mMoveType = SEEK_DIR_ADD;
        } else if (position < mMoveBegin) {
            mMoveType = SEEK_DIR_SUB;
        } else {
            mMoveType = SEEK_DIR_ADD;
        }
        mMovePos = position;
        notifyChange();
    }

    public void setAdjustLuminance(boolean enable, int pos) {
        if (enable) {
            mMoveType = ADJUST_LUMINANCE;
            mMoveBegin = pos;
            mMovePos = pos;
        } else {
            mMoveType = 0;
            mMoveBegin = 0;
            mMovePos = 0;
        }
        notifyChange();
    }

    public void setLuminance(float delta) {
        // The delta scales by 0.2 from the start value and clamps to 0..100: start 50 with delta
        // 120 gives 74, with delta -300 gives 0.
        mMovePos = mMoveBegin + (int) (LUMINANCE_SPEED * delta);
        if (mMovePos < 0) {
            mMovePos = 0;
        } else if (mMovePos > LUMINANCE_MAX) {
            mMovePos = LUMINANCE_MAX;
        }
        notifyChange();
    }

    public void setAdjustVolume(boolean enable, int pos) {
        if (enable) {
            mMoveType = ADJUST_VOLUME;
            mMoveBegin = pos;
            mMovePos = pos;
        } else {
            mMoveType = 0;
            mMoveBegin = 0;
            mMovePos = 0;
        }
        notifyChange();
    }

    public void setVolume(float delta) {
        // Same scaling and clamping as setLuminance, within the 0..100 volume range.
        mMovePos = mMoveBegin + (int) (VOLUME_SPEED * delta);
        if (mMovePos < 0) {
            mMovePos = 0;
        } else if (mMovePos > VOLUME_MAX) {
            mMovePos = VOLUME_MAX;
        }
        notifyChange();
    }

    public void setToastText(String text) {
        mToastText = text;
        notifyChange();
    }

    public void setFull(boolean isFull) {
        mIsFullScreen = isFull;
        notifyChange();
    }

    @Override
    public void dump(Dumpper p) {
        p.dump("mMoveType", mMoveType);
        p.dump("mMoveBegin", mMoveBegin);
        p.dump("mMovePos", mMovePos);
        p.dump("mToastResId", mToastText);
        p.dump("mIsFullScreen", mIsFullScreen);
    }

    private void notifyChange() {
        // A change raised while the owner is being notified, such as a setter called from its
        // callback, is deferred and reported once the current notification returns.
        if (mBusy) {
            mPending = true;
        } else {
            mBusy = true;
            // The state is copied before the callback so that mOld afterwards equals what was
            // reported rather than changes made during it; the deferred run then reports that
            // snapshot as the old state.
            PlayInnerInfo reported = new PlayInnerInfo();
            reported.apply(this);
            mOwner.notifyInnerInfoChange(mOld, this);
            mOld.apply(reported);
            mBusy = false;
            if (mPending) {
                mPending = false;
                notifyChange();
            }
        }
    }

    /**
     * Copies only the visible state; owner, snapshot and the busy and pending flags stay with this
     * instance.
     */
    private void apply(PlayInnerInfo info) {
        mMoveType = info.mMoveType;
        mMoveBegin = info.mMoveBegin;
        mMovePos = info.mMovePos;
        mToastText = info.mToastText;
        mIsFullScreen = info.mIsFullScreen;
    }
}
