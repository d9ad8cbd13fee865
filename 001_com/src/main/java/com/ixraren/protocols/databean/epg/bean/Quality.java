/*
 * Five picture-quality levels; declaration order gives ordinals 0 through 4.
 */
package com.ixraren.protocols.databean.epg.bean;

public enum  Quality {
    //high——高清，standard——标清，liquidity——流畅，bluelight——蓝光，original——原画
    high, standard, liquidity , bluelight ,original

}
