/*
 * Shows a row of recommended match videos under a fixed title, steers left and right D-pad focus
 * itself, and starts playback when an item is clicked. setData turns the bean list into both the
 * adapter's contents and a parallel HighlightItem playlist, and replaces the layout manager and
 * adapter on every call. The inner adapter reports focus changes through onItemFocusChange2, which
 * records the views that the key handler later shakes at either end of the row and passes them to
 * the enclosing TVRecyclerView. Clicks read the outer adapter, the playlist, sourceId and
 * gameInfo. setGameInfo and setExtMap supply the match data and extras; until they are called,
 * these stay null.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.bip.BipDetailButtonKeyLog;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.utils.LiveStatusUtil;
import com.ixraren.tvsports.common.utils.LogoCoverUtils;
import com.ixraren.tvsports.common.utils.PlayerBuilder;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.detail.HighlightItem;
import com.ixraren.tvsports.detail.RecommendVideos;
import com.ixraren.tvsports.detail.VideoInfo;
import com.ixraren.tvsports.detail.holder.RecommendVideoHolder;
import com.ixraren.tvsports.model.GameDetailBean;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.widget.TVRecyclerView;
import com.ixraren.tvsports.widget.tvrecycleview.BaseLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendView extends LinearLayout implements BaseRecyclerAdapter.ItemClickListener {

    private RecyclerView recyclerView;
    private HighlightAdapter adapter;
    /**
     * Size of the list last given to setData; the end-of-row checks compare the focused child's
     * adapter position with itemCount - 1.
     */
    private int itemCount;
    /**
     * The lastView from the latest onItemFocusChange2; the key handler shakes it at either end of
     * the row, and it stays null until that callback has run while a parent is attached.
     */
    private View focusedView;
    /**
     * The view from the latest onItemFocusChange2, which is also handed to the parent
     * TVRecyclerView.
     */
    private View lastBorderView;
    /**
     * Competition id of the current game, used as both source id and logo-cover key when playback
     * starts; null when there is no game.
     */
    private String sourceId;
    private TextView titleView;
    private GameDetailBean.GameInfo gameInfo;
    private Map<String, String> extMap;
    /**
     * Playlist for the player: one HighlightItem per bean from the latest setData, in the same
     * order, rebuilt on each call.
     */
    private List<HighlightItem> recommendItems = new ArrayList<>();

    private Context context;

    public RecommendView(Context context) {
        this(context, null);
    }

    public RecommendView(Context context, @Nullable AttributeSet attrs) {
        // attrs is passed on so layout attributes reach the three-argument constructor.
        this(context, attrs, 0);
    }

    public RecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Inflates the layout with this view as root, so the recycler and title become children; the
     * container itself is not focusable, which leaves focus to the items.
     */
    private void initViews() {
        setFocusable(false);
        View root = LayoutInflater.from(context).inflate(R.layout.layout_detail_list_highlight, this);
        recyclerView = (RecyclerView) root.findViewById(R.id.highlight_recycler_view);
        titleView = (TextView) root.findViewById(R.id.highlight_title_view);
        // The title text is fixed here; every item holder is also given this title view.
        titleView.setText("为你推荐");
    }

    public void setGameInfo(GameDetailBean.GameInfo gameInfo) {
        this.gameInfo = gameInfo;
        // The videos are played as the match's competition's, for its logo cover.
        this.sourceId = gameInfo == null ? null : gameInfo.competitionId;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On key down, left and right are consumed on every path. The next focus is searched only
        // inside the recycler, and focus moves only when the current item is not already at that
        // end, so focus never leaves the row sideways.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    View view = FocusFinder.getInstance().findNextFocus(recyclerView, findFocus(), FOCUS_LEFT);
                    if (view != null) {
                        if (!isFirstItemFocused(event)) {
                            view.requestFocus();
                        }
                        return true;
                    } else {
                        // Nothing lies further left: if the first item holds focus, the recorded
                        // focused view shakes with 4 as the second argument, where the right edge
                        // uses 2.
                        if(isFirstItemFocused(event)) {
                            BounceAnimHelper.getInstance().shake(focusedView, 4);
                        }
                        return true;
                    }
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    view = FocusFinder.getInstance().findNextFocus(recyclerView, findFocus(), FOCUS_RIGHT);
                    if (view != null) {
                        if (!isLastItemFocused(event)) {
                            view.requestFocus();
                        }
                        return true;
                    } else {
                        if(isLastItemFocused(event)) {
                            BounceAnimHelper.getInstance().shake(focusedView, 2);
                        }
                        return true;
                    }
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // On key up, left and right are also consumed on every branch, so the release never
            // reaches the parent; this search runs over the whole view rather than the recycler.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    View view = FocusFinder.getInstance().findNextFocus(this, findFocus(), FOCUS_LEFT);
                    if (view != null) {
                        return true;
                    } else {
                        if(isFirstItemFocused(event)) {
                            return true;
                        }
                        return true;
                    }
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    view = FocusFinder.getInstance().findNextFocus(this, findFocus(), FOCUS_RIGHT);
                    if (view != null) {
                        return true;
                    } else {
                        if(isLastItemFocused(event)) {
                            return true;
                        }
                        return true;
                    }
            }
        }
        // Other keys and actions go through normal dispatch.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Rebuilds the row from items, which must not be null because its size is read first. hasState
     * records whether focus was inside this view before the adapter is swapped, so it can be
     * restored afterwards.
     */
    public void setData(List<RecommendVideos.ItemsBean> items) {
        boolean hasState = getFocusedChild() != null;
        itemCount = items.size();
        BaseLinearLayoutManager layoutManager = new BaseLinearLayoutManager(context, 0, false);
        layoutManager.setFocusOffset(4, SizeUtil.getInstance(getContext()).scaleSize(192)/2);
        layoutManager.setScrollMode(1);
        //准备播放用的数据
        recommendItems.clear();
        for (RecommendVideos.ItemsBean item : items) {
            // Each HighlightItem carries the bean's own video id, with an empty final argument.
            HighlightItem highlightItem = new HighlightItem(item.getVideoPic(), item.getTitle(), item.getIcon(), item.getIsPay(), item.getVideoId(), "");
            recommendItems.add(highlightItem);
        }
        //更新布局
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is created on every call, so its position table and group counters start
        // from zero.
        adapter = new HighlightAdapter(context, this, items);
        // When focus was inside before the swap, the adapter is set to focus automatically and
        // removeItemAt(0) is called before it is attached; itemCount and recommendItems are not
        // changed by this.
        if (hasState) {
            //恢复焦点状态
            adapter.setAutoFocusEnabled(true);
            adapter.removeItemAt(0);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Compares the adapter position of the recycler's focused child with itemCount - 1 and logs
     * both; with itemCount 5, a focused child at position 4 gives true.
     */
    public boolean isLastItemFocused(KeyEvent event) {
        Log.i("RecommendView----", recyclerView.getChildAdapterPosition(recyclerView.getFocusedChild())+" === "+(itemCount));
        return recyclerView.getChildAdapterPosition(recyclerView.getFocusedChild()) == itemCount - 1;
    }

    /**
     * True when the recycler's focused child is at adapter position 0.
     */
    public boolean isFirstItemFocused(KeyEvent event) {
        return recyclerView.getChildAdapterPosition(recyclerView.getFocusedChild()) == 0;
    }

    public void setExtMap(Map<String, String> extMap) {
        this.extMap = extMap;
    }

    @Override
    public void onItemClick2(View view, int position) {

    }

    @Override
    public void onItemFocusChange2(View lastView, View view, boolean isBottom, int position, boolean hasFocus) {
        // Acts only while attached, and the parent must then be a TVRecyclerView or the cast
        // fails; view becomes the border view and lastView the focused view, both in the parent
        // and in this view's own fields.
        if (getParent() != null) {
            ((TVRecyclerView) getParent()).setLastBorderView(view);
            ((TVRecyclerView) getParent()).setFocusedView(lastView);
            lastBorderView = view;
            focusedView = lastView;
        }
    }

    /**
     * Same test as the KeyEvent overload, made on the recycler's own focused child.
     */
    public boolean isLastItemFocused(View focusedItem) {
        return recyclerView.getChildAdapterPosition(recyclerView.getFocusedChild()) == itemCount - 1;
    }

    /**
     * Adapter for the bean list that also keeps a (group, column) pair for each adapter position,
     * built once in the constructor from its items.
     */
    private class HighlightAdapter extends BaseRecyclerAdapter {

        private RecommendVideoHolder viewHolder;

        /**
         * groupCount, groupIndex and lastGroup hold the running state of computeGridPosition;
         * buildPositionInfo clears positionInfo but not these, so a second build would continue
         * the counts.
         */
        int groupCount = 0;
        int groupIndex = 0;
        int lastGroup = 0;
        /**
         * Maps adapter position to (group number from 1, column from 1 to 3); positions holding
         * null or non-bean items have no entry.
         */
        protected SparseArray<Pair<Integer, Integer>> positionInfo = new SparseArray<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public HighlightAdapter(Context mContext, ItemClickListener itemClickListener, List<RecommendVideos.ItemsBean> itemsBeans) {
            super(mContext, itemClickListener);
            // Items are added before the table is built, because buildPositionInfo walks the
            // adapter's items.
            addItems(itemsBeans);
            buildPositionInfo();
        }

        @Override
        public void onBindItem(AdapterViewHolder holder, int position) {
            super.onBindItem(holder, position);
            getColumnIndex(position);
            holder.setExtras(extMap);

        }

        /**
         * Turns the stored pair into a column from 0 to 3, shifted by the group: the column minus
         * 1, plus (group - 1) mod 4, all mod 4. Position 3 stores (2, 1): idx 0, group 1, shift 1,
         * result 1. A position with no entry gives 0.
         */
        protected int getColumnIndex(int position) {
            int idx = 0;
            Pair<Integer, Integer> pos = getPositionInfo(position);
            if (pos != null) {
                idx = pos.second - 1;
                int group = pos.first == 0 ? 0 : pos.first - 1;
                int count = group % 4;
                idx = (idx + count) % 4;
            }
            return idx;
        }

        @Override
        public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater
                    .from(RecommendView.this.context)
                    .inflate(R.layout.item_detail_current_report_after, parent, false);
            // Each created holder gets the title view, and the most recent one is kept in
            // viewHolder.
            viewHolder = new RecommendVideoHolder(convertView, titleView);
            return viewHolder;
        }

        @Override
        public void release() {
            // Clears the position table after the base release.
            super.release();
            if (positionInfo != null) {
                positionInfo.clear();
            }
        }

        public void buildPositionInfo() {
            // Items are read while holding the items list's lock.
            synchronized (items) {
                if (items == null || items.isEmpty() || positionInfo == null) {
                    return;
                }

                positionInfo.clear();
                // Each bean takes the next slot from computeGridPosition with group 41 and 3
                // columns; null items are skipped without advancing the counters.
                for (int i = 0; i < getItemCount(); i++) {
                    Object itemObj = items.get(i);
                    if (itemObj == null) {
                        continue;
                    }
                    if (itemObj instanceof RecommendVideos.ItemsBean) {
                        Pair<Integer, Integer> pair = computeGridPosition(41, 3);
                        positionInfo.put(i, pair);
                    }
                }
            }
        }


        /**
         * Hands out consecutive slots in rows of count. A new group value resets the running
         * count, each call increments it, and a remainder of 1 opens the next group number. On a
         * fresh adapter with group 41 and count 3, the calls return (1,1), (1,2), (1,3), (2,1):
         * the fourth call has groupCount 4, remainder 1, so groupIndex becomes 2. A remainder of 0
         * is reported as count.
         */
        public Pair<Integer, Integer> computeGridPosition(int group, int count) {
            if (lastGroup != group) {
                groupCount = 0;
            }
            ++groupCount;
            int id = groupCount % count;
            if (id == 1) {
                ++groupIndex;
            }
            lastGroup = group;
            return new Pair<>(groupIndex, id == 0 ? count : id);
        }

        public Pair<Integer, Integer> getPositionInfo(int position) {
            // Returns null when the table is absent or has no entry for the position.
            if (positionInfo != null) {
                return positionInfo.get(position);
            }
            return null;
        }

        @Override
        protected void onItemClick(View view, int position) {
            super.onItemClick(view, position);
            // Reads the clicked item through the outer view's current adapter.
            Object itemObj = adapter.getItem(position);
            if (itemObj instanceof RecommendVideos.ItemsBean) {
                RecommendVideos.ItemsBean bean = (RecommendVideos.ItemsBean) itemObj;
                // Plays the clicked video with the whole recommendItems list as its playlist and
                // the game's competition id as both source and logo key.
                PlayerBuilder.with(getContext())
                        .setVideoId(bean.getVideoId())
                        .setTitle(bean.getTitle())
                        .setPlayList(recommendItems)
                        .setLogoType(LogoCoverUtils.getLogoCoverType(sourceId))
                        .setSourceId(sourceId)
                        .setFlowId("44")
                        .start();
                // After playback starts, one button-click log and two click events are sent, and
                // each map carries the video id.
                BipDetailButtonKeyLog.logDetailButtonClick(BipDetailButtonKeyLog.CLICK_TYPE.DETAIL_HIGHLIGHT);

                Map<String, String> map1 = new HashMap<>();
                map1.put("content_id", bean.getVideoId());
                ClickStatistics.sendClickEvent(getContext(), "比赛详情页-" + VideoInfo.tagSuffix + "-" + VideoInfo.tagPrefix, "热门推荐", "90000051", map1);

                HashMap<String, String> sportOject = new HashMap<>();
                sportOject.put("pgtp", "直播详情页");
                sportOject.put("pgnm", "直播详情-通用");
                // Game fields are sent as null when no game info has been set.
                sportOject.put("matchid", gameInfo==null? null : gameInfo.sdspMatchId);//比赛系统ID
                sportOject.put("sectionid", gameInfo==null? null : gameInfo.id);
                sportOject.put("matchstatus", gameInfo==null? null : LiveStatusUtil.getMatchStatus(gameInfo.lives));
                sportOject.put("videoid", bean.getVideoId());
                AnalyticsTracker.trackClickMap(getContext(), sportOject, "52000012");
            }
        }
    }
}
