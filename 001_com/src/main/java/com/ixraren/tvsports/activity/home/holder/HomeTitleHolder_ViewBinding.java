/*
 * Butter Knife binder for HomeTitleHolder. The constructor finds recommend_title in the source
 * view and assigns it to the holder. unbind clears that field and drops the target.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraren.tvsports.R;

public class HomeTitleHolder_ViewBinding implements Unbinder {
    private HomeTitleHolder target;

    @UiThread
    public HomeTitleHolder_ViewBinding(HomeTitleHolder target, View source) {
        this.target = target;

        target.recommend_title = Utils.findRequiredViewAsType(source, R.id.recommend_title, "field 'recommend_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeTitleHolder target = this.target;
        // Nulling the target first makes a second unbind fail with this exception instead of
        // touching a released holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recommend_title = null;
    }
}
