/*
 * Opens MainActivity through the OpenScreens rule with its INTENT_URL extra and follows the url
 * into the wallpaper player. StubServer answers the EPG and play requests, and HostHttpRoutes
 * shadows the app's HTTP. The first test stops at the player's package state, which must reach
 * ERROR for an unknown video. The second attaches a WallpaperPlayerService the way the wallpaper
 * system would, creates surfaces for its window, and catches the data source the media player is
 * given. Both tests remove the player and stop the server in finally, since the player pool
 * outlives the test.
 */
package com.ixraren.medialib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Looper;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperService;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.provider.PlayProviderFactory;
import com.ixraren.stubserver.StubServer;
import com.ixraren.tvsports.common.DeviceSurfaces;
import com.ixraren.tvsports.common.HostHttpRoutes;
import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.wallpaperplayer.WallpaperPlayerService;
import com.ixraren.wallpaperplayer.media.MediaProgramPlayerPool;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "org.apache.http", shadows = HostHttpRoutes.class)
public class MainActivityTest {

	@Rule
	public final OpenScreens screens = new OpenScreens();

	/**
	 * The screen shows its controls, registers the pptv:/// provider of its plugin and hands the
	 * intent's url to the wallpaper player; a video the EPG doesn't know ends the package in ERROR.
	 */
	@Test
	public void intentUrlIsPlayedThroughThePptvProvider() throws Exception {
		// Started before the screen opens, so the player's first requests find it.
		StubServer.start();
		MainActivity screen = null;
		try {
			// Only the part before ? reaches the player; the provider.title query is dropped from
			// its url.
			String url = "pptv:///vid/9999?provider.title=Derby";
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
					.putExtra(MainActivity.INTENT_URL, url);
			screen = screens.open(MainActivity.class, intent).get();

			assertEquals(View.VISIBLE, screen.mEdtxt.getVisibility());
			assertTrue(screen.mEdtxt.isFocused());
			// Opening the screen has registered a provider factory that claims this url.
			assertTrue(PlayProviderFactory.getByUrl(url) instanceof PptvPlayProvider.Factory);
			assertEquals("pptv:///vid/9999", screen.player.getUrl());

			long end = System.currentTimeMillis() + 15000;
			PlayStatus status = screen.player.getStatus();
			// Polls for up to 15 seconds, pumping the main looper on each pass so that posted
			// player work runs.
			while (status.getPackageState() != PlayStatus.PackageState.ERROR && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
				status = screen.player.getStatus();
			}
			assertEquals(PlayStatus.PackageState.ERROR, status.getPackageState());
		} finally {
			if (screen != null) {
				screen.player.remove(); // the screen never removes it; the wallpaper player's pool is process-wide
			}
			StubServer.stop();
		}
	}

	/**
	 * A known video opened before the wallpaper shows: the screen does not wait on the player while
	 * it waits for the wallpaper's display, and once the wallpaper window and its surface come the
	 * media player gets the url the server gave for the video's first episode.
	 */
	@Test
	public void knownVideoPlaysOnTheWallpapersDisplay() throws Exception {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		List<String> played = new CopyOnWriteArrayList<>();
		Set<SurfaceView> created = new HashSet<>();
		// Called for each data source set on a MediaPlayer. It records the shadow's dataSource
		// field, and the returned MediaInfo gives a 600000 ms duration.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(String.valueOf((Object) ReflectionHelpers.getField(source, "dataSource")));
			return new ShadowMediaPlayer.MediaInfo(600000, 0);
		});
		// The bind intent names the WallpaperService action and this service, as the wallpaper
		// system binds it.
		Intent bind = new Intent("android.service.wallpaper.WallpaperService")
				.setComponent(new ComponentName(app, WallpaperPlayerService.class));
		ServiceController<WallpaperPlayerService> wallpaper = Robolectric.buildService(WallpaperPlayerService.class, bind).create();
		MainActivity screen = null;
		try {
			Intent intent = new Intent(app, MainActivity.class).putExtra(MainActivity.INTENT_URL, "pptv:///vid/3001");
			screen = screens.open(MainActivity.class, intent).get();
			// the wallpaper system attaches the wallpaper, whose window holds the display
			IWallpaperConnection system = (IWallpaperConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] {IWallpaperConnection.class}, (proxy, method, args) -> null);
			// Attaches as the system would: wallpaper window type, a 1920 by 1080 size, the
			// default display and the system wallpaper flag.
			IWallpaperService.Stub.asInterface(wallpaper.get().onBind(bind)).attach(system, new Binder(),
					WindowManager.LayoutParams.TYPE_WALLPAPER, false, 1920, 1080, new Rect(), Display.DEFAULT_DISPLAY,
					WallpaperManager.FLAG_SYSTEM, null);
			// Each pass advances the main looper's clock by 100 ms and gives the latest dialog's
			// view tree its surfaces, since the window and its views appear only after some
			// passes. The loop stops once a data source is played or after 30 seconds.
			for (long until = System.currentTimeMillis() + 30000; played.isEmpty() && System.currentTimeMillis() < until; ) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Dialog window = ShadowDialog.getLatestDialog();
				if (window != null) {
					DeviceSurfaces.create(window.getWindow().getDecorView(), created);
				}
				Thread.sleep(50);
			}
			assertEquals(1, played.size()); // through the stream engine, the episode's resource, host and key as the server gave them
			// The playlink parameter is percent-encoded; decoded, it reads
			// 3101_2.mp4?ft=2&svrhost=vod.play.example&k=59d03702.
			assertTrue(played.get(0), played.get(0).contains("playlink=3101_2.mp4%3Fft%3D2%26svrhost%3Dvod.play.example%26k%3D59d03702"));
		} finally {
			if (screen != null) {
				screen.player.remove();
			}
			// the wallpaper window stays, as on a device; its display leaves the process-wide pool
			MediaProgramPlayerPool.getInstance().removeDisplay(wallpaper.get());
			// Destroyed only after its display has left the pool.
			wallpaper.destroy();
			StubServer.stop();
		}
	}
}
