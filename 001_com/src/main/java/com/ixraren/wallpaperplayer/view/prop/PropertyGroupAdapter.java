/*
 * Lists named property sets as one level of the settings tree: each row is a set name, and opening
 * a row builds a PropertySetAdapter for that set. Names keep insertion order in a list while the
 * map holds the sets, so row positions stay stable as sets are added.
 */
package com.ixraren.wallpaperplayer.view.prop;

import com.ixraren.base.prop.PropertySet;
import com.ixraren.player.widget.BinderTreeAdapter;
import com.ixraren.base.widget.TreeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyGroupAdapter extends BinderTreeAdapter<String> {
    Map<String, PropertySet> mSets = new HashMap<String, PropertySet>();
    /**
     * Gives rows a stable order, since the HashMap has none.
     */
    List<String>             mKeys = new ArrayList<String>();

    PropertyUIContext        mContext;

    public PropertyGroupAdapter(PropertyUIContext context) {
        mContext = context;
        setBinder(mContext.mSetBinder);
    }

    public void addPropertySet(String name, PropertySet set) {
        // Re-adding a name replaces its set but keeps its first position, so names never repeat.
        if (!mSets.containsKey(name)) {
            mKeys.add(name);
        }
        mSets.put(name, set);
    }

    @Override
    public int getCount() {
        return mSets.size();
    }

    @Override
    public String getItem(int position) {
        return mKeys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public PropertySetAdapter getPropertySet(String name) {
        // Builds a fresh adapter on every call; an unknown name returns null.
        PropertySet set = mSets.get(name);
        if (set == null) {
            return null;
        }
        return new PropertySetAdapter(mContext, set);
    }

    @Override
    public TreeAdapter getItemAdapter(int position) {
        // A new child adapter is built on every call, reading the set's keys at that moment.
        return new PropertySetAdapter(mContext, mSets.get(getItem(position)));
    }

}
