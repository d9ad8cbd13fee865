/*
 * Caches values behind soft references, so the garbage collector may reclaim them under memory
 * pressure. It extends HashMap but keeps every entry in a separate inner map, leaving the
 * inherited storage empty. Each value is wrapped together with its key and registered with a
 * reference queue. containsKey and get first drain that queue, removing keys whose values were
 * reclaimed. All methods that touch the inner map except size are synchronized on the map.
 */
package com.ixraren.protocols.utils;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftReferenceMap<K, V> extends HashMap<K, V> {
    private static final long serialVersionUID = 1L;

    /**
     * Holds the real entries; keys map to soft wrappers rather than to the values themselves.
     */
    private HashMap<K, SoftValue<K, V>> temp = new HashMap<K, SoftValue<K, V>>();
    /**
     * The collector enqueues a wrapper here after clearing its value, which lets clearMap find
     * stale keys.
     */
    private ReferenceQueue<V> queue = new ReferenceQueue<V>();

    @Override
    public synchronized boolean containsKey(Object key) {
        // Stale keys are removed first, so a key whose value was already enqueued is reported as
        // absent.
        clearMap();
        return temp.containsKey(key);
    }

    @Override
    public int size() {
        return temp.size();

    }

    @Override
    public synchronized V get(Object key) {
        clearMap();
        SoftValue<K, V> value = temp.get(key);
        if (value != null) {
            // This can still be null if the value was cleared but not yet enqueued.
            return value.get();
        } else {
            return null;
        }
    }

    @Override
    public synchronized V put(K key, V value) {
        // Registering with the queue is what lets clearMap later remove this key.
        SoftValue<K, V> softValue = new SoftValue<K, V>(key, value, queue);
        temp.put(key, softValue);

        return null;
    }

    @Override
    public synchronized V remove(Object key) {
        SoftValue<K, V> value = temp.remove(key);
        return value != null ? value.get() : null;
    }

    @Override
    public synchronized void clear() {
        temp.clear();
    }

    // Drops entries whose values have been reclaimed by the garbage collector
    private void clearMap() {
        Reference<? extends V> ref = queue.poll();
        while (ref != null) {
            SoftValue<K, V> refLocal = (SoftValue<K, V>) ref;
            // The wrapper carries its key because the cleared reference can no longer give back
            // its value.
            temp.remove(refLocal.key);
            ref = queue.poll();
        }
    }

    /**
     * Pairs a soft reference with the key it was stored under.
     */
    private class SoftValue<K, V> extends SoftReference<V> {

        private K key;

        public SoftValue(K key, V value, ReferenceQueue<? super V> queue) {
            super(value, queue);
            this.key = key;
        }

    }
}
