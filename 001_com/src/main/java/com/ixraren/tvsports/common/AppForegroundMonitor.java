/*
 * Tracks whether the app is in the foreground by counting activities that are started but not yet
 * stopped, using Application lifecycle callbacks. register must be called with the Application
 * before the count means anything. When the count goes from 0 to 1, each start listener fires;
 * when it returns to 0, each end listener fires. Activities with a translucent window theme are
 * skipped on both start and stop, so they never change the count.
 */
package com.ixraren.tvsports.common;

import android.app.Activity;
import android.app.Application;
import android.content.res.TypedArray;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听app 是否处于前台
 *
 */
public class AppForegroundMonitor {

    private static final AppForegroundMonitor instance = new AppForegroundMonitor();
    /**
     * Number of non-translucent activities currently started. It is changed only inside the
     * lifecycle callbacks.
     */
    private int activityCount = 0;
    private List<AppStartListener> startListeners = new ArrayList<>();
    private List<AppEndListener> stopListeners = new ArrayList<>();

    public static AppForegroundMonitor getInstance(){
        return instance;
    }

    public void register(Application app){
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // 过滤透明主题的Activity
                if(!isTranslucent(activity)) {
                    // Post-increment compares the old value, so listeners fire only on the 0 to 1
                    // step. For example, starting A goes 0 to 1 and fires, while starting B next
                    // goes 1 to 2 and stays silent.
                    if (activityCount++ == 0) {
                        if (startListeners.size() > 0) {
                            for (AppStartListener listener : startListeners) {
                                listener.onAppStart();
                            }
                        }
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // 过滤透明主题的Activity
                if(!isTranslucent(activity)) {
                    // Pre-decrement fires on reaching 0. When moving from A to B, B is started
                    // before A is stopped, so the count goes 1, 2, 1 and no end event fires.
                    if (--activityCount == 0) {
                        if (stopListeners.size() > 0) {
                            for (AppEndListener listener : stopListeners) {
                                listener.onAppEnd();
                            }
                        }
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


    /**
     * 是否处于前台
     */
    public boolean isInForeground(){
        return activityCount>0;
    }

    public void addStartListener(AppStartListener s){
        if(s != null)
            startListeners.add(s);
    }

    public void addStopListener(AppEndListener s){
        if(s != null)
            stopListeners.add(s);
    }
    /**
     * 判断Acitivty是否是透明主题
     */
    private static boolean isTranslucent(Activity activity) {
        // Reads windowIsTranslucent from the activity's theme and defaults to false when it is not
        // set. recycle must follow each obtainStyledAttributes call.
        TypedArray activityAttributes = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowIsTranslucent});
        boolean translucent = activityAttributes.getBoolean(0, false);
        activityAttributes.recycle();
        return translucent;
    }

    public interface AppStartListener{
        void onAppStart();
    }

    public interface AppEndListener{
        void onAppEnd();
    }
}
