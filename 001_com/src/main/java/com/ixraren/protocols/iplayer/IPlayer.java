/*
 * Abstract base for a playback engine: subclasses implement the abstract start, stop, seek and
 * listener members, and this class adds thread-tagged logging, listener notification and older-API
 * members that route onto them. The volatile currentInfo is the shared state. remove(),
 * getCurrentStatus, isPlaying, setLooping and isLooping all act on whatever MediaPlayInfo it
 * holds, and they fall back to defaults while it is null. Status and event changes go out through
 * notifyStatusChange and notifyEventChange, which pass the info's own code to the given
 * BaseStatusListener. Definition converts between quality levels and integer ft codes.
 */
package com.ixraren.protocols.iplayer;

import android.os.Looper;

import com.ixraren.protocols.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public abstract class IPlayer<T> {
    /**
     * Log tag shared by the four logger_ methods, so all engine lines can be filtered together.
     */
    public static final String TAG = "ENGINE--";
    public static final int P2P_BUFFER_STATUS = 201;
    protected boolean isLiveShifting;

    /**
     * Builds one line as [SimpleName:hashCode][method][ThreadId:id][msg:text] and logs it under
     * TAG; the three loggers below differ only in log level.
     */
    protected void logger_v(String method, String msg) {
        StringBuffer sb = new StringBuffer();
        sb.append("[").append(getClass().getSimpleName()).append(":").append(this.hashCode())
                .append("]").append("[").append(method).append("]")
                .append("[ThreadId:").append(Thread.currentThread().getId()).append("]")
                .append("[msg:").append(msg).append("]");
        LogUtils.v(TAG, sb.toString());
    }

    protected void logger_i(String method, String msg) {
        StringBuffer sb = new StringBuffer();
        sb.append("[").append(getClass().getSimpleName()).append(":").append(this.hashCode())
                .append("]").append("[").append(method).append("]")
                .append("[ThreadId:").append(Thread.currentThread().getId()).append("]")
                .append("[msg:").append(msg).append("]");
        LogUtils.i(TAG, sb.toString());
    }

    public void logger_d(String method, String msg) {
        StringBuffer sb = new StringBuffer();
        sb.append("[").append(getClass().getSimpleName()).append(":").append(this.hashCode())
                .append("]").append("[").append(method).append("]")
                .append("[ThreadId:").append(Thread.currentThread().getId()).append("]")
                .append("[msg:").append(msg).append("]");
        LogUtils.d(TAG, sb.toString());
    }

    protected void logger_e(String method, String msg) {
        StringBuffer sb = new StringBuffer();
        sb.append("[").append(getClass().getSimpleName()).append(":").append(this.hashCode())
                .append("]").append("[").append(method).append("]")
                .append("[ThreadId:").append(Thread.currentThread().getId()).append("]")
                .append("[msg:").append(msg).append("]");
        LogUtils.e(TAG, sb.toString());
    }

    /**
     * True only on the thread whose Looper is the argument; because myLooper gives null on a
     * thread without one, passing null matches such threads.
     */
    protected boolean verifyThread(Looper looper) {
        boolean result = false;
        if (Looper.myLooper() == looper) {
            result = true;
        }
        return result;
    }

    /**
     * Read once into a local before use (see getCurrentStatus, setLooping, isLooping), so that a
     * null check and the reads after it see the same object even if another thread swaps it.
     */
    public volatile MediaPlayInfo currentInfo;

    protected void notifyStatusChange(BaseStatusListener listener, MediaPlayInfo info) {
        // A null listener or info is only logged. info.program must be non-null, because its url
        // is read for the log line before the listener is called.
        if (listener != null && info != null) {
            logger_d("notifyStatusChange", "on program (" + info.hashCode() + ")" + StatesEnu.getName(info.status) + "，url:" + info.program.url);
            listener.onStatus(info.status, info);
        } else {
            logger_e("notifyStatusChange", "exception:" + (listener == null ? "listener is null" : (info == null ? "info is null" : "")));
        }
    }

    protected void notifyEventChange(BaseStatusListener listener, MediaPlayInfo info) {
        // Same checks as notifyStatusChange, but passes info.event; the log names it through
        // EventEnu.getName, so -1 shows as NULL.
        if (listener != null && info != null) {
            logger_d("notifyEventChange", "on program (" + info.hashCode() + ")" + EventEnu.getName(info.event) + "，url:" + info.program.url + ",buferPos:" + info.bufferedPos);
            listener.onEvent(info.event, info);
        } else {
            logger_e("notifyEventChange", "exception:" + (listener == null ? "listener is null" : (info == null ? "info is null" : "")));
        }
    }

    /**
     * Quality levels and their integer ft codes; toFt and getDefinitionViaFt are inverses for the
     * seven defined codes 0, 1, 2, 3, 4, 14 and 22.
     */
    public enum Definition {
        SMOOTH, HD, SD, BD, ORIGINAL, FOURKILO, DOLBY;

        public static int toFt(Definition def) {
            final int ft;
            // def must be non-null, because a switch on a null enum throws NullPointerException.
            // Example: FOURKILO gives 14, which getDefinitionViaFt turns back into FOURKILO.
            switch (def) {
                case HD:
                    ft = 1;
                    break;
                case SD:
                    ft = 2;
                    break;
                case BD:
                    ft = 3;
                    break;
                case ORIGINAL:
                    ft = 4;
                    break;
                case FOURKILO:
                    ft = 14;
                    break;
                case DOLBY:
                    ft = 22;
                    break;
                case SMOOTH:
                default:
                    ft = 0;
            }
            return ft;
        }

        /** Same as getDefinitionViaFt: the definition of an ft code. */
        public static Definition getDefiniationViaValue(int ft) {
            return getDefinitionViaFt(ft);
        }

        public static Definition getDefinitionViaFt(int ft) {
            Definition def = SMOOTH;
            // Any code without its own case falls to SMOOTH. For example 5 gives SMOOTH, and
            // toFt(SMOOTH) then gives 0, so unknown codes do not survive a round trip.
            switch (ft) {
                case 1:
                    def = HD;
                    break;
                case 2:
                    def = SD;
                    break;
                case 3:
                    def = BD;
                    break;
                case 4:
                    def = ORIGINAL;
                    break;
                case 14:
                    def = FOURKILO;
                    break;
                case 22:
                    def = DOLBY;
                    break;
                case 0:
                case 5:
                case 6:
                default:
                    def = SMOOTH;
            }
            return def;
        }
    }

    public abstract boolean start(MediaPlayInfo mi);

    public abstract void resume();

    public abstract void pause();

    public abstract void stop(final StopType type);

    public abstract void destroy(final StopType type);

    public abstract void reset();

    public abstract void release();

    public abstract void popAll(final MediaPlayInfo mi, final StopType type);

    public abstract void remove(final MediaPlayInfo mi, final StopType type);

    public abstract void seekTo(final int timeMs);

    public abstract void setVolume(final float sound);

    public abstract void setPlaybackSpeed(final float speed);

    public abstract void setListener(BaseStatusListener l);

    public abstract int getPosition();

    public abstract int getDuration();

    public abstract void bindSurfaceView(final IResizeModeView surface);

    public abstract int getSpeed();

    public abstract void preload(MediaPlayInfo param);

    public abstract void sendCommand(int param);

    /*
     * Members of the older player API (CommonMsgController and its publishers drive engines through
     * them: data builders, no stop reason, old status numbering). Each maps onto the members above;
     * an engine of the older API (PPTVPlayerImp) overrides them.
     */

    /** Control task (IControlProgress code) the engine is running for; tasks 12300/12301 hold off play. */
    public int taskType;

    /** Plays the given data; engines of this API take a MediaPlayInfo. */
    public void play(T data) {
        // instanceof is false for null, so a null or non-MediaPlayInfo argument is logged and
        // dropped and start is not reached.
        if (data instanceof MediaPlayInfo) {
            start((MediaPlayInfo) data);
        } else {
            logger_e("play", "unsupported data:" + data);
        }
    }

    public void remove() {
        // NEW_PROGRAM is the default stop reason for the no-argument remove and stop, while
        // destroy() uses DESTROY.
        remove(StopType.NEW_PROGRAM);
    }

    public void remove(StopType type) {
        // currentInfo is passed as read, so remove(mi, type) gets null when nothing has been set.
        remove(currentInfo, type);
    }

    public void stop() {
        stop(StopType.NEW_PROGRAM);
    }

    public void destroy() {
        destroy(StopType.DESTROY);
    }

    public boolean isPlaying() {
        // Compares against the shifted number that getCurrentStatus returns, not a raw StatesEnu
        // value.
        return getCurrentStatus() == 6;
    }

    /**
     * Status in the older numbering: 0 idle, 1 released, 2 error, 3 preparing, 5 prepared,
     * 6 playing, 7 stopped, 8 paused, 9 completed (StatesEnu from PREPARED on, shifted by one).
     */
    public int getCurrentStatus() {
        MediaPlayInfo info = currentInfo;
        if (info == null) {
            return StatesEnu.IDLE;
        }
        // Values at or above PREPARED move up by one, so PREPARED itself is never returned; a null
        // currentInfo gives IDLE unshifted.
        return info.status >= StatesEnu.PREPARED ? info.status + 1 : info.status;
    }

    /** Signal 9 (completed) is command 0, which runs the engine's completion path. */
    public void sendSignal(int signal) {
        // Any other signal is ignored.
        if (signal == 9) {
            sendCommand(0);
        }
    }

    public void setLooping(boolean looping) {
        MediaPlayInfo info = currentInfo;
        // With no current info or program nothing is stored, so the setting is not kept for a
        // later program.
        if (info != null && info.program != null) {
            info.program.loop = looping;
        }
    }

    public boolean isLooping() {
        MediaPlayInfo info = currentInfo;
        return info != null && info.program != null && info.program.loop;
    }

    /** Engines of this API have one engine and one scale each: they switch none. */
    public void setEngine(int engine) {
        logger_d("setEngine", "single engine, ignored:" + engine);
    }

    public String[] getEngineName() {
        return new String[0];
    }

    public void changeScale(String scale) {
        logger_d("changeScale", "single scale, ignored:" + scale);
    }

    public List<String> getScaleList() {
        return new ArrayList<String>();
    }

    /** Definitions are switched by playing the program's other url (CentralController). */
    public void changeFt(Definition definition) {
        logger_d("changeFt", "switched by the controller, ignored:" + definition);
    }

    /**
     * A new empty map on each call; TreeMap orders Definition keys by declaration order, with
     * SMOOTH first.
     */
    public TreeMap<Definition, com.ixraren.protocols.databean.PlayURL> getFtList() {
        return new TreeMap<Definition, com.ixraren.protocols.databean.PlayURL>();
    }


    /**
     * Static, so enableCropFun changes it for every engine instance at once, including instances
     * already created.
     */
    protected static boolean useRatioTextureView = false;

    public static void enableCropFun(boolean useRatio) {
        useRatioTextureView = useRatio;
    }

    public final int SURFACE_WAIT_MILLIS = 3000;

    public volatile boolean isNoPerceptionSwitch;

    public volatile boolean canSwitchStream;
    public int lastPauseMts;
    public boolean isInCDNRefreshMode;

    /**
     * Reason values passed to stop, destroy, remove and popAll; the no-argument forms above pick
     * NEW_PROGRAM or DESTROY.
     */
    public static enum StopType{/*
     * 播放新的video
	 */
        NEW_PROGRAM,
        /*
         * 完整地视频播放完成
	 */
        COMPLETED,
        /*
         * 播放器销毁时候才调用
	 */
        DESTROY,
        /*
         * 界面销毁
         */
        ON_SURFACE_WINDOW_DESTROY,
        /*
         * 切换码流
	 */
        CHANGE_FT,
        /*
         * 切换引擎
	 */
        CHANGE_ENGINE,

        LIVE_SHIFT,
        /*
         * cdn刷新
         */
        CDN_REFRESH,
        /*
         * 退到v23播放
         */

        STOP_V23,
        /*
         * 页面停止(onStop)时释放
         */
        ON_STOP
    }
}
