/*
 * Turns Base64 text into raw key bytes; malformed input makes Base64.decode throw
 * IllegalArgumentException.
 */
package com.ixraren.account.utils;

import android.util.Base64;

/**
 * Text form of the 3DES key: Base64.
 */
class KeyCodec {
    static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    private KeyCodec() {
    }
}
