/*
 * Pairs a numeric type with its display name in plain public fields.
 */
package com.ixraren.epg.epg.list;

/**
 * A channel type of the vod lists.
 */
public class ChannelTypeInfo {
	public int type;
	public String typeName;
}
