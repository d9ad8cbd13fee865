/*
 * Wraps one int that is set at construction and can only be read afterward.
 */
package com.ixraren.tvsports.common.event;

public class IntBox {
    private int value;

    public IntBox(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
