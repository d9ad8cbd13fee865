/*
 * Tree adapter for a group whose items are themselves groups, drawn with the context's group
 * binder. getItemAdapter builds the next level on demand: it calls update(false) on the chosen
 * subgroup, then wraps it in another MenuSuperGroupAdapter or a plain MenuGroupAdapter. Each
 * nested adapter gets the same MenuUIContext, so binders are shared down the whole tree.
 */
package com.ixraren.wallpaperplayer.view.menu;

import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.menu.MenuGroup;
import com.ixraren.base.widget.BinderTreeAdapter;
import com.ixraren.base.widget.TreeAdapter;

public class MenuSuperGroupAdapter extends BinderTreeAdapter<MenuGroup> {
	MenuUIContext mContext;
	MenuGroup mMenuGroup;

	public MenuSuperGroupAdapter(MenuUIContext context, MenuGroup group) {
		this.mContext = context;
		this.mMenuGroup = group;
		this.setBinder(mContext.mGroupBinder);
	}

	public MenuSuperGroupAdapter(MenuUIFactory factory, MenuGroup group) {
		this(new MenuUIContext(factory), group);
	}

	public MenuUIContext getContext() {
		return this.mContext;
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
	public MenuGroup getItem(int position) {
		// A super group's items must all be MenuGroup instances; any other MenuItem here throws
		// ClassCastException.
		return (MenuGroup) mMenuGroup.items.get(position);
	}

	@Override
	public TreeAdapter getItemAdapter(int position) {
		MenuGroup group = getItem(position);
		group.update(false);
		return group.isSuperGroup() ? new MenuSuperGroupAdapter(mContext, group) : new MenuGroupAdapter(mContext, group);
	}

	@Override
	public void dump(Dumpper d) {
		super.dump(d);
		d.dump("mMenuGroup", mMenuGroup);
	}
}
