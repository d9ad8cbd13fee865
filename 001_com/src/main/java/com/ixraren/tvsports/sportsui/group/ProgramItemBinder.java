/*
 * Fills a poster-style program row: the title, a poster loaded by AsyncImageView, a playing marker
 * and a title marquee. The marker goes on the ListView's checked item and the marquee on its
 * selected item. updateView casts its parent to ListView, so the binder only works inside one.
 */
package com.ixraren.tvsports.sportsui.group;

import com.ixraren.tvsports.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.view.SimpleBinder;
import com.ixraren.ottplayer.widget.AsyncImageView;

public class ProgramItemBinder extends SimpleBinder<PlayProgram, ProgramItemBinder.Holder> {
	
	class Holder {
		AsyncImageView mProgramImg;
		TextView mTitleTxt;
		ImageView mPlayingImg;
		public Holder(View view) {
			mProgramImg = (AsyncImageView)view.findViewById(R.id.poster_img);
			mTitleTxt = (TextView)view.findViewById(2131427626);
			mPlayingImg = (ImageView)view.findViewById(2131427625);
		}
	}
	
	public ProgramItemBinder(Context context) {
		super(context, R.layout.stards_item);
	}

	@Override
	protected Holder getHolder(View view) {
		return new Holder(view);
	}

	@Override
	protected void updateView(Holder holder, PlayProgram program, ViewGroup parent) {
	    holder.mTitleTxt.setText(program.getPropDef(PlayProgram.PROP_TITLE, ""));
	    // A program without an image URL passes an empty string. R.drawable.icon is handed to the
	    // image view together with the URL.
	    holder.mProgramImg.setImageUrl(program.getPropDef(PlayProgram.PROP_IMAGE_URL, ""), R.drawable.icon);
	    ListView listView = (ListView)parent;
	    // Compares by reference. With nothing checked, the position is negative, getItemAtPosition
	    // returns null, and no row shows the marker.
	    if(listView.getItemAtPosition(listView.getCheckedItemPosition()) == program)
	        holder.mPlayingImg.setVisibility(View.VISIBLE);
	    else
	        holder.mPlayingImg.setVisibility(View.GONE);
	    // Only the focused row scrolls its title; all other rows end with an ellipsis.
	    if(listView.getItemAtPosition(listView.getSelectedItemPosition()) == program)
	        holder.mTitleTxt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	    else
	        holder.mTitleTxt.setEllipsize(TextUtils.TruncateAt.END);
	}
	
}
