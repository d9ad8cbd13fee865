/*
 * Persists two strings, a failed-bind goods value and a bind token, in the "mac_vip_info_factory"
 * preferences file that SharedPrefsBase.getPrefs provides. Setters write with commit, which blocks
 * until the value is stored, and getters return an empty string for a key never set.
 */
package com.ixraren.tvsports.factory;

import android.content.Context;

/**
 * 存放mac绑定失败信息
 */

public class MacVipInfoFactory extends SharedPrefsBase {

    public MacVipInfoFactory(Context context) {
        super(context, "mac_vip_info_factory");
    }

    public void setBindFailedGoods(String goods) {
        getPrefs().edit().putString("mac_bind_failed_goods", goods).commit();
    }

    public String getBindFailedGoods() {
        return getPrefs().getString("mac_bind_failed_goods", "");
    }

    public void setBindToken(String token) {
        getPrefs().edit().putString("mac_bind_token", token).commit();
    }

    public String getBindToken() {
        return getPrefs().getString("mac_bind_token", "");
    }
    /**
     * Clears every key in this preferences file, not only the two bind keys written above.
     */
    public void clearBindData(){
        getPrefs().edit().clear().commit();
    }

}
