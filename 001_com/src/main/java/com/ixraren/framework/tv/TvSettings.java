/*
 * Reads and writes TV settings as strings through a content provider, choosing one of two URI
 * trees from the key's prefix. A key starting with DATABASE plus "/" loses that prefix and is read
 * from a cursor row. A key starting with FILE plus "/", or with no prefix at all, goes to the file
 * tree, whose reads come back in the cursor extras. Typed getters parse the string from getString,
 * and typed setters format the value and pass it to the prefix-routing putString, so every value
 * is stored as text.
 */
package com.ixraren.framework.tv;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * tvinputs,avmode etc
 */
public class TvSettings {
	/**
	 * Both type tags are also the first path segment under the authority, and getString and
	 * putString compare keys against the tag followed by a slash.
	 */
	public static final String FILE = "fs".intern();
	public static final String DATABASE = "ds".intern();
	public static final String ACTION_TEST = "test";

	public static final String URL_TVINPUTS_DEVICE_CONNECTED = "tvinputs_device_connected";
	public static final String URL_MEMC_MODE = "memc_mode";
	public static final String URL_AV_MODE = "av_mode";
	public static final String URL_AV_PICTURE_MODE = "av_picture_mode";
	public static final String URL_AV_SOUND_MODE = "av_sound_mode";
	public static final String URL_AV_USER_MODE_BACKLIGHT = "av_user_mode_backlight";
	public static final String URL_AV_USER_MODE_CONTRAST = "av_user_mode_contrast";
	public static final String URL_AV_USER_MODE_BRIGHTNESS = "av_user_mode_brightness";
	public static final String URL_AV_USER_MODE_SATURATION = "av_user_mode_saturation";
	public static final String URL_AV_USER_MODE_SHARPNESS = "av_user_mode_sharpness";
	public static final String URL_AV_USER_MODE_MEMC = "av_user_mode_memc";
	public static final String URL_AV_USER_MODE_ACTIVE_CONTRAST = "av_user_mode_active_contrast";
	public static final String URL_AV_USER_MODE_COLOR_TEMPERATURE = "av_user_mode_color_temperature";
	public static final String URL_AV_USER_MODE_SURROUND = "av_user_mode_surround";
	public static final String URL_PPTV_MODEL_ID = "pptv_model_id";
	public static final String URL_LOAD_AV_MODE_FIRST = "load_av_mode_first";
	public static final String URL_DYNAMIC_BACKLIGHT = "dynamic_backlight";
	public static final String URL_LOAD_SPEAKER_ROUTE_FIRST = "load_speaker_route_first";
	public static final String URL_ACTIVE_CONTRAST = "active_contrast";
	public static final String URL_OUTER_SPEAKER_DIGITAL_AUDIO = "outer_speaker_digital_out";
	public static final String URL_IS_BOOT_FIRST = "boot_first";

	private static final String CONTENT = "content://";
	private static final String	AUTHORITY = "com.ixraren.framework.tvservice";

	/**
	 * The stripped key name is appended as the final segment under one of these two bases.
	 */
	private static final String CONTENT_FILE_URI = CONTENT + AUTHORITY + "/" + FILE + "/";
	private static final String CONTENT_DATABASE_URI = CONTENT + AUTHORITY + "/" + DATABASE + "/";

