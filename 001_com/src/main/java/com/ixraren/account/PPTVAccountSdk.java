/*
 * Static entry points for the account library's remote operations: image and SMS check codes,
 * phone registration, password, social-network, QR and token logins, VIP and sports purchase
 * queries, and risk-service calls. The class holds no state. Every method passes its arguments, in
 * the same order, to the matching static method of AccountRequests, together with the caller's
 * IDataLoaderCallback. The only conversion is for RegSceneType, which is reduced to its value
 * field first. Nothing is validated here, so null, empty or malformed arguments reach
 * AccountRequests as given.
 */
package com.ixraren.account;

import android.graphics.Bitmap;

import com.ixraren.account.datacontract.IDataLoaderCallback;
import com.ixraren.account.transaction.AccountRequests;
import com.ixraren.account.transaction.BitMapResult;
import com.ixraren.account.transaction.RegSceneType;

import java.util.HashMap;

/**
 * There are only static methods and no declared constructor, so any instance would carry no state.
 */
public class PPTVAccountSdk {
    public static void checkPhoneNumber(IDataLoaderCallback<String> callback, String ppaccount, String token, String serverName, String bindPhone, HashMap<String, String> extra_params){
        // The bound phone number and the extra_params entries go out with the account and its
        // token, with no format or null checks in this wrapper.
        AccountRequests.checkPhoneNumber(callback, ppaccount, token, serverName, bindPhone,  extra_params);
    }

    /**
     * Get check code img,
     * app use image tool to show this
     */
    public static void getImgCheckCode(IDataLoaderCallback<Bitmap> callback, String ppaccount, String token){
        // The success value is a Bitmap, unlike most calls here, whose success value is a String.
        AccountRequests.getImgCheckCode(callback, ppaccount, token);
    }

    public static void checkImgCode(IDataLoaderCallback<String> callback, String ppaccount, String token, String checkcode, HashMap<String, String> extra_params){
        // checkcode is forwarded exactly as typed, with no trimming or length check here.
        AccountRequests.checkImgCode(callback, ppaccount, token, checkcode, extra_params);
    }

    public static void checkImgAndGetSmsCode(IDataLoaderCallback<String> callback,
                                             String ppaccount, RegSceneType scene, String serviceName,
                                             String uauthcode, String phonenum, String vcode, String device,
                                             String appMajorVer, String dev_ua, String extra_params){
        // scene.value is read before the call, so a null scene throws NullPointerException here
        // and no request is made; note extra_params is a String in this method, not a map.
        AccountRequests.checkImgAndGetSmsCode(callback, ppaccount, scene.value, serviceName, uauthcode, phonenum,
                vcode, device, appMajorVer, dev_ua, extra_params);
    }

    /**
     * use for a new phone number register
     */
    public static void registerWithPhoneNum(IDataLoaderCallback<String> callback, String ppaccount,
                                            String password, String checkcode, RegSceneType scene,
                                            String serviceName, String uauthcode, String phonenum,
                                            String device, String appMajorVer,
                                            String dev_ua, String client,
                                            HashMap<String, String> extra_params){
        // As in checkImgAndGetSmsCode, a null scene fails here before any request; the password is
        // passed as given, with no hashing or encryption in this wrapper.
        AccountRequests.registerWithPhoneNum(callback, ppaccount, password, checkcode, scene.value, serviceName,
                uauthcode, phonenum, device, appMajorVer, dev_ua, client, extra_params);
    }

    /**
     * login with pp account
     */
    public static void loginWithPPTVAccount(IDataLoaderCallback<String> callback, String user,
                                            String passwd, String autoLogin, String apptype,
                                            String appid, String ip, String vcode, String client,
                                            HashMap<String, String> extra_params){
        // autoLogin and the other flags are Strings and are forwarded without conversion to
        // booleans or numbers.
        AccountRequests.loginWithPPTVAccount(callback, user, passwd, autoLogin, apptype, appid, ip, vcode, client, extra_params);
    }

    /**
     * Login with a social network account.
     */
    public static void loginWithSNAccount(IDataLoaderCallback<String> callback, String serviceName,
                                          String user, String autoLogin, String apptype, String appid,
                                          String ip, String vcode, String openid, String access_token,
                                          String expiredate, String refresh_token, String client,
                                          HashMap<String, String> extra_params){
        // openid, both tokens and expiredate are forwarded as Strings, so the expiry date's format
        // is not checked here.
        AccountRequests.loginWithSNAccount(callback, serviceName, user, autoLogin, apptype, appid, ip, vcode, openid,
                access_token, expiredate, refresh_token, client, extra_params);
    }

    /**
     * get login qr id.
     */
    public static void getLoginQR(IDataLoaderCallback<BitMapResult> callback, String size, int qrtype){
        // This call reports a BitMapResult, so a success carries both the QR bitmap and its qrid;
        // qrtype is the only int argument in the class.
        AccountRequests.getLoginQR(callback, size, qrtype);
    }

