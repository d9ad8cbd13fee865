/*
 * Shows the carousel category list, filled from a CursorLoader over CategoryDatabase under loader
 * id 10500. setLoaderManager must be called before show, hide, remove or cancelLoader, since those
 * use mLoaderManager directly. show starts or restarts the query. When rows arrive, the cursor is
 * swapped into the adapter and the adapter's auto-click position is scrolled to the middle. Focus
 * that enters the list goes to the item stored in BrandResource.CAROUSEL_LAST_FOCUS when that item
 * is laid out.
 */
package com.ixraren.tvsports.brand.weight;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.ixraren.tvsports.brand.constant.BrandResource;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.home.adapter.CarouselAdapter;
import com.sn.ott.cinema.db.CategoryDatabase;
import com.sn.ott.cinema.utils.DimenUtils;
import com.sn.ott.cinema.view.AutoSizeRecyclerView;

import java.util.ArrayList;

public class CarouselLoaderView extends AutoSizeRecyclerView implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Height of one item, scaled from 150 design units by DimenUtils, used to centre the
     * auto-click item after loading.
     */
    private int mItemViewOffset;
    private LoaderManager mLoaderManager;

    private CarouselAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    public CarouselLoaderView(@NonNull Context context) {
        super(context);
        init();
    }

    public CarouselLoaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CarouselLoaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        // With no item animator, swapping cursors redraws rows without change animations.
        setItemAnimator(null);

        setDrawingCacheEnabled(true);
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);

        mItemViewOffset = DimenUtils.resetWidth(getContext(), 150.0F);
        mAdapter = new CarouselAdapter(getContext());
        // Vertical, non-reversed list, so the carousel manager's edge logic works on the left side
        // of its items.
        mLayoutManager = new CarouselLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        setLayoutManager(mLayoutManager);
        setAdapter(mAdapter);
    }

    public void setLoaderManager(LoaderManager loaderManager) {
        mLoaderManager = loaderManager;
        // The adapter gets the same loader manager.
        mAdapter.setLoaderManager(loaderManager);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // -1 means no remembered item, so position 0 is used.
        int position = BrandResource.CAROUSEL_LAST_FOCUS == -1 ? 0 : BrandResource.CAROUSEL_LAST_FOCUS;
        View view = null;
        if (null != getLayoutManager()) {
            // findViewByPosition returns null for a position that is not laid out; that case falls
            // back to the default descendant search.
            view = getLayoutManager().findViewByPosition(position);
        }
        boolean result;
        if (null != view) {
            // The listener is told that this list gained focus before the child is asked to take
            // it.
            if (null != getOnFocusChangeListener()) {
                getOnFocusChangeListener().onFocusChange(this, true);
            }
            result = view.requestFocus(direction, previouslyFocusedRect);
        } else {
            result = super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
        }
        return result;
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // While the list has no focus, it offers only itself as a target, so focus coming from
        // outside enters through onRequestFocusInDescendants and lands on the remembered item.
        if (!hasFocus() && isFocusable()) {
            views.add(this);
        } else {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View view = super.focusSearch(focused, direction);
        if (null != focused && null != view) {
            if (null != findContainingItemView(view)) {

            }
        }
        return view;
    }

    public void show() {
        setVisibility(VISIBLE);
        // The adapter's default category is reset before the query runs again.
        mAdapter.resetDefaultCategory();
        startLoader();
    }

    public void remove() {
        // Unlike hide, remove also clears the adapter's selection by setting it to -1.
        mAdapter.setSelectPosition(-1);
        setVisibility(INVISIBLE);
        cancelLoader();
    }

    public void hide() {
        setVisibility(INVISIBLE);
        cancelLoader();
    }

    private void startLoader() {
        Loader loader = mLoaderManager.getLoader(10500);
        // A missing loader means the query has never run, so it is created; an existing one is
        // restarted to get a fresh cursor.
        if (null == loader) {
            mLoaderManager.initLoader(10500, null, this);
        } else {
            mLoaderManager.restartLoader(10500, null, this);
        }
    }

    public void cancelLoader() {
        Loader loader = mLoaderManager.getLoader(10500);
        if (null != loader) {
            // Loading only stops; the loader stays registered, so the next show restarts it.
            mLoaderManager.getLoader(10500).stopLoading();
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        return new CategoryDatabase(getContext()).getCursorLoader();
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        AppLogger.logError("carousel onLoadFinished", " " + data.getCount());

        mAdapter.swapCursor(data);

        // A negative position means nothing to scroll to. Example: with a measured height of 1080
        // and an item offset of 150, the offset is (1080-150)/2 = 465, so the item spans 465 to
        // 615 around the middle line at 540.
        int position = mAdapter.getAutoClickPosition();
        if (position >= 0) {
            mLayoutManager.scrollToPositionWithOffset(position, (getMeasuredHeight() - mItemViewOffset) / 2);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // On reset, the adapter drops its cursor by swapping in null.
        mAdapter.swapCursor(null);
    }

    public void setSelectPosition(int position) {
        mAdapter.setSelectPosition(position);
    }
}
