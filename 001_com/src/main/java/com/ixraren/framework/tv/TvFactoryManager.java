package com.ixraren.framework.tv;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixraren.framework.PptvContext;

public abstract class TvFactoryManager {
    /**
     * Returns the internal array itself, so callers can overwrite the shared key list.
     */
    public static String[] getMutableKey() {
        return mMutableKey;
    }

    protected TvFactoryManager() {
    }

    public static final String POINT_A_APL = "dbc_a_apl";
    public static final String POINT_A_DUTY = "dbc_a_duty";
    public static final String POINT_B_APL = "dbc_b_apl";
    public static final String POINT_B_DUTY = "dbc_b_duty";
    public static final String POINT_C_APL = "dbc_c_apl";
    public static final String POINT_C_DUTY = "dbc_c_duty";
    public static final String POINT_D_APL = "dbc_d_apl";
    public static final String POINT_D_DUTY = "dbc_d_duty";
    public static final String POINT_E_APL = "dbc_e_apl";
    public static final String POINT_E_DUTY = "dbc_e_duty";
    public static final String CHANGE_STEP = "dbc_change_step";
    public static final String CHANGE_INTERVAL = "dbc_change_interval";
    public static final String SCALER_MOTION_THRESHOLD = "dbc_scaler_motion_threshold";
    public static final String STILL_PICTURE_THRESHOLD = "dbc_still_picture_threshold";
    public static final String SUPERPOSITION_COEFFICIENTS = "superposition_coefficients";

    /**
     * Lists the dynamic-backlight config keys in point order, then step and interval, then the two
     * thresholds. SUPERPOSITION_COEFFICIENTS is not included.
     */
    private static final String[] mMutableKey = { POINT_A_APL, POINT_A_DUTY, POINT_B_APL, POINT_B_DUTY, POINT_C_APL,
            POINT_C_DUTY, POINT_D_APL, POINT_D_DUTY, POINT_E_APL, POINT_E_DUTY, CHANGE_STEP, CHANGE_INTERVAL,
            SCALER_MOTION_THRESHOLD, STILL_PICTURE_THRESHOLD };
    
    /**
     * Index constants, 0 for X and 1 for Y.
     */
    public static final int POINT_X = 0;
    public static final int POINT_Y = 1;
    
    /**
     * Static, so every call to getInstance replaces the stored context for all users. Keeping an
     * Activity here keeps it alive after it finishes.
     */
    private static Context mContext;
    
    /**
     * Stores the given context, then returns the service registered under "pptv.tv_factory".
     */
    public static TvFactoryManager getInstance(Context ctx) {
        mContext = ctx;
        return (TvFactoryManager) PptvContext.getInstance(ctx).getSystemService("pptv.tv_factory");
    }

    public enum PointType {
    	A, B, C, D, E
    }

    /**
     * Values returned by getDynamicBacklightThreadState. CLOSING sits between ON and OFF while the
     * thread stops.
     */
    public static final int DYNAMIC_BACKLIGHT_STATE_ON = 0;
    public static final int DYNAMIC_BACKLIGHT_STATE_CLOSING = 1;
    public static final int DYNAMIC_BACKLIGHT_STATE_OFF = 2;

    /**
     * clear factory reset related env var
     */
    public abstract void clearFactoryResetEnv();

    /**
     * set factory reset related env var
     * 
     * @param reenter
     *            is reenter factory mode
     */
    public abstract void setFactoryResetEnv(boolean reenter);

    /**
     * whether log should be on or off
     */
    public abstract void setLog(boolean enable);

    /**
     * dynamic backlight interface
     * <p>
     * 
     * @param onoff
     *            true:start dynamic backlight thread, false:stop dynamic
     *            backlight thread
     */
    public abstract void setDynamicBacklightOnOff(boolean onoff);

    /**
     * dynamic backlight interface
     * <p>
     * 
     * get dynamic backlight current state
     * 
     * @return DYNAMIC_BACKLIGHT_STATE_ON/DYNAMIC_BACKLIGHT_STATE_OFF/DYNAMIC_BACKLIGHT_STATE_CLOSING
     */
    public abstract int getDynamicBacklightThreadState();

    /**
     * setDynamicBacklightConfig, use POINT_XXX as key
     * 
     * <pre>
     * use this method to change dynamic backlight's parameter
     * </pre>
     * 
     * @param key dynamic config type
     * @param value dynamic config value
     * @see POINT_A_APL, POINT_A_DUTY, POINT_B_APL, POINT_B_DUTY, POINT_C_APL, POINT_C_DUTY, POINT_D_APL,
     *      POINT_D_DUTY, POINT_E_APL, POINT_E_DUTY
     */
    public abstract void setDynamicBacklightConfig(String key, int value);

    /**
     * getDynamicBacklightConfig, use POINT_XXX as key
     * 
     * <pre>
     * use this method get dynamic backlight's parameter
     * </pre>
     * 
     * @param key dynamic config type
     * @see POINT_A_APL, POINT_A_DUTY, POINT_B_APL, POINT_B_DUTY, POINT_C_APL, POINT_C_DUTY, POINT_D_APL,
     *      POINT_D_DUTY, POINT_E_APL, POINT_E_DUTY
     */
    public abstract int getDynamicBacklightConfig(String key);

    /**
     * action dynamic backlight
     */
    public abstract void dynamicBacklight();

    /**
     * read dynamic backlight config
     */
    public abstract void readBacklightConfig();
    
    /**
     * if turn on/off other source preview
     * 
     * @param open
     *            open or close
     */
    public abstract void setOtherSourceOpen(boolean open);
    
    /**
     * set env variable
     * @param name
     * @param value
     */
    public abstract boolean setMbootEnvironment(String name, String value);
    
    /**
     * Reads the environment variable written by setMbootEnvironment.
     */
    public abstract String getMbootEnvironment(String name);
    
    /**
     * if turn on/off Pptlive video preview in picture and browsing
     * 
     * @param isPlay
     *            play or stop
     */
    public abstract void setZalneraBrowsingPicState(boolean isPlay);
    
    /**
     * set pptv model id
     */
    public abstract void setPptvModelId(String modelId);
    
    /**
     * get string of pptv model id
     * @return modelId
     */
    public String getPptvModelId(){
        return null;
    }
    
    public void loadConfigs(){
        
    }
    
    /**
     * check whether need to reload config, return true when need to load
     */
    public boolean needReloadConfig(SharedPreferences sp){
        return false;
    }
    
    /**
     * load "channel info, net config, server info" from rom
     * @param sp, the flag to load channel Rom
     */
    public void loadChannelRom(SharedPreferences sp){
        
    }
    
    /**
     * load data when every boot, such as "ota info, app list"
     */
    public void loadDataEveryBoot(SharedPreferences sp){
        
    }
}
