package com.ixraren.base.util.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Collection helpers.
 */
public class Collections {

    /**
     * A new list of a's elements followed by b's.
     */
    public static <E> Collection<E> join(Collection<? extends E> a, Collection<? extends E> b) {
        List<E> list = new ArrayList<E>(a);
        list.addAll(b);
        return list;
    }

    private Collections() {
    }
}
