/*
 * Checked exception for using a player before it is set up. ApiError.getExceptionCode has no
 * branch for it, so it maps to the 999 fallback.
 */
package com.ixraren.ottplayer.player.exception;

public class PlayerUninitedException extends Exception {
    /**
     * auto generate serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    public PlayerUninitedException() {
        super();
    }

    public PlayerUninitedException(String message, Throwable cause) {
        super(message, cause);
    }

    public PlayerUninitedException(String message) {
        super(message);
    }

    public PlayerUninitedException(Throwable cause) {
        super(cause);
    }


}
