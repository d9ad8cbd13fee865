/*
 * Supplies binders for the property tree. Every key, whatever its type, gets a new PropertyBinder
 * showing the item's string form, so all levels look alike. The keys only tell the levels apart at
 * the call site, and their labels are not read here.
 */
package com.ixraren.wallpaperplayer.view.prop;

import android.content.Context;

import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.Property;
import com.ixraren.player.view.Binder;
import com.ixraren.player.view.BinderFactory;

public class PropertyUIFactory extends BinderFactory {
    public static final PropKey<PropertyGroupAdapter> KEY_PROP_ROOT  = new PropKey<PropertyGroupAdapter>("PROP_GROUP");
    public static final PropKey<String>               KEY_PROP_SET   = new PropKey<String>("PROP_SET");
    public static final PropKey<Property<?>>          KEY_PROP_PROP  = new PropKey<Property<?>>("PROP_PROP");
    public static final PropKey<Object>               KEY_PROP_VALUE = new PropKey<Object>("PROP_VALUE");

    private Context                                   mContext;

    public PropertyUIFactory(Context context) {
        this.mContext = context;
    }

    @Override
    public <E> Binder<E> create(PropKey<E> key) {
        // The key is ignored; each call returns a fresh binder tied to the factory's context.
        return new PropertyBinder<E>(mContext);
    }

    public Context getContext() {
        return mContext;
    }
}
