/*
 * Empty interface; it declares no methods for implementers to provide.
 */
package com.ixraren.ottplayer.standardui.ui.interfaces;

public interface BootAdListener {

}
