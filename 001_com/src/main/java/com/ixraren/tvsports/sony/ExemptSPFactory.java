/*
 * Stores two values in the "exempt_info" preferences through PreferenceFactory. One is whether the
 * agreement screen still needs showing, which reads true until something writes false. The other
 * is the time of the last successful recommended-data load, which reads 0 if never set. Writes use
 * apply, so they reach disk asynchronously.
 */
package com.ixraren.tvsports.sony;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixraren.tvsports.factory.PreferenceFactory;

public class ExemptSPFactory extends PreferenceFactory {

    public ExemptSPFactory(Context context) {
        super(context, "exempt_info");
    }

    public void setShowExempt(Boolean isShow) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("show_exempt", isShow);
        editor.apply();
    }

    public boolean isShowExempt() {
        return getPreferences().getBoolean("show_exempt", true);
    }

    public void setLastUpdateTime(Long isShow) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong("last_update_time", isShow);
        editor.apply();
    }

    public Long getLastUpdateTime() {
        return getPreferences().getLong("last_update_time", 0);
    }
}
