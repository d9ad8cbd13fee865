/*
 * Keeps ad-free state in a SharedPreferences file named bip_free_ad, reached through one lazily
 * created instance. Four keys are used: free_ad, the qrFrom counter, and the qr_source and
 * pay_source marks. The marks are set and cleared separately, and refreshVipState turns them into
 * the free_ad flag. clearFreeAd is the only method here that writes free_ad back to false.
 */
package com.ixraren.tvsports.bip;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixraren.tvsports.factory.PreferenceFactory;

/**
 * 关于免广告相关的sp
 */

public class FreeAdPrefs extends PreferenceFactory {

    private static FreeAdPrefs instance;

    public static FreeAdPrefs getInstance(Context context) {
        // Only the first call's context builds the instance; contexts passed to later calls are
        // ignored.
        if (instance == null) {
            instance = new FreeAdPrefs(context, "bip_free_ad");
        }
        return instance;
    }

    private FreeAdPrefs(Context context, String name) {
        super(context, name);
    }

    // 是否处于免广告状态
    public boolean isFreeAd() {
        SharedPreferences prefs = getPreferences();
        return prefs.getBoolean("free_ad", false);
    }

    // 清除免广告状态
    public void clearFreeAd() {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("free_ad", false);
        editor.apply();
    }

    // 二维码次数
    public int getQrFrom() {
        SharedPreferences prefs = getPreferences();
        return prefs.getInt("qrFrom", 0);
    }

    // 次数叠加
    public void incrementQrFrom() {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        // Reads the current count and writes it back plus one, so 2 becomes 3. commit writes
        // synchronously, where the other setters here use apply.
        editor.putInt("qrFrom", getQrFrom() + 1);
        editor.commit();
    }

    // 次数重置
    public void resetQrFrom() {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("qrFrom", 0);
        editor.apply();
    }

    // 设置二维码来源
    public void setQrSource() {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("qr_source", true);
        editor.apply();
    }

    // 清除二维码来源
    public void clearQrSource() {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("qr_source", false);
        editor.apply();
    }

    // 设置支付来源标记
    public void setPaySource() {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("pay_source", true);
        editor.apply();
    }

    // 清除支付来源标记
    public void clearPaySource() {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("pay_source", false);
        editor.apply();
    }


    /** Same as isFreeAd. */
    public boolean isFreeAdEnabled() {
        return isFreeAd();
    }

    /** How many ad QR codes led here (getQrFrom). */
    public int getFreeAdCount() {
        return getQrFrom();
    }

    /**
     * The user's VIP state changed: when the purchase came from an ad's QR code or the pay page,
     * the user is now watching without ads; the source marks are cleared.
     */
    public void refreshVipState() {
        SharedPreferences prefs = getPreferences();
        // Example: qr_source true and pay_source false set free_ad true. With neither mark set,
        // free_ad keeps its current value. Both marks are cleared in the same apply either way.
        boolean fromAd = prefs.getBoolean("qr_source", false) || prefs.getBoolean("pay_source", false);
        SharedPreferences.Editor editor = prefs.edit();
        if (fromAd) {
            editor.putBoolean("free_ad", true);
        }
        editor.putBoolean("qr_source", false);
        editor.putBoolean("pay_source", false);
        editor.apply();
    }
}
