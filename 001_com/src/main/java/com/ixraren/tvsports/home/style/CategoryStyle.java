/*
 * String codes naming home-page category regions: carousel, recommended, and match.
 */
package com.ixraren.tvsports.home.style;

public interface CategoryStyle {

    String CAROUSEL = "15";// 轮播图区域
    String RECOMMEND = "9";// 精品推荐
    String VIP = "12";// 赛事
}
