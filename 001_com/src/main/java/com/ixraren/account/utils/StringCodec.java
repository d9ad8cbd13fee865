/*
 * Turns Base64 cipher text into raw bytes; malformed input makes Base64.decode throw
 * IllegalArgumentException.
 */
package com.ixraren.account.utils;

import android.util.Base64;

/**
 * Text form of the 3DES cipher text: Base64.
 */
class StringCodec {
    static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    private StringCodec() {
    }
}
