/*
 * Defines a timing play mode: each play attaches a new TestStatSpeed to the player, then plays the
 * url with a package whose play-visitor property holds the menu group's TestSampler. The menu
 * group also exposes the statistician's shared static config as a "statistician" submenu.
 */
package com.ixraren.wallpaperplayer.test;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.menu.MenuGroup;
import com.ixraren.base.menu.PropertySetMenuGroup;
import com.ixraren.player.WallpaperPlayer;
import com.ixraren.player.core.PlayPackage;

public class TestSpeed implements Dumpable {
	
	private PlayPackage mTestConfig = new PlayPackage();
	
	ModeSet.PlayLogic mLogic = new ModeSet.PlayLogic("耗时测试") {
		@Override
		public void play(WallpaperPlayer player, String url) {
			new TestStatSpeed(player);
			player.play(url, mTestConfig);
		}
	};
	
	public TestSpeed() {
		// Field initializers run in source order before this body, so mTestGroup already exists
		// here even though it is declared further down.
		mTestConfig.setProp(PlayPackage.PROP_PLAY_VISITOR, mTestGroup.mTestSampler);
	}
	
	MenuGroupTest mTestGroup = new MenuGroupTest();
	
	static class MenuGroupTest extends MenuGroup {
		TestSampler mTestSampler = new TestSampler();
		MenuGroupTest() {
			super("speed_test", "耗时测试");
			add(new PropertySetMenuGroup("statistician", "统计", TestStatSpeed.sConfig));
		}
	}

	
	@Override
	public void dump(Dumpper dumpper) {
		dumpper.dump("mTestGroup", mTestGroup);
	}

}
