/*
 * Butter Knife binding for HomeQuarterFinalHolder: the constructor looks up nineteen child views
 * of the knockout card by id and assigns them to the holder, and unbind sets the same nineteen
 * fields to null. Each lookup is required, so a layout that lacks one of these ids, or holds a
 * view of another class under it, makes construction throw with the quoted field name. The focus
 * border is not bound here; the holder's own constructor finds it with findViewById.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.widget.ShimmerView;

public class HomeQuarterFinalHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; it is null after unbind, which is how a repeated unbind is detected.
     */
    private HomeQuarterFinalHolder target;

    @UiThread
    public HomeQuarterFinalHolder_ViewBinding(HomeQuarterFinalHolder target, View source) {
        this.target = target;

        target.home_team_name = Utils.findRequiredViewAsType(source, R.id.home_team_name, "field 'home_team_name'", TextView.class);
        target.home_team_logo = Utils.findRequiredViewAsType(source, R.id.home_team_logo, "field 'home_team_logo'", AsyncImageView.class);
        target.guest_team_name = Utils.findRequiredViewAsType(source, R.id.guest_team_name, "field 'guest_team_name'", TextView.class);
        target.guest_team_logo = Utils.findRequiredViewAsType(source, R.id.guest_team_logo, "field 'guest_team_logo'", AsyncImageView.class);
        target.home_team_score = Utils.findRequiredViewAsType(source, R.id.home_team_score, "field 'home_team_score'", TextView.class);
        target.guest_team_score = Utils.findRequiredViewAsType(source, R.id.guest_team_score, "field 'guest_team_score'", TextView.class);
        // Each of the first and second leg rows binds a score text, a FrameLayout shown while that
        // leg has not started, and a date text.
        target.first_score = Utils.findRequiredViewAsType(source, R.id.first_score, "field 'first_score'", TextView.class);
        target.first_not_start = Utils.findRequiredViewAsType(source, R.id.first_not_start, "field 'first_not_start'", FrameLayout.class);
        target.first_date = Utils.findRequiredViewAsType(source, R.id.first_date, "field 'first_date'", TextView.class);
        target.second_score = Utils.findRequiredViewAsType(source, R.id.second_score, "field 'second_score'", TextView.class);
        target.second_not_start = Utils.findRequiredViewAsType(source, R.id.second_not_start, "field 'second_not_start'", FrameLayout.class);
        target.second_date = Utils.findRequiredViewAsType(source, R.id.second_date, "field 'second_date'", TextView.class);
        // The field is shimmerView while the id is item_shimmer; the quoted string names the
        // field, not the id.
        target.shimmerView = Utils.findRequiredViewAsType(source, R.id.item_shimmer, "field 'shimmerView'", ShimmerView.class);
        target.layFirst = Utils.findRequiredViewAsType(source, R.id.lay_first, "field 'layFirst'", LinearLayout.class);
        target.laySecond = Utils.findRequiredViewAsType(source, R.id.lay_second, "field 'laySecond'", LinearLayout.class);
        target.date_quarter_final = Utils.findRequiredViewAsType(source, R.id.date_quarter_final, "field 'date_quarter_final'", TextView.class);
        target.schedule_game_score = Utils.findRequiredViewAsType(source, R.id.schedule_game_score, "field 'schedule_game_score'", LinearLayout.class);
        target. tv_vs= Utils.findRequiredViewAsType(source, R.id.tv_vs, "field 'tv_vs'", TextView.class);
        // view_bg is looked up without a type because the holder uses it only as a plain View
        // whose background colour it sets.
        target. view_bg = Utils.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
    }

    @CallSuper
    @Override
    public void unbind() {
        HomeQuarterFinalHolder target = this.target;
        // Throws on a second call, because target was cleared on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Each field set in the constructor is cleared here; a view field added to the holder
        // needs a matching line in both places.
        target.home_team_name = null;
        target.home_team_logo = null;
        target.guest_team_name = null;
        target.guest_team_logo = null;
        target.home_team_score = null;
        target.guest_team_score = null;
        target.first_score = null;
        target.first_not_start = null;
        target.first_date = null;
        target.second_score = null;
        target.second_not_start = null;
        target.second_date = null;
        target.shimmerView = null;
        target.layFirst = null;
        target.laySecond = null;
        target.date_quarter_final = null;
        target.schedule_game_score = null;
        target. tv_vs= null;
        target.view_bg = null;
    }
}
