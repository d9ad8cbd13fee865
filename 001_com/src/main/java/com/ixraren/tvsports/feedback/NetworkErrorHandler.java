package com.ixraren.tvsports.feedback;

import com.android.volley.VolleyError;
import com.ixraren.tvsports.common.utils.LogUtils;
import com.ixraren.tvsports.model.passport.UserLoginInfo;

/**
 * A helper class to handle error happened in network, should by normal app side.
 */
public class NetworkErrorHandler {

    /**
     * Handle network was failed.
     *
     * @param url       The request URL
     * @param method    The request method
     * @param error     VolleyError
     * @param param     The request param
     */
    public static void handleNetworkError(String url, int method, VolleyError error, String param) {
        // Stays 0 when there is no HTTP response at all (timeout, no connection), so 0 in a report
        // means no status was received.
        int errorCode=0;
        if(error.networkResponse!=null) {
            errorCode=error.networkResponse.statusCode;
            LogUtils.i("network error code: "+error.networkResponse.statusCode);
        }
        ErrorRecord model = new ErrorRecord();
        // Every transport failure is reported under this one fixed id, unlike business errors
        // whose id comes from the error object.
        model.setErrorId("06030000");
        model.setMethod(String.valueOf(method));
        model.setUrl(url);
        model.setErrorCode(errorCode);
        model.setErrorMsg(error.getMessage());
        model.setCreateTime(System.currentTimeMillis());
        model.setParams(param);
        PPlogUploadManager.INSTANCE.writeLogs(model);
    }


    /**
     * Handle request success, but business failed
     *
     * @param urlPath The API URL path
     * @param method  The request method
     * @param response  The raw response from server
     */
    public static void handleBusinessError(String urlPath, int method, Object response, String param) {
        ErrorInfo businessError = null;
        if (response instanceof ErrorInfo) {
            businessError = (ErrorInfo) response;
        }
        // A response that is not an ErrorInfo, or that reports no error code, produces no log
        // entry.
        if (businessError != null && businessError.isErrorCode()) {
            ErrorRecord model = new ErrorRecord(businessError);
            model.setUrl(urlPath);
            model.setMethod(String.valueOf(method));
            model.setParams(param);
            model.setCreateTime(System.currentTimeMillis());
            PPlogUploadManager.INSTANCE.writeLogs(model);
        }
    }

    public static void handleLoginError(UserLoginInfo info, boolean isQrCode) {
        // Only failed logins are reported; the URL is chosen by login type because UserLoginInfo
        // carries none.
        if (info.isErrorCode()) {
            String urlPath = isQrCode ? "https://auth.example/v3/login/qrcode.do"
                    : "https://auth.example/v3/login/ex_login.do";
            ErrorRecord model = new ErrorRecord(info);
            model.setUrl(urlPath);
            // Login is always recorded with method 1.
            model.setMethod(String.valueOf(1));
            model.setCreateTime(System.currentTimeMillis());
            PPlogUploadManager.INSTANCE.writeLogs(model);
        }
    }

    /**
     * Handle request success, but parse response failed
     *
     * @param clazz   The response parse class
     * @param e       The exception from parse process
     * @param urlPath The API URL path
     * @param method  The request method
     */
    public static void handleBusinessException(Class clazz, Exception e, String urlPath, int method, String param) {
        try {
            // The parse failed, so the error fields come from a fresh no-arg instance of the
            // response class, not from the server reply; a class that cannot be built lands in the
            // catch below.
            Object tempObj = clazz.newInstance();
            ErrorInfo businessError = null;
            if (tempObj instanceof ErrorInfo) {
                businessError = (ErrorInfo) tempObj;
            }
            // Reporting only happens when the response class implements ErrorInfo and its
            // default instance already says isErrorCode.
            if (businessError != null && businessError.isErrorCode()) {
                ErrorRecord model = new ErrorRecord(businessError);
                model.setUrl(urlPath);
                model.setMethod(String.valueOf(method));
                model.setParams(param);
                model.setErrorMsg(e.getMessage());
                model.setCreateTime(System.currentTimeMillis());
                PPlogUploadManager.INSTANCE.writeLogs(model);
            }
        } catch (Exception e1) {
            // the response class may not be instantiable; nothing is reported then
        }
    }
}
