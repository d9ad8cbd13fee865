/*
 * Fills a home-screen recommendation card from the first element of a wrapped block: title,
 * subtitle, main picture, an optional secondary picture and an optional corner-mark image. It then
 * reports the block, unless the block's content type is 639 or 640. recycle clears the card's
 * images, and onFocusStateChanged mirrors focus onto the info container. The getters give specific
 * child views to the base holder.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDataBean;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDetailDataBean;
import com.ixraren.tvsports.model.homenew.holder.HomeSingleWrapper;
import com.ixraren.tvsports.view.AsyncImageView;

import java.util.List;

public class HomeNormalItemHolder2 extends HomeItemHolder<HomeSingleWrapper> {

    @BindView(R.id.recommend_title)
    TextView recommend_title;

    @BindView(R.id.recommend_subl_title)
    TextView recommend_sub_title;

    @BindView(R.id.recommend_img)
    AsyncImageView recommend_img;

    @BindView(R.id.recommend_img_2)
    AsyncImageView recommend_img_2;

    @BindView(R.id.pay_badge_image_view)
    AsyncImageView pay_badge_image_view;

    View infoContainer;

    @Override
    public void recycle() {
        // Clears the images set in bindView before the holder is reused for another item.
        clearImage(recommend_img);
        clearImage(pay_badge_image_view);
        clearImage(recommend_img);
        clearImage(recommend_img_2);
    }

    @Override
    public void bindView(HomeSingleWrapper s, int position) {
        setItemBackground(focusedView);
        HomeNavigationScreenItemDataBean bean = s.getData();
        if (bean != null) {
            List<HomeNavigationScreenItemDetailDataBean> beans = bean.getList_block_element();
            if (beans != null && !beans.isEmpty()) {
                // Only the first element is shown, and any further elements in the list are
                // ignored by this card.
                HomeNavigationScreenItemDetailDataBean detail = beans.get(0);
                recommend_title.setText(detail.getElement_title());
                recommend_sub_title.setText(detail.getElement_sub_title());
                recommend_img.setImageUrl(detail.getRecommend_pic(), getRecommendBackground());
                String badge = detail.getRecommend_h_pic();
                // An empty or null recommend_h_pic hides the secondary image, so a reused holder
                // does not keep showing a picture from an earlier bind.
                if (!TextUtils.isEmpty(badge)) {
                    recommend_img_2.setVisibility(View.VISIBLE);
                    recommend_img_2.setImageUrl(badge);
                } else {
                    recommend_img_2.setVisibility(View.GONE);
                }

                String cornerMarks = detail.getCorner_marks();
                if (!TextUtils.isEmpty(cornerMarks)) {
                    // corner_marks holds entries separated by semicolons, and only the first is
                    // loaded; for "a.png;b.png" the badge shows a.png.
                    String[] split = cornerMarks.split(";");
                    pay_badge_image_view.setVisibility(View.VISIBLE);
                    pay_badge_image_view.setImageUrl(split[0]);
                } else {
                    pay_badge_image_view.setVisibility(View.GONE);
                }

                // The title area is hidden only when both title and subtitle are empty; either one
                // alone keeps it visible.
                if (TextUtils.isEmpty(detail.getElement_title()) && TextUtils.isEmpty(detail.getElement_sub_title())) {
                    infoContainer.setVisibility(View.GONE);
                } else {
                    infoContainer.setVisibility(View.VISIBLE);
                }
                // 自定义块639、640不上报
                if (!"639".equalsIgnoreCase(s.getData().getContentType()) && !"640".equalsIgnoreCase(s.getData().getContentType())) {
                    reportBlockClick(s, s.getDetailBean(0), s.getData().getBlock_id(), s.getData().getContentType());
                }
                // Returning here skips the fallback below, which runs only when there is no bean
                // or the element list is null or empty.
                return;
            }
        }

        // With no data, only the secondary image is hidden; the texts, main picture and badge are
        // not changed here.
        recommend_img_2.setVisibility(View.GONE);
    }

    @Override
    public void onFocusStateChanged(View view, boolean hasFocus) {
        // The selected state lets the info container's selected styling follow the card's focus.
        infoContainer.setSelected(hasFocus);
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
        return infoContainer;
    }

    @Override
    public View getBadgeView() {
        return recommend_img_2;
    }
}
