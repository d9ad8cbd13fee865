/*
 * Adapts a WallpaperMediaPlayer to the IMediaPlayer interface, so callers drive playback through
 * one common contract. Static methods fill the shared "app" and "user" property sets of
 * PropertyManager, fetch play metadata with a throwaway player, and list the available engines as
 * display titles. Each instance owns one WallpaperMediaPlayer created in the constructor. Playback
 * calls are forwarded to it, and each listener setter wraps the caller's listener so that
 * callbacks report this wrapper rather than the inner player. The Engine enum maps the integer
 * indexes taken by setEngine to engine names.
 */
package com.ixraren.ottplayer.videoview;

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
import com.ixraren.player.WallpaperMediaPlayer;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayURL;
import com.ixraren.playerservice.iplayer.IMediaPlayer;

import java.io.IOException;
import java.util.HashMap;

public class PptvMediaPlayer implements IMediaPlayer {
    /**
     * Inner player created in the constructor and never reassigned; every instance method forwards
     * to it.
     */
    private WallpaperMediaPlayer mediaPlayer;
    /**
     * Cache of engine titles filled by getMappedEngineList; stays null until at least one known
     * engine has been found.
     */
    private static String[] mappedEngineList;
    /**
     * Becomes true once init has written the app properties; nothing in this class sets it back to
     * false.
     */
    public static boolean init;

    /**
     * Info codes a caller can compare with the what value that setOnInfoListener passes through
     * unchanged.
     */
    public static final int MEDIA_INFO_RELOAD_DATA_BEGIN = 720;
    public static final int MEDIA_INFO_RELOAD_DATA_END = 721;
    public static final int MEDIA_INFO_ENGINE_SWITCHING_START = 722;
    public static final int MEDIA_INFO_QUALITY_SWITCHING_START = 723;
    public static final int MEDIA_INFO_ENGINE_SWITCHING_END = 724;
    public static final int MEDIA_INFO_QUALITY_SWITCHING_END = 725;

    public PptvMediaPlayer(Context context) {
        mediaPlayer = new WallpaperMediaPlayer(context);
        // Set on each new player before any data source is given.
        mediaPlayer.setConfig(PlayPackage.PROP_UI_FACTORY, "empty");
    }

    /**
     * 初始化
     */
    public static void init(String platform,String ppi,String id,String tec ,String name,String no,String sw,String category,String channel,String version_name,String version_code) {
        // Each argument is written to the shared "app" property set under its AppInfo key, so a
        // later call overwrites the values of an earlier one.
        PropertySet propertySet = PropertyManager.getInstance().getPropertySet("app");
        propertySet.setProp(AppInfo.PROP_PLT, platform);
        propertySet.setProp(AppInfo.PROP_PPI, ppi);
        propertySet.setProp(AppInfo.PROP_ID, id);
        propertySet.setProp(AppInfo.PROP_TEC,tec);
        propertySet.setProp(AppInfo.PROP_NAME,name);
        propertySet.setProp(AppInfo.PROP_NO,no);
        propertySet.setProp(AppInfo.PROP_SW_TYPE,sw);
        propertySet.setProp(AppInfo.PROP_CATEGORY,category);
        propertySet.setProp(AppInfo.PROP_CHANNEL,channel);
        propertySet.setProp(AppInfo.PROP_VERSIONNAME,version_name);
        propertySet.setProp(AppInfo.PROP_VERSIONCODE,version_code);

        Log.i("PptvMediaPlayer", "[Transaction][playXml:initAppInfo][log>>>platform:" + platform + ",appid:" + id+",apptec:"+tec+",appname:"+name+",appno:"+no+",appsw:"+sw+",appcate:"+category
                +",appchannel:"+channel+",appVerName:"+version_name+",appVerCode:"+version_code + ",ppi:" + ppi + "]");
        init = true;
    }

    /**
     * 注册用户信息
     * @param s name token type(没有type可以不需填)
     */
    public static void registerUserInfo(String[] s) {
        // Registers a new UserInfoWrapper as the "user" property set. s needs at least three
        // elements, and s[2] is passed as the wrapper's type, which must be null or parse as an
        // integer.
        PropertyManager pm = PropertyManager.getInstance();
        pm.register("user", new UserInfoWrapper(s[0], s[1], s[2]));
    }

