/*
 * Butter Knife binding for SpecialActivity: the constructor finds the recycler view, background
 * image and cursor view in source by id and stores them in the activity's fields, each required
 * and cast to its expected type. unbind nulls those fields and the stored target.
 */
package com.ixraren.tvsports.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.view.MetroCursorView;

public class SpecialActivity_ViewBinding implements Unbinder {
    private SpecialActivity target;

    @UiThread
    public SpecialActivity_ViewBinding(SpecialActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", AsyncImageView.class);
        target.mMetroCursorView = Utils.findRequiredViewAsType(source, R.id.metrocursor, "field 'mMetroCursorView'", MetroCursorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SpecialActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any second unbind hit the check above and throw
        // IllegalStateException.
        this.target = null;

        target.mRecyclerView = null;
        target.mBackground = null;
        target.mMetroCursorView = null;
    }
}
