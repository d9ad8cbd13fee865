/*
 * Contract for creating or refreshing the view that shows one object.
 */
package com.ixraren.base.view;

import android.view.View;
import android.view.ViewGroup;

public interface Binder<E> {

    public View getView(E object, View convertView, ViewGroup parent);

}
