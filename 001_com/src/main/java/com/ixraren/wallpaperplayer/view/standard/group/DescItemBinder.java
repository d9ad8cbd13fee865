/*
 * Binds a description string into a list row inflated from player_item_desc; the holder looks up
 * the content text view once per row view, and updateView writes each string into it.
 */
package com.ixraren.wallpaperplayer.view.standard.group;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixraren.player.view.SimpleBinder;
import com.ixraren.wallpaperplayer.R;

public class DescItemBinder extends SimpleBinder<String, DescItemBinder.Holder> {

    public DescItemBinder(Context context) {
        super(context, R.layout.player_item_desc);
    }

    @Override
    protected Holder getHolder(View view) {
        return new Holder(this, view);
    }

    @Override
    protected void updateView(Holder holder, String desc) {
        // The string is shown exactly as given, with no formatting or trimming.
        holder.mContentTxt.setText(desc);
    }

    static class Holder {

        final DescItemBinder binder;

        TextView mContentTxt;

        public Holder(DescItemBinder binder, View v) {
            this.binder = binder;
            this.mContentTxt = (TextView) v.findViewById(R.id.txt_player_list_desc_content);
        }

    }

}
