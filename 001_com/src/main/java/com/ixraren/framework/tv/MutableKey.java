package com.ixraren.framework.tv;

/**
 * @hide
 */
public class MutableKey<E> extends Key<E> {

    /**
     * Construct a Key with the specified name.
     * 
     * @param name
     *            The name of the key.
     */
    public MutableKey(String name) {
        super(name);
    }

    /**
     * Overridden only to narrow the return type, so that chained setter calls still give a
     * MutableKey.
     */
    @Override
    public MutableKey<E> setGenericClass(Class<E> cls) {
        super.setGenericClass(cls);
        return this;
    }

    @Override
    public MutableKey<E> setOwnerClass(Class cls) {
        super.setOwnerClass(cls);
        return this;
    }

}
