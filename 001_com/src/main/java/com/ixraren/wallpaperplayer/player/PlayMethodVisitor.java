/*
 * Picks the play order by delegating to a MethodVisitor chosen from the package's visit method.
 * config builds the delegate or swaps it when the method changes, and the other calls forward to
 * it.
 */
package com.ixraren.wallpaperplayer.player;

import com.ixraren.base.debug.Dumpper;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayVisitor;

public class PlayMethodVisitor extends PlayVisitor {

    static MethodVisitor create(PlayPackage.VisitMethod method) {
        MethodVisitor visitor = null;
        switch (method) {
        case SINGLE:
        case CYCLE_SINGLE: visitor = new SingleVisitor(); break;
        case SEQUENCE:
        case CYCLE_SEQUENCE: visitor = new SequenceVisitor(); break;
        case RANDOM:
        case CYCLE_RANDOM: visitor = new RandomVisitor(); break;
        case FULL_RANDOM: visitor = new FullRandomVisitor(); break;
        default: break;
        }
        // Methods with ordinal 3, 4 or 5 get their base visitor wrapped in CycleVisitor.
        if (method.ordinal() >= 3 && method.ordinal() < 6) {
            visitor = new CycleVisitor(visitor);
        }
        return visitor;
    }

    static MethodVisitor change(MethodVisitor src, PlayPackage.VisitMethod method) {
        PlayPackage.VisitMethod current = src.tell();
        if (current != method) {
            MethodVisitor dest = null;
            // A difference of exactly 3 between ordinals means adding or removing the cycle
            // wrapper. Either the existing visitor is wrapped, keeping its state, or the inner one
            // is taken back, which needs src to be a CycleVisitor. Any other change builds a new
            // visitor.
            if (current.ordinal() < 3 && current.ordinal() + 3 == method.ordinal()) {
                dest = new CycleVisitor(src);
            } else if (method.ordinal() < 3 && method.ordinal() + 3 == current.ordinal()) {
                dest = ((CycleVisitor)src).getRealVisitor();
            } else {
                dest = create(method);
            }
            src = dest;
        }
        return src;
    }

    private MethodVisitor mVisitor;

    @Override
    public void config(PlayPackage pkg) {
        final PlayPackage.VisitMethod method = pkg.getProp(PlayPackage.PROP_VISIT_METHOD, PlayPackage.VisitMethod.SEQUENCE);
        if (mVisitor == null) {
            mVisitor = create(method);
        } else {
            mVisitor = change(mVisitor, method);
        }
    }

    /**
     * config must run first, because mVisitor stays null until then.
     */
    @Override
    public void setup(PlayPackage pkg) {
        mVisitor.setup(pkg);
    }

    public void setup(int index) {
        mVisitor.setup(index);
    }

    @Override
    public int seek(int index) {
        return mVisitor.seek(index);
    }

    @Override
    public int next() {
        return mVisitor.next();
    }

    @Override
    public int prev() {
        return mVisitor.prev();
    }

    @Override
    public void dump(Dumpper dumpper) {
        dumpper.dump("mVisitor", mVisitor);
    }

}
