/*
 * Wraps a TvInputPackage parent as a play package. The constructor copies the parent's state and
 * program list, and the input and root group are read straight from the parent. selectChannel
 * records a requested channel and start index. update and toggleChannelFavorite re-read the
 * parent's program list after the parent changes. updateIndex maps an index to the parent's
 * current program index by channel, and the pending flag decides which lookup it uses.
 */
package com.ixraren.wallpaperplayer.tv;

import android.util.Log;

import com.ixraren.framework.tv.Channel;
import com.ixraren.framework.tv.TvChannelManager;
import com.ixraren.framework.tv.TvInput;
import com.ixraren.player.core.PlayGroup;
import com.ixraren.player.core.PlayPackage;

public class TvPlayPackage extends PlayPackage {

    private static final String TAG             = "TvPlayPackage";
    private static final long   serialVersionUID = -370004061720351487L;

    private TvInputPackage mParent              = null;
    /**
     * Set by selectChannel when the chosen channel sits at index 0. Cleared only by updateIndex
     * once it resolves an index above 0.
     */
    private boolean        mPending             = false;
    /**
     * Channel name given to selectChannel, which updateIndex looks up again while pending.
     */
    private String         mInitSelect          = null;

    public TvPlayPackage() {

    }

    public TvPlayPackage(TvInputPackage input) {
        mParent = input;
        apply(mParent);
        setProgramList(mParent.getProgramList());
    }

    public TvInput getInput() {
        return mParent.getInput();
    }

    public TvInputPackage getParent() {
        return mParent;
    }

    @Override
    public PlayGroup getRootGroup() {
        return mParent.getRootGroup();
    }

    /**
     * A negative index from the parent leaves PROP_START_INDEX unchanged. Index 0 also marks the
     * package pending, so update and updateIndex resolve the channel again later.
     */
    void selectChannel(String name) {
        Log.e(TAG, "selectChannel name: " + name);
        mInitSelect = name;

        int index = mParent.getProgramIndex(name);
        if (index == 0) mPending = true;
        if (index >= 0) {
            Log.e(TAG, "selectChannel index: " + index);
            setProp(PROP_START_INDEX, index);
        }
    }

    /**
     * The local program list is re-read only when the parent reports a change.
     */
    boolean toggleChannelFavorite(int programId) {
        boolean result = mParent.toggleChannelFavorite(programId);
        if (result) setProgramList(mParent.getProgramList());
        return result;
    }

    /**
     * Does nothing and returns false unless pending. Otherwise it returns the parent's result, and
     * the program list is re-read whether or not that result is true.
     */
    boolean update(TvChannelManager manager) {
        boolean result = false;
        if (!mPending) return result;

        result = mParent.update(manager);
        setProgramList(mParent.getProgramList());

        return result;
    }

    /**
     * While pending, the index is looked up by mInitSelect, or by the manager's current channel id
     * if no name was given. Pending clears only for a result above 0, so a result of 0 or -1
     * repeats this lookup on the next call. When not pending, the program at index is mapped to
     * its channel id, and id -1 falls back to the manager's current channel.
     */
    int updateIndex(TvChannelManager manager, int index) {
        int result = -1;
        if (mPending) {
            Log.i(TAG, "updateIndex pending: " + mInitSelect);
            if (mInitSelect != null) {
                result = mParent.getProgramIndex(mInitSelect);
            } else {
                int id = manager.getCurrentChannel().getProp(Channel.PROP_ID);
                Log.i(TAG, "updateIndex current channel: " + id);
                result = mParent.getProgramIndex(id);
            }
            if (result > 0) mPending = false;
        } else {
            TvPlayProgram program = (TvPlayProgram) getProgram(index);
            int id = program.getChannelId();
            if (id == -1) {
                id = manager.getCurrentChannel().getProp(Channel.PROP_ID);
            }
            result = mParent.getProgramIndex(id);
        }
        Log.i(TAG, "updateIndex result index: " + result);
        return result;
    }

}
