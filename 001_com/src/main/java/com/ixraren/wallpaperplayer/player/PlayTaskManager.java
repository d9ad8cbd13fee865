/*
 * Keeps one stack of play tasks per stack name and makes sure only the top task of each stack is
 * playing. Each IPlayTask binder is wrapped in a PlayTask record, and that record picks a
 * TaskPlayer by URL. The record is stored in mTaskPlayerMap, and its binder is pushed onto the
 * stack that the player names. Adding, removing, pausing and resuming change the stacks while
 * holding the mTaskPlayerMap lock. Any change of top then queues a switch on mStrand, which stops
 * the old player, notifies the stack's listeners and starts the new one while TvManager is locked.
 */
package com.ixraren.wallpaperplayer.player;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.util.thread.WorkThreadPool;
import com.ixraren.player.IPlayTask;
import com.ixraren.player.ITaskPlayer;
import com.ixraren.player.WallpaperContext;
import com.ixraren.wallpaperplayer.media.MediaTaskPlayer;
import com.ixraren.wallpaperplayer.tv.TvManager;
import com.ixraren.wallpaperplayer.tv.TvTaskPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayTaskManager implements Dumpable {
    private static final String TAG = PlayTaskManager.class.getSimpleName();
    /**
     * An empty stack reports this task's binder as its top, so the constructor maps a record for
     * it. That lets lookups of the top binder find a player.
     */
    public static final NullPlayTask NULL_TASK = new NullPlayTask();
    /**
     * Player stop, start and remove calls are posted here, so they run off the caller's thread and
     * outside the map lock.
     */
    private WorkThreadPool.Strand mStrand = WorkThreadPool.allocStrand(TAG);

    /**
     * Keyed by the stack name that a task's player reports. The null key is the default stack made
     * in the constructor, and it is the only stack used by getTopTask and by listener
     * registration.
     */
    private HashMap<String, PlayTaskStack> mTaskStacks = new HashMap<String, PlayTaskStack>();
    /**
     * Maps each task binder to its record. It also serves as the lock for both maps and for every
     * stack's state.
     */
    private HashMap<IBinder, PlayTask> mTaskPlayerMap = new HashMap<IBinder, PlayTask>();
    private TvManager mTvManager;

    public static PlayTaskManager getInstance(Context context) {
        return WallpaperContext.getInstance(context).getManager("task",
                PlayTaskManager.class);
    }

    public static PlayTaskManager getInstance() {
        return WallpaperContext.getInstance().getManager("task",
                PlayTaskManager.class);
    }

    public PlayTaskManager(Context context) {
        mTvManager = TvManager.getInstance(context);
        mTaskStacks.put(null, new PlayTaskStack());
        try {
            // If building the NULL_TASK record throws, the error is swallowed and that binder
            // stays unmapped.
            mTaskPlayerMap.put(NULL_TASK.asBinder(), new PlayTask(NULL_TASK));
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the record can't be built, for example when getUrl throws or returns null,
     * because the startsWith call then fails and the exception is caught.
     */
    public ITaskPlayer addTask(final IPlayTask task) {
        Log.d(TAG, "add task begin");
        final IBinder t = task.asBinder();
        final PlayTask trec;
        try {
            trec = new PlayTask(task);
        } catch (Exception e) {
            Log.w(TAG, "addTask", e);
            return null;
        }
        Log.i(TAG, "add task: " + trec.mUrl);
        try {
            // The recipient is stored before linking. If linkToDeath fails, this is only logged
            // and the task is still added, but it will not be removed when its process dies.
            trec.mRecipient = new IBinder.DeathRecipient() {

                @Override
                public void binderDied() {
                    Log.e(TAG, "binderDied");
                    removeTask(task);
                }
            };
            t.linkToDeath(trec.mRecipient, 0);
        } catch (Exception e) {
            Log.w(TAG, "addTask", e);
        }
        synchronized (mTaskPlayerMap) {
            final PlayTaskStack stack = allocStack(trec.mStackName);
            trec.mStack = stack;
            mTaskPlayerMap.put(t, trec);
            // Adding a binder that is already present moves it to the front. A non-null result
            // means the top changed while the stack was running.
            IBinder top = stack.addTask(t);
            if (top != null) {
                PlayTask topRec = mTaskPlayerMap.get(top);
                // A displaced top whose player can't resume is dropped from both the map and the
                // stack instead of waiting beneath the new task. The switch that follows still
                // stops it.
                if (!topRec.mCanResume) {
                    remove(topRec);
                    stack.removeTask(top);
                }
                switchTask(stack, topRec.mPlayer, trec.mPlayer);
            }
            Log.d(TAG, "add task end");
            return trec.mPlayer;
        }
    }

    /**
     * Returns false for an unknown task. If the removed task was the top, its player is stopped
     * and the new top starts, which is NULL_TASK's player when the stack is now empty.
     */
    public boolean removeTask(final IPlayTask task) {
        final IBinder t = task.asBinder();
        Log.d(TAG, "remove task begin");
        synchronized (mTaskPlayerMap) {
            PlayTask trec = mTaskPlayerMap.get(t);
            if (trec == null) {
                Log.e(TAG, "remove task: no such task");
                return false;
            }
            Log.i(TAG, "remove task: " + trec.mUrl);
            final PlayTaskStack stack = trec.mStack;
            IBinder top = stack.removeTask(t);
            remove(trec);
            if (top != null) {
                PlayTask topRec = mTaskPlayerMap.get(top);
                switchTask(stack, trec.mPlayer, topRec.mPlayer);
            }
            Log.d(TAG, "remove task end");
            return true;
        }
    }

    private void switchTask(final PlayTaskStack stack, final TaskPlayer topPlayer,
            final TaskPlayer newPlayer) {
        // Listeners are copied now, under the caller's lock, so listeners added or removed later
        // do not affect this switch.
        final TaskChangeListener[] listeners = stack.mListeners
                .toArray(new TaskChangeListener[stack.mListeners
                        .size()]);
        mStrand.execute(new Runnable() {
            @Override
            public void run() {
                mTvManager.lock();
                try {
                    if (topPlayer != null) {
                        Log.d(TAG, "stop task: " + topPlayer.getUrl());
                        topPlayer.stop();
                    }
                    for (TaskChangeListener listener : listeners) {
                        listener.onTaskChange(topPlayer, newPlayer);
                    }
                    if (newPlayer != null) {
                        Log.d(TAG, "start task: " + newPlayer.getUrl());
                        newPlayer.start();
                    }
                } catch (Exception e) {
                    Log.w(TAG, "switchTask", e);
                } finally {
                    mTvManager.unlock();
                }
            }
        });
    }

    /**
     * Only unlinks the death recipient, unmaps the binder and posts the player's removal. Callers
     * must take the binder out of its stack themselves.
     */
    private void remove(final PlayTask trec) {
        if (trec.mRecipient != null) {
            trec.mTask.asBinder().unlinkToDeath(trec.mRecipient, 0);
        }
        mTaskPlayerMap.remove(trec.mTask.asBinder());
        mStrand.execute(new Runnable() {
            @Override
            public void run() {
                trec.mPlayer.remove();
            }
        });
    }

    @Override
    public String toString() {
        return "PLAYTASKMANAGER";
    }

    @Override
    public void dump(Dumpper d) {
        TaskPlayer.staticDump(d);
        MediaTaskPlayer.staticDump(d);
        d.dump("mTaskStacks", mTaskStacks);
        d.dump("mTaskPlayerMap", mTaskPlayerMap);
        d.dump("mTopTask", getTopTask());
    }

    /**
     * A stack reports its top only when it goes from running to paused and holds a task, so a
     * second pause stops nothing. For example, with stack [A]: pause stops A, adding B gives [B,
     * A] with no switch, and resume then starts B.
     */
    public void pause() {
        synchronized (mTaskPlayerMap) {
            for (PlayTaskStack stack : mTaskStacks.values()) {
                IBinder top = stack.pause();
                if (top != null) {
                    PlayTask topRec = mTaskPlayerMap.get(top);
                    switchTask(stack, topRec.mPlayer, null);
                }
            }
        }
    }

    /**
     * Mirrors pause: only a stack that was paused and holds a task starts its top, and the
     * listeners see null as the stopping player.
     */
    public void resume() {
        synchronized (mTaskPlayerMap) {
            for (PlayTaskStack stack : mTaskStacks.values()) {
                IBinder top = stack.resume();
                if (top != null) {
                    PlayTask topRec = mTaskPlayerMap.get(top);
                    switchTask(stack, null, topRec.mPlayer);
                }
            }
        }
    }

    /**
     * Looks only at the default stack. An empty stack gives null, not the NULL_TASK record.
     */
    public PlayTask getTopTask() {
        synchronized (mTaskPlayerMap) {
            PlayTaskStack stack = mTaskStacks.get(null);
            if (stack.mTaskStack.isEmpty()) {
                return null;
            }
            IBinder top = stack.mTaskStack.get(0);
            PlayTask topRec = mTaskPlayerMap.get(top);
            return topRec;
        }
    }

    /** The player of the top task of the default stack, or null. */
    public TaskPlayer getCurrentTaskPlayer() {
        PlayTask top = getTopTask();
        return top == null ? null : top.mPlayer;
    }

    /**
     * Gives one player per non-empty stack, in HashMap iteration order, which is not fixed.
     */
    public List<TaskPlayer> getTopPlayers() {
        List<TaskPlayer> list = new ArrayList<TaskPlayer>();
        synchronized (mTaskPlayerMap) {
            for (PlayTaskStack stack : mTaskStacks.values()) {
                if (!stack.mTaskStack.isEmpty()) {
                    IBinder top = stack.mTaskStack.get(0);
                    PlayTask topRec = mTaskPlayerMap.get(top);
                    list.add(topRec.mPlayer);
                }
            }
        }
        return list;
    }

    /**
     * Listeners are attached only to the default stack, so switches on named stacks notify no one.
     * Duplicates are ignored.
     */
    public void addOnTaskChangeListener(TaskChangeListener listener) {
        final PlayTaskStack stack = mTaskStacks.get(null);
        if (!stack.mListeners.contains(listener)) {
            stack.mListeners.add(listener);
        }
    }

    public void removeOnTaskChangeListener(TaskChangeListener listener) {
        final PlayTaskStack stack = mTaskStacks.get(null);
        stack.mListeners.remove(listener);
    }

    /**
     * Stacks are created on first use of a name, and this class never removes them.
     */
    private PlayTaskStack allocStack(String stackName) {
        PlayTaskStack stack = mTaskStacks.get(stackName);
        if (stack == null) {
            stack = new PlayTaskStack();
            mTaskStacks.put(stackName, stack);
        }
        return stack;
    }

    /**
     * Index 0 of mTaskStack is the top. While paused, mPaused makes addTask and removeTask return
     * null so that no switch is queued.
     */
    private static class PlayTaskStack implements Dumpable {
        private boolean mPaused;
        private ArrayList<IBinder> mTaskStack;
        private ArrayList<TaskChangeListener> mListeners;

        PlayTaskStack() {
            mTaskStack = new ArrayList<IBinder>();
            mListeners = new ArrayList<TaskChangeListener>();
        }

        /**
         * Example: with [A] running, addTask(B) gives [B, A] and returns A. Adding A again gives
         * [A, B] and returns B. With an empty stack, it returns NULL_TASK's binder.
         */
        IBinder addTask(IBinder t) {
            IBinder top = NULL_TASK.asBinder();
            if (!mTaskStack.isEmpty())
                top = mTaskStack.get(0);
            mTaskStack.remove(t);
            mTaskStack.add(0, t);
            if (top == t || mPaused)
                return null;
            return top;
        }

        /**
         * Returns null when the removed binder was not the top. Removing the last binder returns
         * NULL_TASK's binder.
         */
        IBinder removeTask(IBinder t) {
            IBinder top = NULL_TASK.asBinder();
            IBinder oldtop = (mTaskStack.isEmpty()) ? null : mTaskStack.get(0);
            mTaskStack.remove(t);
            if (!mTaskStack.isEmpty()) {
                top = mTaskStack.get(0);
            }
            if (top == oldtop || mPaused)
                return null;
            return top;
        }

        IBinder pause() {
            IBinder top = (mTaskStack.isEmpty() || mPaused) ? null : mTaskStack.get(0);
            mPaused = true;
            return top;
        }

        IBinder resume() {
            IBinder top = (mTaskStack.isEmpty() || !mPaused) ? null : mTaskStack.get(0);
            mPaused = false;
            return top;
        }

        @Override
        public void dump(Dumpper d) {
            d.dump("mPaused", mPaused);
            d.dump("mTaskStack", mTaskStack);
            d.dump("mListeners", mListeners);
        }
    }

    /**
     * A task's player, stack name and resumability are fixed when the record is built. mStack is
     * set by addTask.
     */
    private static class PlayTask implements Dumpable {
        IBinder.DeathRecipient mRecipient;
        String mStackName;
        String mUrl;
        boolean mCanResume;
        PlayTaskStack mStack;
        TaskPlayer mPlayer;
        IPlayTask mTask;

        PlayTask(IPlayTask task) throws RemoteException {
            mTask = task;
            mUrl = mTask.getUrl();
            if (mUrl.startsWith("input://"))
                mPlayer = new TvTaskPlayer(mTask);
            else if (mUrl.startsWith("null://")) {
                mPlayer = new NullTaskPlayer(mTask);
            } else {
                mPlayer = new MediaTaskPlayer(mTask);
            }
            mStackName = mPlayer.playStack();
            mCanResume = mPlayer.canResume();
        }

        @Override
        public void dump(Dumpper d) {
            d.dump("mUrl", mUrl);
            d.dump("mStackName", mStackName);
            d.dump("mCanResume", mCanResume);
            d.dump("mTask", mTask);
            d.dump("mStack", mStack);
            d.dump("mPlayer", mPlayer);
        }
    }

    /**
     * Called on mStrand, after the stopping player's stop and before the starting player's start.
     * Either argument is null for pause and resume.
     */
    public interface TaskChangeListener {
        void onTaskChange(TaskPlayer stopping, TaskPlayer starting);
    }
}
