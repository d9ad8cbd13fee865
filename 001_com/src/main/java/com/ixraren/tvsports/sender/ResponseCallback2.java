package com.ixraren.tvsports.sender;

/**
 * A callback whose answer arrives untyped; the caller casts it.
 */
public class ResponseCallback2 extends BaseCallback<Object> {
}
