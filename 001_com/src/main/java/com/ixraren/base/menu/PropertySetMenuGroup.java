package com.ixraren.base.menu;

import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropertySet;

/** 属性集对应的菜单组 */
public class PropertySetMenuGroup extends MenuGroup {
    
    private PropertySet mSet;

    /**
     * Instantiates a new property set menu item.
     * 
     * @param set
     *            the set
     */
    public PropertySetMenuGroup(String name, PropertySet set) {
        this(name, name, set);
    }

    /**
     * Instantiates a new property set menu item.
     * 
     * @param set
     *            the set
     */
    public PropertySetMenuGroup(String name, String title, PropertySet set) {
        super(name, title, set);
        this.mSet = set;
        // One value menu per key in the set, each built from the set's property for that key.
        for(PropKey k : this.mSet.allKeys()) {
            this.items.add(new PropertyMenuGroup(this.mSet.getProperty(k)));
        }
    }

}
