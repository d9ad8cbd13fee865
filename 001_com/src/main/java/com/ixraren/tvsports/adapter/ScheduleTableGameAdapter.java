/*
 * Feeds a TV schedule list for one day from the cached game schedule and team-icon table, and
 * switches among the list, empty and network-error views. refreshScheduleTableGameList reloads the
 * day's games, reorders them through sortByGameState and notifies the RecyclerView;
 * onBindViewHolder then fills each sportsGameHolder row. A row shows either a team matchup with
 * badges and an optional score, or a single title when a team name is missing. With more than four
 * games the count is reported as Integer.MAX_VALUE and positions wrap around the list, so
 * scrolling cycles endlessly.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.CacheUtil;
import com.ixraren.tvsports.common.utils.DateUtils;
import com.ixraren.tvsports.common.utils.LiveUtils;
import com.ixraren.tvsports.common.utils.PayUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.view.AsyncImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 赛程列表 - 通用状态版 -  Adapter
 */

public class ScheduleTableGameAdapter extends RecyclerView.Adapter<ScheduleTableGameAdapter.sportsGameHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Replaced on each refresh by the day's list from the schedule cache, then reordered in place;
     * it may be null, which every reader checks.
     */
    private List<GameItem> mGameList;

    /**
     * The visibility of this view and the three state views below is toggled by
     * refreshScheduleTableGameList; a visible loading view suppresses the whole refresh.
     */
    private RecyclerView mRecyclerView;

    private View mLoadingView;
    private View mEmptyView;
    private View mNetErrorView;

    /**
     * Icon lookup table keyed by team name; it is reread from the cache at construction and on
     * each refresh, and may be null.
     */
    private TeamIcons teamIconMap;

    public ScheduleTableGameAdapter(Context context, List<GameItem> gamesList, RecyclerView recyclerView, View loadingView, View emptyView, View mNetErrorView) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mGameList = gamesList;
        teamIconMap = CacheUtil.getTeamIcons();

        this.mRecyclerView = recyclerView;
        this.mLoadingView = loadingView;
        this.mEmptyView = emptyView;
        this.mNetErrorView = mNetErrorView;
    }


    /**
     * Reloads the list for the given day, or for today when day is null, and updates which view is
     * visible. Nothing happens while the loading view is visible.
     */
    public void refreshScheduleTableGameList(Date day) {

        if (mLoadingView.getVisibility() != View.VISIBLE) {

            if (null == day) {
                day = DateUtils.getNow();
            }

            teamIconMap = CacheUtil.getTeamIcons();
            // When the cache has no schedule, the previous list is kept, so the checks below run
            // against the earlier or constructor-supplied data.
            if (null != CacheUtil.getGameSchedule()) {
                mGameList = CacheUtil.getGameSchedule().getDayList(day);
            }


            if (null != mGameList && mGameList.size() != 0) {

                // A non-empty list hides the empty and error views; sorting runs before the notify
                // so rows bind in status order.
                mEmptyView.setVisibility(View.GONE);
                mNetErrorView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);

                sortByGameState();
                notifyDataSetChanged();
            } else {
                // An empty result shows the empty view only if the error view is not already
                // showing, so a network error message stays in place.
                if (mNetErrorView.getVisibility() != View.VISIBLE) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * 排序赛事状态：现场、预约、回放；其他状态的赛事被移除
     */
    public void sortByGameState() {
        if (mGameList != null) {
            List<GameItem> temp1 = new ArrayList<>();
            List<GameItem> temp2 = new ArrayList<>();
            List<GameItem> temp3 = new ArrayList<>();
            // Buckets by status code: 12 goes first, 11 second and 13 last, and each bucket keeps
            // its original relative order; any other code drops the game. For codes [13, 11, 12,
            // 99] the result is [12, 11, 13].
            for (int i = 0; i < mGameList.size(); i++) {
                int status = LiveUtils.getlivePlayStatus2(mGameList.get(i).startTime, mGameList.get(i).endTime);
                switch (status) {
                    case 11:
                        temp2.add(mGameList.get(i));
                        break;
                    case 12:
                        temp1.add(mGameList.get(i));
                        break;
                    case 13:
                        temp3.add(mGameList.get(i));
                        break;
                    default:
                        break;
                }
            }
            // The same list object is cleared and refilled rather than replaced, so anything
            // holding this reference sees the new order.
            mGameList.clear();
            mGameList.addAll(temp1);
            mGameList.addAll(temp2);
            mGameList.addAll(temp3);
        }
    }


    /**
     * Actual number of games, 0 for a null list, unlike the virtual count from getItemCount.
     */
    public int getRealItemCount() {
        return mGameList == null ? 0 : mGameList.size();
    }

    @Override
    public int getItemCount() {
        // Up to four games are shown as they are; beyond that the adapter claims Integer.MAX_VALUE
        // rows so the list appears endless, and onBindViewHolder maps each position back with a
        // modulo.
        return getRealItemCount() <= 4 ? getRealItemCount() : Integer.MAX_VALUE;
    }


    @Override
    public sportsGameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_table_schedule_game, parent, false);
        // Scales the inflated row with SizeUtil before the holder caches its child views.
        SizeUtil.getInstance(parent.getContext()).resetViewWithScale(view);
        sportsGameHolder holder = new sportsGameHolder(view);
        return holder;
    }

    @Override
    public void onViewRecycled(sportsGameHolder holder) {
        // Clears both team icons before the holder returns to the pool, so a reused row starts
        // without the previous bitmaps.
        if (holder != null) {
            holder.release();
        }
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(final sportsGameHolder holder, int position) {
        // Also guards the modulo below against division by zero.
        if (mGameList == null || mGameList.size() == 0) {
            return;
        }

        // Wraps the virtual position: with 6 games, position 13 binds game 13 % 6 = 1.
        position = position % mGameList.size();
        GameItem mItem = mGameList.get(position);

        // Status sets the state text, its color and which pay badge is used: code 13 takes
        // lookBackPayBadge, while codes 11 and 12 take livePayBadge.
        int status = LiveUtils.getlivePlayStatus2(mItem.startTime, mItem.endTime);
        switch (status) {
            case 11:
                //预约
                holder.gameStateTxt.setText(mItem.startTimeShowStr);
                holder.gameStateTxt.setTextColor(mContext.getResources().getColor(R.color.white_40transparent));
                holder.payBadgeIcon.setImageResource(PayUtils.getPayBadgeRes(mItem.livePayBadge));
                break;
            case 12:
                // 现场
                holder.gameStateTxt.setText("现场");
                holder.gameStateTxt.setTextColor(mContext.getResources().getColor(R.color.playing_color));
                holder.payBadgeIcon.setImageResource(PayUtils.getPayBadgeRes(mItem.livePayBadge));
                break;
            case 13:
                // 回放
                holder.gameStateTxt.setText("可回放");
                holder.gameStateTxt.setTextColor(mContext.getResources().getColor(R.color.yellow_color));
                holder.payBadgeIcon.setImageResource(PayUtils.getPayBadgeRes(mItem.lookBackPayBadge));
                break;
            default:
                break;
        }

        // An empty category is hidden with INVISIBLE, which keeps its space. A non-empty round is
        // appended after a slash, so category A with round B shows as "A / B".
        if (TextUtils.isEmpty(mItem.categoryStr)) {
            holder.gameCategory.setVisibility(View.INVISIBLE);
        } else {
            holder.gameCategory.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mItem.round)) {
                holder.gameCategory.setText(mItem.categoryStr);
            } else {
                holder.gameCategory.setText(mItem.categoryStr + " / " + mItem.round);
            }
        }


        // If either team name is missing, the row switches to title mode: the matchup block is
        // hidden, and the title and commentator1 are shown.
        if (TextUtils.isEmpty(mItem.homeTeamName) || TextUtils.isEmpty(mItem.guestTeamName)) {
            // 无团队，项目化显示
            holder.gameDetailContent.setVisibility(View.GONE);
            holder.gameTitleContent.setVisibility(View.VISIBLE);

            holder.gameTitle.setText(mItem.title);
            if (TextUtils.isEmpty(mItem.commentator)) {
                holder.commentator1.setVisibility(View.GONE);
            } else {
                // 解说员
                holder.commentator1.setVisibility(View.VISIBLE);
                holder.commentator1.setText(mItem.commentator);
            }
        } else {
            // 赛事状态
            //显示团队，团队化
            if (status == 13 && !TextUtils.isEmpty(mItem.homeTeamScore) && !TextUtils.isEmpty(mItem.guestTeamScore)) {
                // A score replaces the VS text only for status 13 and only when both scores are
                // non-empty; otherwise VS is shown and the score block is hidden.
                holder.gameScoreContent.setVisibility(View.VISIBLE);
                // VS文字
                holder.gameVSIcon.setVisibility(View.GONE);

                holder.homeScore.setText(mItem.homeTeamScore);
                holder.guestScore.setText(mItem.guestTeamScore);
            } else {
                holder.gameScoreContent.setVisibility(View.GONE);
                // VS文字
                holder.gameVSIcon.setVisibility(View.VISIBLE);
            }

            // Team mode uses the commentator view, while title mode uses commentator1.
            if (TextUtils.isEmpty(mItem.commentator)) {
                holder.commentator.setVisibility(View.GONE);
            } else {
                // 解说员
                holder.commentator.setVisibility(View.VISIBLE);
                holder.commentator.setText(mItem.commentator);
            }
            /* 使用提前获取的图标列表 */
            if (teamIconMap != null) {
                // Cached icon URLs overwrite the item's badge URLs, so the model object keeps the
                // looked-up URL for later binds; teams absent from the table keep their existing
                // URL.
                if (teamIconMap.getTeamicons().get(mItem.homeTeamName) != null) {
                    mItem.homeTeamBadgeUrl = teamIconMap.getTeamicons().get(mItem.homeTeamName).thumbUrl;
                }
                if (teamIconMap.getTeamicons().get(mItem.guestTeamName) != null) {
                    mItem.guestTeamBadgeUrl = teamIconMap.getTeamicons().get(mItem.guestTeamName).thumbUrl;
                }
            }
            holder.homeTeamIcon.setImageUrl(mItem.homeTeamBadgeUrl, R.drawable.default_team_icon);
            holder.guestTeamIcon.setImageUrl(mItem.guestTeamBadgeUrl, R.drawable.default_team_icon);

            // Both blocks get their visibility on every bind because holders are reused between
            // title-mode and team-mode rows.
            holder.gameDetailContent.setVisibility(View.VISIBLE);
            holder.gameTitleContent.setVisibility(View.GONE);

            holder.homeTeamName.setText(mItem.homeTeamName);
            holder.guestTeamName.setText(mItem.guestTeamName);
        }
    }


    /**
     * Caches the child views of one row; the title, team, score and commentator groups are shown
     * or hidden on each bind, not once per holder.
     */
    public class sportsGameHolder extends RecyclerView.ViewHolder {

        public View mView;

        public View itemBorder;

        // 赛事分类
        public TextView gameCategory;
        //赛事标题（项目化）
        public View gameTitleContent;
        public TextView gameTitle;

        //赛事团队信息（团队化）
        public View gameDetailContent;
        public TextView homeTeamName;
        public TextView guestTeamName;

        // VS文字
        public TextView gameVSIcon;

        //团队图标
        public AsyncImageView homeTeamIcon;
        public AsyncImageView guestTeamIcon;

        //赛事得分
        public RelativeLayout gameScoreContent;
        public TextView homeScore;
        public TextView guestScore;

        //赛事状态（已开赛：现场、回看； 未开赛：开赛时间）
        public TextView gameStateTxt;
        public ImageView gameStateImg;
        public ImageView payBadgeIcon;

        //解说员
        public TextView commentator;
        public TextView commentator1;


        public sportsGameHolder(View itemView) {
            super(itemView);
            mView = itemView;

            itemBorder = itemView.findViewById(R.id.item_border);

            // 赛事分类
            gameCategory = (TextView) itemView.findViewById(R.id.schedule_game_category);

            gameTitleContent = itemView.findViewById(R.id.schedule_game_title_content);
            //赛事标题（项目化）
            gameTitle = (TextView) itemView.findViewById(R.id.schedule_game_title);

            //赛事团队信息（团队化）
            gameDetailContent = itemView.findViewById(R.id.schedule_game_detail_content);
            homeTeamName = (TextView) itemView.findViewById(R.id.schedule_game_home_name);
            guestTeamName = (TextView) itemView.findViewById(R.id.schedule_game_guest_name);

            // VS文字
            gameVSIcon = (TextView) itemView.findViewById(R.id.schedule_game_vs_icon);

            //团队图标
            homeTeamIcon = (AsyncImageView) itemView.findViewById(R.id.schedule_game_home_icon);
            guestTeamIcon = (AsyncImageView) itemView.findViewById(R.id.schedule_game_guest_icon);

            //赛事得分
            gameScoreContent = (RelativeLayout) itemView.findViewById(R.id.schedule_game_score);
            homeScore = (TextView) itemView.findViewById(R.id.schedule_game_home_score);
            guestScore = (TextView) itemView.findViewById(R.id.schedule_game_guest_score);

            //赛事状态（已开赛：现场、回看； 未开赛：开赛时间）
            gameStateTxt = (TextView) itemView.findViewById(R.id.schedule_game_state_txt);
            gameStateImg = (ImageView) itemView.findViewById(R.id.schedule_game_state_img);
            payBadgeIcon = (ImageView) itemView.findViewById(R.id.pay_badge_image_view);

            commentator = (TextView) itemView.findViewById(R.id.tv_commentator_textView);
            commentator1 = (TextView) itemView.findViewById(R.id.tv_commentator_textView1);

        }

        /**
         * Drops the team icon bitmaps; onViewRecycled calls it.
         */
        public void release() {
            if (homeTeamIcon != null) {
                homeTeamIcon.setImageBitmap(null);
            }
            if (guestTeamIcon != null) {
                guestTeamIcon.setImageBitmap(null);
            }
        }
    }

}
