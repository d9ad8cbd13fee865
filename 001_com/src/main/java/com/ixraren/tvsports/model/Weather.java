/*
 * Serializable holder for a weather code and low and high temperatures, with a helper that turns a
 * code into a localized string resource.
 */
package com.ixraren.tvsports.model;

import android.content.Context;

import java.io.Serializable;

public class Weather implements Serializable {
    private static final long serialVersionUID = 3639351541353595032L;
    public int weatherCode;
    public int lowTemperature;
    public int highTemperature;

    
    /**
     * Builds the resource name from the code, so code 7 looks up weather_name_7; getIdentifier
     * returns 0 when no such string exists, and that case yields an empty string.
     */
    public static String getWeatherNameByCode(Context context, int code){
        final String resName = "weather_name_" + code;
        final int id = context.getResources().getIdentifier(resName, "string", context.getPackageName());
        if (id > 0) {
            return context.getResources().getString(id);
        }
        return "";
    }


}
