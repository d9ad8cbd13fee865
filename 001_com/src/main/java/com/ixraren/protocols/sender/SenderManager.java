/*
 * Builds a TvSportsSender at run time. Every call on the returned object goes to the invoke method
 * of its HttpSenderProxy, and each getTvSportsSender call makes a fresh proxy with a fresh
 * handler.
 */
package com.ixraren.protocols.sender;

import java.lang.reflect.Proxy;

/**
 * Hands out the TvSportsSender: a dynamic proxy whose calls HttpSenderProxy turns into requests.
 */
public class SenderManager {

    public static TvSportsSender getTvSportsSender() {
        return (TvSportsSender) Proxy.newProxyInstance(TvSportsSender.class.getClassLoader(),
                new Class[]{TvSportsSender.class}, new HttpSenderProxy());
    }
}
