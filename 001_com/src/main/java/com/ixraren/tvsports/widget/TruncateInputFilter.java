/*
 * Cuts plain, non-Spanned inserted text longer than maxLength and appends "...". With maxLength 5,
 * inserting "abcdefg" gives "abcde...". Only the inserted text is measured, not the field's
 * existing content.
 */
package com.ixraren.tvsports.widget;

import android.text.InputFilter;
import android.text.Spanned;

public class TruncateInputFilter implements InputFilter {
    private int maxLength;

    public TruncateInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (!(source instanceof Spanned) && source != null && source.length() > maxLength) {
            return source.subSequence(0, maxLength) + "...";
        }
        return source;
    }
}
