// Stand-in for the account (sign-in) service's request layer, which only the vendor's servers
// answer: every request is refused through the callback's onLoadError, on the main thread.
package com.ixraren.account.transaction;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.ixraren.account.datacontract.IDataLoaderCallback;

import java.util.HashMap;

public class AccountRequests {
    /** Status given for every refused request. */
    public static final int CODE_UNAVAILABLE = -1;

    /**
     * Every public method ignores all its arguments but the callback and ends here. The error is
     * posted to the main looper, so onLoadError runs after the request method has returned, always
     * with CODE_UNAVAILABLE and the request's name in the message. A null callback means nothing
     * is posted.
     */
    private static void refuse(final IDataLoaderCallback<?> callback, final String request) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onLoadError(CODE_UNAVAILABLE, request + ": account service not available");
            }
        });
    }

    public static void checkPhoneNumber(IDataLoaderCallback<String> callback, String ppaccount, String token, String serverName, String bindPhone, HashMap<String, String> extra_params) {
        refuse(callback, "checkPhoneNumber");
    }

    public static void getImgCheckCode(IDataLoaderCallback<Bitmap> callback, String ppaccount, String token) {
        refuse(callback, "getImgCheckCode");
    }

    public static void checkImgCode(IDataLoaderCallback<String> callback, String ppaccount, String token, String checkcode, HashMap<String, String> extra_params) {
        refuse(callback, "checkImgCode");
    }

    public static void checkImgAndGetSmsCode(IDataLoaderCallback<String> callback, String ppaccount, String scene, String serviceName, String uauthcode, String phonenum, String vcode, String device, String appMajorVer, String dev_ua, String extra_params) {
        refuse(callback, "checkImgAndGetSmsCode");
    }

    public static void registerWithPhoneNum(IDataLoaderCallback<String> callback, String ppaccount, String password, String checkcode, String scene, String serviceName, String uauthcode, String phonenum, String device, String appMajorVer, String dev_ua, String client, HashMap<String, String> extra_params) {
        refuse(callback, "registerWithPhoneNum");
    }

    public static void loginWithPPTVAccount(IDataLoaderCallback<String> callback, String user, String passwd, String autoLogin, String apptype, String appid, String ip, String vcode, String client, HashMap<String, String> extra_params) {
        refuse(callback, "loginWithPPTVAccount");
    }

    public static void loginWithSNAccount(IDataLoaderCallback<String> callback, String serviceName, String user, String autoLogin, String apptype, String appid, String ip, String vcode, String openid, String access_token, String expiredate, String refresh_token, String client, HashMap<String, String> extra_params) {
        refuse(callback, "loginWithSNAccount");
    }

    public static void getLoginQR(IDataLoaderCallback<BitMapResult> callback, String size, int qrtype) {
        refuse(callback, "getLoginQR");
    }

    public static void getQRAuthorizedInfo(IDataLoaderCallback<String> callback, String self_account, String token, HashMap<String, String> extra_params) {
        refuse(callback, "getQRAuthorizedInfo");
    }

    public static void loginViaQR(IDataLoaderCallback<String> callback, String login_account, String login_token, String qr_id, String logout_other, HashMap<String, String> extra_params) {
        refuse(callback, "loginViaQR");
    }

    public static void getForgotPwdQrUrl(IDataLoaderCallback<String> callback, String service) {
        refuse(callback, "getForgotPwdQrUrl");
    }

    public static void checkUserNameExist(IDataLoaderCallback<String> callback, String user, String loginurl) {
        refuse(callback, "checkUserNameExist");
    }

    public static void checkBaseUserInfo(IDataLoaderCallback<String> callback, String serviceName, String vcode) {
        refuse(callback, "checkBaseUserInfo");
    }

    public static void getVipInfo(IDataLoaderCallback<String> callback, String ppaccount, String token) {
        refuse(callback, "getVipInfo");
    }

    public static void getSportsBuyList(IDataLoaderCallback<String> callback, String vipType, String vipVer, HashMap<String, String> extra_params) {
        refuse(callback, "getSportsBuyList");
    }

    public static void getSportsBuyed(IDataLoaderCallback<String> callback, String ppaccount, String token, String pstime) {
        refuse(callback, "getSportsBuyed");
    }

    public static void sendGuidCode(IDataLoaderCallback<String> callback) {
        refuse(callback, "sendGuidCode");
    }

    public static void registerRskMagSrv(IDataLoaderCallback<String> callback, String outcode, String ppaccount, String token, String set_type, String caller, String extra_params) {
        refuse(callback, "registerRskMagSrv");
    }

    public static void loginRskMagSrv(IDataLoaderCallback<String> callback, String ppaccount, String token, String pptvAccount, HashMap<String, String> extra_params) {
        refuse(callback, "loginRskMagSrv");
    }

    public static void getBindDeviceId(IDataLoaderCallback<String> callback, String ppTime, String super_token) {
        refuse(callback, "getBindDeviceId");
    }

    public static void loginWithToken(IDataLoaderCallback<String> callback, String ppTime, String client_ip, String app_token, String device, String super_token, String app_ua, HashMap<String, String> extra_params) {
        refuse(callback, "loginWithToken");
    }
}
