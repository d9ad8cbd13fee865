/*
 * A horizontal list of game items titled "赛事预告", built for D-pad navigation on a game detail page.
 * setData replaces the items and rebuilds the layout manager, and it restores focus to the first
 * item when the section held focus. dispatchKeyEvent handles left and right itself: it moves focus
 * only between neighbouring items and shakes the focused item at either end. Item focus changes
 * are reported to the parent TVRecyclerView and kept here for that shake. Clicks open the game and
 * send an analytics event. A nested view holder binds one game's status, teams, scores and badges.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.bip.BipDetailKeyLog;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.AppConfig;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DateUtils2;
import com.ixraren.tvsports.common.utils.LiveStatusUtil;
import com.ixraren.tvsports.common.utils.ScheduleNavigator;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TypefaceManager;
import com.ixraren.tvsports.detail.AllScheduleGameView;
import com.ixraren.tvsports.model.GameDetailBean;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.widget.ShimmerView;
import com.ixraren.tvsports.widget.TVRecyclerView;
import com.ixraren.tvsports.widget.tvrecycleview.BaseLinearLayoutManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Hour24GameListView extends LinearLayout implements BaseRecyclerAdapter.ItemClickListener {
    public Context context;
    private RecyclerView recyclerView;
    private GameListAdapter adapter;
    /**
     * The latest border view and focused item reported by onItemFocusChange2; focusedView is what
     * the edge shake animates.
     */
    private View lastBorderView;
    private View focusedView;
    private TextView titleView;
    /**
     * Size of the last list passed to setData; isAtLastItem compares the focused adapter position
     * against itemCount - 1.
     */
    private int itemCount;
    /**
     * Passed to the adapter only when it is first created in setData, so it must be set before the
     * first setData call.
     */
    private GameDetailBean.GameInfo gameInfo;
    private Map<String, String> extMap;

    public Hour24GameListView(Context context) {
        this(context, null);
    }

    public Hour24GameListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Hour24GameListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        this.setFocusable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_detail_list_highlight, this);
        recyclerView = (RecyclerView) view.findViewById(R.id.highlight_recycler_view);
        titleView = view.findViewById(R.id.highlight_title_view);
        titleView.setText("赛事预告");
    }

    public void setGameInfo(GameDetailBean.GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    /**
     * Whether a child had focus is read before anything changes, so the rebuilt list can put focus
     * back on position 0. A new BaseLinearLayoutManager is installed on every call. The adapter is
     * created once and later calls only swap its items.
     */
    public void setData(List<GameItem> itemsData) {
        boolean isFocused = getFocusedChild() != null;
        itemCount = itemsData.size();
        BaseLinearLayoutManager linearLayoutManager = new BaseLinearLayoutManager
                (context, LinearLayoutManager.HORIZONTAL, false);
        // The second argument is half of SizeUtil's scaled value for 192. If the scale factor is
        // 1.5, scaleSize(192) gives 288 and the offset is 144.
        linearLayoutManager.setFocusOffset(4, SizeUtil.getInstance(getContext()).scaleSize(192) / 2);
        linearLayoutManager.setScrollMode(1);
        recyclerView.setLayoutManager(linearLayoutManager);


        if (adapter == null) {
            adapter = new GameListAdapter(context, this);
            adapter.setGameInfo2(gameInfo);
            adapter.setItems(itemsData);
            if (isFocused) {
                adapter.setAutoFocusEnabled(true);
                adapter.setFocusPosition(0);
            }
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(itemsData);
            if (isFocused) {
                adapter.setAutoFocusEnabled(true);
                adapter.setFocusPosition(0);
            }
        }
    }


    /**
     * Left and right key-down events are always consumed here, so the RecyclerView's own focus
     * search never runs for them. Focus moves only to a neighbour found inside the RecyclerView.
     * Any other key, and any other action, falls through to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // At position 0, a neighbour found to the left is ignored, and the shake
                        // with argument 4 runs only when no neighbour exists and the focused item
                        // is the first.
                        View targetView = FocusFinder.getInstance().findNextFocus(recyclerView, findFocus(), View.FOCUS_LEFT);
                        if (targetView != null) {
                            if (!isAtFirstItem(event)) {
                                targetView.requestFocus();
                            }
                        } else if (isAtFirstItem(event)) {
                            BounceAnimHelper.getInstance().shake(focusedView, 4);
                        }
                        return true;

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Mirror of the left case: focus moves right unless the focused item is at
                        // itemCount - 1, and at that end with no neighbour the focused view shakes
                        // with argument 2.
                        targetView = FocusFinder.getInstance().findNextFocus(recyclerView, findFocus(), View.FOCUS_RIGHT);
                        if (targetView != null) {
                            if (!isAtLastItem(event)) {
                                targetView.requestFocus();
                            }
                        } else {
                            if (isAtLastItem(event)) {
                                BounceAnimHelper.getInstance().shake(focusedView, 2);
                            }
                        }
                        return true;
                }
                break;

            // Matching key-up events for left and right are also consumed in every branch, so no
            // key-up reaches the default handling.
            case KeyEvent.ACTION_UP:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        View targetView = FocusFinder.getInstance().findNextFocus(recyclerView, findFocus(), View.FOCUS_LEFT);
                        if (targetView == null && isAtFirstItem(event)) {
                            return true;
                        }
                        return true;

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        targetView = FocusFinder.getInstance().findNextFocus(recyclerView, findFocus(), View.FOCUS_RIGHT);
                        if (targetView == null && isAtLastItem(event)) {
                            return true;
                        }
                        return true;
                }

        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Uses only the focused child's adapter position; the event argument is not read. With 6
     * items, the item at position 5 is the last one.
     */
    public boolean isAtLastItem(KeyEvent event) {
        Log.i("zhangwei----", recyclerView.getChildAdapterPosition(recyclerView.getFocusedChild()) + " === " + itemCount);
        return recyclerView.getChildAdapterPosition(recyclerView
                .getFocusedChild()) == itemCount - 1;
    }

    public boolean isAtFirstItem(KeyEvent event) {
        return recyclerView.getChildAdapterPosition(recyclerView
                .getFocusedChild()) == 0;
    }

    public void setExtMap(Map<String, String> extMap) {
        this.extMap = extMap;
    }

    @Override
    public void onItemClick2(View view, int position) {

    }

    /**
     * Requires the parent to be a TVRecyclerView; any other non-null parent makes the cast throw.
     * The views are recorded on both focus gain and focus loss, because hasFocus is not checked.
     */
    @Override
    public void onItemFocusChange2(View view, View borderView, boolean hasFocus,
                                   int position, boolean isSelected) {

        if (getParent() != null) {
            ((TVRecyclerView) getParent()).setLastBorderView(borderView);
            ((TVRecyclerView) getParent()).setFocusedView(view);
            lastBorderView = borderView;
            focusedView = view;
        }
    }


    /**
     * Same check as the KeyEvent overload, with the argument unused.
     */
    public boolean isAtLastItem(View view) {
        return recyclerView.getChildAdapterPosition(recyclerView
                .getFocusedChild()) == itemCount - 1;
    }

    /**
     * Binds a GameItem into status, team, score, category and badge views. The layout depends on
     * the match status from LiveStatusUtil and on whether both team names are present.
     */
    public static class AllScheduleListItemHolder extends AdapterViewHolder<GameItem> {

        private TextView statusTimeText;
        private TextView statusText;
        private View teamLayout;
        private AsyncImageView homeBadge;
        private AsyncImageView guestBadge;
        private TextView homeNameText;
        private TextView guestNameText;
        private TextView titleText;

        private View scoreLayout;
        private TextView homeScoreText;
        private TextView guestScoreText;

        private TextView categoryText;

        ImageView recommendImage;
        private TextView numberText;
        private ImageView iconImage;
        protected ShimmerView shimmerView;

        @Override
        public void recycle() {
            clearImage(homeBadge);
            clearImage(guestBadge);

        }

        /**
         * Returns a colour state list, so the status text colour follows the view's state, such as
         * focus, instead of a single fixed colour.
         */
        private ColorStateList getStatusColor(int colorResId) {
            return itemView.getResources().getColorStateList(colorResId);
        }

        @Override
        public void bindView(GameItem item, int index) {
            // The status is worked out from the item's matchTimeCompare and endTime; values other
            // than 11, 12 and 13 leave the status views as the previous bind set them.
            int status = LiveStatusUtil.getMatchStatus(item.matchTimeCompare,
                    item.endTime);
            // 11 未开始，12 进行中，13 已结束
            switch (status) {
                case 11:
                    // In compact style the start-time text is hidden even for games that have not
                    // started.
                    if (AppConfig.isCompactStyle) {
                        statusTimeText.setVisibility(View.GONE);
                    } else {
                        statusTimeText.setVisibility(View.VISIBLE);
                    }
                    statusText.setVisibility(View.VISIBLE);
                    // A beforeVideoFlag of exactly "1" selects the prospect label instead of the
                    // plain not-started label.
                    if ("1".equals(item.beforeVideoFlag)) {
                        statusText.setText(itemView.getContext().getResources().getString(R.string.schedule_status_prospect));
                    } else {
                        statusText.setText(itemView.getContext().getResources().getString(R.string.schedule_status_not_start));
                    }
                    statusText.setBackgroundResource(R.drawable.bg_all_schedule_game_item_status_sel);
                    statusText.setTextColor(getStatusColor(R.color.color_white_bff2_to_white_f2));
                    break;
                case 12:
                    statusTimeText.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(itemView.getContext().getResources().getString(R.string.schedule_status_ongoing));
                    statusText.setBackgroundResource(R.drawable.bg_all_schedule_game_item_status_playing_sel);
                    statusText.setTextColor(getStatusColor(R.color.color_yellow_ffd213_to_brown));
                    // The status text set a few lines above is replaced here: compact style keeps
                    // the ongoing label and the normal style shows the playing-now label.
                    if (AppConfig.isCompactStyle) {
                        statusText.setText(itemView.getContext().getResources().getString(R.string.schedule_status_ongoing));
                    } else {
                        statusText.setText(itemView.getContext().getResources().getString(R.string.schedule_status_playing_now));
                    }
                    break;
                case 13:
                    statusTimeText.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(itemView.getContext().getResources().getString(R.string.schedule_status_after));
                    statusText.setBackgroundResource(R.drawable.bg_all_schedule_game_item_status_playing_sel);
                    statusText.setTextColor(getStatusColor(R.color.color_yellow_ffd213_to_brown));
                    break;
                default:
                    break;
            }
            // Handles four cases: both URLs present shows both images, only one present shows that
            // image and hides the other, and neither present hides both.
            if (!TextUtils.isEmpty(item.recommendUrl) || !TextUtils.isEmpty(item.iconUrl)) {
                if (!TextUtils.isEmpty(item.recommendUrl) && !TextUtils.isEmpty(item.iconUrl)) {
                    Glide.with(itemView.getContext()).load(item.recommendUrl).into(recommendImage);
                    Glide.with(itemView.getContext()).load(item.iconUrl).into(iconImage);
                    recommendImage.setVisibility(View.VISIBLE);
                    iconImage.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(item.recommendUrl) && TextUtils.isEmpty(item.iconUrl)) {
                    Glide.with(itemView.getContext()).load(item.recommendUrl).into(recommendImage);
                    recommendImage.setVisibility(View.VISIBLE);
                    iconImage.setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(item.recommendUrl) && !TextUtils.isEmpty(item.iconUrl)) {
                    Glide.with(itemView.getContext()).load(item.iconUrl).into(iconImage);
                    recommendImage.setVisibility(View.GONE);
                    iconImage.setVisibility(View.VISIBLE);
                }
            } else {
                recommendImage.setVisibility(View.GONE);
                iconImage.setVisibility(View.GONE);
            }


            AppLogger.logVerbose("position = " + index + "; homeTeamName = " + item.homeTeamName
                    + "; guestTeamName = " + item.guestTeamName);

            // Without both team names the item shows its title instead of the team row, and the
            // category is made INVISIBLE, which keeps its space in the layout rather than removing
            // it.
            if (TextUtils.isEmpty(item.homeTeamName) || TextUtils.isEmpty(item.guestTeamName)) {
                statusTimeText.setVisibility(View.GONE);
                teamLayout.setVisibility(View.GONE);
                categoryText.setVisibility(View.INVISIBLE);
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(item.title);
                // Scores appear only for ended games (13) with both score strings non-empty;
                // otherwise the score row is hidden.
                if (status == 13
                        && !TextUtils.isEmpty(item.homeTeamScore)
                        && !TextUtils.isEmpty(item.guestTeamScore)) {
                    homeScoreText.setText(item.homeTeamScore);
                    guestScoreText.setText(item.guestTeamScore);
                    scoreLayout.setVisibility(View.VISIBLE);
                } else {
                    scoreLayout.setVisibility(View.GONE);
                }
            } else {
                teamLayout.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);

                // With categoryStr "Cup", round "R2" and matchTime "20:00", compact style shows
                // "CupR2 20:00" and the normal style "CupR2". When categoryStr is empty, this
                // branch leaves categoryText's visibility untouched.
                if (!TextUtils.isEmpty(item.categoryStr)) {
                    categoryText.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(item.round)) {
                        categoryText.setText(item.categoryStr);
                    } else {
                        if (AppConfig.isCompactStyle) {
                            categoryText.setText(String.format("%s%s %s", item.categoryStr, item.round, item.matchTime));
                        } else {
                            categoryText.setText(String.format("%s%s", item.categoryStr, item.round));
                        }

                    }
                }

                if (status == 13
                        && !TextUtils.isEmpty(item.homeTeamScore)
                        && !TextUtils.isEmpty(item.guestTeamScore)) {
                    if (!TextUtils.isEmpty(item.homeTeamScore) && !TextUtils.isEmpty(item.guestTeamScore)) {
                        homeScoreText.setText(item.homeTeamScore);
                        guestScoreText.setText(item.guestTeamScore);
                        scoreLayout.setVisibility(View.VISIBLE);
                    } else {
                        scoreLayout.setVisibility(View.GONE);
                    }
                } else {
                    scoreLayout.setVisibility(View.GONE);
                }

                // Badge URLs from the cached team-icon map, keyed by team name, overwrite the
                // item's own badge URLs, and they are written back onto the GameItem itself. Names
                // not in the map keep their existing URLs.
                TeamIcons teamIcons = AppCache.getTeamIcons();
                if (teamIcons != null) {
                    if (teamIcons.getTeamicons().get(item.homeTeamName) != null) {
                        item.homeTeamBadgeUrl = teamIcons.getTeamicons().get(item.homeTeamName).thumbUrl;
                    }
                    if (teamIcons.getTeamicons().get(item.guestTeamName) != null) {
                        item.guestTeamBadgeUrl = teamIcons.getTeamicons().get(item.guestTeamName).thumbUrl;
                    }
                }

                // The default team icon is passed along with each URL to
                // AsyncImageView.setImageUrl.
                homeBadge.setImageUrl(item.homeTeamBadgeUrl, R.drawable.default_team_icon);
                guestBadge.setImageUrl(item.guestTeamBadgeUrl, R.drawable.default_team_icon);
                homeNameText.setText(item.homeTeamName);
                guestNameText.setText(item.guestTeamName);
                numberText.setTypeface(TypefaceManager.getInstance().getTypeface(itemView.getContext()));
            }
        }



        @Override
        public View getFocusedView() {
            return focusedView;
        }

        @Override
        public ShimmerView getShimmerView() {
            return shimmerView;
        }

        @Override
        public void clearImage(ImageView badge) {

            if (badge != null) {
                badge.setImageDrawable(null);
            }
        }

        /**
         * Mirrors the item's focus onto categoryText's selected state.
         */
        @Override
        public void onFocusStateChanged(View view, boolean hasFocus) {
            categoryText.setSelected(hasFocus);
        }


        protected AllScheduleListItemHolder() {
            super(null);
        }

        /**
         * Adds fixed spacing around each item. With horizontalSpacing 8, verticalSpacing 6 and
         * includeTop false, every item gets left 8, right 8, top 0 and bottom 6, so neighbours in
         * a horizontal row sit 16 apart. The one-context constructor uses zero spacing.
         */
        public static class AllScheduleItemDecoration extends RecyclerView.ItemDecoration {
            private int horizontalSpacing;
            private int verticalSpacing;
            private boolean includeTop;
            private boolean includeBottom;

            public AllScheduleItemDecoration(Context context) {
                this(context, 0, 0, true, true);
            }

            public AllScheduleItemDecoration(Context context, int horizontalSpacing, int verticalSpacing,
                                             boolean includeTop, boolean includeBottom) {
                this.horizontalSpacing = horizontalSpacing;
                this.verticalSpacing = verticalSpacing;
                this.includeTop = includeTop;
                this.includeBottom = includeBottom;
            }

            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(rect, view, parent, state);
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

                if (!includeTop) {
                    rect.top = 0;
                } else {
                    rect.top = verticalSpacing;
                }
                rect.bottom = verticalSpacing;

                rect.right = horizontalSpacing;
                rect.left = horizontalSpacing;

            }
        }
    }

    /**
     * Adapter for the list. It keeps its own copy of the items so clicks can look up the GameItem
     * by position, and it builds holders from AllScheduleGameView's holder type rather than the
     * nested holder above.
     */
    private static class GameListAdapter extends com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter {
        private GameDetailBean.GameInfo gameInfo;
        private List<GameItem> items3;
        private Map<String, String> extMap;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return (RecyclerView.ViewHolder) createHolder(parent, viewType);
        }

        public GameListAdapter(Context context, ItemClickListener listener) {
            super(context, listener);
        }

        public void setGameInfo2(GameDetailBean.GameInfo gameInfo) {
            this.gameInfo = gameInfo;
        }

        /**
         * Keeps the list for onItemClick and hands it to the base adapter with replaceItems; both
         * must see the same list for click positions to match.
         */
        public void setItems(List<GameItem> items) {
            this.items3 = items;
            replaceItems(items);
        }

        @Override
        public void onBindItem(AdapterViewHolder holder, int position) {
            super.onBindItem(holder, position);
            // Passes the adapter's own extMap field to each holder; it is a separate field from
            // the outer view's extMap.
            holder.setExtras(extMap);
        }

        @NonNull
        @Override
        public AllScheduleGameView.AllScheduleListItemHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            return new AllScheduleGameView.AllScheduleListItemHolder(inflater.inflate(R.layout.item_detail_all_schedule_game_list, parent, false));
        }

        /**
         * Every position reports view type 1, so the list uses a single holder layout.
         */
        @Override
        public int getItemViewType(int position) {
            int viewType = 1;
            return viewType;
        }

        /**
         * Opens the clicked game with the detail source type and the current time, then sends
         * click analytics. The match id, section id and match status come from gameInfo, and each
         * is null when gameInfo was not set.
         */
        @Override
        protected void onItemClick(View itemView, final int position) {

            GameItem gameItem = items3.get(position);
            ScheduleNavigator.openGame(context, gameItem, BipDetailKeyLog.FROME_TYPE.DETAIL, DateUtils2.getCurrentMillis());
            Map<String, String> ext = new HashMap<>();
            ext.put("pgtp", "直播详情页");
            ext.put("pgnm", "直播详情-通用");
            ext.put("matchid", gameInfo == null ? null :
                    gameInfo.sdspMatchId);
            ext.put("sectionid", gameInfo == null ? null :
                    gameInfo.id); //小节赛id
            ext.put("matchstatus", gameInfo == null ? null
                    : LiveStatusUtil
                    .getMatchStatus(gameInfo.lives));

            AnalyticsTracker.trackClickMap(itemView.getContext(),
                    ext, "52000013");
        }

    }
}
