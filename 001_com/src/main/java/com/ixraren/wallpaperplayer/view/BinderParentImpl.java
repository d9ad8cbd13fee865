/*
 * Manages the children of one ViewGroup as panels addressed by child position, each mapped to one
 * bit of the int masks for visible and disabled views. addBinder creates each child from a Binder
 * and tags it with a ViewItem. Every show, hide, toggle and timer path ends in setVisibleViews,
 * which drops disabled bits, flips child visibility, rebinds views flagged for update and starts
 * their expiry deadlines. A single Handler message fires at the earliest deadline, and
 * hideViewsOnTimer hides expired views and re-arms it. mFocused tracks which child, if any, gets
 * key events.
 */
package com.ixraren.wallpaperplayer.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.player.view.Binder;
import com.ixraren.player.view.BinderParent;

public class BinderParentImpl<E> implements View.OnFocusChangeListener, Dumpable, BinderParent {

    /**
     * Bits kept in ViewItem.mFlags: UPDATE_ON_SHOW makes setVisibleViews call the binder's getView
     * each time the view is shown, and DISABLE_SHOW puts the view's bit into mDisableViews so it
     * is filtered out of every visible mask.
     */
    public static final int VIEW_FLAG_UPDATE_ON_SHOW = 0x1;
    public static final int VIEW_FLAG_DISABLE_SHOW = 0x2; //1<<1

    private static final int MSG_TIMER = 1;
    /**
     * Key under which each child view stores its ViewItem; getItem reads it back by child
     * position.
     */
    private static final int VIEW_TAG = 0x21010123;

    private String mName;
    private ViewGroup mViewGroup;
    private E mObject;

    /**
     * Bit i stands for the child at index i, so only the first 32 children can be addressed
     * through these masks.
     */
    private int mDisableViews = 0;
    private int mVisibleViews = 0;
    /**
     * -3 is a transient state set by setVisibleViews when the focused child is hidden while the
     * group holds focus; while it holds, requestFocus returns false.
     */
    private int mFocused = -2; //< -1 invalid, -1 self, >=0 child

    /**
     * Uptime at which the pending MSG_TIMER is due, or Long.MAX_VALUE when none is pending.
     */
    long mTimeExpire = Long.MAX_VALUE;

    /**
     * mElapse is how long a shown view stays up in ms, mExpire its absolute uptime deadline (0 or
     * less means none), and mExclusions the bits that showView hides when this view is shown.
     */
    class ViewItem implements Dumpable {

        Binder mBinder;
        BinderParent mBinderParent;
        View mView;
        long mElapse;
        long mExpire;
        int mExclusions;
        int mFlags;

        /**
         * A binder that is itself a BinderParent receives keys and focus requests itself, so a
         * nested group can route them to its own focused child.
         */
        boolean dispatchKeyEvent(KeyEvent event) {
            return (mBinderParent == null) ?
                    mView.dispatchKeyEvent(event) : mBinderParent.dispatchKeyEvent(event);
        }

        boolean requestFocus() {
            return (mBinderParent == null) ? mView.requestFocus() : mBinderParent.requestFocus();
        }

        @Override
        public void dump(Dumpper d) {
            d.dump("mBinder", mBinder);
            d.dump("mBinderParent", mBinderParent);
            d.dump("mView", mView);
            d.dump("mElapse", mElapse);
            d.dump("mExpire", mExpire);
            d.dump("mExclusions", mExclusions);
            d.dump("mFlags", mFlags);
        }

