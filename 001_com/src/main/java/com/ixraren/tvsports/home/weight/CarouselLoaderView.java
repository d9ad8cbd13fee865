/*
 * A vertical RecyclerView that fills a CarouselAdapter from a category cursor, loaded through a
 * LoaderManager under loader id 400. setLoaderManager must be called before show, hide, remove or
 * cancelLoader, because each of them uses mLoaderManager. show starts or restarts the query, and
 * hide and remove stop it. When a load finishes, the adapter's auto-click row is scrolled near the
 * vertical center. For focus, the list acts as a single target until it holds focus, and then it
 * passes focus to the remembered row.
 */
package com.ixraren.tvsports.home.weight;

import com.ixraren.tvsports.brand.weight.CarouselLayoutManager;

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

import com.ixraren.tvsports.common.utils.LogUtils2;
import com.ixraren.tvsports.home.adapter.CarouselAdapter;
import com.sn.ott.cinema.db.CategoryDatabase;
import com.sn.ott.cinema.utils.DimenUtils;
import com.sn.ott.cinema.view.AutoSizeRecyclerView;

import java.util.ArrayList;

public class CarouselLoaderView extends AutoSizeRecyclerView implements LoaderManager.LoaderCallbacks<Cursor> {

    private LoaderManager mLoaderManager;
    private CarouselAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Assumed item height used to center the auto-click row, scaled from 150 by DimenUtils for the
     * current screen.
     */
    private int mItemViewOffset;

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

    /**
     * All three constructors run this, so the adapter exists before setLoaderManager forwards the
     * manager to it.
     */
    private void init() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        setItemAnimator(null);
        setDrawingCacheEnabled(true);
        setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mItemViewOffset = DimenUtils.resetWidth(getContext(), 150.0F);

        mAdapter = new CarouselAdapter(getContext());
        mLayoutManager = new CarouselLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        setLayoutManager(mLayoutManager);
        setAdapter(mAdapter);
    }

    public void setLoaderManager(LoaderManager loaderManager) {
        mLoaderManager = loaderManager;
        mAdapter.setLoaderManager(mLoaderManager);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // 应该加载上一次保存的需要获得焦点的item view
        int focusPosition = ViewRelevance.CAROUSEL_LAST_FOCUS == -1
                ? 0 : ViewRelevance.CAROUSEL_LAST_FOCUS;
        // CAROUSEL_LAST_FOCUS of -1 means no saved row, so row 0 is used; findViewByPosition
        // returns null when that row is not laid out, and the default search then runs.
        View focusView = null;
        if (getLayoutManager() != null) {
            focusView = getLayoutManager().findViewByPosition(focusPosition);
        }
        if (focusView != null) {
            if (getOnFocusChangeListener() != null) {
                // The list's own focus listener is told it gained focus before the child takes it,
                // because the child, not the list, receives the focus.
                getOnFocusChangeListener().onFocusChange(this, true);
            }
            return focusView.requestFocus(direction, previouslyFocusedRect);
        } else {
            return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
        }
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (hasFocus() || !isFocusable()) { // 获得焦点后，将本VIEW交给儿子们照顾，儿子依自己本领取舍
            super.addFocusables(views, direction, focusableMode);
        } else {                            // 没获得焦点，本VIEW要了这个儿子不要
            views.add(this);
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View loserView = super.focusSearch(focused, direction);
        if (focused == null || loserView == null || findContainingItemView(loserView) != null) {
        }
        return loserView;
    }

    public void show() {
        setVisibility(VISIBLE);
        // The adapter's category choice is reset before the query runs, so the new cursor is shown
        // against the default selection.
        mAdapter.resetDefaultCategory();
        startLoader();
    }

    public void remove() {
        // -1 clears the adapter's selected row, which hide leaves as it is.
        mAdapter.setSelectPosition(-1);
        setVisibility(INVISIBLE);
        cancelLoader();
    }

    public void hide() {
        setVisibility(INVISIBLE);
        cancelLoader();
    }

    /**
     * 启动加载器
     */
    private void startLoader() {
        // On the first call no loader exists and initLoader creates it; on later calls
        // restartLoader runs a fresh query instead of handing back the cursor from the previous
        // run.
        if (mLoaderManager.getLoader(400) == null) {
            mLoaderManager.initLoader(400, null, this);
        } else {
            mLoaderManager.restartLoader(400, null, this);
        }
    }

    public void cancelLoader() {
        if (mLoaderManager.getLoader(400) != null) {
            // stopLoading only stops delivery; the loader stays registered, so the next show takes
            // the restartLoader branch.
            mLoaderManager.getLoader(400).stopLoading();
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        return new CategoryDatabase(getContext()).getCursorLoader();
    }


    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);
        // Logs the row count, or -1 when the cursor is null.
        LogUtils2.d("carousel onLoadFinished", " " + (data != null ? data.getCount() : "-1"));
        int position = mAdapter.getAutoClickPosition();

        if (position >= 0) {
            // Offset example: a measured height of 900 with an offset of 150 puts the row's top at
            // (900 - 150) / 2 = 375, so a 150-high row sits centered; a negative position skips
            // the scroll.
            mLayoutManager.scrollToPositionWithOffset(position, (getMeasuredHeight() - mItemViewOffset) / 2);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Drops the adapter's cursor so it no longer reads from one the loader has reset.
        mAdapter.swapCursor(null);
    }

    public void setSelectPosition(int position) {
        mAdapter.setSelectPosition(position);
    }
}
