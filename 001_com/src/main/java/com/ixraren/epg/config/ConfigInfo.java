/*
 * internal is false until the config reader sets it.
 */
package com.ixraren.epg.config;

/**
 * Settings read from the local config file.
 */
public class ConfigInfo {
	public boolean internal;
}