    /**
     * Fills the existing "user" property set from s, which needs four elements: name, token, id
     * and an optional numeric type. It then opens url on a temporary player only to read its
     * play_xml metadata, and releases that player before returning the string.
     */
    public static String getPlayinfo(Context context, String url,String[] s) throws Exception {
        PropertyManager pm = PropertyManager.getInstance();
        PropertySet ps = pm.getPropertySet("user");
        ps.setProp(UserInfo.PROP_NAME, s[0]);
        ps.setProp(UserInfo.PROP_TOKEN,s[1]);
        ps.setProp(UserInfo.PROP_ID,s[2]);

        // A null s[3] leaves any earlier type in place; a non-numeric one makes Integer.valueOf
        // throw NumberFormatException out of this method.
        if (s[3] != null)
            ps.setProp(UserInfo.PROP_TYPE,Integer.valueOf(s[3]));

        // The token is logged as *** unless it is null.
        Log.i("PptvMediaPlayer", "[Transaction][playXml:initUserInfo][log>>>name:" + s[0] + ",token:" + (s[1] == null?"null":"***") + ",userid:" + s[2] + ",type:" + (s[3] == null?"null":s[3])+ "]");
        WallpaperMediaPlayer mp = new WallpaperMediaPlayer(context);
        mp.setDataSource(url);
        String playXml = mp.getMetaData("play_xml");
        Log.i("PptvMediaPlayer", "XML==----");
        mp.release();
        return playXml;
    }

    /**
     * Returns the titles of the reported engines that Engine recognises, ordered by Engine.index.
     * Example: gstplayer, default and an unknown name yield Sys_Eng.title then Gst_eng.title, and
     * the unknown name is dropped. The result is cached. A null list, or one with no known names,
     * returns null without caching, so the lookup runs again on the next call.
     */
    public static String[] getMappedEngineList() {
        if (mappedEngineList == null) {
            String[] engineList = getEngineList();
            if (engineList == null)
                return null;
            int len = engineList.length;
            // Keyed by Engine.index, so valueAt walks entries in ascending index order whatever
            // order the names were reported in.
            SparseArray<String> connectedEngines = new SparseArray<>();
            // Used only for membership tests; duplicate names collapse into one key.
            HashMap<String, Boolean> maps = new HashMap<>();
            String name;
            for (int i = 0; i < len; i++) {
                name = engineList[i];
                maps.put(name, true);
                Log.i("PptvMediaPlayer", "[PptvMediaPlayer][getMappedEngineList][index:"+i+engineList[i]+"]");
            }
            if (maps.containsKey(Engine.Sys_Eng.name)) {
                connectedEngines.put(Engine.Sys_Eng.index, Engine.Sys_Eng.title);
                Log.i("PptvMediaPlayer", "[PptvMediaPlayer][getMappedEngineList][mapped: Sys_eng]");
            }
            if (maps.containsKey(Engine.Gst_eng.name)) {
                connectedEngines.put(Engine.Gst_eng.index, Engine.Gst_eng.title);
                Log.i("PptvMediaPlayer", "[PptvMediaPlayer][getMappedEngineList][mapped: Gst_eng]");
            }

            // Positions in the array match Engine.index only when both engines are present; with
            // only gstplayer found, its title sits at position 0.
            if (connectedEngines.size() > 0) {
                mappedEngineList = new String[connectedEngines.size()];
                for (int i = 0; i < connectedEngines.size(); i++)
                {
                    mappedEngineList[i] = connectedEngines.valueAt(i);
                }
            }
        }

        return mappedEngineList;
    }

    private static String[] getEngineList() {
        return WallpaperMediaPlayer.getEnginesName();
    }

    @Override
    public void release() {
        mediaPlayer.release();
    }

    @Override
    public void reset() {
        mediaPlayer.reset();
    }


    @Override
    public void seekTo(int msec) {
        mediaPlayer.seekTo(msec);
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
    }

    @Override
    public void prepareAsync() {
        mediaPlayer.prepareAsync();
    }

    @Override
    public void prepare() {
        // Forwards to prepareAsync, so this returns before preparation finishes, and readiness is
        // signalled through the prepared listener.
        mediaPlayer.prepareAsync();
    }

    @Override
    public void setDataSource(String url) throws IOException {
        mediaPlayer.setDataSource(url);
    }

    public void setEngine(int index)
    {
        // The index is looked up in Engine; an unknown index is ignored and the current engine
        // stays.
        if (Engine.getEngine(index) != null) {
            mediaPlayer.setEngine(Engine.getEngine(index).name);
        }
    }
    public int getSpeed()
    {
        return mediaPlayer.getSpeed();
    }

