/*
 * Shows one GameDetailBean.HighlightVideo as a large card: thumbnail, two optional overlay images
 * loaded from URLs, title, a playing indicator and a sized focus border. The constructor caches
 * the child views, plus a hint TextView and a click listener supplied from outside the item view.
 * bindView fills the views and, for an item marked as playing, calls the listener straight away
 * with this view and position. recycle clears the three images, and focus changes recolour the
 * external hint and restyle the title.
 */
package com.ixraren.tvsports.detail.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.GameDetailBean;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.view.CurrentReportView;

public class AfterPlayingHolder extends AdapterViewHolder<GameDetailBean.HighlightVideo> {
    protected View contentLayout;
    protected AsyncImageView thumbnailView;
    protected LinearLayout playingLayout;
    protected ImageView playingIcon;//正在播放时每帧的图片
    protected TextView titleView;
    protected ImageView payBadgeView;
    private ImageView propsView;
    /**
     * Invoked from bindView rather than from a key press, each time an item with isPlaying set is
     * bound, so it must be non-null whenever such an item can appear.
     */
    protected CurrentReportView.OnHighlightClickListener clickListener;
    protected View focusBorderLayout;
    /**
     * Lives outside itemView and may be null; when null, onFocusStateChanged does nothing beyond
     * the base call, so the title styling is skipped too.
     */
    private TextView hintView;


    public AfterPlayingHolder(View itemView, TextView titleHint,CurrentReportView.OnHighlightClickListener listener) {
        super(itemView);
        hintView = titleHint;
        contentLayout = itemView.findViewById(R.id.rl_content);
        thumbnailView = (AsyncImageView) itemView.findViewById(R.id.thumbnail_view);
        playingLayout = (LinearLayout) itemView.findViewById(R.id.ll_current_report_after_playing);
        playingIcon = (ImageView) itemView.findViewById(R.id.iv_current_report_after_playing);
        titleView = (TextView) itemView.findViewById(R.id.title_view);
        payBadgeView = (ImageView) itemView.findViewById(R.id.pay_badge_image_view);
        propsView = (ImageView) itemView.findViewById(R.id.props_image_view);
        // focusedView is the inherited field that getFocusedView returns.
        focusedView = itemView.findViewById(R.id.focus_border);
        focusBorderLayout = itemView.findViewById(R.id.layout_focus_border);
        clickListener = listener;

    }

    @Override
    public View getFocusedView() {
        return focusedView;
    }

    @Override
    public void bindView(GameDetailBean.HighlightVideo item, int position) {
        thumbnailView.setImageUrl(item.getTVPic(), R.drawable.bg_video_default_big);//真正的缩略图
        // Visibility is set on both branches, so a reused holder never keeps the previous item's
        // badge showing; a null or empty userUrl hides it.
        if (item.userUrl != null && !TextUtils.isEmpty(item.userUrl)) {
            ImageLoader.load(itemView.getContext(), item.userUrl, payBadgeView, 0);
            payBadgeView.setVisibility(View.VISIBLE);
        } else {
            payBadgeView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.contentUrl)) {
            ImageLoader.load(itemView.getContext(), item.contentUrl, propsView, 0);
            propsView.setVisibility(View.VISIBLE);
        } else {
            propsView.setVisibility(View.GONE);
        }
        titleView.setText(item.title);
        // The listener fires on every bind of a playing item, not just the first, so each rebind
        // notifies it again.
        showPlayingIndicator(item.isPlaying);
        if (item.isPlaying) {
            clickListener.onHighlightClick(itemView, position);
        }
        // The cast requires the border's parent to be a FrameLayout; the border is sized to 420 by
        // 296 units converted by SizeUtil.
        FrameLayout.LayoutParams frameLp = (FrameLayout.LayoutParams) focusBorderLayout.getLayoutParams();
        frameLp.width = SizeUtil.get(itemView.getContext()).width(420);
        frameLp.height = SizeUtil.get(itemView.getContext()).height(296);
        // Sends a content report of type 2 with the item's channelId and the inherited extras on
        // each bind.
        SaLogUtils.reportContentClick(itemView.getContext(),2,item.channelId,extras);

    }




    @Override
    public void recycle() {
        clearImage(thumbnailView);
        clearImage(payBadgeView);
        clearImage(propsView);
    }

    @Override
    public void clearImage(ImageView imageView) {
        if (imageView != null){
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Showing the indicator reloads the animation_yellow drawable into playingIcon through
     * ImageLoader on each call; hiding only sets the layout GONE.
     */
    public void showPlayingIndicator(boolean show) {
        if (show) {
            playingLayout.setVisibility(View.VISIBLE);
            ImageLoader.load(playingLayout.getContext(), R.drawable.animation_yellow, playingIcon, 0);
        } else {
            playingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFocusStateChanged(View v, boolean hasFocus) {
        super.onFocusStateChanged(v, hasFocus);
        if (hintView == null) return;
        if (hasFocus) {
            hintView.setTextColor(CommonApplication.mContext.getResources().getColor(R.color.white));
            titleView.setTextColor(CommonApplication.mContext.getResources().getColorStateList(R.color.color_white_b2f2_to_white));
            titleView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            titleView.setSelected(true);
        } else {
            titleView.setSelected(false);
            titleView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            titleView.setTextColor(CommonApplication.mContext.getResources().getColor(R.color.white_ffffff_60));
        }
    }
}
