/*
 * Holds one active play task with its task player. It turns URLs, programs or packages into a play
 * provider and sends playback control, status, configuration and info queries to the current
 * player. play(provider, pack) builds a task, notifies listeners before and after starting it, and
 * only on success removes the old task and stores the new pair. Subclasses supply play(IPlayTask)
 * and remove(IPlayTask). Each call that goes through the player catches exceptions and returns
 * false, null or a default.
 */
package com.ixraren.player;

import android.content.Context;
import android.graphics.Rect;
import android.provider.Settings;

import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropValue;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.core.PlayURL;
import com.ixraren.player.provider.PlayProvider;
import com.ixraren.player.provider.SinglePlayProvider;

public abstract class BasePlayer extends PlayTaskBox {

    private static final String TAG = "BasePlayer";

    /**
     * mTask and mPlayer are set together after a successful play and cleared together by remove().
     * While mPlayer is null, configuration goes to local player config instead.
     */
    private IPlayTask mTask;
    private ITaskPlayer mPlayer;

    public BasePlayer(Context ctx) {
        super(ctx);
    }

    protected BasePlayer(Context ctx, IPlayTask task, ITaskPlayer player) {
        super(ctx);
        mTask = task;
        mPlayer = player;
    }

    public boolean play(String url) {
        return play(url, null);
    }

    public boolean play(String url, PlayPackage pack) {
        Log.d(TAG, "play url=" + url);
        // When create yields no provider for the URL, the URL is wrapped in a SinglePlayProvider.
        PlayProvider provider = create(url);
        if (provider != null) {
            return play(provider, pack);
        }
        return play(new SinglePlayProvider(url), pack);
    }

    public boolean play(PlayProgram program) {
        return play(program, null);
    }

    public boolean play(PlayProgram program, PlayPackage pack) {
        Log.d(TAG, "play playProgram");
        return play(new SinglePlayProvider(program), pack);
    }

    public boolean play(PlayPackage pack) {
        return play(pack, null);
    }

    public boolean play(PlayPackage pack1, PlayPackage pack2) {
        Log.d(TAG, "play playPackage");
        // pack1 becomes the provider's content, and pack2 is passed as the default package.
        return play(new SinglePlayProvider(pack1), pack2);
    }

    public boolean play(PlayProvider provider) {
        return play(provider, null);
    }

    public boolean play(PlayProvider provider, PlayPackage defaultPack) {
        Log.d(TAG, "play playProvider");
        IPlayTask newTask = create(provider, defaultPack);
        // Listeners first hear of the switch with a null player. If starting the task fails, there
        // is no second notification and the previous task and player stay in place, because
        // remove() is never reached.
        notifyTaskSwitch(provider, null);
        ITaskPlayer newPlayer = play(newTask);
        if (newPlayer == null) {
            return false;
        }
        notifyTaskSwitch(provider, newPlayer);
        // The old task is removed only after the new player has started. remove() nulls both
        // fields, and the next two lines then store the new pair.
        remove();
        mTask = newTask;
        mPlayer = newPlayer;
        return true;
    }

    public boolean seekTo(int index, int position) {
        if (mPlayer != null) {
            try {
                return mPlayer.seekTo(index, position);
            } catch (Exception e) {
                Log.w(TAG, "seekTo", e);
            }
        }
        return false;
    }

    public boolean clearError(int index) {
        if (mPlayer != null) {
            try {
                return mPlayer.clearError(index);
            } catch (Exception e) {
                Log.w(TAG, "clearError", e);
            }
        }
        return false;
    }

    public boolean isPlaying() {
        PlayStatus status = getStatus();
        // Returns false when there is no player or no status, as well as for any state other than
        // PLAYING.
        return status != null && status.getPackageState() == PlayStatus.PackageState.PLAYING;
    }

    public boolean isPause() {
        PlayStatus status = getStatus();
        return status != null && status.getPackageState() == PlayStatus.PackageState.PAUSED;
    }

    public PlayStatus getStatus() {
        if (mPlayer != null) {
            try {
                return mPlayer.getStatus();
            } catch (Exception e) {
                Log.w(TAG, "getStatus", e);
            }
        }
        return null;
    }

    public boolean setQuality(PlayURL.Quality quality) {
        return setConfig(PlayURL.PROP_QUALITY, quality);
    }

