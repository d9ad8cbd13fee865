/*
 * Each create call returns a new AdLogicLayerController and ignores the type argument.
 */
package com.ixraren.ottplayer.player.control;

import com.ixraren.ottplayer.base.BaseLogicLayer;
import com.ixraren.ottplayer.external.ICreater;

public class LogicControllerFactory implements ICreater {
    @Override
    public BaseLogicLayer create(int type) {
        return new AdLogicLayerController();
    }
}
