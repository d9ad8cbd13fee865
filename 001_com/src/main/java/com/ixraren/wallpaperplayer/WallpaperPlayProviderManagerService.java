/*
 * Turns a URL into a play task for a remote ITaskPlayer. create() wraps the caller's binder as an
 * ITaskPlayer and starts a RemotePlayer on the URL. It returns the binder of the task the play
 * produced, or null if there was none. When the remote task player dies, the task is sent an empty
 * PlayStatus. Two RemotePlayers in the same process can be paired through the "spot task" info.
 * Status, event and task-switch notifications are then copied to the paired player.
 */
package com.ixraren.wallpaperplayer;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;

import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.util.parcel.RemoteBinder;
import com.ixraren.player.BasePlayer;
import com.ixraren.player.IPlayTask;
import com.ixraren.player.ITaskPlayer;
import com.ixraren.player.PlayTaskBox;
import com.ixraren.player.WallpaperContext;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.provider.IPlayProviderFactory;
import com.ixraren.player.provider.PlayProvider;
import com.ixraren.player.provider.RemotePlayProvider;

public class WallpaperPlayProviderManagerService extends WallpaperFactoryManagerService {

    private static final String TAG = "WallpaperPlayProviderManagerService";

    public static WallpaperPlayProviderManagerService getInstance() {
        return getInstance(null);
    }

    public static WallpaperPlayProviderManagerService getInstance(Context context) {
        return WallpaperContext.getInstance(context).getManager("provider", WallpaperPlayProviderManagerService.class);
    }

    public WallpaperPlayProviderManagerService(Context context) {
        super(context, IPlayProviderFactory.class);
    }

    @Override
    public IBinder create(String url, IBinder binder) {
        Log.d(TAG, "create(url: " + url + ")");
        RemotePlayer player = new RemotePlayer(mContext, ITaskPlayer.Stub.asInterface(RemoteBinder.wrap(binder)));
        player.play(url);
        IPlayTask task = player.getTask();
        return task == null ? null : task.asBinder();
    }

    /**
     * BasePlayer variant whose task player is a remote ITaskPlayer and not a local one.
     */
    private static class RemotePlayer extends BasePlayer {

        private IPlayTask mTask;
        private ITaskPlayer mPlayer;
        private IBinder.DeathRecipient mDeathRecipient;
        private IBinder mLinkedBinder;

        /**
         * 双播盒子另外一个player
         */
        private RemotePlayer mAnother;

        /**
         * 双播盒子的一个player，当此值非空，getPlayer()在返回时应该返回此值
         */
        private RemotePlayer mOwner;

        /**
         * If the spot-task info holds a local Binder, meaning an object in this process, the
         * player behind that task is looked up. If it is a RemotePlayer, it becomes mAnother and
         * is pointed at this instance's ITaskPlayer. Only this side stores the link, so
         * notifications flow from this player to the other and not back.
         */
        RemotePlayer(Context context, ITaskPlayer player) {
            super(context, null, player);
            mPlayer = player;
            IBinder binder = getInfo(RemotePlayProvider.PlayerInfo.PROP_REMOTE_SPOT_TASK);
            if (binder instanceof Binder) {
                BasePlayer base = PlayTaskBox.fromTask(IPlayTask.Stub.asInterface(binder)).getPlayer();
                if (base instanceof RemotePlayer) {
                    mAnother = (RemotePlayer) base;
                    mAnother.mPlayer = mPlayer;
                }
            }
            // For a spot box, a bare RemotePlayer is created to serve as the identity that
            // getPlayer() reports.
            if (getInfo(RemotePlayProvider.PlayerInfo.PROP_REMOTE_IS_SPOT_BOX, false)) {
                mOwner = new RemotePlayer(context);
            }
        }

        /**
         * Bare instance with no task player. It is used only as a spot box's mOwner.
         */
        RemotePlayer(Context context) {
            super(context);
        }

        @Override
        public BasePlayer getPlayer() {
            return mOwner != null ? mOwner : this;
        }

        @Override
        public boolean play(String url, PlayPackage setting) {
            PlayProvider provider = create(url);
            return provider != null && play(provider, setting);
        }

        @Override
        protected ITaskPlayer play(final IPlayTask task) {
            if (task == null) {
                return null;
            }
            mTask = task;
            mDeathRecipient = new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    Log.w(TAG, "binderDied " + task);
                    // When the remote task player dies, the task is given an empty PlayStatus.
                    free(task);
                }
            };
            try {
                mLinkedBinder = mPlayer.asBinder();
                mLinkedBinder.linkToDeath(mDeathRecipient, 0);
            } catch (Exception e) {
            }
            return mPlayer;
        }

        @Override
        protected boolean remove(IPlayTask task) {
            // Dropping mPlayer is the whole removal, and it always reports success.
            mPlayer = null;
            return true;
        }

        /**
         * Each of these three notification hooks runs the base behaviour first and then repeats
         * the same call on mAnother.
         */
        @Override
        protected void notifyTaskSwitch(PlayProvider provider, ITaskPlayer player) {
            super.notifyTaskSwitch(provider, player);
            if (mAnother != null) {
                mAnother.notifyTaskSwitch(provider, player);
            }
        }

        @Override
        protected void invokeOnStatusChange(PlayProvider provider, PlayStatus newStatus) {
            super.invokeOnStatusChange(provider, newStatus);
            if (mAnother != null) {
                mAnother.invokeOnStatusChange(provider, newStatus);
            }
        }

        @Override
        protected void invokeOnEvent(PlayProvider provider, int type, int value) {
            super.invokeOnEvent(provider, type, value);
            if (mAnother != null) {
                mAnother.invokeOnEvent(provider, type, value);
            }
        }

        @Override
        protected void onTaskFree(IPlayTask task) {
            super.onTaskFree(task);
            // mPlayer may already be null at this point if remove() ran first, so the linked binder is used.
            if (mDeathRecipient != null) {
                if (mLinkedBinder != null) {
                    mLinkedBinder.unlinkToDeath(mDeathRecipient, 0);
                    mLinkedBinder = null;
                }
                // Clearing the recipient makes any later onTaskFree skip the unlink.
                mDeathRecipient = null;
            }
        }

        /**
         * Exceptions from the status push are ignored, because the task may itself be unreachable
         * by then.
         */
        private void free(IPlayTask task) {
            try {
                task.onStatusChange(new PlayStatus());
            } catch (Exception e) {
            }
        }

        IPlayTask getTask() {
            return mTask;
        }

        @Override
        public void dump(Dumpper d) {
            super.dump(d);
            d.dump("mTask", mTask);
            d.dump("mPlayer", mPlayer);
            d.dump("mDeathRecipient", mDeathRecipient);
            d.dump("mAnother", mAnother);
            d.dump("mOwner", mOwner);
        }
    }
}
