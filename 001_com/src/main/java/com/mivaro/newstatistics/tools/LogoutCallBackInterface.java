/*
 * Lets StatisticsService.setAppLogout signal its caller once the core's upload callback fires.
 */
package com.mivaro.newstatistics.tools;

/**
 * Told when the logout report has gone out.
 */
public interface LogoutCallBackInterface {
    void logoutFinish();
}
