package com.ixraren.tvsports.cinema;

/**
 * Decides whether the item at the given index is accepted.
 */
public interface IndexFilter {
    /**
     * Returns true when the item at index should be kept.
     */
    boolean accepts(int index);
}
