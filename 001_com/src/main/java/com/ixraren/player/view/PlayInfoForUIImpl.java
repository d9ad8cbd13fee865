/*
 * Turns a BasePlayer's listener callbacks into the state that PlayInfoForUI exposes to a UI. The
 * constructor registers a MyPlayListener for the current provider, starts a one-second timer on
 * the main thread and installs a ProgramUpdater that fetches program details from the provider. On
 * a task switch the listener wraps the provider and task player in a MyBasePlayer and hands it
 * over with setPlayer. Package and program state changes set or clear the package and a
 * MyPlayInfo, and each status change refreshes the inherited status fields.
 */
package com.ixraren.player.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropMutableKey;
import com.ixraren.player.BasePlayer;
import com.ixraren.player.IPlayTask;
import com.ixraren.player.ITaskPlayer;
import com.ixraren.player.PlayListener;
import com.ixraren.player.PlayTaskBox;
import com.ixraren.player.WallpaperPlayer;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.provider.PlayProvider;

public class PlayInfoForUIImpl extends PlayInfoForUI {
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private MyPlayListener mListener;
    /**
     * Absolute uptime of the next timer tick, in milliseconds; it starts at construction time and
     * grows by mTimer on each tick.
     */
    private long mUpTimes = SystemClock.uptimeMillis();
    private long mTimer = 1000;

    /**
     * Minimal BasePlayer holding one provider and the task player currently serving it; it never
     * creates or removes tasks, and play always answers with the held task player.
     */
    private static class MyBasePlayer extends BasePlayer {
        private PlayProvider mProvider;
        private ITaskPlayer mPlayer;

        protected MyBasePlayer(Context context, PlayProvider provider, ITaskPlayer player) {
            super(context);
            mProvider = provider;
            mPlayer = player;
            // With no task player yet there is nothing to play; setPlayer starts playback once one
            // arrives.
            if (mPlayer != null)
                play(mProvider);
        }

        public void setPlayer(ITaskPlayer player) {
            mPlayer = player;
            play(mProvider);
        }

        public PlayProvider getProvider() {
            return mProvider;
        }

        @Override
        protected IPlayTask create(PlayProvider provider, PlayPackage pack) {
            return null;
        }

        @Override
        protected ITaskPlayer play(IPlayTask task) {
            return mPlayer;
        }

        @Override
        protected boolean remove(IPlayTask task) {
            return false;
        }

    }

    private static class MyPlayInfo extends PlayInfo {
        private PlayListener mListener;
        private BasePlayer mPlayer;
        /**
         * Config package that answers configurable keys from the player's config and leaves other
         * keys to the ordinary lookup, which falls back to the listener's package through
         * setSuperSet below.
         */
        private PlayPackage mConfig = new PlayPackage() {
            @Override
            public <E> E getProp(PropKey<E> prop) {
                if (prop instanceof PropConfigurableKey<?>) {
                    return MyPlayInfo.this.mPlayer.getConfig((PropConfigurableKey<E>) prop);
                }
                return super.getProp(prop);
            }
        };

        MyPlayInfo(BasePlayer player, PlayListener listener) {
            mPlayer = player;
            mListener = listener;
            setProp(PROP_CONFIG, mConfig);
            setProp(PROP_PACKAGE, mListener.getPackage());
            mConfig.setSuperSet(mListener.getPackage());
            setProp(PROP_PROGRAM, mListener.getProgram());
        }

        @Override
        public <E> E getProp(PropKey<E> key) {
            // Props set on this info (config, package, program) take precedence; any other key is
            // read from the player's info.
            if (hasProp(key))
                return super.getProp(key);
            else
                return mPlayer.getInfo(key);
        }

        @Override
        public PlayStatus.ProgramStatus getStatus() {
            return mListener.getProgramStatus();
        }

        @Override
        public int getIndex() {
            return mListener.getIndex();
        }

        @Override
        public PlayStatus.ProgramState getState() {
            return getStatus().getState();
        }

        @Override
        public int getPosition() {
            return getStatus().getPosition();
        }

        @Override
        public PlayStatus.DataStatus getDataStatus() {
            return mListener.getDataStatus();
        }
    }

    private class MyPlayListener extends PlayListener {
        private BasePlayer mBasePlayer;
        private MyBasePlayer mMyBasePlayer;
        private MyPlayInfo mInfo;
        private PlayStatus mPlayStatus;

        MyPlayListener(BasePlayer player) {
            mBasePlayer = player;
        }

        public void updateStatus(boolean force) {
            onStatusChange(getProvider(), mBasePlayer.getStatus());
        }

        @Override
        public void onTaskSwitch(ITaskPlayer player) {
            Log.d("PlayInfoForUI", "onTaskSwitch " + player);
            // A null task player or no wrapper yet yields a fresh MyBasePlayer and PlayStatus; an
            // existing wrapper still lacking a task player gets this one attached, and otherwise
            // the wrapper is kept.
            if (player == null || mMyBasePlayer == null) {
                mMyBasePlayer = new MyBasePlayer(mBasePlayer.getContext(), getProvider(), player);
                mPlayStatus = new PlayStatus();
            } else if (mMyBasePlayer.getPlayer() == null) {
                mMyBasePlayer.setPlayer(player);
            }
            PlayInfoForUIImpl.this.setPlayer(mMyBasePlayer, getPackage(), mPlayStatus);
        }

