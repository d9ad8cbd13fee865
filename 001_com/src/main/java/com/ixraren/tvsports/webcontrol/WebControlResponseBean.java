/*
 * Immutable pair of code and message, set once in the constructor and read through getters only.
 */
package com.ixraren.tvsports.webcontrol;

import com.ixraren.tvsports.model.IUnconfusable;

/**
 * Reply body of the web control server: code 0 when the command was taken, 1 with a message
 * when it was refused.
 */
public class WebControlResponseBean implements IUnconfusable {
    private int code;
    private String msg;

    public WebControlResponseBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
