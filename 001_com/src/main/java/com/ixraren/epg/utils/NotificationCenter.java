/*
 * One shared instance keeps a list of observers per name, and posting calls each observer of the
 * notification's name in turn on the posting thread. The copy-on-write lists let an observer
 * remove itself during delivery without breaking the loop.
 */
package com.ixraren.epg.utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands posted notifications to the observers added for their name.
 */
public class NotificationCenter {
	public interface Observer {
		void onNotification(Notification notification);
	}

	private static final NotificationCenter INSTANCE = new NotificationCenter();
	private final Map<String, List<Observer>> observers = new ConcurrentHashMap<String, List<Observer>>();

	public static NotificationCenter getInstance() {
		return INSTANCE;
	}

	public void addObserver(String name, Observer observer) {
		List<Observer> list = observers.get(name);
		if (list == null) {
			list = new CopyOnWriteArrayList<Observer>();
			observers.put(name, list);
		}
		// The same observer added twice is called twice for each post.
		list.add(observer);
	}

	public void removeObserver(String name, Observer observer) {
		List<Observer> list = observers.get(name);
		if (list != null) {
			list.remove(observer);
		}
	}

	public void postNotification(Notification notification) {
		List<Observer> list = observers.get(notification.name);
		if (list != null) {
			// Observers added while this loop runs are not called for this post, because the loop
			// walks a snapshot of the list.
			for (Observer o : list) {
				o.onNotification(notification);
			}
		}
	}
}
