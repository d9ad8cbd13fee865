/*
 * BasePlayer that hands play tasks to the shared WallpaperPlayerManager and ties each returned
 * remote player to its task's lifetime. The static helpers read and write configuration through
 * that manager: a true flag selects the default configs and a false flag selects the global user
 * configs, and getStaticInfo reads static player info. play links a death recipient to the remote
 * binder so the task is released if that process dies. onTaskFree unlinks the recipient, so
 * mDeathRecipients only holds tasks that have not been freed.
 */
package com.ixraren.player;

import android.content.Context;
import android.os.IBinder;
import android.util.Pair;

import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropMutableKey;
import com.ixraren.base.prop.PropValue;
import com.ixraren.base.util.parcel.RemoteInterface;

import java.util.HashMap;
import java.util.Map;

public class WallpaperPlayer extends BasePlayer {
    private static final String TAG = "WallpaperPlayer";

    /**
     * Keeps each task's remote player next to its recipient so onTaskFree can unlink the same
     * pair.
     */
    private Map<IPlayTask, Pair<ITaskPlayer, IBinder.DeathRecipient>> mDeathRecipients;

    static public <E> boolean setDefaultConfig(PropMutableKey<E> key, E val) {
        return WallpaperPlayerManager.getInstance().setConfig(key.getName(),
                PropValue.wrap(val), true);
    }

    static public <E> E getDefaultConfig(PropMutableKey<E> key) {
        PropValue val = WallpaperPlayerManager.getInstance().getConfig(key.getName(), true);
        return PropValue.unwrap(val);
    }
    
    static public <E> boolean setGlobalUserConfig(PropConfigurableKey<E> key, E val) {
        return WallpaperPlayerManager.getInstance().setConfig(key.getName(),
                PropValue.wrap(val), false);
    }

    static public <E> E getGlobalUserConfig(PropConfigurableKey<E> key) {
        PropValue val = WallpaperPlayerManager.getInstance().getConfig(key.getName(), false);
        return PropValue.unwrap(val);
    }

    static public <E> E getStaticInfo(PropKey<E> key) {
        PropValue val = WallpaperPlayerManager.getInstance().getStaticInfo(key.getName());
        return PropValue.unwrap(val);
    }

    private WallpaperPlayerManager mManager;

    public WallpaperPlayer(Context context) {
        super(context);

        mDeathRecipients = new HashMap<IPlayTask, Pair<ITaskPlayer, IBinder.DeathRecipient>>();
        mManager = WallpaperPlayerManager.getInstance(context);
    }

    @Override
    public ITaskPlayer play(final IPlayTask task) {
        ITaskPlayer player = mManager.play(task);
        if (player != null) {
            // If linking fails, the exception is swallowed, nothing is recorded for the task, and
            // the player is still returned without death tracking.
            try {
                // Release the task when the remote player dies.
                IBinder.DeathRecipient recipient = new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        Log.w(TAG, "binderDied " + task);
                        WallpaperPlayer.this.release(task);
                    }
                };
                player.asBinder().linkToDeath(recipient, 0);
                mDeathRecipients.put(task, Pair.create(player, recipient));
            } catch (Exception ex) {
            }

            return RemoteInterface.wrap(player);
        } else {
            // A task the manager could not play is released at once, and the caller gets null.
            release(task);
            return null;
        }
    }

    @Override
    public boolean remove(IPlayTask task) {
        // Returns false without contacting the manager when the task or manager is null.
        return task == null || mManager == null ? false : mManager.remove(task);
    }

    @Override
    protected void onTaskFree(IPlayTask task) {
        super.onTaskFree(task);
        Pair<ITaskPlayer, IBinder.DeathRecipient> data = mDeathRecipients.remove(task);
        if (data != null) {
            data.first.asBinder().unlinkToDeath(data.second, 0);
        }
    }

    @Override
    public void dump(Dumpper dmp) {
        super.dump(dmp);
        dmp.dump("mDeathRecipients", mDeathRecipients);
    }
}
