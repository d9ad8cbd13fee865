/*
 * Wraps sender requests for login and account queries and turns each BaseCallback result into a
 * LoginCallback or ResultCallback call. The two login methods receive a URL-encoded JSON string,
 * which they decode as UTF-8 and parse with Gson into a LoginAccountObj. They record the parsed
 * object in slot 0 of the responseObject array passed in by the sender, or record the exception in
 * slot 1. The two fetch methods cast the object the sender delivers and forward it unchanged. On
 * failure, every method passes the ErrorResponseModel to the caller's fail method first and then
 * logs it.
 */
package com.ixraren.tvsports.common.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.ixraren.protocols.utils.InfoUtils;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.AccountVipItem;
import com.ixraren.tvsports.model.LoginAccountObj;
import com.ixraren.tvsports.model.passport.AccountGardeBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;

import java.net.URLDecoder;
import java.util.Date;

/**
 * 登录相关工具类
 */
public class LoginUtils {

    /**
     * Sends the user name and password with the upper-cased MAC address, version name, platform,
     * app id, channel and a "json" format flag, in the order the sender method expects them.
     */
    public static void sendNewLogin(String userName, String password, final LoginCallback callback) {

        TvSportsSenderProvider.getSender().sendGetNewLoginResult(new BaseCallback() {
            @Override
            public void onSuccess(Object o, Date d, Object[] responseObject) {
                // 处理登录结果
                decodeLoginResult((String) o, d, responseObject);
            }

            // Decoding steps: URL-decode the body, log it, parse it into LoginAccountObj, notify
            // the caller, then store the object in slot 0.
            public void decodeLoginResult(String o, Date d, Object[] responseObject) {
                try {
                    String decoder = URLDecoder.decode(o, "UTF-8");
                    AppLogger.logVerbose("LoginUtils", "sendGetNewLoginResult onSuccess decode  " + decoder);
                    LoginAccountObj loginAccountObj = new Gson().fromJson(decoder, LoginAccountObj.class);
                    // The callback runs before slot 0 is set, so an exception thrown by the
                    // callback is caught and stored in slot 1. A parse failure, stored there too,
                    // comes back from the sender as onFail, which calls onLoginFail.
                    callback.onLoginSuccess(loginAccountObj);
                    responseObject[0] = loginAccountObj;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    // Slot 1 carries the failure back to the sender in place of a result.
                    responseObject[1] = e;
                }
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                callback.onLoginFail(error);
                AppLogger.logVerbose("LoginUtils", "sendGetNewLoginResult onFail error  " + error.getMessage());
            }
        }, userName, password, InfoUtils.MacAddress().toUpperCase(), AppConstants.mutationVersionName, AppConstants.platform, "YOUR_APP_ID", AppConstants.channel, "json");
    }

    /**
     * Same flow as sendNewLogin, plus a token, a ticket, the risk device id and fixed literal
     * parameters. Here slot 0 is set before the callback runs, so if onLoginSuccess throws, slot 0
     * already holds the parsed object and slot 1 holds the exception.
     */
    public static void sendSuNingLogin(String userName, String password, String token, String ticket, final LoginCallback callback) {
        TvSportsSenderProvider.getSender().sendGetSuNingLoginResult(new BaseCallback() {
            @Override
            public void onSuccess(Object o, Date d, Object[] responseObject) {
                // The sender delivers the raw response as a String; the cast fails for any other
                // type.
                decodeSuNingLoginResult((String) o, d, responseObject);
            }

            public void decodeSuNingLoginResult(String o, Date d, Object[] responseObject) {
                try {
                    String decoder = URLDecoder.decode(o, "UTF-8");
                    AppLogger.logVerbose("LoginUtils", "sendGetSuNingLoginResult onSuccess decode  " + decoder);
                    LoginAccountObj loginAccountObj = new Gson().fromJson(decoder, LoginAccountObj.class);
                    // Stored before the callback, unlike in sendNewLogin.
                    responseObject[0] = loginAccountObj;
                    callback.onLoginSuccess(loginAccountObj);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    responseObject[1] = e;
                }

            }

            @Override
            public void onFail(ErrorResponseModel error) {
                callback.onLoginFail(error);
                AppLogger.logVerbose("LoginUtils", "sendGetSuNingLoginResult onFail error  " + error.getMessage());
            }
        }, userName, password, token, ticket, InfoUtils.MacAddress().toUpperCase(), CommonApplication.mRiskDeviceId, AppConstants.mutationVersionName, AppConstants.platform, "YOUR_APP_ID", "208000402000", "1.0", "json");
    }

    /**
     * Requests a single VIP package for the user, token and product. The delivered object is cast
     * to AccountVipItem and handed to resultCallback before the error message is logged.
     */
    public static void fetchVipPackage(String userId, String token, String productId, final ResultCallback<AccountVipItem> resultCallback) {
        TvSportsSenderProvider.getSender().getAccountVipSinglePackage(new BaseCallback() {
            @Override
            public void onSuccess(Object o) {
                handleVipPackage((AccountVipItem) o);
            }

            public void handleVipPackage(AccountVipItem o) {
                resultCallback.onSuccess(o);
                AppLogger.logVerbose("getAccountVipSinglePackage ---- onSuccess ---" + o.getErrorMsg());
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                resultCallback.onFail(error);
                AppLogger.logVerbose("getAccountVipSinglePackage ---- onFail ---" + error.getMessage());
            }
        }, userId, token, productId);
    }

    /**
     * Requests the user's billing data; the delivered object is cast to AccountGardeBean and
     * forwarded unchanged.
     */
    public static void fetchUserBilling(String userId, String token, final ResultCallback<AccountGardeBean> resultCallback) {
        TvSportsSenderProvider.getSender().getUserBilling(new BaseCallback() {
            @Override
            public void onSuccess(Object o) {
                handleUserBilling((AccountGardeBean) o);
            }

            public void handleUserBilling(AccountGardeBean o) {
                resultCallback.onSuccess(o);
                AppLogger.logVerbose("getAccountUserBilling ---- onSuccess ---");
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                resultCallback.onFail(error);
                AppLogger.logVerbose("getAccountUserBilling ---- onFail ---");
            }
        }, userId, token);
    }

    /**
     * 登录回调
     */
    public interface LoginCallback {
        /**
         * Receives the object parsed from the decoded login JSON.
         */
        void onLoginSuccess(LoginAccountObj response);

        void onLoginFail(ErrorResponseModel error);
    }

    /**
     * 查询结果回调
     */
    public interface ResultCallback<T> {
        /**
         * Receives the object the sender delivered, already cast to T.
         */
        void onSuccess(T response);

        void onFail(ErrorResponseModel error);
    }
}
