/*
 * Reads and writes int play settings in a shared-preferences store opened by
 * SharedPreferencesFactory under PLAY_SETTING_KEY.
 */
package com.ixraren.epg.local;

import android.content.Context;

import com.ixraren.epg.SharedPreferencesFactory;

public class PlaySettingFactory extends SharedPreferencesFactory
{
	private static final String PLAY_SETTING_KEY = "pptv_atv_play_setting";

	public PlaySettingFactory(Context context)
	{
		super(context, PLAY_SETTING_KEY);
	}

	public int getInt(String key, int defValue)
	{
		return getSharedPreferences().getInt(key, defValue);
	}

	public void putInt(String key, int value)
	{
		// commit writes synchronously; its boolean result is ignored.
		getSharedPreferences().edit().putInt(key, value).commit();
	}
}
