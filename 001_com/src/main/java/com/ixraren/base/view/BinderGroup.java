/*
 * Stacks child binders' views in one ViewGroup and decides which are shown, which holds focus and
 * which gets key events. A child's index in the ViewGroup is its bit in the int masks for visible,
 * disabled and excluded views, and a BinderKey can map to it. setVisibleViews applies every mask
 * change: it drops disabled bits, shows or hides changed children, restarts auto-hide deadlines
 * and moves focus. A Handler message calls hideViewsOnTimer, which feeds the pruned mask back into
 * setVisibleViews. Key events go to the focused child, and handled ones extend its deadline.
 */
package com.ixraren.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;

import java.util.Map;
import java.util.TreeMap;

public class BinderGroup<E> extends SimpleBinder<E, BinderGroup<E>> implements BinderParent, View.OnFocusChangeListener, Dumpable {

    /**
     * Per-item bits in ViewItem.mFlags: UPDATE_ON_SHOW rebinds the view each time it is shown, and
     * DISABLE_SHOW keeps the child out of the visible mask.
     */
    public static final int VIEW_FLAG_UPDATE_ON_SHOW = (1 << 0);
    public static final int VIEW_FLAG_DISABLE_SHOW = (1 << 1);

    /**
     * Key under which each child view carries its ViewItem; getItem(int) reads the item back from
     * the child at an index.
     */
    private static final int VIEW_TAG = 553713955;

    private static final int MSG_TIMER = 1;

    /**
     * Log tag and message prefix; setInstanceName replaces both so that several groups can be told
     * apart in logs.
     */
    private String TAG = "BinderGroup";
    private String TAG2 = "";

    private E mObject;
    private BinderFactory mFactory;
    private ViewGroup mViewGroup;

    /**
     * Only items added with a non-null key are stored here; a TreeMap with no comparator orders
     * keys by their natural ordering.
     */
    private Map<BinderKey<E>, ViewItem> mItems = new TreeMap<BinderKey<E>, ViewItem>();

    /**
     * Bit i stands for the child at index i in mViewGroup, so an int covers child indexes 0 to 31.
     */
    private int mDisableViews = 0;
    private int mVisibleViews = 0;
    private int mFocused = -2; // -3: lost while hidden, -2: none, -1: self, 0+: child

    /**
     * Uptime in milliseconds of the pending MSG_TIMER message; Long.MAX_VALUE means none is
     * pending, and setTimer relies on that.
     */
    private long mTimeExpire = Long.MAX_VALUE;

    /**
     * Created with no looper, so it is bound to the looper of the thread that constructs this
     * group, and timer callbacks run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mMainHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_TIMER:
                BaseBinder.Log.d(TAG, TAG2 + "handleMessage: MSG_HIDE");
                // Reset before hideViewsOnTimer so that setTimer inside it accepts a new deadline;
                // otherwise any deadline later than the one that just fired would be rejected.
                mTimeExpire = Long.MAX_VALUE;
                hideViewsOnTimer();
                break;
            }
        }
    };

    public BinderGroup(Context context, int layoutId) {
        super(context, layoutId);
    }
    
    @Override
    protected void bindObject(E object) {
        super.bindObject(object);
        // Kept so that later rebinds (update on show, updateView) pass the same object to the
        // child binders.
        mObject = object;
    }

    @Override
    protected void setView(View itemView) {
        // The bound view must be a ViewGroup, or the cast throws.
        setViewGroup((ViewGroup) itemView);
    }

    @Override
    protected BinderGroup<E> getHolder(View itemView) {
        return this;
    }

    /**
     * A new container makes all old indexes meaningless, so the masks, the focus state and the
     * keyed items are reset and children must be added again.
     */
    protected void setViewGroup(ViewGroup viewGroup) {
        super.setView(viewGroup);
        mViewGroup = viewGroup;
        mViewGroup.setOnFocusChangeListener(this);
        mVisibleViews = 0;
        mDisableViews = 0;
        mFocused = -2;
        mItems.clear();
    }

