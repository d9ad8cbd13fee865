/*
 * Restricts a PlayMethodVisitor to one PlayGroup, the index range [begin, end) within the
 * package's programs. config takes the group path from the package's PROP_VISIT_GROUP, falling
 * back to this visitor's PROP_PATH. setup resolves that path under the root group and hands the
 * group size to the parent strategy, which works in offsets from 0. seek, next and prev then
 * convert between absolute program indexes and those offsets.
 */
package com.ixraren.wallpaperplayer.player;

import android.os.Parcelable;

import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.player.core.PlayGroup;
import com.ixraren.player.core.PlayPackage;

public class PlayGroupVisitor extends PlayMethodVisitor {
    /**
     * Fallback so mGroup is never null.
     */
    private static final PlayGroup sEmptyGroup = new PlayGroup();
    public static final PropConfigurableKey<String> PROP_PATH = new PropConfigurableKey<String>("目标分组");
    public static final Parcelable.Creator<PlayGroupVisitor> CREATOR = PropertySet.PropertySetCreator.get(PlayGroupVisitor.class);
    private PlayGroup mGroup = sEmptyGroup;
    private String mPath;

    @Override
    public void config(PlayPackage pp) {
        super.config(pp);
        mPath = pp.getProp(PlayPackage.PROP_VISIT_GROUP, getProp(PROP_PATH));
    }

    @Override
    public void setup(PlayPackage pp) {
        // resolve group
        mGroup = pp.getRootGroup();
        if (mGroup == null) {
            // With no root group, one is built from 0 and the program count.
            mGroup = new PlayGroup("", 0, pp.getProgramCount());
        }

        if (mPath != null && mGroup != null) {
            // The path is split on "/" into nested names; if it does not resolve, the root group
            // stays selected.
            PlayGroup group = mGroup.getGroup(mPath.split("/"));
            if (group != null) {
                mGroup = group;
            }
        }

        setup(mGroup);
    }

    protected void setup(PlayGroup group) {
        mGroup = group != null ? group : sEmptyGroup;
        super.setup(mGroup.getSize());
    }

    @Override
    public int seek(int to) {
        // A target outside [begin, end) becomes begin-1, so the parent receives -1. For example,
        // with begin 10 and end 20, seek(25) gives super.seek(-1), while seek(12) gives
        // super.seek(2), and a result of 2 maps back to 12.
        to = (to < mGroup.getBegin() || to >= mGroup.getEnd()) ? mGroup.getBegin() - 1 : to;
        int newPos = super.seek(to - mGroup.getBegin());
        return (newPos >= 0) ? newPos + mGroup.getBegin() : newPos;
    }

    @Override
    public int next() {
        int next = super.next();
        // Negative results mean no program and pass through without adding begin.
        return (next >= 0) ? next + mGroup.getBegin() : next;
    }

    @Override
    public int prev() {
        int prev = super.prev();
        return (prev >= 0) ? prev + mGroup.getBegin() : prev;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + mPath;
    }

    @Override
    public void dump(Dumpper d) {
        super.dump(d);
        d.dump("mPath", mPath);
        d.dump("mGroup", mGroup);
    }
}
