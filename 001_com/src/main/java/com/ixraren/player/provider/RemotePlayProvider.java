/*
 * Bridges playback to a play-provider service in another process. PFactory either builds a
 * provider locally or asks RemotePlayProviderManager for a remote IPlayTask, handing it a
 * RemoteTaskPlayer that exposes the task box's player read-only. RemotePlayProvider then fetches
 * packages, programs and data status through that IPlayTask and unwraps remote exceptions.
 * RemotePlayListener sends status and events back to the task and removes the player if the remote
 * binder dies. PlayerInfo supplies the keys used to pass the spot-task binder and the spot-box
 * flag between the two sides.
 */
package com.ixraren.player.provider;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.factory.IProxyFactory;
import com.ixraren.base.factory.IRemoteFactory;
import com.ixraren.base.factory.ProxyFactory;
import com.ixraren.base.factory.RemoteFactory;
import com.ixraren.base.prop.PropMutableKey;
import com.ixraren.base.prop.PropValue;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.base.util.parcel.RemoteBinder;
import com.ixraren.base.util.parcel.RemoteInterface;
import com.ixraren.player.IPlayListener;
import com.ixraren.player.IPlayTask;
import com.ixraren.player.ITaskPlayer;
import com.ixraren.player.PlaySpotsTask;
import com.ixraren.player.PlayTaskBox;
import com.ixraren.player.core.PlayCatalog;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;

/**
 * Play Provider 的远程实现.
 *
 */
public class RemotePlayProvider extends BasePlayProvider {
    private static final String TAG = "RemotePlayProvider";

    /**
     * Remote task that serves every package, program, cancel and data-status request of this
     * provider.
     */
    private IPlayTask mTask;
    /**
     * Listener registered on the task box in the constructor; kept here so dump can show it.
     */
    private IPlayListener mListener;

    /**
     * 构造远程播放源, 并向任务盒注册远程监听.
     */
    public RemotePlayProvider(String info, IPlayTask task, final PlayTaskBox box) {
        super(info);
        mTask = task;
        // The listener links to the task binder's death, so a dead remote process causes the box's
        // player to be removed.
        mListener = new RemotePlayListener(task, box);
        // Registering on the box lets status changes and events of this provider reach the remote
        // task.
        box.addPlayListener(mListener, this, null);
        // A spot box with a player publishes the unwrapped binder of the remote task under
        // PROP_REMOTE_SPOT_TASK in the player config.
        if (box instanceof PlaySpotsTask && box.getPlayer() != null) {
            box.getPlayer().setPlayerConfig(PlayerInfo.PROP_REMOTE_SPOT_TASK, RemoteBinder.unwrap(mTask.asBinder()));
        }
    }

    @Override
    protected PlayPackage create(String info) {
        try {
            return mTask.getBasePackage();
        } catch (android.os.RemoteException e) {
            return null;
        }
    }

    @Override
    protected void update(PlayPackage play, PlayInfo info) throws Exception {
        try {
            play.merge(loadPackage(info));
        } catch (Exception e) {
            // Remote failures are unwrapped so callers see the original exception rather than the
            // binder wrapper.
            throw com.ixraren.base.util.parcel.RemoteException.unwrap(e);
        }
    }

    @Override
    public boolean cancelGetPackage() {
        try {
            // -1 cancels the package request rather than a program
            return mTask.cancel(-1);
        } catch (android.os.RemoteException e) {
            return false;
        }
    }

    @Override
    protected void update(PlayProgram program, PlayInfo info) throws Exception {
        // The remote side addresses programs by their position in the package's program list.
        int index = getPackage().getProgramList().indexOf(program);
        try {
            // The fetched program is assigned onto the local program object; the list entry itself
            // is not replaced.
            program.assign(mTask.getProgram(index, info));
        } catch (Exception e) {
            throw com.ixraren.base.util.parcel.RemoteException.unwrap(e);
        }
    }

    @Override
    public boolean cancelGetProgram(int index) {
        try {
            // Cancels the pending request for the program at this index; a binder failure reports
            // false.
            return mTask.cancel(index);
        } catch (android.os.RemoteException e) {
            return false;
        }
    }

    /**
     * Data status is queried from the remote task on each call, by program index.
     */
    @Override
    public PlayStatus.DataStatus getDataStatus(int index) throws Exception {
        try {
            return mTask.getDataStatus(index);
        } catch (Exception e) {
            throw com.ixraren.base.util.parcel.RemoteException.unwrap(e);
        }
    }

    @Override
    public void release() {
    }

