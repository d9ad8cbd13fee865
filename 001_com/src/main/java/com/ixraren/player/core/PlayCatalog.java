/*
 * Models a catalog as a tree of titled items, where a Group holds a list of child items and every
 * item is a titled, linkable PlayElement. Each group keeps its children all groups or all plain
 * items.
 */
package com.ixraren.player.core;

import java.util.ArrayList;
import java.util.List;

//节目单的目录信息
public class PlayCatalog {

	public static class Group extends Item {

		private List<Item> mItems = new ArrayList<Item>();

		public Group() {}

		public Group(String title) {
			super(title);
		}

		// 每项为 "标题|链接" 或仅为链接
		public Group(String title, String urls[]) {
			super(title);
			for (String url : urls) {
				// The split happens only when pos > 0, so "Ep1|u1" gives title "Ep1" and url "u1",
				// while "|u1" has pos 0 and becomes an item with title and url both "|u1".
				int pos = url.indexOf('|');
				if (pos > 0) {
					mItems.add(new Item(url.substring(0, pos), url.substring(pos + 1)));
				} else {
					mItems.add(new Item(url, url));
				}
			}
		}

		public List<Item> getItems() {
			return mItems;
		}

		// 组与项目之间不能为兄弟节点
		public void add(Item item) {
			// The kind of the first child fixes the group's kind; a later item of the other kind
			// is silently dropped.
			if (mItems.isEmpty()) {
				mItems.add(item);
			} else if (mItems.get(0) instanceof Group && item instanceof Group) {
				mItems.add(item);
			} else if (!(mItems.get(0) instanceof Group) && !(item instanceof Group)) {
				mItems.add(item);
			}
		}
	}

	public static class Item extends PlayElement {

		public Item() {}

		public Item(String title) {
			// Sets only the title, so getUrl on such an item returns whatever the property set
			// yields for an unset key.
			setProp(PROP_TITLE, title);
		}

		public Item(String title, String url) {
			super(title, url);
		}
	}
}