    public void changeScale(int i)
    {
        // i indexes ZoomMode.values() in declaration order; an out-of-range i throws
        // ArrayIndexOutOfBoundsException.
        mediaPlayer.setZoomMode(PlayPackage.ZoomMode.values()[i]);
    }

    public void changeFt(int i)
    {
        // i indexes Quality.values() in declaration order; an out-of-range i throws
        // ArrayIndexOutOfBoundsException.
        mediaPlayer.setQuality(PlayURL.Quality.values()[i]);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mediaPlayer.setDisplay(sh);
    }

    @Override
    public int getCurrentPosition() {
        // Returns -1 when there is no inner player instead of throwing; getDuration below does the
        // same.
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

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public void setOnComletionListener(final IMediaPlayer.OnCompletionListener listener) {
        // Wrapped so the listener receives this wrapper, not the inner MediaPlayer.
        // setOnCompletionListener installs the same kind of wrapper, and whichever of the two runs
        // last replaces the other.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(PptvMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnPreparedListener(final IMediaPlayer.OnPreparedListener listener) {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(PptvMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final IMediaPlayer.OnBufferingUpdateListener listener) {
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(PptvMediaPlayer.this, percent);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final IMediaPlayer.OnSeekCompleteListener listener) {
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

            @Override
            public void onSeekComplete(MediaPlayer mp) {
                listener.onSeekComplete(PptvMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final IMediaPlayer.OnVideoSizeChangedListener listener) {
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                listener.onVideoSizeChanged(PptvMediaPlayer.this, width, height);
            }
        });
    }

    @Override
    public void setOnErrorListener(final IMediaPlayer.OnErrorListener listener) {
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                listener.onError(PptvMediaPlayer.this, what, extra);
                // Returning false tells the inner player that this callback did not handle the
                // error.
                return false;
            }
        });
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                listener.onInfo(PptvMediaPlayer.this,i,i1);
                // Returning false tells the inner player that this callback did not handle the
                // info event.
                return false;
            }
        });
    }

    @Override
    public void setOnCompletionListener(final IMediaPlayer.OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(PptvMediaPlayer.this);
            }
        });
    }

    /**
     * User info built from a name, a token and an optional type string that must parse as an
     * integer when present; the token is masked in the log.
     */
    private static class UserInfoWrapper extends UserInfo {

       UserInfoWrapper(String name, String token, String type) {
            setProp(PROP_NAME, name);
            setProp(PROP_TOKEN, token);
            if (type != null)
            setProp(PROP_TYPE, Integer.valueOf(type));
           Log.i("PptvMediaPlayer", "[Transaction][playXml:initUserInfo][log>>>name:" + name + ",token:" + (token == null?"null":"***") + ",type:" + (type == null?"null":type) + "]");
        }
    }

    /**
     * App info that sets only the non-empty fields among platform, ppi, id and version name,
     * leaving the others as AppInfo holds them.
     */
    private static class AppInfoWrapper extends AppInfo {

       AppInfoWrapper(String appPlatform,String ppi ,String appID, String appVersion) {
           if (!TextUtils.isEmpty(appPlatform)) {
               setProp(PROP_PLT, appPlatform);
           }
           if (!TextUtils.isEmpty(ppi)) {
               setProp(PROP_PPI, ppi);
           }
           if (!TextUtils.isEmpty(appID)) {
               setProp(PROP_ID, appID);
           }
           if (!TextUtils.isEmpty(appVersion)) {
               setProp(PROP_VERSIONNAME, appVersion);
           }
           Log.i("PptvMediaPlayer", "[Transaction][playXml:initAppInfo][log>>>platform:" + appPlatform + ",appid:" + appID + ",appVer:"+ appVersion + ",ppi:" + ppi + "]");
        }
    }

    /**
     * Engines this class can select: index is what setEngine and getEngine take, name is what the
     * inner player and its engine list use, and title is the display label.
     */
    public enum Engine {
        Sys_Eng(0x00,"default","系统播放器"),
        Gst_eng(0x01, "gstplayer", "PPTV播放器");

        public int index;
        public String name;
        public String title;

        Engine(int index, String name, String title) {
            this.index = index;
            this.name = name;
            this.title = title;
        }

        /**
         * Returns null for any index other than 0 and 1.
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
         * Matches by exact, case-sensitive name; an unknown name gives null, and a null argument
         * throws NullPointerException.
         */
        public static Engine getEngineFromWpp(String engine) {
            if (engine.equals(Sys_Eng.name))
                return Sys_Eng;
            else if (engine.equals(Gst_eng.name))
                return Gst_eng;
            return null;
        }
    }
}
