/*
 * Declares a factory that builds a typed Binder for each BinderKey.
 */
package com.ixraren.base.view;

import com.ixraren.base.factory.IFactory;

public interface IBinderFactory<I extends IBinderFactory<I>> extends IFactory<I> {
    public <E> Binder<E> create(BinderKey<E> key);
}
