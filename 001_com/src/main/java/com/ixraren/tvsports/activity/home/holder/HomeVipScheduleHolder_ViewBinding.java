/*
 * Butter Knife binder for HomeVipScheduleHolder. It connects the container, the date and game
 * RecyclerViews, the content and dialog layouts, and the empty overlay and its text.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraren.tvsports.R;

public class HomeVipScheduleHolder_ViewBinding implements Unbinder {
    private HomeVipScheduleHolder target;

    @UiThread
    public HomeVipScheduleHolder_ViewBinding(HomeVipScheduleHolder target, View source) {
        this.target = target;

        // Each lookup is required and typed. A missing id or a view of another class fails during
        // construction, before any field is used.
        target.layMain = Utils.findRequiredViewAsType(source, R.id.lay_main, "field 'layMain'", RelativeLayout.class);
        target.rvDate = Utils.findRequiredViewAsType(source, R.id.rv_date, "field 'rvDate'", RecyclerView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.layContent = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'layContent'", LinearLayout.class);
        target.dialogView = Utils.findRequiredViewAsType(source, R.id.dialog_view, "field 'dialogView'", LinearLayout.class);
        target.layEmpty = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'layEmpty'", FrameLayout.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeVipScheduleHolder target = this.target;
        // A second unbind fails here because the target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is nulled so the holder no longer references the released views.
        target.layMain = null;
        target.rvDate = null;
        target.rvList = null;
        target.layContent = null;
        target.dialogView = null;
        target.layEmpty = null;
        target.tvEmpty = null;
    }
}
