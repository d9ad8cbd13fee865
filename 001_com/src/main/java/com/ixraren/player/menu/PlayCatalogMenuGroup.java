/*
 * Builds a menu tree that mirrors a catalog group. A child that is itself a group becomes a nested
 * submenu, and any other child becomes a leaf item titled by its title property.
 */
package com.ixraren.player.menu;

import com.ixraren.base.menu.MenuGroup;
import com.ixraren.base.menu.MenuItem;
import com.ixraren.player.core.PlayCatalog;
import com.ixraren.player.core.PlayCatalog.Group;
import com.ixraren.player.core.PlayCatalog.Item;

import java.util.Iterator;

public class PlayCatalogMenuGroup extends MenuGroup{
	public PlayCatalogMenuGroup(String key,PlayCatalog.Group group) {
		super(key, group.getTitle(), group);
		Iterator<Item> ir=group.getItems().iterator();
		// Keys are 1-based positions among siblings, restarting at 1 in each nested group, so a
		// key is only unique within its parent.
		int index=1;
		while(ir.hasNext()){
			Item item=ir.next();
			if(item instanceof Group){
				add(new PlayCatalogMenuGroup(String.valueOf(index), (Group)item));
			}else{
				add(new MenuItem(String.valueOf(index), item.getProp(Group.PROP_TITLE), item));
			}
			index++;
		}
	}
}
