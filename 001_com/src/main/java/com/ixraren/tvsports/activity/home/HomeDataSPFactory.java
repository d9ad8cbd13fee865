/*
 * Wraps the "homedata" SharedPreferences file, which holds a single string: the last update time.
 * apply() writes it to disk in the background, and an in-memory read right after still returns the
 * new value. Reads fall back to a default when nothing has been stored.
 */
package com.ixraren.tvsports.activity.home;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixraren.tvsports.factory.PreferenceFactory;

/**
 * @Description : 首页的sharedpreferences
 */
public class HomeDataSPFactory extends PreferenceFactory {

    public HomeDataSPFactory(Context context) {
        super(context,"homedata");
    }

    public void saveLastUpdateTime(String lastUpdateTime){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("homedata_last_update_time", lastUpdateTime);
        editor.apply();
    }

    public String getLastUpdateTime(){
        return getPreferences().getString("homedata_last_update_time","");
    }
}
