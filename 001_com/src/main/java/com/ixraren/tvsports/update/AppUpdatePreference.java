/*
 * Reads and writes one SharedPreferences file whose name the caller picks; the one-argument
 * constructor uses "pptv_atv_update_share". The file is opened lazily with MODE_MULTI_PROCESS and
 * cached for later calls. It holds the isDownloading flag that ApkDownloader sets and clears, and
 * that UpdateService reads to avoid starting a second download. It also holds version names and
 * update codes. setFlagForUmeng writes with apply, which returns before the write reaches disk,
 * while every other setter uses commit, which writes synchronously.
 */
package com.ixraren.tvsports.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixraren.tvsports.factory.PreferenceFactory;

public class AppUpdatePreference extends PreferenceFactory{

    public AppUpdatePreference(Context context){
        super(context, "pptv_atv_update_share");
    }
    
    public AppUpdatePreference(Context context, String sharedPreferencesName){
        super(context, sharedPreferencesName);
    }
    
    /**
     * The preferences, context and prefName fields are inherited. The first call opens the file,
     * and later calls reuse the cached object.
     */
    @Override
    public SharedPreferences getPreferences() {
        if(preferences == null) {
            preferences = context.getSharedPreferences(prefName,
                    Context.MODE_MULTI_PROCESS);
        }
        return preferences;
    }
    
    /** -1 while an update the user was told about is pending, 0 once handled. */
    public int getFlagForUmeng(){
        return getPreferences().getInt("pptv_umeng_update_flag", 0);
    }

    public void setFlagForUmeng(int flag){
        getPreferences().edit().putInt("pptv_umeng_update_flag", flag).apply();
    }

    public int getUpdateCode(){
        // The default of -2 tells callers that no code has been stored yet.
        return getPreferences().getInt("pptv_umeng_update_ok", -2);
    }
    
    public void setUpdateCode(int code){
        getPreferences().edit().putInt("pptv_umeng_update_ok", code).commit();
    }
    
    private String getValue(String key, String defValue){
        return getPreferences().getString(key, defValue);
    }
    
    private void putValue(String key, String value){
        getPreferences().edit().putString(key, value).commit();
    }
    
    /**
     * The caller supplies the value returned when the flag has never been written. UpdateService
     * passes false.
     */
    public boolean isDownloading(boolean def) {
        return getPreferences().getBoolean("isDownloading", def);
    }
    
    public void setDownloading(boolean downloading) {
        getPreferences().edit().putBoolean("isDownloading", downloading).commit();
    }
    
    public void setWaitUpdateVersionName(String versionName){
        putValue("wait_update_version_name", versionName);
    }
    
    public String getWaitUpdateVersionName(){
        // Returns an empty string when no name has been saved.
        return getValue("wait_update_version_name", "");
    }
    
    public void setLastVersion(String lastVersion){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("lastVersion", lastVersion);
        editor.commit();
    }
    
    public String getLastVersion(){
       return getPreferences().getString("lastVersion", "");
    }
    
    public void setOldVersion(String oldVersion){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("oldVersion", oldVersion);
        editor.commit();
    }
    
    public String getOldVersion(){
       return getPreferences().getString("oldVersion", "");
    }
}
