/*
 * Builds and binds a home-page row of two images. The first image shows the block's own
 * background, and its clicks go to the base class's mExecuteListener. The second image shows the
 * first child from BlockModel.getMultiContent, and its clicks go to mMultiClick. create inflates
 * item_both_recommend, fixes its height and wraps it in a holder, and onBind sets the positions
 * and images on each bind. A click on the second image looks up the children again in
 * RecommendImageLoader.cache by block id, sends a click event through pushMDCLick and opens the
 * child's Uri.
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
import com.ixraren.tvsports.home.weight.ViewRelevance;
import com.sn.ott.support.utils.It;

import java.util.HashMap;
import java.util.List;

public class BothRecommendVH extends BaseBlockVH {

    private FocusFrameImageView recommend1;
    private FocusFrameImageView recommend2;

    /**
     * The constructor is private, so code outside this class gets a holder only through create.
     * mMultiClick is a field initializer, so it is already assigned when this constructor body
     * runs after super(). The listeners attached here stay in place for every later bind of this
     * holder.
     */
    private BothRecommendVH(Context context, @NonNull  View itemView) {
        super(context, itemView);
        recommend1 = (FocusFrameImageView) itemView.findViewById(R.id.item_recommend1);
        recommend2 = (FocusFrameImageView) itemView.findViewById(R.id.item_recommend2);
        recommend1.setOnClickListener(mExecuteListener);
        recommend2.setOnClickListener(mMultiClick);
    }

    public static final BaseBlockVH create(Context context){
        // The view is inflated with a null parent, so the layout's root params are not applied.
        // The next line sets the width to match the parent and the height to ViewRelevance.DIM328.
        View view = LayoutInflater.from(context).inflate(R.layout.item_both_recommend,null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewRelevance.DIM328));
        BothRecommendVH vh = new BothRecommendVH(context, view);
        return vh;
    }

    @Override
    public void onBind(int index, BlockModel block) {
        // super.onBind runs first. The image checks below read mModel, not the block argument.
        super.onBind(index, block);
        recommend1.setPosition(index);
        recommend2.setPosition(index);
        // With no background URL, the first image falls back to block_bg_unselected. This also
        // replaces any image left from an earlier bind of this holder.
        if (It.isNotEmpty(mModel.getElementBg())) {
            ImageLoader2.loadImage(recommend1, mModel.getElementBg());
        } else {
            recommend1.setImageResource(R.drawable.block_bg_unselected);
        }
        // The second image is shown only when the child list is non-empty and its first entry is
        // non-null with a non-empty background. Every other case hides it with GONE. Example:
        // children [A], where A has an empty background, gives GONE.
        List<BlockModel> data = BlockModel.getMultiContent(block);
        if (It.isNotEmpty(data)) {
            BlockModel childBlock = data.get(0);
            if (childBlock != null && It.isNotEmpty(childBlock.getElementBg())) {
                recommend2.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(recommend2, childBlock.getElementBg());
            }else {
                recommend2.setVisibility(View.GONE);
            }
        }else{
            recommend2.setVisibility(View.GONE);
        }
    }

    /**
     * Click handling reads children from RecommendImageLoader.cache keyed by the block id, not
     * from the list used in onBind; without an entry for this id the click is ignored.
     */
    private View.OnClickListener mMultiClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isRepeatExecute is the base class's guard. When it returns true, the click is
            // dropped before any cache lookup.
            if(isRepeatExecute()){
                return;
            }
            if (mModel != null) {
                List<BlockModel> data = RecommendImageLoader.cache.get(mModel.getId());
                if (data == null) {
                    return;
                }
                Uri uri = null;
                // Only recommend2 uses this listener, and it maps to child index 0. An empty
                // cached list leaves uri null, so no event is sent and nothing opens.
                if(v == recommend2 && data.size() > 0){
                    BlockModel block = data.get(0);
                    uri = BlockModel.parseUri(block);
                    // The click event is sent before the Uri is checked, so it is recorded even
                    // when parseUri returns null.
                    pushMDCLick(block);
                }
                if(uri != null){
                    UriUtils.openUri(mContext, uri);
                }
            }
        }
    };

    /**
     * Fills two maps for AnalyticsTracker and sends them with the fixed code 52000298. The first
     * map holds page fields, sdk_version and tabname. The second holds tabname, module, block,
     * element and content ids.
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
            // The content type picks at most one extra key, and each takes getContentId():
            // sectionid for 637 and 648, packageid for the seven listed types, specialid for 649
            // and carouselid for 651. Any other type adds none.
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
        // contentid is written for every type. Example: type 645 yields both packageid and
        // contentid holding the same value.
        extraParams.put("contentid", block.getContentId());
        AnalyticsTracker.trackClickMapWithParams(CommonApplication.mContext, oriParams, "52000298", extraParams);
    }
}
