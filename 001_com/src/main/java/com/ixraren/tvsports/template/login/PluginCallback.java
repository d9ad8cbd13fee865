/*
 * Reports a plugin's outcome: a result of any type, or an error code and message.
 */
package com.ixraren.tvsports.template.login;

public interface PluginCallback {
    /**
     * 返回成功信息
     */
    public <T> void onSuccess(ActivityPlugin plugin, T result);

    /**
     * 返回当前插件调用失败
     */
    public void onError(ActivityPlugin plugin, int errorCode, String errorMessage);
}
