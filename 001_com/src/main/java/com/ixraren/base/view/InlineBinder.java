/*
 * Binds to a view that already exists inside the parent layout: createView finds the child by its
 * id instead of inflating a new one, and keeps the parent's Context for getContext. mContext stays
 * null until createView has run.
 */
package com.ixraren.base.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.base.debug.Dumpper;

public abstract class InlineBinder<E, H extends BaseHolder<E, ? extends InlineBinder<E, H>>> extends BaseBinder<E, H> {

    protected Context mContext;
    private int mViewId;

    protected InlineBinder(int viewId) {
        mViewId = viewId;
    }

    @Override
    public View createView(ViewGroup parent) {
        mContext = parent.getContext();
        // Returns null when the parent has no view with this id.
        return parent.findViewById(mViewId);
    }

    @Override
    protected Context getContext() {
        return mContext;
    }

    @Override
    public void dump(Dumpper d) {
        d.dump("mContext", mContext);
        d.dump("mViewId", mViewId);
    }
}
