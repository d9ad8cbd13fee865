/*
 * Observable that also observes com.ixraren.protocols.Msg values; its update ignores them.
 */
package com.ixraren.protocols.msgmodle;

import com.ixraren.protocols.Msg;

public class ThirdObserManager extends Observable implements IObserver<Msg> {

    @Override
    public void update(Observable observable, Msg msg) {

    }
}
