/*
 * GridView for game items that asks a LoadListener for more data as scrolling nears the end, and
 * scrolls to and highlights the selected item. It starts unfocusable, so its owner must enable
 * focus. On gaining focus it restores the selected position, shows a selector drawable and marks
 * the selected item's title views selected; on losing focus it clears those marks on every visible
 * child and makes the selector transparent. The owner sets mDataLoadding around a load so onScroll
 * does not request the same page again.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lidroid.xutils.util.LogUtils;
import com.ixraren.tvsports.R;

public class CommonGridView extends GridView {
    /**
     * How many unseen items may remain after the visible ones before more are requested.
     */
    private static final int ITEM_LEFT_COUNT = 12;
    /**
     * Duration in milliseconds of the smooth scroll to a selected item.
     */
    private static final int SCROLL_ITEM_TIME = 600;
    boolean mDataLoadding;
    LoadListener mLoadListener;

    private OnScrollListener onScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // when loadding data ,not request again ;
            if (!mDataLoadding) {
                // Example: first visible 10, 8 visible, 30 total gives 10 + 8 + 12 = 30 >= 30, so
                // more is requested. A grid scrolled to its top never triggers, since
                // firstVisibleItem is 0. onScroll fires on every scroll step, so the owner should
                // set mDataLoadding before loadMore returns, or loadMore is called again.
                if (firstVisibleItem > 0 && totalItemCount > 0 && (firstVisibleItem + visibleItemCount + ITEM_LEFT_COUNT) >= totalItemCount && mLoadListener != null) {
                    LogUtils.d("firstVisibleItem = " + firstVisibleItem
                            + "; totalItemCount = " + totalItemCount + "; firstVisibleItem = " + firstVisibleItem
                            + "; visibleItemCount = " + visibleItemCount);
                    mLoadListener.loadMore();
                }
            }
        }
    };

    private OnItemSelectedListener onItemSelectedListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view != null) {
                scrollTo(0, 0);
                // Scrolls so one row height plus the row gap remains above the selected item,
                // below the top padding. Example: top 500, height 200, gap 20, padding 30 gives
                // 250, and a positive value scrolls down the list.
                int scollToY = view.getTop() - view.getHeight() - getResources().getDimensionPixelSize(R.dimen.game_item_height_interval) - getPaddingTop();
                smoothScrollBy(scollToY, SCROLL_ITEM_TIME);
                // deselect the item's titles while the grid is not focusable
                if(!isFocusable()){
                    View title = view.findViewById(R.id.game_tittle);
                    View subTitle = view.findViewById(R.id.game_sub_tittle);
                    if(title!=null){
                        title.setSelected (false);
                    }
                    if(subTitle != null){
                        subTitle.setSelected(false);
                    }
                }
                
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    public CommonGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CommonGridView(Context context) {
        super(context);
        init();
    }


    private void init() {
        // Other code must call setFocusable(true) before the grid can take focus; until then,
        // onItemSelected removes title highlights.
        setFocusable(false);
        setOnScrollListener(onScrollListener);
        setOnItemSelectedListener(onItemSelectedListener);
    }


    public boolean isDataLoadding() {
        return mDataLoadding;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {

        // Read before super so the selection held before the focus change can be restored
        // afterwards.
        int selectedPostion = this.getSelectedItemPosition();
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // The selector is visible only while the grid has focus.
            setSelector(getResources().getDrawable(R.drawable.game_select_bg2));
            this.setSelection(selectedPostion);
            // getChildAt takes a child index, not an adapter position, so the first visible
            // position is subtracted.
            View view = getChildAt(selectedPostion - getFirstVisiblePosition());
            if (view != null) {
                View title = view.findViewById(R.id.game_tittle);
                View subTitle = view.findViewById(R.id.game_sub_tittle);
                if(title!=null){
                    title.setSelected (true);
                }
                if(subTitle != null){
                    subTitle.setSelected(true);
                }
            }
        } else {
            // Only children currently laid out are cleared.
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                View title = view.findViewById(R.id.game_tittle);
                View subTitle = view.findViewById(R.id.game_sub_tittle);
                if(title!=null){
                    title.setSelected (false);
                }
                if(subTitle != null){
                    subTitle.setSelected(false);
                }
            }
            setSelector(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setDataLoadding(boolean dataLoadding) {
        this.mDataLoadding = dataLoadding;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.mLoadListener = loadListener;
    }

    /**
     * Implemented by the owner to fetch the next page; called from onScroll on the UI thread.
     */
    public interface LoadListener {
        /**
         * Loading more ;
         */
        void loadMore();
    }
}
