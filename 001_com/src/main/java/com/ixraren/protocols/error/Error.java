package com.ixraren.protocols.error;

/**
 * Error of a play answer: code, sub-code and message (the player's Error, under the name the
 * protocols use).
 */
public class Error extends com.ixraren.ottplayer.error.Error {
}
