/*
 * Base class for the play-test statisticians: on construction it registers itself as a listener on
 * the player with FLAG_FIRST_PROVIDER. When the package reaches FREE it posts report() to the UI
 * thread, which shows an alert with the subclass's sumary() text. sConfig is static, so every
 * statistician and the test menu share one report-style setting.
 */
package com.ixraren.wallpaperplayer.test;

import android.app.AlertDialog;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.base.view.ViewUtils;
import com.ixraren.player.BasePlayer;
import com.ixraren.player.PlayListener;
import com.ixraren.player.core.PlayStatus;

class TestStatistician extends PlayListener implements Dumpable {
	static class Config extends PropertySet {
		public static final PropConfigurableKey<String> PROP_REPORT
		= new PropConfigurableKey<String>("报表", new String[] {
			"简单",
			"详细",
		});
	}
	protected static final String TAG = "TestStatistician";
	protected BasePlayer mPlayer;
	static Config sConfig = new Config();
	TestStatistician(BasePlayer player) {
		mPlayer = player;
		mPlayer.addPlayListener(this, null, null, BasePlayer.FLAG_FIRST_PROVIDER);
	}
	@Override
	public void onPackageStateChanged(PlayStatus.PackageState state) {
		if (state == PlayStatus.PackageState.FREE) {
			// report() builds and shows a dialog, so it is posted through runOnUiThread.
			ViewUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					report();
				}
			});
		}
	}
	
	/**
	 * Subclasses override this to supply the report text; the base returns null.
	 */
	String sumary() {
		return null;
	}
	
	void report() {
		AlertDialog.Builder alert = new AlertDialog.Builder(mPlayer.getContext(), AlertDialog.THEME_TRADITIONAL);
		alert.setMessage(sumary());
		alert.setTitle("自动测试报告");
		AlertDialog dialog = alert.create();
		dialog.show();
	}
	
	@Override
	public void dump(Dumpper dumpper) {
	}
}