	/**
	 * Holds setting names without prefixes. The static block below fills it after this initializer
	 * has run, because static code runs in source order.
	 */
	private static final Set<String> mFields = new HashSet<String>();
	static {
		mFields.add(ACTION_TEST);
		mFields.add(URL_TVINPUTS_DEVICE_CONNECTED);
		mFields.add(URL_MEMC_MODE);
		mFields.add(URL_AV_MODE);
		mFields.add(URL_AV_PICTURE_MODE);
		mFields.add(URL_AV_SOUND_MODE);
		mFields.add(URL_AV_USER_MODE_BACKLIGHT);
		mFields.add(URL_AV_USER_MODE_CONTRAST);
		mFields.add(URL_AV_USER_MODE_BRIGHTNESS);
		mFields.add(URL_AV_USER_MODE_SATURATION);
		mFields.add(URL_AV_USER_MODE_SHARPNESS);
		mFields.add(URL_AV_USER_MODE_MEMC);
		mFields.add(URL_AV_USER_MODE_ACTIVE_CONTRAST);
		mFields.add(URL_AV_USER_MODE_COLOR_TEMPERATURE);

		mFields.add(URL_PPTV_MODEL_ID);
		mFields.add(URL_LOAD_AV_MODE_FIRST);

		mFields.add(URL_DYNAMIC_BACKLIGHT);

		mFields.add(URL_LOAD_SPEAKER_ROUTE_FIRST);
		mFields.add(URL_OUTER_SPEAKER_DIGITAL_AUDIO);

		mFields.add(URL_ACTIVE_CONTRAST);
	}

	/**
	 * Returns a fresh copy on each call, so callers can change the result without touching the
	 * shared set.
	 */
	public static Set<String> getAllFields() {
		return new HashSet<String>(mFields);
	}

	/**
	 * Routes by prefix and strips it. For example, "ds/av_mode" loses DATABASE.length()+1 = 3
	 * characters and is read as av_mode from the database tree, while a bare "av_mode" is read
	 * from the file tree. Returns null when the provider yields no value.
	 */
	public static String getString(ContentResolver cr, String key) {
		String ret = null;
		if (key.startsWith(DATABASE + "/")) {
			ret = getStringFromDatabase(cr, key.substring(DATABASE.length()+1));
		} else if (key.startsWith(FILE + "/")) {
			ret = getStringFromFile(cr, key.substring(FILE.length()+1));
		} else {
			ret = getStringFromFile(cr, key);
		}
		return ret;
	}

	/**
	 * Builds the target URI the same way getString routes reads, then sends a one-entry
	 * ContentValues keyed by the stripped name. For example, putInt(cr, "ds/memc_mode", 2) updates
	 * the ds tree's memc_mode with {memc_mode: "2"}. Returns true only when the provider reports
	 * at least one updated row; a null key is logged and gives false.
	 */
	public static boolean putString(ContentResolver cr, String key, String value) {
		Uri uri = null;
		String name = null;
		if (key == null) {
			Log.e("provider", "putString name parse error as name is null.");
		} else {
			if (key.startsWith(DATABASE + "/")) {
				name = key.substring(DATABASE.length() + 1);
				uri = Uri.withAppendedPath(Uri.parse(CONTENT_DATABASE_URI), name);
			} else if (key.startsWith(FILE + "/")) {
				name = key.substring(FILE.length() + 1);
				uri = Uri.withAppendedPath(Uri.parse(CONTENT_FILE_URI),name);
			} else {
				name = key;
				uri = Uri.withAppendedPath(Uri.parse(CONTENT_FILE_URI), name);
			}

			Log.i("provider", "put string parsed uri:"+uri + " value=" + value);
			if (null == uri) {
				Log.e("provider", "putString name parse error, name is "+ key + ".");
			} else {
				ContentValues values = new ContentValues();
				values.put(name, value);
				return cr.update(uri, values, null,null) != 0;
			}
		}
		return false;
	}

	/**
	 * Falls back to defValue both when nothing is stored and when the text is not a decimal int,
	 * so "abc" and "2.5" both yield defValue.
	 */
	public static int getInt(ContentResolver cr, String key, int defValue) {
		String s = getString(cr, key);
		try {
			if (null != s) {
				return Integer.parseInt(s);
			}
		} catch (NumberFormatException e) {
			;
		}
		return defValue;
	}

	/**
	 * Boolean.parseBoolean never throws and gives true only for "true" in any letter case, so a
	 * stored "1" or "yes" reads as false rather than defValue; only a missing value returns
	 * defValue.
	 */
	public static boolean getBoolean(ContentResolver cr, String key, boolean defValue) {
		String s = getString(cr, key);
		try {
			if (null != s) {
				return Boolean.parseBoolean(s);
			}
		} catch (NumberFormatException e) {
			;
		}
		return defValue;
	}

