package com.ixraren.player;

import com.ixraren.base.plugin.PluginBase;

/**
 * IPlugin服务端
 */
public interface PluginService extends PluginBase {
}
