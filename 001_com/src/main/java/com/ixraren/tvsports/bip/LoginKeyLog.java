/*
 * Reports login events through EventLog. Each call builds a new instance, sets eventKey and
 * eventTime, optionally adds login_type to extraParams, and sends it.
 */
package com.ixraren.tvsports.bip;

/**
 * 登录相关的埋点
 */
public class LoginKeyLog extends EventLog {

    /**
     * 账户在线登录方式参数
     */
    private void setLoginType (String loginType) {
        // The login type is dropped without notice when extraParams is null.
        if (this.extraParams != null)
            this.extraParams.put("login_type", loginType);
    }

    /**
     * 登录相关
     * @param eventKey
     * @param eventTime
     * @param loginType
     */
    public static void reportLogin (String eventKey, String eventTime, String loginType) {
        LoginKeyLog loginKeyLog = new LoginKeyLog();
        loginKeyLog.eventKey = eventKey;
        loginKeyLog.eventTime = eventTime;
        loginKeyLog.setLoginType(loginType);

        loginKeyLog.send();
    }

    /**
     * Same event without a login_type entry.
     */
    public static void reportLogin (String eventKey, String eventTime) {
        LoginKeyLog loginKeyLog = new LoginKeyLog();
        loginKeyLog.eventKey = eventKey;
        loginKeyLog.eventTime = eventTime;

        loginKeyLog.send();
    }
}
