/*
 * Presents a factory's configuration set as a PropertySet whose values live in a remote manager,
 * so reads and writes become manager calls keyed by factory class, factory name and property name.
 * wrap builds it from a factory, the constructor resolves the class used as the key, and mImpl
 * supplies the key list. String-valued keys that the set declares itself stay local through the
 * superclass.
 */
package com.ixraren.base.factory;

import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropValue;
import com.ixraren.base.prop.PropertySet;

import java.util.Collection;

public class RemoteFactoryConfig extends PropertySet {

    private IRemoteFactoryManager mManager;
    private Class<? extends Factory> mFacttoryClass;
    private String mFactoryName;
    private PropertySet mImpl;

    /**
     * Returns null when the factory has no config set, so callers must check before use.
     */
    public static <F extends Factory> RemoteFactoryConfig wrap(IRemoteFactoryManager manager,
            String name, F factory) {
        PropertySet configSet = factory.getConfigSet();
        return configSet == null ? null : new RemoteFactoryConfig(manager, factory.getClass(), name,
                configSet);
    }

    private <F extends Factory> RemoteFactoryConfig(IRemoteFactoryManager manager,
            Class<F> clz, String name, PropertySet impl) {
        super(impl.myClass());
        mManager = manager;
        // Walk up to the direct subclass of Factory
        Class<?> superClass = clz.getSuperclass();
        // For FooFactory extends BaseFactory extends Factory, the loop stops at BaseFactory, so
        // all its subclasses share one remote entry per factory name.
        while (superClass != Factory.class) {
            clz = (Class<F>) superClass;
            superClass = clz.getSuperclass();
        }
        mFacttoryClass = clz;
        mFactoryName = name;
        mImpl = impl;
    }

    @Override
    public Collection<PropKey<?>> allKeys() {
        return mImpl.allKeys();
    }

    @Override
    public <E> void setProp(PropKey<E> key, E value) {
        // A null value is passed on as null instead of being wrapped in a PropValue.
        mManager.setConfig(mFacttoryClass.getName(), mFactoryName, key.getName(),
                value == null ? null : new PropValue(value));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <E> E getProp(PropKey<E> key) {
        PropValue p = mManager.getConfig(mFacttoryClass.getName(), mFactoryName, key.getName());
        return p == null ? null : (E) p.getPropValue();
    }

    @Override
    public <E> void setProp(String key, E value) {
        mManager.setConfig(mFacttoryClass.getName(), mFactoryName, key,
                value == null ? null : new PropValue(value));
    }

    @Override
    public <E> E getProp(String key, E dflt) {
        PropValue p = mManager.getConfig(mFacttoryClass.getName(), mFactoryName, key);
        // The default is used only when the manager returns no PropValue.
        return p != null ? (E) p.getPropValue() : dflt;
    }

    @Override
    public void setProp(String key, String value) {
        // Keys the set declares itself are stored locally; all other keys go to the manager.
        if (hasKey(key)) {
            super.setProp(key, value);
        } else {
            mManager.setConfig(mFacttoryClass.getName(), mFactoryName, key,
                    value == null ? null : new PropValue(value));
        }
    }

    @Override
    public String getProp(String key) {
        String result = null;
        if (hasKey(key)) {
            result = super.getProp(key);
        } else {
            // Non-local keys are read from the manager and converted with PropValue.toString; a
            // missing value yields null.
            Object o = getProp(key, (Object) null);
            if (o != null) {
                result = PropValue.toString(o);
            }
        }
        return result;
    }

    @Override
    public void dump(Dumpper out) {
        super.dump(out);
        out.dump("mManager", mManager);
        out.dump("mFacttoryClass", mFacttoryClass);
        out.dump("mFactoryName", mFactoryName);
        out.dump("mImpl", mImpl);
    }

}
