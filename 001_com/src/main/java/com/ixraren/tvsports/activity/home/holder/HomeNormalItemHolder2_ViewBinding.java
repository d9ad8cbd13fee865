/*
 * Butter Knife binding for HomeNormalItemHolder2: the constructor looks up five child views of the
 * item layout by id and stores them in the holder's fields, and unbind clears them again.
 * findRequiredViewAsType throws if a view is absent or of another class, and it names the quoted
 * field in its message.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.view.AsyncImageView;

public class HomeNormalItemHolder2_ViewBinding implements Unbinder {
    private HomeNormalItemHolder2 target;

    @UiThread
    public HomeNormalItemHolder2_ViewBinding(HomeNormalItemHolder2 target, View source) {
        this.target = target;

        target.recommend_title = Utils.findRequiredViewAsType(source, R.id.recommend_title, "field 'recommend_title'", TextView.class);
        // The id is recommend_subl_title, while the field is recommend_sub_title; the quoted
        // string names the field, not the id.
        target.recommend_sub_title = Utils.findRequiredViewAsType(source, R.id.recommend_subl_title, "field 'recommend_sub_title'", TextView.class);
        target.recommend_img = Utils.findRequiredViewAsType(source, R.id.recommend_img, "field 'recommend_img'", AsyncImageView.class);
        target.recommend_img_2 = Utils.findRequiredViewAsType(source, R.id.recommend_img_2, "field 'recommend_img_2'", AsyncImageView.class);
        target.pay_badge_image_view = Utils.findRequiredViewAsType(source, R.id.pay_badge_image_view, "field 'pay_badge_image_view'", AsyncImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        HomeNormalItemHolder2 target = this.target;
        // A second call to unbind throws, because target is cleared below on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this the holder's view fields are null, so it must not be bound again without a
        // new binding.
        target.recommend_title = null;
        target.recommend_sub_title = null;
        target.recommend_img = null;
        target.recommend_img_2 = null;
        target.pay_badge_image_view = null;
    }
}
