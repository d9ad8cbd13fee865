/*
 * Butter Knife binder for HomeTwoSmallItemHolder. The constructor looks up both recommendation
 * slot views in the source view and stores them on the holder. unbind clears both fields and the
 * target.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraren.tvsports.R;

public class HomeTwoSmallItemHolder_ViewBinding implements Unbinder {
    private HomeTwoSmallItemHolder target;

    @UiThread
    public HomeTwoSmallItemHolder_ViewBinding(HomeTwoSmallItemHolder target, View source) {
        this.target = target;

        target.item_recommend_1 = Utils.findRequiredView(source, R.id.item_recommend_1, "field 'item_recommend_1'");
        target.item_recommend_2 = Utils.findRequiredView(source, R.id.item_recommend_2, "field 'item_recommend_2'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeTwoSmallItemHolder target = this.target;
        // Clearing the target makes a repeated unbind throw rather than run twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.item_recommend_1 = null;
        target.item_recommend_2 = null;
    }
}
