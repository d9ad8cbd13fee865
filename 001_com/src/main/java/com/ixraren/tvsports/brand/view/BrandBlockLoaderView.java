/*
 * A RecyclerView that shows one category's brand blocks from a Cursor loaded through LoaderManager
 * id 10300. setLoaderManager must run first: it starts the loader, and both changeCategory
 * overloads, hide and cancelLoader use the stored manager. Each category change restarts the
 * loader, and onCreateLoader builds the query from mCategoryId. onLoadFinished hands the cursor to
 * the adapter only while the view is VISIBLE, so hide makes later results be dropped. A 600-span
 * grid gives each item a width by its style, and key repeats, upward focus exits, drawing bounds
 * and image loading while scrolling are each handled separately.
 */
package com.ixraren.tvsports.brand.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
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
import com.ixraren.tvsports.brand.adapter.BrandBlockAdapter;
import com.ixraren.tvsports.brand.constant.BrandVHFactory;
import com.ixraren.tvsports.brand.db.BrandBlockDatabase;
import com.ixraren.tvsports.brand.weight.BlockLayoutManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.home.model.CategoryModel;
import com.ixraren.tvsports.manager.BlockHallManager;
import com.sn.ott.cinema.view.AutoSizeRecyclerView;
import com.sn.ott.support.utils.It;
import com.sn.ott.support.utils.They;

import java.util.ArrayList;

/**
 * 品牌专区layout
 */

