/*
 * Binds one scheduled game into a detail-list row. refreshView alternates the row background,
 * styles the time label against a day cutoff, then uses the status from LiveUtils to choose
 * between the start-time block and the state text and to pick the live or replay pay badge. Rows
 * lacking either team name show only the title and an optional score. Full rows show category and
 * round, score, commentator, and team badges looked up from the cached TeamIcons.
 */
package com.ixraren.tvsports.detail.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.adapter.BaseRecyclerViewHolder;
import com.ixraren.tvsports.common.utils.CacheUtil;
import com.ixraren.tvsports.common.utils.DateUtils;
import com.ixraren.tvsports.common.utils.LiveUtils;
import com.ixraren.tvsports.common.utils.PayUtils;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.view.AsyncImageView;

public class DetailScheduleGameHolder extends BaseRecyclerViewHolder<GameItem> {

    protected View llTimer;
    protected View scheduleContent;
    protected View gameContent;
    protected View gameTitleContent;
    protected TextView gameTitle;
    protected TextView timeTextView;
    protected TextView timeTag;

    protected TextView homeTeamName;
    protected TextView guestTeamName;
    protected AsyncImageView homeTeamIcon;
    protected AsyncImageView guestTeamIcon;

    protected View gameScoreContent;
    protected TextView homeScore;
    protected TextView guestScore;
    protected TextView gameStateTxt;
    protected ImageView payBadgeIcon;
    protected TextView commentator;

    public DetailScheduleGameHolder(View view) {
        super(view);
        llTimer=itemView.findViewById(R.id.ll_time);
        scheduleContent=itemView.findViewById(R.id.schedule_content);
        gameContent=itemView.findViewById(R.id.fl_game_content);
        gameTitleContent=itemView.findViewById(R.id.schedule_game_title_content);
        gameTitle=(TextView)itemView.findViewById(R.id.schedule_game_title);

        timeTextView=(TextView)itemView.findViewById(R.id.tv_time_textView);
        timeTag=(TextView)itemView.findViewById(R.id.tv_time_tag);
        homeTeamName=(TextView)itemView.findViewById(R.id.schedule_game_home_name);
        guestTeamName=(TextView)itemView.findViewById(R.id.schedule_game_guest_name);
        homeTeamIcon=(AsyncImageView) itemView.findViewById(R.id.schedule_game_home_icon);
        guestTeamIcon=(AsyncImageView) itemView.findViewById(R.id.schedule_game_guest_icon);


        gameScoreContent=itemView.findViewById(R.id.schedule_game_score);
        homeScore=(TextView)itemView.findViewById(R.id.schedule_game_home_score);
        guestScore=(TextView)itemView.findViewById(R.id.schedule_game_guest_score);
        gameStateTxt=(TextView)itemView.findViewById(R.id.schedule_game_state_txt);
        payBadgeIcon = (ImageView) itemView.findViewById(R.id.pay_badge_image_view);
        commentator = (TextView) itemView.findViewById(R.id.tv_commentator_textView);
    }

