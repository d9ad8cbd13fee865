/*
 * createView takes the view with the stored id out of the parent and records the parent's context,
 * so getContext returns null until a view has been made.
 */
package com.ixraren.player.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.base.debug.Dumpper;

/** Binder of a view that already stands in its parent's layout, found there by id. */
public abstract class InlineBinder<E, H> extends BaseBinder<E, H> {
    protected Context mContext;
    private int mViewId;

    protected InlineBinder(int viewId) {
        mViewId = viewId;
    }

    @Override
    public View createView(ViewGroup parent) {
        mContext = parent.getContext();
        // If the parent has no view with this id the result is null, and getView then fails when
        // it tags it.
        return parent.findViewById(mViewId);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void dump(Dumpper d) {
        d.dump("mContext", mContext);
        d.dump("mViewId", mViewId);
    }
}
