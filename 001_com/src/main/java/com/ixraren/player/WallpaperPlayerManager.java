/*
 * Client-side proxy that forwards wallpaper player calls (input events, layout, config, play
 * tasks, play histories) to a remote IWallpaperPlayerManager held in mService. The constructor
 * decides how mService is obtained. In both-mode it gets an in-process service instance through
 * reflection. Otherwise it binds a service, falls back to polling the system service manager if
 * the bind is refused, and makes the player the live wallpaper if still unconnected. Connection
 * and death callbacks write mService. Every forwarding method copies it to a local, returns a
 * neutral value (false, null or 0) while it is null, and logs and swallows call failures.
 */
package com.ixraren.player;

import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.InputEvent;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.prop.PropValue;
import com.ixraren.base.util.parcel.RemoteInterface;
import com.ixraren.base.util.reflect.ClassWrapper;
import com.ixraren.base.util.reflect.ObjectWrapper;
import com.ixraren.base.util.thread.WorkThreadPool;
import com.ixraren.player.core.PlayHistory;
import com.ixraren.player.provider.RemotePlayProviderManager;

public class WallpaperPlayerManager implements Dumpable {
    public static final String SERVICE_NAME = "wplayer";

    private static final String TAG = "WallpaperPlayerManager";
    
    private Context mContext;
    
    private IWallpaperPlayerManager mService;
    /**
     * Keeps mService in step with the bound service: the binder is wrapped through RemoteInterface
     * before being stored, and a disconnect clears it so forwarding methods fall back to their
     * neutral results.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            mService = RemoteInterface.wrap(IWallpaperPlayerManager.Stub.asInterface(service));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");
            mService = null;
        }
    };
    
    /**
     * Both overloads look up the instance registered under the key "manager" in WallpaperContext;
     * the Context overload is synchronized and hands its context to WallpaperContext.getInstance.
     */
    public static WallpaperPlayerManager getInstance() {
        return WallpaperContext.getInstance().getManager("manager", WallpaperPlayerManager.class);
    }
    
    public static synchronized WallpaperPlayerManager getInstance(Context context) {
        WallpaperPlayerManager mgr = WallpaperContext.getInstance(context).getManager("manager", WallpaperPlayerManager.class);
        return mgr;
    }
    
    public WallpaperPlayerManager(Context context) {
        mContext = context;
        WallpaperContext wc = WallpaperContext.getInstance(context);
        // Nothing is connected unless the context is in client mode, in which case every
        // forwarding method returns its neutral value.
        if (wc.hasClientMode()) {
            // With the standalone-provider config set (default false), the remote play provider
            // manager is created before the player service is reached.
            if (wc.getConfig(WallpaperConfig.PROP_STANDALONE_PROVIDER, false)) {
                RemotePlayProviderManager.getInstance(context);
            }
            if (wc.isBothMode()) {
                // In both-mode the service class is loaded in this process and its
                // getInstance(Context, false) is called through reflection, so no binding or
                // polling happens.
                mService = (IWallpaperPlayerManager) ClassWrapper
                        .wrap("com.ixraren.wallpaperplayer.WallpaperPlayerManagerService")
                        .invoke("getInstance", ObjectWrapper.wrap(Context.class, context), false);
            }
            else {
                // Sets up the named worker pool before binding; the returned instance is not kept
                // here.
                WorkThreadPool.getInstance("WallpaperPlayerThreadPool", 1, 3);
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.ixraren.wallpaperplayer", "com.ixraren.wallpaperplayer.WallpaperPlayerService"));
                boolean binded = false;
                // bindService can throw, for example a SecurityException when binding is not
                // allowed; that is logged and treated as a refused bind.
                try {
                    binded = context.bindService(intent, mConnection,
                            Context.BIND_AUTO_CREATE | Context.BIND_NOT_FOREGROUND);
                }
                catch (Exception e) {
                    Log.w(TAG, "Failed bind service", e);
                }
                // Polling starts only when the bind was refused; checkService runs its first check
                // synchronously, so a registered system service sets mService before the next
                // test.
                if (!binded && mService == null) {
                    checkService();
                }
                // onServiceConnected is delivered later through the main thread, so after an
                // accepted bind mService can still be null here and the wallpaper component is set
                // as well.
                if (mService == null) {
                    setWallpaper();
                }
            }
        }
    }
    
    private Handler mHandler;
    // Polls the system service manager until the service is registered, and again after it dies.
    private void checkService() {
        // The first check runs directly on the calling thread; retries are posted to the main
        // looper one second apart until a binder is found.
        mHandler = new Handler(Looper.getMainLooper());
        new Runnable() {
            @Override
            public void run() {
                ClassWrapper cls = ClassWrapper.wrap("android.os.ServiceManager");
                // ServiceManager is a hidden API, so it is reached through reflection;
                // checkService returns null without waiting while the name is not registered.
                IBinder binder = (IBinder) cls.invoke("checkService", SERVICE_NAME);
                if (binder == null) {
                    Log.e(TAG, "Check Service failed!");
                    mHandler.postDelayed(this, 1000);
                }
                else {
                    Log.d(TAG, "Check Service succeed!");
                    mService = RemoteInterface.wrap(IWallpaperPlayerManager.Stub.asInterface(binder));

                    try {
                        // The death recipient reposts this same runnable, so after the service
                        // dies polling resumes and, on success, links a new recipient to the new
                        // binder.
                        final Runnable retry = this;
                        binder.linkToDeath(new IBinder.DeathRecipient() {
                            @Override
                            public void binderDied() {
                                Log.e(TAG, "Service died");
                                mService = null;
                                mHandler.postDelayed(retry, 1000);
                            }
                        }, 0);
                    }
                    catch (Exception e) {
                        Log.w(TAG, "checkService", e);
                    }
                }
            }
        }.run();
    }
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean setWallpaper() {
        Log.e(TAG, "setWallpaper");
        boolean success = false;
        if (mContext != null) {
            ComponentName component = new ComponentName("com.ixraren.wallpaperplayer","com.ixraren.wallpaperplayer.WallpaperPlayerService");
            try {
                Intent serviceIntent = new Intent("android.service.wallpaper.WallpaperService");
                serviceIntent.setComponent(component);
                ObjectWrapper wallpaperManager = ObjectWrapper.wrap(ObjectWrapper.wrap(WallpaperManager.getInstance(mContext))
                        .invoke("getIWallpaperManager"));
                wallpaperManager.invoke("setWallpaperComponent", serviceIntent.getComponent());
                success = true;
            }
            catch (Exception e) {
                Log.w(TAG, "Failed set wallpaper component", e);
                Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                intent.setClassName("com.ixraren.wallpaperplayer", "com.ixraren.wallpaperplayer.LiveWallpaperActivity");
                // NEW_TASK is required because mContext need not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, component);
                mContext.startActivity(intent);
                success = true;
            }
        }
        return success;
    }
    
