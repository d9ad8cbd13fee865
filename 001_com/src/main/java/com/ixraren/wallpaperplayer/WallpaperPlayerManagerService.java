/*
 * Exposes the wallpaper player to other processes as a binder stub and forwards each call to a
 * helper singleton. Play and remove go to the task manager, input and layout go to the remote view
 * manager, history queries go to the history manager, and config reads and writes go to static
 * TaskPlayer methods. One instance is obtained from WallpaperContext through getInstance and can
 * be published under the name "wplayer". The constructor builds the worker pool and the helpers
 * and then registers the shutdown and screen receiver. Static player info exists only after
 * delayInit, so getStaticInfo returns null until then.
 */
package com.ixraren.wallpaperplayer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.view.InputEvent;
import android.view.WindowManager;

import com.ixraren.base.debug.Console;
import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.factory.Factory;
import com.ixraren.base.info.SystemInfo;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropValue;
import com.ixraren.base.prop.PropertyManager;
import com.ixraren.base.util.thread.WorkThreadPool;
import com.ixraren.player.IPlayTask;
import com.ixraren.player.ITaskPlayer;
import com.ixraren.player.IWallpaperPlayerManager;
import com.ixraren.player.WallpaperConfig;
import com.ixraren.player.WallpaperContext;
import com.ixraren.player.WallpaperVersion;
import com.ixraren.player.core.PlayHistory;
import com.ixraren.player.core.PlayerInfo;
import com.ixraren.player.media.IMediaPlayerFactory;
import com.ixraren.player.media.RemoteMediaPlayerManager;
import com.ixraren.player.view.IWallpaperUIFactory;
import com.ixraren.wallpaperplayer.database.PlayHistoryManager;
import com.ixraren.wallpaperplayer.media.MediaProgramPlayerPool;
import com.ixraren.wallpaperplayer.player.PlayTaskManager;
import com.ixraren.wallpaperplayer.player.TaskPlayer;
import com.ixraren.wallpaperplayer.view.MainViewController;
import com.ixraren.wallpaperplayer.view.RemoteViewManager;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * 对外主接口，管理对外接口业务.
 * 
 */
