/*
 * Binds a single VIP sport tile. bind sets the focus background, loads the first block element's
 * picture with the recommend placeholder, and reports the block. recycle clears the image when the
 * holder is reused.
 */
package com.ixraren.tvsports.activity.home.holder;

import butterknife.BindView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDataBean;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDetailDataBean;
import com.ixraren.tvsports.model.homenew.holder.HomeSingleWrapper;
import com.ixraren.tvsports.view.AsyncImageView;

import java.util.List;

public class HomeVipSportHolder extends HomeItemHolder<HomeSingleWrapper> {
    @BindView(R.id.recommend_img)
    AsyncImageView recommend_img;

    @Override
    public void recycle() {
        // Clearing on recycle keeps a reused holder from showing the previous tile's picture.
        clearImage(recommend_img);
    }

    @Override
    public void bind(HomeSingleWrapper item, int position) {
        setItemBackground(focusedView);

        // A null data bean skips both image loading and reporting.
        HomeNavigationScreenItemDataBean data = item.getData();
        if (data != null) {
            List<HomeNavigationScreenItemDetailDataBean> detailDataList = data.getList_block_element();
            if (detailDataList != null && !detailDataList.isEmpty()) {
                HomeNavigationScreenItemDetailDataBean dataBean = detailDataList.get(0);
                recommend_img.setImageUrl(dataBean.getRecommend_pic(), getRecommendBackground());
            }

            // The report runs even when the element list is empty, as long as the data bean
            // exists.
            reportDetailClick(item, item.getData().getBlock_id(), item.getData().getContentType());
        }
    }
}
