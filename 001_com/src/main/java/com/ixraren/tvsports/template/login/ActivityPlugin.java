/*
 * Defines the contract for a login plugin that runs through an Activity. start receives the
 * request code, and handleActivityResult receives the matching result with a PluginCallback for
 * reporting the outcome.
 */
package com.ixraren.tvsports.template.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

public interface ActivityPlugin extends PluginBase {
    /**
     * 开始执行插件操作
     *
     * @param activity 执行插件操作的Activity
     * @param OP_CODE 请求码
     */
    public void start(Activity activity, int OP_CODE);

    /**
     * 插件回调处理
     */
    public void
    handleActivityResult(Activity activity, int requestCode, int resultCode, Intent resultData, PluginCallback callback);

    /**
     * 当前插件是否可用
     */
    public boolean isAvailable(Context context);

    public Drawable loadIcon(Context context);
}
