/*
 * Builds a menu subtree from a property context. Each property set in the context becomes one
 * child group, and each of those groups lists its properties. Constructors that take a plain
 * object first resolve it to a context through the PropertyManager singleton. The context's name
 * is used unless a name is given.
 */
package com.ixraren.base.menu;

import com.ixraren.base.prop.PropertyManager;
import com.ixraren.base.prop.PropertySet;

import java.util.Map;

/**
 * 显示上下文中的属性
 */
public class PropertyContextMenuGroup extends MenuGroup {

    public PropertyContextMenuGroup() {
        this((Object) null);
    }

    public PropertyContextMenuGroup(Object context) {
        this(PropertyManager.getInstance().getContext(context));
    }

    public PropertyContextMenuGroup(String name, Object context) {
        this(name, PropertyManager.getInstance().getContext(context));
    }

    public PropertyContextMenuGroup(String name, String title, Object context) {
        this(name, title, PropertyManager.getInstance().getContext(context));
    }

    public PropertyContextMenuGroup(PropertyManager.PropContext context) {
        this(context.getName(), context);
    }
    
    public PropertyContextMenuGroup(String name, PropertyManager.PropContext context) {
        this(name, name, context);
    }
    
    public PropertyContextMenuGroup(String name, String title, PropertyManager.PropContext context) {
        super(name, title, context);
        
        // Children appear in the iteration order of the map that getProps returns. Every child is
        // a group, so add keeps accepting them.
        for (Map.Entry<String, PropertySet> e: context.getProps().entrySet()) {
            this.add(new PropertySetMenuGroup(e.getKey(), e.getValue()));
        }
    }

}
