/*
 * Observer interface whose update gets the sending Observable and a message of type T.
 */
package com.ixraren.protocols.msgmodle;

/**
 * Receiver of the messages an Observable sends; T is the message type.
 */
public interface IObserver<T> {
    void update(Observable observable, T msg);
}
