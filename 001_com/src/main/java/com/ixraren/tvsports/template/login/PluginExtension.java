package com.ixraren.tvsports.template.login;

/**
 * 通用登录功能扩展
 */
public interface PluginExtension extends PluginInvoker {
}
