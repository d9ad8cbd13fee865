/*
 * Plain holder for a single action_uri string, set and read through its getter and setter.
 */
package com.ixraren.tvsports.webcontrol;

import com.ixraren.tvsports.model.IUnconfusable;

/**
 * 手机投屏操作命令Bean
 */
public class ScreenCastCommandBean implements IUnconfusable {
    private String action_uri;

    public String getAction_uri() {
        return action_uri;
    }

    public void setAction_uri(String action_uri) {
        this.action_uri = action_uri;
    }
}
