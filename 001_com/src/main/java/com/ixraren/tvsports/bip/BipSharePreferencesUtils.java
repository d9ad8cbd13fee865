/*
 * Singleton preferences store created with the key bip_free_ad. It holds three boolean flags
 * (free_ad, qr_source, pay_source) and one counter (qrFrom). Each save sets a flag to true or adds
 * one to the counter, and each clear sets it back to false or 0. Every write goes through commit,
 * which writes synchronously; its result is ignored.
 */
package com.ixraren.tvsports.bip;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixraren.tvsports.factory.SharedPreferencesFactory;

public class BipSharePreferencesUtils extends SharedPreferencesFactory {
    public static final String BIP_FREE_AD = "bip_free_ad";
    private static BipSharePreferencesUtils utils = null;

    /**
     * Created lazily on first use. The context from that first call is the one kept, and later
     * context arguments are ignored.
     */
    public static BipSharePreferencesUtils getInstance(Context context) {
        if (utils == null)
            utils = new BipSharePreferencesUtils(context, BIP_FREE_AD);
        return utils;
    }

    private BipSharePreferencesUtils(Context curContext, String key) {
        super(curContext, key);
    }

    public boolean getClickFreeAD() {
        SharedPreferences sp = getSharedPreferences();
        // Gives false until saveClickFreeAD has been called.
        return sp.getBoolean("free_ad", false);
    }

    public void saveClickFreeAD() {
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("free_ad", true);
        editor.commit();
    }

    public void clearClickFreeAD() {
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("free_ad", false);
        editor.commit();
    }

    public int getQRFrom() {
        SharedPreferences sp = getSharedPreferences();
        // Gives 0 when nothing has been stored or after clearQRFrom.
        return sp.getInt("qrFrom", 0);
    }

    public void saveQRFrom() {
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        // Reads the stored count and writes it back one higher, so a stored 2 becomes 3.
        editor.putInt("qrFrom", (getQRFrom() + 1));
        editor.commit();
    }

    public void clearQRFrom() {
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("qrFrom", 0);
        editor.commit();
    }

    public boolean getQRSource() {
        SharedPreferences sp = getSharedPreferences();
        // Gives false until saveQRSource has been called.
        return sp.getBoolean("qr_source", false);
    }

    public void saveQRSource() {
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("qr_source", true);
        editor.commit();
    }

    public void clearQRSource() {
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("qr_source", false);
        editor.commit();
    }

    public boolean getPaySource() {
        SharedPreferences sp = getSharedPreferences();
        // Gives false until savePaySource has been called.
        return sp.getBoolean("pay_source", false);
    }

    public void savePaySource() {
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("pay_source", true);
        editor.commit();
    }

    public void clearPaySource() {
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("pay_source", false);
        editor.commit();
    }

}
