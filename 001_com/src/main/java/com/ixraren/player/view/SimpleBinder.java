/*
 * Binder with a context fixed at construction that inflates each new view from one layout id.
 */
package com.ixraren.player.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.base.debug.Dumpper;

/** Binder whose views are made from one layout. */
public abstract class SimpleBinder<E, H> extends BaseBinder<E, H> {
    protected Context mContext;
    private int mLayoutId;

    protected SimpleBinder(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    @Override
    public View createView(ViewGroup parent) {
        // With attachToRoot false the parent supplies layout params, but adding the view is left
        // to whoever called getView.
        return LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void dump(Dumpper d) {
        d.dump("mContext", mContext);
        d.dump("mLayoutId", mLayoutId);
    }
}
