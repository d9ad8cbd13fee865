/*
 * Holds a label string together with a checked flag; it has no behaviour.
 */
package com.ixraren.ottplayer.widget.springlistview;

public class CheckedSettingItem {
    public String lable;
    public boolean checked;
}
