/*
 * Keeps config as raw text, unlike AuthBean, which holds it parsed.
 */
package com.ixraren.protocols.databean;

/**
 * "data" of the authentication answer sent through SenderManager.
 */
public class AuthBeanNew {
    public String channel;
    public String name;
    public String config;
}
