/*
 * Tracks playback of a PPTV provider and uploads one count log per program. handlePlayStatus keeps
 * only PptvPlayProvider events and passes program states to handleProgramState. INITIALIZED resets
 * the counters and starts the clock, STARTED measures startup, buffering and seek times, and
 * STOPPED or ERROR computes the play duration and calls sendLog. The thread pool, log service and
 * LogAssistor are static and shared by every helper, so init must run before the first upload. The
 * hasNewLog flag, armed at PREPARED, allows at most one upload per prepared program.
 */
package com.ixraren.medialib.service.bip;

import com.ixraren.medialib.PPTVLiveChannel;
import com.ixraren.medialib.PPTVLiveProgram;
import com.ixraren.medialib.PPTVPlayProgram;
import com.ixraren.medialib.PptvPlayProvider;
import com.ixraren.medialib.data.ChannelDetailInfo;
import com.ixraren.medialib.service.bip.model.LogAssistor;
import com.ixraren.medialib.service.bip.model.PlayerCountLog;
import com.ixraren.medialib.service.bip.util.CountLogUtil;
import com.ixraren.medialib.service.bip.util.L;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.provider.PlayProvider;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>
 * BipPlayStatusHelper
 * </p>
 */

public class BipPlayStatusHelper {

    private final static String TAG = BipPlayStatusHelper.class.getSimpleName();
    /**
     * Shared by all helpers; startLogEngine creates it and stopLogEngine sets it back to null.
     */
    static IBipLogService sBipLogService ;
    /**
     * Last provider passed to handlePlayStatus; setPackageInfoToLog reads it for title, vid and
     * category.
     */
    private PlayProvider mPlayProvider  ;
    private static BipPlayStatusHelper sInstance;
    /**
     * Fixed pool of five threads, created by initThreadPool, that runs the HTTP uploads.
     */
    private static ExecutorService sThreadPool;
    private static LogAssistor mLogAssistor;
    /**
     * Millisecond timestamp of the last INITIALIZED, or -1 before one; both startup time and play
     * duration are measured from it.
     */
    private long initStart = -1;
    private boolean isInitStart = false;
    /**
     * Whole seconds from INITIALIZED to the first STARTED after it.
     */
    private long mInitStartTime = 0;
    private long bufferingStart = -1;
    private boolean isBufferingStart = false;
    private int mBufferingCount = 0;
    /**
     * Buffering and seek totals are whole seconds, added per episode; for example, buffering from
     * 1000 ms to 3500 ms adds 2 (integer division).
     */
    private long mBufferingTime = 0;
    private long seekStart = -1;
    private int mSeekCount = 0;
    private boolean isSeekStart = false;
    private long mSeekTime = 0;
    PlayerCountLog mPlayerCountLog;
    private long mPlayDuration = 0;
    /**
     * Set at PREPARED and cleared by sendLog, so a later STOPPED or ERROR for the same program
     * uploads nothing.
     */
    private boolean hasNewLog = false;

    /**
     * Resets only the timing counters; hasNewLog and the log object itself are left untouched.
     */
    private void clearTempParams(){
        initStart = -1;
        isInitStart = false;
        mInitStartTime = 0;
        bufferingStart = -1;
        isBufferingStart = false;
        mBufferingCount = 0;
        mBufferingTime = 0;
        seekStart = -1;
        mSeekCount = 0;
        isSeekStart = false;
        mSeekTime = 0;
        mPlayDuration = 0;
    }

    public static BipPlayStatusHelper getInstance() {
        if (sInstance == null) {
            synchronized (BipPlayStatusHelper.class) {
                sInstance = new BipPlayStatusHelper();
            }
        }
        return sInstance;
    }

    /**
     * Non-PPTV providers are ignored. Only PLAYING, STOPPING, STOPPED and ERROR package states
     * reach the program-state logic. FREE removes this helper from BIPManager, so the provider's
     * next status gets a new helper.
     */
    public void handlePlayStatus(PlayProvider playProvider, PlayStatus status) {
        if (playProvider instanceof PptvPlayProvider) {
            PlayStatus.PackageState packageState = status.getPackageState();
            mPlayProvider = playProvider;
            switch (packageState) {
                case STARTING:
                    L.log(TAG, "package STARTING");
                    break;
                case PLAYING:
                    L.log(TAG, "package PLAYING");
                    handleProgramState(status);
                    break;
                case PAUSED:
                    L.log(TAG, "package PAUSED");
                    break;
                case STOPPING:
                    L.log(TAG, "package STOPPING");
                    handleProgramState(status);
                    break;
                case STOPPED:
                    L.log(TAG, "package STOPPED");
                    handleProgramState(status);
                    break;
                case ERROR:
                    L.log(TAG, "package ERROR");
                    handleProgramState(status);

                    break;
                case FREE:
                    L.log(TAG, "package FREE");
                    BIPManager.getInstance().freePlayProvider(playProvider);
                    break;
            }

        }

    }


