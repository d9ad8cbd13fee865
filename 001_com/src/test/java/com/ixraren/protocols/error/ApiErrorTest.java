package com.ixraren.protocols.error;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The error code a failed request (or the player, with its twin) reports for the exception that ended it. */
public class ApiErrorTest {

    @Test
    public void badNumberGetsItsOwnCode() {
        Exception e = null;
        try {
            Integer.parseInt("12a");
        } catch (NumberFormatException nfe) {
            e = nfe;
        }
        assertEquals(ApiError.NumberFormatException, ApiError.getExceptionCode(e));
        assertEquals(ApiError.IllegalArgumentException, ApiError.getExceptionCode(new IllegalArgumentException()));
        assertEquals(com.ixraren.ottplayer.error.ApiError.NumberFormatException,
                com.ixraren.ottplayer.error.ApiError.getExceptionCode(e));
    }
}
