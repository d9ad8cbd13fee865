/*
 * Binds one home-screen tile from a HomeSingleWrapper. The first element of the wrapped block
 * supplies a two-line title, a main image, an optional secondary image and an optional corner
 * badge. The constructor looks up the focus border, title container and shimmer views by id, and
 * the other views are injected through the @BindView fields. bindData fills these views, hiding
 * the titles and secondary image whenever the wrapper has no data or no elements. The overridden
 * getters expose the same views to the base holder.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDataBean;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDetailDataBean;
import com.ixraren.tvsports.model.homenew.holder.HomeSingleWrapper;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.widget.ShimmerView;

import java.util.List;

public class HomeQRCodeHolder extends BaseHolder<HomeSingleWrapper> {

    @BindView(R.id.recommend_title)
    TextView recommend_title;

    @BindView(R.id.recommend_subl_title)
    TextView recommend_sub_title;

    @BindView(R.id.recommend_subl_title_wrapper)
    FrameLayout recommend_subl_title_wrapper;

    @BindView(R.id.recommend_img)
    AsyncImageView recommend_img;

    @BindView(R.id.recommend_img_2)
    AsyncImageView recommend_img_2;

    @BindView(R.id.pay_badge_image_view)
    AsyncImageView pay_badge_image_view;

    /**
     * Looked up by id in the constructor rather than bound; setItemSelected toggles its selected
     * state.
     */
    View titleContainer;

    protected ShimmerView shimmerView;

    /**
     * focusBorder is inherited from BaseHolder; it is assigned here so getFocusBorder can return
     * it.
     */
    public HomeQRCodeHolder(View view) {
        super(view);
        focusBorder = view.findViewById(R.id.focus_border);
        titleContainer = view.findViewById(R.id.title_container);
        shimmerView = (ShimmerView) view.findViewById(R.id.item_shimmer);
    }

    @Override
    public void releaseImages() {
        releaseImage(recommend_img);
        releaseImage(pay_badge_image_view);
        releaseImage(recommend_img);
        releaseImage(recommend_img_2);
    }

    @Override
    public void bindData(HomeSingleWrapper wrapper, int position) {
        releaseImage(focusBorder);
        Context context = itemView.getContext();
        int rightMargin = wrapper.getRightMargin();
        // Only a positive margin is applied, after passing through SizeUtil.scale; zero or a
        // negative value leaves the wrapper's current margin unchanged.
        if (rightMargin > 0) {
            SizeUtil sizeUtil = SizeUtil.getInstance(context);
            // The cast requires the wrapper's parent to be a LinearLayout; any other parent makes
            // this throw ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recommend_subl_title_wrapper.getLayoutParams();
            layoutParams.rightMargin = sizeUtil.scale(rightMargin);
            recommend_subl_title_wrapper.setLayoutParams(layoutParams);
        }

         HomeNavigationScreenItemDataBean data = wrapper.getData();
         // Without data, or below without elements, the titles and secondary image are hidden, and
         // the main image and badge are left as they were.
         if (data == null) {
             recommend_title.setVisibility(View.GONE);
             recommend_sub_title.setVisibility(View.GONE);
             recommend_img_2.setVisibility(View.GONE);
             return;
         }

        List<HomeNavigationScreenItemDetailDataBean> homeNavigationScreenItemDetailDataBeans = data.getList_block_element();
        if (homeNavigationScreenItemDetailDataBeans == null || homeNavigationScreenItemDetailDataBeans.isEmpty()) {
            recommend_title.setVisibility(View.GONE);
            recommend_sub_title.setVisibility(View.GONE);
            recommend_img_2.setVisibility(View.GONE);
            return;
        }
        // Only the first element is shown; any further elements are ignored.
        HomeNavigationScreenItemDetailDataBean homeNavigationScreenItemDetailDataBean = homeNavigationScreenItemDetailDataBeans.get(0);
        String content_type = homeNavigationScreenItemDetailDataBean.getContent_type();

        Resources resources = context.getResources();
        // Zero means no background, so non-live items clear the blue background a recycled view
        // may still carry from an earlier live item.
        int top_title_res_id = 0;

        String titleStr = homeNavigationScreenItemDetailDataBean.getElement_title();
        String subTitleStr = homeNavigationScreenItemDetailDataBean.getElement_sub_title();

        // Both lines are shown if either string has text; a missing one is set as empty text on
        // its line.
        if (TextUtils.isEmpty(titleStr) && TextUtils.isEmpty(subTitleStr)) {
            recommend_title.setVisibility(View.GONE);
            recommend_sub_title.setVisibility(View.GONE);
        } else {
            recommend_title.setVisibility(View.VISIBLE);
            recommend_sub_title.setVisibility(View.VISIBLE);

            String topTitleStr = titleStr;
            String bottomTitleStr = subTitleStr;
            // For content type "685" the top line becomes the fixed live label on the blue
            // background and the element title moves to the bottom line, so the subtitle is not
            // shown.
            if ("685".equals(content_type)) { // 直播
                top_title_res_id = R.drawable.bg_home_item_title_blue;
                topTitleStr = resources.getString(R.string.home_item_title_live);
                bottomTitleStr = titleStr;
            }
            recommend_title.setBackgroundResource(top_title_res_id);
            recommend_title.setText(topTitleStr);
            recommend_sub_title.setText(bottomTitleStr);
        }

        String recommendHPicString = homeNavigationScreenItemDetailDataBean.getRecommend_h_pic();
        // The secondary image appears only when its URL is non-empty.
        if (!TextUtils.isEmpty(recommendHPicString)) {
            recommend_img_2.setVisibility(View.VISIBLE);
            recommend_img_2.setImageUrl(recommendHPicString);
        } else {
            recommend_img_2.setBackgroundColor(resources.getColor(android.R.color.transparent));
            recommend_img_2.setVisibility(View.GONE);
        }

        recommend_img.setImageUrl(homeNavigationScreenItemDetailDataBean.getRecommend_pic(), getDefaultOptions());

        String cornerString = homeNavigationScreenItemDetailDataBean.getCorner_marks();
        if (!TextUtils.isEmpty(cornerString)) {
            // Corner marks form a ';'-separated list and only the first entry is loaded, so a
            // value with two entries shows just the first as the badge.
            String[] cornerList = cornerString.split(";");
            pay_badge_image_view.setVisibility(View.VISIBLE);
            pay_badge_image_view.setImageUrl(cornerList[0]);
        } else {
            pay_badge_image_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void setItemSelected(View v, boolean isSelected) {
        titleContainer.setSelected(isSelected);
    }

    @Override
    public View getFocusBorder() {
        return focusBorder;
    }

    @Override
    public View getPayBadgeView() {
        return pay_badge_image_view;
    }

    @Override
    public View getTitleContainer() {
        return titleContainer;
    }

    @Override
    public ShimmerView getShimmerView() {
        return shimmerView;
    }

    @Override
    public View getSecondaryImage() {
        return recommend_img_2;
    }
}
