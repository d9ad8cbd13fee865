/*
 * Picks a random index in [0, count) on every next, prev or negative seek, with no memory of
 * earlier picks. It returns -1 when there are no programs.
 */
package com.ixraren.wallpaperplayer.player;

import com.ixraren.player.core.PlayPackage;

import java.util.Random;

class FullRandomVisitor extends MethodVisitor {
    int mCount;
    Random rand = new Random();

    @Override
    protected void setup(int count) {
        mCount = count;
    }

    @Override
    public int seek(int to) {
        // A non-negative target is returned as given and is not checked against mCount.
        return to < 0 ? next() : to;
    }

    @Override
    public int next() {
        // The remainder of nextInt lies strictly between -mCount and mCount, so abs gives
        // 0..mCount-1. For example, with mCount 5, -7 % 5 = -2, which becomes 2.
        return mCount == 0 ? -1 : Math.abs(rand.nextInt() % mCount);
    }

    @Override
    public int prev() {
        return next();
    }

    @Override
    protected PlayPackage.VisitMethod tell() {
        return PlayPackage.VisitMethod.FULL_RANDOM;
    }
}
