/*
 * Hosts a test screen that plays streams on a WallpaperPlayer, with the system wallpaper allowed
 * to show through the window. onCreate wires the views, creates the player, sets up and enables
 * BIP logging, then passes the launch intent to onNewIntent. onNewIntent plays any "url" extra,
 * and later intents take the same path. A text field and two buttons start playback or hide the
 * controls, and an unhandled Back key shows them again.
 */
package com.ixraren.medialib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixraren.base.R;
import com.ixraren.epg.utils.AtvUtils;
import com.ixraren.medialib.service.bip.BIPManager;
import com.ixraren.medialib.service.bip.model.LogAssistor;
import com.ixraren.medialib.service.bip.util.CountLogConstant;
import com.ixraren.medialib.util.NetworkUtils;
import com.ixraren.medialib.util.SystemInfoUtil;
import com.ixraren.player.WallpaperPlayer;
import com.ixraren.player.widget.WallpaperView;

public class MainActivity extends Activity {
	/**
	 * Extra key read by onNewIntent; a non-empty value is passed straight to player.play.
	 */
	public static final String INTENT_URL = "url";
	WallpaperView root;
	EditText mEdtxt;
	Button mBtn;
	Button mBtnHide;
	WallpaperPlayer player;
	static final String TAG = MainActivity.class.getSimpleName();
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Views get the key first; only when none of them consumes Back are the hidden controls
		// shown and focus moved to the text field, and the original handled result is still
		// returned.
		boolean handled = super.dispatchKeyEvent(event);
		if (!handled && event.getKeyCode() == event.KEYCODE_BACK) {
			mEdtxt.setVisibility(View.VISIBLE);
			mBtn.setVisibility(View.VISIBLE);
			mBtnHide.setVisibility(View.VISIBLE);
			mEdtxt.requestFocus();
		}
		return handled;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER,
				WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		AtvUtils.sContext = getApplicationContext();
		setContentView(R.layout.activity_main);
		root = (WallpaperView) findViewById(R.id.root);
		mEdtxt = (EditText) findViewById(R.id.editText1);
		mEdtxt.requestFocus();
		mBtn = (Button) findViewById(R.id.button1);
		mBtnHide = (Button) findViewById(R.id.button2);
		new Plugin().init(this);
		// The player must exist before the click listener runs and before onNewIntent is called
		// below, since both use it.
		player = new WallpaperPlayer(getApplicationContext());

		mBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty field falls back to its hint; the result must be a non-empty run of
				// digits, otherwise an error is logged and toasted and nothing plays.
				String vid = mEdtxt.getText().toString().trim();
				if (TextUtils.isEmpty(vid)) {
					vid = mEdtxt.getHint().toString().trim();
				}
				if (TextUtils.isEmpty(vid) || !TextUtils.isDigitsOnly(vid)) {
					Log.e(TAG, "onCreate ->vid err");
					Toast.makeText(MainActivity.this, "onCreate ->vid err",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// A playing stream is removed before the new play call starts.
				if (player.isPlaying()) {
					player.remove();
					Log.e(TAG, "player remove");
				}
				player.play("pptv:///vlp/44?title=体育");
			}
		});
		mBtnHide.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hiding all three controls and focusing root sends key input to the wallpaper
				// view; dispatchKeyEvent brings the controls back on Back.
				mEdtxt.setVisibility(View.GONE);
				mBtn.setVisibility(View.GONE);
				mBtnHide.setVisibility(View.GONE);
				root.requestFocus();
			}
		});
		BIPManager bipManager = BIPManager.getInstance();
		// Device, serial, user and both interface MAC values are set on the assistor before
		// enableBip is called.
		LogAssistor logAssistor = new LogAssistor()
				.setAppName("1")
				.setAppType(CountLogConstant.APPType.SMART_IPAD)
				.setDeviceId(SystemInfoUtil.getDeviceid(this))
				.setSwType(String.valueOf(SystemInfoUtil.getSwtype()))
				.setSerial(SystemInfoUtil.getSerial()).setTerminalVersion("")
				.setChannel("")
				.setTerminalcategory("11")
				.setUserId(SystemInfoUtil.getUserId(this)).setSource("1")
				.setPposVersion("")
				.setMac(NetworkUtils.getMACAddress("eth0"))
				.setWifiMac(NetworkUtils.getMACAddress("wlan0"));
		bipManager.setLogAssistor(logAssistor);
		bipManager.enableBip(true);
		// The launch intent takes the same path as later intents; this relies on player being set
		// above.
		onNewIntent(getIntent());

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			String url = intent.getStringExtra(INTENT_URL);
			Log.d(TAG, "onNewIntent url:" + url);
			if (!TextUtils.isEmpty(url))
				player.play(url);
		}
	}
}
