/*
 * Shows a horizontal strip of category tabs, filled from a database cursor through a LoaderManager
 * and bound by BrandTabsAdapter. Nothing loads until setLoaderManager starts the loader. Results
 * reach the adapter through onLoadFinished, and only while the view is visible. When a tab gains
 * focus, the adapter calls onViewFocused, which records the holder, position and model and passes
 * the category to the listener. The focus overrides send incoming focus back to the last focused
 * tab and keep a tab marked selected when focus leaves the strip. select, selectNext and
 * selectPrevious move the adapter's initial index and rebind that item.
 */
package com.ixraren.tvsports.brand.view;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ixraren.tvsports.brand.adapter.BrandTabsAdapter;
import com.ixraren.tvsports.brand.constant.BrandResource;
import com.ixraren.tvsports.brand.holder.TabViewVH;
import com.ixraren.tvsports.brand.weight.CenterLinearLayoutManager;
import com.ixraren.tvsports.brand.weight.TabsItemSpaceDecoration;
import com.ixraren.tvsports.db.CategoryDatabase;
import com.ixraren.tvsports.home.model.CategoryModel;

import java.util.ArrayList;

/**
 * Acts as its own ViewModelStoreOwner with a private ViewModelStore, and as the loader callbacks
 * and the adapter's focus listener.
 */
public class BrandTabsLoaderView extends RecyclerView implements LifecycleOwner, ViewModelStoreOwner, LoaderManager.LoaderCallbacks<Cursor>, BrandTabsAdapter.OnViewFocusedListener
{
    private static final String TAG = BrandTabsLoaderView.class.getSimpleName();
    private ViewModelStore mViewModelStore;
    private BrandTabsAdapter mAdapter;

    /**
     * Defaults to 0, so the first tab is the target until a tab is focused. Reloads use it as the
     * initial index and incoming focus returns to it.
     */
    private int mLastFocusPosition;
    private CategoryModel mCategory;
    private TabViewVH mLastViewHolder;
    private OnCategoryListener mOnCategorySelectedListener;
    private LoaderManager mLoaderManager;
    CenterLinearLayoutManager mLayoutManager;
    /**
     * Set from the row count of the last cursor accepted while visible.
     */
    private boolean showData;

    public BrandTabsLoaderView(@NonNull Context context)
    {
        super(context);
        init();
    }

    public BrandTabsLoaderView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public BrandTabsLoaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setLoaderManager(LoaderManager loaderManager)
    {
        mLoaderManager = loaderManager;
        // This view is passed as the callbacks, so the cursor arrives in onLoadFinished. With
        // LoaderManager, calling initLoader again with the same id reuses the existing loader
        // instead of creating a new one.
        loaderManager.initLoader(10200, null, this);
    }

