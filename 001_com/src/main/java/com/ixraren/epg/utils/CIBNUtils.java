/*
 * Keeps a few on/off states for the CIBN feature in the "CIBN_PREF" preference file and mirrors
 * them in static fields, so callers can read them without a Context. Each stored state has a
 * private get/set pair that touches the file. Its public setX(Context) overload copies the stored
 * value into the field, and setX(Context, value) writes both the file and the field. Every isX
 * reader reports true whenever the master flag is false. The load overloads must run before the
 * readers reflect stored values. The class also hands out one shared Volley request queue.
 */
package com.ixraren.epg.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

@SuppressLint("WorldWriteableFiles")
public class CIBNUtils {
    public static final String TAG = "CIBNUtils";

    /**
     * Created on the first getInstance call and reused for as long as the class stays loaded.
     */
    private static RequestQueue mQueue;
    
    private static final String CIBN_PREFERENCE_NAME = "CIBN_PREF";
    private static final String LABEL_CIBN_DEVICEID = "deviceId";
    
    private static final String LABEL_CIBN_FLAG = "cibnflag";
    private static final String LABEL_CIBN_INIT = "cibn_init";
    private static final String LABEL_CIBN_INIT_SUCCESS = "cibn_init_success";

    /**
     * Starts true, so until setCibnFlag(context) loads the stored value the is* readers return the
     * per-state fields, which start false.
     */
    private static boolean _cibnFlag = true;
    private static boolean _cibnInit = false;
    private static boolean _cibnInitSuccess = false;
    
    /**
     * Login states have no preference key and live only in memory, so they are false again
     * whenever the class is loaded afresh.
     */
    private static boolean _cibnLogin = false;
    private static boolean _cibnLoginSuccess = false;

    public static String getDeviceId(Context context) {
        // Returns the empty string when no id has been stored.
        return context.getSharedPreferences(CIBN_PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(LABEL_CIBN_DEVICEID, "");
    }

    public static void setDeviceId(Context context, String deviceId) {
        SharedPreferences sp = context.getSharedPreferences(CIBN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LABEL_CIBN_DEVICEID, deviceId);
        // commit writes the file synchronously before returning; its success result is not
        // checked.
        editor.commit();
    }

    private static boolean getCIBNFlag(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CIBN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Defaults to false when the key is absent, so loading an unset flag turns the in-memory
        // flag from its initial true to false.
        return sp.getBoolean(LABEL_CIBN_FLAG, false);
    }
    
/**
 * Reads the same key from the preference file of another installed package, reached through that
 * package's context. Any exception, such as that package being absent, gives false. It never
 * updates _cibnFlag.
 */
@SuppressLint("WorldReadableFiles")
public static boolean getCIBNFlagFromSp(Context context){
    boolean flag=false;
    try {
    	 Context mContext = context.createPackageContext("com.ixraren.launcher",
                 Context.CONTEXT_IGNORE_SECURITY);
       SharedPreferences sp = mContext.getSharedPreferences(CIBN_PREFERENCE_NAME,
                Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE);

       flag =  sp.getBoolean(LABEL_CIBN_FLAG, false);
  	
    } catch (Exception e) {
    }
    
    return flag;
}

    @SuppressLint("WorldReadableFiles")
    private static void setCIBNFlag(Context context, boolean cibnFlag) {
        SharedPreferences sp = context.getSharedPreferences(CIBN_PREFERENCE_NAME,
                Context.MODE_WORLD_READABLE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(LABEL_CIBN_FLAG, cibnFlag);
        editor.commit();
        _cibnFlag = cibnFlag;
    }

    private static boolean getCIBNInit(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CIBN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getBoolean(LABEL_CIBN_INIT, false);
    }

    private static void setCIBNInit(Context context, boolean cibnInit) {
        SharedPreferences sp = context.getSharedPreferences(CIBN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(LABEL_CIBN_INIT, cibnInit);
        editor.commit();
    }

    private static boolean getCIBNInitSuccess(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CIBN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getBoolean(LABEL_CIBN_INIT_SUCCESS, false);
    }

    private static void setCIBNInitSuccess(Context context, boolean cibnInitSuccess) {
        SharedPreferences sp = context.getSharedPreferences(CIBN_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(LABEL_CIBN_INIT_SUCCESS, cibnInitSuccess);
        editor.commit();
    }

    /**
     * Returns only the in-memory value; it matches the file only after one of the setCibnFlag
     * overloads has run.
     */
    public static boolean isCibnFlag() {
        return _cibnFlag;
    }

    /**
     * Loads the stored flag into memory; call this at startup before relying on the is* readers.
     */
    public static void setCibnFlag(Context context) {
        _cibnFlag = getCIBNFlag(context);
    }

    public static void setCibnFlag(Context context, boolean cibnFlag) {
        setCIBNFlag(context, cibnFlag);
        _cibnFlag = cibnFlag;
    }

    public static boolean isCibnInit() {
        // Example: if the stored flag is false, setCibnFlag(ctx) makes _cibnFlag false, and this
        // returns true even though _cibnInit is still false.
        if (!_cibnFlag) {
            return true;
        } else {
            return _cibnInit;
        }
    }

    public static void setCibnInit(Context context) {
        _cibnInit = getCIBNInit(context);
    }

    public static void setCibnInit(Context context, boolean cibnInit) {
        setCIBNInit(context, cibnInit);
        _cibnInit = cibnInit;
    }

    public static boolean isCibnInitSuccess() {
        if (!_cibnFlag) {
            return true;
        } else {
            return _cibnInitSuccess;
        }
    }

    public static void setCibnInitSuccess(Context context) {
        _cibnInitSuccess = getCIBNInitSuccess(context);
    }

    public static void setCibnInitSuccess(Context context, boolean cibnInitSuccess) {
        setCIBNInitSuccess(context, cibnInitSuccess);
        _cibnInitSuccess = cibnInitSuccess;
    }

    public static boolean isCibnLogin() {
    	if (!_cibnFlag) {
            return true;
        } else {
            return _cibnLogin;
        }
    }

    /**
     * Memory only; nothing is written to the preference file.
     */
    public static void setCibnLogin(boolean cibnLogin) {
        _cibnLogin = cibnLogin;
    }

    public static boolean isCibnLoginSuccess() {
    	 if (!_cibnFlag) {
             return true;
         } else {
             return _cibnLoginSuccess;
         }
    }

    public static void setCibnLoginSuccess(boolean cibnLoginSuccess) {
        _cibnLoginSuccess = cibnLoginSuccess;
    }

    /**
     * 获取请求队列
     * 
     * @param context
     * @return 请求队列
     */
    public static RequestQueue getInstance(Context context) {
        if (mQueue == null) {
            // Only the first caller's context is used to build the queue; later calls ignore their
            // context and return the same queue.
            mQueue = Volley.newRequestQueue(context);
        }
        return mQueue;
    }

}
