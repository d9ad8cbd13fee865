/*
 * Butter Knife binder for HomeVipSportHolder. The constructor assigns the recommend_img
 * AsyncImageView found in the source view. unbind nulls it and the target, so unbinding twice
 * throws.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.view.AsyncImageView;

public class HomeVipSportHolder_ViewBinding implements Unbinder {
    private HomeVipSportHolder target;

    @UiThread
    public HomeVipSportHolder_ViewBinding(HomeVipSportHolder target, View source) {
        this.target = target;

        target.recommend_img = Utils.findRequiredViewAsType(source, R.id.recommend_img, "field 'recommend_img'", AsyncImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeVipSportHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recommend_img = null;
    }
}