        @Override
        public void onPackageStateChanged(PlayStatus.PackageState state) {
            Log.d("PlayInfoForUI", "onPackageStateChanged " + state);
            // A null last status marks the first callback, where there is no transition to
            // compare, so the package is set only if the current status says it has already
            // started.
            if (getLastStatus() == null) {
                Log.d("PlayInfoForUI", "onPackageStateChanged FLAG_NEED_OLD_STATE " + state);
                if (getStatus().isPackageStarted()) {
                    Log.d("PlayInfoForUI", "onStatusChange FLAG_NEED_OLD_STATE setPackage");
                    PlayInfoForUIImpl.this.setPackage(getPackage());
                }
            } else if (getLastPackageState() == PlayStatus.PackageState.STARTING
                    && state == PlayStatus.PackageState.PLAYING) {
                // The package is published on STARTING to PLAYING, the program info is cleared on
                // PLAYING to STOPPING, and FREE drops player, package and status together.
                PlayInfoForUIImpl.this.setPackage(getPackage());
            } else if (getLastPackageState() == PlayStatus.PackageState.PLAYING
                    && state == PlayStatus.PackageState.STOPPING) {
                PlayInfoForUIImpl.this.setInfo(null);
            } else if (state == PlayStatus.PackageState.FREE) {
                PlayInfoForUIImpl.this.setPlayer(null, null, null);
            }
        }

        @Override
        public void onProgramStateChanged(PlayStatus.ProgramState state) {
            // On the first callback an info is built whenever a program status exists; afterwards
            // a new MyPlayInfo is built each time the program returns to IDLE.
            if (getLastStatus() == null) {
                Log.d("PlayInfoForUI", "onPackageStateChanged FLAG_NEED_OLD_STATE " + state);
                if (getStatus().getProgramStatus() != null) {
                    Log.d("PlayInfoForUI", "onStatusChange FLAG_NEED_OLD_STATE setInfo");
                    mInfo = new MyPlayInfo(PlayInfoForUIImpl.this.mPlayer, this);
                    PlayInfoForUIImpl.this.setInfo(mInfo);
                }
            } else {
                Log.d("PlayInfoForUI", "onProgramStateChanged " + state);
                if (state == PlayStatus.ProgramState.IDLE) {
                    mInfo = new MyPlayInfo(PlayInfoForUIImpl.this.mPlayer, this);
                    PlayInfoForUIImpl.this.setInfo(mInfo);
                }
            }
        }

        @Override
        public void onEvent(int event, int extra) {
            Log.d("PlayInfoForUI", "onEvent " + event + "/" + extra);
            PlayInfoForUIImpl.this.notifyEvent(event, extra);
        }

        @Override
        public void onStatusChange(PlayProvider pack, PlayStatus status) {
            // The outer package status is stored first; the program status is copied only when
            // present, so a status without one keeps the previous mStatus.
            PlayInfoForUIImpl.this.mPackageStatus = status;
            super.onStatusChange(pack, status);
            if (getProgramStatus() != null)
                PlayInfoForUIImpl.this.mStatus = getProgramStatus();
            if (getStatus() != null)
                PlayInfoForUIImpl.this.setStatus(status);
        }

    }

    public PlayInfoForUIImpl(BasePlayer player) {
        mListener = new MyPlayListener(player);
        player.addPlayListener(mListener, PlayTaskBox.FLAG_CURRENT_PROVIDER
                | PlayTaskBox.FLAG_NEED_OLD_STATE);
        // The first tick runs synchronously here, before the program updater is installed.
        onTimer();
        setProgramUpdater(new ProgramUpdater() {

            @Override
            protected PlayProgram update(BasePlayer player, int index) {
                // The player must be a MyBasePlayer, as handed out by onTaskSwitch; any exception
                // while fetching becomes a null program.
                PlayProvider provider = ((MyBasePlayer) player).getProvider();
                try {
                    return provider.getProgram(index, PlayProvider.UPDATE_INFO);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onUpdated(final BasePlayer player, final int index, PlayProgram program) {
                // Delivered on the main thread and dropped if the outer player has changed since
                // the request, so a stale refresh raises no event.
                mMainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (player == PlayInfoForUIImpl.this.mPlayer) {
                            // event 21: the program at index has been refreshed
                            PlayInfoForUIImpl.this.notifyEvent(21, index);
                        }
                    }
                });
            }

            @Override
            protected void cancel(BasePlayer player, int index) {
                ((MyBasePlayer) player).getProvider().cancelGetProgram(index);
            }
        });
    }

    @Override
    public void updateStatus(boolean force) {
        mListener.updateStatus(force);
    }

    @Override
    public <E> boolean setGlobalConfig(PropMutableKey<E> prop, E value, boolean durable) {
        // Durable values go to the default config; otherwise the key must also be a
        // PropConfigurableKey or the cast throws ClassCastException.
        if (durable)
            return WallpaperPlayer.setDefaultConfig(prop, value);
        return WallpaperPlayer.setGlobalUserConfig((PropConfigurableKey<E>) prop, value);
    }

    @Override
    public <E> E getGlobalConfig(PropMutableKey<E> prop, boolean durable) {
        if (durable)
            return WallpaperPlayer.getDefaultConfig(prop);
        return WallpaperPlayer.getGlobalUserConfig((PropConfigurableKey<E>) prop);
    }

    @Override
    public <E> E getGlobalInfo(PropKey<E> prop) {
        return WallpaperPlayer.getStaticInfo(prop);
    }

    protected void onTimer() {
        // Ticks target absolute uptimes: constructed at 5000 ms, the first post targets 6000, and
        // if it runs late at 6012 the next still targets 7000, so delays don't accumulate;
        // super.onTimer gets the real uptime read on entry.
        long up = SystemClock.uptimeMillis();
        mUpTimes += mTimer;
        mMainHandler.postAtTime(new Runnable() {

            @Override
            public void run() {
                onTimer();
            }
        }, mUpTimes);
        super.onTimer(up);
    }

    @Override
    public void dump(Dumpper p) {
        super.dump(p);
        p.dump("mListener", mListener);
        p.dump("mUpTimes", mUpTimes);
    }
}
