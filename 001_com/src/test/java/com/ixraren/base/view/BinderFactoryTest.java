/*
 * Builds a menu item view through a MenuUIFactory binder under Robolectric and checks view
 * recycling and the factory's key names.
 */
package com.ixraren.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixraren.base.factory.FactoryManager;
import com.ixraren.base.menu.MenuGroup;
import com.ixraren.base.menu.MenuItem;
import com.ixraren.wallpaperplayer.R;
import com.ixraren.wallpaperplayer.view.menu.MenuUIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BinderFactoryTest {

	/**
	 * A factory's binder builds a view for an item, and a recycled view keeps its holder and shows
	 * the new item; the factory's keys keep the names their KEY_ fields give them.
	 */
	@Test
	public void binderBuildsAndRecyclesViews() {
		Application app = RuntimeEnvironment.getApplication();
		FactoryManager.getInstance(app); // as WallpaperContext does at start
		MenuUIFactory factory = new MenuUIFactory(app);
		Binder<MenuItem> binder = factory.create(MenuUIFactory.KEY_ITEM);
		FrameLayout parent = new FrameLayout(app);

		// With no view to reuse, the binder inflates a new one and ties itself and a holder to it;
		// both are read back from the view below.
		View view = binder.getView(new MenuItem("Quality"), null, parent);
		assertEquals("Quality", ((TextView) view.findViewById(R.id.item_title)).getText().toString());
		assertSame(binder, BaseBinder.getBinderOfView(view));
		BaseHolder<?, ?> holder = BaseBinder.getHolderOfView(view);

		// Passing the view back reuses it: the same view and holder return, now showing the new
		// item's title.
		assertSame(view, binder.getView(new MenuItem("Audio track"), view, parent));
		assertSame(holder, BaseBinder.getHolderOfView(view));
		assertEquals("Audio track", ((TextView) view.findViewById(R.id.item_title)).getText().toString());

		// Key names follow their field names without the KEY_ prefix, as KEY_SUPER_GROUP gives
		// "SUPER_GROUP". A key also carries the type it builds, here MenuGroup.
		assertEquals("ITEM", MenuUIFactory.KEY_ITEM.getName());
		assertEquals("SUPER_GROUP", MenuUIFactory.KEY_SUPER_GROUP.getName());
		assertEquals(MenuGroup.class, MenuUIFactory.KEY_GROUP.getType());
	}
}
