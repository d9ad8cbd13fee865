/*
 * Lowest level of the menu tree: exposes a MenuGroup's items as rows drawn by the shared context's
 * item binder, with each position used as its id.
 */
package com.ixraren.wallpaperplayer.view.menu;

import com.ixraren.base.menu.MenuGroup;
import com.ixraren.base.menu.MenuItem;
import com.ixraren.base.widget.BinderTreeAdapter;
import com.ixraren.base.widget.TreeAdapter;

public class MenuGroupAdapter extends BinderTreeAdapter<MenuItem> {
	MenuUIContext mContext;
	MenuGroup mMenuGroup;

	public MenuGroupAdapter(MenuUIContext context, MenuGroup group) {
		this.mContext = context;
		this.mMenuGroup = group;
		this.setBinder(mContext.mItemBinder);
	}

	@Override
	public int getCount() {
		return mMenuGroup.items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public MenuItem getItem(int position) {
		return mMenuGroup.items.get(position);
	}

	@Override
	public TreeAdapter getItemAdapter(int position) {
		// Plain group items get no nested adapter, so the tree stops at this level.
		return null;
	}

}
