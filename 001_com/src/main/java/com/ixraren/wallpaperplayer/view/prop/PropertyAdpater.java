/*
 * Exposes one Property's selectable values as a leaf level of the tree and maps between its
 * current value and a list index. The value array is fetched once at construction. When the
 * property has no value list, a single row shows its current value.
 */
package com.ixraren.wallpaperplayer.view.prop;

import com.ixraren.base.prop.Property;
import com.ixraren.player.view.Binder;
import com.ixraren.player.widget.BinderTreeAdapter;
import com.ixraren.base.widget.TreeAdapter;

import java.util.Arrays;

public class PropertyAdpater<E> extends BinderTreeAdapter<E> {
    Property<E> mProp;
    E[]         mValues;

    /* package */PropertyAdpater(PropertyUIContext factory, Property<E> prop) {
        mProp = prop;
        mValues = prop.getValues();
        // The value binder has a wildcard type, so it is cast unchecked to this adapter's element
        // type.
        setBinder((Binder<E>) factory.mValueBinder);
    }

    @Override
    public int getCount() {
        return mValues == null ? 1 : mValues.length;
    }

    @Override
    public E getItem(int position) {
        return mValues == null ? mProp.get() : mValues[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getProp() {
        // Matches the current value with equals; e.g. values {low, mid, high} with current mid
        // gives 1, and a missing value or no value list gives -1.
        return mValues == null ? -1 : Arrays.asList(mValues).indexOf(mProp.get());
    }

    public void setProp(int prop) {
        // Without a value list this does nothing; otherwise prop must be a valid index into the
        // values.
        if (mValues != null) mProp.set(mValues[prop]);
    }

    @Override
    public TreeAdapter getItemAdapter(int position) {
        return null;
    }
}
