/*
 * Base for visiting strategies. setup(PlayPackage) reduces the package to its program count for
 * the subclass's setup(int), config does nothing by default, and tell names the strategy's
 * VisitMethod.
 */
package com.ixraren.wallpaperplayer.player;

import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayVisitor;

abstract class MethodVisitor extends PlayVisitor {
    protected static final String TAG = "MethodVisitor";

    @Override
    public void config(PlayPackage pp) {

    }

    @Override
    public void setup(PlayPackage pp) {
        setup(pp.getProgramCount());
    }

    protected abstract void setup(int count);

    protected abstract PlayPackage.VisitMethod tell();

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
