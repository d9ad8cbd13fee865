package com.ixraren.player;

/**
 * 插件，同时具有播放器与IPlugin服务端。
 */
public interface PluginPlayer extends PluginService {
}
