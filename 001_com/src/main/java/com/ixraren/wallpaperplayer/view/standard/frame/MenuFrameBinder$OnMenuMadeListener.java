/*
 * Collects menu groups from a set of makers that may answer on any thread, and keeps them in two
 * parallel lists indexed by group position. It tells the owning binder once, after a batch of
 * requests has settled. Each add raises a pending count with lock, and each result lowers it with
 * unlock on the main thread. The binder is notified only when that count returns to zero with a
 * change recorded in mChanged.
 */
package com.ixraren.wallpaperplayer.view.standard.frame;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixraren.base.prop.PropKey;
import com.ixraren.player.menu.MenuGroup;
import com.ixraren.wallpaperplayer.menu.MenuGroupMaker;
import com.ixraren.wallpaperplayer.menu.MenuGroupMaker.OnMadeListener;
import com.ixraren.wallpaperplayer.menu.PropMenuGroupMaker;

import java.util.ArrayList;
import java.util.List;

public class MenuFrameBinder$OnMenuMadeListener implements MenuGroupMaker.OnMadeListener {
    /**
     * Positive means the number of groups added, removed or reshaped; negative is -(index + 1) of
     * a group whose selection alone moved; zero means nothing to report.
     */
    private int mChanged;
    private Handler mHandler;
    private List<MenuGroup> mMenuGroups;
    private List<MenuGroupMaker> mMenuMakers;
    /**
     * Requests issued through add whose result has not yet been handled on the main thread, plus
     * any outer lock the caller holds.
     */
    private int mPending;
    final MenuFrameBinder binder;

    protected MenuFrameBinder$OnMenuMadeListener(MenuFrameBinder binder) {
        this.binder = binder;
        this.mPending = 0;
        this.mChanged = 0;
        this.mMenuMakers = new ArrayList();
        this.mMenuGroups = new ArrayList();
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    public List<MenuGroup> getMenuGroups() {
        return this.mMenuGroups;
    }

    /**
     * Locks before asking, so a maker that calls onMade synchronously cannot bring the count to
     * zero and notify before later requests are issued.
     */
    public void add(MenuGroupMaker mm, boolean hasDefMenu) {
        lock();
        mm.makeMenuGroup(this.binder.getContext(), this, hasDefMenu);
    }

    /**
     * group indexes mMenuMakers, in the same order as the groups built into the view. After the
     * command the group is requested again so its shown selection follows, except for prop makers
     * that are not global.
     */
    public void doCommand(int group, int item) {
        MenuGroupMaker mm = this.mMenuMakers.get(group);
        mm.doCommand(item);
        if (!(mm instanceof PropMenuGroupMaker) || ((PropMenuGroupMaker) mm).isGlobal()) {
            add(mm, true);
        }
    }

    @Override
    public void onMade(MenuGroupMaker mm, MenuGroup grp) {
        // Results are re-posted to the main looper so the lists, the counter and the view are only
        // touched there; the posted call does the unlock.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            this.mHandler.post(new MadeOnMainThread(this, mm, grp));
            return;
        }
        int index;
        if (grp != null) {
            index = this.mMenuMakers.indexOf(mm);
            if (index == -1) {
                this.mMenuMakers.add(mm);
                this.mMenuGroups.add(grp);
                // A structural change wipes any pending selection-only code: for example -3
                // becomes max(-3, 0) + 1 = 1, forcing a full rebuild.
                this.mChanged = Math.max(this.mChanged, 0) + 1;
            } else if (!this.mMenuGroups.get(index).equals(grp)) {
                MenuGroup old = this.mMenuGroups.set(index, grp);
                // Compared against the group previously stored at this index.
                if (old.equalsNotIndex(grp)) {
                    // Only the selection moved; it is recorded as a negative code only when no
                    // structural change is pending, so index 2 gives -3, which the binder turns
                    // back into group 2.
                    if (this.mChanged <= 0) {
                        this.mChanged = -(index + 1);
                    }
                } else {
                    this.mChanged = Math.max(this.mChanged, 0) + 1;
                }
            }
        } else {
            // A null group drops the maker and its group; an unknown maker changes nothing but
            // still unlocks below.
            index = this.mMenuMakers.indexOf(mm);
            if (index >= 0) {
                this.mMenuMakers.remove(index);
                this.mMenuGroups.remove(index);
                this.mChanged = Math.max(this.mChanged, 0) + 1;
            }
        }
        unlock();
    }

    public void lock() {
        this.mPending++;
    }

    public void unlock() {
        this.mPending--;
        // mChanged is reset after notifying so the next batch starts from zero; a batch with no
        // change sends nothing.
        if (this.mPending == 0 && this.mChanged != 0) {
            Log.d("MenuFrameBinder", "notifyDataAdded");
            this.binder.notifyDataChanged(this, this.mChanged);
            this.mChanged = 0;
        }
    }

    /**
     * Requests the group tied to prop again only if its maker is already shown. With what null the
     * shared maker is used; otherwise the binder's own maker is used, and a prop maker only when
     * its property is what.
     */
    public void update(PropKey<?> prop, PropKey<?> what) {
        MenuGroupMaker mm;
        if (what == null) {
            mm = MenuFrameBinder.sMenuMap.get(prop);
        } else {
            mm = this.binder.mMenuMap.get(prop);
            if (mm != null && (mm instanceof PropMenuGroupMaker) && ((PropMenuGroupMaker) mm).getProp() != what) {
                mm = null;
            }
        }
        if (mm != null) {
            if (this.mMenuMakers.contains(mm)) {
                add(mm, true);
            }
        }
    }

    /**
     * Carries a result from another thread to the main looper, where onMade runs again with the
     * same maker and group.
     */
    static class MadeOnMainThread implements Runnable {
        final MenuGroup group;
        final MenuGroupMaker maker;
        final MenuFrameBinder$OnMenuMadeListener listener;

        MadeOnMainThread(MenuFrameBinder$OnMenuMadeListener listener, MenuGroupMaker menuGroupMaker, MenuGroup menuGroup) {
            this.listener = listener;
            this.maker = menuGroupMaker;
            this.group = menuGroup;
        }

        @Override
        public void run() {
            this.listener.onMade(this.maker, this.group);
        }
    }
}
