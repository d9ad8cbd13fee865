/*
 * Draws any item as a text row: each row inflates the test_menu_item layout and shows
 * String.valueOf of the data in the item_title view.
 */
package com.ixraren.wallpaperplayer.view.prop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixraren.player.view.SimpleBinder;
import com.ixraren.wallpaperplayer.R;

public class PropertyBinder<E> extends SimpleBinder<E, PropertyBinder<E>.Holder> {
    protected PropertyBinder(Context context) {
        super(context, R.layout.test_menu_item);
    }

    @Override
    protected PropertyBinder<E>.Holder getHolder(View layout) {
        return new Holder(this, layout);
    }

    @Override
    protected void updateView(Holder h, E data) {
        // String.valueOf prints a null item as the text "null" rather than throwing.
        h.mTitleTxt.setText(String.valueOf(data));
    }

    /**
     * Keeps the title view looked up once from the inflated row layout.
     */
    class Holder {
        final PropertyBinder<E> binder;
        TextView                mTitleTxt;

        public Holder(PropertyBinder<E> binder, View view) {
            this.binder = binder;
            mTitleTxt = (TextView) view.findViewById(R.id.item_title);
        }

    };
}
