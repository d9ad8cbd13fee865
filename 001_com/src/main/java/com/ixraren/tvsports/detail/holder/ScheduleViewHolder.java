/*
 * Fills one schedule card from a GameItem. bindView first sets the background, the date tag, the
 * status label and either the time or the versus image from the match's live status. It then sets
 * the corner badges, and then either a title-only layout or a two-team layout with scores, names
 * and badge icons. Each bind also reports the item's sectionId for analytics at most once, tracked
 * in a static list shared by every instance, and resizes the focus border. recycle drops the team
 * icons so a reused holder shows no earlier badge.
 */
package com.ixraren.tvsports.detail.holder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.AppConfig;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DateUtils2;
import com.ixraren.tvsports.common.utils.LiveStatusUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.widget.ShimmerView;

import java.util.ArrayList;

public class ScheduleViewHolder extends AdapterViewHolder<GameItem> {

    protected View contentView;
    protected View gameContentLayout;
    protected View titleContentLayout;
    protected TextView titleView;
    protected TextView timeView;
    protected TextView timeTagView;
    protected TextView homeNameView;
    protected TextView guestNameView;
    protected AsyncImageView homeIconView;
    protected AsyncImageView guestIconView;

    protected View timeLayout;
    protected TextView homeScoreView;
    protected TextView guestScoreView;
    protected TextView stateView;
    protected ImageView recommendImageView;
    protected ImageView payBadgeImageView;

    protected TextView commentatorView;
    protected View scoreLayout;
    protected View focusBorderLayout;
    protected ShimmerView shimmerView;
    protected TextView badgeView;
    protected ImageView vsImageView;

    /**
     * Public, static and shared by all instances, so an id stays reported across holders until
     * some code removes it. A null sectionId is stored and matched like any other value.
     */
    public static ArrayList<String> reportedSectionIds = new ArrayList<>();

    /**
     * Set only when bindView takes its second reporting branch; zero until the first report.
     */
    private static long lastReportTime = 0;

    /**
     * Each child is looked up once here. A missing id leaves its field null, and a view of another
     * type throws ClassCastException at the cast. Of these views, bindView null-checks only
     * badgeView, so the others must exist in the layout.
     */
    public ScheduleViewHolder(View itemView) {
        super(itemView);
        timeLayout = itemView.findViewById(R.id.ll_time);
        contentView = itemView.findViewById(R.id.schedule_content);
        gameContentLayout = itemView.findViewById(R.id.fl_game_content);
        titleContentLayout = itemView.findViewById(R.id.schedule_game_title_content);
        titleView = (TextView) itemView.findViewById(R.id.schedule_game_title);
        timeView = (TextView) itemView.findViewById(R.id.tv_time_textView);
        timeTagView = (TextView) itemView.findViewById(R.id.tv_time_tag);
        homeNameView = (TextView) itemView.findViewById(R.id.schedule_game_home_name);
        guestNameView = (TextView) itemView.findViewById(R.id.schedule_game_guest_name);
        homeIconView = (AsyncImageView) itemView.findViewById(R.id.schedule_game_home_icon);
        guestIconView = (AsyncImageView) itemView.findViewById(R.id.schedule_game_guest_icon);
        scoreLayout = itemView.findViewById(R.id.schedule_game_score);
        homeScoreView = (TextView) itemView.findViewById(R.id.schedule_game_home_score);
        guestScoreView = (TextView) itemView.findViewById(R.id.schedule_game_guest_score);
        stateView = (TextView) itemView.findViewById(R.id.schedule_game_state_txt);
        recommendImageView = (ImageView) itemView.findViewById(R.id.recommend_image_view);
        payBadgeImageView = (ImageView) itemView.findViewById(R.id.pay_badge_image_view);
        commentatorView = (TextView) itemView.findViewById(R.id.tv_commentator_textView);
        // focusedView is a base-class field; getFocusedView returns what is assigned here.
        focusedView = itemView.findViewById(R.id.focus_border);
        focusBorderLayout = itemView.findViewById(R.id.layout_focus_border);
        shimmerView = (ShimmerView) itemView.findViewById(R.id.item_shimmer);
        badgeView = (TextView) itemView.findViewById(R.id.item_badge);
        vsImageView = (ImageView) itemView.findViewById(R.id.vs_img_view);
    }

