/*
 * Minimal binder that shows every object as a bare View made from the given context. Its holder
 * does nothing, so binding yields a blank placeholder.
 */
package com.ixraren.base.view;

import android.content.Context;
import android.view.View;

import com.ixraren.base.debug.Dumpper;

public class EmptyBinder<E> extends BaseBinder<E, BaseHolder<E, EmptyBinder<E>>> {

    private Context mContext;

    @Override
    public void dump(Dumpper d) {
        d.dump("mContext", mContext);
    }

    @Override
    protected Context getContext() {
        return mContext;
    }

    @Override
    protected View createView() {
        return new View(mContext);
    }

    @Override
    protected BaseHolder<E, EmptyBinder<E>> getHolder(View convertView, E object) {
        // A new anonymous holder for each new view; the object is ignored.
        return new BaseHolder<E, EmptyBinder<E>>() {};
    }

    public EmptyBinder(Context context) {
        super();
        mContext = context;
    }
}
