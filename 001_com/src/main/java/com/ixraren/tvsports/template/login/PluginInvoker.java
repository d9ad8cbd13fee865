package com.ixraren.tvsports.template.login;

import android.content.Context;
import android.os.Bundle;

public interface PluginInvoker extends PluginBase{
    /**
     * 执行
     * @param ctx 执行插件的上下文
     * @param extras 执行附加参数
     * @param args 执行参数
     */
    public void execute(Context ctx, Bundle extras, Object ...args);
}
