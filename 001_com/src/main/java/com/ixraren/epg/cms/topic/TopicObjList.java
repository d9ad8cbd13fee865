/*
 * Field names must match the answer's keys for Gson; data stays null when the answer lacks it.
 */
package com.ixraren.epg.cms.topic;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the topic list api (Gson): the topics.
 */
public class TopicObjList implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;
	public String message;
	public List<TopicObj> data;
}
