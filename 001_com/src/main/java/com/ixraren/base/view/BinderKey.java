/*
 * Property key for a factory's static KEY_ fields. The overrides make setName and setType callable
 * from BinderFactory in this package.
 */
package com.ixraren.base.view;

import com.ixraren.base.prop.PropKey;

import java.lang.reflect.Type;

public class BinderKey<E> extends PropKey<E> {

    public BinderKey() { super(); }

    public BinderKey(String type) { super(type); }

    public BinderKey(String type, String startWith) { super(type, startWith); }

    @Override
    protected void setName(String n) { super.setName(n); }

    @Override
    protected void setType(Type t) { super.setType(t); }
}
