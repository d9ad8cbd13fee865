/*
 * Builds rows for the channel list from a program list bean, one row per data entry showing its
 * title. Rows are recycled through a view holder stored in the view tag, and the row matching the
 * selection index gets a highlighted style while all others are dimmed. Layout, id and color
 * references switch between compiled and name-lookup resources by AppConfig.
 */
package com.ixraren.ottplayer.ui.list.viewobj;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.data.bean.CarsoulProgramListBean;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.ottplayer.util.SizeUtil;
import com.ixraren.ottplayer.widget.DTextView;

public class ChannelListItem extends BaseListItemData {

	private CarsoulProgramListBean mBean;
	
	public ChannelListItem(CarsoulProgramListBean mBean) {
		super();
		this.mBean = mBean;
	}

	@Override
	public View getView(Context context) {
		View v = null;
		if(!AppConfig.config.useReflectResource) {
			v = LayoutInflater.from(context)
					.inflate(R.layout.ottplayer_item_channel, null);
		} else {
			v = LayoutInflater.from(context)
					.inflate(RUtil.getLayoutId("ottplayer_item_channel"), null);
		}
		
		return v;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, Context context) {
		ViewHolder holder = null;
		// A fresh row is inflated into parent without attaching, scaled by SizeUtil and given a
		// holder tag; recycled rows reuse that holder, so the tag must not be replaced.
		if (convertView == null) {
			if(!AppConfig.config.useReflectResource) {
				convertView = LayoutInflater.from(context).inflate(R.layout.ottplayer_item_channel, parent, false);
				holder = new ViewHolder();
				holder.dtv_title = (DTextView) convertView.findViewById(R.id.dtv_channle_title);
			} else {
				convertView = LayoutInflater.from(context).inflate(RUtil.getLayoutId("ottplayer_item_channel"), parent, false);
				holder = new ViewHolder();
				holder.dtv_title = (DTextView) convertView.findViewById(RUtil.getId("dtv_channle_title"));
			}
			
			SizeUtil.resetViewWithScale(convertView, SizeUtil.screenWidthScale);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.dtv_title.setText(mBean.getData().get(position).getTitle() );
		
		// Every bind sets the style explicitly, because a recycled view may still carry the other
		// state.
		if(getSelection() == position) {
			setSelectedStyle(true, holder, context);
		} else {
			setSelectedStyle(false, holder, context);
		}
		return convertView;
	}

	private void setSelectedStyle(boolean selected, ViewHolder holder,
			Context context) {
		if(selected) {
			holder.dtv_title.setTextColor(context.getResources().getColor(android.R.color.white));
			// Marquee scrolling only runs while the text view is selected, hence
			// setSelected(true).
			holder.dtv_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			holder.dtv_title.setSelected(true);
		} else {
			if(!AppConfig.config.useReflectResource) {
				holder.dtv_title.setTextColor(context.getResources().getColor(R.color.white_30transparent));	
			} else {
				holder.dtv_title.setTextColor(context.getResources().getColor(RUtil.getColorId("white_30transparent")));	
			}		
			holder.dtv_title.setEllipsize(TextUtils.TruncateAt.END);
		}
	}

	@Override
	public int getCount() {
		// Count follows the bean's data list size; the same list backs the row titles.
		return mBean.getData().size();
	}
	
	class ViewHolder {
		private DTextView  dtv_title;
	}

}