    /**
     * @param self_account user ppaccount
     * @param token user token
     * @param extra_params java.util.HashMap that store extra request params value.
     */
    public static void getQRAuthorizedInfo(IDataLoaderCallback<String> callback, String self_account,
                                           String token, HashMap<String, String> extra_params){
        // Only the account, token and extra map are sent; a null map is passed through as is.
        AccountRequests.getQRAuthorizedInfo(callback, self_account, token, extra_params);
    }

    /**
     * @param login_account user ppaccount
     * @param login_token user token
     * @param extra_params java.util.HashMap that store extra request params value.
     */
    public static void loginViaQR(IDataLoaderCallback<String> callback, String login_account,
                                  String login_token, String qr_id, String logout_other,
                                  HashMap<String, String> extra_params){
        // qr_id is not compared here with any qrid from getLoginQR, and logout_other is a String
        // flag passed as given.
        AccountRequests.loginViaQR(callback, login_account, login_token, qr_id, logout_other, extra_params);
    }

    /**
     * Get the url for a user who forgot his pp account password
     */
    public static void getForgotPwdQrUrl(IDataLoaderCallback<String> callback, String service){
        // Takes only the service name besides the callback.
        AccountRequests.getForgotPwdQrUrl(callback, service);
    }

    /**
     * Check a user name exists or not
     * @param user, user name
     */
    public static void checkUserNameExist(IDataLoaderCallback<String> callback, String user, String loginurl){
        // loginurl is sent with user; this call accepts no extra_params map.
        AccountRequests.checkUserNameExist(callback, user, loginurl);
    }

    /**
     * Check base user info
     */
    public static void checkBaseUserInfo(IDataLoaderCallback<String> callback, String serviceName, String vcode){
        AccountRequests.checkBaseUserInfo(callback, serviceName, vcode);
    }

    /**
     * Get user vip info
     */
    public static void getVipInfo(IDataLoaderCallback<String> callback, String ppaccount, String token){
        // Needs both ppaccount and token, and offers no way to add extra parameters.
        AccountRequests.getVipInfo(callback, ppaccount, token);
    }

    /**
     * @param extra_params java.util.HashMap that store extra request params value.
     */
    public static void getSportsBuyList(IDataLoaderCallback<String> callback, String vipType, String vipVer,
                                        HashMap<String, String> extra_params){
        // vipType and vipVer are Strings passed without validation.
        AccountRequests.getSportsBuyList(callback, vipType, vipVer, extra_params);
    }

    /**
     * @param ppaccount pp account no.
     * @param token user token
     * @param pstime user input time
     */
    public static void getSportsBuyed(IDataLoaderCallback<String> callback, String ppaccount,
                                      String token, String pstime){
        // pstime is a String, so its time format is not checked here.
        AccountRequests.getSportsBuyed(callback, ppaccount, token, pstime);
    }

    public static void sendGuidCode(IDataLoaderCallback<String> callback){
        // Takes only the callback, so any request values must come from AccountRequests itself.
        AccountRequests.sendGuidCode(callback);
    }

    public static void registerRskMagSrv(final IDataLoaderCallback<String> callback,
                                          String outcode, String ppaccount, String token, String set_type,
                                          String caller, String extra_params){
        // Unlike loginRskMagSrv, extra_params here is a String rather than a HashMap.
        AccountRequests.registerRskMagSrv(callback, outcode, ppaccount, token, set_type, caller, extra_params);
    }

    /**
     * @param ppaccount pp account no.
     * @param token user token
     */
    public static void loginRskMagSrv(final IDataLoaderCallback<String> callback,
                                      String ppaccount, String token, String pptvAccount,
                                      HashMap<String, String> extra_params){
        // Sends a separate pptvAccount alongside ppaccount and token.
        AccountRequests.loginRskMagSrv(callback,ppaccount, token, pptvAccount, extra_params);
    }

    /**
     * Check which device the user account has been bound to.
     */
    public static void getBindDeviceId(IDataLoaderCallback<String> callback, String ppTime, String super_token){
        // Uses only ppTime and super_token, with no account name argument.
        AccountRequests.getBindDeviceId(callback, ppTime, super_token);
    }

    /**
     * Login use super_token.
     */
    public static void loginWithToken(IDataLoaderCallback<String> callback, String ppTime,
                                      String client_ip, String app_token, String device,
                                      String super_token, String app_ua, HashMap<String, String> extra_params){
        // super_token goes out with app_token, device and app_ua, and null values pass through as
        // they do elsewhere.
        AccountRequests.loginWithToken(callback, ppTime, client_ip, app_token, device, super_token, app_ua, extra_params);
    }
}
