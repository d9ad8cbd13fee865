/*
 * Renders one program row with its picture, title and a playing icon, taking its state from the
 * enclosing ListView. The row whose PlayProgram is the same instance as the checked item shows the
 * playing icon. The row at the selected position gets a marquee title, and all others get end
 * ellipsizing.
 */
package com.ixraren.wallpaperplayer.view.standard.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.view.SimpleBinder;
import com.ixraren.wallpaperplayer.R;
import com.ixraren.ottplayer.widget.AsyncImageView;

public class ProgramItemBinder extends SimpleBinder<PlayProgram, ProgramItemBinder.Holder> {

    public ProgramItemBinder(Context context) {
        super(context, R.layout.player_item_program);
    }

    @Override
    protected Holder getHolder(View view) {
        return new Holder(this, view);
    }

    @Override
    protected void updateView(Holder holder, PlayProgram program, ViewGroup parentView) {
        holder.mTitleTxt.setText(program.getPropDef(PlayProgram.PROP_TITLE, ""));
        // A missing image URL becomes an empty string, and the player_img_default drawable is
        // passed along with it to the image view.
        holder.mProgramImg.setImageUrl(program.getPropDef(PlayProgram.PROP_IMAGE_URL, ""),
                R.drawable.player_img_default);
        ListView listView = (ListView) parentView;
        // With nothing checked this yields null, so no row shows the playing icon.
        Object selectedObject = listView.getItemAtPosition(listView.getCheckedItemPosition());

        if (selectedObject == program) {
            holder.mPlayingImg.setVisibility(View.VISIBLE);
        } else {
            holder.mPlayingImg.setVisibility(View.GONE);
        }

        int selectedId = listView.getSelectedItemPosition();
        Object scrollObj = listView.getItemAtPosition(selectedId);
        // Both branches set the mode because a row view may be reused for another item and would
        // otherwise keep the previous item's mode.
        if (scrollObj == program) {
            holder.mTitleTxt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            holder.mTitleTxt.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    static class Holder {

        final ProgramItemBinder binder;

        AsyncImageView mProgramImg;

        TextView mTitleTxt;

        ImageView mPlayingImg;

        public Holder(ProgramItemBinder binder, View v) {
            this.binder = binder;
            this.mProgramImg = (AsyncImageView) v.findViewById(R.id.img_player_program_pic);
            this.mTitleTxt = (TextView) v.findViewById(R.id.txt_player_program_title);
            this.mPlayingImg = (ImageView) v.findViewById(R.id.img_player_program_icon);
        }

    }

}
