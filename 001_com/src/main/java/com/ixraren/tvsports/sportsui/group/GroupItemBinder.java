/*
 * Binds a PlayGroup to a group_item row by setting the row's title text from the group.
 */
package com.ixraren.tvsports.sportsui.group;

import com.ixraren.tvsports.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.player.core.PlayGroup;
import com.ixraren.player.view.SimpleBinder;

public class GroupItemBinder extends SimpleBinder<PlayGroup, GroupItemBinder.Holder> {

	/**
	 * Holds the row's views, each looked up once when the holder is built.
	 */
	class Holder {
		TextView mTitleTxt;
		ImageView mSelImg;
		public Holder(View view) {
			mTitleTxt = (TextView)view.findViewById(R.id.title_txt);
			mSelImg = (ImageView)view.findViewById(2131427622);
		}
	}
	
	public GroupItemBinder(Context context) {
		super(context, R.layout.group_item);
	}

	@Override
	protected Holder getHolder(View view) {
		return new Holder(view);
	}

	@Override
	protected void updateView(Holder holder, PlayGroup group) {
		holder.mTitleTxt.setText(group.getTitle());
	}

}
