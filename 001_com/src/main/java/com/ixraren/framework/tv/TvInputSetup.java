/*
 * Turns off the property bag: setProp always returns false and getProp always returns null.
 */
package com.ixraren.framework.tv;

public abstract class TvInputSetup extends TvProperties {
    @Override
    public <E> boolean setProp(MutableKey<E> key, E value) {
        return false;
    }

    @Override
    public <E> E getProp(Key<E> key) {
        return null;
    }
}
