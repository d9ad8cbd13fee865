package com.ixraren.wallpaperplayer.player;

import com.ixraren.player.core.PlayPackage;

import java.util.Random;

/**
 * Visits program indices in a shuffled order and steps back and forth through that order.
 */
class RandomVisitor extends MethodVisitor {
    Random rand = new Random();
    int[] mVisitOrder;
    int mCount;
    int mIndex;

    RandomVisitor() {
    }

    /**
     * The order is reshuffled only when the count changes, so calling setup again with the same
     * count keeps the order. Each position is swapped with a random position anywhere in the
     * array.
     */
    @Override
    protected void setup(int count) {
        if (mCount == count) {
            return;
        }
        mCount = count;
        mVisitOrder = new int[mCount];
        for (int i = 0; i < mVisitOrder.length; i++) {
            mVisitOrder[i] = i;
        }
        for (int i = 0; i < mVisitOrder.length; i++) {
            int j = rand.nextInt(mVisitOrder.length);
            int t = mVisitOrder[i];
            mVisitOrder[i] = mVisitOrder[j];
            mVisitOrder[j] = t;
        }
    }

    @Override
    public int seek(int index) {
        if (index < 0) {
            if (mCount == 0) {
                return -1;
            }
            if (index == -1) {
                mIndex = 0;
            } else {
                mIndex = mCount - 1;
            }
        } else {
            for (int i = 0; i < mCount; i++) {
                if (mVisitOrder[i] == index) {
                    int t = mVisitOrder[0];
                    mVisitOrder[0] = index;
                    mVisitOrder[i] = t;
                    mIndex = 0;
                }
            }
        }
        return mCount == 0 ? -1 : mVisitOrder[mIndex];
    }

    @Override
    public int next() {
        if (mIndex + 1 >= mCount) {
            return -1;
        }
        mIndex++;
        return mVisitOrder[mIndex];
    }

    @Override
    public int prev() {
        if (mIndex <= 0) {
            return -1;
        }
        mIndex--;
        return mVisitOrder[mIndex];
    }

    @Override
    protected PlayPackage.VisitMethod tell() {
        return PlayPackage.VisitMethod.RANDOM;
    }
}
