/*
 * Base holder shared by home rows and competition-detail rows, where pageType 1 selects home
 * variants and any other value selects detail variants. It applies focus and recommend
 * backgrounds, either cached per holder or set by resource id, depending on useDrawableCache. It
 * runs focus shimmer and bounce animations and tells the adapter listener about focus changes.
 * Click helpers build a parameter map and turn a module id or goods-package type into an exposure
 * code through resolvePageCode and resolveGoodsCode. They then send it through reportExposure on
 * BackgroundExecutor. Binding and recycling pass through overridable chains that subclasses hook
 * into.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.bip.CompeteLog;
import com.ixraren.tvsports.bip.DeviceInfo2;
import com.ixraren.tvsports.bip.HomeClickLog;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.BackgroundExecutor;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.UriUtils;
import com.ixraren.tvsports.model.home.HomeThreeGameScheduleBean;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDetailDataBean;
import com.ixraren.tvsports.model.homenew.holder.HomeItemDataBaseWrapper;
import com.ixraren.tvsports.model.homenew.holder.HomeScheduleDataWrapper;
import com.ixraren.tvsports.model.homenew.holder.HomeThreeScheduleDataWrapper;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.widget.ShimmerView;
import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * layout item base holder
 */

public abstract class HomeItemHolder<T> extends AdapterViewHolder<T> {
    public static String firstTag = "first";
    private String pageName;
    private Map<String, String> extras2;
    private int pageType;
    /**
     * Chooses the VIP focus drawable in setItemBackground instead of the plain one.
     */
    private boolean isVip;
    private Drawable vipFocusDrawable;
    private Drawable focusDrawable;
    private Drawable recommendBgA;
    private Drawable recommendBgB;
    private Drawable recommendBgC;
    /**
     * When true, each drawable is loaded once per holder and kept in its field; when false,
     * backgrounds are set by resource id on every call.
     */
    protected boolean useDrawableCache;


    public String getPageName() {
        return pageName;
    }

    /**
     * @return 页面名称
     */
    protected String buildPageTitle() {
        // pageType 1 gives the home prefix, and every other value gives the event-detail prefix;
        // for example, pageType 1 with page name "X" yields "首页-X".
        return (getPageType() == 1 ? "首页-" : "赛事详情页-") + getPageName();
    }

    public Map<String, String> getExtras() {
        return extras2;
    }

    public int getPageType() {
        return pageType;
    }

    public boolean isFirstVisible() {
        // Only the exact string "true" under "first_visible" counts; a missing key or any other
        // value gives false.
        return "true".equals(extras2.get("first_visible"));
    }

    protected void setItemBackground(View itemView) {
        // Two independent choices: VIP or plain drawable, then cached instance or resource id.
        if (isVip) {
            if (useDrawableCache) {
                if (vipFocusDrawable == null) {
                    vipFocusDrawable = itemView.getResources().getDrawable(R.drawable.item_focus_vip);
                }
                itemView.setBackgroundDrawable(vipFocusDrawable);
            } else {
                itemView.setBackgroundResource(R.drawable.item_focus_vip);
            }
        } else {
            if (useDrawableCache) {
                if (focusDrawable == null) {
                    focusDrawable = itemView.getResources().getDrawable(R.drawable.item_focus);
                }
                itemView.setBackgroundDrawable(focusDrawable);
            } else {
                itemView.setBackgroundResource(R.drawable.item_focus);
            }
        }
    }

    protected Drawable getRecommendBackground() {
        Drawable recommendBg;
        // Picks one of three backgrounds from the adapter position so neighbouring tiles differ;
        // results 0, 1 and 2 map to A, B and C.
        int i = pickRotation(4, 6, getAdapterPosition());
        if (i == 0) {
            if (recommendBgA == null) {
                recommendBgA = itemView.getResources().getDrawable(R.drawable.shape_item_recommend_bg_default_a);
            }
            recommendBg = recommendBgA;
        } else if (i == 1) {
            if (recommendBgB == null) {
                recommendBgB = itemView.getResources().getDrawable(R.drawable.shape_item_recommend_bg_default_b);
            }
            recommendBg = recommendBgB;
        } else if (i == 2) {
            if (recommendBgC == null) {
                recommendBgC = itemView.getResources().getDrawable(R.drawable.shape_item_recommend_bg_default_c);
            }
            recommendBg = recommendBgC;
        } else {
            if (recommendBgA == null) {
                recommendBgA = itemView.getResources().getDrawable(R.drawable.shape_item_recommend_bg_default_a);
            }
            recommendBg = recommendBgA;
        }
        return recommendBg;
    }

