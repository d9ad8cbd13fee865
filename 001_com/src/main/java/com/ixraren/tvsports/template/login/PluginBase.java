package com.ixraren.tvsports.template.login;

/**
 * 登录插件接口
 */
public interface  PluginBase {
}
