/*
 * Loads key/value settings from an app asset chosen by country, provider and file name, and writes
 * single string values to SharedPreferences. readPropertiesByFileName builds the asset path with
 * appendPath, parses it as a Java properties file and returns trimmed entries, giving an empty map
 * when the asset is missing or cannot be read.
 */
package com.ixraren.framework.tv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * @hide
 */
public class Config {

    public static final String PPTV_CHANNEL_ROM = "ChannelROM";

    public Map<String, String> readPropertiesByFileName(Context context, String serviceProviderName,
                                                        String inCountry, String fileType)
    {
        // Example: inCountry "CN", provider "p" and fileType "a.properties" give
        // "CN/p/a.properties".
        String PCTV_FILE_PATH = appendPath(inCountry, serviceProviderName, fileType );
        Map<String, String> properties = new HashMap<String, String>();
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(PCTV_FILE_PATH);
        } catch (Exception e) {
            // file not found
            return properties;
        }
        try {
            Properties props = new Properties();
            if (null != inputStream) {
                props.load(inputStream);
            }
            Set keys = props.stringPropertyNames();
            for (Iterator itr = keys.iterator(); itr.hasNext();) {
                String key = String.class.cast(itr.next());
                key = key.trim();
                // Values are stored trimmed, and copying into a HashMap loses the file's order.
                properties.put(key, props.getProperty(key).trim());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
        return properties;
    }
    
    /**
     * Each child is prefixed by "/"; with no children the parent is returned unchanged.
     */
    protected static String appendPath(String parentPath,String ... childPaths){
        StringBuilder sb = new StringBuilder(parentPath);
        for(String childPath : childPaths){
            sb.append("/").append(childPath);
        }
        return sb.toString();
    }
    
    /**
     * commit writes synchronously; its return value is not checked, so true only means no
     * exception was thrown.
     */
    public static boolean updateValueToSharePreferences(SharedPreferences sp, String k, String v){
        boolean success = true;
        try {
            SharedPreferences.Editor mEditor = sp.edit();
            mEditor.putString(k, v);
            mEditor.commit();
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }

}
