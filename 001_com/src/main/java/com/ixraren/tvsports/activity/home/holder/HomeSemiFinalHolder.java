/*
 * Renders one knockout tie as a list row. Element 0 of the bound list supplies the team names,
 * logos, overall score and status, and optional elements 1 and 2 supply the two legs. bindView
 * picks text colours from the final result and switches between a vs label and a score block. It
 * then chooses between per-leg rows and a single date line, depending on which legs exist and
 * whether their dates parse. The three colours and the comparison time are fixed in the
 * constructor and shared with onFocusStateChanged, which brightens dimmed team names while the row
 * has focus.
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
import com.ixraren.tvsports.common.utils.DateUtils2;
import com.ixraren.tvsports.model.homenew.holder.HomeKnockoutDataWrapper;
import com.ixraren.tvsports.model.schedule.KnockoutItem;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.widget.ShimmerView;

import java.util.Date;
import java.util.List;

public class HomeSemiFinalHolder extends AdapterViewHolder<List<KnockoutItem>> {
    /**
     * Optional. When it is null, bindView skips the analytics report, so it must be set before
     * bindView for the report to happen.
     */
    private HomeKnockoutDataWrapper knockoutDataWrapper;
    @BindView(R.id.view_bg)
    View view_bg;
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
    @BindView(R.id.date_semi_final)
    TextView date_semi_final;
    @BindView(R.id.schedule_game_score)
    LinearLayout schedule_game_score;
    @BindView(R.id.tv_vs)
    TextView tv_vs;

    /**
     * Captured once when the holder is built, so every later bind compares leg dates against this
     * same instant.
     */
    private Date currentTime = new Date();
    /**
     * Resolved once in the constructor. onFocusStateChanged matches the current text colours
     * against these exact values, so team names should only ever be given one of these three
     * colours.
     */
    private int highlightColor;
    private int dimColor;
    private int normalColor;

    public HomeSemiFinalHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        highlightColor = context.getResources().getColor(R.color.yellow_fed733);
        dimColor = context.getResources().getColor(R.color.white_f2f2f2_80);
        normalColor = context.getResources().getColor(R.color.white_f2f2f2);
        // focusedView is inherited rather than declared here. It is filled from the focus_border
        // child and returned by getFocusedView.
        focusedView = itemView.findViewById(R.id.focus_border);
    }

    public void setKnockoutDataWrapper(HomeKnockoutDataWrapper knockoutDataWrapper) {
        this.knockoutDataWrapper = knockoutDataWrapper;
    }

    @Override
    public void recycle() {
        // Only the two logos are cleared, because every other view's text, colour and visibility
        // is set again by the next bindView.
        clearImage(home_team_logo);
        clearImage(guest_team_logo);
    }

    @Override
    public void bindView(List<KnockoutItem> model, int pos) {
        // Only position 0 gets the first background; every other position shares the second.
        if (pos == 0) {
            view_bg.setBackgroundColor(view_bg.getContext().getResources().getColor(R.color.item_bg_default_a));
        } else {
            view_bg.setBackgroundColor(view_bg.getContext().getResources().getColor(R.color.item_bg_default_b));
        }
        // model must hold at least one item, or get(0) throws. Index 0 is the tie summary, index 1
        // the first leg and index 2 the second leg.
        KnockoutItem knockoutItem = model.get(0);
        // becomes true once any leg has a known match time
        boolean isDetermined = false;
        // An empty or null team name shows the to-be-determined string instead.
        if (TextUtils.isEmpty(knockoutItem.getHome_team_name())) {
            home_team_name.setText(R.string.to_be_determined);
        } else {
            home_team_name.setText(knockoutItem.getHome_team_name());
        }
        home_team_logo.setImageUrl(knockoutItem.getHome_team_logo(), R.drawable.icon_default_logo_team);
        if (TextUtils.isEmpty(knockoutItem.getGuest_team_name())) {
            guest_team_name.setText(R.string.to_be_determined);
        } else {
            guest_team_name.setText(knockoutItem.getGuest_team_name());
        }
        guest_team_logo.setImageUrl(knockoutItem.getGuest_team_logo(), R.drawable.icon_default_logo_team);
        home_team_score.setText(knockoutItem.getHome_team_score());
        guest_team_score.setText(knockoutItem.getGuest_team_score());
        // Winner colouring applies only at status 2 with both scores present. Example: scores "3"
        // and "1" give a highlighted home name and score, a dimmed guest name and a normal guest
        // score. Any other status dims both names.
        if (knockoutItem.getMatch_status() == 2 && !TextUtils.isEmpty(knockoutItem.getHome_team_score())
                && !TextUtils.isEmpty(knockoutItem.getGuest_team_score())) {
            if (Integer.valueOf(knockoutItem.getHome_team_score()) > Integer.valueOf(knockoutItem.getGuest_team_score())) {//home
                home_team_name.setTextColor(highlightColor);
                guest_team_name.setTextColor(dimColor);
                home_team_score.setTextColor(highlightColor);
                guest_team_score.setTextColor(normalColor);
            } else if (("" + knockoutItem.getHome_team_score()).equals("" + knockoutItem.getGuest_team_score())) {//same
                home_team_name.setTextColor(dimColor);
                guest_team_name.setTextColor(dimColor);
                home_team_score.setTextColor(normalColor);
                guest_team_score.setTextColor(normalColor);
            } else {//guest
                home_team_name.setTextColor(dimColor);
                guest_team_name.setTextColor(highlightColor);
                home_team_score.setTextColor(normalColor);
                guest_team_score.setTextColor(highlightColor);
            }
        } else {
            home_team_name.setTextColor(dimColor);
            guest_team_name.setTextColor(dimColor);
            home_team_score.setTextColor(normalColor);
            guest_team_score.setTextColor(normalColor);
        }
        // Status 0 or 3 shows the vs label instead of the score block. The empty-score check near
        // the end of the method may still force the vs label for other statuses.
        if (knockoutItem.getMatch_status() == 0 || knockoutItem.getMatch_status() == 3) {
            tv_vs.setVisibility(View.VISIBLE);
            schedule_game_score.setVisibility(View.GONE);
        } else {
            tv_vs.setVisibility(View.GONE);
            schedule_game_score.setVisibility(View.VISIBLE);
        }
        // A null element at index 1 is treated as no legs at all, so control falls to the single
        // date line below.
        if (model.size() > 1 && model.get(1) != null) {
            KnockoutItem firstItem = model.get(1);
            // Visibilities are reset first because the holder is reused. A leg with a future date
            // then swaps its score for the not-started frame.
            first_score.setVisibility(View.VISIBLE);
            first_not_start.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(firstItem.getHome_team_score()) && !TextUtils.isEmpty(firstItem.getGuest_team_score())) {
                first_score.setText(firstItem.getHome_team_score() + " - " + firstItem.getGuest_team_score());
            } else {
                first_score.setText("VS");
            }
            // A missing or unparseable datetime yields null and shows the time-to-be-determined
            // text. If no leg parses, the leg rows are hidden further down.
            Date date = DateUtils2.parseDate(firstItem.getMatch_datetime(), "yyyy-MM-dd HH:mm:ss");
            if(date != null) {
                first_date.setText(DateUtils2.formatDate(date, "MM月dd日 HH:mm"));
                // Example: a first leg dated later than currentTime shows the not-started frame
                // and hides its score.
                if(date.after(currentTime)) {
                    first_not_start.setVisibility(View.VISIBLE);
                    first_score.setVisibility(View.GONE);
                    isDetermined = true;
                } else {
                    isDetermined = true;
                }
            } else {
                first_date.setText(R.string.time_to_be_determined);
            }
            // This visibility is provisional; the isDetermined block below decides the final state
            // of both leg rows.
            layFirst.setVisibility(View.VISIBLE);

            if (model.size() > 2 && model.get(2) != null) {
                KnockoutItem secondItem = model.get(2);
                second_score.setVisibility(View.VISIBLE);
                second_not_start.setVisibility(View.GONE);
                // Scores are flipped so the second leg reads from the tie's home-team side. For
                // example, with home A, a second leg stored as B 1 - 2 A is displayed as "2 - 1".
                // A null home name on the second leg counts as the guest-team side.
                if (TextUtils.equals(secondItem.getHome_team_name(), knockoutItem.getHome_team_name())) {
                    second_score.setText(secondItem.getHome_team_score() + " - " + secondItem.getGuest_team_score());
                } else {
                    second_score.setText(secondItem.getGuest_team_score() + " - " + secondItem.getHome_team_score());
                }
                // Runs after the flip, so an empty score on either side replaces the flipped text
                // with VS.
                if (TextUtils.isEmpty(secondItem.getHome_team_score()) || TextUtils.isEmpty(secondItem.getGuest_team_score())) {
                    second_score.setText("VS");
                }
                Date secondDate = DateUtils2.parseDate(secondItem.getMatch_datetime(), "yyyy-MM-dd HH:mm:ss");
                if(secondDate != null) {
                    second_date.setText(DateUtils2.formatDate(secondDate, "MM月dd日 HH:mm"));
                    if(secondDate.after(currentTime)) {
                        second_not_start.setVisibility(View.VISIBLE);
                        second_score.setVisibility(View.GONE);
                        isDetermined = true;
                    } else {
                        isDetermined = true;
                    }
                } else {
                    second_date.setText(R.string.time_to_be_determined);
                }
                laySecond.setVisibility(View.VISIBLE);
            } else {
                laySecond.setVisibility(View.GONE);
            }

            // If neither leg has a parseable date, both leg rows are hidden and one "time to be
            // determined" line is shown. The second-leg row is only shown when a second leg
            // exists.
            if(isDetermined) {
                date_semi_final.setVisibility(View.GONE);
                layFirst.setVisibility(View.VISIBLE);
                // Repeats the earlier second-leg existence check, so a tie with only a first leg
                // keeps the second row hidden.
                laySecond.setVisibility(model.size() > 2 && model.get(2) != null ? View.VISIBLE : View.GONE);
            } else {
                date_semi_final.setVisibility(View.VISIBLE);
                date_semi_final.setText(R.string.time_to_be_determined);
                layFirst.setVisibility(View.GONE);
                laySecond.setVisibility(View.GONE);
            }
        } else {
            // With no usable first leg, the tie's own datetime goes into the single date line and
            // both leg rows are hidden.
            Date date = DateUtils2.parseDate(knockoutItem.getMatch_datetime(), "yyyy-MM-dd HH:mm:ss");
            if(date != null) {
                date_semi_final.setText(DateUtils2.formatDate(date, "MM月dd日 HH:mm"));
            } else {
                date_semi_final.setText(R.string.time_to_be_determined);
            }
            layFirst.setVisibility(View.GONE);
            laySecond.setVisibility(View.GONE);
            date_semi_final.setVisibility(View.VISIBLE);
        }
        // Overrides the status-based choice above: if either overall score is empty, the vs label
        // shows even when the status is not 0 or 3.
        if (TextUtils.isEmpty(knockoutItem.getHome_team_score()) || TextUtils.isEmpty(knockoutItem.getGuest_team_score())) {
            tv_vs.setVisibility(View.VISIBLE);
            schedule_game_score.setVisibility(View.GONE);
        }
        // The report runs on every bind of this row, not on a click, and only when a wrapper was
        // set.
        if (knockoutDataWrapper != null) {
            SaLogUtils.reportKnockoutClick(itemView.getContext(), knockoutItem, knockoutDataWrapper);
        }
    }

    @Override
    public void onFocusStateChanged(View v, boolean hasFocus) {
        // Focus toggles names only between dimColor and normalColor, so a highlighted winner name
        // is left as is. Example: in a status 2 home win, the home name stays highlighted while
        // the guest name goes from dim to normal on focus and back to dim on blur.
        super.onFocusStateChanged(v, hasFocus);
        if (hasFocus) {
            if (home_team_name.getCurrentTextColor() == dimColor) {
                home_team_name.setTextColor(normalColor);
            }
            if (guest_team_name.getCurrentTextColor() == dimColor) {
                guest_team_name.setTextColor(normalColor);
            }
        } else {
            if (home_team_name.getCurrentTextColor() == normalColor) {
                home_team_name.setTextColor(dimColor);
            }
            if (guest_team_name.getCurrentTextColor() == normalColor) {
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
