/*
 * Callback for multi-list panels. A selection carries an array of channel indices, an index within
 * the channel and the SimpleVideoBean; focus events carry group and overall indices.
 */
package com.ixraren.ottplayer.standardui.ui.interfaces;

import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;

/**
 * 联播和特别的回调。
 */
public interface OnMultiListItemClickListener {
    void onItemSelected(int[] channelIndex, int indexInChannel, SimpleVideoBean item);

    /**
     * item被聚焦时。组索引，组索引+组内item索引
     *
     * @param groupIndex
     * @param totalIndex
     */
    void onItemFocus(int groupIndex, int totalIndex);

    void onChannelItemFocus(int groupIndex, int indexInCarousel, int totalIndex);
}
