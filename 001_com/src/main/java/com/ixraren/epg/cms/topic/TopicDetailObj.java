/*
 * The public fields match the answer's keys by name, so renaming one stops Gson from filling it.
 */
package com.ixraren.epg.cms.topic;

import java.io.Serializable;

/**
 * Answer of the topic detail api (Gson): the topic with its videos.
 */
public class TopicDetailObj implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;
	public String message;
	public TopicListObj data;
}
