/*
 * Binds a RecommendVideos.ItemsBean to a large video card: thumbnail, a pay badge chosen from the
 * item's pay flag, and title, with the props image always hidden and the focus border sized to 420
 * by 294 units. Each bind sends a content report of type 3 with the video id and the inherited
 * extras. Focus only toggles the title's selected state, and recycle clears the thumbnail and
 * badge.
 */
package com.ixraren.tvsports.detail.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.utils.PayBadgeUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.detail.RecommendVideos;
import com.ixraren.tvsports.view.AsyncImageView;

public class RecommendVideoHolder extends AdapterViewHolder<RecommendVideos.ItemsBean> {
    protected View contentLayout;
    protected AsyncImageView thumbnailView;
    protected TextView titleView;
    protected ImageView payBadgeView;
    private ImageView propsView;
    private TextView hintView;
    protected View focusBorderLayout;


    public RecommendVideoHolder( View itemView, TextView titleHint) {
        super(itemView);
        hintView = titleHint;
        contentLayout = itemView.findViewById(R.id.rl_content);
        thumbnailView = (AsyncImageView) itemView.findViewById(R.id.thumbnail_view);
        titleView = (TextView) itemView.findViewById(R.id.title_view);
        payBadgeView = (ImageView) itemView.findViewById(R.id.pay_badge_image_view);
        propsView = (ImageView) itemView.findViewById(R.id.props_image_view);
        focusedView = itemView.findViewById(R.id.focus_border);
        focusBorderLayout = itemView.findViewById(R.id.layout_focus_border);
    }

    @Override
    public View getFocusedView() {
        return focusedView;
    }

    @Override
    public void bindView(RecommendVideos.ItemsBean item, int position) {
        thumbnailView.setImageUrl(item.getVideoPic(), R.drawable.bg_video_default_big);
        // The badge always gets the resource PayBadgeUtil returns for getIsPay, and its visibility
        // is never changed here.
        payBadgeView.setImageResource(PayBadgeUtil.getBadgeRes(item.getIsPay()));
        titleView.setText(item.getTitle());
        // propsView is hidden for every item and is never given an image here.
        propsView.setVisibility(View.GONE);

        // The border's parent must be a FrameLayout for this cast.
        FrameLayout.LayoutParams frameLp = (FrameLayout.LayoutParams) focusBorderLayout.getLayoutParams();
        frameLp.width = SizeUtil.get(itemView.getContext()).width(420);
        frameLp.height = SizeUtil.get(itemView.getContext()).height(294);
        SaLogUtils.reportContentClick(itemView.getContext(),3,item.getVideoId(),extras);
    }



    @Override
    public void recycle() {
        clearImage(thumbnailView);
        clearImage(payBadgeView);
    }

    @Override
    public void onFocusStateChanged(View v, boolean hasFocus) {
        super.onFocusStateChanged(v, hasFocus);
        if (hasFocus) {
            // The title's selected state follows focus exactly.
            titleView.setSelected(true);
        } else {
            titleView.setSelected(false);
        }
    }

    /**
     * A null view is skipped.
     */
    @Override
    public void clearImage(ImageView imageView) {
        if (imageView != null){
            imageView.setImageDrawable(null);
        }
    }
}
