/*
 * Callback that receives a command string and decides whether an ad should exit.
 */
package com.ixraren.ottplayer.external;

public interface IAdControlListener {
    boolean shouldExitAd(String command);
}
