/*
 * Renders one knockout tie as a card. The list's first entry gives the teams, the aggregate score
 * and the match status, and optional second and third entries give the first and second legs.
 * bindView colours the winner, fills the leg rows with scores and dates, and hides a leg's score
 * while its date lies after the holder's time snapshot. If setDataWrapper was called first,
 * bindView also reports the tie. onFocusStateChanged swaps the names between the dim and bright
 * colours that bindView set.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.DateUtils2;
import com.ixraren.tvsports.model.homenew.holder.HomeKnockoutDataWrapper;
import com.ixraren.tvsports.model.schedule.KnockoutItem;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.widget.ShimmerView;

import java.util.Date;
import java.util.List;

public class HomeQuarterFinalHolder extends AdapterViewHolder<List<KnockoutItem>> {

    @BindView(R.id.home_team_name)
    TextView home_team_name;

    @BindView(R.id.home_team_logo)
    AsyncImageView home_team_logo;

    @BindView(R.id.guest_team_name)
    TextView guest_team_name;
    @BindView(R.id.guest_team_logo)
    AsyncImageView guest_team_logo;
    @BindView(R.id.home_team_score)
    TextView home_team_score;
    @BindView(R.id.guest_team_score)
    TextView guest_team_score;
    @BindView(R.id.first_score)
    TextView first_score;
    @BindView(R.id.first_not_start)
    FrameLayout first_not_start;
    @BindView(R.id.first_date)
    TextView first_date;
    @BindView(R.id.second_score)
    TextView second_score;
    @BindView(R.id.second_not_start)
    FrameLayout second_not_start;
    @BindView(R.id.second_date)
    TextView second_date;
    @BindView(R.id.item_shimmer)
    ShimmerView shimmerView;
    @BindView(R.id.lay_first)
    LinearLayout layFirst;
    @BindView(R.id.lay_second)
    LinearLayout laySecond;
    @BindView(R.id.date_quarter_final)
    TextView date_quarter_final;
    @BindView(R.id.schedule_game_score)
    LinearLayout schedule_game_score;
    @BindView(R.id.tv_vs)
    TextView tv_vs;
    @BindView(R.id.view_bg)
    View view_bg;

    /**
     * Taken once when the holder is created, not on each bind; every leg date is compared against
     * this fixed snapshot, so a long-lived holder compares against an older time.
     */
    private Date currentDate = new Date(new Long(AppCache.getNowMillis()));
    private int highlightColor;
    private int dimColor;
    private int brightColor;

    public HomeQuarterFinalHolder(View itemView) {
        super(itemView);

        Context context = itemView.getContext();
        // The three colours are resolved once, because onFocusStateChanged compares the current
        // text colour against these exact ints to decide what to swap.
        highlightColor = context.getResources().getColor(R.color.yellow_fed733);
        dimColor = context.getResources().getColor(R.color.white_f2f2f2_80);
        brightColor = context.getResources().getColor(R.color.white_f2f2f2);

        // focusedView is inherited and is found here by id, not through the binding class.
        focusedView = itemView.findViewById(R.id.focus_border);
    }

    /**
     * Stays null until setDataWrapper is called, and while it is null bindView skips the click
     * report.
     */
    private HomeKnockoutDataWrapper dataWrapper;
    public void setDataWrapper(HomeKnockoutDataWrapper wrapper){
        dataWrapper = wrapper;
    }

    @Override
    public void recycle() {
        clearImage(home_team_logo);
        clearImage(guest_team_logo);
    }

    @Override
    public void bindView(List<KnockoutItem> items, int position) {
        // The background cycles by position: 0 gives a, 1 and 2 give b, and 3 gives c. For
        // example, position 6 gives 6 % 4 = 2, which selects b.
        switch (position % 4) {
            case 0:
                view_bg.setBackgroundColor(view_bg.getContext().getResources().getColor(R.color.item_bg_default_a));
                break;
            case 1:
                view_bg.setBackgroundColor(view_bg.getContext().getResources().getColor(R.color.item_bg_default_b));
                break;
            case 2:
                view_bg.setBackgroundColor(view_bg.getContext().getResources().getColor(R.color.item_bg_default_b));
                break;
            default:
                view_bg.setBackgroundColor(view_bg.getContext().getResources().getColor(R.color.item_bg_default_c));
                break;
        }
        // The list must hold at least one entry; an empty list throws here.
        KnockoutItem item = items.get(0);
        // An empty or null name falls back to the to-be-determined string, so placeholder ties
        // still show both sides.
        if (TextUtils.isEmpty(item.getHome_team_name())) {
            home_team_name.setText(R.string.to_be_determined);
        } else {
            home_team_name.setText(item.getHome_team_name());
        }
        home_team_logo.setImageUrl(item.getHome_team_logo(),R.drawable.icon_default_logo_team_small);

        if (TextUtils.isEmpty(item.getGuest_team_name())) {
            guest_team_name.setText(R.string.to_be_determined);
        } else {
            guest_team_name.setText(item.getGuest_team_name());
        }

        guest_team_logo.setImageUrl(item.getGuest_team_logo(), R.drawable.icon_default_logo_team_small);
        home_team_score.setText(item.getHome_team_score());
        guest_team_score.setText(item.getGuest_team_score());
        // 设置比分高亮
        if (item.getMatch_status() == 2 && !TextUtils.isEmpty(item.getHome_team_score()) && !TextUtils.isEmpty(item.getGuest_team_score())) {
            // Scores are parsed as integers, so each must be a numeric string. With "3" against
            // "1" the home name and score take the highlight colour; with "1" and "1" both sides
            // stay neutral.
            if (Integer.valueOf(item.getHome_team_score()) > Integer.valueOf(item.getGuest_team_score())) {
                home_team_name.setTextColor(highlightColor);
                guest_team_name.setTextColor(dimColor);
                home_team_score.setTextColor(highlightColor);
                guest_team_score.setTextColor(brightColor);
            } else if ((item.getHome_team_score() + "").equals(item.getGuest_team_score() + "")) {
                home_team_name.setTextColor(dimColor);
                guest_team_name.setTextColor(dimColor);
                home_team_score.setTextColor(brightColor);
                guest_team_score.setTextColor(brightColor);
            } else {
                home_team_name.setTextColor(dimColor);
                guest_team_name.setTextColor(highlightColor);
                home_team_score.setTextColor(brightColor);
                guest_team_score.setTextColor(highlightColor);
            }
        } else {
            home_team_name.setTextColor(dimColor);
            guest_team_name.setTextColor(dimColor);
            home_team_score.setTextColor(brightColor);
            guest_team_score.setTextColor(brightColor);
        }

        // Status 0 or 3 shows the VS label in place of the score block; other statuses show the
        // score, subject to the empty-score check further down.
        if (item.getMatch_status() == 0 || item.getMatch_status() == 3) {
            tv_vs.setVisibility(View.VISIBLE);
            schedule_game_score.setVisibility(View.GONE);
        } else {
            tv_vs.setVisibility(View.GONE);
            schedule_game_score.setVisibility(View.VISIBLE);
        }
        if (items.size() > 1 && items.get(1) != null) {
            KnockoutItem item2 = items.get(1);
            // The score is reset to visible and the not-started frame to hidden first, because a
            // reused holder may still show the state of an earlier leg.
            first_score.setVisibility(View.VISIBLE);
            first_not_start.setVisibility(View.GONE);

            if (TextUtils.isEmpty(item2.getHome_team_score()) || TextUtils.isEmpty(item2.getGuest_team_score())) {
                // A leg with either score missing shows "VS" rather than a partial score such as
                // "2 - ".
                first_score.setText("VS");
            } else {
                first_score.setText(item2.getHome_team_score() + " - " + item2.getGuest_team_score());
            }

            // An unparseable or null datetime gives null, and the row then shows the
            // to-be-determined time.
            Date d = DateUtils2.parseDate(item2.getMatch_datetime(), "yyyy-MM-dd HH:mm:ss");
            if (d != null) {
                first_date.setText(DateUtils2.formatDate(d, "MM月dd日 HH:mm"));
                //只要是今天以后的比赛,是无法看到哪队赢了
                if (d.after(currentDate)) {
                    // This replaces the score with the not-started frame even when scores are
                    // present.
                    first_not_start.setVisibility(View.VISIBLE);
                    first_score.setVisibility(View.GONE);
                }
            } else {
                first_date.setText(R.string.time_to_be_determined);
            }
            layFirst.setVisibility(View.VISIBLE);

            if (items.size() > 2 && items.get(2) != null) {
                KnockoutItem item3 = items.get(2);
                second_score.setVisibility(View.VISIBLE);
                second_not_start.setVisibility(View.GONE);
                // The second leg's score is ordered from the point of view of the first entry's
                // home team. If that team is A, and the second leg has B at home scoring 2 against
                // A's 1, the row reads "1 - 2".
                if (TextUtils.equals(item3.getHome_team_name(), item.getHome_team_name())) {
                    second_score.setText(item3.getHome_team_score() + " - " + item3.getGuest_team_score());
                } else {
                    second_score.setText(item3.getGuest_team_score() + " - " + item3.getHome_team_score());
                }

                // This runs after the ordering above and overwrites its text with "VS" when either
                // score is missing.
                if (TextUtils.isEmpty(item3.getHome_team_score()) || TextUtils.isEmpty(item3.getGuest_team_score())) {
                    second_score.setText("VS");
                } else {
                    second_score.setVisibility(View.VISIBLE);
                }

                Date d2 = DateUtils2.parseDate(item3.getMatch_datetime(), "yyyy-MM-dd HH:mm:ss");
                if (d2 != null) {
                    second_date.setText(DateUtils2.formatDate(d2, "MM月dd日 HH:mm"));
                    //只要是今天以后的比赛,是无法看到哪队赢了
                    if (d2.after(currentDate)) {
                        second_not_start.setVisibility(View.VISIBLE);
                        second_score.setVisibility(View.GONE);
                    }
                } else {
                    second_date.setText(R.string.time_to_be_determined);
                }
                laySecond.setVisibility(View.VISIBLE);
            } else {
                laySecond.setVisibility(View.GONE);
            }

            // Status 3 hides both leg rows and shows only the to-be-determined date. Any other
            // status shows the first row, and the second row when that leg is present.
            if (item.getMatch_status() == 3) {
                date_quarter_final.setText(R.string.time_to_be_determined);
                date_quarter_final.setVisibility(View.VISIBLE);
                layFirst.setVisibility(View.GONE);
                laySecond.setVisibility(View.GONE);
            } else {
                date_quarter_final.setVisibility(View.GONE);
                layFirst.setVisibility(View.VISIBLE);
                // The same condition as the leg-two check above, so the second row shows only when
                // a third entry exists.
                laySecond.setVisibility(items.size() > 2 && items.get(2) != null ? View.VISIBLE : View.GONE);
            }
        } else {
            // With no leg entries, the card shows only the tie's own date, or the to-be-determined
            // time if that date does not parse.
            Date d = DateUtils2.parseDate(item.getMatch_datetime(), "yyyy-MM-dd HH:mm:ss");
            if (d != null) {
                date_quarter_final.setText(DateUtils2.formatDate(d, "MM月dd日 HH:mm"));
            } else {
                date_quarter_final.setText(R.string.time_to_be_determined);
            }
            layFirst.setVisibility(View.GONE);
            laySecond.setVisibility(View.GONE);
            date_quarter_final.setVisibility(View.VISIBLE);
        }
        // Runs after the status check, so missing scores force the VS label even for a status that
        // would otherwise show the score block.
        if (TextUtils.isEmpty(item.getHome_team_score()) || TextUtils.isEmpty(item.getGuest_team_score())) {
            tv_vs.setVisibility(View.VISIBLE);
            schedule_game_score.setVisibility(View.GONE);
        }

        if(dataWrapper != null){
            // The report is sent on every bind of this position, not only once.
            SaLogUtils.reportKnockoutClick(itemView.getContext(),item,dataWrapper);
        }
    }

    @Override
    public void onFocusStateChanged(View v, boolean hasFocus) {
        super.onFocusStateChanged(v, hasFocus);
        if (hasFocus) {
            // Only a name in the dim colour is brightened; a highlighted winner keeps its colour
            // while the card has focus.
            if (home_team_name.getCurrentTextColor() == dimColor) {
                home_team_name.setTextColor(brightColor);
            }
            if (guest_team_name.getCurrentTextColor() == dimColor) {
                guest_team_name.setTextColor(brightColor);
            }
        } else {
            // Only a name bumped to bright is dimmed again on focus loss, which restores the state
            // bindView set.
            if (home_team_name.getCurrentTextColor() == brightColor) {
                home_team_name.setTextColor(dimColor);
            }
            if (guest_team_name.getCurrentTextColor() == brightColor) {
                guest_team_name.setTextColor(dimColor);
            }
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
}
