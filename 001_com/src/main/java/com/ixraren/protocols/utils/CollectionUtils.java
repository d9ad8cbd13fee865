/*
 * Builds new lists and queues rather than changing the ones passed in. set2list copies a set into
 * a sorted list, and offerFirst and insert each return a fresh ConcurrentLinkedQueue with one more
 * element. Callers must keep the returned queue, because the original is left as it was.
 */
package com.ixraren.protocols.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Helpers for the key sets and queues of the player.
 */
public class CollectionUtils {

    /** Keys as a list in natural (ascending) order. */
    public static List set2list(Set source) {
        return set2list(source, true);
    }

    /** Keys as a list, ascending when natural is true, else descending. */
    @SuppressWarnings("unchecked")
    public static List set2list(Set source, boolean natural) {
        // A null set gives an empty list, never null.
        List list = new ArrayList();
        if (source == null) {
            return list;
        }
        list.addAll(source);
        try {
            // Example: {3, 1, 2} gives [1, 2, 3], or [3, 2, 1] with natural false, because
            // descending order is made by reversing the ascending sort.
            Collections.sort(list);
            if (!natural) {
                Collections.reverse(list);
            }
        } catch (ClassCastException e) {
            // elements without a natural order keep the set's order
        }
        return list;
    }

    /** A queue holding item first and then the elements of queue. */
    public static <T> ConcurrentLinkedQueue<T> offerFirst(T item, ConcurrentLinkedQueue<T> queue) {
        ConcurrentLinkedQueue<T> result = new ConcurrentLinkedQueue<>();
        // ConcurrentLinkedQueue rejects null elements, so item must not be null or offer throws
        // NullPointerException.
        result.offer(item);
        if (queue != null) {
            result.addAll(queue);
        }
        return result;
    }

    /** A queue with item placed right after the element after (at the end when after is absent). */
    public static <T> ConcurrentLinkedQueue<T> insert(T after, T item, ConcurrentLinkedQueue<T> queue) {
        ConcurrentLinkedQueue<T> result = new ConcurrentLinkedQueue<>();
        boolean inserted = false;
        if (queue != null) {
            for (T t : queue) {
                result.offer(t);
                // Only the first element equal to after gets the item. Example: [a, b, c, b] with
                // after b and item x gives [a, b, x, c, b].
                if (!inserted && t != null && t.equals(after)) {
                    result.offer(item);
                    inserted = true;
                }
            }
        }
        // When after is not found, or queue is null or empty, item goes at the end. Example: [a,
        // b] with after z gives [a, b, x].
        if (!inserted) {
            result.offer(item);
        }
        return result;
    }
}
