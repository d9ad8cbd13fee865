/*
 * Factory that returns a new CentralController on each call.
 */
package com.ixraren.ottplayer.core;

public class ControllerProvider {
    public static BaseSceneController createInstance() {
        return new CentralController();
    }
}
