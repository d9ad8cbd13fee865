package com.ixraren.tvsports.view;

/**
 * A video view that shows error messages on its player; receives them like any
 * ErrorMessageReceiver.
 */
public interface ErrorDisplayable extends ErrorMessageReceiver {
}