    private void init()
    {
        // The adapter starts with no cursor; rows appear only after the first swap in
        // onLoadFinished.
        mAdapter = new BrandTabsAdapter(getContext(), null);
        mLayoutManager = new CenterLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
        addItemDecoration(new TabsItemSpaceDecoration());
        setAdapter(mAdapter);
        mViewModelStore = new ViewModelStore();
        mAdapter.setOnViewFocusedListener(this);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle()
    {
        return null;
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore()
    {
        return mViewModelStore;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args)
    {
        // A new CategoryDatabase is built each time the loader manager asks for a loader.
        return new CategoryDatabase(getContext()).getCategoriesLoader();
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor)
    {
        // If the strip is not visible, the cursor is ignored: the adapter keeps its old rows and
        // showData keeps its old value.
        if(getVisibility() == VISIBLE) {
            showData = cursor.getCount() > 0;
            // Only an unset (negative) initial index is replaced. For example, after tab 3 was
            // focused, a reload starts the adapter at index 3 and does not override an index
            // already chosen by select.
            if (mAdapter.getInitIndex() < 0) {
                mAdapter.setInitIndex(mLastFocusPosition);
            }
            // The listener is told the new count before the swap, so during this callback the
            // adapter still holds the previous cursor.
            if (mOnCategorySelectedListener != null)
                mOnCategorySelectedListener.onCategoryLoadFinish(cursor.getCount());
            mAdapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader)
    {
        // Drops the adapter's reference when the loader's data is reset.
        mAdapter.swapCursor(null);
    }


    @Override
    public View focusSearch(View focused, int direction)
    {
        Log.i(TAG, "focusSearch " + focused + ",direction= " + direction);
        // The normal search result is returned unchanged; the check only detects when focus is
        // about to move to a view outside the tab items.
        View view = super.focusSearch(focused, direction);
        // Keeps the departing tab marked selected so the current category stays visible while
        // focus is elsewhere.
        if(focused != null && view != null && findContainingItemView(view) == null)
            onVHFocusLost(focused);
        return view;
    }

    @Override
    public boolean hasFocus()
    {
        return super.hasFocus();
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect)
    {
        // -1 is mapped to the first tab.
        int lastFocusPosition = mLastFocusPosition == -1 ? 0 : mLastFocusPosition;
        // findViewByPosition returns null when that tab is not laid out, for example when it is
        // scrolled off screen; focus then falls back to RecyclerView's default search.
        View focus = getLayoutManager() != null
                ? getLayoutManager().findViewByPosition(lastFocusPosition) : null;
        boolean ret;
        if (focus != null) {
            // The focus change listener is notified before the child takes focus.
            if (getOnFocusChangeListener() != null)
                getOnFocusChangeListener().onFocusChange(this, true);
            ret = focus.requestFocus(direction, previouslyFocusedRect);
        } else {
            ret = super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
        }
        return ret;
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode)
    {
        // While no tab holds focus, the whole strip is offered as a single focusable. Focus
        // therefore lands on the strip and onRequestFocusInDescendants redirects it to the last
        // tab. Once a tab is focused, the tabs themselves are offered so arrow keys move between
        // them.
        if (!this.hasFocus() && this.isFocusable())
            views.add(this);
        else
            super.addFocusables(views, direction, focusableMode);
    }

    /**
     * Marks the given view selected. With null, it falls back to the last focused holder's item.
     */
    public void onVHFocusLost(View focus)
    {
        if(focus != null)
            focus.setSelected(true);
        else if (mLastViewHolder != null && mLastViewHolder.itemView != null)
            mLastViewHolder.itemView.setSelected(true);

    }

    @Override
    public void onViewFocused(TabViewVH holder)
    {
        // The previous tab's selected state is cleared before the new holder replaces it.
        if(mLastViewHolder != null && mLastViewHolder.itemView != null)
            mLastViewHolder.itemView.setSelected(false);
        mLastViewHolder = holder;
        mLastFocusPosition = holder.mPosition;
        mCategory = holder.mModel;
        if(mOnCategorySelectedListener != null)
            mOnCategorySelectedListener.onCategorySelected(mCategory);
    }


    public void setOnCategorySelectedListener(OnCategoryListener listener)
    {
        mOnCategorySelectedListener = listener;
    }

    /**
     * True when the last focused position equals the adapter's carousel or recommend index.
     */
    public boolean isSelectedCarousel()
    {
        return mAdapter.getCarouselIndex() == mLastFocusPosition;
    }

    public boolean isSelectedRecommend()
    {
        return mAdapter.getRecommendIndex() == mLastFocusPosition;
    }

    /**
     * Returns false when there is no recommend tab (negative index) or it is already the last
     * focused position. If its holder is bound, the tab is focused directly and the position is
     * recorded. Otherwise the strip scrolls and marks it through select, with the home activity's
     * status bar disabled before and delayStatusBarEnable called after.
     */
    public boolean selectRecommend()
    {
        boolean result = false;
        int pos = mAdapter.getRecommendIndex();

        if(pos >= 0 && pos != mLastFocusPosition) {
            RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(pos);
            if(holder != null) {
                holder.itemView.requestFocus();
                scrollToPosition(pos);
                mLastFocusPosition = pos;
            }
            else {
                if(BrandResource.HomeActivity != null)
                    BrandResource.HomeActivity.setStatusBarEnable(false);
                scrollToPosition(pos);
                select(pos);
                if(BrandResource.HomeActivity != null)
                    BrandResource.HomeActivity.delayStatusBarEnable();
            }
            result = true;
        }

        return result;
    }

    public void select(int position)
    {
        // Out-of-range positions and an empty adapter do nothing.
        if(mAdapter != null &&
            position >= 0 && position < mAdapter.getItemCount()) {
            // Clears the previously focused tab, if any tab has been focused yet.
            if(mLastViewHolder != null)
                mLastViewHolder.getView().setSelected(false);
            // notifyItemChanged rebinds the item so the adapter can apply the new initial index.
            mAdapter.setInitIndex(position);
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Works from the adapter's current position. With 5 tabs and current 2, tab 3 is selected. At
     * 4, ++pos gives 5, which fails the bound, so nothing happens. A negative current position
     * also does nothing.
     */
    public void selectNext()
    {
        if(mAdapter != null){
            int pos = mAdapter.getCurrentPosition();
            if(pos >= 0 && ++pos < mAdapter.getItemCount()) {
                if(mLastViewHolder != null)
                    mLastViewHolder.getView().setSelected(false);
                mAdapter.setInitIndex(pos);
                mAdapter.notifyItemChanged(pos);
            }
        }
    }

    public void selectPrevious()
    {
        if(mAdapter != null) {
            int pos = mAdapter.getCurrentPosition();
            // The first tab has no previous one: at 0 nothing happens, and at 3 tab 2 is selected.
            if(pos > 0 && --pos < mAdapter.getItemCount()) {
                if(mLastViewHolder != null)
                    mLastViewHolder.getView().setSelected(false);
                mAdapter.setInitIndex(pos);
                mAdapter.notifyItemChanged(pos);
            }
        }
    }

    public boolean showData()
    {
        // True only while visible and when the last accepted cursor had at least one row.
        return getVisibility() == VISIBLE && showData;
    }

    /**
     * Restores the selected mark on the last focused tab, for example after another view cleared
     * it.
     */
    public void selectLast()
    {
        if(mLastViewHolder != null && mLastViewHolder.getView() != null)
            mLastViewHolder.getView().setSelected(true);
    }

    /**
     * onCategoryLoadFinish receives the row count of each accepted load; onCategorySelected
     * receives the model of each newly focused tab.
     */
    public interface OnCategoryListener
    {
        void onCategoryLoadFinish(int count);
        void onCategorySelected(CategoryModel model);
    }
}
