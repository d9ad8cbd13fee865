/*
 * Tree adapter whose rows are all built by a pluggable Binder: subclasses supply typed items, and
 * getView hands each item, with the recycled view, to that binder.
 */
package com.ixraren.player.widget;

import com.ixraren.base.widget.TreeAdapter;

import android.view.View;
import android.view.ViewGroup;

import com.ixraren.player.view.Binder;

public abstract class BinderTreeAdapter<E> extends TreeAdapter {

    private Binder<E> mBinder;

    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
	public View getView(int position, View convertView, ViewGroup parent) {
        // setBinder must be called before any row is drawn, because mBinder starts out null.
        return mBinder.getView(getItem(position), convertView, parent);
    }

    @Override
    public abstract E getItem(int position);

    public Binder<E> getBinder() {
        return mBinder;
    }

    public void setBinder(Binder<E> mBinder) {
        this.mBinder = mBinder;
    }
}
