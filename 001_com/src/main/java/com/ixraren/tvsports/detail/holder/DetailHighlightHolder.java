/*
 * Binds one highlight video into a detail-list row. refreshView sets the thumbnail, a pay badge
 * chosen by PayUtils from the item's pay field, and the title, then tints the row with one of
 * three colors by adapter position. recycle passes both image views to the inherited
 * recycleImageView.
 */
package com.ixraren.tvsports.detail.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.adapter.BaseRecyclerViewHolder;
import com.ixraren.tvsports.common.utils.PayUtils;
import com.ixraren.tvsports.model.GameScheduleBean;
import com.ixraren.tvsports.view.AsyncImageView;

public class DetailHighlightHolder extends BaseRecyclerViewHolder<GameScheduleBean.HighlightVideo> {

    protected AsyncImageView thumbnailView;
    protected TextView titleView;
    protected ImageView payBadgeView;
    protected View rlContent;

    public DetailHighlightHolder(View view) {
        super(view);
        rlContent = itemView.findViewById(R.id.rl_content);
        thumbnailView = (AsyncImageView) itemView.findViewById(R.id.thumbnail_view);
        titleView = (TextView) itemView.findViewById(R.id.title_view);
        payBadgeView = (ImageView) itemView.findViewById(R.id.pay_badge_image_view);
    }

    @Override
    public void refreshView(int position) {
        GameScheduleBean.HighlightVideo item = getData();

        thumbnailView.setImageUrl(item.getTVPic(), R.drawable.video_default);
        // The badge image depends only on the mapping in PayUtils.getPayBadgeRes; this row holds
        // no pay logic of its own, so badge changes belong there.
        payBadgeView.setImageResource(PayUtils.getPayBadgeRes(item.pay));
        titleView.setText(item.title);

        // Same three-way cycle as the other detail rows: adapter position 5 gives 5 % 3 = 2, so
        // color c. A negative position matches none of the three checks and keeps the previous
        // color.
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
