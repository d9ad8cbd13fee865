/*
 * Declares a marker listener type with no methods to implement.
 */
package com.ixraren.ottplayer.ui.Interface;

public interface BootAdListener {
}
