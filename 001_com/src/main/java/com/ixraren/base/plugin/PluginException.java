/*
 * Checked exception carrying the plugin whose import, check or start failed, retrievable through
 * getPlugin.
 */
package com.ixraren.base.plugin;

public class PluginException extends Exception {
  private static final long serialVersionUID = 5132201477037789367L;
  private Plugin mPlugin;

  PluginException(Plugin plugin, String message) {
    super(message);
    mPlugin = plugin;
  }
  
  public Plugin getPlugin() { return mPlugin; }
}
