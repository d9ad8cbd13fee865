/*
 * Caches device location data (accuracy, city code, longitude, latitude) and saves or loads it as
 * a Java-serialized file. getinstance returns a lazily created shared instance. readAdLocation
 * returns a separate deserialized object that is not installed as the shared instance.
 */
package com.ixraren.ottplayer.ad.entity;

import com.ixraren.protocols.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AdLocation implements Serializable {

    /**
     * Files written by saveAdLocation can be read back only while this value stays unchanged; a
     * mismatch makes readAdLocation log the error and return null.
     */
    private static final long serialVersionUID = 1L;

    private static AdLocation instance;
    public final static String TAG = "Fresh_Ad";

    /**
     * 单例模式
     */
    private AdLocation() {
    }

    /**
     * The static instance field is not serialized, so saving or reading a file never changes which
     * object this returns.
     */
    public static AdLocation getinstance() {
        if (instance == null) {
            instance = new AdLocation();
        }
        return instance;
    }

    /**
     * 读取本地存储的位置信息
     */
    public static AdLocation readAdLocation(File file) {
        // Returns null on any failure, including a missing file, unreadable data or an object of
        // another class.
        FileInputStream fis = null;
        AdLocation oldlocation = null;
        try {
            fis = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(fis);
            oldlocation = (AdLocation) ois.readObject();
            ois.close();
            fis.close();
        } catch (Exception e) {
            LogUtils.d(TAG, e.toString());
        }
        return oldlocation;
    }

    /**
     * 持久化存储AdLocation对象
     */
    public static void saveAdLocation(AdLocation obj, File file) {
        FileOutputStream os = null;
        ObjectOutputStream oos = null;
        try {
            os = new FileOutputStream(file);
            oos = new ObjectOutputStream(os);
            oos.writeObject(obj);
            oos.flush();
            oos.close();

            os.flush();
            os.close();
        } catch (Exception e) {
            LogUtils.d(TAG, e.toString());
        }
    }

    /**
     * 精度
     */
    private double accuracy;
    /**
     * 城市编码
     */
    private String cityCode;

    /**
     * 经度 *
     */
    private double longitude;
    /**
     * 纬度 *
     */
    private double latitude;

    public double getAccuracy() {
        return accuracy;
    }

    public String getCityCode() {
        return cityCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

}
