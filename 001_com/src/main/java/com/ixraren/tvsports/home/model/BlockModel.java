/*
 * Describes one home-page block, along with helpers that build it, decode its stored JSON and turn
 * a tap on it into a Uri. A block is built from a database cursor row or from a navigation block
 * of the home result, using only the first element of that block. from(BlockModel) parses
 * actionJson back into a LinkPackage. parseUri(BlockModel) does that parse, reports the click
 * through pushMDCLick and then builds the Uri from the action URI. Sub-items for multi-tile blocks
 * come from the shared RecommendImageLoader cache, or from contentJson when the cache has none.
 */
package com.ixraren.tvsports.home.model;

import android.database.Cursor;
import android.net.Uri;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixraren.tvsports.cache.RecommendImageLoader;
import com.ixraren.tvsports.brand.result.HomeResult;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.UriUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.sn.ott.support.utils.It;
import com.sn.ott.support.utils.MathUtils;
import com.sn.ott.support.utils.They;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlockModel implements BaseModel {

    // 块id
    private String id;
    //楼层id （频道ID）
    private String categoryId;
    private String categoryName;
    // 屏id
    private String screenId;
    private String screenName;
    // 块样式
    private int style;
    // 块名称
    private String name;
    // 块序号
    private int index;
    //背景图
    private String elementBg;
    //叠加图
    private String elementFg;
    //栏目标题
    private String elementTitle;
    // sub_title
    private String elementSubTitle;
    // corner_mask
    private String cornerMark;
    // content_type
    private int contentType;
    // content depends on content_type
    private String contentId;
    /**
     * JSON list of sub-blocks, parsed by getMultiContent when the cache has no entry for this
     * block's id.
     */
    private String contentJson;
    //点击链接
    private String actionJson;

    /**
     * Id of the block's first element, sent as eleid in click reports.
     */
    private String elementId;

    /**
     * Prefers the cached list for this block id; contentJson is parsed with Gson only when that
     * list is null or empty. The parsed list is not put into the cache, so each call parses again.
     * If parsing throws, the stack trace is printed and the cached value, which may be null or
     * empty, is returned.
     */
    public static List<BlockModel> getMultiContent(BlockModel block) {
        List<BlockModel> mContent = RecommendImageLoader.cache.get(block.getId());
        if (It.isEmpty(mContent)) {
            String json = block.getContentJson();
            try {
                Type listType = new TypeToken<List<BlockModel>>() {
                }.getType();
                mContent = new Gson().fromJson(json, listType);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return mContent;
    }

    /**
     * Two blocks are equal when the other object is a BlockModel and the ids match through
     * They.areEquals; any other argument, including null, is never equal.
     */
    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof BlockModel ? They.areEquals(this.id, ((BlockModel) o).id) : super.equals(o);
    }

    public BlockModel() {
    }

    /**
     * Sets only name, style and categoryId; every other field keeps its default.
     */
    public BlockModel(String name, int style, String categoryId) {
        super();
        this.name = name;
        this.style = style;
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getElementBg() {
        return elementBg;
    }

    public void setElementBg(String elementBg) {
        this.elementBg = elementBg;
    }

    public String getElementFg() {
        return elementFg;
    }

    public void setElementFg(String elementFg) {
        this.elementFg = elementFg;
    }

    public String getElementTitle() {
        return elementTitle;
    }

    public void setElementTitle(String elementTitle) {
        this.elementTitle = elementTitle;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContentJson() {
        return contentJson;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    public String getElementSubTitle() {
        return elementSubTitle;
    }

    public void setElementSubTitle(String elementSubTitle) {
        this.elementSubTitle = elementSubTitle;
    }

    public String getScreenId() {
        return screenId;
    }

    public void setScreenId(String screenId) {
        this.screenId = screenId;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getActionJson() {
        return actionJson;
    }

    public void setActionJson(String actionJson) {
        this.actionJson = actionJson;
    }

    /**
     * A content id of "0" is rewritten to the empty string and stored back into the field. Code
     * that reads the field directly, such as the static pushMDCLick, still sees "0" until this
     * getter has run once.
     */
    public String getContentId() {
        if (They.areEquals(contentId, "0"))
            return contentId = "";
        return contentId;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCornerMark() {
        return cornerMark;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    /**
     * Reads the cursor's current row by column name; index comes from b_index and cornerMark from
     * corner_mask. Any exception while reading yields null rather than a partly filled model.
     */
    public static BlockModel from(Cursor cursor) {
        BlockModel model;
        try {
            model = new BlockModel();
            model.setId(cursor.getString(cursor.getColumnIndex("id")));
            model.setIndex(cursor.getInt(cursor.getColumnIndex("b_index")));
            model.setName(cursor.getString(cursor.getColumnIndex("name")));
            model.setStyle(cursor.getInt(cursor.getColumnIndex("style")));
            model.setScreenId(cursor.getString(cursor.getColumnIndex("screen_id")));
            model.setScreenName(cursor.getString(cursor.getColumnIndex("screen_name")));
            model.setCategoryId(cursor.getString(cursor.getColumnIndex("category_id")));
            model.setCategoryName(cursor.getString(cursor.getColumnIndex("category_name")));
            model.setContentType(cursor.getInt(cursor.getColumnIndex("content_type")));
            model.setContentJson(cursor.getString(cursor.getColumnIndex("content_json")));
            model.setCornerMark(cursor.getString(cursor.getColumnIndex("corner_mask")));
            model.setContentId(cursor.getString(cursor.getColumnIndex("content_id")));
            model.setActionJson(cursor.getString(cursor.getColumnIndex("action_json")));
            model.setElementId(cursor.getString(cursor.getColumnIndex("element_id")));
            model.setElementBg(cursor.getString(cursor.getColumnIndex("element_bg")));
            model.setElementFg(cursor.getString(cursor.getColumnIndex("element_fg")));
            model.setElementTitle(cursor.getString(cursor.getColumnIndex("element_title")));
            model.setElementSubTitle(cursor.getString(cursor.getColumnIndex("element_subTitle")));
        } catch (Exception e) {
            model = null;
        }
        return model;
    }

    /**
     * Uses only the first entry of list_block_element; with no entries, only name, index and id
     * are set.
     */
    public static BlockModel from(HomeResult.ListNavigationBlock block) {
        BlockModel model = new BlockModel();
        model.setName(block.block_name);
        model.setIndex(MathUtils.str2Int(block.block_index));
        model.setId(block.block_id);
        if (!It.isEmpty(block.list_block_element)) {
            //栏目标题
            HomeResult.ListBlockElement element = block.list_block_element.get(0);
            model.setElementTitle(element.element_title);
            model.setElementFg(element.recommend_h_pic);
            model.setElementBg(element.recommend_pic);
            model.setElementSubTitle(element.element_sub_title);
            // Keeps the text before the first semicolon, so "hot;new" gives "hot".
            if (It.isNotEmpty(element.corner_marks))
                model.setCornerMark(element.corner_marks.split(";")[0]);
            // The link package is stored as JSON text, which from(BlockModel) later parses back.
            if (!It.isEmpty(element.link_package)) {
                model.setActionJson(new Gson().toJson(element.link_package));
            }
            model.setContentType(MathUtils.str2Int(element.content_type));
            model.setContentId(element.content_id);
            model.setElementId(element.element_id);
        }
        return model;
    }

    /**
     * Parses actionJson back into a LinkPackage; a null action JSON gives null, and parse errors
     * are swallowed and also give null.
     */
    public static HomeResult.LinkPackage from(BlockModel model) {
        HomeResult.LinkPackage linkPackage = null;
        String actionJson = model.getActionJson();
        try {
            linkPackage = new Gson().fromJson(actionJson, HomeResult.LinkPackage.class);
        } catch (Exception ignored) {
        }
        return linkPackage;
    }

    /**
     * Reads the fields directly and not through getContentId, so a "0" content id is sent
     * unchanged unless the getter has already rewritten it. For the package types, packageid comes
     * from the link's goods_item_id, and type 695 takes specialid from multiple_id. Both are
     * skipped when pack or its action_para is null. Types outside the listed cases add only
     * contentid.
     */
    public static void pushMDCLick(BlockModel m, HomeResult.LinkPackage pack) {
        Map<String, String> mdcMap = new HashMap<>();
        mdcMap.put("pgtitle", "首页-" + m.categoryId);
        mdcMap.put("pgtp", "首页");
        mdcMap.put("pgnm", "首页");
        mdcMap.put("sdk_version", AppConstants.mutationVersionName);
        mdcMap.put("tabname", m.categoryName);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("tabname", m.categoryName);
        paramMap.put("module", m.screenName);
        paramMap.put("blockid", m.id);
        paramMap.put("eleid", m.elementId);

        switch (m.contentType) {
            case 642:
            case 643:
            case 644:
            case 645:
            case 686:
            case 694:
            case 697:
                if (pack != null && pack.action_para != null)
                    paramMap.put("packageid", pack.action_para.goods_item_id);
                break;
            case 637:
            case 648:
                paramMap.put("sectionid", m.contentId);
                break;
            case 651:
                paramMap.put("carouselid", m.contentId);
                break;
            case 632:
            case 649:
                paramMap.put("specialid", m.contentId);
                break;
            case 695:
                if (pack != null && pack.action_para != null)
                    paramMap.put("specialid", pack.action_para.multiple_id);
                break;
        }

        paramMap.put("contentid", m.contentId);
        AnalyticsTracker.trackClickMapWithParams(CommonApplication.mContext, mdcMap, "52000298", paramMap);
    }

    /**
     * Each call parses the action JSON, reports a click and then builds the Uri, so calling it
     * counts as a tap even if the Uri is never opened.
     */
    public static Uri parseUri(BlockModel model) {
        HomeResult.LinkPackage pack = BlockModel.from(model);
        pushMDCLick(model, pack);
        return parseUri(model, pack);
    }

    /**
     * Returns null when there is no action URI or when anything inside throws. A null lp, or an
     * action URI with no authority, throws inside the try and so also yields null.
     */
    public static Uri parseUri(BlockModel model, HomeResult.LinkPackage lp) {
        Uri uri = null;
        try {
            if (!It.isEmpty(lp.action_uri)) {
                Uri parsed = Uri.parse(lp.action_uri);
                // Detail and competition-data links get video_origin set to the current time in
                // milliseconds and from set to 1.
                if (parsed != null
                        && (parsed.getAuthority().contains("tvsports_detail")
                        || parsed.getAuthority().contains("tvsports_competition_data"))) {
                    Map<String, String> params = new HashMap<>();
                    long time = System.currentTimeMillis();
                    params.put("video_origin", String.valueOf(time));
                    params.put("from", String.valueOf(1));
                    parsed = UriUtils.appendParams(parsed, params);
                }

                // Every returned Uri also carries the element title as recommend_title.
                HashMap<String, String> extras = new HashMap<>(1);
                extras.put("recommend_title", model.getElementTitle());

                // Only links whose host matches tvsports_web, ignoring case, get the h5 value from
                // the link's action_para.
                if (parsed != null && "tvsports_web".equalsIgnoreCase(parsed.getHost())) {
                    if (lp != null && lp.action_para != null) {
                        extras.put("h5", lp.action_para.h5);
                    }
                }
                uri = UriUtils.appendParams(parsed, extras);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return uri;
    }

}
