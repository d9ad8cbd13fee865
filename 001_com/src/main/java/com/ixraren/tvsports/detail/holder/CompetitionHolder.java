/*
 * Binds one competition entry from AllComptitionBean into a tile with a title, icon, background
 * and shimmer view, then reports it. bindView always hides and clears the badge, and reportClick
 * picks the report call depending on whether the inherited extras are set. recycle clears the
 * icon.
 */
package com.ixraren.tvsports.detail.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.model.AllComptitionBean;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.widget.ShimmerView;

public class CompetitionHolder extends AdapterViewHolder<AllComptitionBean.DataBean.ListBlockElementBean> {

    protected View contentLayout;
    protected AsyncImageView iconView;
    protected TextView titleView;
    protected ShimmerView shimmerView;
    protected TextView badgeView;

    public CompetitionHolder(View itemView) {
        super(itemView);
        contentLayout = itemView.findViewById(R.id.rl_content);
        iconView = (AsyncImageView) itemView.findViewById(R.id.img_icon);
        titleView = (TextView) itemView.findViewById(R.id.tv_com_title);
        focusedView = itemView.findViewById(R.id.focus_border);
        shimmerView = (ShimmerView) itemView.findViewById(R.id.item_shimmer);
        badgeView = (TextView) itemView.findViewById(R.id.item_badge);
    }

    @Override
    public void bindView(AllComptitionBean.DataBean.ListBlockElementBean item, int position) {
        titleView.setText(item.getElement_title());
        iconView.setImageUrl(item.getRecommend_pic());
        // bgIndex is inherited; 0 means no background was chosen, so getDefaultBgRes(6, 1)
        // supplies one.
        contentLayout.setBackgroundResource(bgIndex == 0 ? getDefaultBgRes(6, 1) : bgIndex);
        // The badge view is optional in the layout; when present, it is hidden and emptied on
        // every bind.
        if (badgeView != null){
            badgeView.setVisibility(View.GONE);
            badgeView.setText(null);
        }
        reportClick(item, position);
    }

    private void reportClick(AllComptitionBean.DataBean.ListBlockElementBean item, int position) {
        // Stays "-1" when the link package or its action parameters are missing; otherwise it
        // takes the competition id, which may itself be null.
        String id = "-1";
        if (item.getLink_package() != null && item.getLink_package().getAction_para() != null) {
            id = item.getLink_package().getAction_para().getPptv_competition_id();
        }
        // Without extras, a competition report carries the position; with extras, a content report
        // of type 4 carries the id and extras, and the position is dropped.
        if(extras==null){
            SaLogUtils.reportCompetitionClick(itemView.getContext(),id,position);
        }else{
            SaLogUtils.reportContentClick(itemView.getContext(),4,id,extras);
        }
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
        clearImage(iconView);
    }

    @Override
    public void clearImage(ImageView imageView) {
        if (imageView != null){
            imageView.setImageDrawable(null);
        }
    }
}