        @Override
        public String toString() {
            return "ViewItem-" + mBinder.getClass().getName();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_TIMER: {
                Log.d(TAG, TAG2 + "handleMessage: MSG_HIDE");
                // Reset before hiding so that setTimer inside hideViewsOnTimer accepts the next
                // deadline; otherwise any later time would fail its earlier-than check.
                mTimeExpire = Long.MAX_VALUE;
                hideViewsOnTimer();
                break;
            }
            default: {
                break;
            }
            }
        }
    };

    /**
     * Returns null for a child added without addBinder, since it carries no tag; callers check for
     * null.
     */
    private ViewItem getItem(int index) {
        if (index >= mViewGroup.getChildCount()) {
            throw new IndexOutOfBoundsException("" + index);
        }

        return (ViewItem) mViewGroup.getChildAt(index).getTag(VIEW_TAG);
    }

    String TAG;
    String TAG2;

    public BinderParentImpl(String tag, String tag2, ViewGroup viewGroup, E object) {
        mName = tag;
        TAG = mName;
        TAG2 = tag2;

        mViewGroup = viewGroup;
        mViewGroup.setOnFocusChangeListener(this);
        mObject = object;
    }

    /**
     * Clears the bit of each visible view whose deadline has passed and re-arms the timer at the
     * earliest remaining one. Example: visible 0b101, child 0 due at 1000, child 2 due at 3000,
     * now 1500 gives visible 0b100 and a timer at 3000.
     */
    final void hideViewsOnTimer() {
        int visible = mVisibleViews;
        long now = SystemClock.uptimeMillis();
        long nextExpire = Long.MAX_VALUE;
        int mask = 0x1;
        for (int i = 0; i < mViewGroup.getChildCount(); i++, mask <<= 1) {
            if ((mVisibleViews & mask) == 0) {
                continue;
            }

            ViewItem item = this.getItem(i);
            // A deadline of 0 or less means the view never expires.
            if (item == null || item.mExpire <= 0) {
                continue;
            }

            if (item.mExpire <= now) {
                visible &= ~mask;
            } else if (item.mExpire < nextExpire) {
                nextExpire = item.mExpire;
            }
        } // end for

        this.setTimer(nextExpire);

        this.setVisibleViews(visible, -1);
    }

    /**
     * Tries, in order: the requested index if it is visible and not already focused, the current
     * child focus, the highest-index visible child that accepts focus, then the group itself. If
     * all of these fail, it sets -2 and returns false. The do-while(false) is a block that break
     * can leave early.
     */
    private boolean requestChildFocus(int itemIndex) {
        Log.d(TAG, TAG2 + "requestChildFocus(" + itemIndex + ") mFocused=" + mFocused);

        ViewItem viewItem = null;

        do {
            if (itemIndex >= 0 && itemIndex != mFocused && ((1 << itemIndex) & mVisibleViews) != 0) {
                ViewItem item = this.getItem(itemIndex);
                if (item != null && item.requestFocus()) {
                    mFocused = itemIndex;
                    Log.d(TAG, TAG2 + "requestChildFocus focused at " + mFocused);
                    break;
                }
            }

            if (mFocused >= 0) {
                Log.d(TAG, TAG2 + "requestChildFocus focused at old " + mFocused);
                break;

            } else if (mFocused < 0 && mVisibleViews != 0) {
                // The mask starts at the top child's bit and shifts right in step with i, so
                // children are tried from the last added down.
                int mask = 1 << (mViewGroup.getChildCount() - 1);
                for (int i = mViewGroup.getChildCount() - 1; i >= 0; i--, mask >>= 1) {
                    if ((mVisibleViews & mask) == 0) {
                        continue;
                    }

                    ViewItem item = this.getItem(i);
                    if (item != null && item.requestFocus()) {
                        mFocused = i;
                        Log.d(TAG, TAG2 + "requestChildFocus focused at " + mFocused);
                        viewItem = item;
                        break;
                    }
                }

                if (viewItem != null) {
                    break;
                }
            }

            if (mViewGroup.requestFocus()) {
                Log.d(TAG, TAG2 + "requestChildFocus focused at self");
                mFocused = -1;
                break;
            }

            Log.d(TAG, TAG2 + "requestChildFocus focused at none");
            mFocused = -2;
            return false;
        } while (false);

        return true;
    }

    /**
     * Only moves the deadline earlier. A later time is ignored while an earlier message is
     * pending, and hideViewsOnTimer picks up later deadlines when that message runs.
     */
    private void setTimer(long timeExpiring) {
        if (timeExpiring < mTimeExpire) {
            Log.d(TAG, TAG2 + "setTimer " + (timeExpiring - SystemClock.uptimeMillis()));

            mMainHandler.removeMessages(MSG_TIMER);

            mTimeExpire = timeExpiring;

            // Message time is in uptimeMillis, the same clock used for every mExpire.
            mMainHandler.sendEmptyMessageAtTime(MSG_TIMER, mTimeExpire);
        }
    }

    /**
     * The new child's index is its position in the group. It starts INVISIBLE with its bit clear.
     * A view that already has a parent is not added again; it only gets the tag.
     */
    public void addBinder(Binder<E> binder) {
        View itemView = binder.getView(mObject, null, mViewGroup);
        itemView.setVisibility(View.INVISIBLE);

        if (itemView.getParent() == null) {
            mViewGroup.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        ViewItem item = new ViewItem();
        item.mBinder = binder;
        if (binder instanceof BinderParent) {
            item.mBinderParent = (BinderParent) binder;
        }
        item.mView = itemView;

        itemView.setTag(VIEW_TAG, item);
    }

    /**
     * Makes showView(viewIndex) hide exViewIndex; for example, exclusion 2 on view 0 sets
     * mExclusions to 0b100.
     */
    public void addViewExclusion(int viewIndex, int exViewIndex) {
        ViewItem item = this.getItem(viewIndex);
        if (item != null) {
            item.mExclusions |= 1 << exViewIndex;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = false;

        Log.d(TAG, TAG2 + "dispatchKeyEvent mFocused=" + mFocused);

        if (mFocused >= 0) {
            ViewItem item = this.getItem(mFocused);
            if (item != null) {
                ret = item.dispatchKeyEvent(event);
                // A key consumed by an expiring view pushes its deadline to now plus mElapse. The
                // timer is not re-armed here; when the earlier message fires, hideViewsOnTimer
                // finds the later deadline and sets the timer again.
                if (ret && item.mExpire > 0) {
                    long expire = SystemClock.uptimeMillis() + item.mElapse;
                    if (expire > item.mExpire) {
                        item.mExpire = expire;
                    }
                }
            } else {
                Log.w(TAG, TAG2 + "dispatchKeyEvent mFocused is invalid (" + mFocused + ")");
            }

        } else if (mFocused == -1) {
            Log.d(TAG, TAG2 + "dispatchKeyEvent to self");
            ret = mViewGroup.dispatchKeyEvent(event);

        } else {
            // not ready to absorb any key
        }

        return ret;
    }

    @Override
    public void dump(Dumpper d) {
        d.dump("mDisableViews", mDisableViews);
        d.dump("mVisibleViews", mVisibleViews);
        d.dump("mViewGroup", mViewGroup);
    }

    public Binder<E> getBinder(int index) {
        ViewItem item = getItem(index);
        return (item != null) ? item.mBinder : null;
    }

    public int getFocusedIndex() {
        return mFocused;
    }

    public int getVisibleViews() {
        return mVisibleViews;
    }

    public void hideAllViews() {
        this.setVisibleViews(0, -1);
    }

    /**
     * Returns the hidden index, or -1 when no child holds focus or the mask did not change.
     */
    public int hideFocusedView() {
        int index = -1;

        if (mFocused >= 0) {
            index = mFocused;

            if (!this.hideView(mFocused)) {
                index = -1;
            }
        }

        return index;
    }

    /**
     * Clears only this view's bit and leaves the others untouched.
     */
    public boolean hideView(int viewIndex) {
        return this.setVisibleViews(0, (1 << viewIndex), -1);
    }

    public boolean isViewVisible(int viewIndex) {
        int mask = (1 << viewIndex);
        return (mVisibleViews & mask) == mask;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.d(TAG, TAG2 + "onFocusChange hasFocus=" + hasFocus);

        // When the group itself gains focus, focus is passed on to a child.
        if (hasFocus) {
            this.requestFocus();
        }
    }

    @Override
    public boolean requestFocus() {
        Log.d(TAG, TAG2 + "requestFocus mFocused=" + mFocused);

        boolean ret = true;

        if (mFocused == -3) {
            ret = false;

        } else {
            // mFocused is set to -1 so requestChildFocus re-tries the previous child by index and
            // skips its keep-current branch. Focus therefore returns to that child if it is still
            // visible, otherwise to the highest visible child, otherwise to the group.
            int focusBk = mFocused;
            mFocused = -1;
            ret = this.requestChildFocus(focusBk);
        }

        return ret;
    }

    public void setViewElapse(int viewIndex, long elapse) {
        ViewItem item = this.getItem(viewIndex);

        if (item != null) {
            item.mElapse = elapse;
        }
    }

    public void setViewEnabled(int viewIndex, boolean enabled) {
        this.setViewFlags(viewIndex, VIEW_FLAG_DISABLE_SHOW, !enabled);
    }

    /**
     * Applies only to a visible view; hiding clears mExpire and showing sets it from mElapse.
     * expiring is an absolute uptime value.
     */
    public void setViewExpire(int viewIndex, long expiring) {
        if (((1 << viewIndex) & mVisibleViews) != 0) { // is visible
            ViewItem item = this.getItem(viewIndex);
            if (item != null) {
                item.mExpire = expiring;
                if (expiring > 0) {
                    this.setTimer(expiring);
                }
            }
        }
    }

    /**
     * Only bits in mask change. Example: flags 0x2 with mask 0x2 sets DISABLE_SHOW. Setting it
     * re-applies the current mask so the view hides at once; clearing it only removes the bit from
     * mDisableViews and does not show the view again.
     */
    public void setViewFlags(int viewIndex, int flags, int mask) {
        Log.d(TAG, TAG2 + "setViewFlags(" + viewIndex + ", " + flags + ", " + mask + ")");

        ViewItem item = this.getItem(viewIndex);
        if (item != null) {
            int flagsBak = item.mFlags;
            item.mFlags = (item.mFlags & ~mask) | (flags & mask);

            if (((item.mFlags ^ flagsBak) & VIEW_FLAG_DISABLE_SHOW) != 0) {
                // set/reset disable flag
                int viewMask = 1 << viewIndex;
                if ((flagsBak & VIEW_FLAG_DISABLE_SHOW) == 0) {
                    // set disable flag
                    mDisableViews |= viewMask;
                    // re-filter
                    this.setVisibleViews(mVisibleViews, mFocused);
                } else {
                    // reset disable flag
                    mDisableViews &= ~viewMask;
                }
            }
        }
    }

    /**
     * set true copies the given bits in, and set false clears them.
     */
    public void setViewFlags(int viewIndex, int flags, boolean set) {
        this.setViewFlags(viewIndex, (set ? flags : 0), flags);
    }

    public void setViewUpdateOnShow(int viewIndex, boolean updateOnShow) {
        this.setViewFlags(viewIndex, VIEW_FLAG_UPDATE_ON_SHOW, updateOnShow);
    }

    /**
     * Returns false when the mask, after disabled bits are removed, equals the current one. Only
     * changed bits are visited. Example: old 0b011, new 0b110 gives changed 0b101, so child 0 is
     * hidden and child 2 is shown.
     */
    public boolean setVisibleViews(int visibleViews, int focusIndex) {
        Log.d(TAG, TAG2 + "setVisibleViews(" + visibleViews + ", " + focusIndex + ") mFocused=" + mFocused
                + ",mVisibleViews=" + mVisibleViews + ",mDisableViews=" + mDisableViews);

        visibleViews &= ~mDisableViews;
        Log.d(TAG, TAG2 + "setVisibleViews visibleViews filter by disabled " + visibleViews);

        if (visibleViews == mVisibleViews) {
            return false;
        }

        // Read before any child is hidden, since hiding the focused child can drop focus from the
        // group.
        boolean focused = mViewGroup.hasFocus();

        int viewsBk = mVisibleViews;
        mVisibleViews = visibleViews;

        long now = SystemClock.uptimeMillis();
        long nextExpire = Long.MAX_VALUE;

        for (int i = 0, viewsChanged = viewsBk ^ visibleViews; i < 32; i++, viewsChanged >>= 1, visibleViews >>= 1) {

            if ((viewsChanged & 0x1) == 0) { // unchanged item
                continue;
            }

            ViewItem item = this.getItem(i);
            if (item == null) {
                continue;
            }

            if ((visibleViews & 0x1) == 0) { // disappear
                Log.d(TAG, TAG2 + "setVisibleViews hide " + i);
                if (mFocused == i) {
                    Log.d(TAG, TAG2 + "setVisibleViews lost focused " + i);
                    // Without group focus, -1 sends keys to the group until a child is focused
                    // again.
                    mFocused = focused ? -3 : -1;
                }
                item.mView.setVisibility(View.INVISIBLE);
                item.mExpire = 0;

            } else { // show
                Log.d(TAG, TAG2 + "setVisibleViews show " + i);
                if ((item.mFlags & VIEW_FLAG_UPDATE_ON_SHOW) != 0) {
                    item.mBinder.getView(mObject, item.mView, mViewGroup);
                }
                item.mView.setVisibility(View.VISIBLE);

                if (item.mElapse > 0) {
                    item.mExpire = item.mElapse + now;
                    if (item.mExpire < nextExpire) {
                        nextExpire = item.mExpire;
                    }
                }
            }
        }

        // Only shown views add deadlines here; hidden ones had mExpire set to 0.
        this.setTimer(nextExpire);

        // Focus is re-placed only if the group held it before the change.
        if (focused) {
            this.requestChildFocus(focusIndex);
        }

        return true;
    }

    /**
     * Takes only the bits in viewsMask from visibleViews. Example: current 0b1010, visibleViews
     * 0b0001, viewsMask 0b0011 gives 0b1001.
     */
    public boolean setVisibleViews(int visibleViews, int viewsMask, int focusIndex) {
        visibleViews = (mVisibleViews & ~viewsMask) | (visibleViews & viewsMask);
        return this.setVisibleViews(visibleViews, focusIndex);
    }

    /**
     * Shows the view and hides its exclusions in one change. Example: exclusions 0b100 on view 0
     * passes visibleViews 0b001 with mask 0b101. keepFocus passes the index to requestChildFocus;
     * otherwise -1 is passed.
     */
    public boolean showView(int viewIndex, boolean keepFocus) {
        ViewItem item = this.getItem(viewIndex);
        int mask = (1 << viewIndex);
        return this.setVisibleViews(mask, mask | item.mExclusions, keepFocus ? viewIndex : -1);
    }

    public boolean toggleView(int viewIndex, boolean keepFocus) {
        return ((1 << viewIndex) & mVisibleViews) == 0 ? this.showView(viewIndex, keepFocus)
                : this.hideView(viewIndex);
    }

    /**
     * Rebinds every child, hidden ones included.
     */
    public void updateAllViews() {
        for (int i = 0; i < mViewGroup.getChildCount(); i++) {
            this.updateView(i);
        }
    }

    public void updateAllVisibleViews() {
        int mask = 0x1;
        for (int i = 0; i < mViewGroup.getChildCount(); i++, mask <<= 1) {

            if ((mVisibleViews & mask) == 0) {
                continue;
            }

            this.updateView(i);
        }
    }

    /**
     * Passes the existing view back to getView so the binder refreshes it in place.
     */
    public void updateView(int viewIndex) {
        ViewItem item = this.getItem(viewIndex);
        item.mBinder.getView(mObject, item.mView, mViewGroup);
    }
}
