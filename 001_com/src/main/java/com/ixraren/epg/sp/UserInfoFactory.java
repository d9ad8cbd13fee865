/*
 * Reads the stored sign-in through the SharedPreferences the base class opens under
 * PREFERENCE_NAME. A non-empty username is what marks someone as signed in. Every other field is
 * read under its own name with a default of null, 0 or false, so a partly written record still
 * yields a UserInfo.
 */
package com.ixraren.epg.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixraren.epg.SharedPreferencesFactory;
import com.ixraren.epg.passport.UserInfo;

/**
 * The signed-in user kept in the "user_info" preferences, one key per UserInfo field.
 */
public class UserInfoFactory extends SharedPreferencesFactory {
	public static final String PREFERENCE_NAME = "user_info";

	public UserInfoFactory(Context context) {
		super(context, PREFERENCE_NAME);
	}

	/** The signed-in user, or null when nobody is signed in. */
	public UserInfo getLoginedUserInfo() {
		SharedPreferences sp = getSharedPreferences();
		String username = sp.getString("username", null);
		// An empty or missing username means signed out, whatever other keys the file still holds.
		if (TextUtils.isEmpty(username)) {
			return null;
		}
		UserInfo info = new UserInfo();
		info.username = username;
		info.nickname = sp.getString("nickname", null);
		info.userid = sp.getString("userid", null);
		info.token = sp.getString("token", null);
		info.userLevel = sp.getString("userLevel", null);
		info.userPic = sp.getString("userPic", null);
		info.vipType = sp.getInt("vipType", 0);
		info.isYearVip = sp.getBoolean("isYearVip", false);
		info.vipValidDate = sp.getString("vipValidDate", null);
		info.isVipValid = sp.getBoolean("isVipValid", false);
		info.vipgrade = sp.getInt("vipgrade", 0);
		return info;
	}
}
