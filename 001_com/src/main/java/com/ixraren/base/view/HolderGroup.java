/*
 * Manages a ViewGroup whose children are stacked layers, each made by a Binder and recorded in a
 * ViewItem. Each ViewItem is stored as its child's tag and, when it has a key, also in a map.
 * Per-child state lives in int bitmasks where bit i stands for child index i: visible, disabled
 * and timed layers. setVisibleViews is the one path that shows and hides layers, restarts their
 * expiry times, schedules a single shared timer for the earliest expiry and then moves focus;
 * focus is tracked in mFocused and decides where key events go. setView must run before any
 * addBinder, and bindObject before it when binders need the bound object.
 */
package com.ixraren.base.view;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.base.R;
import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;

import java.util.Map;
import java.util.TreeMap;

public class HolderGroup<E, B extends BaseBinder> extends BaseHolder<E, B>
        implements View.OnFocusChangeListener, HolderParent {

    /**
     * Flag bits for ViewItem.mFlags: UPDATE_ON_SHOW rebinds a child each time it turns visible,
     * and DISABLE_SHOW hides it and blocks later show requests.
     */
    public static final int VIEW_FLAG_UPDATE_ON_SHOW    = 0x01;
    public static final int VIEW_FLAG_DISABLE_SHOW      = 0x02;

    /**
     * Tag key under which each child view carries its ViewItem.
     */
    private static final int VIEW_TAG = R.id.binder;

    /**
     * TAG and TAG2 prefix every log line; setInstanceName replaces them.
     */
    private String TAG = "BinderGroup";
    private String TAG2 = "";

    private E mObject;
    private ViewGroup mViewGroup;
    private BinderFactory<?> mFactory;
    /**
     * Holds only items added with a non-null key; a TreeMap without a comparator needs BinderKey
     * to be comparable.
     */
    private Map<BinderKey<E>, ViewItem> mItems = new TreeMap<BinderKey<E>, ViewItem>();
    /**
     * Bitmasks indexed by child position; with int masks only indices 0 to 31 get distinct bits,
     * and mTimerViews marks children whose elapse is positive.
     */
    private int mDisableViews = 0;
    private int mVisibleViews = 0;
    private int mTimerViews = 0;
    /**
     * Focus state: an index of 0 or more is the focused child, -1 the group itself, -2 nothing,
     * and -3 means the focused child was hidden while the group held focus.
     */
    private int mFocused = -2;
    /**
     * Absolute uptime in milliseconds of the pending timer post, or Long.MAX_VALUE when none is
     * pending.
     */
    private long mTimeExpire = Long.MAX_VALUE;

    /**
     * A single runnable is reused so that setTimer can cancel the previous post before making a
     * new one.
     */
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            hideViewsOnTimer();
        }
    };

    @Override
    protected void bindObject(E object) {
        super.bindObject(object);
        // Kept so that addBinder and every later rebind pass the same object to the binders.
        mObject = object;
    }

    @Override
    protected void setView(View view) {
        super.setView(view);
        mViewGroup = (ViewGroup)view;
        // When the group itself gains focus, onFocusChange hands that focus on to a child.
        mViewGroup.setOnFocusChangeListener(this);
        // Resets the bitmasks, focus and key map for the new group; mTimerViews and mTimeExpire
        // are left as they are.
        mVisibleViews = 0;
        mDisableViews = 0;
        mFocused = -2;
        mItems.clear();
    }

    @Override
    protected void updateView(E object) {
        // Rebinds only visible children; hidden ones are rebound when shown if UPDATE_ON_SHOW is
        // set, or through updateView.
        updateAllVisibleViews();
    }

    public ViewGroup getViewGroup() {
        return mViewGroup;
    }

    protected void setInstanceName(String name, String extra) {
        TAG = name;
        TAG2 = extra;
    }

    protected void setFactory(BinderFactory<?> factory) {
        mFactory = factory;
    }

    @SuppressWarnings("unchecked")
    public void addBinder(BinderKey<E> key) {
        // Requires setFactory first, since the factory builds the binder from the key.
        addBinder(key, mFactory.create(key));
    }

    public void addBinder(Binder<E> binder) {
        addBinder(null, binder);
    }

    public void addBinder(BinderKey<E> key, Binder<E> binder) {
        // Passing null as the existing view asks the binder for a new view for the bound object.
        View view = binder.getView(mObject, null, mViewGroup);
        // Starts hidden to match its clear bit in mVisibleViews.
        view.setVisibility(View.INVISIBLE);
        // A view that already has a parent, such as one found inside the group, keeps its place;
        // any other view is appended at full size and so takes the next index.
        if(view.getParent() == null) {
            mViewGroup.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        ViewItem item = new ViewItem();
        // Items without a key can only be reached by index.
        if(key != null) {
            mItems.put(key, item);
        }
        // The index is fixed here and used as the child's bit from now on; removing or reordering
        // children afterwards would make bits and positions disagree.
        item.mIndex = mViewGroup.indexOfChild(view);
        item.mKey = key;
        item.mBinder = binder;
        item.mHolder = (BaseHolder<E, ?>) BaseBinder.getHolderOfView(view);
        // When the binder is a HolderParent, the view's holder is kept so that focus and key
        // events go through it; a nested HolderGroup is also kept.
        if(binder instanceof HolderParent) {
            item.mHolderParent = (HolderParent)item.mHolder;
            if(binder instanceof HolderGroup<?, ?>) {
                item.mHolderGroup = (HolderGroup<?, ?>)item.mHolder;
            }
        }
        item.mView = view;
        view.setTag(VIEW_TAG, item);
    }

    public Binder<E> getBinder(int index) {
        ViewItem item = getItem(index);
        return item == null ? null : item.mBinder;
    }

    public Binder<E> getBinder(BinderKey<E> key) {
        ViewItem item = getItem(key);
        return item == null ? null : item.mBinder;
    }

    /**
     * Elapse is a lifetime in milliseconds. A positive value marks the child in mTimerViews, so
     * each show or re-show sets its expiry to now plus elapse; zero or less stops that.
     */
    public void setViewElapse(int index, long elapse) {
        ViewItem item = getItem(index);
        if(item != null) {
            item.mElapse = elapse;
        }
        if(elapse > 0) {
            mTimerViews |= 1 << item.mIndex;
        } else {
            mTimerViews &= ~(1 << item.mIndex);
        }
    }

    public void setViewElapse(BinderKey<E> key, long elapse) {
        ViewItem item = getItem(key);
        if(item != null) {
            item.mElapse = elapse;
        }
        if(elapse > 0) {
            mTimerViews |= 1 << item.mIndex;
        } else {
            mTimerViews &= ~(1 << item.mIndex);
        }
    }

    /**
     * Sets an absolute uptime expiry only for a child that is visible now; the timer is moved
     * earlier when needed, never later.
     */
    public void setViewExpire(int index, long expire) {
        if((mVisibleViews & (1 << index)) != 0) {
            ViewItem item = getItem(index);
            if(item != null) {
                item.mExpire = expire;
            }
            if(expire < mTimeExpire) {
                setTimer(expire);
            }
        }
    }

    public void setViewExpire(BinderKey<E> key, long expire) {
        ViewItem item = getItem(key);
        if(item != null && (mVisibleViews & (1 << item.mIndex)) != 0) {
            item.mExpire = expire;
            if(expire < mTimeExpire) {
                setTimer(expire);
            }
        }
    }

    /**
     * Exclusion bits are applied by showView: showing this child hides every excluded child. For
     * example, exclusions 0b110 on child 0 make showView(0) call setVisibleViews(0b001, 0b111,
     * ...), which hides children 1 and 2.
     */
    public void addViewExclusion(int index, int exclusionIndex) {
        ViewItem item = getItem(index);
        if(item != null) {
            item.mExclusions |= 1 << exclusionIndex;
        }
    }

    public void addViewExclusion(BinderKey<E> key, BinderKey<E> exclusionKey) {
        ViewItem item = getItem(key);
        ViewItem exclusionItem = getItem(exclusionKey);
        if(item != null && exclusionItem != null) {
            item.mExclusions |= 1 << exclusionItem.mIndex;
        }
    }

    public void setViewFlags(int index, int flags, int mask) {
        Log.d(TAG, TAG2 + "setViewFlags(" + index + ", " + flags + ", " + mask + ")");
        ViewItem item = getItem(index);
        if(item != null) {
            setViewFlags(item, flags, mask);
        }
    }

    public void setViewFlags(BinderKey<E> key, int flags, int mask) {
        Log.d(TAG, TAG2 + "setViewFlags(" + key + ", " + flags + ", " + mask + ")");
        ViewItem item = getItem(key);
        if(item != null) {
            setViewFlags(item, flags, mask);
        }
    }

    /**
     * Masked update: old flags 0b01 with flags 0b10 and mask 0b10 give 0b11; only a change to
     * DISABLE_SHOW has any further effect here.
     */
    private void setViewFlags(ViewItem item, int flags, int mask) {
        int old = item.mFlags;
        item.mFlags = (item.mFlags & ~mask) | (flags & mask);
        if(((item.mFlags ^ old) & VIEW_FLAG_DISABLE_SHOW) != 0) {
            int bits = 1 << item.mIndex;
            // Turning DISABLE_SHOW on hides the child at once and keeps the current focus target;
            // turning it off only lifts the block, so the child stays hidden until it is shown
            // again.
            if((old & VIEW_FLAG_DISABLE_SHOW) == 0) {
                mDisableViews |= bits;
                setVisibleViews(0, bits, mFocused);
            } else {
                mDisableViews &= ~bits;
            }
        }
    }

    /**
     * With set true, flags are written under the mask flags; with set false, 0 is written under
     * that mask, which clears them.
     */
    public void setViewFlags(int index, int flags, boolean set) {
        setViewFlags(index, set ? flags : 0, flags);
    }

    public void setViewFlags(BinderKey<E> key, int flags, boolean set) {
        setViewFlags(key, set ? flags : 0, flags);
    }

    public void setViewUpdateOnShow(int index, boolean enable) {
        setViewFlags(index, VIEW_FLAG_UPDATE_ON_SHOW, enable);
    }

    public void setViewUpdateOnShow(BinderKey<E> key, boolean enable) {
        setViewFlags(key, VIEW_FLAG_UPDATE_ON_SHOW, enable);
    }

    /**
     * A disabled child is one whose DISABLE_SHOW flag is set.
     */
    public void setViewEnabled(int index, boolean enable) {
        setViewFlags(index, VIEW_FLAG_DISABLE_SHOW, !enable);
    }

    public void setViewEnabled(BinderKey<E> key, boolean enable) {
        setViewFlags(key, VIEW_FLAG_DISABLE_SHOW, !enable);
    }

    /**
     * Bits of views inside mask replace the visible set, bits outside mask keep their state, and
     * disabled children are always removed. When anything changed the method returns true;
     * otherwise it returns the outcome of the focus attempt.
     */
    public boolean setVisibleViews(int views, int mask, int focused) {
        Log.d(TAG, TAG2 + "setVisibleViews(" + views + ", " + mask + ", " + focused + ") mFocused=" + mFocused
                + ", mVisibleViews=" + mVisibleViews + ", mDisableViews=" + mDisableViews
                + ", mTimerViews=" + mTimerViews);
        // Example: mVisibleViews 0b0101, views 0b0010 and mask 0b0011 give 0b0110 with changes
        // 0b0011, so child 0 is hidden and child 1 is shown.
        views = ((mVisibleViews & ~mask) | (views & mask)) & ~mDisableViews;
        int changes = mVisibleViews ^ views;
        // Timed children requested visible inside the mask; those already visible still get their
        // expiry restarted.
        int bits = mTimerViews & (views & mask);

        // A focus request for a child that ends up hidden falls back to the default search (-1).
        if(focused >= 0 && (views & (1 << focused)) == 0) {
            focused = -1;
        }

        Log.d(TAG, TAG2 + "setVisibleViews visibleViews " + views + ", changes=" + changes + ", updates=" + bits
                + ", focused=" + focused);

        boolean result = true;
        // Read before the loop, since hiding the focused child can move focus away.
        boolean hasFocus = mViewGroup.hasFocus();
        if(changes != 0 || bits != 0) {
            mVisibleViews = views;
            long expire = Long.MAX_VALUE;
            long now = SystemClock.uptimeMillis();
            // Walks the children from index 0 upward, shifting the masks right at each step so
            // that bit 0 is always the current child, and stops once no changed or timed bits
            // remain.
            for(int i = 0; (changes | bits) != 0 && i < mViewGroup.getChildCount(); ++i) {
                if((changes & 1) != 0) {
                    ViewItem item = getItem(i);
                    if((views & 1) == 0) {
                        Log.d(TAG, TAG2 + "setVisibleViews hide " + i);
                        if(mFocused == i) {
                            Log.d(TAG, TAG2 + "setVisibleViews lost focused " + i);
                            // -3 makes requestFocus refuse while the group still holds focus; the
                            // requestChildFocus call after the loop then picks the next target.
                            mFocused = hasFocus ? -3 : -1;
                        }
                        item.mView.setVisibility(View.INVISIBLE);
                        // A zero expiry keeps the child out of the timer pass.
                        item.mExpire = 0;
                    } else {
                        Log.d(TAG, TAG2 + "setVisibleViews show " + i);
                        if((item.mFlags & VIEW_FLAG_UPDATE_ON_SHOW) != 0) {
                            item.mBinder.getView(mObject, item.mView, mViewGroup);
                        }
                        item.mView.setVisibility(View.VISIBLE);
                        if(item.mElapse > 0) {
                            item.mExpire = item.mElapse + now;
                            if(item.mExpire < expire) {
                                expire = item.mExpire;
                            }
                        }
                    }
                } else if((bits & 1) != 0) {
                    ViewItem item = getItem(i);
                    if(item.mElapse > 0) {
                        Log.d(TAG, TAG2 + "setVisibleViews update " + i);
                        item.mExpire = item.mElapse + now;
                        if(item.mExpire < expire) {
                            expire = item.mExpire;
                        }
                    }
                }
                bits >>= 1;
                changes >>= 1;
                views >>= 1;
            }

            // Only moves the shared timer earlier; a later or unchanged expiry leaves the pending
            // post in place.
            setTimer(expire);
            // Focus is moved only when the group had it before the change.
            if(hasFocus) {
                requestChildFocus(focused);
            }
        } else {
            // Nothing changed: the result is true only when the group has focus, the target
            // differs from mFocused and requestChildFocus succeeds.
            result = hasFocus && focused != mFocused && requestChildFocus(focused);
        }
        return result;
    }

    /**
     * A mask of -1 covers every bit, so views replaces the whole visible set.
     */
    public boolean setVisibleViews(int views, int focused) {
        return setVisibleViews(views, -1, focused);
    }

    public boolean isViewVisible(int index) {
        int bits = 1 << index;
        return (mVisibleViews & bits) == bits;
    }

    public boolean isViewVisible(BinderKey<E> key) {
        ViewItem item = getItem(key);
        return item == null ? false : isViewVisible(item.mIndex);
    }

    public void hideAllViews() {
        setVisibleViews(0, -1, -1);
    }

    public boolean showView(int index, boolean focused) {
        return showView(index, focused, 0);
    }

    /**
     * Shows one child, hides its exclusions and leaves all other children as they are. A positive
     * elapse sets a one-off expiry only when the call returns true, and it does not change
     * mElapse.
     */
    public boolean showView(int index, boolean focused, long elapse) {
        ViewItem item = getItem(index);
        int bit = 1 << index;
        boolean result = setVisibleViews(bit, bit | item.mExclusions, focused ? index : -1);
        if(!result) {
            result = false;
        } else if(elapse > 0) {
            item.mExpire = SystemClock.uptimeMillis() + elapse;
            setTimer(item.mExpire);
        }
        return result;
    }

    public boolean showView(BinderKey<E> key, boolean focused) {
        ViewItem item = getItem(key);
        return item == null ? false : showView(item.mIndex, focused);
    }

    /**
     * Focus -1 lets requestChildFocus choose a fallback if the hidden child had focus.
     */
    public boolean hideView(int index) {
        return setVisibleViews(0, 1 << index, -1);
    }

    public boolean hideView(BinderKey<E> key) {
        ViewItem item = getItem(key);
        return item == null ? false : hideView(item.mIndex);
    }

    public boolean toggleView(int index, boolean focused) {
        return (mVisibleViews & (1 << index)) == 0 ? showView(index, focused) : hideView(index);
    }

    public boolean toggleView(BinderKey<E> key, boolean focused) {
        ViewItem item = getItem(key);
        return item == null ? false : toggleView(item.mIndex, focused);
    }

    /**
     * Rebinds the child's existing view to the bound object.
     */
    public void updateView(int index) {
        ViewItem item = getItem(index);
        item.mBinder.getView(mObject, item.mView, mViewGroup);
    }

    public void updateView(BinderKey<E> key) {
        ViewItem item = getItem(key);
        if(item != null) {
            updateView(item.mIndex);
        }
    }

    public void updateAllViews() {
        for(int i = 0; i < mViewGroup.getChildCount(); ++i) {
            updateView(i);
        }
    }

    public void updateAllVisibleViews() {
        // bits holds the mask bit of child i.
        for(int i = 0, bits = 1; i < mViewGroup.getChildCount(); ++i) {
            if((mVisibleViews & bits) != 0) {
                updateView(i);
            }
            bits <<= 1;
        }
    }

    /* returned top index coexisting with mask or -1 if none coexist */
    public int getTopIndex() {
        return getTopIndex(-1);
    }

    /* returned top index coexisting with mask or -1 if none coexist */
    public int getTopIndex(int mask) {
        // Counts right shifts until the masked value is empty, which gives the highest visible
        // bit. Example: 0b0110 yields 2. If bit 31 is set the value is negative, so the loop never
        // runs and -1 is returned.
        int index = -1;
        int visibles = mVisibleViews & mask;
        while(visibles > 0) {
            ++index;
            visibles >>= 1;
        }
        return index;
    }

    public BinderKey<E> getTopKey() {
        // Returns the key of the highest visible child, or null when no child is visible or that
        // child has no key.
        BinderKey<E> key = null;
        int index = getTopIndex();
        if(index >= 0) {
            ViewItem item = getItem(index);
            if(item != null) {
                key = item.mKey;
            }
        }
        return key;
    }

    /* returned top focused index */
    public int getFocusedIndex() {
        // Values below 0 are the focus codes described at mFocused.
        return mFocused;
    }

    public BinderKey<E> getFocusedKey() {
        ViewItem item = mFocused >= 0 ? getItem(mFocused) : null;
        return item == null ? null : item.mKey;
    }

    /* returned whether the top view was hidden */
    public boolean hideTopView() {
        boolean result = false;
        int index = getTopIndex();
        if(index >= 0) {
            result = hideView(index);
        }
        return result;
    }

    /* returned index of hidden view or -1 if no view is hide */
    public int hideFocusedView() {
        // Returns -1 and hides nothing when no child holds focus.
        int index = -1;
        if(mFocused >= 0) {
            index = mFocused;
            if(!hideView(mFocused)) {
                index = -1;
            }
        }
        return index;
    }

    /**
     * Finds the ViewItem through the child's tag; an index at or past the child count throws.
     */
    private ViewItem getItem(int index) {
        if(index >= mViewGroup.getChildCount()) {
            throw new IndexOutOfBoundsException("" + index);
        }
        return (ViewItem)mViewGroup.getChildAt(index).getTag(VIEW_TAG);
    }

    private ViewItem getItem(BinderKey<E> key) {
        // An unknown key throws instead of returning null.
        ViewItem item = mItems.get(key);
        if(item == null) {
            throw new IndexOutOfBoundsException("" + key);
        }
        return item;
    }

    /**
     * Tries the requested visible child first. If that fails, a child that already has focus keeps
     * it; otherwise visible children are tried from the highest index down, and then the group
     * itself. mFocused is set to whichever takes focus, or to -2 with a false result when none
     * does.
     */
    private boolean requestChildFocus(int index) {
        boolean result = true;
        Log.d(TAG, TAG2 + "requestChildFocus(" + index + ") mFocused=" + mFocused);
        ViewItem item;
        if(index >= 0 && index != mFocused && (mVisibleViews & (1 << index)) != 0
                && (item = getItem(index)) != null && item.requestFocus()) {
            mFocused = index;
            Log.d(TAG, TAG2 + "requestChildFocus focused at " + mFocused);
            return result;
        }
        if(mFocused >= 0) {
            Log.d(TAG, TAG2 + "requestChildFocus focused at old " + mFocused);
        } else {
            if(mFocused < 0 && mVisibleViews != 0) {
                // try visible children from the top down
                for(int i = mViewGroup.getChildCount() - 1, bits = 1 << i; i >= 0; --i, bits >>= 1) {
                    if((mVisibleViews & bits) != 0 && (item = getItem(i)) != null && item.requestFocus()) {
                        mFocused = i;
                        Log.d(TAG, TAG2 + "requestChildFocus focused at " + mFocused);
                        return result;
                    }
                }
            }
            if(mViewGroup.requestFocus()) {
                Log.d(TAG, TAG2 + "requestChildFocus focused at self");
                mFocused = -1;
            } else {
                Log.d(TAG, TAG2 + "requestChildFocus focused at none");
                mFocused = -2;
                result = false;
            }
        }
        return result;
    }

    /**
     * Hides every visible child whose expiry has passed and reschedules for the earliest one still
     * pending; children with zero expiry are skipped.
     */
    private void hideViewsOnTimer() {
        int views = 0;
        ViewItem item;
        long now = SystemClock.uptimeMillis();
        long expire = Long.MAX_VALUE;
        for(int i = 0, bits = 1; i < mViewGroup.getChildCount(); ++i) {
            if((mVisibleViews & bits) != 0 && (item = getItem(i)) != null && item.mExpire > 0) {
                if(item.mExpire <= now) {
                    views |= bits;
                } else if(item.mExpire < expire) {
                    expire = item.mExpire;
                }
            }
            bits <<= 1;
        }
        // The post that called this has already run, so the pending time is cleared first.
        // Otherwise setTimer would ignore a later expiry: with an old time of 1000 and a next
        // expiry of 3000, the check 3000 < 1000 fails and nothing is posted.
        mTimeExpire = Long.MAX_VALUE;
        setTimer(expire);
        setVisibleViews(0, views, -1);
    }

    /**
     * Keeps one post of mTimerRunnable at the earliest requested uptime. An earlier expire cancels
     * the old post and posts again through ViewUtils, a later one is ignored, and Long.MAX_VALUE
     * never posts.
     */
    private void setTimer(long expire) {
        Log.d(TAG, TAG2 + "setTimer " + expire);
        if(expire < mTimeExpire) {
            Log.d(TAG, TAG2 + "setTimer " + (expire - SystemClock.uptimeMillis()));
            ViewUtils.cancel(mTimerRunnable);
            mTimeExpire = expire;
            ViewUtils.postAtTime(mTimerRunnable, mTimeExpire);
        }
    }

    @Override
    public boolean requestFocus() {
        boolean result;
        Log.d(TAG, TAG2 + "requestFocus mFocused=" + mFocused);
        // -3 refuses, so no child is picked while the hidden child's focus is still being moved.
        if(mFocused == -3) {
            result = false;
        } else {
            int focused = mFocused;
            // Clearing mFocused first lets requestChildFocus retry the remembered child, which
            // would otherwise be skipped as already focused, and run the fallback search if that
            // retry fails.
            mFocused = -1;
            result = requestChildFocus(focused);
        }
        return result;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, TAG2 + "dispatchKeyEvent mFocused=" + mFocused);
        boolean result = false;
        ViewItem item;
        if(mFocused >= 0) {
            item = getItem(mFocused);
            if(item != null) {
                result = item.dispatchKeyEvent(event);
                // A handled key extends a timed child's expiry to now plus elapse and never
                // shortens it. Example: with elapse 5000 and 1000 ms left, expiry moves 4000 ms
                // later; the timer is not reposted, so the earlier post finds the child unexpired
                // and reschedules.
                if(result && item.mExpire > 0) {
                    long now = SystemClock.uptimeMillis();
                    if(now + item.mElapse > item.mExpire) {
                        item.mExpire = now + item.mElapse;
                    }
                }
            } else {
                Log.w(TAG, TAG2 + "dispatchKeyEvent mFocused is invalid (" + mFocused + ")");
            }
        } else if(mFocused == -1) {
            Log.d(TAG, TAG2 + "dispatchKeyEvent to self");
            result = mViewGroup.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.d(TAG, TAG2 + "onFocusChange hasFocus=" + hasFocus);
        // Only the gain of focus is acted on; losing focus changes nothing.
        if(hasFocus) {
            requestFocus();
        }
    }

    @SuppressWarnings("rawtypes")
    private class ViewItem implements Dumpable {
        BinderKey<E> mKey;
        int mIndex;
        View mView;
        BaseHolder<E, ?> mHolder;
        HolderParent mHolderParent;
        HolderGroup<?, ?> mHolderGroup;
        Binder<E> mBinder;
        long mElapse;
        long mExpire;
        int mExclusions;
        int mFlags;

        /**
         * Goes through the nested holder when there is one, so nested groups apply their own focus
         * and key handling.
         */
        boolean requestFocus() {
            return mHolderParent == null ? mView.requestFocus() : mHolderParent.requestFocus();
        }

        boolean dispatchKeyEvent(KeyEvent event) {
            return mHolderParent == null ? mView.dispatchKeyEvent(event) : mHolderParent.dispatchKeyEvent(event);
        }

        @Override
        public String toString() {
            return "ViewItem-" + mBinder.getClass().getName();
        }

        @Override
        public void dump(Dumpper d) {
            d.dump("mKey", mKey);
            d.dump("mIndex", mIndex);
            d.dump("mBinder", mBinder);
            d.dump("mHolder", mHolder);
            d.dump("mView", mView);
            d.dump("mElapse", mElapse);
            d.dump("mExpire", mExpire);
            d.dump("mExclusions", mExclusions);
            d.dump("mFlags", mFlags);
        }
    }

    /**
     * Raw visible bitmask, with bit i standing for child i.
     */
    public int getVisibleViews() {
        return mVisibleViews;
    }

    @Override
    public void dump(Dumpper d) {
        // Writes the group's masks, focus state, pending timer time and keyed items to the dumper.
        d.dump("mDisableViews", mDisableViews);
        d.dump("mVisibleViews", mVisibleViews);
        d.dump("mViewGroup", mViewGroup);
        d.dump("mFocused", mFocused);
        d.dump("mTimeExpire", mTimeExpire);
        d.dump("mItems", mItems);
    }
}
