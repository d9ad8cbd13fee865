/*
 * Caps a text field at a UTF-8 byte length, cutting inserted text so the kept content plus the
 * insertion fits the limit.
 */
package com.ixraren.framework.bluetooth;

import android.text.InputFilter;
import android.text.Spanned;

class Utf8ByteLengthFilter implements InputFilter {
    private final int mMaxBytes;

    Utf8ByteLengthFilter(int maxBytes) {
        mMaxBytes = maxBytes;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int srcByteCount = 0;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // Counts 1, 2 or 3 bytes per char by range; each surrogate half counts as 3.
            srcByteCount += c < 0x80 ? 1 : c < 0x800 ? 2 : 3;
        }

        int destLen = dest.length();
        int destByteCount = 0;
        for (int i = 0; i < destLen; i++) {
            // Skips the dest range being replaced.
            if (i < dstart || i >= dend) {
                char c = dest.charAt(i);
                destByteCount += c < 0x80 ? 1 : c < 0x800 ? 2 : 3;
            }
        }

        // With max 10 and 8 bytes kept, keep is 2, so inserting é! (3 bytes) returns é, because
        // adding ! drives keep below 0.
        int keep = mMaxBytes - destByteCount;
        if (keep <= 0) {
            return "";
        } else if (keep < srcByteCount) {
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                keep -= c < 0x80 ? 1 : c < 0x800 ? 2 : 3;
                if (keep < 0) {
                    return source.subSequence(start, i);
                }
            }
        }

        // Returning null accepts the insertion unchanged.
        return null;
    }
}
