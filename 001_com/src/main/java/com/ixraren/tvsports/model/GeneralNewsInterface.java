/*
 * Paged result: the items of one page, its page number and the page count.
 */
package com.ixraren.tvsports.model;

import java.util.List;

public interface GeneralNewsInterface {
    List<GeneralSportsBean> getDatas();

    int getPage();
    int getPage_count();
}