    @Override
    public void bindView(GameItem data, int position) {
        // A nonzero bgIndex is used directly as a drawable resource; zero falls back to
        // getDefaultBgRes(6, 2).
        contentView.setBackgroundResource(bgIndex == 0 ? getDefaultBgRes(6, 2) : bgIndex);
        long todayEndMillis = DateUtils2.getTodayEndMillis();
        // A match that starts after today's end gets the right-corner timer background and the
        // visible time tag; a match tomorrow at noon, for example, is past todayEndMillis. A
        // todayEndMillis of zero or less always takes the else branch, so the tag is hidden.
        if (todayEndMillis > 0 && data.matchTimeCompare > todayEndMillis) {
            timeView.setBackgroundResource(R.drawable.bg_timer_shape_right_corner);
            timeTagView.setVisibility(View.VISIBLE);
        } else {
            timeView.setBackgroundResource(R.drawable.bg_timer_shape_corner);
            timeTagView.setVisibility(View.GONE);
        }
        // The status is derived from the start and end times. A value other than 11 to 13 matches
        // no case, so the time, versus and state views keep whatever the previous bind set.
        int status = LiveStatusUtil.getLiveStatus(data.matchTimeCompare, data.endTime);
        // 11: 未开始, 12: 进行中, 13: 已结束
        switch (status) {
        case 11:
            // The setting chooses between showing the start time and showing the versus image.
            if (AppConfig.showScheduleTime) {
                timeLayout.setVisibility(View.VISIBLE);
                vsImageView.setVisibility(View.GONE);
            } else {
                timeLayout.setVisibility(View.GONE);
                vsImageView.setVisibility(View.VISIBLE);
            }
            stateView.setVisibility(View.VISIBLE);
            // Calling equals on the literal keeps a null beforeVideoFlag from throwing; only the
            // exact string "1" selects the prospect text.
            if ("1".equals(data.beforeVideoFlag)) {
                stateView.setText(itemView.getContext().getResources()
                        .getString(R.string.schedule_status_prospect));
            } else {
                stateView.setText(itemView.getContext().getResources()
                        .getString(R.string.schedule_status_not_start));
            }
            stateView.setBackgroundResource(R.drawable.state_not_playing_border);
            timeView.setText(data.matchTime);
            break;
        case 12:
            timeLayout.setVisibility(View.GONE);
            vsImageView.setVisibility(View.GONE);
            stateView.setVisibility(View.VISIBLE);
            stateView.setText(itemView.getContext().getResources()
                    .getString(R.string.schedule_status_ongoing));
            stateView.setBackgroundResource(R.drawable.state_playing_border);
            // The text set here replaces the one set above, so the label ends as the ongoing
            // string when showScheduleTime is on and the playing-now string otherwise.
            if (AppConfig.showScheduleTime) {
                stateView.setText(itemView.getContext().getResources()
                        .getString(R.string.schedule_status_ongoing));
            } else {
                stateView.setText(itemView.getContext().getResources()
                        .getString(R.string.schedule_status_playing_now));
            }
            break;
        case 13:
            timeLayout.setVisibility(View.GONE);
            vsImageView.setVisibility(View.GONE);
            stateView.setVisibility(View.VISIBLE);
            stateView.setText(itemView.getContext().getResources()
                    .getString(R.string.schedule_status_after));
            stateView.setBackgroundResource(R.drawable.state_not_playing_border);
            break;
        }
        // If both URLs are empty, both images are hidden. If exactly one is set, only that URL is
        // loaded with Glide and only its image is shown. If both are set, both are loaded and
        // shown. For example, recommendUrl set with iconUrl empty shows only recommendImageView.
        if (TextUtils.isEmpty(data.recommendUrl)
                && TextUtils.isEmpty(data.iconUrl)) {
            recommendImageView.setVisibility(View.GONE);
            payBadgeImageView.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(data.recommendUrl)
                    || TextUtils.isEmpty(data.iconUrl)) {
                if (!TextUtils.isEmpty(data.recommendUrl)) {
                    Glide.with(itemView.getContext()).load(data.recommendUrl)
                            .into(recommendImageView);
                    recommendImageView.setVisibility(View.VISIBLE);
                    payBadgeImageView.setVisibility(View.GONE);
                } else {
                    Glide.with(itemView.getContext()).load(data.iconUrl)
                            .into(payBadgeImageView);
                    recommendImageView.setVisibility(View.GONE);
                    payBadgeImageView.setVisibility(View.VISIBLE);
                }
            } else {
                Glide.with(itemView.getContext()).load(data.recommendUrl)
                        .into(recommendImageView);
                Glide.with(itemView.getContext()).load(data.iconUrl)
                        .into(payBadgeImageView);
                recommendImageView.setVisibility(View.VISIBLE);
                payBadgeImageView.setVisibility(View.VISIBLE);
            }
        }
        AppLogger.logVerbose("position = " + position + "; homeTeamName = "
                + data.homeTeamName + "; guestTeamName = "
                + data.guestTeamName);
        // A missing team name switches the card to the title-only layout. Hiding vsImageView here
        // overrides the status switch above, which may have shown it for a match not yet started,
        // so this block must run after the switch.
        if (TextUtils.isEmpty(data.homeTeamName)
                || TextUtils.isEmpty(data.guestTeamName)) {
            gameContentLayout.setVisibility(View.GONE);
            vsImageView.setVisibility(View.GONE);
            titleContentLayout.setVisibility(View.VISIBLE);
            titleView.setText(data.title);
            // Scores are shown only for a finished match with both scores present; this branch
            // shows them as text without parsing or resizing.
            if (status != 13
                    || TextUtils.isEmpty(data.homeTeamScore)
                    || TextUtils.isEmpty(data.guestTeamScore)) {
                scoreLayout.setVisibility(View.GONE);
            } else {
                homeScoreView.setText(data.homeTeamScore);
                guestScoreView.setText(data.guestTeamScore);
                scoreLayout.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(data.commentator)) {
                commentatorView.setVisibility(View.GONE);
            } else {
                commentatorView.setVisibility(View.VISIBLE);
                commentatorView.setText(data.commentator);
            }
        } else {
            gameContentLayout.setVisibility(View.VISIBLE);
            // With an empty categoryStr the title is cleared, so it keeps no text of the previous
            // bind.
            if (!TextUtils.isEmpty(data.categoryStr)) {
                // Example: categoryStr "Cup" with round "Final" gives "Cup / Final"; an empty
                // round gives just "Cup".
                if (TextUtils.isEmpty(data.round)) {
                    titleView.setText(data.categoryStr);
                } else {
                    titleView.setText(data.categoryStr + " / " + data.round);
                }
            } else {
                titleView.setText("");
            }
            if (status != 13
                    || TextUtils.isEmpty(data.homeTeamScore)
                    || TextUtils.isEmpty(data.guestTeamScore)) {
                scoreLayout.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(data.homeTeamScore)
                        && !TextUtils.isEmpty(data.guestTeamScore)) {
                    // Both scores are parsed only to choose the font. If either exceeds 99, say
                    // 105 to 98, both views get SizeUtil's scaled 36-pixel size. A non-numeric
                    // score such as "3-1" throws NumberFormatException, which is caught and
                    // printed, and the raw text is still shown below.
                    try {
                        int homeScore = Integer.parseInt(data.homeTeamScore);
                        int guestSocre = Integer.parseInt(data.guestTeamScore);
                        if (homeScore > 99 || guestSocre > 99) {
                            float fontSize = SizeUtil.getInstance(itemView.getContext())
                                    .scaleSize(36.0f);
                            homeScoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    fontSize);
                            guestScoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    fontSize);
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    homeScoreView.setText(data.homeTeamScore);
                    guestScoreView.setText(data.guestTeamScore);
                    scoreLayout.setVisibility(View.VISIBLE);
                } else {
                    scoreLayout.setVisibility(View.GONE);
                }
            }
            if (TextUtils.isEmpty(data.commentator)) {
                commentatorView.setVisibility(View.GONE);
            } else {
                commentatorView.setVisibility(View.VISIBLE);
                commentatorView.setText(data.commentator);
            }
            // A cached icon entry for a team name overwrites the badge URL in the GameItem itself,
            // so the change stays in the model after this bind. With no cache or no entry, the
            // item's own URL is kept, and default_team_icon is passed to setImageUrl alongside it.
            TeamIcons teamIcon = AppCache.getTeamIcons();
            if (teamIcon != null) {
                if (teamIcon.getTeamicons().get(data.homeTeamName) != null) {
                    data.homeTeamBadgeUrl = (teamIcon.getTeamicons()
                            .get(data.homeTeamName)).thumbUrl;
                }
                if (teamIcon.getTeamicons().get(data.guestTeamName) != null) {
                    data.guestTeamBadgeUrl = (teamIcon.getTeamicons()
                            .get(data.guestTeamName)).thumbUrl;
                }
            }
            homeIconView.setImageUrl(data.homeTeamBadgeUrl,
                    R.drawable.default_team_icon);
            guestIconView.setImageUrl(data.guestTeamBadgeUrl,
                    R.drawable.default_team_icon);
            homeNameView.setText(data.homeTeamName);
            guestNameView.setText(data.guestTeamName);
        }
        // badgeView may be absent from the layout; when present it is hidden and its text cleared
        // on every bind.
        if (badgeView != null) {
            badgeView.setVisibility(View.GONE);
            badgeView.setText(null);
        }

        // 距上次计时超过 1 秒后按 sectionId 去重上报
        if (lastReportTime != 0
                && System.currentTimeMillis() - lastReportTime >= 1000) {
            // Either branch reports an unseen sectionId once and records it; only the second
            // branch updates lastReportTime. Trace: the first bind at time T reports and sets T; a
            // new id at T+300 takes the second branch and resets the time; a new id at T+1500
            // takes this branch and leaves T as it was.
            if (!reportedSectionIds.contains(data.sectionId)) {
                SaLogUtils.reportContentClick(itemView.getContext(),
                        1, data.sectionId, extras);
                reportedSectionIds.add(data.sectionId);
            }
        } else if (!reportedSectionIds.contains(data.sectionId)) {
            reportedSectionIds.add(data.sectionId);
            lastReportTime = System.currentTimeMillis();
            SaLogUtils.reportContentClick(itemView.getContext(),
                    1, data.sectionId, extras);
        }
        // The cast requires the focus border's parent to be a FrameLayout. The size is set on
        // every bind to 552 by 340, scaled through SizeUtil.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) focusBorderLayout
                .getLayoutParams();
        layoutParams.width = SizeUtil.getInstance(itemView.getContext()).scaleWidth(552);
        layoutParams.height = SizeUtil.getInstance(itemView.getContext()).scaleHeight(340);
    }

    @Override
    public View getFocusedView() {
        return focusedView;
    }

    @Override
    public ShimmerView getShimmerView() {
        return shimmerView;
    }

    /**
     * Only the two team icons are cleared, so a reused holder shows no badge from its previous
     * teams until bindView sets new ones.
     */
    @Override
    public void recycle() {
        clearImage(homeIconView);
        clearImage(guestIconView);
    }

    /**
     * A null view is skipped; otherwise the view's drawable is set to null.
     */
    @Override
    public void clearImage(ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * The super implementation is not called; a focus change only toggles the selected state of
     * the title container.
     */
    @Override
    public void onFocusStateChanged(View view, boolean hasFocus) {
        titleContentLayout.setSelected(hasFocus);
    }
}