public class BrandBlockLoaderView extends AutoSizeRecyclerView implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = BrandBlockLoaderView.class.getName();
    /**
     * Read by onCreateLoader; when it is null or empty, the query uses "-1".
     */
    private String mCategoryId;
    private LoaderManager mLoaderManager;
    private BrandBlockAdapter mBrandBlockAdapter;
    private GridLayoutManager mLayoutManager;//页面布局管理
    /**
     * Consulted only when focus would leave the list upward.
     */
    private OnFocusLostListener mOnFocusLostListener;

    /**
     * Clip bounds in local coordinates, kept equal to the view size by onSizeChanged.
     */
    private Rect mRect = new Rect();
    public BrandBlockLoaderView(@NonNull Context context) {
        super(context);
        init();
    }

    public BrandBlockLoaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super( context, attrs);
        init();
    }

    public BrandBlockLoaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    // 防连点：长按重复按键时，短时间内拦截后续按键事件
    private boolean mInterceptKeyEvent = false;
    /**
     * Any message delivered here clears mInterceptKeyEvent, so the message that dispatchKeyEvent
     * posts with a 220 ms delay is what re-enables key handling.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            mInterceptKeyEvent = false;
        }
    };
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mInterceptKeyEvent){
            return true;
        }else{
            if (event.getRepeatCount() >= 2){
                mInterceptKeyEvent = true;
                mHandler.removeMessages(1);
                Message msg = mHandler.obtainMessage(1);
                mHandler.sendMessageDelayed(msg,220);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View result=null;

        try {
            result = super.focusSearch(focused, direction);
        }catch (Exception e){}

        if (focused == null){
            return result;
        }
        // 焦点向上移出列表时交给监听者决定是否留住焦点
        if (result != null && null == findContainingItemView(result)) {
            if(direction == FOCUS_UP && mOnFocusLostListener!=null){
                boolean lose = mOnFocusLostListener.onFocusLost(direction);
                if(lose){
                    return focused;
                }else{
                    return result;
                }
            }
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRect.left = 0;
        mRect.top = 0;
        mRect.right = w;
        mRect.bottom = h;
    }

    /**
     * 避免子控件放大或者移动导致超出view边界绘制，只在有效view内绘制
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.clipRect(mRect);
        super.dispatchDraw(canvas);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        super.addFocusables(views, direction, focusableMode);
    }

    /**
     * The adapter is created before the span lookup, which reads item styles from it. Stable ids
     * are enabled before setAdapter, because RecyclerView refuses to change that setting once the
     * adapter has registered observers. A null item animator means cursor swaps replace items
     * without change animations.
     */
    private void init() {
        setItemAnimator(null);
        BrandVHFactory.createBlockViewPool(this);
        mBrandBlockAdapter = new BrandBlockAdapter(getContext());
        // 600 total spans, matching the span sizes in BlockSpanSizeLookup.
        mLayoutManager = new BlockLayoutManager(getContext(), 600);
        mLayoutManager.setSpanSizeLookup(new BlockSpanSizeLookup(mBrandBlockAdapter));
        setLayoutManager(mLayoutManager);
        addItemDecoration(new BrandBlockDecoration());
        mBrandBlockAdapter.setHasStableIds(true);
        setAdapter(mBrandBlockAdapter);
    }

    /**
     * Must be called before either changeCategory, hide or cancelLoader. initLoader creates the
     * loader from the current mCategoryId, or from "-1" if none is set yet.
     */
    public void setLoaderManager(LoaderManager loaderManager) {
        mLoaderManager = loaderManager;
        mLoaderManager.initLoader(10300, null, this);
        mBrandBlockAdapter.setLoaderManager(loaderManager);
    }

    /**
     * Always restarts the loader, even for the same category. CURRENT_TYPE is a static field on
     * the adapter, so the type set here applies to every adapter instance.
     */
    public void changeCategory(CategoryModel categoryModel) {
        setVisibility(VISIBLE);
        mCategoryId = categoryModel.getId();
        BrandBlockAdapter.CURRENT_TYPE = categoryModel.getType();
        mLoaderManager.restartLoader(10300, null, this);
    }

    /**
     * Restarts only when the id differs from the current one, so a repeated call with the same id
     * does nothing. Here the id itself, not a model type, is written to the static CURRENT_TYPE.
     */
    public void changeCategory(String cId) {
        if (mCategoryId == null || !They.areEquals(mCategoryId, cId)) {
            mCategoryId = cId;
            BrandBlockAdapter.CURRENT_TYPE = cId;
            mLoaderManager.restartLoader(10300, null, this);
        }
    }


    /**
     * INVISIBLE keeps the view's layout space. Because onLoadFinished checks visibility, a result
     * that arrives after this is not shown.
     */
    public void hide() {
        setVisibility(INVISIBLE);
        cancelLoader();
        mBrandBlockAdapter.swapCursor(null);
    }

    public void cancelLoader() {
        // Stops loading only if a loader with id 10300 exists.
        if (((Loader) mLoaderManager.getLoader(10300)) != null) {
            mLoaderManager.getLoader(10300).stopLoading();
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        return new BrandBlockDatabase(getContext()).getCursorLoader(It.isEmpty(mCategoryId) ? "-1" : mCategoryId);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        AppLogger.d("block onLoadFinished", " " + data.getCount());
        if (getVisibility() == VISIBLE) {
            BlockHallManager.get().onStop();
            mBrandBlockAdapter.swapCursor(data);
            BlockHallManager.get().delayTryPlay();
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        mBrandBlockAdapter.swapCursor(null);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        return super.requestChildRectangleOnScreen(child, rect, immediate);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        switch (state){
            case SCROLL_STATE_IDLE:
                // is not scrolling
                try {
                    if (null != getContext()){
                        Glide.with(getContext()).resumeRequests();
                    }
                }catch (Exception e){
                     ThrowableExtension.printStackTrace(e);
                }
                break;
            case SCROLL_STATE_DRAGGING:
                // is scrolling and user touching
            case SCROLL_STATE_SETTLING:
                // is scrolling but user is not touching
                try {
                    if (null != getContext()){
                        Glide.with(getContext()).pauseRequests();
                    }
                }catch (Exception e){
                     ThrowableExtension.printStackTrace(e);
                }
                break;
        }
    }

    // 按item样式返回所占列数，整行共600列
    private class BlockSpanSizeLookup extends GridLayoutManager.SpanSizeLookup{
        /**
         * The adapter whose per-position style chooses the span size.
         */
        private BrandBlockAdapter adapter;
        public BlockSpanSizeLookup(BrandBlockAdapter adapter){
            this.adapter = adapter;
        }
        @Override
        public int getSpanSize(int position) {
            int spanSize = 600;
            if (null != adapter){
                switch (adapter.getItemViewStyle(position)){
                    case 4001:
                    case 4102:
                        spanSize = 300;
                        break;
                    case 4103:
                        spanSize = 200;
                        break;
                    case 4104:
                    case 4201:
                    case 4301:
                    case 4302:
                        spanSize = 150;
                        break;
                    case 4105:
                    case 4202:
                        spanSize = 100;
                        break;
                }
            }
            return spanSize;
        }
    }

    /**
     * Lets an item view store and return a position value.
     */
    public interface iPosition {
        void setPosition(int position);

        int getPosition();
    }

    public void setOnFocusLostListener(OnFocusLostListener onFocusLostListener) {
        mOnFocusLostListener=onFocusLostListener;
    }

    public interface OnFocusLostListener {
        /**
         * Return true to keep focus where it is, or false to let it leave the list.
         */
        boolean onFocusLost(int dri);
    }
}