    private void handleProgramState(PlayStatus status) {
        PlayStatus.ProgramStatus programStatus = status.getProgramStatus();
        // A status without program information changes nothing.
        if (programStatus != null) {
            PlayStatus.ProgramState state = programStatus.getState();
            switch (state) {
                case INITIALIZING:
                    L.log(TAG, "Program INITIALIZING");
                    break;
                case INITIALIZED:
                    L.log(TAG, "Program INITIALIZED");

                    // Counters are reset before the start time is taken, so the new program's
                    // startup time begins at zero.
                    initLogParams();

                    isInitStart = true;
                    initStart = System.currentTimeMillis();

                    break;
                case PREPARING:
                    L.log(TAG, "Program PREPARING");

                    break;
                case PREPARED:
                    hasNewLog =true;
                    L.log(TAG, "Program PREPARED");

                    break;
                case STARTED:
                    L.log(TAG, "Program STARTED");
                    // Only the first STARTED after INITIALIZED sets the startup time; for example,
                    // 2300 ms elapsed gives 2.
                    if (isInitStart) {
                        long currentInitTime = System.currentTimeMillis() - initStart;

                        mInitStartTime = (currentInitTime) / 1000;
                        isInitStart = false;

                    }

                    boolean isBuffering = programStatus.isBuffering();
                    // Each STARTED that reports buffering counts as a new episode and restarts the
                    // buffering clock; the first report without buffering closes the episode and
                    // adds its seconds.
                    if (isBuffering) {
                        isBufferingStart = true;
                        bufferingStart = System.currentTimeMillis();
                        mBufferingCount++;
                    } else {
                        if (isBufferingStart) {
                            long currentBufferTime = System.currentTimeMillis() - bufferingStart;
                            mBufferingTime += currentBufferTime / 1000;
                            isBufferingStart = false;
                        }
                    }
                    boolean isSeeking = programStatus.isSeeking();
                    if (isSeeking) {
                        isSeekStart = true;
                        seekStart = System.currentTimeMillis();
                    } else {
                        // A seek shorter than 500 ms is neither counted nor closed: the flag stays
                        // set, so a later non-seeking STARTED measures again from the same
                        // seekStart. For example, 1800 ms adds 1 second and one seek.
                        if (isSeekStart) {

                            // seeks shorter than 500 ms are not counted
                            long currentSeekTime = System.currentTimeMillis() - seekStart;
                            if (currentSeekTime >= 500) {
                                mSeekTime += currentSeekTime / 1000;
                                mSeekCount++;
                                isSeekStart = false;
                            }


                        }
                    }

                    break;
                case PAUSED:
                    L.log(TAG, "Program PAUSED");
                    break;
                case COMPLETED:
                    L.log(TAG, "Program COMPLATED");
                    break;
                case ERROR:
                    L.log(TAG, "Program ERROR");
                    // Duration runs from INITIALIZED to this event, so startup and buffering time
                    // are included; for example, 95400 ms gives 95.
                    mPlayDuration = (System.currentTimeMillis() - initStart) / 1000;
                    // The program index lets setPackageInfoToLog find the live channel in the
                    // provider's program list.
                    sendLog(status.getProgramStatus().getIndex());
                    break;
                case STOPPED:
                    L.log(TAG, "Program STOPPED");
                    mPlayDuration = (System.currentTimeMillis() - initStart) / 1000;

                    sendLog(status.getProgramStatus().getIndex());
                    break;
                case IDLE:
                    L.log(TAG, "Program IDLE");
                    break;
            }
        }
    }

    /**
     * Called from BIPManager.setLogAssistor; it must run before any sendLog, which needs the pool
     * and the log service.
     */
    public static void init(LogAssistor logAssistor) {
        mLogAssistor = logAssistor;
        startLogEngine();
    }

    /**
     * 每次改变当前播放的节目源，初始化需要上报的log参数;
     */
    private void initLogParams() {
        // One PlayerCountLog is kept and reused across programs; it is cleared and refilled with
        // common parameters from the assistor each time.
        clearTempParams();
        if(null == mPlayerCountLog){
            mPlayerCountLog = new PlayerCountLog();
        }
        mPlayerCountLog.clearTemp();
        mPlayerCountLog.initCommonParams(mLogAssistor);
    }

    private static void initThreadPool() {

        // Also rebuilds the pool after stopLogEngine has shut it down, so a later init works
        // again.
        if ((sThreadPool == null) || sThreadPool.isShutdown()) {
            sThreadPool = Executors.newFixedThreadPool(5);
        }
    }

