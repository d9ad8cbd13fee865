package com.ixraren.dataservice.entity.play;

/**
 * Error of a play answer (code, sub-code, message), as UpperPlayObj carries it.
 */
public class Error extends com.ixraren.protocols.error.Error {
}
