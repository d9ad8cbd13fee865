/*
 * Shows the current match's competition games as cards in a grid, with a title button that opens a
 * schedule screen and a no-data text for an empty list. bindGames stores the match info in a
 * static field, hands the games to ScheduleGameAdapter and then sets the title;
 * AllScheduleListItemHolder fills each card from its status, team names and scores. The static
 * currentGameInfo is shared by all instances and read by reportPageClick for both title and card
 * clicks. dispatchKeyEvent handles left and right itself, using gameCount in the edge checks to
 * choose between moving focus and shaking the last focused card.
 */
package com.ixraren.tvsports.detail;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.ScheduleAllActivity;
import com.ixraren.tvsports.activity.ScheduleSeasonActivity;
import com.ixraren.tvsports.bip.BipDetailKeyLog;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.FixedGridLayoutManager;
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
import com.ixraren.tvsports.model.GameDetailBean;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.TeamInfo;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.view.AsyncImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllScheduleGameView extends FrameLayout implements BaseRecyclerAdapter.ItemClickListener {
    /**
     * Static, so the latest bindGames call on any instance sets it; it is null until then, and
     * every reader checks for null.
     */
    private static GameDetailBean.GameInfo currentGameInfo;
    private Context context;
    private View contentView;
    private LinearLayout scheduleContainer;
    private ImageView scheduleIcon;
    private TextView scheduleTitleView;
    private RecyclerView scheduleList;
    private ScheduleGameAdapter listAdapter;

    private Map<String, String> extMap;
    private List<GameItem> gameItems;
    private TextView noDataView;
    /**
     * Size of the last non-empty list; the edge checks compare focused adapter positions against
     * it.
     */
    private int gameCount;
    /**
     * Set from item focus changes and used as the target of the edge shake in dispatchKeyEvent.
     */
    private View lastFocusedView;


    /**
     * Only this constructor inflates the layout and sets context. setupView runs first and works
     * only from its parameter; the field is read later, at click time and in setListBottomMargin
     * and updateScheduleTitle.
     */
    public AllScheduleGameView(@NonNull Context context) {
        super(context);
        setupView(context);
        this.context = context;
    }

    public AllScheduleGameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AllScheduleGameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setExtMap(Map<String, String> extMap) {
        this.extMap = extMap;
    }

    /**
     * Uses the competition_schedule format filled with the short name when one is known, and the
     * all-schedule text when there is no match info or its short name is empty.
     */
    private void updateScheduleTitle() {
        if (scheduleTitleView != null) {
            if (currentGameInfo == null || TextUtils.isEmpty(currentGameInfo.competitionShortName)) {
                scheduleTitleView.setText(context.getString(R.string.competition_all_schedule));
            } else {
                String competitionSchedule = String.format(context.getString(R.string.competition_schedule), currentGameInfo.competitionShortName);
                scheduleTitleView.setText(competitionSchedule);
            }
        }
    }

    /**
     * A null or empty list only swaps the no-data text in, and gameCount and gameItems keep their
     * previous values. Otherwise the adapter gets the list, and if this view currently holds a
     * focused child the adapter is asked to put focus on position 0.
     */
    public void setGameItems(List<GameItem> gameItems) {
        if (gameItems == null || gameItems.size() <= 0) {
            noDataView.setVisibility(View.VISIBLE);
            scheduleList.setVisibility(View.GONE);
        } else {
            gameCount = gameItems.size();
            this.gameItems = gameItems;
            listAdapter.setGameItems(gameItems);
            if (getFocusedChild() != null) {
                listAdapter.setAutoFocusEnabled(true);
                listAdapter.setFocusPosition(0);
            }
            noDataView.setVisibility(View.GONE);
            scheduleList.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The info is stored before the title update so the title reflects this call's competition.
     */
    public void bindGames(List<GameItem> gameItems, GameDetailBean.GameInfo gameInfo) {
        currentGameInfo = gameInfo;
        setGameItems(gameItems);
        updateScheduleTitle();
    }

    /**
     * With this view as the root, inflate returns the view itself, so the lookups in initViews
     * search its children.
     */
    private void setupView(Context context) {
        contentView = inflate(context, R.layout.layout_all_schedule_game_view, this);

        initViews(context);
    }

    /**
     * Medal layouts get a 40 bottom margin and others 66, both through SizeUtil.scaleWidth.
     * Nothing happens before initViews has found the list.
     */
    public void setListBottomMargin(boolean isMedal) {
        if (scheduleList != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) scheduleList.getLayoutParams();
            if (isMedal) {
                layoutParams.bottomMargin = SizeUtil.getInstance(context).scaleWidth(40);
                scheduleList.setLayoutParams(layoutParams);
            } else {
                layoutParams.bottomMargin = SizeUtil.getInstance(context).scaleWidth(66);
                scheduleList.setLayoutParams(layoutParams);
            }
        }
    }

    private void initViews(Context context) {
        scheduleTitleView = (TextView) contentView.findViewById(R.id.btn_schedule);

        scheduleContainer = (LinearLayout) contentView.findViewById(R.id.btn_schedule_container);
        scheduleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The season schedule opens only when competition id, short name and stage round
                // id are all present, though only the id is passed on. Otherwise the all-schedule
                // screen opens with the where_from_self source. The click is reported in both
                // cases.
                if (currentGameInfo != null
                        && !TextUtils.isEmpty(currentGameInfo.competitionId)
                        && !TextUtils.isEmpty(currentGameInfo.competitionShortName)
                        && !TextUtils.isEmpty(currentGameInfo.stageRoundId)) {
                    ScheduleSeasonActivity.startSchedule(v.getContext(), currentGameInfo.competitionId);
                } else {
                    ScheduleAllActivity.launchFrom(v.getContext(), "where_from_self");
                }
                reportPageClick(AllScheduleGameView.this.context, "52000026");
            }
        });
        scheduleIcon = (ImageView) contentView.findViewById(R.id.btn_schedule_icon);

        scheduleList = (RecyclerView) contentView.findViewById(R.id.all_schedule_list);
        listAdapter = new ScheduleGameAdapter(context, this);
        // 18 scaled units of horizontal and vertical spacing, with top spacing on.
        AllScheduleGameView.AllScheduleListItemHolder.AllScheduleItemDecoration itemDecoration =
                new AllScheduleGameView.AllScheduleListItemHolder.AllScheduleItemDecoration(context,
                        SizeUtil.getInstance(context).scaleWidth(18),
                        SizeUtil.getInstance(context).scaleWidth(18), true, false);
        scheduleList.addItemDecoration(itemDecoration);
        // The 3 here must match the fixed row width of three that isAtLeftEdge and isAtRightEdge
        // use in their modulo and position checks.
        scheduleList.setLayoutManager(new FixedGridLayoutManager(getContext(), 3,
                1, false));
        scheduleList.setAdapter(listAdapter);

        noDataView = (TextView) contentView.findViewById(R.id.no_data_tips);
    }

    @Override
    public void onItemClick2(View view, int position) {


    }

    /**
     * Only the outer view is recorded; the shake in dispatchKeyEvent animates whichever view was
     * focused last.
     */
    @Override
    public void onItemFocusChange2(View view, View focusView, boolean hasFocus, int itemAction, boolean hasAnim) {
        lastFocusedView = view;
    }

    /**
     * Static nested adapter with no reference to the outer view, so card clicks report through the
     * static reportPageClick, which reads currentGameInfo itself.
     */
    private static class ScheduleGameAdapter extends BaseRecyclerAdapter<GameItem, AdapterViewHolder> {
        private Map<String, String> extMap;
        /**
         * Kept alongside the base adapter's items so onItemClick can look up the clicked game by
         * position; setGameItems updates both together.
         */
        private List<GameItem> gameItems;

        public ScheduleGameAdapter(Context context, ItemClickListener clickListener) {
            super(context, clickListener);
        }

        public void setGameItems(List<GameItem> gameItems) {
            this.gameItems = gameItems;
            this.replaceItems(gameItems);
        }

        @Override
        public void onBindItem(AdapterViewHolder holder, int position) {
            super.onBindItem(holder, position);
            holder.setExtras(extMap);
        }

        @NonNull
        @Override
        public AllScheduleListItemHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_detail_all_schedule_game, parent, false);
            return new AllScheduleListItemHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // Every card uses the same view type and layout.
            return 1;
        }

        @Override
        protected void onItemClick(View v, int position) {
            // Opens the clicked game with the detail page as its source and the current time in
            // milliseconds, then reports the click.
            GameItem gameItem = gameItems.get(position);
            ScheduleNavigator.navigateToGame(context, gameItem, BipDetailKeyLog.FROME_TYPE.DETAIL, DateUtils2.getCurrentMillis());
            reportPageClick(v.getContext(), "52000027");
        }
    }

    public static class AllScheduleListItemHolder extends AdapterViewHolder<GameItem> {

        ImageView recommendImage;
        View focusBorderLayout;
        private TextView titleView;
        private TextView homeNameView;
        private TextView guestNameView;
        private TextView stateView;
        private TextView homeScoreView;
        private TextView guestScoreView;
        private TextView signView;
        private TextView vsView;
        private TextView programTitleView;
        private AsyncImageView homeIcon;
        private AsyncImageView guestIcon;
        private View scoreContainer;
        private View vsContainer;
        private ImageView payBadgeView;

        public AllScheduleListItemHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Only the two team icons are cleared on recycle; the recommend and pay badge images are
         * handled by visibility in bindView.
         */
        @Override
        public void recycle() {
            clearImage(homeIcon);
            clearImage(guestIcon);
        }

        /**
         * focusedView is the focus_border view assigned in bindViews.
         */
        @Override
        public View getFocusedView() {
            return focusedView;
        }

        @Override
        public void clearImage(ImageView imageView) {
            if (imageView != null) {
                imageView.setImageDrawable(null);
            }
        }

        /**
         * Reads a color state list, so the status text color can follow the card's view state.
         */
        private ColorStateList getStatusColor(int resColorId) {
            return itemView.getResources().getColorStateList(resColorId);
        }

        @Override
        public void bindView(GameItem gameItem, int position) {
            // Status values other than 11, 12 and 13 match no case, so the vs and state views keep
            // whatever an earlier bind on this recycled holder left.
            int status = LiveStatusUtil.getMatchStatus(gameItem.matchTimeCompare, gameItem.endTime);
            //判断赛事状态：11 未开始，12 进行中，13 已结束
            switch (status) {
                case 11:
                    vsView.setTypeface(TypefaceManager.getInstance().getTypeface(itemView.getContext()));
                    vsView.setVisibility(View.VISIBLE);
                    stateView.setVisibility(View.VISIBLE);
                    // A beforeVideoFlag of exactly "1" shows the prospect label in place of not
                    // started.
                    if ("1".equals(gameItem.beforeVideoFlag)) {
                        stateView.setText(itemView.getContext().getResources().getString(R.string.schedule_status_prospect));
                    } else {
                        stateView.setText(itemView.getContext().getResources().getString(R.string.schedule_status_not_start));
                    }

                    stateView.setBackgroundResource(R.drawable.bg_all_schedule_game_item_status_sel);
                    stateView.setTextColor(getStatusColor(R.color.color_white_bff2_to_white_f2));
                    break;
                case 12:
                    vsView.setVisibility(View.GONE);
                    stateView.setVisibility(View.VISIBLE);
                    stateView.setText(itemView.getContext().getResources().getString(R.string.schedule_status_ongoing));

                    stateView.setBackgroundResource(R.drawable.bg_all_schedule_game_item_status_playing_sel);
                    stateView.setTextColor(getStatusColor(R.color.color_yellow_ffd213_to_brown));
                    // The ongoing text set above is replaced here: useOngoingLabel keeps the same
                    // ongoing text, otherwise the playing-now text is shown.
                    if (AppConfig.useOngoingLabel) {
                        stateView.setText(itemView.getContext().getResources().getString(R.string.schedule_status_ongoing));
                    } else {
                        stateView.setText(itemView.getContext().getResources().getString(R.string.schedule_status_playing_now));
                    }
                    break;
                case 13:
                    vsView.setVisibility(View.GONE);
                    stateView.setVisibility(View.VISIBLE);
                    stateView.setText(itemView.getContext().getResources().getString(R.string.schedule_status_over));

                    stateView.setBackgroundResource(R.drawable.bg_all_schedule_game_item_status_sel);
                    stateView.setTextColor(getStatusColor(R.color.color_white_bff2_to_white_f2));
                    break;
            }

            // Each of the four cases loads an image only into a view whose URL is non-empty and
            // hides a view whose URL is empty instead of loading into it.
            if (TextUtils.isEmpty(gameItem.recommendUrl) && TextUtils.isEmpty(gameItem.iconUrl)) {
                recommendImage.setVisibility(View.GONE);
                payBadgeView.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(gameItem.recommendUrl) && !TextUtils.isEmpty(gameItem.iconUrl)) {
                Glide.with(itemView.getContext())
                        .load(gameItem.recommendUrl)
                        .into(recommendImage);
                Glide.with(itemView.getContext())
                        .load(gameItem.iconUrl)
                        .into(payBadgeView);
                recommendImage.setVisibility(View.VISIBLE);
                payBadgeView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(gameItem.recommendUrl)) {
                Glide.with(itemView.getContext())
                        .load(gameItem.recommendUrl)
                        .into(recommendImage);
                recommendImage.setVisibility(View.VISIBLE);
                payBadgeView.setVisibility(View.GONE);
            } else {
                Glide.with(itemView.getContext())
                        .load(gameItem.iconUrl)
                        .into(payBadgeView);
                recommendImage.setVisibility(View.GONE);
                payBadgeView.setVisibility(View.VISIBLE);
            }

            AppLogger.logVerbose("position = " + position + "; homeTeamName = " + gameItem.homeTeamName + "; guestTeamName = " + gameItem.guestTeamName);
            // Without both team names, the card shows the game title in place of the teams, and a
            // score appears only for a finished game (status 13) with both scores present.
            if (TextUtils.isEmpty(gameItem.homeTeamName) || TextUtils.isEmpty(gameItem.guestTeamName)) {
                vsView.setVisibility(View.GONE);
                vsContainer.setVisibility(View.GONE);
                titleView.setVisibility(View.INVISIBLE);
                programTitleView.setVisibility(View.VISIBLE);
                programTitleView.setText(gameItem.title);

                if (status == 13 && !TextUtils.isEmpty(gameItem.homeTeamScore)  && !TextUtils.isEmpty(gameItem.guestTeamScore)) {
                    homeScoreView.setText(gameItem.homeTeamScore);
                    guestScoreView.setText(gameItem.guestTeamScore);

                    homeScoreView.setTypeface(TypefaceManager.getInstance().getTypeface(CommonApplication.mContext));
                    guestScoreView.setTypeface(TypefaceManager.getInstance().getTypeface(CommonApplication.mContext));

                    scoreContainer.setVisibility(View.VISIBLE);
                } else {
                    scoreContainer.setVisibility(View.GONE);
                }
            } else {
                vsContainer.setVisibility(View.VISIBLE);
                programTitleView.setVisibility(View.GONE);
                // The title is category plus round with no space between them, with the match time
                // after a space when useOngoingLabel is on. For example, category League, round R5
                // and time 20:00 give "LeagueR5 20:00", or "LeagueR5" with the flag off. An empty
                // category leaves the title invisible but still taking space.
                if (!TextUtils.isEmpty(gameItem.categoryStr)) {
                    titleView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(gameItem.round)) {
                        if (AppConfig.useOngoingLabel) {
                            titleView.setText(String.format("%s %s", gameItem.categoryStr, gameItem.matchTime));
                        } else {
                            titleView.setText(String.format("%s", gameItem.categoryStr));
                        }
                    } else {
                        if (AppConfig.useOngoingLabel) {
                            titleView.setText(String.format("%s%s %s", gameItem.categoryStr, gameItem.round, gameItem.matchTime));
                        } else {
                            titleView.setText(String.format("%s%s", gameItem.categoryStr, gameItem.round));
                        }
                    }
                } else {
                    titleView.setVisibility(View.INVISIBLE);
                }

                // Scores are hidden before a game starts or when either score is missing. For
                // status 12, 13 or any other value, both scores present means they are shown.
                boolean isScore = !TextUtils.isEmpty(gameItem.homeTeamScore) && !TextUtils.isEmpty(gameItem.guestTeamScore);
                if (!isScore || status == 11) {
                    scoreContainer.setVisibility(View.GONE);
                } else {
                    homeScoreView.setText(gameItem.homeTeamScore);
                    guestScoreView.setText(gameItem.guestTeamScore);

                    homeScoreView.setTypeface(TypefaceManager.getInstance().getTypeface(CommonApplication.mContext));
                    guestScoreView.setTypeface(TypefaceManager.getInstance().getTypeface(CommonApplication.mContext));

                    scoreContainer.setVisibility(View.VISIBLE);
                }

                // Badge URLs from the cached team icon map, keyed by team name, overwrite the ones
                // on the GameItem itself, so the model keeps the cached URL after this bind. Teams
                // missing from the map keep their own URL, and setImageUrl is given the default
                // icon.
                TeamIcons teamIcons = AppCache.getTeamIcons();
                if (teamIcons != null) {
                    TeamInfo homeInfo = teamIcons.getTeamicons().get(gameItem.homeTeamName);
                    if (homeInfo != null) {
                        gameItem.homeTeamBadgeUrl = homeInfo.thumbUrl;
                    }
                    TeamInfo guestInfo = teamIcons.getTeamicons().get(gameItem.guestTeamName);
                    if (guestInfo != null) {
                        gameItem.guestTeamBadgeUrl = guestInfo.thumbUrl;
                    }
                }

                homeIcon.setImageUrl(gameItem.homeTeamBadgeUrl, R.drawable.default_team_icon);
                guestIcon.setImageUrl(gameItem.guestTeamBadgeUrl, R.drawable.default_team_icon);
                homeNameView.setText(gameItem.homeTeamName);
                guestNameView.setText(gameItem.guestTeamName);

                signView.setTypeface(TypefaceManager.getInstance().getTypeface(itemView.getContext()));
            }

            // The focus border's layout params are set to 567 by 270 scaled units on every bind.
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) focusBorderLayout.getLayoutParams();
            frameLayoutParams.width = SizeUtil.getInstance(itemView.getContext()).scaleWidth(567);
            frameLayoutParams.height = SizeUtil.getInstance(itemView.getContext()).scaleHeight(270);
        }

        @Override
        public void onFocusStateChanged(View itemView, boolean hasFocus) {
            // Ties the title's selected state to card focus.
            titleView.setSelected(hasFocus);
        }

        private void bindViews(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.schedule_game_title);
            homeNameView = (TextView) itemView.findViewById(R.id.schedule_game_home_name);
            guestNameView = (TextView) itemView.findViewById(R.id.schedule_game_guest_name);
            homeIcon = (AsyncImageView) itemView.findViewById(R.id.schedule_game_home_icon);
            guestIcon = (AsyncImageView) itemView.findViewById(R.id.schedule_game_guest_icon);
            homeScoreView = (TextView) itemView.findViewById(R.id.schedule_game_home_score);
            guestScoreView = (TextView) itemView.findViewById(R.id.schedule_game_guest_score);
            stateView = (TextView) itemView.findViewById(R.id.schedule_game_state_txt);
            recommendImage = (ImageView) itemView.findViewById(R.id.recommend_image_view);
            payBadgeView = (ImageView) itemView.findViewById(R.id.pay_badge_image_view);
            vsView = (TextView) itemView.findViewById(R.id.vs_img_view);
            focusedView = itemView.findViewById(R.id.focus_border);
            scoreContainer = itemView.findViewById(R.id.schedule_game_score);
            focusBorderLayout = itemView.findViewById(R.id.layout_focus_border);
            programTitleView = (TextView) itemView.findViewById(R.id.schedule_program_title);
            vsContainer = itemView.findViewById(R.id.vs_container);
            signView = (TextView) itemView.findViewById(R.id.schedule_sign);
        }

        /**
         * Gives every card the same offsets: spacing on left, right and bottom, and on top unless
         * includeTopSpacing is off. With the 18 and 18 passed by initViews, two neighbouring cards
         * end up 36 units apart in both directions.
         */
        public static class AllScheduleItemDecoration extends RecyclerView.ItemDecoration {
            private int horizontalSpacing;
            private int verticalSpacing;
            private boolean includeTopSpacing;
            private boolean includeEdges;

            /**
             * Zero spacing with both flags on.
             */
            public AllScheduleItemDecoration(Context context) {
                this(context, 0, 0, true, true);
            }

            public AllScheduleItemDecoration(Context context, int horizontalSpacing, int verticalSpacing,
                                             boolean includeTopSpacing, boolean includeEdges) {
                this.horizontalSpacing = horizontalSpacing;
                this.verticalSpacing = verticalSpacing;
                this.includeTopSpacing = includeTopSpacing;
                this.includeEdges = includeEdges;
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                if (!includeTopSpacing) {
                    outRect.top = 0;
                } else {
                    outRect.top = verticalSpacing;
                }
                outRect.bottom = verticalSpacing;
                outRect.right = horizontalSpacing;
                outRect.left = horizontalSpacing;
            }
        }
    }

    /**
     * Builds the click event from fixed page type and page name strings plus match id, section id
     * and live status taken from the static currentGameInfo, each null when no info is bound. The
     * title click passes 52000026 and card clicks pass 52000027.
     */
    private static void reportPageClick(Context context, String key) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pgtp", "直播详情页");
        map.put("pgnm", "直播详情-推荐");
        map.put("matchid", currentGameInfo == null ? null : currentGameInfo.sdspMatchId);
        map.put("sectionid", currentGameInfo == null ? null : currentGameInfo.id);
        map.put("matchstatus",
                currentGameInfo == null ? null : LiveStatusUtil.getLiveStatus(currentGameInfo.lives));
        AnalyticsTracker.trackClickMap(context, map, key);
    }

    /**
     * Left and right keys never reach super. On key up, both branches return true whether or not
     * an edge is hit; on key down, focus is moved here instead of by the default search. Other
     * keys and actions go to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_UP:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        View nextFocus = FocusFinder.getInstance().findNextFocus(AllScheduleGameView.this, findFocus(), View.FOCUS_LEFT);
                        if (nextFocus == null && isAtLeftEdge(event)) {
                            return true;
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        View nextRightFocus = FocusFinder.getInstance().findNextFocus(AllScheduleGameView.this, findFocus(), View.FOCUS_RIGHT);
                        if (nextRightFocus == null && isAtRightEdge(event)) {
                            return true;
                        }
                        return true;
                }
                break;
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // With no view to the left inside this one, the last focused card shakes
                        // only when it is at the left edge. When a target is found, focus moves to
                        // it unless the focused card is already at the left edge, in which case
                        // focus stays put.
                        View nextFocus = FocusFinder.getInstance().findNextFocus(AllScheduleGameView.this, findFocus(), View.FOCUS_LEFT);
                        if (nextFocus == null) {
                            if (isAtLeftEdge(event)) {
                                BounceAnimHelper.getInstance()
                                        .shake(lastFocusedView, 4);
                            }
                        } else {
                            if (!isAtLeftEdge(event)) {
                                nextFocus.requestFocus();
                            }
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Mirrors the left case, using the right edge and a shake argument of 2
                        // instead of 4.
                        View nextRightFocus = FocusFinder.getInstance().findNextFocus(AllScheduleGameView.this, findFocus(), View.FOCUS_RIGHT);
                        if (nextRightFocus == null) {
                            if (isAtRightEdge(event)) {
                                BounceAnimHelper.getInstance().shake(lastFocusedView, 2);
                            }
                        } else {
                            if (!isAtRightEdge(event)) {
                                nextRightFocus.requestFocus();
                            }
                        }
                        return true;
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * More than 6 games: the last item or any item in the third column counts as the right edge.
     */
    public boolean isAtRightEdge(KeyEvent event) {
        // For 6 or fewer games, the right edges are position 2 and the last item: with 5 games,
        // positions 2 and 4. With 8 games, the first branch gives positions 2, 5 and 7.
        if (gameCount > 6) {
            return scheduleList.getChildAdapterPosition(scheduleList.getFocusedChild()) % 3 == 3 - 1 || scheduleList.getChildAdapterPosition(scheduleList.getFocusedChild()) == gameCount - 1;
        } else {
            return scheduleList.getChildAdapterPosition(scheduleList.getFocusedChild()) == gameCount - 1 || scheduleList.getChildAdapterPosition(scheduleList.getFocusedChild()) == 3 - 1;
        }
    }


    /**
     * More than 6 games: any item in the first column counts as the left edge; otherwise 0 and 3,
     * the start of each row.
     */
    public boolean isAtLeftEdge(KeyEvent event) {
        // For 6 or fewer games, positions 0 and 3 are the same set the modulo rule would give,
        // since positions stop at 5. The focused position comes from the list's focused child.
        if (gameCount > 6) {
            return scheduleList.getChildAdapterPosition(scheduleList.getFocusedChild()) % 3 == 0;
        } else {
            return scheduleList.getChildAdapterPosition(scheduleList.getFocusedChild()) == 0 || scheduleList.getChildAdapterPosition(scheduleList.getFocusedChild()) == 3;
        }
    }
}
