/*
 * Wraps the private "way_preference" store, which holds per-user counters, the cached get reply
 * and the list of users who have counters. Counter keys are a user name followed by a statistic
 * suffix. WayThread iterates the user list to build the upload, and getCurUserName keeps the list
 * in step by recording every name it returns. clear wipes everything alike: counters, cached reply
 * and user list.
 */
package com.ixraren.epg.way;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixraren.epg.passport.UserInfo;
import com.ixraren.epg.sp.UserInfoFactory;
import com.ixraren.epg.utils.AtvUtils;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class WayPreference {

	private static final String WAY_PRE_NAME = "way_preference";

	private static final String WAY_USERS = "way_users";

	public static final String GET_PREFIX = "Key_get_prefix";

	public static final String TIME_OFFSET = "time_offset";

	public static final String USER_NAME = "username";
	public static final String DEFAULT_LOCAL_CODE = "2";

	public static SharedPreferences getPreference(Context context) {
		return context.getSharedPreferences(WAY_PRE_NAME, Context.MODE_PRIVATE);
	}

	public static void putMap(Context context, Map<String, Integer> map) {
		SharedPreferences mPreference = getPreference(context);
		SharedPreferences.Editor editor = mPreference.edit();
		Set<String> keys = map.keySet();
		// Values are added to what is stored rather than replacing it: stored 3 and map value 2
		// leave 5. An empty map commits nothing.
		if (keys != null && keys.size() > 0) {
			for (String key : keys) {
				int curValue = mPreference.getInt(key, 0);
				editor.putInt(key, map.get(key) + curValue);
			}
			editor.commit();
		}
	}

	public static void clear(Context context) {
		getEditor(context).clear().commit();
	}
	
	public static String getCurUserName(Context context){
		String name = null;
		UserInfoFactory userInfoFactory = new UserInfoFactory(context);
		UserInfo userInfo = userInfoFactory.getLoginedUserInfo();
		
		if (userInfo != null) {
			name = userInfo.username;
		}
		else {
			// Without a login, the device UUID is used as the name. getAllUserData tells this
			// entry apart by comparing it with generateUUID.
			name = AtvUtils.generateUUID();
		}
		
		addUser(context, name);
		return name;
	}

	public static String getLocalCode(Context context) {
		return getPreference(context).getString(
				GET_PREFIX + "localcode", "");
	}

	public static String getUserName(Context context) {
		return getPreference(context)
				.getString(GET_PREFIX + USER_NAME, "");
	}

	public static int getUserType(Context context) {
		return getPreference(context).getInt(
				GET_PREFIX + "usertype", -1);
	}

	public static String getPpi(Context context) {
		return getPreference(context).getString(
				GET_PREFIX + WayThread.PPI, "");
	}

	public static SharedPreferences.Editor getEditor(Context context) {
		return getPreference(context).edit();
	}

	public static Set<String> getUserList(Context context) {
		// Returns null when no user has been recorded yet, including after clear.
		return getPreference(context).getStringSet(WAY_USERS, null);
	}

	private static void addUser(Context context, String newUser) {
		SharedPreferences mPreference = getPreference(context);
		Set<String> curUsers = mPreference.getStringSet(WAY_USERS, null);
		boolean isExist = false;
		if (curUsers != null && curUsers.size() > 0) {
			for (String user : curUsers) {
				if (user.equals(newUser)) {
					isExist = true;
					break;
				}
			}
		}else{
			curUsers = new TreeSet<String>();
		}
		if (!isExist) {
			// The set returned by getStringSet must not be modified in place, so a copy is made
			// before adding. A name already present causes no write.
			curUsers = new TreeSet<String>(curUsers);
			curUsers.add(newUser);
			SharedPreferences.Editor editor = mPreference.edit();
			editor.putStringSet(WAY_USERS, curUsers);
			editor.commit();
		}
	}
}
