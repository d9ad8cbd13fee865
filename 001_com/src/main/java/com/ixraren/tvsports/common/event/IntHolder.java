/*
 * Wraps one int in a public field that callers may read and overwrite.
 */
package com.ixraren.tvsports.common.event;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
