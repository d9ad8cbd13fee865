/*
 * Package-private binder factory type bound to itself, declaring nothing further.
 */
package com.ixraren.player.view;

import com.ixraren.base.view.Binder;

import com.ixraren.base.view.IBinderFactory;

interface ITestUIFactory extends IBinderFactory<ITestUIFactory> {
}
