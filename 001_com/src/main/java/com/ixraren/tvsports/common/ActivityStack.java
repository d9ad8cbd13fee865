/*
 * Keeps a process-wide stack of weak references to open activities, so other code can find the top
 * activity, check whether a given class is running, and finish one, several or all of them.
 * pushActivity appends each new activity. For five screen types it first finishes and drops an
 * earlier entry of the same kind, so pushes keep at most one live entry of each of those types.
 * Weak references let finished activities be collected even when they are never removed. Such
 * cleared entries still count in getActivityCount until the stack is cleared.
 */
package com.ixraren.tvsports.common;

import android.app.Activity;

import com.ixraren.tvsports.activity.CompetitionActivity;
import com.ixraren.tvsports.activity.ScheduleActivity;
import com.ixraren.tvsports.activity.ScheduleAllActivity;
import com.ixraren.tvsports.activity.ScheduleSpecificActivity;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.detail.DetailActivity;

import java.lang.ref.WeakReference;
import java.util.Stack;

public final class ActivityStack {

	/**
	 * Entries are in push order, so lastElement is always the most recent push.
	 */
	private static Stack<WeakReference<Activity>> activityStack = new Stack<WeakReference<Activity>>();

	/**
	 * 压入Activity
	 */
	public static void pushActivity(Activity activity) {
		if (activity instanceof DetailActivity || activity instanceof ScheduleActivity || activity instanceof CompetitionActivity || activity instanceof ScheduleAllActivity || activity instanceof ScheduleSpecificActivity) {
			removeSameTypeActivity(activity);
		}
		// The new entry is added only after the old same-type entry is removed, so it ends up on
		// top.
		activityStack.add(new WeakReference<Activity>(activity));
	}

	/**
	 * 退出应用程序
	 */
	public static void exitApp() {
		CommonApplication.sShouldExitOnPlayerReleaseState = true;
		for (WeakReference<Activity> wr : activityStack) {
			if(wr!=null&&wr.get()!=null){
				wr.get().finish();
			}
		}
		// The stack is cleared after the loop rather than entry by entry, because removing inside
		// a for-each over the Stack would throw ConcurrentModificationException.
		activityStack.clear();
		CommonApplication.exit();
	}

	/**
	 * 结束所有Activity
	 */
	public static void finishAllActivities() {
		for (WeakReference<Activity> wr : activityStack) {
			if(wr!=null&&wr.get()!=null){
				wr.get().finish();
			}
		}
		activityStack.clear();
	}

	/**
	 * 获取Activity数量
	 */
	public static int getActivityCount() {
		return activityStack.size();
	}

	/**
	 * 移出某个Activity
	 */
	public static void removeActivity(Activity activity) {
		if (activity != null) {
			for (WeakReference<Activity> wr : activityStack) {
				if(wr!=null&&wr.get()==activity){
					// Removing inside the for-each works only because the loop breaks at once;
					// iterating further would throw ConcurrentModificationException. Only the
					// first matching entry is removed.
					activityStack.remove(wr);
					break;
				}
			}
			// The activity is finished even when it was not in the stack.
			if (!activity.isFinishing()) {
				activity.finish();
			}
			AppLogger.logVerbose("ActivityStack", "removeActivity-activity=" + activity + ",size()=" + getActivityCount());
		}
	}
	
	/**
	 * 判断 activity 是否在运行
	 * @param clazz activity class
     */
	public static boolean isActivityRunning(Class clazz) {
		if (clazz != null) {
			for (WeakReference<Activity> wr : activityStack) {
				// The class must match exactly, so subclasses of clazz do not count, and an
				// instance that is already finishing reports false.
				if (wr != null && wr.get() != null && wr.get().getClass() == clazz) {
					if (!wr.get().isFinishing()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 结束 activity
	 * @param clazz activity 的 class
     */
	public static void finishActivity(Class clazz) {
		if (clazz != null) {
			for (WeakReference<Activity> wr : activityStack) {
				if (wr != null && wr.get() != null && wr.get().getClass() == clazz) {
					// Only the first, oldest match is removed and finished; any later instances of
					// the same class stay stacked.
					activityStack.remove(wr);
					if (!wr.get().isFinishing()) {
						wr.get().finish();
					}
					break;
				}
			}
		}
	}

	/**
	 * 获取栈顶的 activity 如果找不到则需要自己在方法中做空处理
     */
	public static Activity getTopActivity() {
		// Returns null both for an empty stack and when the top reference has already been
		// cleared.
		return activityStack.size() > 0 ? activityStack.lastElement().get() : null;
	}

	public static Activity getCurrentActivity() {
		return getTopActivity();
	}

	/**
	 * 移出某些相同类型的Activity
	 */
	public static void removeSameTypeActivity(Activity activity) {
		// Iteration starts at the bottom, so the oldest matching entry is finished. For example,
		// pushing a second DetailActivity finishes and drops the first one.
		for (WeakReference<Activity> wr : activityStack) {
			if(wr==null){
				continue;
			}
			if (activity instanceof DetailActivity && wr.get() instanceof DetailActivity) {
				activityStack.remove(wr);
				if (!wr.get().isFinishing()) {
					wr.get().finish();
				}
				break;
			} else if (activity instanceof ScheduleActivity && wr.get() instanceof ScheduleActivity) {
				activityStack.remove(wr);
				if (!wr.get().isFinishing()) {
					wr.get().finish();
				}
				break;
			} else if (activity instanceof CompetitionActivity && wr.get() instanceof CompetitionActivity) {
				activityStack.remove(wr);
				if (!wr.get().isFinishing()) {
					wr.get().finish();
				}
				break;
			} else if (activity instanceof ScheduleAllActivity && wr.get() instanceof ScheduleAllActivity) {
				activityStack.remove(wr);
				if (!wr.get().isFinishing()) {
					wr.get().finish();
				}
				break;
			} else if (activity instanceof ScheduleSpecificActivity && wr.get() instanceof ScheduleSpecificActivity) {
				activityStack.remove(wr);
				if (!wr.get().isFinishing()) {
					wr.get().finish();
				}
				break;
			}
		}
	}
}
