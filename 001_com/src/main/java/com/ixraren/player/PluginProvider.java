package com.ixraren.player;

/**
 * 插件，同时具有内容与IPlugin客户端。
 */
public interface PluginProvider extends PluginClient {
}
