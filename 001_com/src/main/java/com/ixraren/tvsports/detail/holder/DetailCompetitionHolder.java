/*
 * Binds one competition entry into a detail-list row. refreshView writes the title and detail logo
 * from the holder's data, then picks one of three background colors from the row's adapter
 * position. recycle hands the logo view to the inherited recycleImageView.
 */
package com.ixraren.tvsports.detail.holder;

import android.view.View;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.adapter.BaseRecyclerViewHolder;
import com.ixraren.tvsports.model.home.HomeCompetitionModel;
import com.ixraren.tvsports.view.AsyncImageView;

public class DetailCompetitionHolder extends BaseRecyclerViewHolder<HomeCompetitionModel.DataBean> {

    protected AsyncImageView imgIcon;
    protected TextView tv_title;
    protected View rlContent;

    public DetailCompetitionHolder(View itemView) {
        super(itemView);
        rlContent = itemView.findViewById(R.id.rl_content);
        imgIcon = (AsyncImageView) itemView.findViewById(R.id.img_icon);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void refreshView(int position) {
        HomeCompetitionModel.DataBean mItem = getData();

        tv_title.setText(mItem.getTitle());
        imgIcon.setImageUrl(mItem.getDetail_logo());

        // Colors cycle a, b, c by adapter position, not by the position argument: position 4 gives
        // 4 % 3 = 1, so color b. A negative position gives a negative remainder in Java, matches
        // no branch and leaves the earlier color.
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
        recycleImageView(imgIcon);
    }
}
