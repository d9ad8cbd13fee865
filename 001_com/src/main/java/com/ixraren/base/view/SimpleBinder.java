/*
 * Inflates a new view from a layout resource, using the Context supplied at construction, and
 * reports that Context through getContext. Because no root is passed to View.inflate, the view
 * comes back with no parent and without layout params from a root.
 */
package com.ixraren.base.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.base.debug.Dumpper;

public abstract class SimpleBinder<E, H extends BaseHolder<E, ? extends SimpleBinder<E, H>>> extends BaseBinder<E, H> {

    protected Context mContext;
    private int mLayoutId;

    protected SimpleBinder(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    @Override
    public View createView(ViewGroup parent) {
        // The null root leaves attaching the view, and choosing its size, to the caller.
        return View.inflate(mContext, mLayoutId, null);
    }

    @Override
    protected Context getContext() {
        return mContext;
    }

    @Override
    public void dump(Dumpper d) {
        d.dump("mContext", mContext);
        d.dump("mLayoutId", mLayoutId);
    }
}
