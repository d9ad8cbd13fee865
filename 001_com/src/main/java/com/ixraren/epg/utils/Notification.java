/*
 * name is fixed at construction and chooses the observers; object is an optional payload that may
 * be null or replaced later.
 */
package com.ixraren.epg.utils;

/**
 * A named event posted through NotificationCenter.
 */
public class Notification {
	public final String name;
	public Object object;

	public Notification(String name) {
		this.name = name;
	}

	public Notification(String name, Object object) {
		this.name = name;
		this.object = object;
	}
}
