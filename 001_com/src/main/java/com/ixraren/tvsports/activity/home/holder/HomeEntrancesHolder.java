/*
 * Binds one home-screen row of three fixed entrance tiles and a small recommendation tile from a
 * HomeCoupleItemsWrapper. bindData fills only the recommendation tile, using the first element of
 * the first block whose style is "15", and hides the tile when no usable element exists.
 * onFocusChange applies focus decoration and per-tile shimmer. onClick turns each tile's id into a
 * fixed detail index, reports the click and opens the page.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDataBean;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDetailDataBean;
import com.ixraren.tvsports.model.homenew.holder.HomeCoupleItemsWrapper;
import com.ixraren.tvsports.view.AsyncImageView;

import java.util.List;

/**
 * 如果该类需要自定义item样式请注意各个动画状态下更改item的样式属性，
 * 如果有的需要放大有的不需要放大请分别在shimmer的不同状态下进行制定
 */
public class HomeEntrancesHolder extends HomeItemHolder<HomeCoupleItemsWrapper> implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Filled by HomeEntrancesHolder_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.entrance_competation_data)
    FrameLayout entrance_competation_data;
    @BindView(R.id.entrance_customize_program)
    FrameLayout entrance_customize_program;
    @BindView(R.id.entrance_all_competation)
    FrameLayout entrance_all_competation;
    @BindView(R.id.small_recommend_item)
    FrameLayout small_recommend_item;
    @BindView(R.id.recommend_img)
    AsyncImageView recommend_img;
    @BindView(R.id.pay_badge_image_view)
    AsyncImageView pay_badge_image_view;
    @BindView(R.id.recommend_title)
    TextView recommend_title;
    /**
     * Passed to updateShimmerState for the matching tile; recommendItemView also receives the item
     * background.
     */
    protected View competitionView;
    protected View customizeView;
    protected View allCompetitionView;
    protected View recommendItemView;

    @Override
    public void resetItemBackground() {
        // Only the recommendation tile's background is reset; the entrance tiles are left as they
        // are.
        setItemBackground(recommendItemView);
    }

    @Override
    public void bindData(HomeCoupleItemsWrapper wrapper, int position) {
        setItemBackground(recommendItemView);
        HomeNavigationScreenItemDataBean bean = null;
        // A non-null wrapper must return a non-null list here, since getData() is dereferenced
        // without a check.
        if (wrapper != null && !wrapper.getData().isEmpty()) {
            final int size = wrapper.getData().size();
            // Scans from last to first and keeps overwriting without breaking, so the lowest-index
            // match wins: styles [15, 3, 15] end with the block at index 0.
            for (int index = size - 1; index >= 0; index--) {
                HomeNavigationScreenItemDataBean itemDataBean = wrapper.getData().get(index);
                if ("15".equals(itemDataBean.getBlock_style())) {
                    bean = itemDataBean;
                }
            }
        }
        if (null != bean) {
            List<HomeNavigationScreenItemDetailDataBean> list_block_element = bean.getList_block_element();
            // A matched block with no elements hides the tile and returns before reportBlockClick,
            // so nothing is reported.
            if (null == list_block_element || list_block_element.isEmpty()) {
                small_recommend_item.setVisibility(View.GONE);
                return;
            }
            HomeNavigationScreenItemDetailDataBean itemDetailDataBean = list_block_element.get(0);
            // A null first element falls through to the hide at the end.
            if (null != itemDetailDataBean) {
                small_recommend_item.setVisibility(View.VISIBLE);
                String recommend_pic = itemDetailDataBean.getRecommend_pic();
                recommend_img.setImageUrl(recommend_pic, getRecommendBackground());
                //角标
                String corner_marks = itemDetailDataBean.getCorner_marks();
                if (!TextUtils.isEmpty(corner_marks)) {
                    // Only the first ';'-separated part is used as the badge URL, so "a;b" shows
                    // "a".
                    String[] split = corner_marks.split(";");
                    pay_badge_image_view.setVisibility(View.VISIBLE);
                    pay_badge_image_view.setImageUrl(split[0]);
                } else {
                    pay_badge_image_view.setVisibility(View.GONE);
                }
                //推荐位标题
                if (!TextUtils.isEmpty(itemDetailDataBean.getElement_title())) {
                    recommend_title.setText(itemDetailDataBean.getElement_title());
                    recommend_title.setVisibility(View.VISIBLE);
                } else {
                    recommend_title.setVisibility(View.GONE);
                }
                // Reported on each bind of a visible tile, with the block's id and content type.
                reportBlockClick(wrapper, itemDetailDataBean, bean.getBlock_id(), bean.getContentType());
                return;
            }
        }
        // Reached when there is no style "15" block or when its first element is null.
        small_recommend_item.setVisibility(View.GONE);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Every tile gets the focus decoration; only the four known ids also update shimmer.
        if (hasFocus) {
            showFocus(v);
        } else {
            hideFocus(v);
        }
        switch (v.getId()) {
            case R.id.small_recommend_item:
                updateShimmerState(v, recommendItemView, null, pay_badge_image_view, recommend_title, null, hasFocus);
                break;
            case R.id.entrance_competation_data:
                updateShimmerState(v, competitionView, null, null, null, null, hasFocus);
                break;
            case R.id.entrance_customize_program:
                updateShimmerState(v, customizeView, null, null, null, null, hasFocus);
                break;
            case R.id.entrance_all_competation:
                updateShimmerState(v, allCompetitionView, null, null, null, null, hasFocus);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        HomeCoupleItemsWrapper wrapper = getData();
        HomeNavigationScreenItemDetailDataBean bean = null;
        // Taken once, so the report and the page open share the same timestamp.
        long pluginOpenCurrentTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.entrance_competation_data:
                // The first tile needs at least one block for index 0, while the other three need
                // more than three blocks even for indices 1 and 2; with two blocks only the first
                // tile gets a bean and the rest pass null.
                if (null != wrapper.getData() && wrapper.getData().size() > 0) {
                    bean = wrapper.getDetailBean(0);
                }
                break;
            case R.id.entrance_customize_program:
                if (null != wrapper.getData() && wrapper.getData().size() > 3) {
                    bean = wrapper.getDetailBean(1);
                }
                break;
            case R.id.entrance_all_competation:
                if (null != wrapper.getData() && wrapper.getData().size() > 3) {
                    bean = wrapper.getDetailBean(2);
                }
                break;
            case R.id.small_recommend_item:
                if (null != wrapper.getData() && wrapper.getData().size() > 3) {
                    bean = wrapper.getDetailBean(3);
                }
                break;
        }
        // Runs for every click, also when bean stayed null because the id did not match or the
        // list was too short; wrapper itself is used without a null check.
        reportScreenItemClick(v, wrapper.getScreenIndex(), bean, pluginOpenCurrentTime);
        openRecommendPage(v.getContext(), bean, pluginOpenCurrentTime);
    }
}
