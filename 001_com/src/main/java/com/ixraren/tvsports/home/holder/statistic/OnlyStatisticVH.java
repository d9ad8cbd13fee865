/*
 * Builds and binds a home-page row of three text cells. The first cell shows the block's own
 * title, and its clicks go to the base class's mExecuteListener. The other two cells show the
 * titles of the first two children from BlockModel.getMultiContent and share mMultiClick. create
 * inflates item_only_statistic at a fixed height, and onBind sets positions and texts. A click on
 * a child cell reads the children from RecommendImageLoader.cache by block id, sends a click event
 * through pushMDCLick and opens that child's Uri.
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
import com.ixraren.tvsports.common.utils.UriUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.home.holder.BaseBlockVH;
import com.ixraren.tvsports.home.model.BlockModel;
import com.ixraren.tvsports.home.weight.FocusFrameTextView;
import com.ixraren.tvsports.home.weight.ViewRelevance;

import java.util.HashMap;
import java.util.List;

public class OnlyStatisticVH extends BaseBlockVH {

    private FocusFrameTextView mStatistic1;
    private FocusFrameTextView mStatistic2;
    private FocusFrameTextView mStatistic3;

    /**
     * The constructor is private, so code outside this class makes holders only through create.
     * mMultiClick is a field initializer and is already set when this body runs after super().
     */
    private OnlyStatisticVH(Context context, @NonNull View itemView) {
        super(context, itemView);
        mStatistic1 = (FocusFrameTextView) itemView.findViewById(R.id.item_statistic_data_1);
        mStatistic2 = (FocusFrameTextView) itemView.findViewById(R.id.item_statistic_data_2);
        mStatistic3 = (FocusFrameTextView) itemView.findViewById(R.id.item_statistic_data_3);
        mStatistic1.setOnClickListener(mExecuteListener);
        mStatistic2.setOnClickListener(mMultiClick);
        mStatistic3.setOnClickListener(mMultiClick);
    }

    public static final BaseBlockVH create(Context context){
        // The view is inflated with a null parent, so the layout's root params are not applied.
        // The next line sets the width to match the parent and the height to ViewRelevance.DIM328.
        View view = LayoutInflater.from(context).inflate(R.layout.item_only_statistic,null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewRelevance.DIM328));
        OnlyStatisticVH vh = new OnlyStatisticVH(context, view);
        return vh;
    }

    @Override
    public void onBind(int index, BlockModel block) {
        super.onBind(index, block);
        mStatistic1.setPosition(index);
        mStatistic2.setPosition(index);
        mStatistic3.setPosition(index);
        // mStatistic1 shows the parent block's title, while the next two cells show children 0 and
        // 1.
        mStatistic1.setText(block.getElementTitle());
        // The list is used without a null check, so getMultiContent must return a non-null list
        // here. A text is set only when the matching child exists.
        List<BlockModel> data = BlockModel.getMultiContent(block);
        if(data.size() > 0){
            mStatistic2.setText(data.get(0).getElementTitle());
        }
        if(data.size() > 1){
            mStatistic3.setText(data.get(1).getElementTitle());
        }
    }

    private View.OnClickListener mMultiClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isRepeatExecute is the base class's guard. When it returns true, the click is
            // dropped.
            if(isRepeatExecute()){
                return;
            }
            if (mModel != null) {
                // A missing cache entry is handled inside each branch rather than by an early
                // return. With data null, neither branch matches, uri stays null and nothing
                // happens.
                List<BlockModel> data = RecommendImageLoader.cache.get(mModel.getId());
                Uri uri = null;
                // mStatistic2 maps to child 0 and mStatistic3 to child 1, matching onBind.
                // Example: a cached list of size 1 makes a click on mStatistic3 do nothing.
                if(v == mStatistic2 && data != null && data.size() > 0){
                    BlockModel block = data.get(0);
                    uri = BlockModel.parseUri(block);
                    pushMDCLick(block);
                }else if(v == mStatistic3 && data != null && data.size() > 1){
                    BlockModel block = data.get(1);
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
     * Sends one click event with the code 52000298. The event carries page fields in the first map
     * and the clicked child's tab, module, block, element and content ids in the second.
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
            // sectionid is added for 637 and 648, packageid for the seven listed types, specialid
            // for 649 and carouselid for 651. All of them take getContentId(), and other types add
            // no key.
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
        // contentid is always added, so a matched case repeats the same id under two keys.
        extraParams.put("contentid", block.getContentId());
        AnalyticsTracker.trackClickMapWithParams(CommonApplication.mContext, oriParams, "52000298", extraParams);
    }
}
