/*
 * Exercises three services as a client in another process would. Each service binder is wrapped in
 * OtherProcess, whose null local interface makes every Stub.asInterface build a proxy that
 * marshals calls through transact. The first test flips and restores a boolean config through
 * IWallpaperPlayerManager, then attaches a fake wallpaper connection and expects one engine. The
 * second asks PlayProviderService for a folder url's package on a worker thread and counts its
 * programs. The third registers Engine, makes a player through MediaPlayerService and checks which
 * listener events arrive after prepare and seek.
 */
package com.ixraren.wallpaperplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.view.Display;
import android.view.WindowManager;

import com.ixraren.base.prop.PropValue;
import com.ixraren.player.IPlayTask;
import com.ixraren.player.ITaskPlayer;
import com.ixraren.player.IWallpaperFactoryManager;
import com.ixraren.player.IWallpaperPlayerManager;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.media.IMediaPlayer;
import com.ixraren.player.media.IMediaPlayerListener;
import com.ixraren.player.media.MediaExtensions;
import com.ixraren.player.media.RemoteMediaPlayer;
import com.ixraren.player.media.TimedText;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.wallpaperplayer.media.MediaProgramPlayerPool;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerServicesTest {

    /** The service's binder as a client in another process holds it: every call is a transaction. */
    private static class OtherProcess extends Binder {
        /**
         * The service's own binder, which receives every forwarded transaction.
         */
        private final IBinder mService;

        OtherProcess(IBinder service) {
            mService = service;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            // Returning null makes asInterface fall back to a proxy over this binder instead of
            // the service's local stub. Arguments and results are then parcelled on every call, as
            // across processes.
            return null;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // transact on a local Binder lands in onTransact; the proxy's parcels are passed
            // unchanged to the service's binder, whose stub unmarshals them.
            return mService.transact(code, data, reply, flags);
        }
    }

    /** One binder of the wallpaper player service answers the player manager and the wallpaper system. */
    @Test
    public void bindingServesThePlayerManagerAndTheWallpaperInterface() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("android.service.wallpaper.WallpaperService")
                .setComponent(new ComponentName(app, WallpaperPlayerService.class)); // as WallpaperPlayerManager binds it
        // Only create runs; the binder comes from calling onBind directly.
        ServiceController<WallpaperPlayerService> service = Robolectric.buildService(WallpaperPlayerService.class, intent).create();
        IBinder binder = new OtherProcess(service.get().onBind(intent));

        IWallpaperPlayerManager manager = IWallpaperPlayerManager.Stub.asInterface(binder);
        String key = PlayPackage.PROP_SKIP_HEAD_TAIL.getName();
        PropValue old = manager.getConfig(key, false);
        // flipped is the opposite of the current value, with null or false giving true, so the set
        // is a visible change whatever the start value.
        Boolean flipped = !Boolean.TRUE.equals(PropValue.unwrap(old));
        try {
            assertTrue(manager.setConfig(key, PropValue.wrap(flipped), false));
            assertEquals(flipped, PropValue.unwrap(manager.getConfig(key, false)));
        } finally {
            // Restored in finally, so the setting is as before even when an assert fails.
            manager.setConfig(key, old, false);
        }

        final List<IWallpaperEngine> engines = new ArrayList<>();
        // The fake system side of the connection: only attachEngine records anything, the other
        // callbacks do nothing and setWallpaper returns null.
        IWallpaperConnection system = new IWallpaperConnection.Stub() {
            @Override
            public void attachEngine(IWallpaperEngine engine, int displayId) {
                engines.add(engine);
            }

            @Override
            public void engineShown(IWallpaperEngine engine) {
            }

            @Override
            public ParcelFileDescriptor setWallpaper(String name) {
                return null;
            }

            @Override
            public void onWallpaperColorsChanged(WallpaperColors colors, int displayId) {
            }

            @Override
            public void onLocalWallpaperColorsChanged(RectF area, WallpaperColors colors, int displayId) {
            }
        };
        IWallpaperService wallpaper = IWallpaperService.Stub.asInterface(binder);
        try {
            // Attaches with a fresh window token, the wallpaper window type, a 1920×1080 size,
            // empty padding, the default display and the system wallpaper flag.
            wallpaper.attach(system, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, false, 1920, 1080,
                    new Rect(), Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
            // The engine is handed over through posts to the main looper, so the looper is idled
            // before counting.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, engines.size()); // the wallpaper side made an engine and handed it to the system
        } finally {
            MediaProgramPlayerPool.getInstance().removeDisplay(service.get()); // its window's display leaves the process-wide pool
            service.destroy();
        }
    }

    /** The provider service opens a url for a player of another process and serves it the package. */
    @Test
    public void providerServiceOpensAUrlForARemotePlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "shows");
        // Three empty files in "shows"; only the two media files may become programs.
        for (String name : new String[] {"a.mp4", "b.mp3", "notes.txt"}) {
            File f = new File(dir, name);
            // The first mkdirs creates "shows"; the later calls find it already there.
            f.getParentFile().mkdirs();
            new FileOutputStream(f).close();
        }
        Intent intent = new Intent().setComponent(new ComponentName(app, PlayProviderService.class)); // as RemotePlayProviderManager binds it
        ServiceController<PlayProviderService> service = Robolectric.buildService(PlayProviderService.class, intent).create();
        IWallpaperFactoryManager manager = IWallpaperFactoryManager.Stub.asInterface(new OtherProcess(service.get().onBind(intent)));
        // Every player method returns null or false; the provider only receives its binder here.
        ITaskPlayer player = new ITaskPlayer.Stub() {
            @Override public PropValue getConfig(String key) { return null; }
            @Override public boolean setConfig(String key, PropValue value) { return false; }
            @Override public PropValue getInfo(String key) { return null; }
            @Override public boolean setInfo(String key, PropValue value) { return false; }
            @Override public PlayStatus getStatus() { return null; }
            @Override public boolean pause() { return false; }
            @Override public boolean resume() { return false; }
            @Override public boolean toggle() { return false; }
            @Override public boolean seekTo(int index, int msec) { return false; }
            @Override public boolean clearError(int type) { return false; }
        };

        String url = "file://" + dir.getPath();
        // The task's binder returned by create is wrapped too, so task calls are also
        // transactions.
        final IPlayTask task = IPlayTask.Stub.asInterface(new OtherProcess(manager.create(url, player.asBinder())));
        assertEquals(url, task.getUrl());
        ExecutorService worker = Executors.newSingleThreadExecutor(); // providers load off the looper, as on the player's threads
        try {
            // The test blocks on get(); an exception thrown inside getPackage surfaces as an
            // ExecutionException and fails the test.
            PlayPackage pack = worker.submit(() -> task.getPackage(new PlayInfo())).get();
            assertEquals(2, pack.getProgramCount()); // the media files, not the notes
        } finally {
            worker.shutdownNow();
        }
        service.destroy();
    }

    /** An engine a player plug-in registers; it plays through the system player. */
    public static class Engine extends RemoteMediaPlayer.Factory {
        @Override
        public android.media.MediaPlayer create() {
            // A plain MediaPlayer, which Robolectric backs with ShadowMediaPlayer and the media
            // info the test sets.
            return new android.media.MediaPlayer();
        }

        @Override
        public MediaExtensions getExtensions(android.media.MediaPlayer player) {
            return null;
        }

        @Override
        public String[] getStaticCaps() {
            return null;
        }

        @Override
        public int probe(String url, java.util.Map<String, String> headers) {
            return 0;
        }

        @Override
        public String getDisplayName() {
            return "engine";
        }
    }

    /** The media player service makes a player of the engine a client names, and reports its events back. */
    @Test
    public void mediaPlayerServicePlaysForARemoteClient() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every data source reports 60000 ms and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent().setComponent(new ComponentName(app, MediaPlayerService.class)); // as RemoteMediaPlayerManager binds it
        ServiceController<MediaPlayerService> service = Robolectric.buildService(MediaPlayerService.class, intent).create();
        // The engine is registered before create names its class.
        new Engine().registerWith("@test-engine");
        IWallpaperFactoryManager manager = IWallpaperFactoryManager.Stub.asInterface(new OtherProcess(service.get().onBind(intent)));
        final List<String> heard = new ArrayList<>();
        IMediaPlayerListener listener = new IMediaPlayerListener.Stub() {
            @Override public boolean onInfo(int what, int extra) { return false; }
            // Errors are recorded, so any error event would break the list assert below.
            @Override public boolean onError(int what, int extra) { heard.add("error " + what); return true; }
            @Override public void onPrepared() { heard.add("prepared"); }
            @Override public void onCompletion() { heard.add("completion"); }
            @Override public void onSeekComplete() { heard.add("seek"); }
            @Override public void onBufferingUpdate(int percent) { }
            @Override public void onVideoSizeChanged(int width, int height) { }
            @Override public void onTimedText(TimedText text) { }
        };

        IMediaPlayer player = IMediaPlayer.Stub.asInterface(new OtherProcess(
                manager.create(Engine.class.getName(), listener.asBinder()))); // as RemoteMediaPlayer's factory names it
        player.setDataSource("http://media.example/match.mp4", null, null);
        player.prepareAsync();
        // Idling delivers the prepared event posted to the main looper to the listener before the
        // duration is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60000, player.getDuration());
        player.seekTo(30000);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly "prepared" then "seek": the player was never started, so no completion arrives.
        assertEquals(Arrays.asList("prepared", "seek"), heard);
        player.release();
        service.destroy();
    }
}
