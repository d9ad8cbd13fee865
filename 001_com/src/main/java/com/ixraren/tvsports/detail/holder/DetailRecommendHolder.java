/*
 * Binds one recommended video into a detail-list row using the same view ids as the highlight row.
 * refreshView sets the thumbnail from getVideoPic, a pay badge chosen by PayUtils from getIsPay,
 * and the title, then colors the row by adapter position. recycle hands the thumbnail and badge
 * views to the inherited recycleImageView.
 */
package com.ixraren.tvsports.detail.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.adapter.BaseRecyclerViewHolder;
import com.ixraren.tvsports.common.utils.PayUtils;
import com.ixraren.tvsports.detail.RecommendVideos;
import com.ixraren.tvsports.view.AsyncImageView;

public class DetailRecommendHolder extends BaseRecyclerViewHolder<RecommendVideos.ItemsBean> {

    protected AsyncImageView thumbnailView;
    protected TextView titleView;
    protected ImageView payBadgeView;
    protected View rlContent;

    public DetailRecommendHolder(View view) {
        super(view);
        rlContent = itemView.findViewById(R.id.rl_content);
        thumbnailView = (AsyncImageView) itemView.findViewById(R.id.thumbnail_view);
        titleView = (TextView) itemView.findViewById(R.id.title_view);
        payBadgeView = (ImageView) itemView.findViewById(R.id.pay_badge_image_view);
    }

    @Override
    public void refreshView(int position) {
        RecommendVideos.ItemsBean item = getData();

        thumbnailView.setImageUrl(item.getVideoPic(), R.drawable.video_default);
        // The badge resource comes entirely from PayUtils.getPayBadgeRes, so changing which badge
        // a pay value shows is done there, not here.
        payBadgeView.setImageResource(PayUtils.getPayBadgeRes(item.getIsPay()));
        titleView.setText(item.getTitle());

        // Adapter positions 0, 1, 2 map to colors a, b, c, and position 3 gives 3 % 3 = 0, so
        // color a again. A negative position matches no branch and the previous color stays.
        int mod = getAdapterPosition() % 3;
        if (mod == 0) {
            rlContent.setBackgroundColor(itemView.getResources().getColor(R.color.item_bg_detail_a));
        }
        if (mod == 1) {
            rlContent.setBackgroundColor(itemView.getResources().getColor(R.color.item_bg_detail_b));
        }
        if (mod == 2) {
            rlContent.setBackgroundColor(itemView.getResources().getColor(R.color.item_bg_detail_c));
        }
    }

    @Override
    public void recycle() {
        recycleImageView(thumbnailView);
        recycleImageView(payBadgeView);
    }
}
