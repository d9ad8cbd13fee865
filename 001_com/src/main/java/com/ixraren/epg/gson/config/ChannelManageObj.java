/*
 * Serializable holder for the channel configuration response; getChannelObj returns the content
 * block with its live, sportlive, closed and safelevel integers.
 */
package com.ixraren.epg.gson.config;

import java.io.Serializable;

public class ChannelManageObj implements Serializable {
    
    private static final long serialVersionUID = 7259519359465179251L;
    private ChannelInfo content;
    
    public ChannelInfo getChannelObj () {
        return content;
    }

    public static class ChannelInfo implements Serializable {
        
        private static final long serialVersionUID = -9168210119148006853L;
        public int live;
        public int sportlive;
        public int closed;
        public int safelevel = 1;
    }

}
