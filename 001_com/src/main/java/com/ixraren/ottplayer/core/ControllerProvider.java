package com.ixraren.ottplayer.core;

/**
 * Factory for scene controllers; every call returns a new CentralController.
 */
public class ControllerProvider {
    public static BaseSceneController createInstance() {
        CentralController c = new CentralController();
        return c;
    }
}
