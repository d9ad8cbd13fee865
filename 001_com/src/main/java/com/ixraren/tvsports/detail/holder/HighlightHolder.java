/*
 * Binds a GameDetailBean.HighlightVideo into a tile with a cover image, an optional icon loaded
 * with Glide, a title, a moment background and a card background, then sizes the layout and
 * reports. The only constructor is protected and passes a null item view, and no view field is
 * assigned here, so a subclass must set every field bindView uses before it runs. recycle clears
 * the cover and icon.
 */
package com.ixraren.tvsports.detail.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.GameDetailBean;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.widget.ShimmerView;

public class HighlightHolder extends AdapterViewHolder<GameDetailBean.HighlightVideo> {
    protected ImageView iconView;
    protected TextView titleView;
    protected AsyncImageView thumbnailView;
    protected ImageView momentView;
    /**
     * 0 selects bg_moment_a; any other value is used as the moment view's background resource.
     */
    protected int bgResId = 0;
    protected View bgView;
    private TextView focusTextView;
    protected TextView badgeView;
    protected ShimmerView shimmerView;
    protected View layoutView;


    @Override
    public void bindView(GameDetailBean.HighlightVideo item, int position) {
        thumbnailView.setImageUrl(item.getTVPic(), R.drawable.video_default);//封面图
        if (item.iconUrl != null && !TextUtils.isEmpty(item.iconUrl)) {
            Glide.with(itemView.getContext()).load(item.iconUrl).into(iconView);
        } else {
            // Without an icon URL, a transparent colour resource replaces the image, so a reused
            // tile shows no stale icon.
            iconView.setImageResource(R.color.transparent);
        }
        titleView.setText(item.title);
        momentView.setBackgroundResource(bgResId == 0 ? R.drawable.bg_moment_a : bgResId);
        // bgIndex is inherited; 0 falls back to getDefaultBgRes(6, 2).
        bgView.setBackgroundResource(bgIndex == 0 ? getDefaultBgRes(6, 2) : bgIndex);
        if (badgeView != null){
            badgeView.setVisibility(View.GONE);
            badgeView.setText(null);
        }

        // layoutView needs a FrameLayout parent; its size becomes 552 by 158 units via SizeUtil.
        FrameLayout.LayoutParams frameLp = (FrameLayout.LayoutParams) layoutView.getLayoutParams();
        frameLp.width = SizeUtil.get(itemView.getContext()).width(552);
        frameLp.height = SizeUtil.get(itemView.getContext()).height(158);
        // Sends a content report of type 2 with channelId and extras on each bind.
        SaLogUtils.reportContentClick(itemView.getContext(), 2, item.channelId, extras);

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
    public void recycle() {
        clearImage(thumbnailView);
        clearImage(iconView);
    }

    @Override
    public void clearImage(ImageView imageView) {
        if (imageView != null){
            imageView.setImageDrawable(null);
        }
    }

    /**
     * focusTextView is never assigned in this class, so the text colour is only updated when it
     * has been set.
     */
    @Override
    public void onFocusStateChanged(View v, boolean hasFocus) {
        super.onFocusStateChanged(v, hasFocus);
        if (focusTextView == null) {
            return;
        }
        if (hasFocus) {
            focusTextView.setTextColor(CommonApplication.mContext.getResources().getColor(R.color.white));
        } else {
            focusTextView.setTextColor(CommonApplication.mContext.getResources().getColor(R.color.white_ffffff_60));
        }
    }

    /**
     * Takes effect on the next bindView; passing 0 restores the default.
     */
    public void setBgResId(int bgResId) {
        this.bgResId = bgResId;
    }

    protected HighlightHolder() {
        super(null);
    }
}
