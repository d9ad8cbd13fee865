/*
 * Runs a scripted sequence of player operations for testing. The constructor parses the shared
 * Config's operation string into parallel interval and operation arrays and registers as a play
 * listener; PREPARED resets the step counter and schedules the first step, run performs one
 * operation and schedules the next through next, and STOPPED cancels any pending step. Steps are
 * posted to a Handler on the main looper, and next removes any pending post first, so at most one
 * step is queued. Errors and event 101 get the same fallback seek unless stop-on-error is set.
 */
package com.ixraren.wallpaperplayer.test;

import android.os.Handler;
import android.os.Looper;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.player.BasePlayer;
import com.ixraren.player.PlayListener;
import com.ixraren.player.core.PlayStatus;

import java.util.Random;

/**
 * 运行操作脚本，操作之间用 | 分隔<br>
 * 例如：5s 等待5秒，然后执行 s<br>
 * 操作：s-随机跳转 t-切换 p-暂停/继续
 */
class TestExecutor extends PlayListener implements Dumpable, Runnable {
    static class Config extends PropertySet {
        /**
         * Preset scripts offered as choices; the first choice is null, meaning no script.
         */
        public static final PropConfigurableKey<String> PROP_OPERATION = new PropConfigurableKey<>("操作",
                new String[] {
                        null,
                        "5t",
                        "60t",
                        "5p|5p|5s|10t",
                        "5p|5s|5p|10t",
                        "30s|30s|30s|30s|10t",
                        "10s|1s|1s|1s|10t"
                });
        public static final PropConfigurableKey<Boolean> PROP_RANDOM_TIME = new PropConfigurableKey<>("随机时间");
        public static final PropConfigurableKey<Boolean> PROP_ERROR_STOP = new PropConfigurableKey<>("停在错误状态");
    }
    /**
     * Static and read only in the constructor, so every executor shares these settings and a
     * change affects only executors built afterwards.
     */
    static Config sConfig = new Config();
    
    private BasePlayer mPlayer;
    private Handler mHander = new Handler(Looper.getMainLooper());
    private int[] mIntervals;
    private char[] mOperations;
    private boolean mRandTime;
    private boolean mErrorStop;
    private int mDuration;
    private int mCount;
    private Random mRand;
    private int mElapse;
    
    TestExecutor(BasePlayer player) {
        mPlayer = player;
        mPlayer.addPlayListener(this, BasePlayer.FLAG_FIRST_PROVIDER);
        String operation = sConfig.getProp(Config.PROP_OPERATION);
        if (operation == null) {
            mIntervals = new int[0];
        } else {
            // split takes a regex, so the bar is escaped; trailing empty tokens are dropped, so
            // "5t|" is one step, while the inner empty token in "5t||5s" becomes a 5-second no-op.
            String[] opts = operation.split("\\|");
            mIntervals = new int[opts.length];
            mOperations = new char[opts.length];
            for (int i = 0; i < opts.length; ++i) {
                String opt = opts[i];
                if (opt.length() < 1) {
                    // An empty token waits 5 s with a '\0' operation, which run's default case
                    // ignores.
                    mIntervals[i] = 5;
                    mOperations[i] = '\0';
                } else if (opt.length() == 1) {
                    // A bare operation letter waits 3 s.
                    mIntervals[i] = 3;
                    mOperations[i] = opt.charAt(0);
                } else {
                    // Otherwise everything before the last character is the wait in seconds, so
                    // "30s" gives 30 and 's'; a non-numeric prefix makes parseInt throw
                    // NumberFormatException out of the constructor.
                    String interval = opt.substring(0, opt.length() - 1);
                    mIntervals[i] = Integer.parseInt(interval);
                    mOperations[i] = opt.charAt(opt.length() - 1);
                }
            }
        }
        // The field defaults (false) are the fallbacks when these properties are unset.
        mRandTime = sConfig.getProp(Config.PROP_RANDOM_TIME, mRandTime);
        mErrorStop = sConfig.getProp(Config.PROP_ERROR_STOP, mErrorStop);
        mRand = new Random();
    }
    
    @Override
    public void onProgramStateChanged(PlayStatus.ProgramState state) {
        switch (state) {
        case PREPARED:
            // The duration is cached once per prepared program and bounds the random seeks.
            mDuration = mPlayer.getDuration();
            mCount = 0;
            next();
            break;
        case ERROR:
            if (!mErrorStop) {
                // 自动重播
                if (!mPlayer.seekTo(-5, 0)) {
                    // When the first seek reports failure, the program is removed instead.
                    mPlayer.remove();
                }
            }
            break;
        case STOPPED:
            mHander.removeCallbacks(this);
            break;
        default:
            break;
        }
    }

    @Override
    public void onEvent(int event, int param) {
        if (event == 101) {
            if (!mErrorStop) {
                // 自动清晰度回落
                if (!mPlayer.seekTo(-5, 0)) {
                    // Falls back to seekTo(-1, -1) when the first seek fails, the same pair of
                    // calls the 't' operation makes.
                    mPlayer.seekTo(-1, -1);
                }
            }
        }
    }

    @Override
    public void run() {
        // A step arriving while the program is not prepared returns without calling next, so the
        // script halts until the next PREPARED restarts it from step 0.
        if (getProgramStatus() == null || !getProgramStatus().isPrepared()) {
            return;
        }
        switch (mOperations[mCount]) {
        case 's':
            if (mDuration > 0) {
                // Seeks to a random position in [0, mDuration); a duration of 0 or less skips the
                // seek.
                mPlayer.seekTo(-1, mRand.nextInt(mDuration));
            }
            break;
        case 't':
            if (!mPlayer.seekTo(-5, 0)) {
                mPlayer.seekTo(-1, -1);
            }
            break;
        case 'p':
            mPlayer.toggle();
            break;
        default:
            break;
        }
        // The counter advances even for ignored operations, so each token uses up exactly one
        // step.
        ++mCount;
        next();
    }
    
    private void next() {
        mHander.removeCallbacks(this);
        // Past the last token nothing is posted, which ends the script; with no script mIntervals
        // is empty, so run never reads the null mOperations.
        if (mCount < mIntervals.length) {
            mElapse = mIntervals[mCount] * 1000;
            if (mRandTime) {
                // Random time replaces the wait with a value in [0, interval*1000) ms, so "5t"
                // waits 0 to 4999 ms; nextInt needs a positive bound, so intervals must be above 0
                // when this is on.
                mElapse = mRand.nextInt(mElapse);
            }
            mHander.postDelayed(this, mElapse);
        }
    }

    @Override
    public void dump(Dumpper dumper) {
        dumper.dump("sConfig", sConfig);
        dumper.dump("mIntervals", mIntervals);
        dumper.dump("mOperations", mOperations);
        dumper.dump("mRandTime", mRandTime);
        dumper.dump("mErrorStop", mErrorStop);
        dumper.dump("mDuration", mDuration);
        dumper.dump("mCount", mCount);
        dumper.dump("mElapse", mElapse);
    }
}
