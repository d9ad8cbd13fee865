/*
 * Builds and binds a home-page row of six text cells. The first cell shows the block's own title,
 * and its clicks go to the base class's mExecuteListener. Cells two to six show the titles of the
 * first five children from BlockModel.getMultiContent and share mMultiClick. create inflates
 * item_both_statistic at a fixed height, and onBind sets every cell's position and text on each
 * bind. A click on a child cell re-reads the children from RecommendImageLoader.cache by block id,
 * maps the cell to its child index, sends a click event through pushMDCLick and opens the child's
 * Uri.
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

public class BothStatisticVH extends BaseBlockVH {

    private FocusFrameTextView statistic1;
    private FocusFrameTextView statistic2;
    private FocusFrameTextView statistic3;
    private FocusFrameTextView statistic4;
    private FocusFrameTextView statistic5;
    private FocusFrameTextView statistic6;

    /**
     * The constructor is private, so code outside this class gets a holder only through create.
     * mMultiClick is a field initializer and already exists when this body attaches it after
     * super(). One listener instance serves all five child cells, which it tells apart by
     * comparing the clicked view.
     */
    private BothStatisticVH(Context context, @NonNull View itemView) {
        super(context, itemView);
        statistic1 = (FocusFrameTextView) itemView.findViewById(R.id.item_statistic_data_1);
        statistic2 = (FocusFrameTextView) itemView.findViewById(R.id.item_statistic_data_2);
        statistic3 = (FocusFrameTextView) itemView.findViewById(R.id.item_statistic_data_3);
        statistic4 = (FocusFrameTextView) itemView.findViewById(R.id.item_statistic_data_4);
        statistic5 = (FocusFrameTextView) itemView.findViewById(R.id.item_statistic_data_5);
        statistic6 = (FocusFrameTextView) itemView.findViewById(R.id.item_statistic_data_6);
        statistic1.setOnClickListener(mExecuteListener);
        statistic2.setOnClickListener(mMultiClick);
        statistic3.setOnClickListener(mMultiClick);
        statistic4.setOnClickListener(mMultiClick);
        statistic5.setOnClickListener(mMultiClick);
        statistic6.setOnClickListener(mMultiClick);
    }

    public static final BaseBlockVH create(Context context){
        // The view is inflated with a null parent, so the layout's root params are dropped. The
        // next line sets the width to match the parent and the height to ViewRelevance.DIM328.
        View view = LayoutInflater.from(context).inflate(R.layout.item_both_statistic,null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewRelevance.DIM328));
        BothStatisticVH vh = new BothStatisticVH(context, view);
        return vh;
    }

    @Override
    public void onBind(int index, BlockModel block) {
        // super.onBind runs before the cells are filled. All six cells get the same index as their
        // position.
        super.onBind(index, block);
        statistic1.setPosition(index);
        statistic2.setPosition(index);
        statistic3.setPosition(index);
        statistic4.setPosition(index);
        statistic5.setPosition(index);
        statistic6.setPosition(index);
        // Only this cell shows the parent block's title; the other five show children.
        statistic1.setText(block.getElementTitle());
        List<BlockModel> data = BlockModel.getMultiContent(block);
        // Cells beyond the list length are cleared, so a recycled holder keeps no text from an
        // earlier bind; data itself must be non-null here.
        if(data.size() > 0){
            // Cell two shows child 0, and each following cell shows the next child, so children
            // past the fifth are never shown. Example: three children fill cells two to four, and
            // cells five and six are set to "".
            statistic2.setText(data.get(0).getElementTitle());
        }else{
            statistic2.setText("");
        }
        if(data.size() > 1){
            statistic3.setText(data.get(1).getElementTitle());
        }else{
            statistic3.setText("");
        }
        if(data.size() > 2){
            statistic4.setText(data.get(2).getElementTitle());
        }else{
            statistic4.setText("");
        }
        if(data.size() > 3){
            statistic5.setText(data.get(3).getElementTitle());
        }else{
            statistic5.setText("");
        }
        if(data.size() > 4){
            statistic6.setText(data.get(4).getElementTitle());
        }else{
            statistic6.setText("");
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
                // The child list comes from RecommendImageLoader.cache by block id; a missing
                // entry gives null and the click is ignored.
                List<BlockModel> data = RecommendImageLoader.cache.get(mModel.getId());
                if (data == null) {
                    return;
                }
                Uri uri = null;
                // Each cell maps to the same child index it showed in onBind. The size check uses
                // the cached list, not the bound one, so if the cached list is shorter the click
                // ends with uri null and no event.
                if(v == statistic2 && data.size() > 0){
                    BlockModel block = data.get(0);
                    uri = BlockModel.parseUri(block);
                    // The click event is sent before the Uri is checked, so it is recorded even if
                    // parseUri returns null.
                    pushMDCLick(block);
                }else if(v == statistic3 && data.size() > 1){
                    BlockModel block = data.get(1);
                    uri = BlockModel.parseUri(block);
                    pushMDCLick(block);
                }else if(v == statistic4 && data.size() > 2){
                    BlockModel block = data.get(2);
                    uri = BlockModel.parseUri(block);
                    pushMDCLick(block);
                }else if(v == statistic5 && data.size() > 3){
                    BlockModel block = data.get(3);
                    uri = BlockModel.parseUri(block);
                    pushMDCLick(block);
                }else if(v == statistic6 && data.size() > 4){
                    BlockModel block = data.get(4);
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
     * Builds the maps passed to AnalyticsTracker with the code 52000298. The first holds page
     * fields, sdk_version and the child's category name. The second holds the tab, module, block
     * id, element id and content ids taken from the clicked child.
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
            // The content type chooses one id key for getContentId(): sectionid for 637 and 648,
            // packageid for the seven listed types, specialid for 649 and carouselid for 651.
            // Types outside these add no key.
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
        // contentid is added for every type. Example: type 649 ends with specialid and contentid
        // holding the same value.
        extraParams.put("contentid", block.getContentId());
        AnalyticsTracker.trackClickMapWithParams(CommonApplication.mContext, oriParams, "52000298", extraParams);
    }
}
