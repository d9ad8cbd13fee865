/*
 * Runs a horizontal RecyclerView of categories: it loads a Cursor through a LoaderManager, shows
 * it with CategoryAdapter and reports selections and load counts to an OnCategoryListener. Loading
 * starts only when setLoaderManager is called; onCreateLoader builds the loader from
 * CategoryDatabase and onLoadFinished swaps each result into the adapter. onViewFocused records
 * the last focused holder and position. onRequestFocusInDescendants uses that state to send focus
 * back to the same item, and focusSearch and changeIndicatorStatus use it to show that item's
 * indicator when focus leaves the list. select, selectNext and selectPrevious move the adapter's
 * init index and rebind just the target item.
 */
package com.ixraren.tvsports.home.weight;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.ViewModelStore;
import android.arch.lifecycle.ViewModelStoreOwner;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.ixraren.tvsports.brand.weight.CenterLinearLayoutManager;
import com.ixraren.tvsports.brand.weight.ItemSpaceDecoration;
import com.ixraren.tvsports.db.CategoryDatabase;
import com.ixraren.tvsports.home.adapter.CategoryAdapter;
import com.ixraren.tvsports.home.holder.CategoryViewHolder;
import com.ixraren.tvsports.home.model.CategoryModel;

import java.util.ArrayList;

