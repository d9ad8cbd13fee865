/*
 * Injects the six @BindView fields of a HomeQRCodeHolder from its item view and clears them again
 * on unbind. Each lookup goes through Utils.findRequiredViewAsType, which throws if the id is
 * missing or the view has another type, so the layout must contain all six ids.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.view.AsyncImageView;

public class HomeQRCodeHolder_ViewBinding implements Unbinder {
    private HomeQRCodeHolder target;

    @UiThread
    public HomeQRCodeHolder_ViewBinding(HomeQRCodeHolder target, View source) {
        this.target = target;

        // recommend_sub_title binds to the id spelled recommend_subl_title, matching the holder's
        // annotation.
        target.recommend_title = Utils.findRequiredViewAsType(source, R.id.recommend_title, "field 'recommend_title'", TextView.class);
        target.recommend_sub_title = Utils.findRequiredViewAsType(source, R.id.recommend_subl_title, "field 'recommend_sub_title'", TextView.class);
        target.recommend_subl_title_wrapper = Utils.findRequiredViewAsType(source, R.id.recommend_subl_title_wrapper, "field 'recommend_subl_title_wrapper'", FrameLayout.class);
        target.recommend_img = Utils.findRequiredViewAsType(source, R.id.recommend_img, "field 'recommend_img'", AsyncImageView.class);
        target.recommend_img_2 = Utils.findRequiredViewAsType(source, R.id.recommend_img_2, "field 'recommend_img_2'", AsyncImageView.class);
        target.pay_badge_image_view = Utils.findRequiredViewAsType(source, R.id.pay_badge_image_view, "field 'pay_badge_image_view'", AsyncImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeQRCodeHolder target = this.target;
        // unbind works once per binding: the target is dropped first, so a second call throws
        // instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recommend_title = null;
        target.recommend_sub_title = null;
        target.recommend_subl_title_wrapper = null;
        target.recommend_img = null;
        target.recommend_img_2 = null;
        target.pay_badge_image_view = null;
    }
}
