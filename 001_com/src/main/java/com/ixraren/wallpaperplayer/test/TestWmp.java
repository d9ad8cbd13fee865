/*
 * Defines two play modes for testing WallpaperMediaPlayer. The first opens the url on a new
 * thread, logs its "play_xml" metadata and releases the player, logging any exception instead of
 * rethrowing it. The second hands the url to the wallpaper player with a package whose engine
 * property selects "@wplayer".
 */
package com.ixraren.wallpaperplayer.test;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.player.WallpaperMediaPlayer;
import com.ixraren.player.WallpaperPlayer;
import com.ixraren.player.core.PlayPackage;

public class TestWmp implements Dumpable {
	/*
	 * WPlayer
	 */
	private PlayPackage mWmpConfig = new PlayPackage();
	
	ModeSet.PlayLogic mLogic1 = new ModeSet.PlayLogic("WMP测试1") {
		@Override
		public void play(final WallpaperPlayer player, final String url) {
			// 作为编程工具的原生MediaPlayer可由用户直接使用。
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						WallpaperMediaPlayer mp = new WallpaperMediaPlayer(player);
						mp.setDataSource(url);
						Log.d("TestBed", "play_xml", mp.getMetaData("play_xml"));
						mp.release();
					} catch (Exception e) {
						Log.d("TestBed", "mLogic1", e);
					}
				}
			}).start();
		}
	};
	
	ModeSet.PlayLogic mLogic2 = new ModeSet.PlayLogic("WMP测试2") {
		@Override
		public void play(WallpaperPlayer player, String url) {
			
			player.play(url, mWmpConfig);
		}
	};
	
	public TestWmp() {
		// Every play through mLogic2 uses this package, so this engine choice applies to all of
		// them.
		mWmpConfig.setProp(PlayPackage.PROP_ENGINE, "@wplayer");
	}

	@Override
	public void dump(Dumpper dumpper) {
		dumpper.dump("mWmpConfig", mWmpConfig);
		
	}
}
