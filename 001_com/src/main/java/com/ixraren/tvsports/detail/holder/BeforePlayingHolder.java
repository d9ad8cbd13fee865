/*
 * Shows one GameDetailBean.HighlightVideo as a small card, following the same binding flow as the
 * after-playing card but with its own indicator views, a smaller default thumbnail and a 568 by
 * 186 focus border. The constructor caches the child views along with an external hint TextView
 * and click listener. bindView sets the thumbnail, the two optional overlay images, the title and
 * the indicator, and calls the listener at once for a playing item. recycle clears the three
 * images, and focus changes only recolour the hint.
 */
package com.ixraren.tvsports.detail.holder;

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

public class BeforePlayingHolder extends AdapterViewHolder<GameDetailBean.HighlightVideo> {
    protected View contentLayout;
    protected AsyncImageView thumbnailView;
    protected LinearLayout playingLayout;
    protected ImageView playingIcon;//正在播放时每帧的图片
    protected TextView titleView;
    protected ImageView payBadgeView;
    private ImageView propsView;
    private TextView eventView;
    /**
     * Called during bindView whenever the bound item has isPlaying set, so it must be non-null if
     * such items exist.
     */
    protected CurrentReportView.OnHighlightClickListener clickListener;
    /**
     * Optional; when null, focus changes leave every colour untouched after the base call.
     */
    private TextView hintView;
    protected View focusBorderLayout;


    public BeforePlayingHolder(View itemView, TextView titleHint, CurrentReportView.OnHighlightClickListener listener) {
        super(itemView);
        hintView = titleHint;
        contentLayout = itemView.findViewById(R.id.rl_content);
        thumbnailView = (AsyncImageView) itemView.findViewById(R.id.thumbnail_view);
        playingLayout = (LinearLayout) itemView.findViewById(R.id.ll_current_report_before_playing);
        playingIcon = (ImageView) itemView.findViewById(R.id.iv_current_report_before_playing);
        titleView = (TextView) itemView.findViewById(R.id.title_view);
        payBadgeView = (ImageView) itemView.findViewById(R.id.pay_badge_image_view);
        propsView = (ImageView) itemView.findViewById(R.id.props_image_view);
        focusedView = itemView.findViewById(R.id.focus_border);
        focusBorderLayout = itemView.findViewById(R.id.layout_focus_border);
        eventView = (TextView) itemView.findViewById(R.id.tv_event);
        clickListener = listener;
    }

    @Override
    public View getFocusedView() {
        return focusedView;
    }

    @Override
    public void bindView(GameDetailBean.HighlightVideo item, int position) {
        thumbnailView.setImageUrl(item.getTVPic(), R.drawable.bg_video_default_small);//真正的缩略图
        // Each URL yields either a visible image or a GONE view, so a reused holder drops the
        // prior item's overlay; null and empty both count as absent.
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
        showPlayingIndicator(item.isPlaying);
        // The listener fires on every bind of a playing item, before the border is sized and the
        // report is sent.
        if (item.isPlaying) {
            clickListener.onHighlightClick(itemView, position);
        }

        // Requires a FrameLayout parent for the border; sets it to 568 by 186 units via SizeUtil.
        FrameLayout.LayoutParams frameLp = (FrameLayout.LayoutParams) focusBorderLayout.getLayoutParams();
        frameLp.width = SizeUtil.get(itemView.getContext()).width(568);
        frameLp.height = SizeUtil.get(itemView.getContext()).height(186);
        // Reports type 2 with channelId and the inherited extras, once per bind.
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
     * Showing reloads animation_yellow into playingIcon on each call; hiding just sets the layout
     * GONE.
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
            // The focused hint is white; unfocused, it takes white_ffffff_60.
            hintView.setTextColor(CommonApplication.mContext.getResources().getColor(R.color.white));
        } else {
            hintView.setTextColor(CommonApplication.mContext.getResources().getColor(R.color.white_ffffff_60));
        }
    }
}