    @Override
    public void dump(Dumpper p) {
        super.dump(p);
        p.dump("mTask", mTask);
        p.dump("mListener", mListener);
    }

    /**
     * Requests the package again until the remote side reports it complete, joining each further
     * result onto the first one.
     */
    private PlayPackage loadPackage(PlayInfo info) throws RemoteException {
        PlayPackage pp = mTask.getPackage(info);
        while (!pp.isCompleted()) {
            Log.d(TAG, "loadPackage, not complete, try again");
            pp.join(mTask.getPackage(info));
        }
        return pp;
    }

    /**
     * Player 的远程视频代理任务实现, 需要把任务盒中一些值进行转发并修改.
     */
    private static class RemoteTaskPlayer extends ITaskPlayer.Stub implements Dumpable {
        /**
         * Shared empty package, used only to resolve configurable keys by name in getConfig; being
         * static, it is shared by all instances.
         */
        private static PlayPackage sPackage = new PlayPackage();

        /**
         * Held weakly so this binder object does not keep the task box alive.
         */
        private WeakReference<PlayTaskBox> mBox;

        RemoteTaskPlayer(PlayTaskBox box) {
            mBox = new WeakReference<PlayTaskBox>(box);
            // Spot boxes are marked with PROP_REMOTE_IS_SPOT_BOX; for other boxes without a spots
            // task, PROP_REMOTE_SPOT_TASK is set to null.
            if (box instanceof PlaySpotsTask) {
                box.setPlayerConfig(PlayerInfo.PROP_REMOTE_IS_SPOT_BOX, true);
            } else {
                if (box.getPlayerConfig(PlayPackage.PROP_SPOTS_TASK) == null) {
                    box.setPlayerConfig(PlayerInfo.PROP_REMOTE_SPOT_TASK, null);
                }
            }
        }

        @Override
        public PropValue getConfig(String key) {
            // Resolves the string key through the shared package's configurable keys, reads it
            // from the box's player and wraps it for transport.
            return PropValue.wrap(mBox.get().getPlayer().getConfig(sPackage.findConfigurableKey(key)));
        }

        /**
         * Config and info writes are refused, so the remote side gets read access only.
         */
        @Override
        public boolean setConfig(String key, PropValue value) {
            return false;
        }

        @Override
        public PropValue getInfo(String key) {
            PropValue tv;
            // Keys known to PlayerInfo are read from the box's player config.
            if (PlayerInfo.sInstance.hasKey(key)) {
                // player info values are handed out once and then cleared
                PropMutableKey rkey = PlayerInfo.sInstance.findMutableKey(key);
                tv = PropValue.wrap(mBox.get().getPlayerConfig(rkey));
                mBox.get().setPlayerConfig(rkey, null);
            } else {
                // Any other key is resolved by name in PlayProvider.NO_UPDATE and read from the
                // player's info.
                tv = PropValue.wrap(mBox.get().getPlayer().getInfo(PlayProvider.NO_UPDATE.findKey(key)));
            }
            return tv;
        }

        @Override
        public boolean setInfo(String key, PropValue value) {
            return false;
        }

        @Override
        public PlayStatus getStatus() {
            return mBox.get().getPlayer().getStatus();
        }

        /**
         * Every playback control returns false, so control of the player stays with the local
         * side.
         */
        @Override
        public boolean pause() {
            return false;
        }

        @Override
        public boolean resume() {
            return false;
        }

        @Override
        public boolean toggle() {
            return false;
        }

        @Override
        public boolean seekTo(int pos, int flags) {
            return false;
        }

        @Override
        public boolean clearError(int type) {
            return false;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws android.os.RemoteException {
            // Runtime exceptions raised while dispatching a call are wrapped into the custom
            // RemoteException so the failure reaches the caller across the binder.
            try {
                return super.onTransact(code, data, reply, flags);
            } catch (RuntimeException e) {
                throw com.ixraren.base.util.parcel.RemoteException.wrap(e);
            }
        }

        @Override
        protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
            // Routes the binder's dump into the shared Dumpper format.
            dump(new Dumpper(fd, writer, args));
        }

        @Override
        public void dump(Dumpper p) {
            p.dump("mPlayer", mBox);
        }
    }

    /**
     * Player 的远程监听实现, 收消息后调用远程任务进行更新.
     *
     *
     */
    private static class RemotePlayListener implements Dumpable, IPlayListener {
        private IPlayTask mTask;
        /**
         * Set to null once it is unlinked, so the unlink runs at most once.
         */
        private IBinder.DeathRecipient mDeathRecipient;

