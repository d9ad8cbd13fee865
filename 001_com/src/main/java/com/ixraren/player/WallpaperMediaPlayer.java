/*
 * Adapts a BasePlayer to the MediaPlayer API, so wallpaper code can drive playback through
 * setDataSource, prepare, start, pause, seekTo, stop and release. setDataSource creates a
 * PlayProvider for the URI and also keeps the URL string. prepareAsync then plays that provider,
 * or the raw URL if provider creation returned null. Player callbacks arrive through
 * mPlayListener, which turns program states, readiness, buffering and numbered events into the
 * inherited onPrepared, onInfo, onError, onSeekComplete and onVideoSizeChanged calls. The
 * isInterrupt flag is shared by stop, reset, setDataSource and the blocking provider creation in
 * getMetaData, so another call can end that retry loop.
 */
package com.ixraren.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.prop.PropKey;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.core.PlayURL;
import com.ixraren.player.core.PlayerInfo;
import com.ixraren.player.media.MediaPlayer;
import com.ixraren.player.provider.PlayProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Lint's sparse-array suggestion is silenced because sInfoMap keeps Integer codes in a HashMap.
 */
@SuppressLint("UseSparseArrays")
public class WallpaperMediaPlayer extends MediaPlayer implements Dumpable  {
    
    /**
     * Codes 720 to 725 reach onInfo only through sInfoMap, and their numeric order differs from
     * the event order: event 6 maps to 722, but event 7 maps to 724 and event 8 maps to 723.
     */
    public static final int MEDIA_INFO_LOST = 720;

    public static final int MEDIA_INFO_READY = 721;

    public static final int MEDIA_INFO_ENGINE_SWITCHING_START = 722;

    public static final int MEDIA_INFO_QUALITY_SWITCHING_START = 723;

    public static final int MEDIA_INFO_ENGINE_SWITCHING_END = 724;

    public static final int MEDIA_INFO_QUALITY_SWITCHING_END = 725;

    private static final String TAG = "WallpaperMediaPlayer";
    
    /**
     * Built on the first getEnginesName call that finds factories, then shared by every instance;
     * it maps the text inside the parentheses to the text before them.
     */
    private static HashMap<String, String> sEngineMap;
    
    private static PlayerInfo sPlayerInfo = new PlayerInfo();
    
    private Context mContext;
    
    private BasePlayer mPlayer;
    
    private PlayProvider mProvider;
    
    /**
     * True once prepareAsync has passed the provider to the player; reset then does not release
     * the provider itself.
     */
    private boolean mbPostPrepare;

    private String mPlayUrl;
    
    /**
     * Set by reset and stop, cleared by setDataSource and createProvider; while true, getMetaData
     * returns null and the createProvider loop ends after its current attempt.
     */
    private boolean isInterrupt = false;
    
    public WallpaperMediaPlayer(Context context) {
        // createPlayer supplies a WallpaperPlayer with resume, persistence and head/tail skipping
        // turned off.
        this(createPlayer(context));
    }

    public WallpaperMediaPlayer(BasePlayer player) {
        Log.d(TAG, "<init> " + player);
        mContext = player.getContext();
        mPlayer = player;
        // Field initializers run before this constructor body, so mPlayListener is already
        // assigned here; release removes it again.
        mPlayer.addPlayListener(mPlayListener, PlayTaskBox.FLAG_CURRENT_PROVIDER);
        mbPostPrepare = false;
    }

    private static BasePlayer createPlayer(Context context) {
        BasePlayer player = new WallpaperPlayer(context);
        // Set default configs.
        player.setPlayerConfig(PlayPackage.PROP_CAN_RESUME, false);
        player.setPlayerConfig(PlayPackage.PROP_PERSISTED, false);
        player.setPlayerConfig(PlayPackage.PROP_SKIP_HEAD_TAIL, false);
        return player;
    }
    
    @Override
    public void release() {
        Log.d(TAG, "release");
        super.release();
        // reset still needs mPlayer, so it runs before the listener is removed; mContext is
        // cleared last, so a later setDataSource(String) passes a null context.
        reset();
        mPlayer.removePlayListener(mPlayListener);
        mContext = null;
    }

    @Override
    public void reset() {
        Log.d(TAG, "reset");
        mPlayer.remove();
        // A provider that was never handed to play is released here; once prepareAsync has run,
        // this call is skipped.
        if (!mbPostPrepare && mProvider != null) {
            mPlayer.release(mProvider);
        }
        mPlayUrl = null;
        mProvider = null;
        mbPostPrepare = false;
        // Setting the flag ends a createProvider loop that is waiting in getMetaData.
        isInterrupt = true;
    }

    @Override
    public void seekTo(int msec) {
        Log.d(TAG, "seekTo: " + msec);
        // The first argument is always -1 here; only the millisecond position comes from the
        // caller.
        mPlayer.seekTo(-1, msec);
    }

    @Override
    public void pause() {
        Log.d(TAG, "pause:");
        mPlayer.pause();
    }

