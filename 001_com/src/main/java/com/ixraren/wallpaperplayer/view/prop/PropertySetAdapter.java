/*
 * Lists the properties of one PropertySet as rows and opens each into a PropertyAdpater of its
 * values. Keys and their properties are read into parallel lists at construction, so row positions
 * follow that snapshot. Index-based reads and writes go through a freshly built child adapter each
 * time.
 */
package com.ixraren.wallpaperplayer.view.prop;

import android.util.Log;

import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.Property;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.player.widget.BinderTreeAdapter;
import com.ixraren.base.widget.TreeAdapter;

import java.util.ArrayList;
import java.util.List;

public class PropertySetAdapter extends BinderTreeAdapter<Property<?>> {
    private static final String TAG   = "PropertySetAdapter";

    private PropertySet         mSet;
    private List<PropKey<?>>    mKeys;
    private List<Property<?>>   mProps;
    PropertyUIContext           mContext;

    PropertySetAdapter(PropertyUIContext context, PropertySet set) {
        mContext = context;
        mSet = set;
        // Copies the keys so mKeys and mProps line up index for index.
        mKeys = new ArrayList<PropKey<?>>(mSet.allKeys());
        mProps = new ArrayList<Property<?>>();
        for (PropKey<?> key : mKeys) {
            mProps.add(mSet.getProperty(key));
        }
        setBinder(mContext.mPropertyBinder);
    }

    @Override
    public int getCount() {
        return mSet.allKeys().size();
    }

    @Override
    public Property<?> getItem(int position) {
        return mProps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getProp(int position) {
        // Index of the current value for the property at position, or -1 when it has no value list
        // or the value is not listed.
        return ((PropertyAdpater) getItemAdapter(position)).getProp();
    }

    @SuppressWarnings("rawtypes")
    public void setProp(int position, int prop) {
        PropertyAdpater propertyAdpater = (PropertyAdpater) getItemAdapter(position);
        // Any failure while setting, such as an index outside the values, is logged with its cause
        // and swallowed, so the caller gets no signal.
        try {
            propertyAdpater.setProp(prop);
        } catch (Throwable e) {
            Log.w(TAG, "setProp", e);
            Log.w(TAG, "setProp", (e.getCause()));
        }
    }

    @Override
    public TreeAdapter getItemAdapter(int position) {
        return new PropertyAdpater(mContext, mProps.get(position));
    }

    public void setProp(String key, String prop) {
        // Key name and value text go to the PropertySet as given.
        mSet.setProp(key, prop);
    }

}
