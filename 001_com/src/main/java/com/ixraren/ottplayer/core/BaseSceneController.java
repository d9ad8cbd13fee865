/*
 * Abstract base for a playback controller that passes status, error, event and ad callbacks from
 * its ProgramManager to two consumers on separate threads: the app's IFreshPlayStatusListener on
 * the callback thread, and the MsgController on the msg thread, which republishes them as Msg
 * codes to registered observer modules. Subclasses supply the queue, seek, scale, speed and engine
 * operations, plus a clockCallback that runs about once a second on the clock thread after status
 * 5 starts the loop. The static init stores the application context and parameters shared by all
 * instances and sets up the data, rights and app-log services. The constructor starts three
 * HandlerThreads, which releaseController later quits.
 */
package com.ixraren.ottplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;
import com.ixraren.ottplayer.ad.entity.FreshAdBean;
import com.ixraren.ottplayer.ad.fresh.AdEventListener;
import com.ixraren.ottplayer.app.IFreshPlayStatusListener;
import com.ixraren.ottplayer.error.SdkError;
import com.ixraren.ottplayer.service.DataServiceMgr;
import com.ixraren.ottplayer.utils.RightsUtil;
import com.ixraren.ottplayer.videoview.BaseVideoView;
import com.ixraren.protocols.iplayer.BaseStatusListener;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.IResizeModeView;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.protocols.iplayer.Program;
import com.ixraren.protocols.logger.LoggerBaseExport;
import com.ixraren.protocols.msgmodle.BaseObserverManager;
import com.ixraren.protocols.utils.ApplogManager;
import com.ixraren.protocols.utils.FileUtil;
import com.ixraren.protocols.utils.InfoUtils;
import com.ixraren.protocols.utils.LogUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Implements Handler.Callback for the clock and msg handlers, AdEventListener for ad callbacks,
 * and BaseStatusListener so it can register itself on its own ProgramManager.
 */
public abstract class BaseSceneController extends LoggerBaseExport implements Handler.Callback, AdEventListener, BaseStatusListener {
    /**
     * Static, so the context from init is shared by every controller and is replaced by the next
     * init call.
     */
    protected static Context mContext;// Application Context
    protected ProgramManager programManager;
    protected HandlerThread callbackHandlerThread;
    protected Handler callbackHandler;
    protected HandlerThread clockHandlerThread;
    protected Handler clockHandler;

    /**
     * Message code for the self-rescheduling clock tick handled in handleMessage.
     */
    private static final int MSG_DO_CLOCK_WORK = 2;

    /**
     * Delay in milliseconds between one clock tick and the next.
     */
    private static final int clockSpace = 1000;
    /**
     * Scale mode values passed to changeScale.
     */
    public static final int SCALE_FIT = 0;
    public static final int SCALE_FULL = 1;
    /**
     * Single listener slot, read inside posted runnables, so the value it holds when a runnable
     * runs, not when it was posted, receives each callback.
     */
    protected IFreshPlayStatusListener playStatusListener;

    protected MsgController mMsgController;
    protected HandlerThread msgHandlerThread;
    protected Handler msgHandler;
    protected IResizeModeView surface;

    /**
     * Marker annotation placed on the changeScale parameter; the declaration shown does no
     * checking of its own.
     */
    @interface ScaleMode {}

    protected static HashMap<String, String> staticParams;


    /**
     * Stores params and the context in the statics, then initialises the data service with tld and
     * the rights utility. The app logger gets the stream id, the debug flag, whether an SD card
     * exists, and formatted app info built from the context.
     */
    public static void init(Context context, HashMap<String, String> params, String streamId, boolean debugModel, String tld) {
        staticParams = params;
        mContext = context;
        DataServiceMgr.init(context, tld);
        RightsUtil.init(context);
        ApplogManager.getInstance().init(streamId, debugModel, false, context, FileUtil.existSdCard(), InfoUtils.getFormattedAppLogInfo(new InfoUtils.ApplogInfo().init(context)));
    }
    /**
     * Creates the program manager and the message controller, and registers this object as the
     * manager's status listener. It then starts three looper threads: callbackHandler has no
     * Handler.Callback and only runs posted runnables, while clockHandler and msgHandler send
     * plain messages to handleMessage.
     */
    public BaseSceneController() {
        programManager = new ProgramController();
        mMsgController = new MsgController();
        programManager.addStatusListener(this);
        callbackHandlerThread = new HandlerThread("callbackHandler");
        callbackHandlerThread.start();
        callbackHandler = new Handler(callbackHandlerThread.getLooper());
        clockHandlerThread = new HandlerThread("clockHandler");
        clockHandlerThread.start();
        clockHandler = new Handler(clockHandlerThread.getLooper(), this);
        msgHandlerThread = new HandlerThread("msgHandler");
        msgHandlerThread.start();
        msgHandler = new Handler(msgHandlerThread.getLooper(), this);
    }



