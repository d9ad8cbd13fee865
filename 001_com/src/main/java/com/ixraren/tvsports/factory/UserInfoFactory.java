/*
 * Maps every UserInfo field to one key of the "user_info" preference file and back, and treats a
 * non-empty username as the only sign that someone is signed in. Full saves and the partial
 * updates for the token and the VIP flags all use commit, so each write reaches disk before the
 * call returns. clearUserInfo and logout wipe the whole file. The static helpers build a UserInfo
 * from a login reply, test its VIP flags and read the stored name or id through a fresh factory. A
 * login reply therefore flows through buildUserInfo, then saveLoginedUserInfo, and is later read
 * back by getLoginedUserInfo.
 */
package com.ixraren.tvsports.factory;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixraren.tvsports.model.LoginAccountObj;
import com.ixraren.tvsports.model.passport.UserInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * The signed-in account, kept in the "user_info" preference file (also read by
 * TVSportsUserInfoProvider under the same keys).
 */
public class UserInfoFactory extends PreferenceFactory {

    public UserInfoFactory(Context context) {
        super(context, "user_info");
    }

    /** The stored account, or null when nobody is signed in. */
    public UserInfo getLoginedUserInfo() {
        SharedPreferences sp = getPreferences();
        String username = sp.getString("username", "");
        // Signed-in status rests on the username alone: an account saved with a null username has
        // no such key (putString with null removes it), so it reads back as null even if a token
        // is stored.
        if (TextUtils.isEmpty(username)) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.username = username;
        info.userid = sp.getString("userid", "");
        info.nickname = sp.getString("nickname", "");
        info.userPic = sp.getString("userPic", "");
        info.token = sp.getString("token", "");
        info.refreshToken = sp.getString("refreshToken", "");
        info.passportID = sp.getString("passportID", "");
        info.phoneNum = sp.getString("phoneNum", "");
        info.userLevel = sp.getString("userLevel", "");
        info.userTotalPoint = sp.getString("userTotalPoint", "");
        // Missing numeric keys read back as 0 and missing flags as false, so an account saved
        // without VIP data looks like a plain account.
        info.vipgrade = sp.getInt("vipgrade", 0);
        info.vipType = sp.getInt("vipType", 0);
        info.userType = sp.getInt("userType", 0);
        info.vipValidDate = sp.getString("vipValidDate", "");
        info.isVipValid = sp.getBoolean("isVipValid", false);
        info.isSportVIP = sp.getBoolean("isSportVIP", false);
        info.isSuperSportVIP = sp.getBoolean("isSuperSportVIP", false);
        info.loginTime = sp.getLong("loginTime", 0);
        // Null when no set was stored or a null set was saved.
        info.vips = sp.getStringSet("vips", null);
        // isLogined is never stored; any account read back is marked signed in.
        info.isLogined = true;
        return info;
    }

    public UserInfo getLocalUserInfo() {
        return getLoginedUserInfo();
    }

    public UserInfo getUserInfo() {
        return getLoginedUserInfo();
    }

    /** Stores the account; the login time is set to now. */
    public void saveLoginedUserInfo(UserInfo info) {
        // A null account is ignored and the stored one stays as it was.
        if (info == null) {
            return;
        }
        // This changes the caller's object too, so its loginTime matches what is written.
        info.loginTime = System.currentTimeMillis();
        // All fields go into one edit; commit blocks until the write finishes, so a read right
        // after this call sees the full account.
        getPreferences().edit()
                .putString("username", info.username)
                .putString("userid", info.userid)
                .putString("nickname", info.nickname)
                .putString("userPic", info.userPic)
                .putString("token", info.token)
                .putString("refreshToken", info.refreshToken)
                .putString("passportID", info.passportID)
                .putString("phoneNum", info.phoneNum)
                .putString("userLevel", info.userLevel)
                .putString("userTotalPoint", info.userTotalPoint)
                .putInt("vipgrade", info.vipgrade)
                .putInt("vipType", info.vipType)
                .putInt("userType", info.userType)
                .putString("vipValidDate", info.vipValidDate)
                .putBoolean("isVipValid", info.isVipValid)
                .putBoolean("isSportVIP", info.isSportVIP)
                .putBoolean("isSuperSportVIP", info.isSuperSportVIP)
                .putLong("loginTime", info.loginTime)
                .putStringSet("vips", info.vips)
                .commit();
    }

    public void saveUserInfo(UserInfo info) {
        saveLoginedUserInfo(info);
    }

