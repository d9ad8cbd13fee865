package com.ixraren.wallpaperplayer.player;

import com.ixraren.player.core.PlayPackage;

/**
 * Visits indices 0 to count-1 in order.
 */
class SequenceVisitor extends MethodVisitor {
    int mCount;
    int mIndex;

    @Override
    protected void setup(int count) {
        mCount = count;
    }

    @Override
    public int seek(int index) {
        if (index >= 0) {
            mIndex = index;
        } else {
            if (index == -1) {
                mIndex = (mCount != 0) ? 0 : -1;
            } else {
                mIndex = mCount - 1;
            }
        }
        return mIndex;
    }

    @Override
    public int next() {
        if (mIndex + 1 >= mCount) {
            return -1;
        }
        return ++mIndex;
    }

    @Override
    public int prev() {
        if (mIndex <= 0) {
            return -1;
        }
        return --mIndex;
    }

    @Override
    protected PlayPackage.VisitMethod tell() {
        return PlayPackage.VisitMethod.SEQUENCE;
    }
}