	public static boolean putInt(ContentResolver cr, String key, int value) {
		return putString(cr, key, Integer.toString(value));
	}

	public static boolean putBoolean(ContentResolver cr, String key, boolean value) {
		return putString(cr, key, Boolean.toString(value));
	}

	/**
	 * The FILE type passes the key unchanged to the prefix-routing putString, so a bare key is
	 * written to the file tree; a type other than the two tags throws IllegalArgumentException.
	 */
	public static boolean putString(ContentResolver cr, String type, String key, String value) {
		if (FILE.equals(type)) {
			return putString(cr, key, value);
		} else if(DATABASE.equals(type)) {

		} else {
			throw new IllegalArgumentException("type must be fs or ds!");
		}

		return false;
	}

	/**
	 * Closes any cursor it gets; a null cursor, or one without extras, yields null.
	 */
	private static String getStringFromFile(ContentResolver cr, String key) {
		String ret = null;
		Cursor cursor = null;
		cursor = cr.query(Uri.withAppendedPath(Uri.parse(CONTENT_FILE_URI), key), null, null,null, null);
		if (null != cursor) {
			// the file provider returns the value in the cursor extras
			Bundle b = cursor.getExtras();
			if (null != b) {
				ret = b.getString(key);
			}
			cursor.close();
		}
		return ret;
	}

	/**
	 * Reads only the first row, taking the column whose name equals the key; an empty cursor
	 * yields null, and the cursor is closed either way.
	 */
	private static String getStringFromDatabase(ContentResolver cr, String key) {
		String ret = null;
		Cursor cursor = null;
		cursor = cr.query(Uri.withAppendedPath(Uri.parse(CONTENT_DATABASE_URI),key), null, null,null, null);
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				ret = cursor.getString(cursor.getColumnIndex(key));
			}
			cursor.close();
		}
		return ret;
	}

	public static long getLong(ContentResolver cr, String key, long defValue) {
		String s = getString(cr, key);
		try {
			if (null != s) {
				return Long.parseLong(s);
			}
		} catch (NumberFormatException e) {
			;
		}
		return defValue;
	}

	/**
	 * Unlike the defaulting overload, a missing or non-numeric value raises
	 * SettingNotFoundException carrying the key, so callers can tell absence apart from a stored
	 * value.
	 */
	public static int getInt(ContentResolver cr, String key) throws Settings.SettingNotFoundException {
		String s = getString(cr, key);
		try {
			if (null != s) {
				return Integer.parseInt(s);
			}
		} catch (NumberFormatException e) {
			;
		}
		throw new Settings.SettingNotFoundException(key);
	}

	/**
	 * Any stored text returns a value here, with false for anything other than "true", because
	 * parseBoolean cannot fail.
	 */
	public static boolean getBoolean(ContentResolver cr, String key) throws Settings.SettingNotFoundException {
		String s = getString(cr, key);
		try {
			// A missing value falls through to SettingNotFoundException below.
			if (null != s) {
				return Boolean.parseBoolean(s);
			}
		} catch (NumberFormatException e) {
			;
		}
		throw new Settings.SettingNotFoundException(key);
	}

	/**
	 * Same contract as the throwing getInt, but parsed with Long.parseLong, so values beyond the
	 * int range are accepted.
	 */
	public static long getLong(ContentResolver cr, String key) throws Settings.SettingNotFoundException {
		String s = getString(cr, key);
		try {
			if (null != s) {
				return Long.parseLong(s);
			}
		} catch (NumberFormatException e) {
			;
		}
		throw new Settings.SettingNotFoundException(key);
	}

	public static boolean putLong(ContentResolver cr, String key, long value) {
		return putString(cr, key, Long.toString(value));
	}

	/**
	 * Stored via Float.toString, so 1.5f becomes "1.5"; there is no float getter, so read it back
	 * with getString.
	 */
	public static boolean putFloat(ContentResolver cr, String key, float value) {
		return putString(cr, key, Float.toString(value));
	}
}
