/*
 * Empty interface used as the type parameter of MenuUIFactory's BinderFactory base.
 */
package com.ixraren.wallpaperplayer.view.menu;

import com.ixraren.base.view.IBinderFactory;

interface IMenuUIFactory extends IBinderFactory<IMenuUIFactory> {
}
