/*
 * View holder for one block element in the DIY grid. It looks up its views once when created, and
 * its accessor overrides hand the focus border, shimmer, recommend image and title to the base
 * holder. bindView fills title, icon, period row and recommend image and reports the item with its
 * position, while recycle clears both images.
 */
package com.ixraren.tvsports.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.model.DiyActivityBean;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.widget.ShimmerView;

public class DiyProViewHolder extends AdapterViewHolder<DiyActivityBean.DataBean.ListBlockBlementBean> {
	public static String TAG = "DiyProHolder";
	protected TextView titleText;
	protected AsyncImageView iconImage;
	protected AsyncImageView recommendImage;
	protected TextView periodsText;
	protected LinearLayout periodsContainer;
	protected ShimmerView shimmerView;


	public DiyProViewHolder(View view) {
		super(view);
		
		iconImage = (AsyncImageView) view.findViewById(R.id.img_icon);
		recommendImage = (AsyncImageView) view.findViewById(R.id.recommend_img_2);
		titleText = (TextView) view.findViewById(R.id.tv_diy_title);
		periodsText = (TextView) view.findViewById(R.id.diy_tv_periods);
		periodsContainer = (LinearLayout) view.findViewById(R.id.diy_ll_periods);
		// focusedView is a field of the base holder, set here to the focus border and returned by
		// getFocusedView.
		focusedView = view.findViewById(R.id.focus_border);

		shimmerView = (ShimmerView) view.findViewById(R.id.item_shimmer);

	}


	@Override
	public View getFocusedView() {
		return focusedView;
	}

	@Override
	public ShimmerView getShimmerView() {
		return shimmerView;
	}

	@Override
	public View getBadgeView() {
		return recommendImage;
	}

	@Override
	public View getTipView() {
		return titleText;
	}

	@Override
	public void bindView(DiyActivityBean.DataBean.ListBlockBlementBean t, int position) {

		titleText.setText(t.getElement_title());
        // When bgIndex is 0 the icon's fallback resource comes from getDefaultBgRes; otherwise
        // bgIndex itself is passed as the fallback.
        iconImage.setImageUrl(t.getRecommend_pic(), bgIndex == 0 ? getDefaultBgRes(6, 1) : bgIndex);
		// The period row is shown when the item has a period label and hidden otherwise, so a
		// recycled holder does not keep the period row from an earlier item.
		if (!TextUtils.isEmpty(t.getVs_title())) {
			this.periodsContainer.setVisibility(View.VISIBLE);
			this.periodsText.setText(t.getVs_title());
		} else {
			this.periodsText.setText("");
			this.periodsContainer.setVisibility(View.GONE);
		}

		String recommendImageUrl = t.getRecommend_h_pic();
		// The recommend image is shown only when its URL is non-empty; otherwise it is hidden and
		// given a transparent background, so a recycled holder does not keep an earlier item's
		// image.
		if (!TextUtils.isEmpty(recommendImageUrl)) {
			this.recommendImage.setVisibility(View.VISIBLE);
			this.recommendImage.setImageUrl(recommendImageUrl);
			AppLogger.logVerbose(TAG , "nadaoshuju;a;a;a;;a " );
		} else {
			this.recommendImage.setBackgroundColor(itemView.getContext().getResources().getColor(android.R.color.transparent));
			this.recommendImage.setVisibility(View.GONE);
		}
		//icon上报
		SaLogUtils.reportDiyBlockClick(this.itemView.getContext(), t, position);
	}

	/**
	 * Clears both images when the holder is recycled.
	 */
	@Override
	public void recycle() {
		clearImage(iconImage);
		clearImage(recommendImage);

	}
}
