/*
 * Row provider for the program guide list whose only real work is inflating the guide row layout,
 * chosen by compiled or looked-up resource id per AppConfig.
 */
package com.ixraren.ottplayer.ui.list.viewobj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.protocols.utils.RUtil;

public class ChannelEpgListItem extends BaseListItemData  {


	@Override
	public View getView(Context context) {
		View v = null;
		if(!AppConfig.config.useReflectResource) {
			v = LayoutInflater.from(context)
					.inflate(R.layout.ottplayer_item_channle_epg, null);
		} else {
			v = LayoutInflater.from(context)
					.inflate(RUtil.getLayoutId("ottplayer_item_channle_epg"), null);
		}
		
		return v;
	}

	/**
	 * Returns no view for any position, and getCount below always reports zero.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent, Context context) {
		return null;
	}

	@Override
	public int getCount() {
		return 0;
	}

	

}
