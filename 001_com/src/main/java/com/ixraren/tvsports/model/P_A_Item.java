/*
 * Pairs a BaseListAttribute with a nested P_Filter; since P_Filter holds P_A_Item lists, the two
 * types form a recursive tree.
 */
package com.ixraren.tvsports.model;

public class P_A_Item {
    public BaseListAttribute _attributes;
    public P_Filter p;
}
