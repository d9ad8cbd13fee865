/*
 * Plain holder with public fields; configBean stays null until something assigns it.
 */
package com.ixraren.protocols.databean;

/**
 * Result of the SDK authentication: channel, name and the channel's configuration.
 */
public class AuthBean {
    public String channel;
    public String name;
    public ConfigBean configBean;
}
