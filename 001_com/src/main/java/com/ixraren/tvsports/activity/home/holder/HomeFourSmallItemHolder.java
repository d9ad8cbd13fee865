/*
 * Binds a home-screen row of up to four recommendation tiles from a HomeCoupleItemsWrapper.
 * bindData maps block i to tile i for the first four blocks, fills each tile's image, title and
 * corner badge from the block's first element through itemViewGroups, and hides the unused
 * containers. onFocusChange runs shimmer on the tile and marks it selected, and onClick maps tile
 * n to detail index n-1 before opening and reporting. bindData relies on itemContainers and
 * itemViewGroups holding one entry per tile, in tile order.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDataBean;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDetailDataBean;
import com.ixraren.tvsports.model.homenew.holder.HomeCoupleItemsWrapper;
import com.ixraren.tvsports.view.AsyncImageView;

import java.util.List;

public class HomeFourSmallItemHolder extends HomeItemHolder<HomeCoupleItemsWrapper> implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Filled by HomeFourSmallItemHolder_ViewBinding; their ids drive the focus and click dispatch.
     */
    @BindView(R.id.item_recommend_1)
    View item_recommend_1;
    @BindView(R.id.item_recommend_2)
    View item_recommend_2;
    @BindView(R.id.item_recommend_3)
    View item_recommend_3;
    @BindView(R.id.item_recommend_4)
    View item_recommend_4;

    /**
     * Handed to updateShimmerState for the matching tile; the itemNView fields also get the item
     * background in bindData.
     */
    protected AsyncImageView itemImage1;
    protected AsyncImageView itemImage2;
    protected AsyncImageView itemImage3;
    protected AsyncImageView itemImage4;
    protected TextView itemTitle1;
    protected TextView itemTitle2;
    protected TextView itemTitle3;
    protected TextView itemTitle4;
    protected View item1View;
    protected View item2View;
    protected View item3View;
    protected View item4View;

    /*四个item的容器*/
    private View[] itemContainers;

    /*每个item内部的图片、标题和角标*/
    private List<List<View>> itemViewGroups;

    /**
     * Empty because bindData resets all four backgrounds itself on every bind.
     */
    @Override
    public void resetItemBackground() {
    }

    @Override
    public void bindData(HomeCoupleItemsWrapper wrapper, int position) {
        setItemBackground(item1View);
        setItemBackground(item2View);
        setItemBackground(item3View);
        setItemBackground(item4View);
        // A null or empty wrapper returns before touching visibility, so the containers keep
        // whatever state the previous bind left.
        if (null == wrapper || wrapper.getData().isEmpty()) {
            return;
        }
        List<HomeNavigationScreenItemDataBean> screenItemDataBeans = wrapper.getData();
        int itemIndex = 0;
        // At most four tiles: six blocks show four, and two blocks show two and hide the rest
        // below.
        int containerSize = screenItemDataBeans.size() < 4 ? screenItemDataBeans.size() : 4;
        for (; itemIndex < containerSize; itemIndex++) {
            itemContainers[itemIndex].setVisibility(View.VISIBLE);
            HomeNavigationScreenItemDataBean screenItemDataBean = screenItemDataBeans.get(itemIndex);
            List<HomeNavigationScreenItemDetailDataBean> list_block_element = screenItemDataBean.getList_block_element();

            // A block without elements leaves its container visible with the views from the
            // previous bind, yet it is still reported below.
            if (null != list_block_element && !list_block_element.isEmpty()) {
                HomeNavigationScreenItemDetailDataBean bean = list_block_element.get(0);

                //views item内部的图片、标题和角标
                List<View> views = itemViewGroups.get(itemIndex);
                // Each inner list must hold the image at 0, the title at 1 and the badge at 2;
                // other types fail these casts with ClassCastException.
                AsyncImageView imageView = ((AsyncImageView) views.get(0));
                TextView titleView = ((TextView) views.get(1));
                AsyncImageView cornerMarkView = ((AsyncImageView) views.get(2));
                // Only a positive resource id replaces the title background.
                if (wrapper.getTextBgResId() > 0) {
                    titleView.setBackgroundResource(wrapper.getTextBgResId());
                }

                String recommend_pic = bean.getRecommend_pic();
                imageView.setImageUrl(recommend_pic, getRecommendBackground());
                //角标
                String corner_marks = bean.getCorner_marks();
                if (!TextUtils.isEmpty(corner_marks)) {
                    // Only the first ';'-separated part is used as the badge URL.
                    String[] split = corner_marks.split(";");
                    cornerMarkView.setVisibility(View.VISIBLE);
                    cornerMarkView.setImageUrl(split[0]);
                } else {
                    cornerMarkView.setVisibility(View.GONE);
                }
                String element_title = bean.getElement_title();
                if (!TextUtils.isEmpty(element_title)) {
                    titleView.setText(element_title);
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }
            }
            // Reported for every shown tile, using the wrapper's detail bean for this index rather
            // than bean above.
            reportBlockClick(wrapper, wrapper.getDetailBean(itemIndex), screenItemDataBean.getBlock_id(), screenItemDataBean.getContentType());
        }
        // reset the rest items
        if (itemIndex != 4) {
            for (; itemIndex < 4; itemIndex++) {
                itemContainers[itemIndex].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Shimmer runs for the tile whose focus changed, whether it gained or lost focus.
        if (v.getId() == R.id.item_recommend_1) {
            updateShimmerState(v, item1View, null, itemImage1, itemTitle1, null, hasFocus);
        } else if (v.getId() == R.id.item_recommend_2) {
            updateShimmerState(v, item2View, null, itemImage2, itemTitle2, null, hasFocus);
        } else if (v.getId() == R.id.item_recommend_3) {
            updateShimmerState(v, item3View, null, itemImage3, itemTitle3, null, hasFocus);
        } else if (v.getId() == R.id.item_recommend_4) {
            updateShimmerState(v, item4View, null, itemImage4, itemTitle4, null, hasFocus);
        }
        // Selection follows v's id regardless of hasFocus, so a tile that just lost focus is left
        // selected and the other three are cleared until the next focus change.
        item_recommend_1.setSelected(v.getId() == R.id.item_recommend_1);
        item_recommend_2.setSelected(v.getId() == R.id.item_recommend_2);
        item_recommend_3.setSelected(v.getId() == R.id.item_recommend_3);
        item_recommend_4.setSelected(v.getId() == R.id.item_recommend_4);
    }

    @Override
    public void onClick(View v) {
        HomeCoupleItemsWrapper wrapper = getData();

        HomeNavigationScreenItemDetailDataBean bean = null;
        // Tile n takes detail index n-1 and needs more than n-1 blocks; otherwise bean stays null
        // and is still passed on.
        switch (v.getId()) {
            case R.id.item_recommend_1:
                if (null != wrapper.getData() && wrapper.getData().size() > 0) {
                    bean = wrapper.getDetailBean(0);
                }
                break;
            case R.id.item_recommend_2:
                if (null != wrapper.getData() && wrapper.getData().size() > 1) {
                    bean = wrapper.getDetailBean(1);
                }
                break;
            case R.id.item_recommend_3:
                if (null != wrapper.getData() && wrapper.getData().size() > 2) {
                    bean = wrapper.getDetailBean(2);
                }
                break;
            case R.id.item_recommend_4:
                if (null != wrapper.getData() && wrapper.getData().size() > 3) {
                    bean = wrapper.getDetailBean(3);
                }
                break;
        }
        // One timestamp is shared by the page open and the report, which here runs after the open.
        long pluginOpenCurrentTime = System.currentTimeMillis();
        openRecommendPage(v.getContext(), bean, pluginOpenCurrentTime);
        reportScreenItemClick(v, wrapper.getScreenIndex(), bean, pluginOpenCurrentTime);
    }
}
