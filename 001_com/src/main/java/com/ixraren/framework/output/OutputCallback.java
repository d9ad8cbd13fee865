/*
 * Receives the output's new on/off state as a boxed Boolean.
 */
package com.ixraren.framework.output;

/**
 * Told when the video output is switched on or off.
 */
public interface OutputCallback {
    void onOutputStateChange(Boolean state);
}
