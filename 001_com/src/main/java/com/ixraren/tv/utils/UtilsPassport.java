/*
 * Reads the signed-in user's details from the launcher's login content provider into one static
 * PassportInfo shared by every caller. The values come from the cursor's extras Bundle rather than
 * from its rows.
 */
package com.ixraren.tv.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.ixraren.tv.utils.model.PassportInfo;

public class UtilsPassport extends AbsUtil {
	private static PassportInfo sPassport = null;
	public static final Uri LOGIN_URI = Uri.parse("content://com.ixraren.launcher.provider.LOGIN/userInfo");
	
	private static void getPassportInternal() {
		ContentResolver contentResolver = mCtx.getContentResolver();
		Cursor cursor = contentResolver.query(LOGIN_URI, null, null, null, null);
		if (cursor != null) {
			Bundle bundle = cursor.getExtras();
			// Bundle.EMPTY is compared by reference; when the extras are that empty instance, the
			// fields keep the values from the previous read.
			if (bundle != Bundle.EMPTY) {
				sPassport.isLogined = bundle.getBoolean("isLogined", false);
				sPassport.userid = bundle.getString("userid", "");
				sPassport.userpic = bundle.getString("userpic", "");
				sPassport.username = bundle.getString("username", "");
				sPassport.nickname = bundle.getString("nickname", "");
				sPassport.token = bundle.getString("token", "");
				sPassport.vipType = bundle.getInt("vipType", -1);
				sPassport.isYearVip = bundle.getBoolean("isYearVip", false);
				sPassport.vipValidDate = bundle.getString("vipValidDate", "");
				sPassport.isVipValid = bundle.getBoolean("isVipValid", false);
				sPassport.userMode = bundle.getInt("usermode", -1);
			}
			cursor.close();
		}
	}
	/**
	 * Got the info of PPTV Passport
	 * @return PassportInfo Information of PPTV Passport
	 */
	public PassportInfo getPassport() {
		// The object must exist before getPassportInternal writes into it; each call queries the
		// provider again and returns the same instance.
		if (sPassport == null) {
			sPassport = new PassportInfo();
		}
		getPassportInternal();
		return sPassport;
	}
}