        public RemotePlayListener(final IPlayTask task, final PlayTaskBox box) {
            mTask = task;
            // If the remote process dies, the box's player is removed so it does not keep relying
            // on a dead task.
            mDeathRecipient = new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    Log.w(TAG, "binderDied " + task);
                    box.getPlayer().remove();
                }
            };
            try {
                // Link failures, such as a binder that is already dead, are ignored and leave the
                // listener without death notification.
                mTask.asBinder().linkToDeath(mDeathRecipient, 0);
            } catch (Exception e) {}
        }

        @Override
        public void onStatusChange(PlayProvider p, PlayStatus status) {
            try {
                // The status is forwarded; a failed binder call is dropped.
                mTask.onStatusChange(status);
            } catch (android.os.RemoteException e) {}
            // Once the package state is FREE the death link is removed, so a later death of the
            // remote process no longer removes the player.
            if ((status.getPackageState() == PlayStatus.PackageState.FREE) && (mDeathRecipient != null)) {
                mTask.asBinder().unlinkToDeath(mDeathRecipient, 0);
                mDeathRecipient = null;
            }
        }

        @Override
        public void onEvent(PlayProvider p, int type, int subtype) {
            try {
                // Events are forwarded; a failed binder call is dropped.
                mTask.onEvent(type, subtype);
            } catch (android.os.RemoteException e) {}
        }

        /**
         * Task switches are not forwarded to the remote task.
         */
        @Override
        public void onTaskSwitch(PlayProvider p, ITaskPlayer next) {
        }

        @Override
        public void dump(Dumpper p) {
            p.dump("mTask", mTask);
            p.dump("mDeathRecipient", mDeathRecipient);
        }
    }

    /**
     * Client-side factory that delegates queries to the wrapped remote factory; its create chooses
     * between a local and a remote provider.
     */
    private static class PFactory extends ProxyFactory<IPlayProviderFactory> implements
            IPlayProviderFactory {
        private RemotePlayProviderManager mManager;

        public PFactory(Context context, IRemoteFactory<IPlayProviderFactory> impl) {
            super(impl);
            // The manager is shared through WallpaperContext under the "provider" name.
            mManager = RemotePlayProviderManager.getInstance(context);
        }

        @Override
        public PlayCatalog.Group buildEpgGroup(Context context) {
            return impl().buildEpgGroup(context);
        }

        @Override
        public PlayPackage getPlayConfigSet() {
            return impl().getPlayConfigSet();
        }

        @Override
        public PlayProvider create(PlayTaskBox box, String info) {
            // If the factory accepts this box and info for local processing, the provider is built
            // in this process through PlayProviderFactory.create.
            if (asRemote().processLocal(box, info)) {
                return PlayProviderFactory.create(impl(), box, info);
            }
            // Otherwise the manager creates a remote task bound to a new RemoteTaskPlayer for the
            // box; a null task gives no provider.
            IPlayTask task = mManager.create(info, new RemoteTaskPlayer(box));
            return task == null ? null : new RemotePlayProvider(info, RemoteInterface.wrap(task), box);
        }
    }

    /**
     * 远程播放源工厂基类, 添加 asProxy 和 processLocal 方法.
     *
     *
     */
    public static abstract class Factory extends RemoteFactory<IPlayProviderFactory> implements
            IPlayProviderFactory {

        /**
         * Config set returned by getPlayConfigSet; each factory starts with an empty package.
         */
        private PlayPackage mConfig = new PlayPackage();

        @Override
        public PlayPackage getPlayConfigSet() {
            return mConfig;
        }

        @Override
        public PlayCatalog.Group buildEpgGroup(Context context) {
            return null;
        }

        @Override
        public IProxyFactory<IPlayProviderFactory> asProxy(Context context) {
            return new PFactory(context, this);
        }

        /**
         * Subclasses override this to keep a request in process; the default false sends every
         * request to a remote task.
         */
        protected boolean processLocal(PlayTaskBox box, String info) {
            return false;
        }

        @Override
        public boolean processLocal(Object... params) {
            return processLocal((PlayTaskBox) params[0], (String) params[1]);
        }
    }

    /**
     * Keys passed between the two sides through the box's player config; getInfo uses sInstance to
     * recognize them by name.
     */
    public static class PlayerInfo extends PropertySet {
        public static final PropMutableKey<IBinder> PROP_REMOTE_SPOT_TASK = new PropMutableKey<IBinder>();
        public static final PropMutableKey<Boolean> PROP_REMOTE_IS_SPOT_BOX = new PropMutableKey<Boolean>();

        public static PlayerInfo sInstance = new PlayerInfo();
    }
}
