/*
 * Builds the upper levels of a property settings tree: each node holds either nested super groups
 * or PropertyGroupAdapters, never both, and the type field fixes that choice on the first add.
 * Paths are int arrays of row positions: getPosition completes a partial path down to a property
 * and its value, and setProp walks one to write a value. getPropertySet resolves a path of names
 * instead.
 */
package com.ixraren.wallpaperplayer.view.prop;

import com.ixraren.player.widget.BinderTreeAdapter;
import com.ixraren.base.widget.TreeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PropertySuperGroupAdapter extends BinderTreeAdapter<String> {
    // 0: empty, 1: holds super groups, 2: holds groups
    int                      type     = 0;
    /**
     * Parallel lists: mNames.get(i) names mGroups.get(i).
     */
    List<String>             mNames   = new ArrayList<String>();
    List<TreeAdapter>        mGroups  = new ArrayList<TreeAdapter>();

    PropertyUIContext        mContext;

    public PropertySuperGroupAdapter(PropertyUIContext context) {
        mContext = context;
        setBinder(mContext.mSetBinder);
    }

    /**
     * Builds a new context, whose binders are then shared by every child created through this
     * node.
     */
    public PropertySuperGroupAdapter(PropertyUIFactory factory) {
        this(new PropertyUIContext(factory));
    }

    @Override
    public int getCount() {
        return mNames.size();
    }

    @Override
    public String getItem(int position) {
        return mNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Extends a partial path down to a property, appending the index of its current value
    public int[] getPosition(int[] position) {
        TreeAdapter adapter = this;
        int index = 0;
        // Follows the given indices; reaching a PropertySetAdapter stops early with index at the
        // slot that picks a property inside it.
        for (index = 0; index < position.length; index++) {
            adapter = adapter.getItemAdapter(position[index]);
            if (adapter == null) {
                // A path that cannot be followed is returned unchanged.
                return position;
            }
            if (adapter instanceof PropertySetAdapter) {
                index++;
                break;
            }
        }
        while (true) {
            if (!(adapter instanceof PropertySetAdapter)) {
                // Past the given path, the first child is taken at each level until a property set
                // is reached.
                adapter = adapter.getCount() > 0 ? adapter.getItemAdapter(0) : null;
                if (adapter != null) {
                    index++;
                    continue;
                } else {
                    // An empty level ends the descent, and the path comes back as given.
                    break;
                }
            } else {
                // Only a path ending at the set or at one property is extended; the zeros padded
                // by copyOf stand for the first child taken at each descended level and the first
                // property when none was given.
                if (position.length < index + 2) {
                    position = Arrays.copyOf(position, index + 1);
                    if (adapter instanceof PropertySetAdapter) {
                        int prop = ((PropertySetAdapter) adapter).getProp(position[index]);
                        if (prop >= 0) {
                            // E.g. root, group, set with path {0, 1}: the set is reached with
                            // index 2, the path becomes {0, 1, 0}, and if property 0's value index
                            // is 2 it ends as {0, 1, 0, 2}.
                            position = Arrays.copyOf(position, index + 2);
                            position[position.length - 1] = prop;
                        }
                    }
                }
                break;
            }
        }
        return position;
    }

    public PropertySetAdapter getPropertySet(String[] names) {
        // Names are matched one level at a time: a super group recurses with the remaining names,
        // and a group node needs exactly one name left, the set's name.
        int index = mNames.indexOf(names[0]);
        if (index < 0) return null;
        TreeAdapter group = mGroups.get(index);
        if (group instanceof PropertySuperGroupAdapter) {
            return ((PropertySuperGroupAdapter) group).getPropertySet(Arrays.copyOfRange(names, 1, names.length));
        } else if (names.length == 2) {
            return ((PropertyGroupAdapter) group).getPropertySet(names[1]);
        } else {
            return null;
        }
    }

    @Override
    public TreeAdapter getItemAdapter(int position) {
        return mGroups.get(position);
    }

    public void setProp(int[] position) {
        // The last two entries are the property index and the value index; the entries before them
        // must lead to a PropertySetAdapter, else nothing is written.
        if (position.length >= 3) {
            TreeAdapter adapter = this;
            for (int index = 0; index < position.length - 2; index++) {
                adapter = adapter.getItemAdapter(position[index]);
                if (adapter == null) {
                    return;
                }
            }
            if (adapter instanceof PropertySetAdapter) {
                ((PropertySetAdapter) adapter).setProp(position[position.length - 2], position[position.length - 1]);
            }
        }

    }

    public PropertySuperGroupAdapter addSuperGroup(String name) {
        // Returns null when the name is taken or this node already holds groups; the first
        // successful add fixes type to 1.
        if (!mNames.contains(name) && type != 2) {
            type = 1;
            PropertySuperGroupAdapter group = new PropertySuperGroupAdapter(mContext);
            mNames.add(name);
            mGroups.add(group);
            return group;
        }
        return null;
    }

    public PropertyGroupAdapter addGroup(String name) {
        // Returns null when the name is taken or this node already holds super groups; the first
        // successful add fixes type to 2.
        if (!mNames.contains(name) && type != 1) {
            type = 2;
            PropertyGroupAdapter group = new PropertyGroupAdapter(mContext);
            mNames.add(name);
            mGroups.add(group);
            return group;
        }
        return null;
    }

    public void addGroup(String name, PropertyGroupAdapter group) {
        // Attaches an existing group, such as a PropertyModulesAdapter, under the same rules but
        // ignores a rejected add silently.
        if (!mNames.contains(name) && type != 1) {
            type = 2;
            mNames.add(name);
            mGroups.add(group);
        }
    }

    public PropertyUIContext getContext() {
        return mContext;
    }
}
