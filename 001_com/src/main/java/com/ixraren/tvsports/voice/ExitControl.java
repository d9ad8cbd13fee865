/*
 * Declares exit and open-by-index commands that voice broadcasts dispatch to the proxy.
 */
package com.ixraren.tvsports.voice;

/**
 * 退出控制
 */
public interface ExitControl {
    void exitApp();

    void openItem(int index);
}
