/*
 * Wires HomeSemiFinalHolder's view fields to children of a source view by id, and clears them
 * again. The constructor fills every field before bindView can use them. unbind nulls the same
 * fields so the holder no longer references the views, and a second unbind throws.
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

public class HomeSemiFinalHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind and is null afterwards, which is how a repeated unbind
     * is detected.
     */
    private HomeSemiFinalHolder target;

    @UiThread
    public HomeSemiFinalHolder_ViewBinding(HomeSemiFinalHolder target, View source) {
        this.target = target;

        // Because these lookups are required, a layout lacking any of these ids fails here at
        // construction rather than later during bindView.
        target.home_team_name = Utils.findRequiredViewAsType(source, R.id.home_team_name, "field 'home_team_name'", TextView.class);
        target.home_team_logo = Utils.findRequiredViewAsType(source, R.id.home_team_logo, "field 'home_team_logo'", AsyncImageView.class);
        target.guest_team_name = Utils.findRequiredViewAsType(source, R.id.guest_team_name, "field 'guest_team_name'", TextView.class);
        target.guest_team_logo = Utils.findRequiredViewAsType(source, R.id.guest_team_logo, "field 'guest_team_logo'", AsyncImageView.class);
        target.home_team_score = Utils.findRequiredViewAsType(source, R.id.home_team_score, "field 'home_team_score'", TextView.class);
        target.guest_team_score = Utils.findRequiredViewAsType(source, R.id.guest_team_score, "field 'guest_team_score'", TextView.class);

        target.first_score = Utils.findRequiredViewAsType(source, R.id.first_score, "field 'first_score'", TextView.class);
        target.first_not_start = Utils.findRequiredViewAsType(source, R.id.first_not_start, "field 'first_not_start'", FrameLayout.class);
        target.first_date = Utils.findRequiredViewAsType(source, R.id.first_date, "field 'first_date'", TextView.class);
        target.second_score = Utils.findRequiredViewAsType(source, R.id.second_score, "field 'second_score'", TextView.class);
        target.second_not_start = Utils.findRequiredViewAsType(source, R.id.second_not_start, "field 'second_not_start'", FrameLayout.class);
        target.second_date = Utils.findRequiredViewAsType(source, R.id.second_date, "field 'second_date'", TextView.class);

        target.shimmerView = Utils.findRequiredViewAsType(source, R.id.item_shimmer, "field 'shimmerView'", ShimmerView.class);
        target.layFirst = Utils.findRequiredViewAsType(source, R.id.lay_first, "field 'layFirst'", LinearLayout.class);
        target.laySecond = Utils.findRequiredViewAsType(source, R.id.lay_second, "field 'laySecond'", LinearLayout.class);
        target.date_semi_final = Utils.findRequiredViewAsType(source, R.id.date_semi_final, "field 'date_semi_final'", TextView.class);
        target.schedule_game_score = Utils.findRequiredViewAsType(source, R.id.schedule_game_score, "field 'schedule_game_score'", LinearLayout.class);
        target.tv_vs = Utils.findRequiredViewAsType(source, R.id.tv_vs, "field 'tv_vs'", TextView.class);
        // view_bg is a plain View, so it is fetched without a type cast.
        target.view_bg = Utils.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
    }

    @CallSuper
    @Override
    public void unbind() {
        HomeSemiFinalHolder target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
        }

        // After this, the holder's view fields are null, so calling bindView on it would fail with
        // a NullPointerException.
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
        target.date_semi_final = null;
        target.schedule_game_score = null;
        target.tv_vs = null;
        target.view_bg = null;
    }
}
