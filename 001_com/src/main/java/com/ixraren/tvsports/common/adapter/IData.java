/*
 * Declares the list operations a data holder offers over items of type T: reading, adding,
 * replacing, removing and setting items, either by position or by item.
 */
package com.ixraren.tvsports.common.adapter;

import java.util.List;

public interface IData<T> {

    List<T> getData();

    void replaceAll(List<T> data);

    void addAll(List<T> data);

    void addAll(List<T> data, int position);

    void replaceAll(List<T> removeData, List<T> addData, int position);

    void add(T item);

    void add(T item, int position);

    void clear();

    void remove(int position);

    void remove(T item);

    void removeAll(List<T> data);

    void set(int position, T item);

    void set(T oldItem, T newItem);

    T getItem(int position);

    boolean contains(T t);

}
