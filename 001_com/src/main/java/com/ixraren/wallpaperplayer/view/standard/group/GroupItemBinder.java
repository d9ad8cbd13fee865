/*
 * Binds a PlayGroup into a list row inflated from player_item_group, writing the group's title
 * into the single text view that the holder looks up once per row view.
 */
package com.ixraren.wallpaperplayer.view.standard.group;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixraren.player.core.PlayGroup;
import com.ixraren.player.view.SimpleBinder;
import com.ixraren.wallpaperplayer.R;

public class GroupItemBinder extends SimpleBinder<PlayGroup, GroupItemBinder.Holder> {

    public GroupItemBinder(Context context) {
        super(context, R.layout.player_item_group);
    }

    @Override
    protected Holder getHolder(View view) {
        return new Holder(this, view);
    }

    @Override
    protected void updateView(Holder holder, PlayGroup group) {
        holder.mTitleTxt.setText(group.getTitle());
    }

    static class Holder {

        final GroupItemBinder binder;

        TextView mTitleTxt;

        public Holder(GroupItemBinder binder, View v) {
            this.binder = binder;
            // Keeping the found view lets updateView skip a layout search for each item.
            this.mTitleTxt = (TextView) v.findViewById(R.id.txt_player_list_group_title);
        }

    }

}