public class CategoryLoaderView extends RecyclerView implements LifecycleOwner, ViewModelStoreOwner,
        LoaderManager.LoaderCallbacks<Cursor>, CategoryAdapter.OnViewFocusedListener {
    private static final String TAG = CategoryLoaderView.class.getSimpleName();

    private CategoryAdapter mAdapter;
    private LoaderManager mLoaderManager;
    private boolean showData;
    private boolean mKeepFocus;
    /**
     * Adapter position of the item last reported by onViewFocused or chosen by selectRecommend; it
     * starts at 0, and the focus lookups read -1 as 0.
     */
    private int mLastFocusPosition;

    private CategoryViewHolder mLastViewHolder;
    /**
     * Loader id within the supplied LoaderManager; initLoader reuses an existing loader with this
     * id rather than creating a second one.
     */
    private static final int _ID = 12;
    private OnCategoryListener mOnCategorySelectedListener;
    private CategoryModel mCategory;

    public CategoryLoaderView(@NonNull Context context) {
        super(context);
        init();
    }

    public CategoryLoaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryLoaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Must be called before any data appears. If a loader with this id already has data,
     * initLoader delivers it to onLoadFinished again.
     */
    public void setLoaderManager(LoaderManager loaderManager) {
        mLoaderManager = loaderManager;
        mLoaderManager.initLoader(_ID, null, this);
    }

    /**
     * Shared by all three constructors. The adapter starts with a null cursor, so the list stays
     * empty until the first load finishes.
     */
    private void init() {
        setPadding(ViewRelevance.DIM78, 0, 0, 0);
        mAdapter = new CategoryAdapter(getContext(), null);
        setLayoutManager(new CenterLinearLayoutManager(getContext(),LinearLayout.HORIZONTAL, false));
        addItemDecoration(new ItemSpaceDecoration(ViewRelevance.DIM20, 0, 0, 0));
        setAdapter(mAdapter);
        mViewModelStore = new ViewModelStore();
        mAdapter.setOnViewFocusedListener(this);
    }

    private ViewModelStore mViewModelStore;

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return null;
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return mViewModelStore;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        Log.e(TAG, "onCreateLoader:" + id);
        return new CategoryDatabase(getContext()).createLoader();
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // The listener hears the row count before the adapter receives the cursor. showData
        // becomes true only when at least one row arrived.
        Log.e(TAG, "onLoadFinished:" + data.getCount());
        if (mOnCategorySelectedListener != null) {
            mOnCategorySelectedListener.onCategoryLoadFinish(data.getCount());
        }
        showData = data.getCount() > 0;
        // A previous focus position is applied only when the adapter has no init index yet. For
        // example, init index -1 and last focus 3 makes the init index 3, while an existing init
        // index of 2 is left alone.
        if (mAdapter.getInitIndex() < 0) {
            mAdapter.setInitIndex(mLastFocusPosition);
        }
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        Log.e(TAG, "onLoaderReset:");
        // Handing the adapter a null cursor drops the reset cursor and empties the list.
        mAdapter.swapCursor(null);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        Log.i(TAG, "focusSearch " + focused + ",direction= " + direction);
        View nextView = super.focusSearch(focused, direction);
        if (null != focused && null != nextView) {
            // A next view outside every item of this list means focus is leaving it, so the last
            // focused holder shows its indicator (isFocusLost true).
            if (null == this.findContainingItemView(nextView)) {
                onVHFocusLost(focused);
            }
        }
        return nextView;
    }

    /**
     * @return True if this view or one of its descendants has focus.
     */
    @Override
    public boolean hasFocus() {
        return super.hasFocus();
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction,
                                                  Rect previouslyFocusedRect) {
        // Sends focus back to the last focused item. If that item is not laid out,
        // findViewByPosition returns null and the default descendant search chooses instead. The
        // focus listener is told about the gain before the child is asked to take focus.
        int position = mLastFocusPosition == -1 ? 0 : mLastFocusPosition;
        View lastFocusChild = null;
        if (getLayoutManager() != null) {
            lastFocusChild = getLayoutManager().findViewByPosition(position);
        }
        boolean block = true;
        if (lastFocusChild != null) {
            if (null != getOnFocusChangeListener()) {
                getOnFocusChangeListener().onFocusChange(this, true);
            }
            block = lastFocusChild.requestFocus(direction, previouslyFocusedRect);
        } else {
            block = super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
        }
        return block;
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // While the list holds no focus and is focusable, only the list itself is offered to focus
        // search, so focus entering from outside targets the whole list rather than the nearest
        // child.
        if (!hasFocus() && isFocusable()) {
            views.add(this);
        } else {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    /**
     * Focus is moving to nextView outside the list, so the indicator is shown.
     */
    public void onVHFocusLost(View nextView) {
        changeIndicatorStatus(nextView, true);
    }

    /**
     * Looks up the last focused item's view and passes false. If that item is not laid out, the
     * lookup is null and nothing changes.
     */
    public void onVHFocusLost() {
        int position = mLastFocusPosition == -1 ? 0 : mLastFocusPosition;
        View lastFocusChild = null;
        if (getLayoutManager() != null) {
            lastFocusChild = getLayoutManager().findViewByPosition(position);
        }
        changeIndicatorStatus(lastFocusChild,false);
    }

    /**
     * A null view changes nothing and leaves mKeepFocus set. Otherwise a pending keepFocus uses up
     * this one call: the flag is cleared and the indicator is left untouched.
     */
    private void changeIndicatorStatus(View nextView, boolean isFocusLost) {
        if(null != nextView) {
            if (mKeepFocus) {
                mKeepFocus = false;
            } else {
                if (mLastViewHolder != null) {
                    mLastViewHolder.showIndicator(isFocusLost);
                }
            }
        }
    }

    @Override
    public void onViewFocused(CategoryViewHolder viewHolder) {
        // The adapter calls this through OnViewFocusedListener. Holder, position and model are
        // stored before the listener is notified, so listener code sees the new state.
        mLastViewHolder = viewHolder;
        mLastFocusPosition = viewHolder.mPosition;
        mCategory = viewHolder.mModel;
        if (mOnCategorySelectedListener != null) {
            mOnCategorySelectedListener.onCategorySelected(mCategory);
        }
    }

    public void setOnCategorySelectedListener(OnCategoryListener onCategoryListener) {
        mOnCategorySelectedListener = onCategoryListener;
    }

    public boolean isSelectedCarousel() {
        return mAdapter.getCarouselIndex() == mLastFocusPosition;
    }

    public boolean isSelectedRecommend() {
        return mAdapter.getRecommendIndex() == mLastFocusPosition;
    }

    /**
     * Returns false when the adapter has no recommend index (negative), when it is already the
     * last focus position, or when its holder is not bound right now. Focus is requested before
     * scrolling, and the position is recorded only on success.
     */
    public boolean selectRecommend() {
        int index = mAdapter.getRecommendIndex();
        if (index >= 0 && index != mLastFocusPosition) {
            ViewHolder holder = findViewHolderForAdapterPosition(index);
            if (holder != null) {
                holder.itemView.requestFocus();
                scrollToPosition(index);
                mLastFocusPosition = index;
                return true;
            }
        }
        return false;
    }

    public void select(int position) {
        if(mAdapter != null) {
            // Positions outside 0 to itemCount-1 are ignored. notifyItemChanged rebinds only the
            // chosen item after its init index is set.
            if (position >= 0 && position < mAdapter.getItemCount()) {
                // mLastViewHolder is set only by onViewFocused, so select, selectNext and
                // selectPrevious leave the indicator alone until some item has been focused.
                if (mLastViewHolder != null) {
                    mLastViewHolder.hideIndicator(false);
                }
                mAdapter.setInitIndex(position);
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    public void selectNext() {
        if(mAdapter != null) {
            // Counts from the adapter's current position, not mLastFocusPosition. A negative
            // position does nothing, and the last item stays put: current 4 of 5 items gives 5,
            // which fails the bound.
            int position = mAdapter.getCurrentPosition();
            if(position >= 0){
                position += 1;
                if(position < mAdapter.getItemCount()) {
                    if (mLastViewHolder != null) {
                        mLastViewHolder.hideIndicator(false);
                    }
                    mAdapter.setInitIndex(position);
                    mAdapter.notifyItemChanged(position);
                }
            }

        }
    }

    public void selectPrevious() {
        if(mAdapter != null) {
            int position = mAdapter.getCurrentPosition();
            // Position 0 cannot move back, so it is excluded; current 3 becomes 2.
            if(position > 0){
                position -= 1;
                if(position < mAdapter.getItemCount()) {
                    if (mLastViewHolder != null) {
                        mLastViewHolder.hideIndicator(false);
                    }
                    mAdapter.setInitIndex(position);
                    mAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * True only while the view is visible and the most recent load returned rows.
     */
    public boolean showData() {
        return getVisibility() == View.VISIBLE && showData;
    }

    /**
     * Makes the next changeIndicatorStatus call with a non-null view skip its indicator update.
     */
    public void keepFocus() {
        mKeepFocus = true;
    }

    public interface OnCategoryListener {
        void onCategorySelected(CategoryModel model);

        void onCategoryLoadFinish(int count);
    }
}
