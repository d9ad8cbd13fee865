/*
 * Producers call addMessage and consumers call takeMessage; the set is thread-safe, so marking and
 * taking can happen on different threads.
 */
package com.ixraren.epg.utils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Codes of local data that changed and must be reloaded (for example 500: live history,
 * 301: vod history), collected until the screens that show them take them.
 */
public class DataReloadUtil {
	private static final Set<Integer> PENDING = new CopyOnWriteArraySet<Integer>();

	public static void addMessage(int code) {
		// Adding a code twice leaves one mark, so a single take clears it.
		PENDING.add(code);
	}

	/** Whether the data of code changed since it was last taken; taking it clears the mark. */
	public static boolean takeMessage(int code) {
		return PENDING.remove(code);
	}
}