    public boolean dispatchInputEvent(InputEvent event) {
        boolean result = false;
        // Reading mService once into a local means a disconnect on another thread between the null
        // check and the call cannot cause a NullPointerException; every forwarding method below
        // uses the same pattern.
        IWallpaperPlayerManager service = mService;
        if (service != null) {
            try {
                result = service.dispatchInputEvent(event);
            }
            catch (Exception e) {
                Log.w(TAG, "dispatchInputEvent", e);
            }
        }
        return result;
    }
    
    /**
     * Returns false both when not connected and when the remote call throws, so callers cannot
     * tell these apart from a genuine false.
     */
    public boolean layout(int format, Rect region) {
        Log.d(TAG, "layout(state: " + format + ", rect: " + region + ")");
        boolean result = false;
        IWallpaperPlayerManager service = mService;
        if (service != null) {
            try {
                result = service.layout(format, region);
            }
            catch (Exception e) {
                Log.w(TAG, "layout", e);
            }
        }
        return result;
    }
    
    public boolean setConfig(String key, PropValue value, boolean immediate) {
        Log.d(TAG, "setConfig(key: " + key + ", value: " + value + ", dflt: " + immediate + ")");
        boolean result = false;
        IWallpaperPlayerManager service = mService;
        if (service != null) {
            try {
                result = service.setConfig(key, value, immediate);
            }
            catch (Exception e) {
                Log.w(TAG, "setConfig", e);
            }
        }
        return result;
    }
    
    /**
     * null can mean no connection, a failed call or a null answer from the service.
     */
    public PropValue getConfig(String key, boolean using) {
        Log.d(TAG, "getConfig(key: " + key + ", dflt: " + using + ")");
        PropValue result = null;
        IWallpaperPlayerManager service = mService;
        if (service != null) {
            try {
                result = service.getConfig(key, using);
            }
            catch (Exception e) {
                Log.w(TAG, "getConfig", e);
            }
        }
        return result;
    }
    
    public PropValue getStaticInfo(String key) {
        Log.d(TAG, "getStaticInfo(key: " + key + ")");
        PropValue result = null;
        IWallpaperPlayerManager service = mService;
        if (service != null) {
            try {
                result = service.getStaticInfo(key);
            }
            catch (Exception e) {
                Log.w(TAG, "getStaticInfo", e);
            }
        }
        return result;
    }
    
    ITaskPlayer play(IPlayTask task) {
        // Dumps version info and starts log saving before forwarding, even when no service is
        // connected; remove stops log saving.
        WallpaperVersion.dump();
        WallpaperContext.startSaveLog();
        Log.d(TAG, "play");

        ITaskPlayer result = null;
        IWallpaperPlayerManager service = mService;
        if (service != null) {
            try {
                result = service.play(task);
            }
            catch (Exception e) {
                Log.w(TAG, "play", e);
            }
        }
        return result;
    }
    
    boolean remove(IPlayTask task) {
        Log.d(TAG, "remove");
        // Log saving is stopped before the remote call, so it stops even when no service is
        // connected or the call fails.
        WallpaperContext.stopSaveLog();

        boolean result = false;
        IWallpaperPlayerManager service = mService;
        if (service != null) {
            try {
                result = service.remove(task);
            }
            catch (Exception e) {
                Log.w(TAG, "remove", e);
            }
        }
        return result;
    }
    
    /**
     * Returns null, not an empty array, when disconnected or on failure; skip and limit are passed
     * through unchecked.
     */
    PlayHistory[] getHistories(String pkg, long since, int skip, int limit) {
        Log.d(TAG, "getHistories(url: " + pkg + ", time: " + since + ", start: " + skip + ", count: " + limit + ")");
        PlayHistory[] result = null;
        IWallpaperPlayerManager service = mService;
        if (service != null) {
            try {
                result = service.getHistories(pkg, since, skip, limit);
            }
            catch (Exception e) {
                Log.w(TAG, "getHistories", e);
            }
        }
        return result;
    }
    
    /**
     * Yields 0 when disconnected or on failure, which reads the same as nothing removed.
     */
    int removeHistories(String pkg, long since) {
        Log.d(TAG, "removeHistories(url: " + pkg + ", time: " + since + ")");
        int result = 0;
        IWallpaperPlayerManager service = mService;
        if (service != null) {
            try {
                result = service.removeHistories(pkg, since);
            }
            catch (Exception e) {
                Log.w(TAG, "removeHistory", e);
            }
        }
        return result;
    }

    @Override
    public void dump(Dumpper dumpper) {
        dumpper.dump("mContext", mContext);
        dumpper.dump("mService", mService);
    }
    
}