    @Override
    public void refreshView(int position) {
        GameItem mItem = getData();
        // Odd adapter positions get bg_one and even ones bg_two, so position 3 gives bg_one. Since
        // -1 % 2 is -1 in Java, a negative position falls to bg_two.
        if (getAdapterPosition() % 2 == 1) {
            scheduleContent.setBackgroundResource(R.drawable.bg_one);
        } else {
            scheduleContent.setBackgroundResource(R.drawable.bg_two);
        }

        // A start time later than the cutoff from getDayOfLastMilli switches to the normal-corner
        // background and shows timeTag. A cutoff of zero or less always takes the else branch and
        // hides the tag.
        long lastMilli = DateUtils.getDayOfLastMilli();
        if (lastMilli > 0 && mItem.startTime > lastMilli) {
            timeTextView.setBackgroundResource(R.drawable.bg_timer_normal_corner);
            timeTag.setVisibility(View.VISIBLE);
        } else {
            timeTextView.setBackgroundResource(R.drawable.bg_timer_shape_corner);
            timeTag.setVisibility(View.GONE);
        }

        // Only statuses 11, 12 and 13 are handled; any other value leaves llTimer, gameStateTxt
        // and the pay badge as an earlier bind of this holder set them.
        int playStatus = LiveUtils.getlivePlayStatus2(mItem.startTime, mItem.endTime);
        switch (playStatus) {
            case 11: //直播待播
                llTimer.setVisibility(View.VISIBLE);
                gameStateTxt.setVisibility(View.GONE);
                timeTextView.setText(mItem.startTimeShowStr);
                payBadgeIcon.setImageResource(PayUtils.getPayBadgeRes(mItem.livePayBadge));
                break;
            case 12: //直播中
                llTimer.setVisibility(View.GONE);
                gameStateTxt.setVisibility(View.VISIBLE);
                gameStateTxt.setText("比赛中");
                payBadgeIcon.setImageResource(PayUtils.getPayBadgeRes(mItem.livePayBadge));
                break;
            case 13://已结束-可回放
                llTimer.setVisibility(View.GONE);
                gameStateTxt.setVisibility(View.VISIBLE);
                gameStateTxt.setText("可回放");
                // Unlike 11 and 12, which read livePayBadge, the ended state takes its badge from
                // lookBackPayBadge, so live and replay access can show different badges.
                payBadgeIcon.setImageResource(PayUtils.getPayBadgeRes(mItem.lookBackPayBadge));
                break;
        }

        // A missing home or guest name switches the row to title-only mode: team views are hidden
        // with gameContent and gameTitle shows the plain title. The commentator view is not set in
        // this branch, so it keeps whatever the last bind left.
        if (TextUtils.isEmpty(mItem.homeTeamName) || TextUtils.isEmpty(mItem.guestTeamName)) {
            gameContent.setVisibility(View.GONE);
            gameTitleContent.setVisibility(View.VISIBLE);
            gameTitle.setText(mItem.title);
            // The score is shown only for an ended game with both scores present; for example,
            // status 13 with home "2" and an empty guest score hides the block.
            if (playStatus == 13 && !TextUtils.isEmpty(mItem.homeTeamScore) && !TextUtils.isEmpty(mItem.guestTeamScore)) {
                homeScore.setText(mItem.homeTeamScore);
                guestScore.setText(mItem.guestTeamScore);
                gameScoreContent.setVisibility(View.VISIBLE);
            } else {
                gameScoreContent.setVisibility(View.GONE);
            }
        } else {
            gameContent.setVisibility(View.VISIBLE);
            // The title becomes "category / round" when a round exists. If the category is empty,
            // gameTitle is cleared.
            if (!TextUtils.isEmpty(mItem.categoryStr)) {
                if (TextUtils.isEmpty(mItem.round)) {
                    gameTitle.setText(mItem.categoryStr);
                } else {
                    gameTitle.setText(mItem.categoryStr + " / " + mItem.round);
                }
            } else {
                gameTitle.setText("");
            }
            // Same rule as the title-only branch: status 13 and both scores non-empty, otherwise
            // the score block is hidden.
            if (playStatus == 13 && !TextUtils.isEmpty(mItem.homeTeamScore) && !TextUtils.isEmpty(mItem.guestTeamScore)) {
                if (!TextUtils.isEmpty(mItem.homeTeamScore) && !TextUtils.isEmpty(mItem.guestTeamScore)) {
                    homeScore.setText(mItem.homeTeamScore);
                    guestScore.setText(mItem.guestTeamScore);
                    gameScoreContent.setVisibility(View.VISIBLE);
                } else {
                    gameScoreContent.setVisibility(View.GONE);
                }
            } else {
                gameScoreContent.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(mItem.commentator)) {
                commentator.setVisibility(View.GONE);
            } else {
                commentator.setVisibility(View.VISIBLE);
                commentator.setText(mItem.commentator);
            }

            // Badge URLs found in the cached TeamIcons map, keyed by team name, are written back
            // into the GameItem, so the item keeps them after binding. A name with no entry, or no
            // cache at all, leaves the item's existing URL.
            TeamIcons teamIcons = CacheUtil.getTeamIcons();
            if (teamIcons != null) {
                if (teamIcons.getTeamicons().get(mItem.homeTeamName) != null)
                    mItem.homeTeamBadgeUrl = teamIcons.getTeamicons().get(mItem.homeTeamName).thumbUrl;
                if (teamIcons.getTeamicons().get(mItem.guestTeamName) != null)
                    mItem.guestTeamBadgeUrl = teamIcons.getTeamicons().get(mItem.guestTeamName).thumbUrl;
            }
            // default_team_icon is passed as the second argument alongside each badge URL.
            homeTeamIcon.setImageUrl(mItem.homeTeamBadgeUrl, R.drawable.default_team_icon);
            guestTeamIcon.setImageUrl(mItem.guestTeamBadgeUrl,R.drawable.default_team_icon);
            homeTeamName.setText(mItem.homeTeamName);
            guestTeamName.setText(mItem.guestTeamName);
        }
    }

    @Override
    public void recycle() {
        recycleImageView(homeTeamIcon);
        recycleImageView(guestTeamIcon);
    }
}
