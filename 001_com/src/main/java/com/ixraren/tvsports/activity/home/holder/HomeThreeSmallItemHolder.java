/*
 * Binds a home row of up to three recommend cards, each filled from the first element of one block
 * in the wrapper's list. bindData sets each card's image, title and corner mark, reports each
 * shown block and hides unused cards. Focus changes run the shimmer and mark the changed card as
 * selected. A click opens the recommend page for the clicked block and reports it with the same
 * timestamp. itemViews and itemViewRows are shared by card index 0–2.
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

public class HomeThreeSmallItemHolder extends HomeItemHolder<HomeCoupleItemsWrapper> implements View.OnClickListener, View.OnFocusChangeListener {

    @BindView(R.id.item_recommend_1)
    View item_recommend_1;

    @BindView(R.id.item_recommend_2)
    View item_recommend_2;

    @BindView(R.id.item_recommend_3)
    View item_recommend_3;

    protected View itemOneFocusView;
    protected View itemTwoFocusView;
    protected View itemThreeFocusView;

    /**
     * Image and title of each card, passed to updateShimmerState together with its focus overlay;
     * the ButterKnife binding does not assign them.
     */
    protected AsyncImageView itemImageOne;
    protected TextView itemTitleOne;

    protected AsyncImageView itemImageTwo;
    protected TextView itemTitleTwo;

    protected AsyncImageView itemImageThree;
    protected TextView itemTitleThree;
    /**
     * Card containers and their child rows by index 0–2; each row holds the picture, the title
     * text and the corner-mark image at 0, 1 and 2.
     */
    private View[] itemViews;
    private List<List<View>> itemViewRows;

    @Override
    public void bindData(HomeCoupleItemsWrapper wrapper, int pos) {
        // Overlay backgrounds are set before the empty check, so they are applied even when there
        // is nothing to bind.
        setItemBackground(itemOneFocusView);
        setItemBackground(itemTwoFocusView);
        setItemBackground(itemThreeFocusView);
        //deal with empty list data
        if (wrapper == null || (((List)(wrapper.getData())).isEmpty())) {
            // A null wrapper or an empty list returns here and leaves the cards as they were.
            return;
        }
        List<HomeNavigationScreenItemDataBean> items =wrapper.getData();
        // At most three blocks are shown: five blocks give 3, and two blocks give 2, which hides
        // card three below.
        int count = items.size()<3?items.size():3;
        for (int i = 0; i < count; i++) {
            itemViews[i].setVisibility(View.VISIBLE);
            HomeNavigationScreenItemDataBean item = items.get(i);
            List<HomeNavigationScreenItemDetailDataBean> singles = item.getList_block_element();
            if (singles != null && !singles.isEmpty()) {
                HomeNavigationScreenItemDetailDataBean single = singles.get(0);
                List<View> viewGroup = itemViewRows.get(i);
                AsyncImageView imageLoad = (AsyncImageView) viewGroup.get(0);
                TextView itemText = (TextView) viewGroup.get(1);
                AsyncImageView imageTips = (AsyncImageView) viewGroup.get(2);
                // The wrapper's text background is applied only for a positive resource id; 0
                // keeps the current background.
                if (wrapper.getTextBgResId() > 0) {
                    itemText.setBackgroundResource(wrapper.getTextBgResId());
                }
                imageLoad.setImageUrl(single.getRecommend_pic(), getRecommendBackground());
                String text = single.getElement_title();
                if (!TextUtils.isEmpty(text)) {
                    itemText.setText(text);
                    itemText.setVisibility(View.VISIBLE);
                } else {
                    itemText.setVisibility(View.GONE);
                }
                // Corner marks form a semicolon-separated list and only the first is shown, so
                // "a.png;b.png" shows "a.png"; an empty value hides the mark.
                String img = single.getCorner_marks();
                if (!TextUtils.isEmpty(img)) {
                    String[] imgs = img.split(";");
                    imageTips.setVisibility(View.VISIBLE);
                    imageTips.setImageUrl(imgs[0]);
                } else {
                    imageTips.setVisibility(View.GONE);
                }
            }
            // Reported for every shown block, including blocks without elements, using the
            // wrapper's detail bean at the same index.
            reportBlockClick(wrapper, wrapper.getDetailBean(i), item.getBlock_id(), item.getContentType());
        }
        if(count != 3){
            for (int i = count;i<3;i++){
                itemViews[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void recycle() {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.item_recommend_1) {
            updateShimmerState(v, itemOneFocusView, null, itemImageOne, itemTitleOne, null, hasFocus);
        } else if (v.getId() == R.id.item_recommend_2) {
            updateShimmerState(v, itemTwoFocusView, null, itemImageTwo, itemTitleTwo, null, hasFocus);
        } else if (v.getId() == R.id.item_recommend_3) {
            updateShimmerState(v, itemThreeFocusView, null, itemImageThree, itemTitleThree, null, hasFocus);
        }
        // Selection follows the view whose focus changed, whether focus was gained or lost, so
        // exactly one card ends up selected, or none for an unrelated id.
        item_recommend_1.setSelected(v.getId() == R.id.item_recommend_1);
        item_recommend_2.setSelected(v.getId() == R.id.item_recommend_2);
        item_recommend_3.setSelected(v.getId() == R.id.item_recommend_3);
    }

    @Override
    public void onClick(View v) {
        // A card index beyond the wrapper's list leaves the detail null. That null is still passed
        // to openRecommendPage and reportItemClick, along with a timestamp shared by both calls.
        HomeCoupleItemsWrapper wrapper = getData();
        HomeNavigationScreenItemDetailDataBean detailDataBean = null;
        switch (v.getId()) {
            case R.id.item_recommend_1:
                if(wrapper.getData() != null && wrapper.getData().size()>0){
                    detailDataBean =  wrapper.getDetailBean(0);
                }
                break;

            case R.id.item_recommend_2:
                if(wrapper.getData() != null && wrapper.getData().size()>1){
                    detailDataBean =  wrapper.getDetailBean(1);
                }
                break;

            case R.id.item_recommend_3:
                if(wrapper.getData() != null && wrapper.getData().size()>2){
                    detailDataBean =  wrapper.getDetailBean(2);
                }
                break;

            default:
                break;
        }
        long time = System.currentTimeMillis();
        openRecommendPage(v.getContext(), detailDataBean,time);
        reportItemClick(v,wrapper.getScreenIndex(),detailDataBean,time);
    }

}
