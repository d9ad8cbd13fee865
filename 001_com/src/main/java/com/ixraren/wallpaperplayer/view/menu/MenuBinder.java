/*
 * Draws a menu entry as a row from the test_menu_item layout: getHolder supplies a Holder whose
 * setView caches the title TextView, and whose updateView writes the item's title into it.
 */
package com.ixraren.wallpaperplayer.view.menu;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixraren.base.menu.MenuItem;
import com.ixraren.base.view.BaseHolder;
import com.ixraren.base.view.SimpleBinder;
import com.ixraren.wallpaperplayer.R;

public class MenuBinder<E extends MenuItem> extends SimpleBinder<E, MenuBinder<E>.Holder> {
	/**
	 * Protected, so binders are created here by MenuUIFactory.create in the same package.
	 */
	protected MenuBinder(Context context) {
		super(context, R.layout.test_menu_item);
	}

	@Override
	protected Holder getHolder(View view) {
		return new Holder();
	}

	class Holder extends BaseHolder<E, MenuBinder<E>> {

		TextView mTitleTxt;

		@Override
		protected void setView(View view) {
			super.setView(view);
			mTitleTxt = (TextView) view.findViewById(R.id.item_title);
		}

		@Override
		protected void updateView(E item) {
			// Relies on setView having run first, since mTitleTxt is null until then.
			mTitleTxt.setText(item.title);
		}
	}
}
