/*
 * Butter Knife binding that looks up the recycler view, loading view and empty view in the source
 * view and assigns them to the fragment's fields; unbind clears them again.
 */
package com.ixraren.tvsports.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.widget.HomeRecyclerView;

public class HomeTempleBaseFragment_ViewBinding implements Unbinder {
    private HomeTempleBaseFragment target;

    @UiThread
    public HomeTempleBaseFragment_ViewBinding(HomeTempleBaseFragment target, View source) {
        this.target = target;

        // The findRequired calls throw when an id is absent, so the layout must contain all three
        // views.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_recyclerview, "field 'mRecyclerView'", HomeRecyclerView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.lay_data_loading, "field 'mLoadingView'");
        target.mEmptyView = Utils.findRequiredView(source, R.id.lay_no_data, "field 'mEmptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeTempleBaseFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mLoadingView = null;
        target.mEmptyView = null;
    }
}
