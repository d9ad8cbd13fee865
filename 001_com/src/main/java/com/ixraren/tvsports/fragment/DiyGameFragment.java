/*
 * Shows a three-column grid of DIY game items, loads them in pages of 30 from the sender, and
 * plays a chosen item as VOD. onCreateView binds the views, initViews sets up the cursor, grid and
 * VIP button, and then the first page is requested. Later pages are requested by the scroll
 * listener when the list comes to rest near its end. requestData, onDataLoaded, appendData and
 * loadMore2 share pageIndex, maxPage and the loading flag, which stops the scroll path from
 * starting a second request while one is in flight. A MetroCursorView border follows the focused
 * item, and FocusGridLayoutManager steers D-pad focus by position within the grid.
 */
package com.ixraren.tvsports.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.VIPBuyActivity;
import com.ixraren.tvsports.adapter.SportsInfoAdapter;
import com.ixraren.tvsports.common.FixedGridLayoutManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.PlayerBuilder;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.DiyGameInfo;
import com.ixraren.tvsports.model.GeneralSportsBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.view.MetroCursorView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * DIY游戏片库页
 */
public class DiyGameFragment extends BaseFragment implements SportsInfoAdapter.ItemListener {

    private RecyclerView recyclerView;
    private FocusGridLayoutManager layoutManager;
    private SportsInfoAdapter adapter;
    /**
     * Backing list handed to the adapter. appendData adds each page to its end and then notifies
     * the adapter of the inserted range, so positions here match adapter positions.
     */
    private ArrayList<GeneralSportsBean> dataList = new ArrayList();
    /**
     * Zero-based page to request next. It advances only when a non-null page arrives, so after a
     * failed or null response the next load asks for the same page again.
     */
    private int pageIndex = 0;
    /**
     * Last zero-based page index, derived from the total count. It stays 0 until a count gives a
     * larger value, and while it is 0 it is recomputed on each page.
     */
    private int maxPage;
    /**
     * True while a page request is in flight. The scroll listener does not load more while it is
     * set, and a response that arrives while it is false is ignored.
     */
    private boolean loading;
    private View loadingLayout, netErrorLayout;
    private TextView noDataText;
    private View noDataLayout;
    private MetroCursorView cursorView;
    private View vipButton;
    /**
     * Last focused grid item or the VIP button. It is set to null when an item loses focus, and
     * handleKeyEvent falls back to the VIP button in that case.
     */
    private View focusedView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_diygame, container, false);
        // Adapts the inflated tree's sizes to the screen through SizeUtil, the same scaler used
        // for every size in this class.
        SizeUtil.getInstance(getActivity().getApplicationContext()).adaptView(contentView);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.data_rv);
        loadingLayout = contentView.findViewById(R.id.lay_data_loading);
        noDataLayout = contentView.findViewById(R.id.lay_no_data);
        netErrorLayout = contentView.findViewById(R.id.lay_net_error);
        noDataText = (TextView) contentView.findViewById(R.id.no_data_tips);
        cursorView = (MetroCursorView) contentView.findViewById(R.id.metrocursor);
        // The views must be looked up first, because initViews configures cursorView and
        // recyclerView. The first request follows because appendData needs the adapter and the
        // no-data layout.
        initViews(contentView);
        // Requests page 0, since pageIndex starts at 0. The 30 passed here is only logged; the
        // page size sent is the fixed 30 inside requestData.
        requestData(30, getVideoProperties());
        return contentView;
    }

    private void initViews(View view) {
        cursorView.setBorderDuration(200);
        cursorView.setBorderDrawableRes(R.drawable.home_focused_bg);
        cursorView.addCursors("borderCursor|elasticCursor", null, 0);
        cursorView.setCursorPadding(SizeUtil.getInstance(getContext()).scaleSize(3), SizeUtil.getInstance(getContext()).scaleSize(8),
                SizeUtil.getInstance(getContext()).scaleSize(3), SizeUtil.getInstance(getContext()).scaleSize(-10));
        // Three columns. The top and bottom padding set below are applied when a focused item is
        // scrolled onto the screen, not as view padding.
        layoutManager = new FocusGridLayoutManager(getActivity(), 3);
        int topSpace = SizeUtil.getInstance(getContext()).scaleSize(350);
        int bottomSpace = SizeUtil.getInstance(getContext()).scaleSize(200);
        layoutManager.setTopPadding(topSpace);
        layoutManager.setBottomPadding(bottomSpace);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SportsInfoAdapter(dataList, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        AppLogger.logVerbose("lastVisiblePos = " + lastVisibleItemPosition + "; mDataEntityList.size() = " + dataList.size());
                        if (!loading) {
                            // More is loaded once the last visible position is within six items,
                            // two rows of three, of the end. With 30 items loaded, position 24 or
                            // later triggers it.
                            if (lastVisibleItemPosition >= (dataList.size() - 6)) {
                                loadMore2();
                            }
                        }
                        // After scrolling stops, the cursor moves to the focused child's inner
                        // general_layout, because onItemFocusChange ignores focus gained while the
                        // list is moving.
                        if (DiyGameFragment.this.recyclerView.getFocusedChild() != null) {
                            View focusedView2 = DiyGameFragment.this.recyclerView.getFocusedChild().findViewById(R.id.general_layout);
                            cursorView.setFocusView(focusedView2);
                        }
                        break;
                    }
                    // Clears the cursor while the list settles; the idle branch above places it
                    // again.
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        resetCursor();
                        break;
                    default:
                        break;
                }
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a scaled gap of 30 under every item; the other sides keep the offsets from
                // super.
                outRect.bottom = SizeUtil.getInstance(getActivity().getApplicationContext()).scaleSize(30);
            }
        });
        vipButton = view.findViewById(R.id.diy_game_top_vip_button);
        // On a feature channel the VIP button is hidden. Being INVISIBLE rather than GONE, it
        // still takes its space, and appendData also drops paid items on such channels.
        if (DeviceUtil.isFeatureChannel(getActivity())) {
            vipButton.setVisibility(View.INVISIBLE);
        }
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VIPBuyActivity.launch(getContext());
            }
        });
        vipButton.setBackgroundResource(TvSportsUtils.getVipBackgroundRes());
        vipButton.setOnFocusChangeListener(TvSportsUtils.createFocusBackgroundListener());
        // The VIP button is the initial recorded focus, so handleKeyEvent can return to it before
        // any item has been focused.
        focusedView = vipButton;
    }

    /**
     * Adds one page and ignores a null list. On a feature channel, paid entries are removed first.
     * The no-data layout is shown only when nothing at all has been collected, so an empty later
     * page leaves earlier items visible.
     */
    protected void appendData(DiyGameInfo diyList) {
        List<DiyGameInfo.DataEntity> data = diyList.getData();
        if (data == null) {
            return;
        }
        if (DeviceUtil.isFeatureChannel(getActivity())){
            Iterator<DiyGameInfo.DataEntity> iterator = data.iterator();
            while (iterator.hasNext()) {
                DiyGameInfo.DataEntity currentItem = iterator.next();
                if (currentItem.isPay()) {
                    iterator.remove();
                }
            }
        }
        if (maxPage == 0) {
            double x = diyList.getCount() / 30.0;
            // Pages are counted at 30 per page. A count of 75 gives ceil(2.5) = 3 pages, so
            // maxPage = 2 and pages 0, 1 and 2 are loaded. A count of 0 gives -1, which stops
            // loadMore2.
            maxPage = (int) Math.ceil(x) - 1;
        }
        // start is the first new position. It is taken before addAll, so the inserted range is
        // [start, start + data.size()).
        int start = dataList.size();
        dataList.addAll(data);
        if (dataList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            adapter.notifyItemRangeInserted(start, data.size());
        }
    }

    private void requestData(int num, final String mVideoProperties) {
        AppLogger.logVerbose("getDatas() num = " + num);
        // Marks loading and shows the spinner before sending, so the scroll listener cannot start
        // another request meanwhile. The request carries the current pageIndex and a page size of
        // 30.
        loading = true;
        showLoading(true);
        TvSportsSenderProvider.getSender().sendGetDiyList(new BaseCallback<DiyGameInfo>() {
            @Override
            public void onSuccess(DiyGameInfo result) {
                onDataLoaded(result);
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                // The callback may arrive after the fragment is detached, and then nothing is
                // touched. On failure the flag is cleared so a later idle scroll can retry the
                // same page, and the error layout replaces the no-data layout.
                if (getActivity() != null) {
                    AppLogger.logVerbose("httpFailHandler____ params = " + DiyGameFragment.this.getVideoProperties());
                    loading = false;
                    showLoading(false);
                    netErrorLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }
            }

            public void onDataLoaded(DiyGameInfo diyGameInfo) {
                if (getActivity() != null) {
                    if (diyGameInfo != null) {
                        AppLogger.logVerbose("");
                        // A response that arrives while no request is marked in flight is dropped
                        // without moving the page index.
                        if (!loading) {
                            return;
                        }
                        // pageIndex is advanced before appendData, so it already names the
                        // following page when loadMore2 next compares it with maxPage.
                        pageIndex++;
                        appendData(diyGameInfo);
                    }
                    // This is also reached for a null page. The flag and spinner are cleared and
                    // the error layout is hidden, but the page index stays where it was.
                    loading = false;
                    showLoading(false);
                    netErrorLayout.setVisibility(View.GONE);
                }
            }
        }, AppConstants.getTokenSecret(), AppConstants.mutationVersionName, pageIndex, 30, getVideoProperties());
    }

    /**
     * Requests the next page only while pageIndex has not passed maxPage. With maxPage 2, pages 0
     * to 2 are fetched, and the call after the third page does nothing.
     */
    public void loadMore2() {
        AppLogger.logVerbose("loadMore() mLoadPageIndex = " + pageIndex);
        if (pageIndex <= maxPage) {
            requestData(30, getVideoProperties());

        }
    }

    private void showLoading(boolean show) {
        if (show) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemFocusChange(View view, boolean hasFocus) {
        // Follows focus only while the list is idle; focus gained during scrolling is picked up by
        // the idle branch of the scroll listener instead. Losing focus clears both the cursor and
        // the recorded view.
        if (hasFocus && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            cursorView.setFocusView(view);
            focusedView = view;
        } else if (!hasFocus) {
            cursorView.setFocusView(null);
            focusedView = null;
        }
    }

    @Override
    public void onItemClick(int position) {
        // position indexes dataList directly, which matches the adapter because items are only
        // ever appended.
        GeneralSportsBean bean = dataList.get(position);
        PlayerBuilder.with(getContext()).vid(bean.getGeneralPlayId()).title(bean.getGeneralTitle()).playVod();
    }

    public void resetCursor() {
        if (cursorView != null) {
            cursorView.clearFocusView();
        }
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Only key-down events are inspected, and every event is still passed to super afterwards.
        final int action = event.getAction();
        final int code = event.getKeyCode();
        if (action == KeyEvent.ACTION_DOWN) {
            if (code == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Pressing right while the VIP button holds the recorded focus requests focus on
                // it again, so it stays there.
                if (focusedView == vipButton) {
                    vipButton.requestFocus();
                }
            } else if (code == KeyEvent.KEYCODE_DPAD_UP || code == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (focusedView == null) {
                    // 记录的焦点为空时回退到VIP按钮。
                    focusedView = vipButton;
                }
            }
        }
        return super.handleKeyEvent(event);
    }

    /**
     * Grid layout manager that moves D-pad focus by position arithmetic when the default search
     * fails, and scrolls extra space around a focused item.
     */
    private static class FocusGridLayoutManager extends FixedGridLayoutManager{
        private int topPadding = 0;
        public void setTopPadding(int topPadding) {
            this.topPadding = topPadding;
        }
        private int bottomPadding = 0;
        public void setBottomPadding(int bottomPadding) {
            this.bottomPadding = bottomPadding;
        }

        public FocusGridLayoutManager(Context context, int columns) {
            super(context, columns);
        }

        @Override
        protected int getExtraLayoutSpace(RecyclerView.State state) {
            // Returns a fixed 200, not scaled by SizeUtil, as extra layout space.
            return 200;
        }

        /**
         * 向下查找失败时保留当前焦点，其他方向按行列偏移定位
         */
        @Override
        public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
            if (focusDirection != View.FOCUS_DOWN) {
                // Other directions use super only as a gate. If super finds nothing the result is
                // null; otherwise the view at the computed position is returned, which is null
                // when that position is not laid out. In a vertical three-column grid, up from
                // position 4 looks for position 1.
                return super.onFocusSearchFailed(focused, focusDirection, recycler, state) == null ? null :
                        findViewByPosition(getNextPosition(getPosition(focused), focusDirection));
            }
            return focused;

        }

        /**
         * 获取需要定位到的position
         */
        protected int getNextPosition(int currentPos, int focusDirection) {

            int offset = getDirectionOffset(focusDirection);
            // If isOutOfBounds reports that the move leaves the grid, the position is returned
            // unchanged, so findViewByPosition hands back the focused item itself.
            if (!isOutOfBounds(currentPos, offset)) {
                currentPos += offset;
            }
            return currentPos;
        }

        /**
         * 根据方向得到要偏移的position
         */
        protected int getDirectionOffset(int focusDirection) {
            // Vertical grids move a row with ±spanCount and a column with ±1; horizontal grids
            // swap the two. Any other direction, such as FOCUS_FORWARD, gives 0 and leaves the
            // position as it is.
            final int spanCount = getSpanCount();
            int nextPosition = 0;
            final int orientation = getOrientation();

            if (orientation == VERTICAL) {
                switch (focusDirection) {
                    case View.FOCUS_DOWN:
                        nextPosition = spanCount;
                        break;

                    case View.FOCUS_UP:
                        nextPosition = -spanCount;
                        break;
                    case View.FOCUS_LEFT:
                        nextPosition = -1;
                        break;
                    case View.FOCUS_RIGHT:
                        nextPosition = 1;
                        break;
                }
            } else if (orientation == HORIZONTAL) {
                switch (focusDirection) {
                    case View.FOCUS_DOWN:
                        nextPosition = 1;
                        break;

                    case View.FOCUS_UP:
                        nextPosition = -1;
                        break;
                    case View.FOCUS_LEFT:
                        nextPosition = -spanCount;
                        break;
                    case View.FOCUS_RIGHT:
                        nextPosition = spanCount;
                        break;
                }

            }
            return nextPosition;
        }

        /**
         * 当前位置是否越界
         */
        private boolean isOutOfBounds(int currentPos, int offset) {
            final int spanCount = getSpanCount();
            //单步移动越界判断
            if (Math.abs(offset) == 1) {
                // Position 5 in three columns is column 2. Moving right gives column 3, which is
                // out of bounds, so focus stays put; moving left gives column 1, which is allowed.
                int column = currentPos % spanCount + offset;
                return column < 0 || column >= spanCount;

            } else {
                //整行移动越界判断
                currentPos += offset;
                return !(currentPos >= 0 || currentPos < spanCount);
            }
        }

        @Override
        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
            // 为获得焦点的子项上下预留空间
            rect.top -= topPadding;
            // initViews sets the padding to scaled 350 and 200. With the defaults of 0, the
            // rectangle passed on is unchanged.
            rect.bottom += bottomPadding;
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate);
        }
    }
}
