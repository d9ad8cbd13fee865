/*
 * Bundles the three binders a property tree uses: one for set and group names, one for properties
 * and one for values. Each is created once from the factory and shared by every adapter built with
 * this context.
 */
package com.ixraren.wallpaperplayer.view.prop;

import com.ixraren.base.prop.Property;
import com.ixraren.player.view.Binder;

public class PropertyUIContext {
    Binder<String>         mSetBinder;
    Binder<Property<?>>    mPropertyBinder;
    Binder<?>              mValueBinder;

    PropertyUIFactory      mFactory;

    public PropertyUIContext(PropertyUIFactory factory) {
        mFactory = factory;
        mSetBinder = mFactory.create(PropertyUIFactory.KEY_PROP_SET);
        mPropertyBinder = mFactory.create(PropertyUIFactory.KEY_PROP_PROP);
        mValueBinder = mFactory.create(PropertyUIFactory.KEY_PROP_VALUE);
    }

}
