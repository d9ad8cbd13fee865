/*
 * Typed key whose setters return this, so a key can be built and assigned in one static field
 * initializer.
 */
package com.ixraren.framework.tv;

/**
 * Names one property of a TvProperties class, with the value's class (for Bundle transfer) and
 * the class that declares it.
 *
 * @hide
 */
public class Key<E> {
    private final String mName;
    /**
     * Null until setGenericClass runs; it keeps the value type at run time, since E is erased.
     */
    private Class<E> mGenericClass;
    private Class mOwnerClass;

    /**
     * Construct a Key with the specified name.
     */
    public Key(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public Class<E> getGenericClass() {
        return mGenericClass;
    }

    public Key<E> setGenericClass(Class<E> cls) {
        mGenericClass = cls;
        return this;
    }

    public Class getOwnerClass() {
        return mOwnerClass;
    }

    public Key<E> setOwnerClass(Class cls) {
        mOwnerClass = cls;
        return this;
    }

    @Override
    public String toString() {
        // Just the name, so a log shows for example PROP_MODE.
        return mName;
    }
}
