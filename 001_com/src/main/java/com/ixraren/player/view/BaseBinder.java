/*
 * Base for binders that turn an object into a view. The first getView for a fresh view makes it,
 * tags it with this binder and with its holder, and asks for the holder once. A reused view gives
 * its holder back from that tag, so the holder is never built twice. The binder tag is what lets
 * getBinderOfView find the binder later.
 */
package com.ixraren.player.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.base.debug.Dumpable;

/**
 * Binder whose holder may be any object. A new view is made after {@link #bindObject} has seen
 * the object; {@link #getHolder} is asked once per view, and every getView updates the view
 * through {@link #updateView(Object, Object, ViewGroup)}.
 */
public abstract class BaseBinder<E, H> implements Binder<E>, Dumpable {
    /** The view tags are those of the base binders, so both kinds find each other's views. */
    private static final int VIEW_TAG_BINDER = com.ixraren.base.view.BaseBinder.VIEW_TAG_BINDER;
    private static final int VIEW_TAG_HOLDER = com.ixraren.base.view.BaseBinder.VIEW_TAG_HOLDER;

    /**
     * Once set it is never cleared here, so every new view from then on skips its first update.
     */
    private boolean mDelayUpdate;

    @Override
    @SuppressWarnings("unchecked")
    public View getView(E object, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            bindObject(object);
            convertView = createView(parent);
            convertView.setTag(VIEW_TAG_BINDER, this);
            holder = getHolder(convertView);
            convertView.setTag(VIEW_TAG_HOLDER, holder);
            if (mDelayUpdate) {
                return convertView;
            }
        } else {
            // A recycled view returns the holder its own getView stored; a view never tagged here
            // yields null.
            holder = (H) convertView.getTag(VIEW_TAG_HOLDER);
        }
        updateView(holder, object, parent);
        return convertView;
    }

    /** A new view is not updated by the getView that made it, only by later ones. */
    protected void setDelayUpdate() {
        mDelayUpdate = true;
    }

    /** Called with the object before a new view is made for it. */
    protected void bindObject(E object) {
    }

    public abstract View createView(ViewGroup parent);

    protected abstract H getHolder(View view);

    /**
     * Subclasses that need the parent override this form; by default it passes on to the
     * two-argument form, which does nothing.
     */
    protected void updateView(H holder, E object, ViewGroup parent) {
        updateView(holder, object);
    }

    protected void updateView(H holder, E object) {
    }

    public abstract Context getContext();

    /** The player binder that made view, or null. */
    public static Binder<?> getBinderOfView(View view) {
        Object binder = view.getTag(VIEW_TAG_BINDER);
        // The tag key is shared with the base binders, so a base binder stored there that is not a
        // player Binder gives null.
        return binder instanceof Binder ? (Binder<?>) binder : null;
    }
}
