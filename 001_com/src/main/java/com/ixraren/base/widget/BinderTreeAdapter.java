/*
 * Adapter that leaves item lookup to subclasses and builds each row's view by handing the item at
 * that position to its Binder.
 */
package com.ixraren.base.widget;

import android.view.View;
import android.view.ViewGroup;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.view.Binder;

public abstract class BinderTreeAdapter<E> extends TreeAdapter implements Dumpable {

    private Binder<E> mBinder;

    @Override
    public abstract E getItem(int position);

	public void setBinder(Binder<E> binder) {
        mBinder = binder;
    }
    
    public Binder<E> getBinder(){
    	return mBinder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Needs setBinder to have been called before the list asks for views.
        return mBinder.getView(getItem(position), convertView, parent);
    }
    
    @Override
    public void dump(Dumpper d) {
        d.dump("mBinder", mBinder);
    }
}
