/*
 * Wraps a plain title string as a home list item, handing every argument to the base wrapper
 * unchanged.
 */
package com.ixraren.tvsports.model.homenew.holder;

public class HomeTitleWrapper extends HomeItemDataBaseWrapper<String> {
    public HomeTitleWrapper(String data, int position, int viewType, String uri, String upi) {
        super(data, position, viewType, uri, upi);
    }
}