    /**
     * Replaces any earlier listener rather than adding another one, and always returns true.
     */
    public boolean addPlayStatusListener(IFreshPlayStatusListener listener) {
        playStatusListener = listener;
        return true;
    }

    public abstract void command(int cmd);

    public abstract boolean offer(Program program, boolean add2Head);

    public abstract boolean remove(Program program);

    public abstract void changeScale(@ScaleMode int scaleMode);

    public void start() {
        programManager.start();
    }

    public void pause() {
        programManager.pause();
    }

    public void resume() {
        programManager.resume();
    }

    public void stop() {
        if (programManager != null) {
            programManager.stop();
        }
    }

    public abstract int getSpeed();

    public abstract int getPosition();

    public abstract void setPlaybackSpeed(float speed);

    public abstract int getDuration();

    /**
     * Volumes above 1 are ignored with no error; any value of 1 or below goes straight to the
     * manager.
     */
    public void setVolume(float volume) {
        if (volume > 1) {
            return;
        }
        programManager.setVolume(volume);
    }

    public abstract void changeFt(IPlayer.Definition definition);

    public abstract void changeEngine(int engIndex);

    public abstract void seekTo(int to);

    /**
     * Runs clockCallback for MSG_DO_CLOCK_WORK on whichever handler delivered it, then queues the
     * next tick on clockHandler 1000 ms later. Once started, the tick repeats until the clock
     * thread quits. The result of clockCallback is not used, and every message is reported as
     * handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_DO_CLOCK_WORK) {
            clockCallback();

            // 启动下一次
            clockHandler.sendEmptyMessageDelayed(MSG_DO_CLOCK_WORK, clockSpace);
        }
        return true;
    }

    protected abstract boolean clockCallback();

    /**
     * Sends each status to the MsgController on the msg thread and to the app listener on the
     * callback thread; the two queues run independently, so their relative order is not fixed.
     */
    @Override
    public void onStatus(final int status, final MediaPlayInfo pi) {
        msgHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMsgController != null) {
                    mMsgController.onStatus(status, pi);
                }
            }
        });

        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playStatusListener != null) {
                    playStatusListener.onStatus(status, pi);
                }
            }
        });
        switch (status) {
            // 重新开始时钟任务
            case 5:
                // Removing pending ticks first keeps a single chain of ticks; without it each
                // status 5 would start another loop, so two status 5 events would give two ticks
                // per second.
                clockHandler.removeMessages(MSG_DO_CLOCK_WORK);
                clockHandler.sendEmptyMessage(MSG_DO_CLOCK_WORK);
                break;
            default:
                break;
        }
    }

    /**
     * Logs the code and message, posts the error to both consumers, then flushes LogUtils at once
     * on the calling thread, which can happen before either posted runnable runs.
     */
    protected void onError(final MediaPlayInfo mpi, final SdkError error) {
        loggerError("BaseSceneController", "onError（）", error.getErrorCode() + ",msg:" + error.getErrorMsg());
        msgHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMsgController != null) {
                    mMsgController.onError(mpi, error);
                }
            }
        });
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playStatusListener != null) {
                    playStatusListener.onError(mpi, error);
                }
            }
        });
        LogUtils.flush();
    }

    /**
     * Each ad callback posts to the app listener first and then to the MsgController, and each
     * runnable checks its target for null when it runs.
     */
    @Override
    public void onAdRequestBegin() {
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playStatusListener != null) {
                    playStatusListener.adRequestBegin();
                }
            }
        });
        msgHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMsgController != null) {
                    mMsgController.adRequestBegin();
                }
            }
        });
    }

    @Override
    public void onAdRequestError(final AdStatisticsFields statisticsFields) {
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playStatusListener != null) {
                    playStatusListener.adRequestError(statisticsFields);
                }
            }
        });
        msgHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMsgController != null) {
                    mMsgController.adRequestError(statisticsFields);
                }
            }
        });
    }

    /**
     * The same adMap reference goes to both threads, so both consumers see one map instance.
     */
    @Override
    public void onAdRequestSuccess(final String fcId, final LinkedHashMap<Program, FreshAdBean> adMap) {
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playStatusListener != null) {
                    playStatusListener.adRequestSuccess(fcId, adMap);
                }
            }
        });
        msgHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMsgController != null) {
                    mMsgController.adRequestSuccess(fcId, adMap);
                }
            }
        });
    }

    @Override
    public void onAdCountDown(final int time) {
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playStatusListener != null) {
                    playStatusListener.adCountDown(time);
                }
            }
        });
        msgHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMsgController != null) {
                    mMsgController.adCountDown(time);
                }
            }
        });
    }

    @Override
    public void onAdCountDownFinish() {
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playStatusListener != null) {
                    playStatusListener.adCountDownFinish();
                }
            }
        });
        msgHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMsgController != null) {
                    mMsgController.adCountDownFinish();
                }
            }
        });
    }

    @Override
    public void onLocalAdCountDownFinish() {

    }

    @Override
    public void onAdNonExistent() {
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playStatusListener != null) {
                    playStatusListener.adNonExistent();
                }
            }
        });
        msgHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMsgController != null) {
                    mMsgController.adNonExistent();
                }
            }
        });
    }

    /**
     * For event 0, the engine index is read from PlayerAgent when the msg-thread runnable runs,
     * not when the event arrives, and is passed to notifyEventWithArg; other events go to onEvent.
     */
    @Override
    public void onEvent(final int event, final MediaPlayInfo pi) {
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playStatusListener != null) {
                    playStatusListener.onEvent(event, pi);
                }
            }
        });
        msgHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMsgController != null) {
                    if (event == 0) {
                        int engIndex = PlayerAgent.getEngIndex();
                        mMsgController.notifyEventWithArg(event, pi, engIndex);
                    } else {
                        mMsgController.onEvent(event, pi);
                    }
                }
            }
        });
    }

    /**
     * Buffer state goes only to the MsgController, which publishes it as code 3011; the app
     * listener is not told.
     */
    protected void onPeerInfoCallback(final int stateFlag, final MediaPlayInfo info) {
        msgHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMsgController != null) {
                    mMsgController.notifyBufferState(stateFlag, info);
                }
            }
        });
    }

    /**
     * Ad tracking goes only to the MsgController, which publishes it as code 4034.
     */
    @Override
    public void onSendTracking(final AdStatisticsFields adStatisticsFields) {
        msgHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMsgController != null) {
                    mMsgController.notifyAdTracking(adStatisticsFields);
                }
            }
        });
    }

    /**
     * Each registered module becomes an observer of the MsgController and receives every Msg it
     * publishes.
     */
    public void register(BaseObserverManager module) {
        loggerDebug(getClass().getSimpleName(), "register", "register module:" + module);
        mMsgController.addObserverModule(module);
    }

    public abstract void showPauseAd(boolean isShow);

    /**
     * Quits the callback, clock and msg threads. Runnables still
     * queued on the callback thread are dropped on quit, and the listener is cleared so later
     * posts do nothing.
     */
    public void releaseController() {
        if (programManager != null) {
            programManager.release();
        }
        if (callbackHandlerThread != null) {
            callbackHandlerThread.quit();
        }
        if (clockHandlerThread != null) {
            clockHandlerThread.quit();
        }
        if (msgHandlerThread != null) {
            msgHandlerThread.quit();
        }
        playStatusListener = null;
    }

    /**
     * view must be non-null; the surface field keeps only its player view, while the manager
     * receives the whole view.
     */
    public void setSurface(BaseVideoView view) {
        surface = view.getPlayerView();
        programManager.setView(view);
    }


}
