/*
 * Binds one home-page block into a row of three text tiles and one image tile, and opens the
 * linked content when a tile is clicked. create inflates the layout and wraps it in this holder.
 * onBind fills the first tile from the block's own title and the other three from the block's
 * sub-content list. On click, mMultiClick looks that list up again by block id, turns the chosen
 * entry into a Uri and reports the click. Tiles and entries pair by position: the second text tile
 * uses entry 0, the third uses entry 1 and the image uses entry 2.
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
import java.util.Map;

public class StatisticWithRecommendVH extends BaseBlockVH {

    /**
     * Shows the block's own title; its clicks go to the base class listener, not to mMultiClick.
     */
    private FocusFrameTextView statistic1;
    private FocusFrameTextView statistic2;
    private FocusFrameTextView statistic3;
    private FocusFrameImageView recommend;

    private StatisticWithRecommendVH(Context context, @NonNull View itemView) {
        super(context, itemView);
        statistic1 = (FocusFrameTextView) itemView.findViewById(R.id.item_statistic_data_1);
        statistic2 = (FocusFrameTextView) itemView.findViewById(R.id.item_statistic_data_2);
        statistic3 = (FocusFrameTextView) itemView.findViewById(R.id.item_statistic_data_3);
        recommend = (FocusFrameImageView) itemView.findViewById(R.id.item_recommend);

        // Field initializers run before the constructor body, so mMultiClick is already assigned
        // here even though it is declared further down.
        statistic1.setOnClickListener(mExecuteListener);
        statistic2.setOnClickListener(mMultiClick);
        statistic3.setOnClickListener(mMultiClick);
        recommend.setOnClickListener(mMultiClick);
    }

    public static final BaseBlockVH create(Context context) {
        // Inflating with a null parent leaves the root without layout params, so full width and a
        // fixed height of ViewRelevance.DIM328 are set here by hand.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_statistic_with_recommend, null);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewRelevance.DIM328));
        return new StatisticWithRecommendVH(context, itemView);
    }

    @Override
    public void onBind(int position, final BlockModel model) {
        super.onBind(position, model);
        statistic1.setPosition(position);
        statistic2.setPosition(position);
        statistic3.setPosition(position);
        recommend.setPosition(position);

        statistic1.setText(model.getElementTitle());

        // Taken from the shared cache when it holds a non-empty entry for this block id, otherwise
        // parsed from the block's content JSON; it may be null.
        List<BlockModel> multiContent = BlockModel.getMultiContent(model);
        if (!It.isEmpty(multiContent)) {
            if (multiContent.size() > 0)
                statistic2.setText(multiContent.get(0).getElementTitle());
            if (multiContent.size() > 1)
                statistic3.setText(multiContent.get(1).getElementTitle());
            // The image tile needs a third entry; when that entry has an empty background URL, the
            // unselected block drawable is shown instead.
            if (multiContent.size() > 2) {
                BlockModel blockModel = multiContent.get(2);
                if (It.isNotEmpty(blockModel.getElementBg()))
                    ImageLoader2.loadImage(recommend, blockModel.getElementBg());
                else
                    recommend.setImageResource(R.drawable.block_bg_unselected);
            }
        }
    }

    private View.OnClickListener mMultiClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores taps the base class treats as repeated, and any tap made before a model is
            // bound.
            if (isRepeatExecute() || mModel == null)
                return;
            // Reads only the shared cache, not the content JSON that onBind may fall back to, so
            // with no cache entry for this block id the tap does nothing.
            List<BlockModel> cdata = RecommendImageLoader.cache.get(mModel.getId());
            if (cdata != null) {
                Uri uri = null;
                // A tile whose entry is missing leaves uri null and nothing opens; for example,
                // the image tile with only two cached entries.
                if (v == statistic2 && cdata.size() > 0) {
                    // parseUri itself also sends a click report through BlockModel.pushMDCLick
                    // before this holder sends its own.
                    uri = BlockModel.parseUri(cdata.get(0));
                    pushMDCLick(cdata.get(0));
                } else if (v == statistic3 && cdata.size() > 1) {
                    uri = BlockModel.parseUri(cdata.get(1));
                    pushMDCLick(cdata.get(1));
                } else if (v == recommend && cdata.size() > 2) {
                    uri = BlockModel.parseUri(cdata.get(2));
                    pushMDCLick(cdata.get(2));
                }
                if (uri != null)
                    UriUtils.openUri(mContext, uri);
            }
        }
    };

    /**
     * Builds a page map and a parameter map and hands both to AnalyticsTracker under a fixed event
     * id. The content type decides which extra key repeats the content id, and types outside the
     * listed cases add no extra key. getContentId turns an id of "0" into an empty string, so type
     * 651 with id "0" sends both carouselid and contentid as empty.
     */
    private void pushMDCLick(BlockModel m) {
        Map<String, String> mdcMap = new HashMap<>();
        mdcMap.put("pgtitle", "首页-" + m.getCategoryId());
        mdcMap.put("pgtp", "首页");
        mdcMap.put("pgnm", "首页");
        mdcMap.put("sdk_version", AppConstants.mutationVersionName);
        mdcMap.put("tabname", m.getCategoryName());
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("tabname", m.getCategoryName());
        paramMap.put("module", m.getScreenName());
        paramMap.put("blockid", m.getId());
        paramMap.put("eleid", m.getElementId());

        switch (m.getContentType()) {
            case 642:
            case 643:
            case 644:
            case 645:
            case 686:
            case 694:
            case 697:
                paramMap.put("packageid", m.getContentId());
                break;
            case 637:
            case 648:
                paramMap.put("sectionid", m.getContentId());
                break;
            case 651:
                paramMap.put("carouselid", m.getContentId());
                break;
            case 649:
                paramMap.put("specialid", m.getContentId());
                break;
        }

        paramMap.put("contentid", m.getContentId());
        AnalyticsTracker.trackClickMapWithParams(CommonApplication.mContext, mdcMap, "52000298", paramMap);
    }
}
