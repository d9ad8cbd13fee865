/*
 * One node of the P_Filter/P_A_Item tree: its attributes plus a child list of P_A_Item entries.
 */
package com.ixraren.tvsports.model;

import java.util.List;

public class P_Filter {
    public BaseListAttribute _attributes;
    public List<P_A_Item> item;
}
