/*
 * A singleton that holds one Context for the statistics code. init must run before getContext,
 * which returns null until then.
 */
package com.mivaro.newstatistics.manager;

import android.content.Context;

/**
 * Keeps the application context for the statistics tools.
 */
public final class AppContextManager {

    private static final AppContextManager INSTANCE = new AppContextManager();

    private Context mContext;

    private AppContextManager() {
    }

    public static AppContextManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Prefers the application context so that the singleton does not keep an activity alive;
        // it falls back to the given context when that is null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return mContext;
    }
}
