package com.ixraren.wallpaperplayer.player;

import com.ixraren.player.core.PlayPackage;

/**
 * Plays one index with no neighbours.
 */
class SingleVisitor extends MethodVisitor {
    int mIndex;

    @Override
    protected void setup(int count) {
    }

    @Override
    public int seek(int index) {
        if (index >= 0) {
            mIndex = index;
        }
        return mIndex;
    }

    @Override
    public int next() {
        return -1;
    }

    @Override
    public int prev() {
        return -1;
    }

    @Override
    protected PlayPackage.VisitMethod tell() {
        return PlayPackage.VisitMethod.SINGLE;
    }

}
