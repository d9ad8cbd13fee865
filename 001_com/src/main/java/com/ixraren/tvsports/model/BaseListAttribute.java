/*
 * Public id and title pair with no methods, 0 and null until assigned.
 */
package com.ixraren.tvsports.model;

public class BaseListAttribute {
    /*联赛id*/
    public int id;
    /*联赛*/
    public String title;
}
