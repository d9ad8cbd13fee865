/*
 * Holds the binder and view for one displayed view. BaseBinder.getView creates it once per view
 * and calls setBinder, then bindObject if single-object mode is on, then setView and setup. After
 * that, each bind calls updateView. Subclasses override the empty hooks, and the resource helpers
 * resolve through the stored view.
 */
package com.ixraren.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;

@SuppressWarnings("rawtypes")
public class BaseHolder<E, B extends BaseBinder> implements Dumpable {

    protected B mBinder;
    protected View mView;

    protected BaseHolder() {
    }

    /**
     * Under erasure the cast is unchecked, so a binder of the wrong class fails only where mBinder
     * is later used as B.
     */
    protected void setBinder(BaseBinder<E, ?> binder) {
        @SuppressWarnings("unchecked")
        B b = (B)binder;
        mBinder = b;
    }

    protected void bindObject(E object) {
    }

    protected void setView(View view) {
        mView = view;
    }

    protected void setup() {
    }

    protected void updateView(E object, ViewGroup parent) {
        updateView(object);
    }

    protected void updateView(E object) {
    }

    /**
     * Works only after setView; before that mView is null.
     */
    protected Context getContext() {
        return mView.getContext();
    }

    protected Resources getResources() {
        return getContext().getResources();
    }
    protected Drawable getDrawable(int id) {
        return getResources().getDrawable(id);
    }

    @Override
    public void dump(Dumpper d) {
        d.dump("mBinder", mBinder);
        d.dump("mView", mView);
    }
}