    @Override
    public void start() {
        Log.d(TAG, "start");
        // Starting is mapped onto resume of the current playback.
        mPlayer.resume();
    }

    @Override
    public void stop() {
        Log.d(TAG, "stop");
        mPlayer.remove();
        isInterrupt = true;
    }

    @Override
    public void prepareAsync() {
        Log.d(TAG, "prepareAsync");
        // setDataSource must come first; after reset both fields are null, so this throws.
        if (mProvider == null && mPlayUrl == null) {
            throw new IllegalStateException("Invalid state.");
        }
        if (mProvider != null) {
            // The provider is preferred; the URL path covers the case where create returned null
            // in setDataSource.
            mPlayer.play(mProvider);
        } else {
            mPlayer.play(mPlayUrl);
        }
        mbPostPrepare = true;
    }
    
    @Override
    public void prepare() {
        Log.d(TAG, "prepare");
        if (mProvider == null && mPlayUrl == null) {
            throw new IllegalStateException("Invalid state.");
        }
        // prepare repeats the state check and then does exactly what prepareAsync does, so it does
        // not itself wait for the PREPARED state; readiness still comes through onPrepared.
        prepareAsync();
    }
    
    @Override
    public void setDataSource(String url) throws IOException {
        // Uses the stored context, which release sets to null.
        setDataSource(mContext, Uri.parse(url));
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        setDataSource(context, uri, null);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        Log.d(TAG, "setDataSource:" + uri);
        // A null URI is reported as an IOException; the URL is stored even when create returns
        // null.
        if (uri == null) {
            throw new IOException("Invalid url");
        }
        mProvider = mPlayer.create(uri.toString());
        mPlayUrl = uri.toString();
        isInterrupt = false;
    }
    
