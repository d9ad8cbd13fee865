/*
 * Reads and writes the signed-in user's record through the content URI below, using the query,
 * update and delete helpers inherited from BaseDatabase. loadUserInfo turns the query cursor into
 * a UserInfo. updateUserInfo writes the full field set built by buildValues, while the smaller
 * update methods each write one to three columns. Every update passes null for both trailing
 * arguments.
 */
package com.ixraren.tvsports.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.sn.ott.support.db.BaseDatabase;

public class UserDatabase extends BaseDatabase {
    //登录信息的 ContentProvider 地址
    public static final Uri userInfoUri = Uri.parse("content://com.ixraren.launcher.provider.LOGIN/userInfo");

    public UserDatabase(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return userInfoUri;
    }

    public UserInfo loadUserInfo() {
        UserInfo info = null;
        AppLogger.logVerbose("UserDatabase ", "query");
        // All four query arguments are null. The cursor is closed here once UserInfo.from has read
        // it, and a null cursor leaves the result null.
        Cursor cursor = query(null, null, null, null);
        if (cursor != null) {
            info = UserInfo.from(cursor);
            cursor.close();
            AppLogger.logVerbose("UserDatabase ", "UserInfo = " + info.toString());
        }
        return info;
    }

    public int clearUserInfo() {
        AppLogger.logVerbose("UserDatabase ", "delete");
        // Passes the fixed string as the second argument to the inherited delete and returns its
        // count unchanged.
        return delete(getContentUri(), "PP_SportJointLogin", null);
    }

    public int updateUserInfo(UserInfo userInfo) {
        ContentValues values = buildValues(userInfo);
        AppLogger.logVerbose("UserDatabase ", "update");
        return update(values, null, null);
    }

    /**
     * Unlike buildValues, both point columns are written here even when the strings are empty or
     * null.
     */
    public int updateUserPoints(UserInfo mUserInfo) {
        ContentValues values = new ContentValues();
        values.put("userLevel", mUserInfo.userLevel);
        values.put("userTotalPoint", mUserInfo.userTotalPoint);

        return update(values, null, null);
    }

    public void updateToken(String token) {
        ContentValues values = new ContentValues();
        values.put("token", token);
        update(values, null, null);
    }

    public void updateSvipValidDate(String svipValidDate) {
        ContentValues values = new ContentValues();
        values.put("svipVld", svipValidDate);
        update(values, null, null);
    }

    /**
     * Writes the isSport column, the same column buildValues fills from isSuperSportVIP; the
     * isSportVIP column is written by updateSportVipFlag.
     */
    public void updateSportFlag(boolean isSportVIP) {
        ContentValues values = new ContentValues();
        values.put("isSport", isSportVIP);
        update(values, null, null);
    }

    public void updateSportVipFlag(boolean isSportVIP) {
        ContentValues values = new ContentValues();
        values.put("isSportVIP", isSportVIP);
        update(values, null, null);
    }

    /**
     * Writes all three VIP columns in one update: sport goes to isSportVIP, supersport to isSport
     * and the end date to svipVld.
     */
    public void updateVipState(boolean sport, boolean supersport, String supersportenddate) {
        ContentValues values = new ContentValues();
        values.put("isSportVIP", sport);
        values.put("isSport", supersport);
        values.put("svipVld", supersportenddate);
        update(values, null, null);
    }

    private ContentValues buildValues(UserInfo userInfo) {
        ContentValues values = new ContentValues();
        values.put("username", userInfo.username);
        values.put("snid", userInfo.userid);
        values.put("token", userInfo.token);
        values.put("isSport", userInfo.isSuperSportVIP);
        values.put("isSportVIP", userInfo.isSportVIP);
        // isSportLogined and showSportsToast are set to true and false on every full update,
        // whatever the UserInfo holds; grade below is stored as the string form of vipgrade.
        values.put("isSportLogined", true);
        values.put("showSportsToast", false);
        values.put("refreshToken", userInfo.refreshToken);
        values.put("headUrl", userInfo.userPic);
        values.put("nickname", userInfo.nickname);
        values.put("grade", String.valueOf(userInfo.vipgrade));
        values.put("svipVld", userInfo.vipValidDate);
        values.put("isSvip", userInfo.isVipValid);
        values.put("phonenum", userInfo.phoneNum);
        values.put("ppid", userInfo.passportID);
        // Level and total points are left out of the values when empty rather than written as
        // blank strings.
        if (!TextUtils.isEmpty(userInfo.userLevel)) {
            values.put("userLevel", userInfo.userLevel);
        }
        if (!TextUtils.isEmpty(userInfo.userTotalPoint)) {
            values.put("userTotalPoint", userInfo.userTotalPoint);
        }
        values.put("isLogined", userInfo.isLogined);
        return values;
    }
}
