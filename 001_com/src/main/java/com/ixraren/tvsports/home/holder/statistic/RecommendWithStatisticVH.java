/*
 * Builds and binds a home-page row of one image and three text cells. The image shows the block's
 * own background, and its clicks go to the base class's mExecuteListener. All three text cells
 * show children from BlockModel.getMultiContent and share mMultiClick. create inflates
 * item_recommend_with_statistic at a fixed height, and onBind sets positions, the image and the
 * texts. A text click reads the children from RecommendImageLoader.cache by block id, sends a
 * click event through pushMDCLick and opens the chosen child's Uri.
 */
package com.ixraren.tvsports.home.holder.statistic;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.cache.RecommendImageLoader;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.ImageLoader2;
import com.ixraren.tvsports.common.utils.UriUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.home.holder.BaseBlockVH;
import com.ixraren.tvsports.home.model.BlockModel;
import com.ixraren.tvsports.home.weight.FocusFrameImageView;
import com.ixraren.tvsports.home.weight.FocusFrameTextView;
import com.ixraren.tvsports.home.weight.ViewRelevance;
import com.sn.ott.support.utils.It;

import java.util.HashMap;
import java.util.List;

public class RecommendWithStatisticVH extends BaseBlockVH {

    private FocusFrameImageView recommend;
    private FocusFrameTextView statistic1;
    private FocusFrameTextView statistic2;
    private FocusFrameTextView statistic3;

    /**
     * The constructor is private, so code outside this class gets a holder only through create.
     * mMultiClick is a field initializer, so it is set before this body attaches it after super().
     * Unlike the text-only rows, the first text cell here is a child cell, not the parent's.
     */
    private RecommendWithStatisticVH(Context context, @NonNull View itemView) {
        super(context, itemView);
        statistic1 = (FocusFrameTextView) itemView.findViewById(R.id.item_statistic_data_1);
        statistic2 = (FocusFrameTextView) itemView.findViewById(R.id.item_statistic_data_2);
        statistic3 = (FocusFrameTextView) itemView.findViewById(R.id.item_statistic_data_3);
        recommend = (FocusFrameImageView) itemView.findViewById(R.id.item_recommend);
        recommend.setOnClickListener(mExecuteListener);
        statistic1.setOnClickListener(mMultiClick);
        statistic2.setOnClickListener(mMultiClick);
        statistic3.setOnClickListener(mMultiClick);
    }

    public static final BaseBlockVH create(Context context){
        // The view is inflated with a null parent, so the layout's root params are not applied.
        // The next line sets the width to match the parent and the height to ViewRelevance.DIM328.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_with_statistic,null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewRelevance.DIM328));
        RecommendWithStatisticVH vh = new RecommendWithStatisticVH(context, view);
        return vh;
    }

    @Override
    public void onBind(int index, BlockModel block) {
        // super.onBind runs first. The image check below reads mModel rather than the block
        // argument.
        super.onBind(index, block);
        statistic1.setPosition(index);
        statistic2.setPosition(index);
        statistic3.setPosition(index);
        recommend.setPosition(index);
        // With no background URL, the image falls back to block_bg_unselected. This also replaces
        // any image from an earlier bind.
        if (It.isNotEmpty(mModel.getElementBg())) {
            ImageLoader2.loadImage(recommend, mModel.getElementBg());
        } else {
            recommend.setImageResource(R.drawable.block_bg_unselected);
        }
        // statistic1 shows child 0, statistic2 child 1 and statistic3 child 2, so children past
        // the third are not shown. The list must be non-null. Example: two children set statistic1
        // and statistic2, and the code does not set statistic3.
        List<BlockModel> data = BlockModel.getMultiContent(block);
        if(data.size() > 0){
            statistic1.setText(data.get(0).getElementTitle());
        }
        if(data.size() > 1){
            statistic2.setText(data.get(1).getElementTitle());
        }
        if(data.size() > 2){
            statistic3.setText(data.get(2).getElementTitle());
        }
    }

    private View.OnClickListener mMultiClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isRepeatExecute is the base class's guard. When it returns true, the click ends
            // before the cache is read.
            if(isRepeatExecute()){
                return;
            }
            if (mModel != null) {
                // The list comes from RecommendImageLoader.cache by block id; if no entry exists
                // it is null and the click is ignored.
                List<BlockModel> data = RecommendImageLoader.cache.get(mModel.getId());
                if (data == null) {
                    return;
                }
                Uri uri = null;
                // Each text cell maps to the same child index it showed in onBind. The size check
                // uses the cached list, so a cached list shorter than the bound one leaves uri
                // null and sends no event.
                if(v == statistic1 && data.size() > 0){
                    BlockModel block = data.get(0);
                    uri = BlockModel.parseUri(block);
                    // The click event is sent before the Uri is checked, so it is recorded even
                    // when parseUri returns null.
                    pushMDCLick(block);
                }else if(v == statistic2 && data.size() > 1){
                    BlockModel block = data.get(1);
                    uri = BlockModel.parseUri(block);
                    pushMDCLick(block);
                }else if(v == statistic3 && data.size() > 2){
                    BlockModel block = data.get(2);
                    uri = BlockModel.parseUri(block);
                    pushMDCLick(block);
                }
                if(uri != null){
                    UriUtils.openUri(mContext, uri);
                }
            }
        }
    };

    /**
     * Fills the two maps for AnalyticsTracker and sends them with the code 52000298. The first map
     * holds page fields, sdk_version and tabname. The second holds tabname, module, block id,
     * element id and the content ids of the clicked child.
     */
    private void pushMDCLick(BlockModel block) {
        HashMap<String, String> oriParams = new HashMap<>();
        oriParams.put("pgtitle", "\u9996\u9875-" + block.getCategoryId());
        oriParams.put("pgtp", "\u9996\u9875");
        oriParams.put("pgnm", "\u9996\u9875");
        oriParams.put("sdk_version", AppConstants.mutationVersionName);
        oriParams.put("tabname",block.getCategoryName());
        //模块
        HashMap<String, String> extraParams = new HashMap<>();
        extraParams.put("tabname",block.getCategoryName());
        //模块名称
        extraParams.put("module", block.getScreenName());
        //专区id
        extraParams.put("blockid",block.getId());
        //专区内元素id
        extraParams.put("eleid", block.getElementId());
        //合集id
        switch (block.getContentType()){
            // The content type selects one extra key holding getContentId(): sectionid for 637 and
            // 648, packageid for the seven listed types, specialid for 649 and carouselid for 651.
            // Any other type adds nothing here.
            case 637:
            case 648:
                extraParams.put("sectionid", block.getContentId());
                break;
            case 642:
            case 643:
            case 644:
            case 645:
            case 686:
            case 694:
            case 697:
                extraParams.put("packageid", block.getContentId());
                break;
            case 649:
                extraParams.put("specialid", block.getContentId());
                break;
            case 651:
                extraParams.put("carouselid", block.getContentId());
                break;
        }
        // contentid is added for every type. Example: type 651 ends with carouselid and contentid
        // both set to the same id.
        extraParams.put("contentid", block.getContentId());
        AnalyticsTracker.trackClickMapWithParams(CommonApplication.mContext, oriParams, "52000298", extraParams);
    }
}
