package com.ixraren.player;

import com.ixraren.base.plugin.PluginBase;

/**
 * 同时作为IPlugin客户端和服务端
 */
public interface PluginBoth extends PluginBase, PluginClient, PluginService {
}
