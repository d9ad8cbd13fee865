/*
 * Turns a login server's JSON reply into an ErrorInfo carrying the error code, the message and a
 * UserInfo. There are two static parsers, one for account-login replies and one for QR-login
 * replies. Each reads message and errorCode first and fills user fields only when the code is 0.
 * Each then passes its result, which may be null or part-filled, to ErrorReporter before returning
 * it.
 */
package com.ixraren.tvsports.model.passport;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.feedback.ErrorInfo;
import com.ixraren.tvsports.feedback.ErrorReporter;

import java.net.URLDecoder;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户登录信息
 */
public class UserLoginInfo implements ErrorInfo {

    private final String ACTION_ID = "0101";

    public int errCode;
    public String message;

    public UserInfo userInfo;

    @Override
    public boolean isErrorCode() {
        // Any nonzero server errorCode counts as an error; 0 means success.
        return errCode != 0;
    }

    @Override
    public int getErrorCode() {
        return errCode;
    }

    @Override
    public String getErrorMsg() {
        return message;
    }

    @Override
    public String getErrorId() {
        return "06030101";
    }

    /**
     * Parses an account login reply; nickname and facepic are URL-decoded as UTF-8. Any error is
     * caught, so the result may be part-filled; a reply that is not JSON gives null. The outcome
     * is always passed to ErrorReporter.
     */
    public static UserLoginInfo fromAccountLoginJson(String jsonString) {
        // Stays null when parsing fails. The next block then throws on rootJSON.getString, and its
        // catch turns the result into null.
        JSONObject rootJSON = null;
        try {
            rootJSON = new JSONObject(jsonString);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        UserLoginInfo userLoginInfo = null;
        try {
            // Created before any key is read, so a later failure still returns this object with
            // whatever was set. For example, errorCode 0 with no "result" key gives the message,
            // the code and an empty userInfo.
            userLoginInfo = new UserLoginInfo();
            userLoginInfo.userInfo = new UserInfo();
            userLoginInfo.message = rootJSON.getString("message");
            userLoginInfo.errCode = rootJSON.getInt("errorCode");
            // With a nonzero code, userInfo stays an empty UserInfo rather than null.
            if (userLoginInfo.errCode == 0) {
                JSONObject resultJSON = rootJSON.getJSONObject("result");
                JSONObject userprofileJSON = resultJSON.getJSONObject("userprofile");
                JSONObject vipinfoJSON = resultJSON.getJSONObject("vipinfo");
                JSONObject accountinfoJSON = resultJSON.getJSONObject("accountinfo");
                userLoginInfo.userInfo.userid = accountinfoJSON.getString("ppuid");
                userLoginInfo.userInfo.passportID = accountinfoJSON.getString("ppid");
                userLoginInfo.userInfo.phoneNum = accountinfoJSON.getString("phonenum");
                userLoginInfo.userInfo.username = userprofileJSON.getString("username");
                // URLDecoder turns "+" into a space and %XX sequences into UTF-8 characters; for
                // example, "a%20b" becomes "a b".
                userLoginInfo.userInfo.nickname = URLDecoder.decode(userprofileJSON.getString("nickname"), "UTF-8");
                userLoginInfo.userInfo.userPic = URLDecoder.decode(userprofileJSON.getString("facepic"), "UTF-8");
                userLoginInfo.userInfo.token = resultJSON.getString("token");
                userLoginInfo.userInfo.refreshToken = resultJSON.getString("refreshToken");
                userLoginInfo.userInfo.vipgrade = vipinfoJSON.getInt("grade");
                // Any isyearvip value other than 1 reads as false.
                userLoginInfo.userInfo.isYearVip = vipinfoJSON.getInt("isyearvip") == 1;
                userLoginInfo.userInfo.vipType = vipinfoJSON.getInt("viptype");

                // Vip的各种信息
                JSONArray validates = vipinfoJSON.getJSONArray("validates");
                if (null != validates) {
                    // Keeps only entries with a non-empty vipType and an isValid of exactly 1. The
                    // set drops duplicates, so two valid entries of the same type give one
                    // element.
                    userLoginInfo.userInfo.vips = new HashSet<>();
                    for (int i = 0; i < validates.length(); ++i) {
                        String vipType = validates.getJSONObject(i).getString("vipType");
                        int isValid = validates.getJSONObject(i).getInt("isValid");
                        if (!TextUtils.isEmpty(vipType) && isValid == 1) {
                            userLoginInfo.userInfo.vips.add(vipType);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Only a failed parse nulls the result; a valid JSON reply that lacks a key keeps the
            // part-filled object.
            if (rootJSON == null) {
                userLoginInfo = null;
            }
        }

        // The second argument is false here and true in fromQRLoginJson; the call runs for
        // successes and failures alike.
        ErrorReporter.recordLoginFailure(userLoginInfo, false);
        return userLoginInfo;
    }

    /**
     * Empty or null input returns null without reporting. Input that is not JSON throws before the
     * object exists, so null is still reported. Unlike the account parser, userInfo is created
     * only for errorCode 0, and nickname and facepic are not URL-decoded.
     */
    public static UserLoginInfo fromQRLoginJson(String jsonString) {
        UserLoginInfo userLoginInfo = null;
        if (TextUtils.isEmpty(jsonString)) {
            return userLoginInfo;
        }

        JSONObject rootJSON;
        try {
            rootJSON = new JSONObject(jsonString);
            userLoginInfo = new UserLoginInfo();
            userLoginInfo.message = rootJSON.getString("message");
            userLoginInfo.errCode = rootJSON.getInt("errorCode");
            if (userLoginInfo.errCode == 0) {
                userLoginInfo.userInfo = new UserInfo();
                JSONObject resultJSON = rootJSON.getJSONObject("result");
                JSONObject userprofileJSON = resultJSON.getJSONObject("userprofile");
                JSONObject vipinfoJSON = resultJSON.getJSONObject("vipinfo");
                JSONObject accountinfoJSON = resultJSON.getJSONObject("accountinfo");
                userLoginInfo.userInfo.username = userprofileJSON.getString("username");
                // The level is prefixed; for example, level "3" is stored as "Lv3".
                userLoginInfo.userInfo.userLevel = "Lv" + userprofileJSON.getString("level");
                userLoginInfo.userInfo.nickname = userprofileJSON.getString("nickname");
                userLoginInfo.userInfo.userid = accountinfoJSON.getString("ppuid");
                userLoginInfo.userInfo.token = resultJSON.getString("token");
                // \s* matches any run of whitespace, so replaceAll with "" strips every space, tab
                // and line break; for example, "ab c\n" becomes "abc".
                Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
                Matcher matcher = pattern.matcher(userLoginInfo.userInfo.token);
                userLoginInfo.userInfo.token = matcher.replaceAll("");
                userLoginInfo.userInfo.refreshToken = resultJSON.getString("refreshToken");
                String picStr = userprofileJSON.getString("facepic");
                // Replaces every occurrence of the origin host text with the mirror host text
                // anywhere in the avatar URL.
                picStr = picStr.replace("avatar.origin.example", "avatar.mirror.example");
                userLoginInfo.userInfo.userPic = picStr;
                userLoginInfo.userInfo.vipType = vipinfoJSON.getInt("viptype");
                userLoginInfo.userInfo.isYearVip = vipinfoJSON.getInt("isyearvip") == 1;
                userLoginInfo.userInfo.vipgrade = vipinfoJSON.getInt("grade");

            }
        } catch (Exception e) {
            // A missing key leaves a part-filled result; for example, errorCode 0 with no "result"
            // key gives a non-null userInfo whose fields are all unset.
            ThrowableExtension.printStackTrace(e);
        }
        ErrorReporter.recordLoginFailure(userLoginInfo, true);
        return userLoginInfo;
    }

}
