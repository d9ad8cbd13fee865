/*
 * Holds the binders a menu tree uses, each created once from the factory under its key, so every
 * adapter sharing this context reuses the same instances.
 */
package com.ixraren.wallpaperplayer.view.menu;

import com.ixraren.base.menu.MenuGroup;
import com.ixraren.base.menu.MenuItem;
import com.ixraren.base.view.Binder;

public class MenuUIContext {

	Binder<MenuGroup> mRootBinder;
	Binder<MenuGroup> mSuperGroupBinder;
	Binder<MenuGroup> mGroupBinder;
	Binder<MenuItem> mItemBinder;

	MenuUIFactory mFactory;

	public MenuUIContext( MenuUIFactory factory) {
		this.mFactory = factory;

		mRootBinder = mFactory.create(MenuUIFactory.KEY_ROOT);
		mSuperGroupBinder = mFactory.create(MenuUIFactory.KEY_SUPER_GROUP);
		mGroupBinder = mFactory.create(MenuUIFactory.KEY_GROUP);
		mItemBinder = mFactory.create(MenuUIFactory.KEY_ITEM);

	}

}
