/*
 * Renders one row per entry of a ListVideoBean's list: a cover image, a title and a subtitle. It
 * recycles rows through a tagged ViewHolder and scales each new row by SizeUtil.screenWidthScale.
 * The selected row gets a black background, a white marquee title and dimmer subtitle colours. The
 * inherited current-play index controls a status icon. useReflectResource switches every layout,
 * id, colour and drawable lookup between RUtil names and the compiled R class.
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
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.ottplayer.util.SizeUtil;
import com.ixraren.ottplayer.widget.AsyncImageView;
import com.ixraren.ottplayer.widget.DTextView;

public class VarityImageTitleItem extends BaseListItemData {

	private static final String TAG = VarityImageTitleItem.class
			.getSimpleName();

	/**
	 * Holds the four child views found once per inflated row and is stored as the row's tag for
	 * reuse.
	 */
	class ViewHolder {
		public AsyncImageView iv_video;
		public DTextView tv_sub_title;
		public DTextView tv_title;
		public ImageView iv_video_status;

	}

	/**
	 * Its list is indexed by list position, and getCount returns its size, so positions passed to
	 * getView must stay within it.
	 */
	private ListVideoBean mData;

	public VarityImageTitleItem(ListVideoBean data) {
		this.mData = data;
	}

	public View getView(Context context) {
		return AppConfig.config.useReflectResource ? LayoutInflater.from(
				context).inflate(
				RUtil.getLayoutId("ottplayer_item_varity_image_title"), null)
				: LayoutInflater.from(context).inflate(
						R.layout.ottplayer_item_varity_image_title, null);
	}

	public View getView(int position, View convertView, ViewGroup parent,
			Context context) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			if (AppConfig.config.useReflectResource) {
				convertView = LayoutInflater
						.from(context)
						.inflate(RUtil.getLayoutId("ottplayer_item_varity_image_title"),
								parent, false);
				holder.iv_video = (AsyncImageView) convertView
						.findViewById(RUtil.getId("iv_video_image"));
				holder.tv_title = (DTextView) convertView
						.findViewById(RUtil.getId("tv_title"));
				holder.tv_sub_title = (DTextView) convertView
						.findViewById(RUtil.getId("tv_sub_title"));
				holder.iv_video_status = (ImageView) convertView
						.findViewById(RUtil.getId("iv_video_status"));
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.ottplayer_item_varity_image_title, parent, false);
				holder.iv_video = (AsyncImageView) convertView
						.findViewById(R.id.iv_video_image);
				holder.tv_title = (DTextView) convertView
						.findViewById(R.id.tv_title);
				holder.tv_sub_title = (DTextView) convertView
						.findViewById(R.id.tv_sub_title);
				holder.iv_video_status = (ImageView) convertView
						.findViewById(R.id.iv_video_status);
			}

			// Logs the row's layout height as inflated, before the scaling call below changes the
			// view.
			LogUtils.d(TAG,
					"[getView] screenWidthScale:" + SizeUtil.screenWidthScale
							+ "--convertView OriginHeight:"
							+ convertView.getLayoutParams().height);

			SizeUtil.resetViewWithScale(convertView,
					SizeUtil.screenWidthScale);

			 // Only newly inflated rows store their holder; recycled rows read it back in the else
			 // branch.
			 convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Forced visible on every bind, so a recycled row that was hidden elsewhere still shows.
		convertView.setVisibility(View.VISIBLE);

		holder.tv_title.setText(mData.list.get(position).title);
		String imageUrl = mData.list.get(position).coverUrl;
		// The subtitle is filled from the same title field as the main title.
		holder.tv_sub_title.setText(mData.list.get(position).title);

		// The image view's tag records the URL last requested. A recycled row that already shows
		// this URL skips setImageUrl and avoids a reload. A null URL against a non-null tag still
		// triggers a new request.
		if (holder.iv_video.getTag() == null
				|| !holder.iv_video.getTag().equals(imageUrl)) {
			holder.iv_video.setImageUrl(imageUrl);
			holder.iv_video.setTag(imageUrl);
		}

		// Highlighting needs the position to equal getSelection() and the item to report
		// isSelected().
		if (position == getSelection() && isSelected()) {
			setSelectedStyle(true, holder, context);
			convertView.setBackgroundResource(android.R.color.black);
		} else {
			setSelectedStyle(false, holder, context);
			if (AppConfig.config.useReflectResource) {
				convertView.setBackgroundResource(RUtil.getDrawableId(
						"ottplayer_video_image_title_bg"));
			} else {
				convertView
						.setBackgroundResource(R.drawable.ottplayer_video_image_title_bg);
			}
		}

		// INVISIBLE rather than GONE keeps the icon's space, so rows keep the same layout whether
		// or not they are playing.
		if (position == getCurrPlayIndex()) {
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

	private void setSelectedStyle(boolean on, ViewHolder holder,
			Context context) {
		// The subtitle always ends with an ellipsis; only the title switches truncation mode.
		holder.tv_sub_title.setEllipsize(TextUtils.TruncateAt.END);
		if (on) {
			holder.tv_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			holder.tv_title.setTextColor(context.getResources().getColor(
					android.R.color.white));
			// A TextView marquee scrolls only while the view is selected, so the title is selected
			// here and deselected in the off branch.
			holder.tv_title.setSelected(true);
			if (AppConfig.config.useReflectResource) {
				holder.tv_sub_title.setTextColor(context.getResources()
						.getColor(RUtil.getColorId("white_30transparent")));
			} else {
				holder.tv_sub_title.setTextColor(context.getResources()
						.getColor(R.color.white_30transparent));
			}
		} else {
			holder.tv_title.setEllipsize(TextUtils.TruncateAt.END);
			holder.tv_title.setSelected(false);
			if (AppConfig.config.useReflectResource) {
				holder.tv_title.setTextColor(context.getResources().getColor(
						RUtil.getColorId("white_50transparent")));
				holder.tv_sub_title
						.setTextColor(context.getResources().getColor(
								RUtil.getColorId("white_40transparent")));
			} else {
				holder.tv_title.setTextColor(context.getResources().getColor(
						R.color.white_50transparent));
				holder.tv_sub_title
						.setTextColor(context.getResources().getColor(
								R.color.white_40transparent));
			}
		}
	}
}
