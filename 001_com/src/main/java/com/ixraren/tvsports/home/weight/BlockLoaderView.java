/*
 * A RecyclerView that shows the blocks of one category. Rows come from a Cursor loaded by
 * BlockDatabase through a LoaderManager and are handed to BlockAdapter. A 600-wide grid lets each
 * item's view style choose its span. setLoaderManager must run first, because changeCategory,
 * resetData, hide and cancelLoader all use the manager it stores. A category change restarts the
 * loader, and onCreateLoader then reads the new id. Key repeats are throttled, and Glide image
 * requests pause while the list scrolls.
 */
package com.ixraren.tvsports.home.weight;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.brand.weight.BlockLayoutManager;
import com.ixraren.tvsports.common.utils.LogUtils;
import com.ixraren.tvsports.db.BlockDatabase;
import com.ixraren.tvsports.home.adapter.BlockAdapter;
import com.ixraren.tvsports.home.holder.BlockVHFactory;
import com.ixraren.tvsports.home.model.CategoryModel;
import com.ixraren.tvsports.manager.BlockHallManager;
import com.sn.ott.support.utils.It;
import com.sn.ott.support.utils.They;

import java.util.ArrayList;

public class BlockLoaderView extends com.sn.ott.cinema.view.AutoSizeRecyclerView implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = BlockLoaderView.class.getName();
    /**
     * The only loader id used here, shared by initLoader, restartLoader and getLoader.
     */
    public static final int BLOCK_LOAD_ID = 1;
    private LoaderManager mLoaderManager;
    private BlockAdapter mBlockAdapter;
    private GridLayoutManager mLayoutManager;
    /**
     * Read by onCreateLoader when the loader is built, so it is set before every restartLoader
     * call.
     */
    private String mCategoryId;

    public BlockLoaderView(@NonNull Context context) {
        super(context);
        init();
    }

    public BlockLoaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlockLoaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Stable ids are turned on before setAdapter because RecyclerView refuses that switch once the
     * adapter has observers. The span lookup wraps the same adapter instance that is attached
     * afterwards.
     */
    private void init() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        setItemAnimator(null);
        setDrawingCacheEnabled(true);
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
        setPadding(ViewRelevance.DIM78, 0,
                ViewRelevance.DIM78, 0);
        BlockVHFactory.createBlockViewPool(this);
        mBlockAdapter = new BlockAdapter(getContext());
        // The 600 passed here equals the full-row span that BlockSpanSizeLookup returns by
        // default.
        mLayoutManager = new BlockLayoutManager(getContext(), 600);
        mLayoutManager.setSpanSizeLookup(new BlockSpanSizeLookup(mBlockAdapter));
        setLayoutManager(mLayoutManager);
        addItemDecoration(new BlockSpaceDecoration());
        mBlockAdapter.setHasStableIds(true);
        setAdapter(mBlockAdapter);
    }

    public void setLoaderManager(LoaderManager loaderManager) {
        mLoaderManager = loaderManager;
        // initLoader reuses an existing loader with this id or builds one through onCreateLoader
        // using the current category id, which may still be unset and then becomes "-1".
        mLoaderManager.initLoader(BLOCK_LOAD_ID, null, this);
        mBlockAdapter.setLoaderManager(loaderManager);
    }

    /**
     * Always restarts, even when the id is unchanged. The view is made visible first so
     * onLoadFinished accepts the new cursor. CURRENT_TYPE is a static field on BlockAdapter, so it
     * is shared by every adapter.
     */
    public void changeCategory(CategoryModel category) {
        setVisibility(VISIBLE);
        mCategoryId = category.getId();
        BlockAdapter.CURRENT_TYPE = category.getType();
        mLoaderManager.restartLoader(BLOCK_LOAD_ID, null, this);
    }

    /**
     * Restarts only when no category is set yet or the id differs, so repeating the same id does
     * nothing. Unlike the model overload, it writes the id itself into CURRENT_TYPE and leaves
     * visibility alone.
     */
    public void changeCategory(String categioryId) {
        if (mCategoryId == null
                || !They.areEquals(mCategoryId, categioryId)) {
            mCategoryId = categioryId;
            BlockAdapter.CURRENT_TYPE = categioryId;
            mLoaderManager.restartLoader(BLOCK_LOAD_ID, null, this);
        }
    }

    /**
     * Reloads the current category, and does nothing until a category has been chosen.
     */
    public void resetData() {
        if (mCategoryId != null) {
            mLoaderManager.restartLoader(BLOCK_LOAD_ID, null, this);
        }
    }

    /**
     * While true, dispatchKeyEvent consumes every key event without passing it on; mHandler clears
     * it.
     */
    private boolean mInterceptKeyEvent = false;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(!mInterceptKeyEvent) {
            // Repeat count 2 is the second auto-repeat of a held key. That event is still
            // dispatched, but events of any kind, key-ups included, are then swallowed for 220 ms.
            // removeMessages keeps only one reset pending.
            if (event.getRepeatCount() >= 2) {
                mInterceptKeyEvent = true;
                mHandler.removeMessages(1);
                Message message = mHandler.obtainMessage(1);
                mHandler.sendMessageDelayed(message, 220);
            }
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    /**
     * Created during construction, so it uses that thread's Looper. Any message dispatched on it
     * clears the intercept flag after normal handling.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            mInterceptKeyEvent = false;
        }
    };

    @Override
    public View focusSearch(View focused, int direction) {
        View focusSearch = null;
        // Exceptions from the default search are logged and null is returned, the same result as
        // when no view lies in that direction.
        try {
            focusSearch = super.focusSearch(focused, direction);
        }catch (Exception e){
            LogUtils.d(TAG,"focusSearch Exception");
        }
        return focusSearch;
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        super.addFocusables(views, direction, focusableMode);
    }

    public void hide() {
        // INVISIBLE keeps the view's layout space. It also makes onLoadFinished ignore any cursor
        // that still arrives.
        setVisibility(INVISIBLE);
        cancelLoader();
    }

    public void cancelLoader() {
        Loader loader = mLoaderManager.getLoader(BLOCK_LOAD_ID);
        if (loader != null) {
            // stopLoading is called on the loader just found; when no loader exists yet, the call
            // is skipped.
            mLoaderManager.getLoader(BLOCK_LOAD_ID).stopLoading();
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        BlockDatabase database = new BlockDatabase(getContext());
        // A new BlockDatabase is made per loader. When It.isEmpty reports the category id empty,
        // "-1" is queried instead.
        return database.createBlockLoader(It.isEmpty(mCategoryId)?"-1":mCategoryId);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        LogUtils.d("block onLoadFinished", " " + data.getCount());
        // Results are applied only while visible, so a cursor delivered after hide is not swapped
        // in. BlockHallManager.onStop runs before the swap and delayTryPlay after it.
        if (getVisibility() == VISIBLE) {
            BlockHallManager.get().onStop();
            mBlockAdapter.swapCursor(data);
            BlockHallManager.get().delayTryPlay();
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Clearing the adapter's cursor keeps it from holding the cursor the loader is releasing.
        mBlockAdapter.swapCursor(null);
    }

    /**
     * Implemented by BlockLayout and BlockLinearLayout to store and return an int position.
     */
    public interface iPosition {
        void setPosition(int position);

        int getPosition();
    }

    private class BlockSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        private BlockAdapter mAdapter;

        public BlockSpanSizeLookup(BlockAdapter adapter) {
            mAdapter = adapter;
        }

        /**
         * Maps the adapter's view style to a span width against the 600 given to the layout
         * manager. For example, style 12 or 19 returns 200, so three fit in 600; style 9 returns
         * 300, so two fit. Unlisted styles, or a null adapter, take the full 600.
         */
        @Override
        public int getSpanSize(int position) {
            if (mAdapter != null) {
                int model = mAdapter.getItemViewStyle(position);
                switch (model) {
                    case 9:
                       return 300;
                    case 12:
                    case 19:
                        return 200;
                    case 16:
                        return 100;
                    case 17:
                        return 185;
                    case 11:
                        return 215;
                        default:
                            break;
                }
            }
            return 600;
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        return super.requestChildRectangleOnScreen(child, rect, immediate);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Glide requests pause while the list is dragged or settling and resume once it is idle.
        // Glide.with can throw when the host context is no longer usable, so each call is wrapped
        // and the error only printed.
        switch (state) {
            case SCROLL_STATE_IDLE:
            try {

                if(getContext()!=null) {
                    Glide.with(getContext()).resumeRequests();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            break;
            case SCROLL_STATE_DRAGGING:
            case SCROLL_STATE_SETTLING:
                try{
                    if(getContext()!=null) {
                        Glide.with(getContext()).pauseRequests();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            break;
        }
    }
}
