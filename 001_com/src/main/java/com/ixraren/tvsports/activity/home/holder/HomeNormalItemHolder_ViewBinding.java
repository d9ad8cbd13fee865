/*
 * Butter Knife binding for HomeNormalItemHolder: the constructor resolves six required child views
 * by id, including the FrameLayout that wraps the subtitle, and assigns them to the holder. unbind
 * drops those references again. A missing view, or a view of the wrong class, makes the
 * constructor throw, with the quoted field name in the message.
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

public class HomeNormalItemHolder_ViewBinding implements Unbinder {
    private HomeNormalItemHolder target;

    @UiThread
    public HomeNormalItemHolder_ViewBinding(HomeNormalItemHolder target, View source) {
        this.target = target;

        target.recommend_title = Utils.findRequiredViewAsType(source, R.id.recommend_title, "field 'recommend_title'", TextView.class);
        target.recommend_sub_title = Utils.findRequiredViewAsType(source, R.id.recommend_subl_title, "field 'recommend_sub_title'", TextView.class);
        // The wrapper is bound as a FrameLayout, so the layout element with this id must be a
        // FrameLayout or a subclass of it.
        target.recommend_subl_title_wrapper = Utils.findRequiredViewAsType(source, R.id.recommend_subl_title_wrapper, "field 'recommend_subl_title_wrapper'", FrameLayout.class);
        target.recommend_img = Utils.findRequiredViewAsType(source, R.id.recommend_img, "field 'recommend_img'", AsyncImageView.class);
        target.recommend_img_2 = Utils.findRequiredViewAsType(source, R.id.recommend_img_2, "field 'recommend_img_2'", AsyncImageView.class);
        target.pay_badge_image_view = Utils.findRequiredViewAsType(source, R.id.pay_badge_image_view, "field 'pay_badge_image_view'", AsyncImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        HomeNormalItemHolder target = this.target;
        // target is set to null before the fields are cleared, so calling unbind twice throws
        // instead of silently clearing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Each field assigned in the constructor is cleared here; a field added to the holder
        // needs a matching line in both places.
        target.recommend_title = null;
        target.recommend_sub_title = null;
        target.recommend_subl_title_wrapper = null;
        target.recommend_img = null;
        target.recommend_img_2 = null;
        target.pay_badge_image_view = null;
    }
}