    public boolean setVisitMethod(PlayPackage.VisitMethod method) {
        return setConfig(PlayPackage.PROP_VISIT_METHOD, method);
    }

    public boolean setZoomMode(PlayPackage.ZoomMode zoomMode) {
        return setConfig(PlayPackage.PROP_ZOOM_MODE, zoomMode);
    }

    public boolean setVolume(float left, float right) {
        // Volume is stored as a float array of one or two entries. getVolume reads only the first
        // entry.
        return setConfig(PlayPackage.PROP_VOLUME, new float[] { left, right });
    }


    public boolean setVolume(float volume) {
        return setConfig(PlayPackage.PROP_VOLUME, new float[] { volume });
    }

    public boolean setLuminance(float luminance) {
        return setConfig(PlayPackage.PROP_LUMINANCE, luminance);
    }

    public PlayStatus.ProgramStatus getProgramStatus() {
        PlayStatus status = getStatus();
        return status == null ? null : status.getProgramStatus();
    }

    public int getCurrentIndex() {
        PlayStatus.ProgramStatus idx = getProgramStatus();
        return idx == null? -1 : idx.getIndex();
    }

    public int getCurrentPosition() {
        PlayStatus.ProgramStatus idx = getProgramStatus();
        return idx == null? -1 : idx.getPosition();
    }

    public int getBufferPercent() {
        PlayStatus.ProgramStatus idx = getProgramStatus();
        return idx == null? -1 : idx.getBufferPercent();
    }

    public float getVolume() {
        float[] volumes = getConfig(PlayPackage.PROP_VOLUME, new float[] { 1f });
        // Defaults to 1f when nothing is configured, and also when the stored array is empty.
        return volumes.length == 0 ? 1f : volumes[0];
    }

    public float[] getVolumes() {
        return getConfig(PlayPackage.PROP_VOLUME, new float[] { 1f });
    }

    public float getLuminance() {
        Float luminance = getConfig(PlayPackage.PROP_LUMINANCE);
        if (luminance == null) {
            try {
                // When no luminance is configured, the system brightness (0–255) is scaled into
                // 0–1. For example, 128 gives about 0.502. If the setting can't be read, 0.5 is
                // used.
                int current = Settings.System.getInt(getContext().getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS);
                luminance = current / 255f;
            } catch (Exception e) {
                Log.w(TAG, "getBrightness", e);
                luminance = 0.5f;
            }
        }
        return luminance;
    }

    public PlayURL.Quality getQuality() {
        // With nothing configured, quality, zoom mode and visit method fall back to HD, FULL and
        // SEQUENCE.
        return getConfig(PlayURL.PROP_QUALITY, PlayURL.Quality.HD);
    }

    public PlayPackage.ZoomMode getZoomMode() {
        return getConfig(PlayPackage.PROP_ZOOM_MODE, PlayPackage.ZoomMode.FULL);
    }

    public PlayPackage.VisitMethod getVisitMethod() {
        return getConfig(PlayPackage.PROP_VISIT_METHOD, PlayPackage.VisitMethod.SEQUENCE);
    }

    public String[] getCaps() {
        return getInfo(PlayInfo.PROP_CAPS, new String[0]);
    }

    public int getDuration() {
        // Info getters return -1 (or 0 for error IDs) when there is no player or the player
        // reports no value.
        return getInfo(PlayInfo.PROP_DURATION, -1);
    }

    public int getVideoWidth() {
        return getInfo(PlayInfo.PROP_VIDEO_WIDTH, -1);
    }

    public int getVideoHeight() {
        return getInfo(PlayInfo.PROP_VIDEO_HEIGHT, -1);
    }

    public int getUrlSelect() {
        return getInfo(PlayInfo.PROP_URL_SELECT, -1);
    }

    public PlayInfo.TrackInfo[] getTrackInfo() {
        return getInfo(PlayInfo.PROP_TRACKS);
    }

    public int getAudioTrack() {
        return getInfo(PlayInfo.PROP_AUDIO_TRACK, -1);
    }

    public int getTextTrack() {
        return getInfo(PlayInfo.PROP_TEXT_TRACK, -1);
    }

    public Rect getRectangle() {
        return getInfo(PlayInfo.PROP_RECTANGLE);
    }

    public String getError() {
        return getInfo(PlayInfo.PROP_ERROR, null);
    }

