package com.ixraren.player;

import com.ixraren.base.plugin.PluginBase;

/**
 * IPlugin客户端
 */
public interface PluginClient extends PluginBase {
}
