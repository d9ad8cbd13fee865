/*
 * Adds an InLaiedPlayer to the base video view and relays its callbacks to an optional
 * LaiedPlayerListener, using the TaskPlayer.PlayListener this view implements. The player is built
 * in init(), which the base constructors call, and it receives this view as its listener. The
 * static initPlayerManager sets up the process-wide singletons and loads plugins, and it touches
 * no view instance. When the task player switches, onSpotTask moves this view's task-state
 * registration from the old player to the new one. The other callbacks are logged and then
 * forwarded.
 */
package com.ixraren.wallpaperplayer.widget.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.ixraren.player.Version;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.module.ModuleManager;
import com.ixraren.player.plugin.PluginManager;
import com.ixraren.base.util.thread.WorkThreadPool;
import com.ixraren.player.Plugin;
import com.ixraren.wallpaperplayer.database.PlayHistoryManager;
import com.ixraren.wallpaperplayer.media.MediaProgramPlayerPool;
import com.ixraren.wallpaperplayer.player.InLaiedPlayer;
import com.ixraren.wallpaperplayer.player.TaskPlayer;

public class InLaiedVideoView extends BaseVideoView implements TaskPlayer.PlayListener {
    private static final String TAG = InLaiedVideoView.class.getSimpleName();
    /**
     * Static, so all views share one plugin manager, which is replaced each time initPlayerManager
     * runs.
     */
    private static PluginManager mPluginManager;

    private InLaiedPlayer mPlayer;
    private LaiedPlayerListener mListener;

    public InLaiedVideoView(Context context) {
        super(context);
    }

    public InLaiedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InLaiedVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Creates or fetches the shared singletons with the given context, naming the work thread pool
     * and giving it the two sizes shown. Each call builds a new PluginManager and loads plugins
     * again.
     */
    public static void initPlayerManager(Context context) {
        Version.dump();
        Log.d(TAG, "InLaiedVideoView init ...");
        WorkThreadPool.getInstance("WallpaperPlayerThreadPool", 3, 6);
        PlayHistoryManager.getInstance(context);
        MediaProgramPlayerPool.getInstance(context);
        ModuleManager.getInstance(context);
        mPluginManager = new PluginManager(context, Plugin.class);
        mPluginManager.loadPlugins();
    }
    public void destory() {

    }

    @Override
    public void dump(Dumpper dumpper) {
        super.dump(dumpper);
        // mPlayer is assigned in init() during construction, so it is set by the time dump can be
        // called.
        mPlayer.dump(dumpper);
    }

    public InLaiedPlayer getPlayInlayer() {
        return mPlayer;
    }

    @Override
    protected void init() {
        super.init();
        // Passes this view as the player's listener, which routes the player's callbacks into the
        // methods below.
        mPlayer = new InLaiedPlayer(getContext(), this);
    }

    @Override
    protected void onAttachedToWindow() {
        Log.d(TAG, "onAttachedToWindow " + this + "context = " + mContext);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d(TAG, "onDetachedFromWindow " + this + "context = " + mContext);
        super.onDetachedFromWindow();
    }

    @Override
    public void onEvent(int category, int event) {
        // Each relayed callback forwards only when a listener is set. Without one, the callback is
        // logged and dropped.
        Log.d(TAG, "onEvent" + category + ";" + event);
        if(mListener != null) {
            mListener.onEvent(category, event);
        }

    }

    @Override
    public void onPackageReady(PlayPackage pkg) {
        Log.d(TAG, "onPackageReady" + pkg);
        if(mListener != null) {
            mListener.onPackageReady(pkg);
        }
    }

    @Override
    public void onPlaySwitched(PlayInfo from, PlayInfo to) {
        Log.d(TAG, "onEvent" + from + ";" + to);
        if(mListener != null) {
            mListener.onPlaySwitched(from, to);
        }

    }

    @Override
    public void onSpotTask(TaskPlayer from, TaskPlayer to) {
        // This callback is not forwarded to mListener. It moves this view's registration from the
        // outgoing task player to the incoming one, so state changes arrive only from the current
        // task. Either side may be null.
        Log.e(TAG, "onSpotTask: oldPlayer = " + from + ";newPlayer = " + to);
        if(from != null) {
            from.removeTaskStateChangeListener(this);
        }
        if(to != null) {
            to.addTaskStateChangeListener(this);
        }
    }

    @Override
    public void onStatusChange(PlayStatus status) {
        Log.d(TAG, "onStatusChange" + status);
        if(mListener != null) {
            mListener.onStatusChange(status);
        }
    }

    public void setLaiedListener(LaiedPlayerListener listener) {
        // Replaces any earlier listener. Passing null stops forwarding.
        mListener = listener;
    }

    /**
     * Receives the four callbacks this view relays from its player.
     */
    public interface LaiedPlayerListener  {

        /**
         * 播放状态发生变化
         *
         * @param status
         *            : 当前状态
         */
        void onStatusChange(PlayStatus status);

        /**
         * 播放器Package准备就绪
         *
         * @param playPackage
         */
        void onPackageReady(PlayPackage playPackage);

        /**
         * 播放器事件回调
         *
         * @param category
         * @param recode
         */
        void onEvent(int category, int recode);

        /**
         * 播放切换回调
         *
         * @param from
         * @param to
         */
        void onPlaySwitched(PlayInfo from, PlayInfo to);

    }
}
