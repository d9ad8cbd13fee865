/*
 * Holds only the name the picker shows.
 */
package com.ixraren.epg.epg.list;

/**
 * An entry of a list picker.
 */
public class ListPickerInfo {
	public String name;
}