    /**
     * Uploads only when PREPARED has been seen since the last upload, and clears the flag first so
     * repeated stop or error states send nothing more.
     */
    private void sendLog(final int i) {
        if(hasNewLog) {
            hasNewLog = !hasNewLog;
            if (null != mPlayerCountLog) {
                // The counters are read and the URL built when the upload is queued; only the
                // upload itself runs on the pool.
                setPlayerParamsToCountLog(i);
                // The URL is built on the calling thread, so later counter resets cannot change
                // what is uploaded.
                final String url = CountLogUtil.generateURL(mPlayerCountLog);
                sThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {

                        // Runs on a pool thread and reads the static service when it executes, not
                        // when it was queued.
                        sBipLogService.uploadLog(url);

                    }
                });
            }
        }
    }

    /**
     * Fills program metadata only for a PptvPlayProvider with a package. Channel detail info
     * supplies category, title, vt and vid. Without it, the live channel at index i supplies its
     * current program's vid and title, with _X set to "5".
     */
    private void setPackageInfoToLog(int i){

            if ( mPlayProvider != null && mPlayProvider.getPackage() != null &&
                    mPlayProvider instanceof PptvPlayProvider) {
                PptvPlayProvider pptvPlayProvider = (PptvPlayProvider) mPlayProvider;
                ChannelDetailInfo detailInfo = pptvPlayProvider.getInfo();
                if (detailInfo != null) {
                    //cateId
                    mPlayerCountLog.setMetaProp("CI", detailInfo.getCataId());

                    //title
                    mPlayerCountLog.setMetaProp("H", detailInfo.getTitle());
                    String vt = detailInfo.getVt();
                    // Any vt other than "3" or "4" is logged as "3".
                    if (!vt.equals("3") && !vt.equals("4")) {
                        vt = "3";
                    }
                    //vt
                    mPlayerCountLog.setMetaProp("_X", vt);

                    //vid
                    mPlayerCountLog.setMetaProp("G", String.valueOf(detailInfo.getVid()));

                } else {
                    PPTVPlayProgram program = pptvPlayProvider.mProgramList.get(i);
                    if(null != program && program instanceof PPTVLiveChannel){
                        PPTVLiveProgram ppLp = ((PPTVLiveChannel) program).mCurrentProgram ;
                        if(null != ppLp){

                            String vid = ppLp.mVid;
                            mPlayerCountLog.setMetaProp("G", vid);
                            if(null != ppLp.mProgram){
                                String title = ppLp.mProgram.getProp(PlayProgram.PROP_TITLE) ;
                                mPlayerCountLog.setMetaProp("H", title);
                            }
                        }
                    }
                    mPlayerCountLog.setMetaProp("_X", "5");
                }

            }



    }

    /**
     * Metadata is generated first, then program info, then counters, so counter keys written here
     * replace any earlier values under the same key.
     */
    final void setPlayerParamsToCountLog(int i){

        mPlayerCountLog.generateMetaData();

        setPackageInfoToLog(i);




        mPlayerCountLog.setMetaProp("N", String.valueOf(mBufferingCount));
        mPlayerCountLog.setMetaProp("M", String.valueOf(mBufferingTime));
        mPlayerCountLog.setMetaProp("O", String.valueOf(mSeekCount));
        mPlayerCountLog.setMetaProp("L", String.valueOf(mInitStartTime));
        mPlayerCountLog.setMetaProp("I", String.valueOf(mPlayDuration));
        // VVID is a random UUID's 32 hex digits without dashes, followed by the current time in
        // milliseconds.
        mPlayerCountLog.setMetaProp("VVID", UUID.randomUUID().toString().replace("-", "")  + String.valueOf( System.currentTimeMillis()));

    }

    /**
     * An existing service is kept, so repeated init calls reuse it and only start it again.
     */
    private static void startLogEngine() {
        initThreadPool();
            if (sBipLogService == null)
                sBipLogService = new BipLogServiceImpl();
        sBipLogService.startLogEngine();
    }

    /**
     * Shuts down the pool and clears the service; the next init creates both again.
     */
    private static void stopLogEngine() {

            if (sThreadPool != null)
                sThreadPool.shutdown();

            if (sBipLogService != null)
                sBipLogService.stopLogEngine();
            sBipLogService = null;

    }

    //上报其他参数
    public void setParamToCountLog(String key, String value) {

        // Has no effect before the first INITIALIZED, because the count log is created there.
        if (mPlayerCountLog != null) {
            mPlayerCountLog.setMetaProp(key, value);
        }
    }
}
