/*
 * Decorates another MethodVisitor and forwards setup and seek unchanged. When the wrapped next or
 * prev returns a negative value, it re-seeks the wrapped visitor with -1 or -2 and returns that
 * result.
 */
package com.ixraren.wallpaperplayer.player;

import com.ixraren.player.core.PlayPackage;

class CycleVisitor extends MethodVisitor {
    MethodVisitor mRealVisitor;

    CycleVisitor(MethodVisitor visitor) {
        mRealVisitor = visitor;
    }

    MethodVisitor getRealVisitor() {
        return mRealVisitor;
    }

    @Override
    protected void setup(int count) {
        mRealVisitor.setup(count);
    }

    @Override
    public int seek(int to) {
        return mRealVisitor.seek(to);
    }

    @Override
    public int next() {
        int next = mRealVisitor.next();
        return (next < 0) ? mRealVisitor.seek(-1) : next;
    }

    @Override
    public int prev() {
        int prev = mRealVisitor.prev();
        return (prev < 0) ? mRealVisitor.seek(-2) : prev;
    }

    @Override
    protected PlayPackage.VisitMethod tell() {
        // Maps the wrapped strategy to the VisitMethod constant three ordinals later. Each wrapped
        // constant must have such a counterpart, or the array lookup throws
        // ArrayIndexOutOfBoundsException.
        return PlayPackage.VisitMethod.values()[mRealVisitor.tell().ordinal() + 3];
    }
}