    /** When the stored login was saved, in milliseconds; 0 without one. */
    public long getLoginTime() {
        return getPreferences().getLong("loginTime", 0);
    }

    public void saveToken(String token) {
        // Only the token changes; every other stored field is kept.
        getPreferences().edit().putString("token", token).commit();
    }

    public void saveSuperSportVip(boolean isSuperSportVip) {
        getPreferences().edit().putBoolean("isSuperSportVIP", isSuperSportVip).commit();
    }

    public void saveSportVip(boolean isSportVip) {
        getPreferences().edit().putBoolean("isSportVIP", isSportVip).commit();
    }

    public void saveSuperSportVipValidDate(String validDate) {
        // Sets the super-sports flag along with the date; vipValidDate is one key shared by all
        // the VIP setters, so this replaces any date saved earlier.
        getPreferences().edit().putBoolean("isSuperSportVIP", true).putString("vipValidDate", validDate).commit();
    }

    public void setVipValid(boolean valid) {
        getPreferences().edit().putBoolean("isVipValid", valid).commit();
    }

    public void saveSportVipInfo(boolean isVipValid, boolean isSuperSportVip, String validDate) {
        // The three keys are replaced together; isSportVIP is left unchanged.
        getPreferences().edit().putBoolean("isVipValid", isVipValid)
                .putBoolean("isSuperSportVIP", isSuperSportVip)
                .putString("vipValidDate", validDate).commit();
    }

    public void logout() {
        clearUserInfo();
    }

    public void clearUserInfo() {
        // Removes every key in the file, so afterwards getLoginedUserInfo returns null and
        // getLoginTime returns 0.
        getPreferences().edit().clear().commit();
    }

    /** The account of a successful login reply. */
    public static UserInfo buildUserInfo(LoginAccountObj obj) {
        UserInfo info = new UserInfo();
        // A null reply or a reply without a result still yields an account with isLogined true and
        // the current loginTime, but every string field null and every number 0.
        LoginAccountObj.AccountResult r = obj == null ? null : obj.getResult();
        if (r != null) {
            info.userid = r.userid;
            info.username = r.username;
            info.nickname = r.nickname;
            info.token = r.token;
            info.refreshToken = r.refreshToken;
            info.userPic = r.userPic;
            info.passportID = r.passportID;
            info.phoneNum = r.phoneNum;
            info.userLevel = r.userLevel;
            // userTotalPoint, vipType, isSportVIP and isSuperSportVIP are not taken from the
            // reply, so saving this account stores their defaults.
            info.vipgrade = r.vipgrade;
            info.userType = r.userType;
            info.vipValidDate = formatValidDate(r.vipValidDate);
            info.isVipValid = r.isVipValid;
            if (r.vips != null) {
                // The set is a copy, so later changes to the reply's list do not reach the
                // account; duplicate entries collapse into one.
                Set<String> vips = new HashSet<>(r.vips);
                info.vips = vips;
            }
        }
        info.isLogined = true;
        info.loginTime = System.currentTimeMillis();
        return info;
    }

    /** Holds a valid sports package. */
    public static boolean isSportVip(UserInfo info) {
        // Only isVipValid is checked; isSportVIP does not enter here.
        return info != null && info.isVipValid;
    }

    /** A sports or super sports VIP. */
    public static boolean isVip(UserInfo info) {
        return isSportVip(info) || isSuperVip(info);
    }

    /** The logged-in user's name, "" when logged out. */
    public static String getAccountName(Context context) {
        // Each call builds a new factory and reads the whole account from the file, then keeps
        // only the name.
        UserInfo info = new UserInfoFactory(context).getLoginedUserInfo();
        return info == null || info.username == null ? "" : info.username;
    }

    /** The logged-in user's id, "" when logged out. */
    public static String getUserId(Context context) {
        UserInfo info = new UserInfoFactory(context).getLoginedUserInfo();
        return info == null || info.userid == null ? "" : info.userid;
    }

    public static boolean isSuperVip(UserInfo info) {
        return info != null && info.isSuperSportVIP;
    }

    /** "yyyy-MM-dd HH:mm:ss" (or longer) to its date part "yyyy-MM-dd". */
    public static String formatValidDate(String date) {
        if (date == null) {
            return "";
        }
        date = date.trim();
        // Only trims and cuts, with no format check: a 19-character value keeps its first 10
        // characters, and a value of 10 characters or fewer comes back trimmed and otherwise
        // unchanged.
        return date.length() > 10 ? date.substring(0, 10) : date;
    }
}
