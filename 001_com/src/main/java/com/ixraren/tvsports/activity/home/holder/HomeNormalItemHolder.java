/*
 * Renders a single recommendation card: poster, small icon, corner badge, and a colored type label
 * above the element title. bindData reads only the first element of the block, picks the label
 * text and background from its content type, and hides the text area when the title ends up empty.
 * It reports a block exposure except for two content types. The getters hand the focus, cover, tip
 * and badge views to shared focus and selection code.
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

import java.util.List;

public class HomeNormalItemHolder extends HomeItemHolder<HomeSingleWrapper> {
    @BindView(R.id.recommend_title)
    TextView recommend_title;
    @BindView(R.id.recommend_subl_title)
    TextView recommend_sub_title;
    @BindView(R.id.recommend_subl_title_wrapper)
    FrameLayout recommend_subl_title_wrapper;
    @BindView(R.id.pay_badge_image_view)
    AsyncImageView pay_badge_image_view;
    @BindView(R.id.recommend_img)
    AsyncImageView recommend_img;
    @BindView(R.id.recommend_img_2)
    AsyncImageView recommend_img_2;

    /**
     * Text area whose visibility follows the title; also used as the tip view and as the target of
     * the selected state.
     */
    View contentView;

    @Override
    public void releaseResources() {
        clearImage(recommend_img);
        clearImage(pay_badge_image_view);
        clearImage(recommend_img);
        clearImage(recommend_img_2);
    }

    @Override
    public void bindData(HomeSingleWrapper wrapper, int index) {
        // The right margin is changed only when the wrapper gives a positive value. A recycled
        // holder bound with 0 keeps whatever margin its layout params already hold. The value is
        // scaled for the screen by SizeUtil.
        setItemBackground(focusedView);

        View root = itemView;
        Context context = root.getContext();
        int back = R.drawable.bg_home_item_title_blue;

        if (wrapper.getRightMargin() > 0) {
            SizeUtil sizeUtil = SizeUtil.getInstance(context);
            LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) recommend_subl_title_wrapper.getLayoutParams();
            textParams.rightMargin = sizeUtil.scaleSize(wrapper.getRightMargin());
            recommend_subl_title_wrapper.setLayoutParams(textParams);
        }

        HomeNavigationScreenItemDataBean bean = wrapper.getData();
        if (bean != null) {
            List<HomeNavigationScreenItemDetailDataBean> detailDataBeen = bean.getList_block_element();
            if (detailDataBeen != null && !detailDataBeen.isEmpty()) {
                HomeNavigationScreenItemDetailDataBean itemBean = detailDataBeen.get(0);
                String content_type = itemBean.getContent_type();
                Resources resources = context.getResources();

                String title = "";
                String recTitle = itemBean.getElement_title();
                String subTitle = itemBean.getElement_sub_title();
                // The text area is hidden only when both the title and the subtitle are empty.
                // Otherwise the label is chosen from the content type; any type not listed gets an
                // orange background and an empty label.
                if (TextUtils.isEmpty(recTitle) && TextUtils.isEmpty(subTitle)) {
                    contentView.setVisibility(View.GONE);
                    recommend_title.setVisibility(View.GONE);
                    recommend_sub_title.setVisibility(View.GONE);

                } else {
                    contentView.setVisibility(View.VISIBLE);
                    recommend_title.setVisibility(View.VISIBLE);
                    recommend_sub_title.setVisibility(View.VISIBLE);
                    if ("649".equals(content_type) || "650".equals(content_type) || "632".equals(content_type)) {
                        title = resources.getString(R.string.home_item_title_topic);
                        back = R.drawable.bg_home_item_title_green;

                    } else if ("648".equals(content_type) || "631".equals(content_type)) {
                        title = resources.getString(R.string.home_item_title_live);

                    } else if ("647".equals(content_type) || "630".equals(content_type)) {
                        title = resources.getString(R.string.home_item_title_vod);
                        back = R.drawable.bg_home_item_title_green;

                    } else if ("655".equals(content_type) || "633".equals(content_type) || "651".equals(content_type)) {
                        title = resources.getString(R.string.home_item_title_loop);

                    } else if ("637".equals(content_type)) {
                        title = resources.getString(R.string.home_item_title_competition);

                    } else {
                        back = R.drawable.bg_home_item_title_orange;
                        title = "";
                    }
                    recommend_title.setBackgroundResource(back);
                    recommend_title.setText(title);
                    recommend_sub_title.setText(recTitle);
                    // From here on the subtitle follows the element title. For example, an empty
                    // title with subtitle "x" takes this branch, so subTitle becomes empty and the
                    // text area is hidden further down.
                    subTitle = recTitle;

                }


                //小图标
                String icon = itemBean.getRecommend_h_pic();
                if (!TextUtils.isEmpty(icon)) {
                    recommend_img_2.setVisibility(View.VISIBLE);
                    recommend_img_2.setImageUrl(icon);
                } else {
                    recommend_img_2.setVisibility(View.GONE);
                }
                // 海报图
                String imageUrl = itemBean.getRecommend_pic();
                recommend_img.setImageUrl(imageUrl, getRecommendBackground());

                // 角标图
                String corners = itemBean.getCorner_marks();
                if (!TextUtils.isEmpty(corners)) {
                    // Only the first ';'-separated entry is shown, e.g. "a.png;b.png" shows
                    // "a.png".
                    String[] cornerArray = corners.split(";");
                    pay_badge_image_view.setVisibility(View.VISIBLE);
                    pay_badge_image_view.setImageUrl(cornerArray[0]);
                } else {
                    pay_badge_image_view.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(subTitle)) {
                    contentView.setVisibility(View.GONE);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                }

                // 639 / 640 类型不计算埋点
                if (!("639".equalsIgnoreCase(content_type) || "640".equalsIgnoreCase(content_type))) {
                    reportBlockClick(wrapper, wrapper.getDetailBean(0), bean.getBlock_id(), content_type);
                }
                return;

            }
        }
        // Reached when there is no bean or no elements. The text and small icon are hidden, but
        // the poster and badge keep whatever image they showed before.
        contentView.setVisibility(View.GONE);
        recommend_title.setVisibility(View.GONE);
        recommend_sub_title.setVisibility(View.GONE);
        recommend_img_2.setVisibility(View.GONE);
    }

    @Override
    public void setItemSelected(View view, boolean selected) {
        // Selection is shown on the text area only, not on the whole card.
        contentView.setSelected(selected);
    }

    @Override
    public View getFocusedView() {
        return focusedView;
    }

    @Override
    public View getCoverView() {
        return pay_badge_image_view;
    }

    @Override
    public View getTipView() {
        return contentView;
    }

    @Override
    public View getBadgeView() {
        // Returns the small icon view as the badge view, while getCoverView returns the corner
        // badge.
        return recommend_img_2;
    }
}
