/*
 * Callback with one method, onAdClicked, that receives a URL string.
 */
package com.ixraren.ottplayer.standardui.ui.interfaces;

public interface AdClickListener {

    void onAdClicked(String URL);

}
