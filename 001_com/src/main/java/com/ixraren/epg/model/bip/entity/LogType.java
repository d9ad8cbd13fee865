/*
 * Constant order matters: reordering or inserting constants changes the type every log sends.
 */
package com.ixraren.epg.model.bip.entity;

/**
 * Kinds of launcher logs; the ordinal is what a log sends as its type.
 */
public enum LogType {
	boot, shutdown, multi_play, activation, time_count, start, end
}
