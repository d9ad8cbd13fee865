/*
 * Public binder factory type bound to itself, declaring nothing further.
 */
package com.ixraren.player.view;

import com.ixraren.base.view.Binder;

import com.ixraren.base.view.IBinderFactory;

public interface IWallpaperUIFactory extends IBinderFactory<IWallpaperUIFactory> {
}