    protected ViewGroup getViewGroup() {
        return mViewGroup;
    }

    protected void setInstanceName(String tc, String tc2) {
        TAG = tc;
        TAG2 = tc2;
    }

    protected void setFactory(BinderFactory factory) {
        mFactory = factory;
    }

    /**
     * Needs setFactory to have been called first; the factory creates the binder for this key.
     */
    public void addBinder(BinderKey<E> key) {
        Binder<E> binder = mFactory.create(key);
        addBinder(key, binder);
    }

    public void addBinder(Binder<E> binder) {
        addBinder(null, binder);
    }

    public void addBinder(BinderKey<E> key, Binder<E> binder) {
        // No existing view is passed, so the binder supplies the view; a view that already has a
        // parent is not added again.
        final View view = binder.getView(mObject, null, mViewGroup);

        // Children start hidden and outside mVisibleViews until showView or setVisibleViews
        // includes them.
        view.setVisibility(View.INVISIBLE);
        if (view.getParent() == null) {
            mViewGroup.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        ViewItem item = new ViewItem();
        // An unkeyed item can be reached only through its child index.
        if (key != null) {
            mItems.put(key, item);
        }
        // Read after addView so it is the child's real position; this index is also the child's
        // bit in every mask.
        item.mIndex = mViewGroup.indexOfChild(view);
        item.mKey = key;
        item.mBinder = binder;
        // Binders implementing BinderParent get focus and key events themselves instead of through
        // their view.
        if (binder instanceof BinderParent) {
            item.mBinderParent = (BinderParent) binder;
            if (binder instanceof BinderGroup) {
                item.mBinderGroup = (BinderGroup<?>) binder;
            }
        }
        item.mView = view;
        view.setTag(VIEW_TAG, item);
    }

    /**
     * Throws IndexOutOfBoundsException when childIndex is not below the child count, and returns
     * null for a child added without addBinder.
     */
    public Binder<E> getBinder(int childIndex) {
        ViewItem item = getItem(childIndex);
        return item != null ? item.mBinder : null;
    }

    /**
     * An unknown key makes getItem throw IndexOutOfBoundsException.
     */
    public Binder<E> getBinder(BinderKey<E> key) {
        ViewItem item = getItem(key);
        return item != null ? item.mBinder : null;
    }

    /**
     * Elapse is an auto-hide duration in uptime milliseconds; zero or less means the view stays
     * until it is hidden. It takes effect at the next show or mask change.
     */
    public void setViewElapse(int childIndex, long elapse) {
        ViewItem item = getItem(childIndex);
        if (item != null) {
            item.mElapse = elapse;
        }
    }

    public void setViewElapse(BinderKey<E> key, long elapse) {
        ViewItem item = getItem(key);
        if (item != null) {
            item.mElapse = elapse;
        }
    }

    /**
     * Sets an absolute uptime deadline, and only for a visible child. It schedules no timer
     * itself, so the deadline is checked only when a MSG_TIMER message next fires.
     */
    public void setViewExpire(int childIndex, long expire) {
        if ((mVisibleViews & (1 << childIndex)) != 0) {
            ViewItem item = getItem(childIndex);
            if (item != null) {
                item.mExpire = expire;
            }
        }
    }

    public void setViewExpire(BinderKey<E> key, long expire) {
        ViewItem item = getItem(key);
        if (item != null && (mVisibleViews & (1 << item.mIndex)) != 0) {
            item.mExpire = expire;
        }
    }

    /**
     * Example: addViewExclusion(2, 0) then showView(2) applies visibleMask 0b101 with visibleViews
     * 0b100, which hides child 0 while showing child 2.
     */
    public void addViewExclusion(int confirmIndex, int excludePos) {
        ViewItem item = getItem(confirmIndex);
        if (item != null) {
            item.mExclusions = item.mExclusions | (1 << excludePos);
        }
    }

    /**
     * Both keys must exist; getItem throws for an unknown one.
     */
    public void addViewExclusion(BinderKey<E> key, BinderKey<E> excludeKey) {
        ViewItem item = getItem(key);
        ViewItem excludeItem = getItem(excludeKey);
        if (item != null && excludeItem != null) {
            item.mExclusions = item.mExclusions | (1 << excludeItem.mIndex);
        }
    }

    public void setViewFlags(int childIndex, int flags, int mask) {
        BaseBinder.Log.d(TAG, TAG2 + "setViewFlags(" + childIndex + ", " + flags + ", " + mask + ")");
        ViewItem item = getItem(childIndex);
        if (item != null) {
            setViewFlags(item, flags, mask);
        }
    }

    public void setViewFlags(BinderKey<E> key, int flags, int mask) {
        BaseBinder.Log.d(TAG, TAG2 + "setViewFlags(" + key + ", " + flags + ", " + mask + ")");
        ViewItem item = getItem(key);
        if (item != null) {
            setViewFlags(item, flags, mask);
        }
    }

    private void setViewFlags(ViewItem item, int flags, int mask) {
        int oldFlags = item.mFlags;
        // Only bits inside mask change. Example: old flags 0b01, flags 0b10, mask 0b10 gives 0b11,
        // so changes is 0b10.
        item.mFlags = (item.mFlags & ~mask) | (flags & mask);
        int changes = oldFlags ^ item.mFlags;
        if ((changes & VIEW_FLAG_DISABLE_SHOW) != 0) {
            int pos = (1 << item.mIndex);
            // Disabling takes effect at once, because re-applying the current masks lets
            // setVisibleViews filter the child out. Enabling only clears the bit, and the child
            // stays hidden until it is shown again.
            if ((oldFlags & VIEW_FLAG_DISABLE_SHOW) == 0) {
                // to be disabled
                mDisableViews = mDisableViews | pos;

                // disable at realtime
                setVisibleViews(mVisibleViews, mFocused);
            } else {
                // to be enabled
                mDisableViews = mDisableViews & ~pos;
            }
        }
    }

    /**
     * One flag serves as both value and mask, so only that bit is set or cleared.
     */
    public void setViewFlags(int childIndex, int flag, boolean enabled) {
        setViewFlags(childIndex, enabled ? flag : 0, flag);
    }

    public void setViewFlags(BinderKey<E> key, int flag, boolean enabled) {
        setViewFlags(key, enabled ? flag : 0, flag);
    }

    public void setViewUpdateOnShow(int childIndex, boolean update) {
        setViewFlags(childIndex, VIEW_FLAG_UPDATE_ON_SHOW, update);
    }

    public void setViewUpdateOnShow(BinderKey<E> key, boolean update) {
        setViewFlags(key, VIEW_FLAG_UPDATE_ON_SHOW, update);
    }

    /**
     * Enabled means the DISABLE_SHOW flag is cleared.
     */
    public void setViewEnabled(int childIndex, boolean enable) {
        setViewFlags(childIndex, VIEW_FLAG_DISABLE_SHOW, !enable);
    }

    public void setViewEnabled(BinderKey<E> key, boolean enable) {
        setViewFlags(key, VIEW_FLAG_DISABLE_SHOW, !enable);
    }

    /*
     * Show/Hide views
     */

    public boolean setVisibleViews(int visibleViews, int focused) {
        // focused is a child index to focus, or -1 for the group itself. Returns true when the
        // mask changed or a focus move succeeded. Changed children are shown or hidden, children
        // that stay visible restart their auto-hide deadline, and the earliest deadline is
        // scheduled.
        BaseBinder.Log.d(TAG, TAG2 + "setVisibleViews(" + visibleViews + ", " + focused + ")" + " mFocused=" + mFocused
                + ", mVisibleViews=" + mVisibleViews + ", mDisableViews=" + mDisableViews);

        // A disabled child can never become visible through any caller of this method.
        visibleViews &= ~mDisableViews;
        if (focused >= 0 && (visibleViews == 0 & 1 < focused)) {
            focused = -1;
        }
        BaseBinder.Log.d(TAG, TAG2 + "setVisibleViews visibleViews filter by disabled " + visibleViews);

        boolean hasFocus = mViewGroup.hasFocus();
        boolean focusChanged = false;

        // With an unchanged mask only focus can move, and only while the group holds focus.
        if (visibleViews == mVisibleViews) {
            if (hasFocus && focused != mFocused) {
                focusChanged = requestChildFocus(focused);
            }
        } else {
            // changes holds the bits that flip, and old holds children visible both before and
            // after. Example: 0b011 to 0b110 gives changes 0b101 (hide 0, show 2) and old 0b010
            // (restart child 1's deadline).
            int changes = mVisibleViews ^ visibleViews;
            int old = mVisibleViews & visibleViews;
            mVisibleViews = visibleViews;
            long timeNow = SystemClock.uptimeMillis();
            long timeTimer = Long.MAX_VALUE;

            for (int pos = 0; pos < 32; pos++, old = old >> 1) {
                if ((old & 1) == 0) {
                    continue;
                }

                ViewItem item = getItem(pos);
                if (item.mElapse > 0) {
                    BaseBinder.Log.d(TAG, TAG2 + "setVisibleViews update " + pos);
                    item.mExpire = item.mElapse + timeNow;
                    if (item.mExpire < timeTimer) {
                        timeTimer = item.mExpire;
                    }
                }
            }

            // Both masks shift right each step, so bit 0 always describes position pos.
            for (int pos = 0; pos < 32; pos++, changes = changes >> 1, visibleViews = visibleViews >> 1) {
                if ((changes & 1) == 0) {
                    continue;
                }

                ViewItem item = getItem(pos);
                if (item == null) {
                    continue;
                }

                if ((visibleViews & 1) == 0) {
                    BaseBinder.Log.d(TAG, TAG2 + "setVisibleViews hide " + pos);
                    if (mFocused == pos) {
                        BaseBinder.Log.d(TAG, TAG2 + "setVisibleViews lost focused " + pos);
                        // -3 records that the focused child vanished while the group held focus,
                        // and requestFocus then refuses; otherwise focus falls back to the group
                        // itself.
                        mFocused = hasFocus ? -3 : -1;
                    }
                    item.mView.setVisibility(View.INVISIBLE);
                    // Zero marks no deadline, so neither hideViewsOnTimer nor the key-event
                    // extension acts on this item.
                    item.mExpire = 0;
                } else {
                    BaseBinder.Log.d(TAG, TAG2 + "setVisibleViews show " + pos);
                    if ((item.mFlags & VIEW_FLAG_UPDATE_ON_SHOW) != 0) {
                        // Rebinds the bound object into the existing view before it appears.
                        item.mBinder.getView(mObject, item.mView, mViewGroup);
                    }
                    item.mView.setVisibility(View.VISIBLE);

                    if (item.mElapse > 0) {
                        item.mExpire = item.mElapse + timeNow;
                        if (item.mExpire < timeTimer) {
                            timeTimer = item.mExpire;
                        }
                    }
                }
            }

            // Set timer
            setTimer(timeTimer);

            // for focus
            if (hasFocus) {
                // The result is ignored; a mask change reports true either way.
                requestChildFocus(focused);
            }
            focusChanged = true;
        }

        return focusChanged;
    }

    public boolean isViewVisible(int childIndex) {
        int pos = (1 << childIndex);
        return (mVisibleViews & pos) == pos;
    }

    public boolean isViewVisible(BinderKey<E> key) {
        ViewItem item = getItem(key);
        if (item == null) {
            return false;
        }
        return isViewVisible(item.mIndex);
    }

    public boolean setVisibleViews(int visibleViews, int visibleMask, int focused) {
        // Bits outside visibleMask keep their current state. Example: current 0b011, visibleViews
        // 0b100, visibleMask 0b101 gives 0b110.
        visibleViews = (mVisibleViews & ~visibleMask) | (visibleViews & visibleMask);
        return setVisibleViews(visibleViews, focused);
    }

    public void hideAllViews() {
        setVisibleViews(0, -1);
    }

    public boolean showView(int childIndex, boolean focused) {
        ViewItem item = getItem(childIndex);

        int pos = (1 << childIndex);
        // The mask covers the child and its exclusions, so excluded children are hidden, this
        // child is shown and all other children keep their state. The child must have been added
        // through addBinder so that item is present.
        return setVisibleViews(pos, item.mExclusions | pos, focused ? childIndex : -1);
    }

    public boolean showView(BinderKey<E> key, boolean focused) {
        ViewItem item = getItem(key);
        if (item == null) {
            return false;
        }
        return showView(item.mIndex, focused);
    }

    public boolean hideView(int childIndex) {
        int pos = (1 << childIndex);
        // Clears only this child's bit; requestChildFocus then picks where focus goes if the group
        // holds it.
        return setVisibleViews(0, pos, -1);
    }

    public boolean hideView(BinderKey<E> key) {
        ViewItem item = getItem(key);
        if (item == null) {
            return false;
        }
        return hideView(item.mIndex);
    }

    public boolean toggleView(int childIndex, boolean focused) {
        int pos = (1 << childIndex);
        if ((mVisibleViews & pos) == 0) {
            return showView(childIndex, focused);
        } else {
            return hideView(childIndex);
        }
    }

    public boolean toggleView(BinderKey<E> key, boolean focused) {
        ViewItem item = getItem(key);
        if (item == null) {
            return false;
        }
        return toggleView(item.mIndex, focused);
    }

    /*
     * Update views
     */

    public void updateView(int childIndex) {
        // Rebinds whether or not the child is visible; throws for an index that is not below the
        // child count.
        ViewItem item = getItem(childIndex);
        item.mBinder.getView(mObject, item.mView, mViewGroup);
    }

    public void updateView(BinderKey<E> key) {
        ViewItem item = getItem(key);
        if (item != null) {
            updateView(item.mIndex);
        }
    }

    public void updateAllViews() {
        // Every child is expected to carry a ViewItem, meaning it was added through addBinder.
        for (int pos = 0; pos < mViewGroup.getChildCount(); pos++) {
            updateView(pos);
        }
    }

    public void updateAllVisibleViews() {
        // pos2 is the mask bit for pos.
        int pos2 = 1;
        for (int pos = 0; pos < mViewGroup.getChildCount(); pos++, pos2 = pos2 << 1) {
            if ((mVisibleViews & pos2) != 0) {
                updateView(pos);
            }
        }
    }

    /*
     * Views Lookup
     */

    public int getTopIndex() {
        // A mask of -1 has every bit set, so every visible child counts.
        return getTopIndex(-1);
    }

    public int getTopIndex(int mask) {
        // Counts right shifts until the masked value is empty, giving the highest set bit, which
        // is the child drawn last by the default ViewGroup order. Example: 0b0101 shifts to 2, 1,
        // 0 and returns 2; no visible child returns -1.
        int i = -1;
        for (int w = mVisibleViews & mask; w > 0; w = w >> 1) {
            i++;
        }
        return i;
    }

    /**
     * Null when nothing is visible or the top child has no key.
     */
    public BinderKey<E> getTopKey() {
        BinderKey<E> key = null;
        int top = getTopIndex();
        if (top >= 0) {
            ViewItem item = getItem(top);
            if (item != null) {
                key = item.mKey;
            }
        }
        return key;
    }

    public int getFocusedIndex() {
        return mFocused;
    }

    public BinderKey<E> getFocusedKey() {
        // The negative focus states (self, none, lost) have no item and give null.
        ViewItem item = mFocused >= 0 ? getItem(mFocused) : null;
        return item == null ? null : item.mKey;
    }

    public boolean hideTopView() {
        int top = getTopIndex();
        if (top >= 0) {
            return hideView(top);
        }
        return false;
    }

    public int hideFocusedView() {
        if (mFocused >= 0) {
            // Copied first because hideView moves mFocused to -1 or -3. Returns the hidden index,
            // or -1 when nothing was focused or hideView reported no change.
            int f = mFocused;
            return hideView(mFocused) ? f : -1;
        }
        return -1;
    }

    private ViewItem getItem(int childIndex) {
        // Only the upper bound is checked; a child without a tag gives null.
        if (childIndex >= mViewGroup.getChildCount()) {
            throw new IndexOutOfBoundsException("" + childIndex);
        }
        return (ViewItem) (mViewGroup.getChildAt(childIndex).getTag(VIEW_TAG));
    }

    private ViewItem getItem(BinderKey<E> key) {
        // Unlike the index lookup, a missing key throws instead of returning null.
        ViewItem item = mItems.get(key);
        if (item == null) {
            throw new IndexOutOfBoundsException("" + key);
        }
        return item;
    }

    /*
     * Focus Control
     */

    private boolean requestChildFocus(int focused) {
        // Tries in order: the requested visible child, then keeping the current child without
        // requesting again, then the highest-index visible child that accepts focus, then the
        // group view itself (-1). If all of these fail, mFocused becomes -2 and the result is
        // false.
        boolean result = true;
        BaseBinder.Log.d(TAG, TAG2 + "requestChildFocus(" + focused + ")" + " mFocused=" + mFocused);
        // Skipped when the target equals the current focus, which is why requestFocus resets
        // mFocused before calling here.
        if (focused >= 0 && focused != mFocused && (mVisibleViews & (1 << focused)) != 0) {
            // focus to visible
            ViewItem item = getItem(focused);
            if (item != null && item.requestFocus()) {
                mFocused = focused;
                BaseBinder.Log.d(TAG, TAG2 + "requestChildFocus focused at " + mFocused);
                return true;
            }
        }
        if (mFocused >= 0) {
            BaseBinder.Log.d(TAG, TAG2 + "requestChildFocus focused at old " + mFocused);
        } else {
            if (mFocused < 0 && mVisibleViews != 0) {
                // focus to default visible
                for (int pos = mViewGroup.getChildCount() - 1, pos2 = (1 << pos); pos >= 0; pos--, pos2 = pos2 >> 1) {
                    if ((mVisibleViews & pos2) != 0) {
                        ViewItem item = getItem(pos);
                        if (item != null && item.requestFocus()) {
                            mFocused = pos;
                            BaseBinder.Log.d(TAG, TAG2 + "requestChildFocus focused at " + mFocused);
                            return result;
                        }
                    }
                }
            }

            if (mViewGroup.requestFocus()) {
                BaseBinder.Log.d(TAG, TAG2 + "requestChildFocus focused at self");
                mFocused = -1;
            } else {
                BaseBinder.Log.d(TAG, TAG2 + "requestChildFocus focused at none");
                mFocused = -2;
                result = false;
            }
        }

        return result;
    }

    /*
     * Timer
     */

    private void hideViewsOnTimer() {
        // Visible children whose mExpire has passed are removed from a local mask, and the
        // earliest remaining deadline is rescheduled; an mExpire of zero or less means no
        // deadline. Example: at now 1000, a child expiring at 900 is hidden and one expiring at
        // 1500 sets the timer to 1500.
        int visibleViews = mVisibleViews;
        long timeNow = SystemClock.uptimeMillis();
        long timeTimer = Long.MAX_VALUE;

        for (int pos = 0, pos2 = 1; pos < mViewGroup.getChildCount(); pos++, pos2 = pos2 << 1) {
            if ((mVisibleViews & pos2) == 0) {
                continue;
            }

            ViewItem item = getItem(pos);
            if (item == null || item.mExpire <= 0) {
                continue;
            }

            if (item.mExpire <= timeNow) {
                visibleViews &= ~pos2;
            } else if (item.mExpire < timeTimer) {
                timeTimer = item.mExpire;
            }
        }

        // set timer
        setTimer(timeTimer);

        // set views
        setVisibleViews(visibleViews, -1);
    }

    private void setTimer(long timeTimer) {
        // A deadline later than the pending one is ignored, and Long.MAX_VALUE never schedules
        // anything. sendEmptyMessageAtTime uses the same uptime clock as SystemClock.uptimeMillis.
        if (timeTimer < mTimeExpire) {
            BaseBinder.Log.d(TAG, TAG2 + "setTimer " + (timeTimer - SystemClock.uptimeMillis()));
            mMainHandler.removeMessages(MSG_TIMER);
            mTimeExpire = timeTimer;
            mMainHandler.sendEmptyMessageAtTime(MSG_TIMER, mTimeExpire);
        }
    }

    /*
     * Focus and Event Dispatching
     */

    @Override
    public boolean requestFocus() {
        // Returns false in the -3 state. Otherwise mFocused is set to -1 so that requestChildFocus
        // sees the saved index as a change. Example: mFocused 2 becomes -1, then
        // requestChildFocus(2) focuses child 2 again if it is still visible, or falls back to the
        // defaults.
        BaseBinder.Log.d(TAG, TAG2 + "requestFocus mFocused=" + mFocused);

        if (mFocused == -3) {
            return false;
        }

        int f = mFocused;
        mFocused = -1;
        return requestChildFocus(f);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        BaseBinder.Log.d(TAG, TAG2 + "dispatchKeyEvent mFocused=" + mFocused);
        if (mFocused >= 0) {
            ViewItem item = getItem(mFocused);
            if (item != null) {
                result = item.dispatchKeyEvent(event);

                // Extend expire time
                if (result && item.mExpire > 0) {
                    // A handled key pushes the deadline to now plus mElapse, but never makes it
                    // earlier.
                    long e = SystemClock.uptimeMillis() + item.mElapse;
                    if (e > item.mExpire) {
                        item.mExpire = e;
                    }
                }
            } else {
                BaseBinder.Log.w(TAG, TAG2 + "dispatchKeyEvent mFocused is invalid (" + mFocused + ")");
            }
        } else if (mFocused == -1) {
            BaseBinder.Log.d(TAG, TAG2 + "dispatchKeyEvent to self");
            result = mViewGroup.dispatchKeyEvent(event);
        }

        return result;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        BaseBinder.Log.d(TAG, TAG2 + "onFocusChange hasFocus=" + hasFocus);
        if (hasFocus) {
            requestFocus();
        }
    }

    public int getVisibleViews() {
        return mVisibleViews;
    }

    /**
     * Per-child state; a non-static inner class so it shares the group's element type E.
     */
    private class ViewItem implements Dumpable {
        @Override
        public String toString() {
            return "ViewItem-" + mBinder.getClass().getName();
        }

        @Override
        public void dump(Dumpper d) {
            d.dump("mKey", mKey);
            d.dump("mIndex", mIndex);
            d.dump("mBinder", mBinder);
            d.dump("mView", mView);
            d.dump("mElapse", mElapse);
            d.dump("mExpire", mExpire);
            d.dump("mExclusions", mExclusions);
            d.dump("mFlags", mFlags);
        }

        BinderKey<E> mKey;
        Binder<E> mBinder;
        /**
         * Set when the binder is a BinderParent; focus and key events then go to it instead of
         * mView.
         */
        BinderParent mBinderParent;
        BinderGroup<?> mBinderGroup;
        int mIndex;  // View index of container view
        int mFlags;  // Flags of view
        View mView;   // View of current
        long mElapse; // Elapsed duration until hidden
        long mExpire; // Expired time to hide
        int mExclusions; // The mask of views hidden when this view is shown

        boolean requestFocus() {
            return mBinderParent == null ? mView.requestFocus() : mBinderParent.requestFocus();
        }

        boolean dispatchKeyEvent(KeyEvent event) {
            return mBinderParent == null ? mView.dispatchKeyEvent(event) : mBinderParent.dispatchKeyEvent(event);
        }

    }

    @Override
    public void dump(Dumpper d) {
        d.dump("mDisableViews", mDisableViews);
        d.dump("mVisibleViews", mVisibleViews);
        d.dump("mViewGroup", mViewGroup);
        d.dump("mItems", mItems);
    }

}
