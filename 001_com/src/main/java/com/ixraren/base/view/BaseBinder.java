package com.ixraren.base.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.base.debug.DebugLog;
import com.ixraren.base.debug.Dumpable;

/**
 * Implementation of Binder.
 * <p/>
 * A newly created view's tag (VIEW_TAG_BINDER) is set to the binder that created it.
 * Each time getView() is called, BaseBinder will try to obtain the view's holder
 * (VIEW_TAG_HOLDER) and call holder's updateView() method.
 * If the holder is null, BaseBinder will create a new holder, call its setup() method
 * and set it to the view's tag.
 *
 * @param <E>
 * @param <H>
 */
public abstract class BaseBinder<E, H extends BaseHolder<E, ? extends BaseBinder<E, H>>> implements Dumpable, Binder<E> {

    /**
     * Tag for the warning logged when a holder's updateView throws.
     */
    private static final String TAG = "BaseBinder";

    /**
     * Keys for View.setTag(int, Object). The view keeps the binder that created it under this key.
     */
    public static final int VIEW_TAG_BINDER = 0x21010101;
    /**
     * The view's holder is stored under this key, so a recycled view reuses its holder.
     */
    public static final int VIEW_TAG_HOLDER = 0x22020202;

    /**
     * If set, a new holder is only set up. updateView runs the next time the view is recycled.
     */
    private static final int PF_DELAY_UPDATE = 0x0001;
    /**
     * If set, bindObject gets the first object before setup, once per holder.
     */
    private static final int PF_SINGLE_OBJECT = 0x0002;
    private int mFlags;

    @Override
    public View getView(E object, View convertView, ViewGroup parent) {
        // A view is only created when there is none to recycle, and only then tagged with this
        // binder.
        if (convertView == null) {
            convertView = createView(parent);
            convertView.setTag(VIEW_TAG_BINDER, this);
        }
        BaseHolder<E, ?> holder = (BaseHolder<E, ?>)convertView.getTag(VIEW_TAG_HOLDER);
        if (holder == null) {
            // The steps run in this order: binder, object, view, setup, tag. setup can then rely
            // on all three being set.
            holder = getHolder(convertView, object);
            holder.setBinder(this);
            if ((mFlags & PF_SINGLE_OBJECT) != 0) {
                holder.bindObject(object);
            }
            holder.setView(convertView);
            holder.setup();
            convertView.setTag(VIEW_TAG_HOLDER, holder);
            if ((mFlags & PF_DELAY_UPDATE) != 0) {
                return convertView;
            }
        }
        // A failing update is logged and the view is still returned, so one bad item does not
        // break the list.
        try {
            holder.updateView(object, parent);
        } catch (Throwable e) {
            Log.w(TAG, "getView", holder, e);
        }
        return convertView;
    }

    /**
     * createView(ViewGroup) and createView() call each other. A subclass must override one of
     * them, or this recurses without end.
     */
    protected View createView(ViewGroup parent) {
        return createView();
    }

    protected View createView() {
        return createView(null);
    }

    /**
     * getHolder(View) and getHolder(View, E) call each other. A subclass must override one of
     * them, or this recurses without end.
     */
    protected H getHolder(View convertView) {
        return getHolder(convertView, null);
    }

    protected H getHolder(View convertView, E object) {
        return getHolder(convertView);
    }

    protected void setDelayUpdate() {
        mFlags |= PF_DELAY_UPDATE;
    }

    protected void setSingleObject() {
        mFlags |= PF_SINGLE_OBJECT;
    }

    protected abstract Context getContext();

    /**
     * Returns null for a view not created by a BaseBinder.
     */
    public static Binder<?> getBinderOfView(View view) {
        return (Binder<?>)view.getTag(VIEW_TAG_BINDER);
    }

    @SuppressWarnings("unchecked")
    public static BaseHolder<?, BaseBinder<?, ?>> getHolderOfView(View view) {
        return (BaseHolder<?, BaseBinder<?, ?>>)view.getTag(VIEW_TAG_HOLDER);
    }

    protected static class Log extends DebugLog {
    }
}
