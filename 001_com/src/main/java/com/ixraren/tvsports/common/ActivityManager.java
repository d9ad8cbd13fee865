/*
 * Tracks open activities in a static stack of weak references, so the stack itself keeps no
 * activity alive. Entries are added at the end, and the last entry counts as the top. For three
 * screen types, pushActivity first finishes and removes an older activity of the same type.
 * clearAllActivity finishes everything and exits the application, while exitAllActivity only
 * finishes and empties the stack.
 */
package com.ixraren.tvsports.common;

import android.app.Activity;
import android.util.Log;

import com.ixraren.tvsports.activity.CompetitionActivity;
import com.ixraren.tvsports.activity.ScheduleActivity;
import com.ixraren.tvsports.detail.DetailActivity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

/**
 * activity管理类
 */
public final class ActivityManager {

    /**
     * An entry whose activity has been garbage collected stays in the stack with get() returning
     * null, and the loops skip it.
     */
    private static Stack<WeakReference<Activity>> activityStack = new Stack<>();

    public static Stack<WeakReference<Activity>> getActivityStack() {
        return activityStack;
    }

    /**
     * 把activity压入堆栈中
     *
     * @param activity
     */
    public static void pushActivity(Activity activity) {
        // Only these three types are deduplicated. For example, opening a second DetailActivity
        // finishes the first one before the new one is added.
        if (activity instanceof DetailActivity || activity instanceof ScheduleActivity || activity instanceof CompetitionActivity) {
            findAndRemove(activity);
        }
        activityStack.add(new WeakReference<Activity>(activity));
    }

    /**
     * 结束所有的Activity并退出应用
     */
    public static void clearAllActivity() {
        for (WeakReference<Activity> activityReference : activityStack) {
            if (activityReference != null && activityReference.get() != null) {
                activityReference.get().finish();
            }
        }
        // The stack is cleared only after the loop, because clearing it during iteration would
        // break the loop.
        activityStack.clear();
        CommonApplication.exit(CommonApplication.mContext);
    }

    /**
     * 结束所有的Activity
     */
    public static void exitAllActivity() {
        for (WeakReference<Activity> activityReference : activityStack) {
            if (activityReference != null && activityReference.get() != null) {
                activityReference.get().finish();
            }
        }
        activityStack.clear();
    }

    public static int size() {
        return activityStack.size();
    }

    /**
     * 结束指定的Activity
     *
     * @param activity
     */
    public static void removeActivity(Activity activity) {
        if (activity != null) {
            for (WeakReference<Activity> activityReference : activityStack) {
                // Matches by identity. The break straight after remove matters because Stack's
                // iterator is fail-fast and would throw on its next step.
                if (activityReference != null && activityReference.get() == activity) {
                    activityStack.remove(activityReference);
                    break;
                }
            }
            // The activity is finished even when it was not found in the stack.
            activity.finish();
            Log.d("ActivityStack", "removeActivity-activity=" + activity + ",size()=" + size());
        }
    }

    /**
     * 结束指定类名的Activity
     *
     * @param clazz
     */
    public static void removeActivity(Class clazz) {
        if (clazz != null) {
            for (WeakReference<Activity> activityReference : activityStack) {
                // Needs an exact class match, so subclasses do not count, and only the first match
                // is removed.
                if (activityReference != null && activityReference.get() != null && activityReference.get().getClass() == clazz) {
                    activityStack.remove(activityReference);
                    // get() still works here, because removing the entry does not clear the
                    // reference object.
                    activityReference.get().finish();
                    break;
                }
            }
        }
    }

    /** Finishes the top activity and takes it off the stack. */
    public static void exitCurrent() {
        // If the top activity was collected, topActivity returns null and the stale top entry is
        // popped instead.
        Activity top = topActivity();
        if (top != null) {
            removeActivity(top);
        } else if (activityStack.size() > 0) {
            activityStack.pop();
        }
    }

    /**
     * 获取当前最顶层的activity
     *
     * @return
     */
    public static Activity topActivity() {
        // Returns null both for an empty stack and for a collected top activity.
        return activityStack.size() > 0 ? activityStack.lastElement().get() : null;
    }

    /**
     * 按判断条件查找相应的activity
     *
     * @param activity
     */
    public static void findAndRemove(Activity activity) {
        for (WeakReference<Activity> activityReference : activityStack) {
            if (activityReference == null) {
                continue;
            }
            // At most one older activity is finished per call, because each branch breaks.
            if (activity instanceof DetailActivity && activityReference.get() instanceof DetailActivity) {
                activityStack.remove(activityReference);
                activityReference.get().finish();
                break;
            } else if (activity instanceof ScheduleActivity && activityReference.get() instanceof ScheduleActivity) {
                activityStack.remove(activityReference);
                activityReference.get().finish();
                break;
            } else if (activity instanceof CompetitionActivity && activityReference.get() instanceof CompetitionActivity) {
                activityStack.remove(activityReference);
                activityReference.get().finish();
                break;
            }
        }
    }
}