    @Override
    public int pickRotation(int weight, int factor, int step) {
        // Adds the row-block index (step / factor, reduced mod weight) to the offset within the
        // block, then reduces mod weight. For example, weight 4, factor 6, step 7: (1 % 4 + 7 % 6)
        // % 4 = (1 + 1) % 4 = 2. Java's % keeps the sign, so step -1 gives (0 + -1) % 4 = -1.
        return ((step / factor) % weight + (step % factor)) % weight;
    }

    void openRecommendPage(Context context, HomeNavigationScreenItemDetailDataBean detailDataBean, long requestId) {
        if (detailDataBean != null) {
            // The third argument is true only on the home page type.
            Uri uri = DeviceInfo2.buildDetailUri(detailDataBean, requestId, (1 == pageType));
            HashMap<String, String> params = new HashMap<>(1);
            params.put("recommend_title", detailDataBean.getElement_title());

            // Only web detail links get the "h5" parameter, and only when the link package and its
            // action parameters are both present. A uri without a host is not treated as a web
            // link.
            if (uri != null && "tvsports_web".equalsIgnoreCase(uri.getHost())) {
                if (detailDataBean.getLink_package() != null && detailDataBean.getLink_package().getAction_para() != null) {
                    params.put("h5", detailDataBean.getLink_package().getAction_para().getH5());
                }
            }

            // The recommend title is always appended; "h5" is added only under the conditions
            // above.
            UriUtils.openUri(context, UriUtils.appendQueryParams(uri, params));
        }
    }

    public void updateShimmerState(View itemView, View pressView, View hintView, View childHighlight, View categoryView, ShimmerView shimmerView, boolean hasFocus) {

        // The shimmer starts or stops whenever a ShimmerView is given. The bounce animation runs
        // only when pressView is non-null, and it also animates the optional hint, highlight and
        // category views.
        if (hasFocus) {
            if (shimmerView != null) {
                shimmerView.startShimmer();
            }
            if (pressView != null)
                BounceAnimHelper.getInstance().animateFocusInWithTargets(itemView, pressView, hintView, childHighlight, categoryView);
        } else {
            if (shimmerView != null) {
                shimmerView.stopShimmer();
            }
            if (pressView != null)
                BounceAnimHelper.getInstance().animateFocusOutSync(itemView, pressView, hintView, childHighlight, categoryView);
        }

        // The listener is told after the animations, on both focus gain and loss, only when both
        // the reference and its target are present.
        if (adapterListener != null && adapterListener.get() != null) {
            adapterListener.get().onItemFocusChange2(itemView, pressView, hasFocus, getAdapterPosition(), false);
        }
    }


    void reportItemClick(View itemView, String link_type, HomeNavigationScreenItemDetailDataBean detailDataBean, long requestId) {
        // Home rows log through HomeClickLog, and every other page type logs through CompeteLog;
        // the two take the same values in a different argument order.
        if (1 == pageType) {
            HomeClickLog.reportHomeScreenBlock(link_type, getExtras(), itemView, detailDataBean, requestId);
        } else {
            CompeteLog.reportScreenBlock(getExtras(), link_type, itemView, detailDataBean, requestId);
        }
    }

    void reportThreeScheduleArea(Context context, int i, long requestId, HomeThreeScheduleDataWrapper data) {
        // Always goes to the home log, whatever the page type.
        HomeClickLog.reportHomeThreeSchedule(context, data, i, getExtras(), requestId);
    }

