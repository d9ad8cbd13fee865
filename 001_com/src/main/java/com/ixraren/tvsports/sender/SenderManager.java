/*
 * Offers a static accessor that gets the TvSportsSender interface from BeanFactory, passing a
 * freshly created HttpSenderProxy on every call.
 */
package com.ixraren.tvsports.sender;

public class SenderManager {

    /**
     * mTvSportsSender采用了动态代理模式，调用sender.xx(new HttpSenderCallback<正常返回值类型>)
     * @return
     */
    public static TvSportsSender getTvSportsSender() {
        TvSportsSender mTvSportsSender = BeanFactory.getInstance4Interface(TvSportsSender.class,
                new HttpSenderProxy());
        return mTvSportsSender;
    }
}