    @Override
    public void setDisplay(SurfaceHolder holder) {
        Log.w(TAG, "setDisplay impl" + holder);
        // A null holder is ignored, so any surface already set stays in place.
        if (holder != null && mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    /**
     * <p>
     * Get the metadata
     * </p>
     * 
     * @param key  property key of the first program
     * @return property value, or null if interrupted
     */
    public String getMetaData(String key) throws Exception {
        // When setDataSource produced no provider, this blocks and retries once a second until
        // creation succeeds or stop or reset interrupts it.
        if (mProvider == null) {
            mProvider = createProvider(mPlayUrl);
        }
        String result = null;
        if (isInterrupt) {
            Log.d(TAG, "getMetaData return because release");
        } else {
            Log.e(TAG, "getMetaData" + mProvider.toString());
            mProvider.getPackage();
            // Only the first program (index 0) is read, with NO_UPDATE passed as the second
            // argument.
            result = mProvider.getProgram(0, PlayProvider.NO_UPDATE).getProp(key);
        }
        return result;
    }
    
    // Retries every second until a provider is created or the player is interrupted.
    private PlayProvider createProvider(String uri) {
        PlayProvider provider;
        // Clearing the flag first keeps an earlier stop from ending the loop before any attempt;
        // createProvider still tries once even when interrupted.
        isInterrupt = false;
        do {
            provider = mPlayer.create(uri);
            if (provider == null) {
                Log.e(TAG, "createProvider fail wait 1 sec");
                try {
                    // An interrupted sleep is only logged, and the loop goes on to its condition
                    // check.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    Log.e(TAG, "createProvider", e);
                }
            }
        } while (isInterrupt == false && provider == null);
        
        return provider;
    }
    
    @Override
    public int getCurrentPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        // Falls back to -1 when there is no player or the player has no duration; the width and
        // height getters below use the same default.
        return getPlayInfo(PlayInfo.PROP_DURATION, -1).intValue();
    }
    
    @Override
    public int getVideoWidth() {
        return getPlayInfo(PlayInfo.PROP_VIDEO_WIDTH, -1).intValue();
    }

    @Override
    public int getVideoHeight() {
        return getPlayInfo(PlayInfo.PROP_VIDEO_HEIGHT, -1).intValue();
    }

    public String getError() {
        // Null when there is no player or no error has been recorded.
        return getPlayInfo(PlayInfo.PROP_ERROR, null);
    }

    /**
     * get download speed
     * @return current speed, or 0 if unknown
     */
    public int getSpeed() {
        // Each link in the status chain may be null, and any missing link yields 0.
        if (mPlayer != null) {
            PlayStatus status = mPlayer.getStatus();
            if (status != null) {
                PlayStatus.DataStatus dataStatus = status.getDataStatus();
                if (dataStatus != null) {
                    return dataStatus.getSpeed();
                }
            }
        }
        return 0;
    }
    
    /**
     * <p>
     * Set a play configuration.
     * </p>
     * 
     * @param key  property key
     * @param val  property value
     * @return true if success
     */
    public <E> boolean setConfig(PropConfigurableKey<E> key, E val) {
        Log.d(TAG, "setConfig: " + key.toString() + " val:" + val);
        // Unlike getPlayInfo, this does not check mPlayer for null.
        return mPlayer.setConfig(key, val);
    }

    /**
     * <p>
     * Get a play configuration.
     * </p>
     * 
     * @param key  property key
     * @param def  default value
     * @return current property value
     */
    public <E> E getConfig(PropConfigurableKey<E> key, E def) {
        Log.d(TAG, "getConfig:" + key.toString() + " def:"+ def);
        return mPlayer.getConfig(key, def);
    }

    /**
     * <p>
     * Get the current play info.
     * </p>
     * 
     * @param key  property key
     * @param def  default value
     * @return current property value
     */
    public <E> E getPlayInfo(PropKey<E> key, E def) {
        Log.d(TAG, "getPlayInfo: " + key.toString() + " def:" + def);
        // Returns def without calling the player when mPlayer is null.
        return mPlayer == null ? def : mPlayer.getInfo(key, def);
    }

    /**
     * <p>
     * Set quality.
     * </p>
     * 
     * @param quality
     *            new quality
     * @return true if success
     */
    public boolean setQuality(PlayURL.Quality quality) {
        return setConfig(PlayURL.PROP_QUALITY, quality);
    }

    /**
     * <p>
     * Set zoom mode.
     * </p>
     * 
     * @param mode  new zoom mode
     * @return true if success
     */
    public boolean setZoomMode(PlayPackage.ZoomMode mode) {
        return setConfig(PlayPackage.PROP_ZOOM_MODE, mode);
    }

    static public String[] getEnginesName() {
        if (sEngineMap == null) {
            String[] facs = WallpaperPlayer.getStaticInfo(PlayerInfo.PROP_MEDIA_PLAYER_FACTORIES);
            // Returning before sEngineMap is assigned means a later call tries the lookup again.
            if (facs == null) {
                Log.e(TAG, "No player factories registed!");
                return null;
            }
            sEngineMap = new HashMap<String, String>();
            for (String eng : facs) {
                // An entry "a(b)" splits into ["a", "b"], so the map stores key "b" with value
                // "a"; an entry without "(" would leave kv with a single element.
                String[] kv = eng.split("\\(|\\)");
                sEngineMap.put(kv[1], kv[0]);
            }
        }
        Set<String> ks = sEngineMap.keySet();
        // Names come back in HashMap key order, which is unspecified.
        return ks.toArray(new String[ks.size()]);
    }

    /*
     * Set the engine name.
     * The name should be one of those returned by getEnginesName.
     */
    public void setEngine(String name) {
        // The boolean from setConfig is dropped.
        setConfig(PlayPackage.PROP_ENGINE, name);
    }

    public PlayListener mPlayListener = new PlayListener() {
        @Override
        public void onProgramStateChanged(PlayStatus.ProgramState state) {
            switch (state) {
                case PREPARED:
                    onPrepared();
                    break;
                case COMPLETED:
                    onCompletion();
                    break;
                case ERROR:
                    // The error id and extra are read from the player at callback time.
                    onError(mPlayer.getErrorID(),mPlayer.getErrorExtra());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onReady(boolean ready) {
            if (ready) {
                // video rendering start
                onInfo(3, 0);
            }
        }

        @Override
        public void onSeek(boolean finish) {
            if (!finish) {
                onSeekComplete();
            }
        }

        @Override
        public void onBuffering(boolean begin) {
            // buffering start / buffering end
            onInfo(begin ? 701 : 702, 0);
        }

        @Override
        public void onEvent(int event, int extra) {
            switch (event) {
                // Events mapped in sInfoMap are forwarded as MEDIA_INFO_* codes.
                case 0:
                case 1:
                case 6:
                case 7:
                case 8:
                case 9:
                    // Each case listed here has an entry in sInfoMap, so the lookup is non-null;
                    // for example, event 8 reaches onInfo as 723 with the extra unchanged.
                    onInfo(sInfoMap.get(event), extra);
                    break;
                case 17:
                    // The size is read back through getPlayInfo, so an unknown dimension arrives
                    // as -1.
                    onVideoSizeChanged(getVideoWidth(), getVideoHeight());
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * Double-brace initialization creates an anonymous HashMap subclass and fills it once when the
     * class loads.
     */
    private static HashMap<Integer, Integer> sInfoMap = new HashMap<Integer, Integer>() {
        {
            put(0, MEDIA_INFO_LOST);
            put(1, MEDIA_INFO_READY);
            put(6, MEDIA_INFO_ENGINE_SWITCHING_START);
            put(7, MEDIA_INFO_ENGINE_SWITCHING_END);
            put(8, MEDIA_INFO_QUALITY_SWITCHING_START);
            put(9, MEDIA_INFO_QUALITY_SWITCHING_END);
        }
    };

    @Override
    public void dump(Dumpper dmp) {
        // Only the instance state is dumped; isInterrupt and the static maps are left out.
        dmp.dump("mContext", mContext);
        dmp.dump("mPlayer", mPlayer);
        dmp.dump("mPlayUrl", mPlayUrl);
        dmp.dump("mProvider", mProvider);
        dmp.dump("mbPostPrepare", Boolean.valueOf(mbPostPrepare));
    }
}