public class WallpaperPlayerManagerService extends IWallpaperPlayerManager.Stub implements
        Dumpable {

    private static final String TAG = "WallpaperPlayerManagerService";

    /**
     * Shared instance; creation is serialized by locking on the TAG string.
     */
    private static WallpaperPlayerManagerService mInstance;

    /**
     * Passes no context, so it returns the existing instance or null when none has been created
     * yet.
     */
    public static WallpaperPlayerManagerService getInstance() {
        return getInstance(null, false);
    }

    /**
     * Creates the instance on the first call with a non-null context; later calls return it
     * whatever their arguments, so register matters only the first time. A failed registration is
     * logged, and the instance is still kept and returned.
     */
    public static WallpaperPlayerManagerService getInstance(Context Context, boolean register) {
        synchronized (TAG) {
            if (mInstance == null) {
                if (Context == null) {
                    return null;
                }

                // The object comes from WallpaperContext's manager lookup under the key
                // "wservice", not from a direct constructor call here.
                mInstance = WallpaperContext.getInstance(Context).getManager(
                        "wservice", WallpaperPlayerManagerService.class);

                if (register) {
                    try {
                        ServiceManager.addService("wplayer", mInstance);
                    } catch (Exception e) {
                        Log.w(TAG, "getInstance", e);
                    }
                }
            }

            return mInstance;
        }
    }

    private Context mContext;

    
    private WallpaperPlayerReceive mReceive;
    private PlayerInfo mPlayerInfo;
    private PlayHistoryManager mHistoryManager;
    private RemoteViewManager mRemoteManager;
    private PlayTaskManager mTaskManager;

    public WallpaperPlayerManagerService(Context context) {
        Log.d(TAG, "WallpaperPlayerManagerService creating ...");

        this.mContext = context;

        // Creates the named worker pool before any helper singleton is fetched; its return value
        // is not kept.
        WorkThreadPool.getInstance("WallpaperPlayerThreadPool", 3, 6);

        mHistoryManager = PlayHistoryManager.getInstance(this.mContext);

        mRemoteManager = RemoteViewManager.getInstance(this.mContext);

        // Called only to create the pool singleton; the result is not stored.
        MediaProgramPlayerPool.getInstance(this.mContext);

        mTaskManager = PlayTaskManager.getInstance(this.mContext);
        
        MainViewController.getInstance(this.mContext);
        
        // The remote media player manager is created only when the standalone-player config flag
        // is set, and that flag defaults to false.
        if(WallpaperContext.getInstance().getConfig(WallpaperConfig.PROP_STANDALONE_PLAYER, false))
        	RemoteMediaPlayerManager.getInstance(context);

        // Runs last, after every helper exists, since the receiver calls into PlayTaskManager and
        // TaskPlayer.
        registerReceiver();
    }

    /**
     * Until this runs, mPlayerInfo is null and getStaticInfo returns null for every key.
     */
    public void delayInit() {
        mPlayerInfo = new PlayerInfoImpl(mContext);
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        mReceive = new WallpaperPlayerReceive();
        mContext.registerReceiver(mReceive, filter);
    }

    private void unregisterReceiver() {
        // Skips the call when no receiver was created, since Context.unregisterReceiver throws for
        // a receiver it does not know.
        if (mReceive != null)
            mContext.unregisterReceiver(mReceive);
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter pw, String[] args) {
        // Dumping needs the caller to hold the DUMP permission; without it, only a denial line
        // with the caller's pid and uid is written.
        if (mContext.checkCallingOrSelfPermission(android.Manifest.permission.DUMP)
                != PackageManager.PERMISSION_GRANTED) {
            pw.println("Permission Denial: can't dump wplayer from pid="
                    + android.os.Binder.getCallingPid() + ", uid="
                    + android.os.Binder.getCallingUid());
            return;
        }
        pw.println(WallpaperVersion.string());
        pw.flush();
        // After the version line, the debug console interprets the dump arguments itself.
        Console.getInstance().execute(fd, args);
    }

    @Override
    public ITaskPlayer play(IPlayTask task) {
    	// Logs the version on every play request and then hands the task to the task manager,
    	// whose returned player goes back to the caller.
    	WallpaperVersion.dump();
        Log.d(TAG, "play");
        return mTaskManager.addTask(task);
    }
    
    @Override
	public boolean remove(IPlayTask task) {
		Log.d(TAG, "remove");
		return mTaskManager.removeTask(task);
	}

    @Override
    public boolean dispatchInputEvent(InputEvent event) {
        return mRemoteManager.dispatchInputEvent(event);
    }

    @Override
    public boolean layout(int track, Rect rect) {
        Log.d(TAG, "layout(state: " + track + ", rect: " + rect + ")");
        return mRemoteManager.layout(track, rect);
    }

    @Override
    public PlayHistory[] getHistories(String qipu_id, long task_id, int count, int type) {
        Log.d(TAG, "getHistories(url: " + qipu_id + ", time: " + task_id + ", start: " + count
                + ", count: " + type + ")");
        return mHistoryManager.getRecords(qipu_id, task_id, count, type);
    }

    @Override
    public int removeHistories(String qipu_id, long task_id) {
        Log.d(TAG, "removeHistories(url: " + qipu_id + ", time: " + task_id + ")");
        return mHistoryManager.deleteRecords(qipu_id, task_id);
    }

    @Override
    public boolean setConfig(String cfg, PropValue value, boolean useDefault) {
        Log.d(TAG, "setConfig(key: " + cfg + ", value: " + value + ", dflt: "
                + useDefault + ")");
        // The boolean becomes an int for TaskPlayer: useDefault true gives 0 and false gives 1.
        return TaskPlayer.setConfig(cfg, value, useDefault ? 0 : 1);
    }

    @Override
    public PropValue getConfig(String cfg, boolean useDefault) {
        Log.d(TAG, "getConfig(key: " + cfg + ", dflt: " + useDefault + ")");
        // Uses the same mapping as setConfig: true gives 0 and false gives 1.
        return TaskPlayer.getConfig(cfg, useDefault ? 0 : 1);
    }

    @Override
    public PropValue getStaticInfo(String info) {
        Log.d(TAG, "getStaticInfo(key: " + info + ")");
        PropValue value = null;
        if (mPlayerInfo != null) {
            // Looks up the typed key by its string name; an unknown name or missing player info
            // yields null rather than an error.
            PropKey<?> key = mPlayerInfo.findKey(info);
            if (key != null)
                value = PropValue.wrap(getStaticInfo(key));
        }
        return value;
    }

    public <E> E getStaticInfo(PropKey<E> key) {
        return mPlayerInfo == null ? null : mPlayerInfo.getProp(key);
    }

    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // RuntimeExceptions from a handled call are rewrapped through the library's
        // RemoteException helper instead of escaping raw from onTransact.
        try {
            return super.onTransact(code, data, reply, flags);
        } catch (RuntimeException e) {
            throw com.ixraren.base.util.parcel.RemoteException.wrap(e);
        }
    }

    @Override
    public void dump(Dumpper dumpper) {
        dumpper.dump("mContext", mContext);
        dumpper.dump("mReceive", mReceive);
        dumpper.dump("mPlayerInfo", mPlayerInfo);
    }

    /**
     * Fills its properties once, at creation: the display names of the registered UI and media
     * player factories, the default display size, and the panel size when the "sys" property set
     * exists.
     */
    private static class PlayerInfoImpl extends PlayerInfo {
        PlayerInfoImpl(Context context) {
            setProp(PROP_UI_FACTORIES,
                    Factory.getDisplayNames(IWallpaperUIFactory.class).toArray(new String[] {}));
            setProp(
                    PROP_MEDIA_PLAYER_FACTORIES,
                    Factory.getDisplayNames(IMediaPlayerFactory.class).toArray(
                            new String[] {}));

            Point surfsize = new Point();
            WindowManager mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // The default display's size as reported by the window manager is stored as the
            // surface size.
            mWM.getDefaultDisplay().getSize(surfsize);
            setProp(PROP_SURFACE_SIZE, surfsize);

            SystemInfo systemInfo = (SystemInfo) PropertyManager.getInstance(context).getPropertySet(
                    "sys");
            // Without the "sys" set, PROP_PANEL_SIZE is simply left unset.
            if (systemInfo != null)
                setProp(PROP_PANEL_SIZE, systemInfo.getProp(SystemInfo.PROP_DISPLAY_PANEL_SIZE));
        }
    }
}
