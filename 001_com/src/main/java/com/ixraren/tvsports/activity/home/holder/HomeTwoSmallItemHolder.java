/*
 * Binds a row of up to two recommendation slots from a HomeCoupleItemsWrapper. bind shows one slot
 * per data entry, fills its image, title and corner mark from that block's first element, reports
 * each shown block and hides unused slots. Focus changes update the shimmer and selection state of
 * both slots. A click takes the matching detail bean, opens its page, and reports the click with
 * one shared timestamp.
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

public class HomeTwoSmallItemHolder extends HomeItemHolder<HomeCoupleItemsWrapper>
        implements View.OnClickListener, View.OnFocusChangeListener {
    @BindView(R.id.item_recommend_1)
    View item_recommend_1;
    @BindView(R.id.item_recommend_2)
    View item_recommend_2;

    /**
     * Indexed 0 and 1 by bind, one view per slot, so it must hold at least two entries.
     */
    private View[] itemBlocks;
    /**
     * Each inner list is read by position as image, title, corner mark, and bind casts by that
     * order.
     */
    private List<List<View>> itemViewGroups;
    protected View container1, container2;
    protected TextView title1, title2;
    protected AsyncImageView image1, image2;

    @Override
    public void recycle() {

    }

    @Override
    public void bind(HomeCoupleItemsWrapper wrapper, int position) {
        // Backgrounds are applied before the empty check, so even an empty or null wrapper gets
        // them.
        useDrawableCache = true;
        setItemBackground(container1);
        setItemBackground(container2);

        if (wrapper == null || wrapper.getData().isEmpty()) {
            return;
        }
        // count is the smaller of the list size and 2. For example, 3 entries give 2 and 1 entry
        // gives 1.
        int count;
        List<HomeNavigationScreenItemDataBean> dataList = wrapper.getData();
        if (dataList.size() < 2) {
            count = dataList.size();
        } else {
            count = 2;
        }
        for (int i = 0; i < count; i++) {
            itemBlocks[i].setVisibility(View.VISIBLE);
            HomeNavigationScreenItemDataBean serial = dataList.get(i);
            List<HomeNavigationScreenItemDetailDataBean> detailDataList = serial.getList_block_element();
            // Only the first detail element of each block is displayed. Without one, the slot is
            // made visible but its views are not changed here.
            if (detailDataList != null && !detailDataList.isEmpty()) {
                HomeNavigationScreenItemDetailDataBean data = detailDataList.get(0);
                List<View> viewGroup = itemViewGroups.get(i);
                AsyncImageView image = (AsyncImageView) viewGroup.get(0);
                TextView title = (TextView) viewGroup.get(1);
                AsyncImageView mark = (AsyncImageView) viewGroup.get(2);
                int textBackgroundId = wrapper.getTextBgResId();
                // A non-positive id leaves the title's current background as it is.
                if (textBackgroundId > 0) {
                    title.setBackgroundResource(textBackgroundId);
                }
                image.setImageUrl(data.getRecommend_pic(), getRecommendBackground());

                String mainTitle = data.getElement_title();
                if (!TextUtils.isEmpty(mainTitle)) {
                    title.setText(mainTitle);
                    title.setVisibility(View.VISIBLE);
                } else {
                    title.setVisibility(View.GONE);
                }

                String corner_marks = data.getCorner_marks();
                if (!TextUtils.isEmpty(corner_marks)) {
                    // corner_marks is split on ';' and only the first entry is loaded. For
                    // example, "a;b" loads "a".
                    String[] arr = corner_marks.split(";");
                    mark.setVisibility(View.VISIBLE);
                    mark.setImageUrl(arr[0]);
                } else {
                    mark.setVisibility(View.GONE);
                }
            }
            // Reporting happens for every shown slot, even when its detail list was empty.
            HomeNavigationScreenItemDetailDataBean bean = wrapper.getDetailBean(i);
            reportBlockClick(wrapper, bean, serial.getBlock_id(), serial.getContentType());
        }
        // Hides the slots with no data. For example, count 1 hides itemBlocks[1] only.
        if (count != 2) {
            for (; count < 2; count++) {
                itemBlocks[count].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Any view other than item_recommend_1 is handled as the second slot.
        if (view.getId() == R.id.item_recommend_1) {
            updateShimmerState(view, container1, null, image1, title1, null, hasFocus);
        } else {
            updateShimmerState(view, container2, null, image2, title2, null, hasFocus);
        }
        // This runs on both gain and loss of focus. The selected flag follows whichever slot this
        // event was for.
        item_recommend_1.setSelected(view.getId() == R.id.item_recommend_1);
        item_recommend_2.setSelected(view.getId() == R.id.item_recommend_2);
    }

    @Override
    public void onClick(View v) {
        HomeCoupleItemsWrapper wrapper = getData();
        HomeNavigationScreenItemDetailDataBean data = null;
        // data stays null when the clicked slot has no matching entry. Both openRecommendPage and
        // reportItemClick then get null.
        switch (v.getId()) {
            case R.id.item_recommend_1:
                if (wrapper.getData() != null && wrapper.getData().size() > 0) {
                    data = wrapper.getDetailBean(0);
                }
                break;
            case R.id.item_recommend_2:
                if (wrapper.getData() != null && wrapper.getData().size() > 1) {
                    data = wrapper.getDetailBean(1);
                }
                break;
        }
        // The same start time goes to the page opener and the click report, so the two can be
        // matched.
        long startTime = System.currentTimeMillis();
        openRecommendPage(v.getContext(), data, startTime);

        reportItemClick(v, wrapper.getScreenIndex(), data, startTime);
    }
}
