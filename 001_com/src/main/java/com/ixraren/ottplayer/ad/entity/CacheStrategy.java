/*
 * Serializable cache settings made of an interval, a storage figure and an untyped HashMap of
 * cache info, all set and read through plain accessors. KEY_INTERVAL and KEY_STORAGE give the
 * names of the two int fields as strings.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;
import java.util.HashMap;

public class CacheStrategy implements Serializable {

    public static final String KEY_INTERVAL = "interval";
    public static final String KEY_STORAGE = "storage";

    private static final long serialVersionUID = 1L;

    /**
     * Raw map; its key and value types are left to the code that fills it.
     */
    private HashMap cacheInfo;
    private int interval;
    private int storage;

    public HashMap getCacheInfo(){
        return cacheInfo;
    }

    public int getInterval(){
        return interval;
    }

    public int getStorage(){
        return storage;
    }

    public void setCacheInfo(HashMap cacheInfo){
        this.cacheInfo = cacheInfo;
    }

    public void setInterval(int interval){
        this.interval = interval;
    }

    public void setStorage(int storage){
        this.storage = storage;
    }
}
