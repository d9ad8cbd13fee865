/*
 * Wraps a com.ixraren.player.WallpaperMediaPlayer behind IMediaPlayer<String, SurfaceHolder>. It
 * forwards playback calls to that player and re-wraps each android MediaPlayer callback so
 * listeners receive this wrapper instead. Static methods write app and user details into the
 * shared "app" and "user" PropertySets, fetch a play XML through a short-lived player, and build
 * localized engine and scale labels that are cached per locale language. Those labels, changeScale
 * and the Engine enum all read string resources from the static context, so setAppContext has to
 * run before any of them is first used.
 */
package com.ixraren.videoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import com.ixraren.base.info.AppInfo;
import com.ixraren.base.info.UserInfo;
import com.ixraren.base.prop.PropertyManager;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.ottplayer.wallpaperplayerlib.R;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayURL;
import com.ixraren.protocols.iplayer.IMediaPlayer;
import com.ixraren.protocols.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PptvMediaPlayer implements IMediaPlayer<String, SurfaceHolder> {
    public static final String TAG = "PptvMediaPlayer";

    /**
     * The onInfo wrapper passes what through unchanged, so listeners can compare it against these
     * codes.
     */
    public static final int MEDIA_INFO_RELOAD_DATA_BEGIN = 720;
    public static final int MEDIA_INFO_RELOAD_DATA_END = 721;
    public static final int MEDIA_INFO_ENGINE_SWITCHING_START = 722;
    public static final int MEDIA_INFO_QUALITY_SWITCHING_START = 723;
    public static final int MEDIA_INFO_ENGINE_SWITCHING_END = 724;
    public static final int MEDIA_INFO_QUALITY_SWITCHING_END = 725;

    /**
     * Created once in the constructor, and every instance method delegates to it.
     */
    private com.ixraren.player.WallpaperMediaPlayer mediaPlayer;
    /**
     * Cache for getMappedEngineList, valid while the default language equals engineLanguage.
     */
    private static String[] mappedEngineList;
    /**
     * Cache for getScales, valid while the default language equals language.
     */
    private static List<String> scales;
    private static String language;

    /**
     * Shared by all instances, the Engine constants and the static label builders. The constructor
     * parameter of the same name shadows it and does not set it.
     */
    private static Context mContext;

    private static String engineLanguage;

    /**
     * The context passed here is used only to build the wrapped player, and PROP_UI_FACTORY is set
     * to "empty" before any other call on it.
     */
    public PptvMediaPlayer(Context mContext) {
        mediaPlayer = new com.ixraren.player.WallpaperMediaPlayer(mContext);
        Log.i(TAG, "[new player]" + mediaPlayer);
        mediaPlayer.setConfig(PlayPackage.PROP_UI_FACTORY, "empty");
    }

    /**
     * The constants read mContext while the enum class initializes. If setAppContext has not run
     * before Engine is first referenced, initialization throws NullPointerException. Titles are
     * resolved once, in the language current at that moment.
     */
    public enum Engine {
        Sys_Eng(0, "default", mContext.getResources().getString(R.string.ott_player_system_player)),
        Gst_eng(1, "gstplayer", mContext.getResources().getString(R.string.ott_player_pptv_player));

        Engine(int index, String name, String title) {
            this.index = index;
            this.name = name;
            this.title = title;
        }

        public int index;
        public String name;
        public String title;

        /**
         * Only 0 and 1 match; any other index gives null, which setEngine treats as nothing to do.
         */
        public static Engine getEngine(int index) {
            if (index == Sys_Eng.index)
                return Sys_Eng;
            else if (index == Gst_eng.index)
                return Gst_eng;
            else
                return null;
        }

        /**
         * name must be non-null, since equals is called on it; an unrecognized name gives null.
         */
        public static Engine getEngineFromWpp(String name) {
            if (name.equals(Sys_Eng.name))
                return Sys_Eng;
            else if (name.equals(Gst_eng.name))
                return Gst_eng;
            else
                return null;
        }
    }

    public static void setAppContext(Context mContext) {
        PptvMediaPlayer.mContext = mContext;
    }

    /**
     * Becomes true at the end of init even when the "app" PropertySet was not found.
     */
    public static boolean init = false;

    public static void init(String platform, String ppi, String appid,
                            String appapptec, String appname, String appno, String appsw,
                            String appcate, String appchannel, String appVerName, String appVerCode
    ) {
        // A missing "app" set means no property is written, only a verbose log line.
        PropertySet propertySet = PropertyManager.getInstance().getPropertySet("app");
        if (propertySet != null) {
            propertySet.setProp(AppInfo.PROP_PLT, platform);
            propertySet.setProp(AppInfo.PROP_PPI, ppi);
            propertySet.setProp(AppInfo.PROP_ID, appid);
            propertySet.setProp(AppInfo.PROP_TEC, appapptec);
            propertySet.setProp(AppInfo.PROP_NAME, appname);
            propertySet.setProp(AppInfo.PROP_NO, appno);
            propertySet.setProp(AppInfo.PROP_SW_TYPE, appsw);
            propertySet.setProp(AppInfo.PROP_CATEGORY, appcate);
            propertySet.setProp(AppInfo.PROP_CHANNEL, appchannel);
            propertySet.setProp(AppInfo.PROP_VERSIONNAME, appVerName);
            propertySet.setProp(AppInfo.PROP_VERSIONCODE, appVerCode);
        } else {
            LogUtils.v(TAG, "PptvMediaPlayer init fail because PropertySet is null");
        }

        LogUtils.i(TAG, "[Transaction][playXml:initAppInfo][log>>>platform:" + platform + ",appid:" + appid
                + ",apptec:" + appapptec + ",appname:" + appname + ",appno:" + appno + ",appsw:" + appsw
                + ",appcate:" + appcate + ",appchannel:" + appchannel + ",appVerName:" + appVerName + ",appVerCode:"
                + appVerCode + ",ppi:" + ppi + "]");
        init = true;
    }

    /**
     * userInfo needs at least four entries: name, token, id and an optional type. A non-null
     * userInfo[3] must be an integer string, otherwise Integer.valueOf throws
     * NumberFormatException. The "user" set is used without a null check, so it must already
     * exist.
     */
    public static void registerUserInfo(String[] userInfo) {
        PropertySet propertySet = PropertyManager.getInstance().getPropertySet("user");
        propertySet.setProp(UserInfo.PROP_NAME, userInfo[0]);// username
        propertySet.setProp(UserInfo.PROP_TOKEN, userInfo[1]);// token
        propertySet.setProp(UserInfo.PROP_ID, userInfo[2]);
        if (userInfo[3] != null) {
            propertySet.setProp(UserInfo.PROP_TYPE, Integer.valueOf(userInfo[3]));
        }

        // the token itself is never written to the log
        LogUtils.i(TAG,
                "[Transaction][playXml:initUserInfo][log>>>name:" + userInfo[0] + ",token:"
                        + (userInfo[1] == null ? "null" : "***") + ",userid:" + userInfo[2] + ",type:"
                        + (userInfo[3] == null ? "null" : userInfo[3]) + "]");
    }

    /**
     * Stores userInfo in the shared user properties before opening the temporary player, which is
     * used only to read its "play_xml" metadata and is then released.
     */
    public static String getPlayinfo(Context context, String url, String[] userInfo) throws Exception {
        registerUserInfo(userInfo);
        com.ixraren.player.WallpaperMediaPlayer mp = new com.ixraren.player.WallpaperMediaPlayer(context);
        mp.setDataSource(url);
        String playxml = mp.getMetaData("play_xml");
        mp.release();
        return playxml;
    }

    /**
     * Rebuilds on the first call or after the default language changes. Titles come out in engine
     * index order because SparseArray keeps its keys sorted. With both "default" and "gstplayer"
     * reported, the result is {system title, pptv title}. With only "gstplayer" reported, it is a
     * one-element array holding the pptv title.
     */
    public static String[] getMappedEngineList() {
        if (mappedEngineList == null
                || !Locale.getDefault().getLanguage().equals(engineLanguage)) {
            engineLanguage = Locale.getDefault().getLanguage();
            String[] engList = getEngineList();
            if (engList == null)
                return null;

            int count = engList.length;
            SparseArray<String> indexToTag = new SparseArray<>();
            // Used as a set of reported engine names; only key presence matters.
            Map<String, Boolean> exit = new HashMap<>();
            for (int i = 0; i < count; i++) {
                exit.put(engList[i], true);
                Log.i(TAG, "[PptvMediaPlayer][getMappedEngineList][index:" + i + engList[i] + "]");
            }
            if (exit.containsKey(Engine.Sys_Eng.name)) {
                indexToTag.put(Engine.Sys_Eng.index, mContext.getResources().getString(R.string.ott_player_system_player));
                Log.i(TAG, "[PptvMediaPlayer][getMappedEngineList][mapped: Sys_eng]");
            }
            if (exit.containsKey(Engine.Gst_eng.name)) {
                indexToTag.put(Engine.Gst_eng.index, mContext.getResources().getString(R.string.ott_player_pptv_player));
                Log.i(TAG, "[PptvMediaPlayer][getMappedEngineList][mapped: Gst_eng]");
            }

            // When neither known engine is reported, the array is not replaced, so the previous
            // value (possibly null) is returned.
            if (indexToTag.size() > 0) {
                mappedEngineList = new String[indexToTag.size()];
                for (int i = 0; i < indexToTag.size(); i++) {
                    mappedEngineList[i] = indexToTag.valueAt(i);
                }
            }
        }
        return mappedEngineList;
    }

    private static String[] getEngineList() {
        return com.ixraren.player.WallpaperMediaPlayer.getEnginesName();
    }

    @Override
    public void release() {
        Log.i(TAG, "[release]" + mediaPlayer);
        mediaPlayer.release();
    }

    @Override
    public void reset() {
        Log.i(TAG, "[reset]" + mediaPlayer);
        mediaPlayer.reset();
    }

    @Override
    public void seekTo(int msec) {
        mediaPlayer.seekTo(msec);
    }

    @Override
    public void pause() {
        Log.i(TAG, "[pause]" + mediaPlayer);
        mediaPlayer.pause();
    }

    @Override
    public void start() {
        Log.i(TAG, "[start]" + mediaPlayer);
        mediaPlayer.start();
    }

    @Override
    public void stop() {
        Log.i(TAG, "[stop]" + mediaPlayer);
        mediaPlayer.stop();
    }

    @Override
    public void prepareAsync() {
        Log.i(TAG, "[prepareAsync]" + mediaPlayer);
        mediaPlayer.prepareAsync();
    }

    /**
     * Delegates to prepareAsync, so readiness is reported only through the OnPreparedListener.
     */
    @Override
    public void prepare() {
        mediaPlayer.prepareAsync();
    }

    @Override
    public void setDataSource(String path) throws IOException {
        Log.i(TAG, "[setDataSource]" + mediaPlayer);
        mediaPlayer.setDataSource(path);
    }

    /**
     * An unknown index changes nothing. A known index sends the engine's name string, such as
     * "gstplayer" for 1, to the player.
     */
    public void setEngine(int engIndex) {
        if (Engine.getEngine(engIndex) != null) {
            Log.i(TAG, "[setEngine:" + Engine.getEngine(engIndex).name + "]");
            mediaPlayer.setEngine(Engine.getEngine(engIndex).name);
        }
    }

    public int getSpeed() {
        return mediaPlayer.getSpeed();
    }

    /**
     * Turns a localized title back into a zoom mode by comparing it with the current resource
     * strings, and falls back to FULL when nothing matches. For example, the keep-aspect-ratio
     * title selects SCALE, and the original-proportion title selects ORIGINAL. Going through
     * ordinal() and values() gives the same constant back. A null title throws
     * NullPointerException.
     */
    public void changeScale(String scaletTile) {
        int shiftIndex = PlayPackage.ZoomMode.FULL.ordinal();
        if (scaletTile.equals(mContext.getResources().getString(R.string.ott_player_full_screen_stretch)))
            shiftIndex = PlayPackage.ZoomMode.FULL.ordinal();
        if (scaletTile.equals(mContext.getResources().getString(R.string.ott_player_keep_aspect_ratio)))
            shiftIndex = PlayPackage.ZoomMode.SCALE.ordinal();
        if (scaletTile.equals(mContext.getResources().getString(R.string.ott_player_original_proportion)))
            shiftIndex = PlayPackage.ZoomMode.ORIGINAL.ordinal();
        mediaPlayer.setZoomMode(PlayPackage.ZoomMode.values()[shiftIndex]);
    }

    /**
     * index is a position in PlayURL.Quality.values(); anything outside 0 to length-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public void changeFt(int index) {
        mediaPlayer.setQuality(PlayURL.Quality.values()[index]);
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        Log.i(TAG, "[setDisplay]" + mediaPlayer);
        mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public int getCurrentPosition() {
        // Gives -1 instead of delegating when no wrapped player is held.
        return mediaPlayer == null ? -1 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mediaPlayer == null ? -1 : mediaPlayer.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    /**
     * Does nothing; the request is not passed to the wrapped player.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        // Each listener setter follows this pattern: the android callback is adapted so the
        // caller's listener receives this PptvMediaPlayer. The caller's listener is captured as
        // is, so a null one throws only when the event fires.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(PptvMediaPlayer.this);
            }
        });
    }

    /**
     * Looping is not supported: the request is dropped, and isLoop always reports false.
     */
    @Override
    public void setLooping(boolean looping) {
    }

    @Override
    public boolean isLoop() {
        return false;
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(PptvMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(PptvMediaPlayer.this, percent);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                Log.i(TAG, "onSeekComplete");
                listener.onSeekComplete(PptvMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                listener.onVideoSizeChanged(PptvMediaPlayer.this, width, height);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returns false to the wrapped player whatever the listener does, so the listener
                // cannot mark the error as handled.
                listener.onError(PptvMediaPlayer.this, what, extra);
                return false;
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // As with errors, false is returned regardless of the listener.
                listener.onInfo(PptvMediaPlayer.this, what, extra);
                return false;
            }
        });
    }

    @Override
    public void setDataSource(Context context, android.net.Uri uri) throws IOException {
        mediaPlayer.setDataSource(context, uri);
    }

    @Override
    public void setVideoScaleMode(int mode) {
        // The mode is passed unchanged to setVideoScalingMode.
        mediaPlayer.setVideoScalingMode(mode);
    }

    @Override
    public void setPlaybackParam(float playbackSpeed) {
        // Reads the current PlaybackParams and changes only the speed, so the other fields keep
        // their values.
        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(playbackSpeed));
    }

    @Override
    public void setPlaybackParams(android.media.PlaybackParams params) {
        mediaPlayer.setPlaybackParams(params);
    }

    @Override
    public android.media.PlaybackParams getPlaybackParams() {
        return mediaPlayer.getPlaybackParams();
    }

    @Override
    public void setVolume(float volume) {
        // Uses one level for both the left and right channels.
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void setNextMediaPlayer(IMediaPlayer next) {
        // Only another PptvMediaPlayer can be chained. Any other implementation, or null, passes
        // null and so clears the next player.
        mediaPlayer.setNextMediaPlayer(next instanceof PptvMediaPlayer ? ((PptvMediaPlayer) next).mediaPlayer : null);
    }

    /**
     * Returns the keep-aspect-ratio and full-screen-stretch titles in that order, rebuilt when the
     * language changes. The original-proportion title accepted by changeScale is not in this list.
     * Callers get the cached list itself, so any change they make to it stays in the cache.
     */
    public static List<String> getScales() {
        if (scales == null
                || !Locale.getDefault().getLanguage().equals(language)) {
            scales = new ArrayList<>();
            scales.add(mContext.getResources().getString(R.string.ott_player_keep_aspect_ratio));
            scales.add(mContext.getResources().getString(R.string.ott_player_full_screen_stretch));
            language = Locale.getDefault().getLanguage();
        }
        return scales;
    }

    /**
     * Writes onto its own AppInfo instance rather than the shared "app" set, and skips empty
     * arguments. no is stored under PROP_ID and version under PROP_VERSIONNAME.
     */
    private static class AppInfoWrapper extends AppInfo {
        AppInfoWrapper(String platform, String ppi, String no, String version) {
            if (!TextUtils.isEmpty(platform))
                setProp(PROP_PLT, platform);
            if (!TextUtils.isEmpty(ppi))
                setProp(PROP_PPI, ppi);
            if (!TextUtils.isEmpty(no))
                setProp(PROP_ID, no);
            if (!TextUtils.isEmpty(version))
                setProp(PROP_VERSIONNAME, version);
            Log.i(TAG, "[Transaction][playXml:initAppInfo][log>>>platform:" + platform + ",appid:" + no
                    + ",appVer:" + version + ",ppi:" + ppi + "]");
        }
    }

    private static class UserInfoWrapper extends UserInfo {

        /**
         * Name and token are set even when null, and type only when userType is non-null. A
         * non-numeric userType throws NumberFormatException. Unlike registerUserInfo, no user id
         * is stored.
         */
        UserInfoWrapper(String username, String token, String userType) {
            setProp(PROP_NAME, username);
            setProp(PROP_TOKEN, token);
            if (userType != null)
                setProp(PROP_TYPE, Integer.valueOf(userType));

            // the token itself is never written to the log
            Log.i(TAG,
                    "[Transaction][playXml:initUserInfo][log>>>name:" + username + ",token:"
                            + (token == null ? "null" : "***") + ",type:" + (userType == null ? "null" : userType) + "]");
        }
    }

}