    public int getErrorID() {
        return getInfo(PlayInfo.PROP_ERROR_ID, 0);
    }

    public PlayStatus.ProgramState getErrorState() {
        return getInfo(PlayInfo.PROP_ERROR_STATE, null);
    }

    public String getErrorClass() {
        return getInfo(PlayInfo.PROP_ERROR_CLASS, null);
    }

    public int getErrorExtra() {
        return getInfo(PlayInfo.PROP_ERROR_EXTRA, 0);
    }

    public String getErrorMessage() {
        return getInfo(PlayInfo.PROP_ERROR_MESSAGE);
    }

    public boolean pause() {
        if (mPlayer != null) {
            try {
                return mPlayer.pause();
            } catch (Exception e) {
                Log.w(TAG, "pause", e);
            }
        }
        return false;
    }

    public boolean resume() {
        if (mPlayer != null) {
            try {
                return mPlayer.resume();
            } catch (Exception e) {
                Log.w(TAG, "resume", e);
            }
        }

        return false;
    }

    public boolean toggle() {
        if (mPlayer != null) {
            try {
                return mPlayer.toggle();
            } catch (Exception e) {
                Log.w(TAG, "toggle", e);
            }
        }
        return false;
    }

    /**
     * Returning null signals failure, which makes play(provider, pack) return false and keep the
     * current task.
     */
    protected abstract ITaskPlayer play(IPlayTask task);

    public String getUrl() {
        String url = null;
        if (mTask != null) {
            try {
                url = mTask.getUrl();
            } catch (Exception e) {
                Log.w(TAG, "getUrl", e);
            }
        }
        return url;
    }

    // Configures
    public <E> boolean setConfig(PropConfigurableKey<E> prop, E value) {
        // With a player, the result is whatever the player reports. Without one, the value is
        // stored through setPlayerConfig and the call reports true.
        boolean success = false;
        if (mPlayer != null) {
            try {
                success = mPlayer.setConfig(prop.getName(), PropValue.wrap(value));
            } catch (Exception e) {
                Log.w(TAG, "setConfig", e);
            }
        } else {
            setPlayerConfig(prop, value);
            success = true;
        }
        return success;
    }

    public <E> E getConfig(PropConfigurableKey<E> prop) {
        E value = null;
        if (mPlayer != null) {
            try {
                value = PropValue.unwrap(mPlayer.getConfig(prop.getName()));
            } catch (Exception e) {
                Log.w(TAG, "getConfig", e);
            }
        } else {
            // Without a player, the value set earlier through setConfig is read back from player
            // config.
            value = getPlayerConfig(prop);
        }
        return value;
    }

    public <E> E  getConfig(PropConfigurableKey<E>  prop, E defValue) {
        E value = getConfig(prop);
        // A null from the player or the store is replaced by defValue, so a stored null can't be
        // told apart from an unset key.
        return value != null ? value : defValue;
    }

    // Informations
    public <E> boolean setInfo(PropConfigurableKey<E> prop, E value) {
        // Unlike setConfig, info has no local store, so without a player this returns false.
        if (mPlayer != null) {
            try {
                return mPlayer.setInfo(prop.getName(), PropValue.wrap(value));
            } catch (Exception e) {
                Log.w(TAG, "setInfo", e);
            }
        }
        return false;
    }

    public <E> E getInfo(PropKey<E> prop) {
        if (mPlayer != null) {
            try {
                return PropValue.unwrap(mPlayer.getInfo(prop.getName()));
            } catch (Exception e) {
                Log.w(TAG, "getInfo", e);
            }
        }
        return null;
    }

    public <E> E getInfo(PropKey<E>  prop, E defValue) {
        E value = getInfo(prop);
        return value != null ? value : defValue;
    }


    public boolean remove() {
        // Returns true when there is no task to remove. Otherwise it returns the subclass result,
        // and both fields are cleared whatever that result is.
        boolean removed = true;
        if (mTask != null) {
            removed = remove(mTask);
            mTask = null;
            mPlayer = null;
        }

        return removed;
    }

    protected abstract boolean remove(IPlayTask task);

    @Override
    public void dump(Dumpper d) {
        // Adds the current task and player after the state dumped by the parent.
        super.dump(d);
        d.dump("mTask", mTask);
        d.dump("mPlayer", mPlayer);
    }
}