    void reportScheduleExposure(Context context, int i, long requestId, HomeScheduleDataWrapper data) {
        if (1 == pageType) {
            HomeClickLog.reportHomeSchedule(context, data, i, getExtras(), requestId);
        } else {
            CompeteLog.reportScheduleDetail(context, getExtras(), data, i, requestId);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The selected state follows focus before the base class handles the change, so selector
        // drawables that depend on selection update together with focus.
        v.setSelected(hasFocus);
        super.onFocusChange(v, hasFocus);
    }

    // Reports the block's exposure on a background thread
    protected void reportBlockClick(final HomeItemDataBaseWrapper item, final HomeNavigationScreenItemDetailDataBean extras, final String field_label, final String module_id) {
        // The map building and sending run off the calling thread. itemView, item and the other
        // inputs are captured and read later when the task runs.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> result = new HashMap<>();
                // Fills link parameters from the element, then stores the block id under
                // "block_id".
                SaLogUtils.fillLinkParams(extras, result);
                result.put("block_id", field_label);
                String pkgGoods = null;
                if (result.containsKey("goods_id_type")) {
                    pkgGoods = result.get("goods_id_type");
                }

                // Without a goods type, the exposure code comes from the module id and is "" when
                // the id is unknown.
                if (!result.containsKey("goods_id_type")) {
                    JSONObject params = new JSONObject(result);
                    reportExposure(itemView.getContext(), buildPageTitle(), item.getScreenName(), getPageCode(module_id), params.toString());
                } else {
                    // With a goods type, the key is removed before serialisation, and the code
                    // comes from the goods type instead of the module id.
                    result.remove("goods_id_type");

                    // This may also rewrite result, as resolveGoodsCode does for "one_goods", so
                    // it must run before the JSON is built.
                    String up = resolveGoodsCode(pkgGoods, result);

                    JSONObject params = new JSONObject(result);
                    reportExposure(itemView.getContext(), buildPageTitle(), item.getScreenName(), up, params.toString());

                }
            }
        });
    }

    /** Reports a click on an element of the row at screenIndex, as a block click of that element. */
    protected void reportScreenItemClick(View view, String screenIndex, HomeNavigationScreenItemDetailDataBean element, long clickTime) {
        // Reports only when the bound data is a HomeItemDataBaseWrapper and the element is
        // non-null. screenIndex is passed as the module id, and the element's own block id is used
        // as the block id.
        if (getData() instanceof HomeItemDataBaseWrapper && element != null) {
            reportBlockClick((HomeItemDataBaseWrapper) getData(), element, element.getBlock_id(), screenIndex);
        }
    }

    protected void reportIndexedClick(View view, String screenIndex, HomeNavigationScreenItemDetailDataBean element, long clickTime) {
        // Same report as reportScreenItemClick, kept as a separate override point.
        reportScreenItemClick(view, screenIndex, element, clickTime);
    }

    protected void reportGameClick(final HomeItemDataBaseWrapper item, final HomeNavigationScreenItemDetailDataBean extras, final GameItem game, String field_label, final String module_id) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("block_id", field_label);
                params.put("section_id", game.sectionId);
                // An empty or null match id is sent as "-1". The section id is sent as given.
                params.put("match_id", TextUtils.isEmpty(game.sdspMatchId) ? "-1" : game.sdspMatchId);
                JSONObject exp = new JSONObject(params);
                reportExposure(itemView.getContext(), buildPageTitle(), item.getScreenName(), getPageCode(module_id), exp.toString());
            }
        });
    }

    protected void reportScheduleClick(final HomeItemDataBaseWrapper item, final HomeNavigationScreenItemDetailDataBean extras, final HomeThreeGameScheduleBean.RecommendScheduleItem recommendScheduleItem, String field_label, final String module_id) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> exp1 = new HashMap<>();
                exp1.put("block_id", field_label);
                // Takes the section id from the first entry of the section list and sends "-1"
                // when it is empty. The list is expected to have at least one entry.
                exp1.put("section_id", TextUtils.isEmpty(recommendScheduleItem.getSectionInfo().getList().get(0).getSectionId()) ? "-1" : recommendScheduleItem.getSectionInfo().getList().get(0).getSectionId());
                // A real match id is sent only when both the item type and the match type are "1";
                // otherwise "-1" is sent.
                if (TextUtils.equals(recommendScheduleItem.getType(), "1") && TextUtils.equals(recommendScheduleItem.getMatchInfo().getType(), "1")) {
                    exp1.put("match_id", recommendScheduleItem.getMatchInfo().getSdspMatchId());
                } else {
                    exp1.put("match_id", "-1");
                }
                JSONObject exp = new JSONObject(exp1);
                reportExposure(itemView.getContext(), buildPageTitle(), item.getScreenName(), getPageCode(module_id), exp.toString());
            }
        });
    }

    protected void reportDetailClick(final HomeItemDataBaseWrapper item, String field_label, final String module_id) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> result = new HashMap<>();
                // Link parameters come from the wrapper's first detail bean, not from a passed
                // element.
                SaLogUtils.fillLinkParams(item.getDetailBean(0), result);
                result.put("block_id", field_label);

                String pkgGoods = null;
                if (result.containsKey("goods_id_type")) {
                    pkgGoods = result.get("goods_id_type");
                }
                if (!result.containsKey("goods_id_type")) {
                    JSONObject params = new JSONObject(result);
                    // When the module id is empty or unknown, the fallback is the same pair of
                    // codes that module "642" maps to, so this path never sends an empty code.
                    reportExposure(itemView.getContext(), buildPageTitle(), item.getScreenName(), resolvePageCode(module_id, getPageType() == 1 ? "90000012" : "90000029"), params.toString());
                } else {
                    result.remove("goods_id_type");

                    String up = resolveGoodsCode(pkgGoods, result);

                    JSONObject params = new JSONObject(result);
                    reportExposure(itemView.getContext(), buildPageTitle(), item.getScreenName(), up, params.toString());

                }
            }
        });
    }

    /**
     * Lower-cases the goods type before matching; a null, empty or unknown type gives "". Home and
     * detail pages each have their own code per type.
     */
    private String resolveGoodsCode(String pkgGoods, HashMap<String, String> result) {
        String up;
        int pt = getPageType();
        boolean home = (pt == 1);

        up = "";
        if (!TextUtils.isEmpty(pkgGoods)) {
            switch (pkgGoods.toLowerCase()) {
                case "one_package":
                    up = home ? "90000122" : "90000129";
                    break;
                case "total_match_package":
                    up = home ? "90000123" : "90000130";
                    break;
                case "total_team_package":
                    up = home ? "90000124" : "90000131";
                    break;
                case "one_goods":
                    // "one_goods" rewrites the map: "packagedid" is removed, and "goodsno" is set
                    // to the second comma-separated part. For example, "a,b,c" gives "b", and "a"
                    // or a missing id gives "".
                    String goods = result.get("packagedid");
                    result.remove("packagedid");
                    up = home ? "90000125" : "90000132";
                    result.put("goodsno", "");
                    if (!TextUtils.isEmpty(goods)) {
                        String[] ids = goods.split(",");
                        if (ids.length > 1) {
                            String g = ids[1];
                            result.put("goodsno", g);
                        }
                    }
                    break;
                case "single_team_package":
                    up = home ? "90000126" : "90000133";
                    break;
                case "user_defined":
                    up = home ? "90000137" : "90000143";
                    break;
                case "package_and_goods":
                    up = home ? "90000121" : "90000128";
                    break;
            }
        }
        return up;
    }

    protected String getPageCode(String module_id) {
        // The empty-string fallback means an unknown module id produces an exposure with an empty
        // code.
        return resolvePageCode(module_id, "");
    }

    /**
     * Maps a module id to a home or detail code. Several ids share a pair, such as "630" and
     * "647". An empty or unlisted id returns the caller's code unchanged.
     */
    protected String resolvePageCode(String module_id, String code) {
        int pt = getPageType();
        boolean home = (pt == 1);

        if (!TextUtils.isEmpty(module_id)) {
            switch (module_id) {
                case "630":
                case "647":
                    code = home ? "90000001" : "90000018";
                    break;
                case "631":
                case "648":
                    code = home ? "90000002" : "90000019";
                    break;
                case "641":
                    code = home ? "90000007" : "90000024";
                    break;
                case "634":
                    code = home ? "90000004" : "90000021";
                    break;
                case "635":
                case "636":
                case "654":
                    code = home ? "90000009" : "90000026";
                    break;
                case "632":
                case "650":
                case "649":
                    code = home ? "90000003" : "90000020";
                    break;

                case "637":
                    code = home ? "90000005" : "90000022";
                    break;
                case "646":
                case "652":
                case "653":
                    code = home ? "90000011" : "90000028";
                    break;
                case "655":
                    code = home ? "90000006" : "90000023";
                    break;
                case "642":
                    code = home ? "90000012" : "90000029";
                    break;
                case "656":
                    code = home ? "90000077" : "90000025";
                    break;
                case "657":
                    code = home ? "90000008" : "90000078";
                    break;
                case "643":
                    code = home ? "90000013" : "90000030";
                    break;
                case "644":
                    code = home ? "90000014" : "90000031";
                    break;
                case "633":
                case "651":
                    code = home ? "90000010" : "90000027";
                    break;
                case "685":
                    code = home ? "90000081" : "90000082";
                    break;
                case "683":
                case "684":
                    code = home ? "90000100" : "90000101";
                    break;
                case "695":
                case "696":
                    code = home ? "90000139" : "90000145";
                    break;
                case "697":
                    code = home ? "90000138" : "90000144";
                    break;
            }
        }
        return code;
    }

    private void reportExposure(Context context, String curl, String mdl, String code, String para) {
        // Also logs every field verbosely before sending.
        AppLogger.logVerbose("SaUtils_home curl=" + curl + " mdl=" + mdl + " upi=" + code + " vdid=" + para);

        HashMap<String, String> exp = new HashMap<>();
        // The page title is sent as "pgtitle=<title>" under "curl". The code goes under "exp", and
        // the JSON parameters go under "vdid".
        exp.put("curl", "pgtitle=" + curl);
        exp.put("mdl", mdl);
        exp.put("exp", code);
        exp.put("vdid", para);
        OttStatistics.sendEvent(context, StatisticConstant.DataType.EXPOSURE, exp);
    }

    protected HomeItemHolder() {
        // Passes a null item view to the superclass.
        super(null);
    }

    protected HomeItemHolder(View itemView) {
        super(itemView);
    }

    // The rows override one of the binding forms below; bindView and onBindPayload hand on to them.
    @Override
    public void bindView(T data, int position) {
        bindData(data, position);
    }

    public void bindData(T data, int position) {
        bind(data, position);
    }

    public void bind(T data, int position) {
    }

    @Override
    public void onBindPayload(T data, int position, List<Object> payloads) {
        // Payload binding follows the same chain: onBindPayload → bindPayloads →
        // bindDataWithPayloads.
        bindPayloads(data, position, payloads);
    }

    public void bindPayloads(T data, int position, List<Object> payloads) {
        bindDataWithPayloads(data, position, payloads);
    }

    public void bindDataWithPayloads(T data, int position, List<Object> payloads) {
    }

    @Override
    public void recycle() {
        // Subclasses that override recycle without calling super, as CarouselVideoHolder does,
        // skip releaseResources.
        releaseResources();
    }

    public void releaseResources() {
    }

    public void resetItemBackground() {
        // Applies setItemBackground again, including any subclass override, to this holder's own
        // item view.
        setItemBackground(itemView);
    }

    public void setItemSelected(View view, boolean selected) {
        view.setSelected(selected);
    }

    protected void initView() {
    }

    /** Lets the view's focus changes reach this row, which updates its shimmer. */
    protected void installShimmerHelper(View view) {
        // Accepts null. The view's focus changes then reach onFocusChange, which sets the selected
        // state and calls the superclass; the shimmer changes only through updateShimmerState.
        if (view != null) {
            view.setOnFocusChangeListener(this);
        }
    }
}
