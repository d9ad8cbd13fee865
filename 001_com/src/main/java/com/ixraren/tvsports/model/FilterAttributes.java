/*
 * Extends BaseListAttribute with an int pid and two string fields, ptitle and typeid.
 */
package com.ixraren.tvsports.model;

public class FilterAttributes extends BaseListAttribute {
    public int pid;
    public String ptitle;
    public String typeid;
}
