/*
 * Supplies menu binders under four typed keys: root, super group, group and item. create ignores
 * the key and returns a new MenuBinder on the stored Context on every call, so all levels use the
 * same title row.
 */
package com.ixraren.wallpaperplayer.view.menu;

import android.content.Context;

import com.ixraren.base.menu.MenuGroup;
import com.ixraren.base.menu.MenuItem;
import com.ixraren.base.view.Binder;
import com.ixraren.base.view.BinderFactory;
import com.ixraren.base.view.BinderKey;

public class MenuUIFactory extends BinderFactory<IMenuUIFactory> {
	public static final BinderKey<MenuGroup> KEY_ROOT = new BinderKey<MenuGroup>("ROOT");
	public static final BinderKey<MenuGroup> KEY_SUPER_GROUP = new BinderKey<MenuGroup>("SUPER_GROUP");
	public static final BinderKey<MenuGroup> KEY_GROUP = new BinderKey<MenuGroup>("GROUP");
	public static final BinderKey<MenuItem> KEY_ITEM = new BinderKey<MenuItem>("ITEM");

	private Context mContext;

	/**
	 * The Context is kept for the factory's lifetime and handed to each binder it creates.
	 */
	public MenuUIFactory(Context ctx) {
		mContext = ctx;
	}

	@Override
	public <E> Binder<E> create(BinderKey<E> key) {
		return new MenuBinder(mContext);
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public String getDisplayName() {
		return "菜单交互";
	}
}
