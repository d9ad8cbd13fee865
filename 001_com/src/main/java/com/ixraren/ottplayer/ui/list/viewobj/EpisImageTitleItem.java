/*
 * Builds image-and-title rows for an episode list held in a ListVideoBean, one row per list entry.
 * A recycled row keeps its holder in the view tag, reloads its cover only when the URL changes,
 * and is restyled on each bind. A row is highlighted only when it is at the selection index and
 * the item's selected flag is on, and the row at the now-playing index shows a status icon.
 * Resource references come from compiled ids or name lookup depending on AppConfig.
 */
package com.ixraren.ottplayer.ui.list.viewobj;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.ottplayer.util.SizeUtil;
import com.ixraren.ottplayer.widget.AsyncImageView;
import com.ixraren.ottplayer.widget.DTextView;

public class EpisImageTitleItem extends BaseListItemData {
	
	private ListVideoBean mData;
	
	public EpisImageTitleItem(ListVideoBean data) {
		mData = data;
	}

	@Override
	public View getView(Context context) {
		if(!AppConfig.config.useReflectResource) {
			return LayoutInflater.from(context)
					.inflate(R.layout.ottplayer_video_image_title, null);
		} else {
			return LayoutInflater.from(context)
					.inflate(RUtil.getLayoutId("ottplayer_video_image_title"), null);
		}
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, Context context) {
		ViewHolder holder;
		// New rows are inflated without attaching to parent, have their four child views cached in
		// a holder, and are scaled once by SizeUtil before the holder is stored as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			if(!AppConfig.config.useReflectResource) {
				convertView = LayoutInflater.from(context).inflate(R.layout.ottplayer_video_image_title, parent, false);
				holder.iv_video = ((AsyncImageView) convertView.findViewById(R.id.iv_video_image));
				holder.tv_title = (DTextView) convertView.findViewById(R.id.tv_title);
				holder.tv_sub_title = (DTextView) convertView.findViewById(R.id.tv_sub_title);
				holder.iv_video_status = (ImageView) convertView.findViewById(R.id.iv_video_status);
			} else {
				convertView = LayoutInflater.from(context).inflate(RUtil.getLayoutId("ottplayer_video_image_title"), parent, false);
				holder.iv_video = ((AsyncImageView) convertView.findViewById(RUtil.getId("iv_video_image")));
				holder.tv_title = (DTextView) convertView.findViewById(RUtil.getId("tv_title"));
				holder.tv_sub_title = (DTextView) convertView.findViewById(RUtil.getId("tv_sub_title"));
				holder.iv_video_status = (ImageView) convertView.findViewById(RUtil.getId("iv_video_status"));
			}
			
			SizeUtil.resetViewWithScale(convertView, SizeUtil.screenWidthScale);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String title = mData.list.get(position).title;
		// A non-empty title of one to four digits is wrapped into an episode label, e.g. "12"
		// becomes 第12集, while "12345" or "Ep 12" stay unchanged.
		if(!TextUtils.isEmpty(title) && TextUtils.isDigitsOnly(title) && title.length() <= 4) {
			title = "第"+ title + "集";
		}
		holder.tv_title.setText(title);
		
		String imageUrl = mData.list.get(position).coverUrl;
		// The sub title always shows the raw title, even when the main title was rewritten.
		holder.tv_sub_title.setText(mData.list.get(position).title);
		
		// The image view's tag holds the URL last requested, so a recycled row showing the same
		// cover skips a new load; a differing or missing tag starts one and records the URL.
		if(holder.iv_video.getTag() == null || !holder.iv_video.getTag().equals(imageUrl))
		{
			holder.iv_video.setImageUrl(imageUrl);
			holder.iv_video.setTag(imageUrl);
		}
		
		// Both conditions are needed: a row at the selection index still gets the normal style
		// while the flag is off.
		if(position == getSelection() && isSelected())
		{
			setSelectedStyle(true, holder, context);
			convertView.setBackgroundResource(android.R.color.black);
		}
		else 
		{
			setSelectedStyle(false, holder, context);
			// The reflect branch resolves the background by name through getIdentifier in the app
			// package rather than through RUtil.
			if(AppConfig.config.useReflectResource) {
				convertView.setBackgroundResource(context.getResources().getIdentifier("ottplayer_video_image_title_bg", "drawable", context.getPackageName()));
			} else {
				convertView.setBackgroundResource(R.drawable.ottplayer_video_image_title_bg);
			}
			
		}
		// INVISIBLE keeps the icon's space, so rows keep the same layout whether or not they are
		// playing.
		if(position == getCurrPlayIndex()) {
			holder.iv_video_status.setVisibility(View.VISIBLE);
		} else {
			holder.iv_video_status.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return mData.list.size();
	}
	
	/**
	 * Selected rows get a white scrolling title over a dimmer sub title; other rows get dimmer
	 * colors for both and an end ellipsis. The sub title is always ellipsized at the end.
	 */
	private void setSelectedStyle(boolean selected, ViewHolder holder,
			Context context) {
		holder.tv_sub_title.setEllipsize(TextUtils.TruncateAt.END);
		
		if(selected) {
			holder.tv_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			holder.tv_title.setSelected(true);
			if(AppConfig.config.useReflectResource) {
				holder.tv_title.setTextColor(context.getResources().getColor(RUtil.getColorId("white")));
				holder.tv_sub_title.setTextColor(context.getResources().getColor(RUtil.getColorId("white_30transparent")));	
			} else {
				holder.tv_title.setTextColor(context.getResources().getColor(R.color.white));
				holder.tv_sub_title.setTextColor(context.getResources().getColor(R.color.white_30transparent));	
			}
			
		} else {
			holder.tv_title.setEllipsize(TextUtils.TruncateAt.END);
			if(AppConfig.config.useReflectResource) {
				holder.tv_title.setTextColor(context.getResources().getColor(RUtil.getColorId("white_50transparent")));	
				holder.tv_sub_title.setTextColor(context.getResources().getColor(RUtil.getColorId("white_40transparent")));	
			} else {
				holder.tv_title.setTextColor(context.getResources().getColor(R.color.white_50transparent));	
				holder.tv_sub_title.setTextColor(context.getResources().getColor(R.color.white_40transparent));	
			}
		}
	}


	class ViewHolder {
		public AsyncImageView iv_video;
		public DTextView tv_title, tv_sub_title; 
		public ImageView iv_video_status;
	}

}
