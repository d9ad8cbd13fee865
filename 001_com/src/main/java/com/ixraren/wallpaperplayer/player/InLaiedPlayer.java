/*
 * Keeps one current task player, chosen by the task's URL scheme, and replaces it whenever play()
 * is given a new task. play() and remove() are synchronized and update the current player and task
 * fields at once. Stopping the old player, moving mPlayListener and starting the new player are
 * queued as runnables on mStrand, so they run off the caller's thread. A task can only be removed
 * if it is the exact object most recently played.
 */
package com.ixraren.wallpaperplayer.player;

import android.content.Context;
import android.util.Log;

import com.ixraren.player.BasePlayer;
import com.ixraren.player.IPlayTask;
import com.ixraren.player.ITaskPlayer;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.util.thread.WorkThreadPool;
import com.ixraren.base.util.thread.WorkThreadPool.Strand;
import com.ixraren.wallpaperplayer.media.MediaTaskPlayer;
import com.ixraren.wallpaperplayer.tv.TvTaskPlayer;

public class InLaiedPlayer extends BasePlayer {
    final static String TAG = InLaiedPlayer.class.getSimpleName();

    /**
     * The single strand that every stop, start and remove runnable from this class is queued on.
     */
    private Strand mStrand = WorkThreadPool.allocStrand(TAG);

    private TaskPlayer mInLaiedPlayer;

    private IPlayTask mInLaiedTask;

    TaskPlayer.PlayListener mPlayListener;

    public InLaiedPlayer(Context context, TaskPlayer.PlayListener playListener) {
        super(context);
        mPlayListener = playListener;
    }

    private TaskPlayer createPlayer(IPlayTask iPlayTask, String sUrl) {
        TaskPlayer player = null;
        try {
            if (sUrl.startsWith("null:///")) {
                player = new NullTaskPlayer(iPlayTask);
            } else if (sUrl.startsWith("input:///")) {
                player = new TvTaskPlayer(iPlayTask);
            } else {
                player = new MediaTaskPlayer(iPlayTask);
            }
        } catch(Exception e) {
            Log.w(TAG, "createPlayer [url =" + sUrl + "] ", e);
        }

        return player;
    }

    private void switchTask(final TaskPlayer oldPlayer, final TaskPlayer newPlayer) {
        // Runs as one unit on the strand. The listener is detached only after the old player has
        // stopped, and attached before the new player starts, so it is in place when start() runs.
        // An exception skips every later step in the block.
        final Runnable onStopTask = new Runnable() {
            public void run() {
                try {
                    if (oldPlayer != null) {
                        Log.d(TAG, "stop task: " + oldPlayer.getUrl());
                        oldPlayer.stop();
                    }
                    if (oldPlayer != null)  {
                        oldPlayer.removeTaskStateChangeListener(mPlayListener);
                    }
                    if (newPlayer != null)  {
                        newPlayer.addTaskStateChangeListener(mPlayListener);
                    }
                    if (newPlayer != null) {
                        Log.d(TAG, "start task: " + newPlayer.getUrl());
                        newPlayer.start();
                    }

                } catch(Exception e) {
                    Log.w(TAG, "switchTask", e);
                }
            }
        };
        mStrand.execute(onStopTask);
    }

    @Override
    public void dump(Dumpper p) {
        super.dump(p);
        p.dump("mInLaiedTask", mInLaiedTask);
        p.dump("mInLaiedPlayer", mInLaiedPlayer);
    }

    @Override
    protected synchronized ITaskPlayer play(final IPlayTask iPlayTask) {
        String url = null;
        TaskPlayer newPlayer = null;
        TaskPlayer oldPlayer = null;

        try {
            url = iPlayTask.getUrl();

            // A missing or unreadable URL leaves the current player and task unchanged.
            if (url == null) {
                return null;
            }
        } catch(final Exception e) {
            Log.w(TAG, "addTask err in getUrl():", e);
            return null;
        }

        Log.i(TAG, "add task: " + url);
        oldPlayer = mInLaiedPlayer;
        newPlayer = createPlayer(iPlayTask, url);
        if (newPlayer != null) {
            // The fields are set before the switch runs on the strand, so a remove() of this task
            // made right away still matches mInLaiedTask.
            mInLaiedPlayer = newPlayer;
            mInLaiedTask = iPlayTask;
            switchTask(oldPlayer, mInLaiedPlayer);
            return mInLaiedPlayer;
        }

        return null;
    }

    @Override
    protected synchronized boolean remove(final IPlayTask iPlayTask) {

        Log.d(TAG, "remove task begin");

        // Matching is by identity, not equals(). Removing a task that is no longer current returns
        // false.
        if (iPlayTask == null || iPlayTask != mInLaiedTask) {
            Log.e(TAG, "remove task: no such task");
            return false;
        }

        Log.i(TAG, "remove task: " + mInLaiedPlayer.getUrl());
        final TaskPlayer oldTaskPlayer = mInLaiedPlayer;
        // oldTaskPlayer.remove() is queued before the stop that switchTask queues for the same
        // player.
        mStrand.execute(new Runnable() {
            public void run() {
                oldTaskPlayer.remove();
            }
        });

        switchTask(mInLaiedPlayer, null);

        Log.d(TAG, "remove task end");
        // Cleared after both runnables are queued, so they keep their own references to the old
        // player.
        mInLaiedPlayer = null;
        mInLaiedTask = null;
        return true;
    }

}
