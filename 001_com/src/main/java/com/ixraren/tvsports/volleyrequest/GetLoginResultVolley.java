/*
 * Turns passport login replies into UserLoginInfo objects. The request path parses a JSONObject,
 * and a static method parses a raw string from the QR login flow. Both copy message and errorCode,
 * and only when errorCode is 0 do they build a UserInfo from the result's profile, VIP and token
 * fields. Parse errors are printed and swallowed, so callers must check errCode and userInfo
 * rather than expect an exception.
 */
package com.ixraren.tvsports.volleyrequest;

import android.text.TextUtils;
import android.util.Log;

import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.model.passport.UserLoginInfo;
import com.ixraren.tvsports.url.UrlFactory;
import com.ixraren.tvsports.url.UrlHost;
import com.ixraren.volley.VolleyHttpFactoryBase;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class GetLoginResultVolley extends VolleyHttpFactoryBase<UserLoginInfo> {
    private static final String TAG = "GetLoginResultVolley";
    public static String createQRRegisterURI() {
        return UrlHost.getQRRegisterHost();
    }

    @Override
    public String createUri(Object... objects) {
        // Needs at least three arguments; the third selects the login URL and the rest are
        // ignored.
        Object type = objects[2];
        return UrlFactory.getLoginpassword(type);
    }

    @Override
    protected UserLoginInfo analysisContent(JSONObject jsonObject) throws IOException {
        UserLoginInfo loginInfo = null;
        // loginInfo exists once its assignment in the try has run, so a failure on a later field
        // returns a partly filled object instead of null.
        try {
            Log.d(TAG, "analysisContent");
            loginInfo = new UserLoginInfo();

            loginInfo.message = jsonObject.getString("message");
            loginInfo.errCode = jsonObject.getInt("errorCode");
            // Non-zero codes leave userInfo null and keep only message and errCode.
            if (loginInfo.errCode == 0) {
                loginInfo.userInfo = new UserInfo();
                JSONObject resultObj = jsonObject.getJSONObject("result");
                JSONObject userProfileObj = resultObj.getJSONObject("userprofile");
                JSONObject vipinfoObj = resultObj.getJSONObject("vipinfo");
                loginInfo.userInfo.username = userProfileObj.getString("username");
                loginInfo.userInfo.nickname = userProfileObj.getString("nickname");
                loginInfo.userInfo.userPic = userProfileObj.getString("facepic");
                loginInfo.userInfo.token = resultObj.getString("token");

                loginInfo.userInfo.vipgrade = vipinfoObj.getInt("grade");
                loginInfo.userInfo.isVipValid = (vipinfoObj.getInt("isvalid") == 1 ? true : false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return loginInfo;
    }

    public static UserLoginInfo analysisQRLoginContent(String str) throws IOException {
        UserLoginInfo loginInfo = null;
        // Null or empty input returns null without parsing.
        if (null != str && !TextUtils.isEmpty(str)) {
            try {
                JSONObject jsonResult = new JSONObject(str);
                loginInfo = new UserLoginInfo();

                loginInfo.message = jsonResult.getString("message");
                loginInfo.errCode = jsonResult.getInt("errorCode");
                Log.d(TAG, "loginInfo.errCode=" + loginInfo.errCode + " message=" + loginInfo.message);
                if (loginInfo.errCode == 0) {
                    loginInfo.userInfo = new UserInfo();
                    JSONObject resultObj = jsonResult.getJSONObject("result");
                    JSONObject userProfileObj = resultObj.getJSONObject("userprofile");
                    JSONObject vipinfoObj = resultObj.getJSONObject("vipinfo");
                    JSONObject accountinfo = resultObj.getJSONObject("accountinfo");

                    Log.d(TAG, "resultObj received");
                    loginInfo.userInfo.username = userProfileObj.getString("username");
                    // A level of "5" becomes "Lv5".
                    loginInfo.userInfo.userLevel = "Lv" + userProfileObj.getString("level");
					loginInfo.userInfo.nickname = userProfileObj.getString("nickname");
					loginInfo.userInfo.userid = accountinfo.getString("ppuid");
                    loginInfo.userInfo.token = resultObj.getString("token");
                    // The first alternative matches any whitespace run, so every space, tab and
                    // line break is removed from the token, e.g. "ab c\n" becomes "abc".
                    Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                    Matcher m = p.matcher(loginInfo.userInfo.token);
                    loginInfo.userInfo.token = m.replaceAll("");
                    String src = userProfileObj.getString("facepic");
                    // Swaps one image host for another in the face picture URL; other URLs pass
                    // through unchanged.
                    String dest = src.replace("face.passport.origin.example", "face.passport.mirror.example");
                    loginInfo.userInfo.userPic = dest;
                    // Only isvalid 1 counts as a valid VIP; any other number gives false.
                    loginInfo.userInfo.isVipValid = (vipinfoObj.getInt("isvalid") == 1 ? true : false);
                    loginInfo.userInfo.vipgrade = vipinfoObj.getInt("grade");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.v(TAG, "analysis failed" + e.getMessage());
            }
        }

        return loginInfo;
    }
}
