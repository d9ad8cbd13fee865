/*
 * Abstract factory returning the binder for a given property key's value type.
 */
package com.ixraren.player.view;

/** Makes the binders of an interface, one for each key. */
public abstract class BinderFactory {

    public abstract <E> Binder<E> create(com.ixraren.base.prop.PropKey<E> key);
}
