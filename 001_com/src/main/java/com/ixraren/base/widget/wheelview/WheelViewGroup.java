/*
 * Shows a tree adapter as a horizontal row of wheel lists, one wheel per tree level, where the
 * item selected in each wheel decides which child adapter fills the next wheel to its right. The
 * selected path, mSelectItemPath, drives expandTree, which pools the wheels right of a changed
 * level and rebuilds them by following the selected indices downward; the checked path is applied
 * separately by updateChecked. Selection events from the child wheels come back through
 * onItemSelected, which updates the path, re-expands and then reports the path to the TreeView
 * listener. Layout shifts each wheel vertically so its fixed row lines up at one height, and
 * left/right D-pad keys move focus between wheels.
 */
package com.ixraren.base.widget.wheelview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.widget.TreeAdapter;
import com.ixraren.base.widget.TreeView;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers itself as the click and selection listener of every wheel it creates, so child events
 * reach the tree-level handlers below.
 */
public class WheelViewGroup
        extends LinearLayout
        implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, Dumpable,
        TreeView<TreeAdapter> {

    private static final String TAG = WheelViewGroup.class.getSimpleName();

    private WheelViewAdapter mAdapter;
    /**
     * Selected base position at each level; after expandTree its length equals the number of
     * wheels shown.
     */
    private int[] mSelectItemPath;
    /**
     * Checked path across levels; an empty array means nothing is checked.
     */
    private int[] mCheckItemPath;
    private int[] mDividerHeights;
    /**
     * Fraction of the group height at which every wheel's fixed row is placed; with height 500
     * that row sits at 191.
     */
    private float mFixedRate;
    /**
     * Last wheel that took focus, used to restore focus after a rebuild; cleared when that wheel
     * is pooled.
     */
    private View mFocused;
    private int[] mSelectorResIds;
    private Drawable[] mSelectorDrawables;
    private TreeView.OnItemSelectedListener mOnItemSelectedListener;
    private TreeView.OnItemClickListener mOnItemClickListener;
    /**
     * Detached wheels kept for reuse, matched by the view type of their first item.
     */
    private List<WheelList> mWheelListPool = new ArrayList<>();
    /**
     * Scratch rectangle reused on every layout pass instead of allocating one per child.
     */
    private Rect sLayoutRect = new Rect();

    public WheelViewGroup(Context context) {
        super(context);
        init();
    }

    public WheelViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelViewGroup(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init();
    }

    private void init() {
        mFixedRate = 0.382f;
        setOrientation(HORIZONTAL);
        mSelectItemPath = new int[0];
        mCheckItemPath = new int[0];
        setWillNotDraw(true);
        setFocusable(true);
    }

    @Override
    public void setAdapter(TreeAdapter adapter) {
        Log.d(TAG, "setAdapter");
        // Only rebuilds when the base adapter changes, so passing the current adapter again does
        // nothing; a null adapter runs expandTree with null, which removes all wheels and empties
        // the path.
        if (mAdapter == null || mAdapter.getBase() != adapter) {
            if (adapter == null) {
                mAdapter = null;
            } else {
                mAdapter = new WheelViewAdapter(adapter);
            }
            expandTree(0, mAdapter);
        }
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    private void expandTree(int viewIndex, WheelViewAdapter adapter) {
        // Focus state is read before the wheels are removed, because removing the focused child
        // drops focus.
        boolean needRequestFocus = hasFocus();
        int oldFocusedIndex = indexOfChild(mFocused);
        // Frees from the right end; freeWheelList also clears mFocused if the removed wheel held
        // it.
        for (int index = getChildCount() - 1; index >= viewIndex; index--) {
            freeWheelList((WheelList) getChildAt(index));
        }
        removeViews(viewIndex, getChildCount() - viewIndex);

        // Add one wheel per level, following the selected item down the tree
        for (; adapter != null && adapter.getBaseCount() > 0;
             adapter = adapter.getItemAdapter(mSelectItemPath[viewIndex - 1])) {
            // The loop update reads mSelectItemPath[viewIndex - 1] after this increment, i.e. the
            // selection just placed in the wheel added on this pass; the loop stops when a level's
            // adapter is null or has no items.
            viewIndex++;
            // A level deeper than the known path starts at item 0.
            if (mSelectItemPath.length < viewIndex) {
                mSelectItemPath = Arrays.copyOf(mSelectItemPath, viewIndex);
                mSelectItemPath[viewIndex - 1] = 0;
            }
            Log.d(TAG, "expandTree " + Arrays.toString(Arrays.copyOf(mSelectItemPath, viewIndex)));
            int selectItemPosition = mSelectItemPath[viewIndex - 1];
            // A stored selection past the end of this level falls back to 0; path [2,5] with only
            // 3 items on level 2 becomes [2,0].
            if (adapter.getBaseCount() <= selectItemPosition) {
                Log.e(TAG, "expandTree, invalid select index: " +
                        Arrays.toString(Arrays.copyOf(mSelectItemPath, viewIndex)));
                mSelectItemPath[viewIndex - 1] = 0;
                selectItemPosition = 0;
            }
            WheelList item = allocWheelList(adapter);
            setUpWheelView(item, adapter, selectItemPosition);
        }
        // Drops entries for levels that no longer have a wheel.
        mSelectItemPath = Arrays.copyOf(mSelectItemPath, viewIndex);
        Log.d(TAG, "expandTree new path: " + Arrays.toString(mSelectItemPath));

        updateChecked();

        if (needRequestFocus && mFocused == null) {
            // Puts focus back on the wheel at the same index if one still exists; otherwise
            // requestFocus falls back to the first wheel.
            if (oldFocusedIndex >= 0 && oldFocusedIndex < getChildCount()) {
                mFocused = getChildAt(oldFocusedIndex);
            }
            requestFocus();
        }
    }

    private synchronized void updateNextLevelTreeView(WheelList view, int viewIndex,
                                                      int itemSelection) {
        Log.d(TAG, "updateNextLevelTreeView viewIndex: " + viewIndex + ", itemSelection: " + itemSelection);
        // Truncates the path to this level and records the new item, so every deeper level
        // restarts at item 0 when expandTree extends it.
        mSelectItemPath = Arrays.copyOf(mSelectItemPath, viewIndex + 1);
        mSelectItemPath[viewIndex] = itemSelection;
        WheelViewAdapter adapter = view.getAdapter();
        expandTree(viewIndex + 1, adapter.getItemAdapter(itemSelection));
    }

    private void setUpWheelView(WheelList item, WheelViewAdapter adapter, int selectItemPosition) {
        addView(item);
        item.setAdapter(adapter);
        item.setSelection2(selectItemPosition);
    }

    private void updateChecked() {
        // Check marks are shown only along the branch currently on screen: pathTag stays true
        // while each level's selected item equals its checked item. With check [1,3] and selection
        // [1,2,0], wheel 0 checks 1, wheel 1 checks 3, and since 2 differs from 3, wheel 2 has any
        // check cleared.
        boolean pathTag = true;
        for (int viewIndex = 0; viewIndex < getChildCount(); viewIndex++) {
            if (mCheckItemPath.length <= viewIndex) {
                pathTag = false;
            }
            WheelList wheelList = (WheelList) getChildAt(viewIndex);
            int checkItemPosition = wheelList.getCheckedItemPosition2();
            if (pathTag) {
                if (checkItemPosition != mCheckItemPath[viewIndex]) {
                    wheelList.setItemChecked2(mCheckItemPath[viewIndex], pathTag);
                }
            } else if (checkItemPosition >= 0) {
                wheelList.setItemChecked2(checkItemPosition, pathTag);
            }
            if (pathTag) {
                pathTag = mSelectItemPath[viewIndex] == mCheckItemPath[viewIndex];
            }
        }
    }

    private WheelList allocWheelList(WheelViewAdapter adapter) {
        for (WheelList wheelList : mWheelListPool) {
            // A pooled wheel is reused only when its first item's view type matches, because its
            // selector and divider were chosen for that type; returning right after remove avoids
            // iterating a modified list.
            if (wheelList.getAdapter().getItemViewType(0) == adapter.getItemViewType(0)) {
                mWheelListPool.remove(wheelList);
                return wheelList;
            }
        }

        WheelList wheelList = new WheelList(getContext());
        wheelList.setChoiceMode(WheelList.CHOICE_MODE_SINGLE);
        setWheelListSelectorAndDivider(wheelList, adapter);
        wheelList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        wheelList.setOnItemClickListener(this);
        wheelList.setOnItemSelectedListener(this);
        wheelList.setFixedSelectionFromTop(2, 2);
        return wheelList;
    }

    private void setWheelListSelectorAndDivider(WheelList wheelList, WheelViewAdapter adapter) {
        int viewType = adapter.getItemViewType(0);
        if (mSelectorDrawables != null && viewType < mSelectorDrawables.length) {
            // Selector drawables take precedence over resource ids; a new drawable from the
            // constant state keeps wheels from sharing one Drawable object.
            wheelList.setSelector(mSelectorDrawables[viewType].getConstantState().newDrawable(getContext().getResources()));
        } else if (mSelectorResIds != null && viewType < mSelectorResIds.length) {
            wheelList.setSelector(mSelectorResIds[viewType]);
        }

        // Divider height is picked per view type of the adapter's first item, like the selector.
        if (mDividerHeights != null && viewType < mDividerHeights.length) {
            wheelList.setTransparentDividerHeight(mDividerHeights[viewType]);
        }
    }

    private void freeWheelList(WheelList wheelView) {
        if (wheelView == mFocused) {
            mFocused = null;
        }
        // Clears the check before pooling so a reused wheel shows no stale mark.
        wheelView.setItemChecked2(wheelView.getCheckedItemPosition2(), false);
        mWheelListPool.add(0, wheelView);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // After LinearLayout places the wheels, each is offset vertically so its fixed top meets
        // this line; with height 500 and a fixed top of 100 the wheel moves down 91.
        int focusDividerTop = (int) (getHeight() * mFixedRate);
        for (int index = 0; index < getChildCount(); index++) {
            WheelList child = (WheelList) getChildAt(index);
            sLayoutRect.left = child.getLeft();
            sLayoutRect.top = child.getTop();
            sLayoutRect.right = child.getRight();
            sLayoutRect.bottom = child.getBottom();
            sLayoutRect.offset(0, focusDividerTop - child.getFixedTop());
            child.layout(sLayoutRect.left, sLayoutRect.top, sLayoutRect.right, sLayoutRect.bottom);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyEventAction = event.getAction();
        int keyEventCode = event.getKeyCode();
        boolean handled = false;
        if (keyEventAction == KeyEvent.ACTION_DOWN
                && (keyEventCode == KeyEvent.KEYCODE_DPAD_LEFT || keyEventCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            // Left/right moves focus to the neighbouring wheel, clamped at both ends; the key is
            // consumed even at an end, so these keys never reach the superclass while pressed
            // down.
            int focusedIndex = indexOfChild(getFocusedChild());
            if (keyEventCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (focusedIndex > 0) {
                    focusedIndex--;
                }
            } else {
                if (focusedIndex + 1 < getChildCount()) {
                    focusedIndex++;
                }
            }
            if (focusedIndex != indexOfChild(getFocusedChild())) {
                getChildAt(focusedIndex).requestFocus();
            }
            handled = true;
        }

        if (!handled) {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    public void updateItem(int[] position) {
        Log.d(TAG, "updateItem position=" + Arrays.toString(position));
        if (mAdapter == null || position == null) {
            return;
        }
        // Acts only when the given path is a prefix of the selected path and a wheel exists below
        // it: with selection [1,2,0], position [1,2] notifies the base adapter of wheel 2, while
        // [1,3] is ignored.
        if (mSelectItemPath.length > position.length) {
            for (int i = 0; i < position.length; i++) {
                if (mSelectItemPath[i] != position[i]) {
                    return;
                }
            }
            WheelList changeView = (WheelList) getChildAt(position.length);
            WheelViewAdapter adapter = changeView.getAdapter();
            adapter.getBase().notifyDataSetChanged();
        }
    }

    @Override
    public void setSelection(int[] position) {
        Log.d(TAG, "setSelection position=" + Arrays.toString(position));
        // A null path is treated as empty.
        position = position == null ? new int[0] : position;
        if (mAdapter != null) {
            // At the first level where the new path differs, adopts it, moves that wheel and
            // rebuilds everything to its right, which reads the deeper entries from the new path.
            // If the paths agree on every shared level, nothing changes.
            for (int index = 0; index < mSelectItemPath.length && index < position.length; index++) {
                if (mSelectItemPath[index] != position[index]) {
                    mSelectItemPath = position;
                    WheelList wheelView = (WheelList) getChildAt(index);
                    wheelView.setSelection2(mSelectItemPath[index]);
                    WheelViewAdapter expandAdapter = wheelView.getAdapter().getItemAdapter(mSelectItemPath[index]);
                    expandTree(index + 1, expandAdapter);
                    return;
                }
            }
        } else {
            // Without an adapter the path is only stored; the next setAdapter expands the tree
            // along it.
            mSelectItemPath = position;
        }
    }

    @Override
    public int[] getSelectItemPosition() {
        return mSelectItemPath;
    }

    @Override
    public void setOnItemClickListener(TreeView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void setItemChecked(int[] position, boolean checked) {
        Log.d(TAG, "setItemChecked position=" + Arrays.toString(position));
        if (position == null) {
            position = new int[0];
        }
        // Checking replaces the whole checked path with a copy; unchecking clears it only when the
        // given path equals the current one.
        if (checked) {
            mCheckItemPath = Arrays.copyOf(position, position.length);
            updateChecked();
        } else if (Arrays.equals(mCheckItemPath, position)) {
            mCheckItemPath = new int[0];
            updateChecked();
        }
    }

    @Override
    public TreeAdapter getAdapter() {
        return mAdapter == null ? null : mAdapter.getBase();
    }

    @Override
    public void setOnItemSelectedListener(TreeView.OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(TreeView.OnItemLongClickListener listener) {

    }

    @Override
    public int[] getCheckedItemPosition() {
        return mCheckItemPath;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WheelList wheelList = (WheelList) parent;
        int viewIndex = indexOfChild(parent);
        // Converts the list position to a position in the base adapter before building paths.
        int itemClick = wheelList.getAdapter().getBasePosition(position);
        Log.d(TAG, "onItemClick viewIndex: " + viewIndex + ", itemClick: " + itemClick);

        if (mOnItemClickListener != null) {
            // The reported path is the selection up to the clicked wheel; clicking a row other
            // than the selected one scrolls the wheel to it and reports the clicked index at that
            // level.
            int[] itemClickPositionPath = Arrays.copyOf(mSelectItemPath, viewIndex + 1);
            if (itemClickPositionPath[viewIndex] != itemClick) {
                wheelList.setSelection2(itemClick);
                itemClickPositionPath[viewIndex] = itemClick;
            }
            Log.d(TAG, "onItemClick " + Arrays.toString(itemClickPositionPath));
            mOnItemClickListener.onItemClick(this, view, itemClickPositionPath, id);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        WheelList wheelList = (WheelList) parent;
        int viewIndex = indexOfChild(parent);
        // Converts the list position to a base position so it can be compared with the stored
        // path.
        int itemSelection = wheelList.getAdapter().getBasePosition(position);

        Log.d(TAG, "onItemSelected viewIndex: " + viewIndex + ", itemSelection: " + itemSelection);

        // Re-selecting the current item is ignored, so expansion and the listener run only when
        // the selection at this level changes.
        if (itemSelection != mSelectItemPath[viewIndex]) {
            updateNextLevelTreeView(wheelList, viewIndex, itemSelection);
            if (mOnItemSelectedListener != null) {
                // The listener receives the path only down to the wheel that changed, not the
                // deeper levels just rebuilt.
                int[] itemSelectionPositionPath = Arrays.copyOf(mSelectItemPath, viewIndex + 1);
                Log.d(TAG, "onItemSelected " + Arrays.toString(itemSelectionPositionPath));
                mOnItemSelectedListener.onItemSelected(this, view, itemSelectionPositionPath, id);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Log.d(TAG, "onNothingSelected");
    }

    @Override
    public void setSelector(int[] resIds) {
        mSelectorResIds = resIds;
    }

    @Override
    public void setSelector(Drawable[] drawables) {
        mSelectorDrawables = drawables;
    }


    @Override
    public void setDividerHeight(int[] heights) {
        mDividerHeights = heights;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Whenever focus moves to a different wheel, reports that wheel's current path to the
        // selection listener as if it had been selected.
        if (mFocused != child) {
            mFocused = child;
            Log.d(TAG, "requestChildFocus: focused at " + indexOfChild(mFocused));
            WheelList focusedList = (WheelList) child;
            View view = focusedList.getSelectedView();
            int viewIndex = indexOfChild(focusedList);
            if (mOnItemSelectedListener != null) {
                int[] itemSelectionPositionPath = Arrays.copyOf(mSelectItemPath, viewIndex + 1);
                Log.d(TAG, "requestChildFocus " + Arrays.toString(itemSelectionPositionPath));
                mOnItemSelectedListener.onItemSelected(this, view, itemSelectionPositionPath,
                        focusedList.getSelectedItemId());
            }
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        boolean handled;
        // Restores focus to the last focused wheel while it is still a child, otherwise to the
        // first wheel, and falls back to the group itself when there are no wheels.
        if (mFocused != null && indexOfChild(mFocused) >= 0) {
            Log.d(TAG, "requestFocus: use old focused " + indexOfChild(mFocused));
            handled = mFocused.requestFocus(direction, previouslyFocusedRect);
        } else if (getChildCount() > 0) {
            handled = getChildAt(0).requestFocus(direction, previouslyFocusedRect);
        } else {
            handled = super.requestFocus(direction, previouslyFocusedRect);
        }
        return handled;
    }

    @Override
    public void dump(Dumpper dumpper) {
        dumpper.dump("mAdapter", mAdapter);
        dumpper.dump("mSelectItemPath", mSelectItemPath);
        dumpper.dump("mCheckItemPath", mCheckItemPath);
        dumpper.dump("mDividerHeights", mDividerHeights);
        dumpper.dump("mFixedRate", mFixedRate);
        dumpper.dump("mFocused", mFocused);
        dumpper.dump("mSelectorResIds", mSelectorResIds);
        dumpper.dump("mSelectorDrawables", mSelectorDrawables);
        dumpper.dump("mWheelListPool", mWheelListPool);
        // Exposes the children as a live list over the current child views rather than a copy.
        dumpper.dump("<Children>", new AbstractList<View>() {
            @Override
            public View get(int location) {
                return getChildAt(location);
            }

            @Override
            public int size() {
                return getChildCount();
            }
        });
    }
}
