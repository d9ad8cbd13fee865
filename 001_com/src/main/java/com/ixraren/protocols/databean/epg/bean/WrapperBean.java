/*
 * Wraps a program for a carousel list, pairing it with its index in the full program list.
 */
package com.ixraren.protocols.databean.epg.bean;

import java.io.Serializable;

/**
 * A program shown in a carousel list: the program and its position in the full program list
 * (entries that are not shown, such as ads, leave gaps).
 */
public class WrapperBean implements Serializable {
    /**
     * Index into the full list, not into the wrapper list, so the two may differ.
     */
    public int index;
    public SimpleVideoBean data;

    @Override
    public String toString() {
        return "WrapperBean{index=" + index + ", data=" + data + "}";
    }
}
