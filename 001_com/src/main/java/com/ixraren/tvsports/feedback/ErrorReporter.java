/*
 * Turns failed network requests, login failures, exceptions and ad-hoc failures into ErrorRecord
 * objects and sends each one to two sinks: the cloud trace request log and PPlogUploadManager,
 * which appends it to the app log for a later feedback upload. The reply-based paths record only
 * when the object implements ErrorInfo and its isErrorCode is true; the other paths record
 * unconditionally. Every method is static and no state is kept, so calls can come in any order.
 */
package com.ixraren.tvsports.feedback;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.cloudytrace.CustomCloudytraceLogUtils;
import com.ixraren.tvsports.model.passport.UserLoginInfo;

public class ErrorReporter {

    /**
     * 将系统类错误添加进错误栈
     *
     * @param url       请求地址
     * @param method    请求方式
     * @param errorCode 返回码
     * @param msg       错误描述
     * @param params    请求参数
     */
    public static void recordError(String url, String method, int errorCode, String msg, String params) {
        // Delegates with a null context.
        recordErrorWithContext(url, method, errorCode, msg, params, null);
    }

    /**
     * 将系统类错误添加进错误栈
     *
     * @param url       请求地址
     * @param method    请求方式
     * @param errorCode 返回码
     * @param msg       错误描述
     * @param params    请求参数
     */
    public static void recordErrorWithContext(final String url, final String method, final int errorCode,
                                              final String msg, final String params, final String context) {
        ErrorRecord model = new ErrorRecord();
        // Every record from this path carries the same fixed id, whatever the errorCode.
        model.setErrorId("06030000");
        model.setMethod(method);
        model.setUrl(url);
        model.setErrorCode(errorCode);
        model.setErrorMsg(msg);
        model.setCreateTime(System.currentTimeMillis());
        model.setParams(params);
        model.setContext(context);
        // The cloud trace log is sent first; an exception from it would skip the app-log write,
        // since nothing here catches it.
        CustomCloudytraceLogUtils.sendNetworkRequestLog(model);
        PPlogUploadManager.INSTANCE.writeLogs(model);
    }

    /**
     * 将错误添加进错误栈
     *
     * @param url    请求地址
     * @param method 请求方式
     * @param data   返回数据
     * @param params 请求参数
     */
    public static void recordErrorResponse(String url, String method, Object data, String params,String context) {
        ErrorInfo error = null;
        // Anything that is not an ErrorInfo, including null, leaves error null, so nothing is
        // recorded.
        if (data instanceof ErrorInfo) {
            error = (ErrorInfo) data;
        }

        if (null != error && error.isErrorCode()) {
            // Id, code and message come from the reply; the request details come from the
            // arguments.
            ErrorRecord errorRecord = new ErrorRecord(error);
            errorRecord.setUrl(url);
            errorRecord.setMethod(method);
            errorRecord.setParams(params);
            errorRecord.setContext(context);
            errorRecord.setCreateTime(System.currentTimeMillis());
            CustomCloudytraceLogUtils.sendNetworkRequestLog(errorRecord);
            PPlogUploadManager.INSTANCE.writeLogs(errorRecord);
        }
    }

    /**
     * 登录错误记录
     */
    public static void recordLoginFailure(final UserLoginInfo userLoginInfo, boolean qrcode) {
        // A null userLoginInfo (a reply that could not be parsed) records nothing.
        if (userLoginInfo != null && userLoginInfo.isErrorCode()) {
            // The url is picked from the qrcode flag; the method is always POST, and no params or
            // context are set on login records.
            String url = qrcode ? ("https://api.passport.example" + "/v3/login/qrcode.do")
                    : ("https://api.passport.example" + "/v3/login/ex_login.do");
            ErrorRecord errorRecord = new ErrorRecord(userLoginInfo);
            errorRecord.setUrl(url);
            errorRecord.setMethod("POST");
            errorRecord.setCreateTime(System.currentTimeMillis());
            CustomCloudytraceLogUtils.sendNetworkRequestLog(errorRecord);
            PPlogUploadManager.INSTANCE.writeLogs(errorRecord);
        }
    }

    /**
     * 将系统类错误添加进错误栈
     *
     * @param cls       ErrorResult对应的class对象
     * @param exception 异常
     * @param url       请求地址
     * @param method    请求方式
     * @param params    请求参数
     */
    public static void recordExceptionError(Class cls, Exception exception, String url, String method,
                                            String params, final String context) {
        try {
            // A fresh instance supplies the id, code and isErrorCode result set up by its no-arg
            // constructor; a class without an accessible no-arg constructor throws here and is
            // caught below.
            Object errorObj = cls.newInstance();
            ErrorInfo error = null;
            if (errorObj instanceof ErrorInfo) {
                error = (ErrorInfo) errorObj;
            }

            if (null != error && error.isErrorCode()) {
                ErrorRecord errorRecord = new ErrorRecord(error);
                errorRecord.setUrl(url);
                errorRecord.setMethod(method);
                errorRecord.setParams(params);
                // The instance's own message is replaced by the exception's message, which may be
                // null.
                errorRecord.setErrorMsg(exception.getMessage());
                errorRecord.setContext(context);
                errorRecord.setCreateTime(System.currentTimeMillis());
                CustomCloudytraceLogUtils.sendNetworkRequestLog(errorRecord);
                PPlogUploadManager.INSTANCE.writeLogs(errorRecord);
            }
        } catch (Exception ex) {
            // Reflection failures and errors from either sink are only printed, so the caller
            // never sees them.
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * 将自己定义的类错误添加进错误栈
     *
     * @param msg    错误描述
     * @param url    请求地址
     * @param method 请求方式
     * @param params 请求参数
     */
    public static void recordFailure(String msg, String url, String method, String params) {
        // Delegates with a null context.
        recordFailureWithContext(msg, url, method, params, null);
    }

    /**
     * 将自己定义的类错误添加进错误栈
     *
     * @param msg    错误描述
     * @param url    请求地址
     * @param method 请求方式
     * @param params 请求参数
     * @param context 出错时上下文信息
     */
    public static void recordFailureWithContext(String msg, String url, String method,
                                                String params, final String context) {
        try {
            // No id or code is set, so the record keeps a null id and code 0.
            ErrorRecord errorRecord = new ErrorRecord();
            errorRecord.setUrl(url);
            errorRecord.setMethod(method);
            errorRecord.setParams(params);
            errorRecord.setErrorMsg(msg);
            errorRecord.setContext(context);
            errorRecord.setCreateTime(System.currentTimeMillis());
            CustomCloudytraceLogUtils.sendNetworkRequestLog(errorRecord);
            PPlogUploadManager.INSTANCE.writeLogs(errorRecord);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
