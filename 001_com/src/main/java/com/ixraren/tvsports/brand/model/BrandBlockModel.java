/*
 * Holds one block of a brand page, filled either from a database cursor row or from a navigation
 * block in a home-screen network result. The network path reads only the block's first element: it
 * splits the element's corner-mark string into a label and three colors, and stores the element's
 * link package in actionJson. For style 4301 that is a bare index; for every other style it is
 * Gson JSON. from(BrandBlockModel) turns the JSON back into a link package, which parseUri and
 * createExtMap use to build a navigation URI and analytics parameters. getWidth maps the style
 * code to a width dimension.
 */
package com.ixraren.tvsports.brand.model;

import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.ixraren.tvsports.brand.constant.BrandColors;
import com.ixraren.tvsports.brand.constant.BrandResource;
import com.ixraren.tvsports.brand.result.HomeResult;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.utils.UriUtils;
import com.ixraren.tvsports.home.model.BaseModel;
import com.sn.ott.support.utils.It;
import com.sn.ott.support.utils.MathUtils;
import com.sn.ott.support.utils.They;

import java.util.HashMap;
import java.util.Map;

public class BrandBlockModel implements BaseModel {

    private String categoryId;
    private String categoryName;
    private String id;
    /**
     * Layout code; getWidth reads it, and the value 4301 changes what from(ListNavigationBlock)
     * stores in actionJson.
     */
    private int style;
    private String name;
    private int index;
    private String elementBg;
    private String elementTitle;
    private String cornerMark;
    /**
     * Color taken from the "#..." tail of the first corner-mark segment, or Color.WHITE when that
     * segment has no '#'.
     */
    private int markColor;
    /**
     * markColor1 and markColor2 come from the second corner-mark segment, split on '~'.
     */
    private int markColor1;
    private int markColor2;
    private int contentType;
    private String contentId;
    /**
     * Gson JSON of a link package, or for style 4301 only the action_para index string.
     */
    private String actionJson;

    public BrandBlockModel() {
    }

    @Override
    public boolean equals(Object o) {
        // Two BrandBlockModel instances are equal when their ids match, whatever their other
        // fields hold; any other argument falls back to Object.equals.
        return o == null || !(o instanceof BrandBlockModel) ? super.equals(o) : They.areEquals(this.id, ((BrandBlockModel) o).id);
    }

    public BrandBlockModel(String name, int style, String categoryId) {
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

    public String getActionJson() {
        return actionJson;
    }

    public void setActionJson(String actionJson) {
        this.actionJson = actionJson;
    }

    public String getContentId() {
        // A stored "0" is rewritten to "" in the field itself, so a zero content id reads as no
        // content id from then on.
        if (They.areEquals(contentId, "0")) {
            contentId = "";
        }
        return contentId;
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
     * The cursor must already be on a row. An exception from any column read makes this return
     * null, not a partly filled model. Column b_index fills index and corner_mask fills
     * cornerMark.
     */
    public static BrandBlockModel from(Cursor cursor) {
        BrandBlockModel model = null;
        try {
            model = new BrandBlockModel();
            model.setId(cursor.getString(cursor.getColumnIndex("id")));
            model.setIndex(cursor.getInt(cursor.getColumnIndex("b_index")));
            model.setName(cursor.getString(cursor.getColumnIndex("name")));
            model.setStyle(cursor.getInt(cursor.getColumnIndex("style")));
            model.setCategoryId(cursor.getString(cursor.getColumnIndex("category_id")));
            model.setCategoryName(cursor.getString(cursor.getColumnIndex("category_name")));
            model.setContentType(cursor.getInt(cursor.getColumnIndex("content_type")));
            model.setCornerMark(cursor.getString(cursor.getColumnIndex("corner_mask")));
            model.setMarkColor(cursor.getInt(cursor.getColumnIndex("corner_mask_color")));
            model.setMarkColor1(cursor.getInt(cursor.getColumnIndex("corner_mask_color1")));
            model.setMarkColor2(cursor.getInt(cursor.getColumnIndex("corner_mask_color2")));
            model.setContentId(cursor.getString(cursor.getColumnIndex("content_id")));
            model.setActionJson(cursor.getString(cursor.getColumnIndex("action_json")));
            model.setElementBg(cursor.getString(cursor.getColumnIndex("element_bg")));
            model.setElementTitle(cursor.getString(cursor.getColumnIndex("element_title")));
        } catch (Exception e) {
            model = null;
        }
        return model;
    }

    public static BrandBlockModel from(HomeResult.ListNavigationBlock block) {
        BrandBlockModel model = new BrandBlockModel();
        model.setStyle(MathUtils.str2Int(block.block_style));
        model.setName(block.block_name);
        model.setIndex(MathUtils.str2Int(block.block_index));
        model.setId(block.block_id);
        // Only the first element is used; with no elements, the model keeps just style, name,
        // index and id.
        if (!It.isEmpty(block.list_block_element)) {
            HomeResult.ListBlockElement blockElement = block.list_block_element.get(0);
            model.setElementTitle(blockElement.element_title);
            model.setElementBg(blockElement.recommend_pic);
            // Expected shape is "label#color;color1~color2". For example,
            // "Live#FFFFFF;#FF0000~#00FF00" gives cornerMark "Live", markColor from "#FFFFFF",
            // markColor1 from "#FF0000" and markColor2 from "#00FF00". If the string has no ';' or
            // nothing after it, no mark fields are set.
            if (It.isNotEmpty(blockElement.corner_marks)
                    && blockElement.corner_marks.contains("#")) {
                String corner_marks = blockElement.corner_marks.replace("http://", "");
                String[] split = corner_marks.split(";");
                if (split.length > 1 && It.isNotEmpty(split[1])) {
                    String mark = split[0];
                    if (mark.contains("#")) {
                        // The color starts at the first '#', so the label is everything before it;
                        // BrandColors.parseColor gets Color.WHITE as its default argument.
                        int i = mark.indexOf("#");
                        model.setMarkColor(BrandColors.parseColor(mark.substring(i), Color.WHITE));
                        mark = mark.substring(0, i);
                    } else {
                        model.setMarkColor(Color.WHITE);
                    }
                    model.setCornerMark(mark);
                    String[] markColors = split[1].split("~");
                    // The length check matters because splitting a part made only of '~' gives an
                    // empty array.
                    if (markColors.length > 0) {
                        model.setMarkColor1(BrandColors.parseColor(markColors[0], BrandColors.maskColor));
                    }
                    if (markColors.length > 1 && It.isNotEmpty(markColors[1])) {
                        model.setMarkColor2(BrandColors.parseColor(markColors[1], BrandColors.maskColor));
                    }
                }
            }

            if (!It.isEmpty(blockElement.link_package)) {
                // For style 4301 actionJson holds only the index, or "0" when action_para is null.
                // That string is not the link-package JSON that from(BrandBlockModel) reads.
                if (model.getStyle() == 4301)
                    model.setActionJson(blockElement.link_package.action_para != null ?
                            blockElement.link_package.action_para.index : "0");
                else
                    model.setActionJson(new Gson().toJson(blockElement.link_package));
            }
            model.setContentType(MathUtils.str2Int(blockElement.content_type));
            model.setContentId(blockElement.content_id);
        }
        return model;
    }

    /**
     * Deserializes actionJson with Gson. The result is null when actionJson is null or when
     * parsing throws, for example on the bare index stored for style 4301.
     */
    public static HomeResult.LinkPackage from(BrandBlockModel brandBlockModel) {
        String actionJson = brandBlockModel.getActionJson();
        HomeResult.LinkPackage linkPackage = null;
        try {
            linkPackage = new Gson().fromJson(actionJson, HomeResult.LinkPackage.class);
        } catch (Exception e) {
        }
        return linkPackage;
    }

    public int getMarkColor1() {
        return markColor1;
    }

    public int getMarkColor2() {
        return markColor2;
    }

    public void setMarkColor2(int markColor2) {
        this.markColor2 = markColor2;
    }

    public void setMarkColor1(int markColor1) {
        this.markColor1 = markColor1;
    }

    @Override
    public String toString() {
        return "BrandBlockModel{" +
                "categoryId='" + categoryId + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", id='" + id + '\'' +
                ", style=" + style +
                ", name='" + name + '\'' +
                ", index=" + index +
                ", elementBg='" + elementBg + '\'' +
                ", elementTitle='" + elementTitle + '\'' +
                ", cornerMark='" + cornerMark + '\'' +
                ", markColor1=" + markColor1 +
                ", markColor2=" + markColor2 +
                ", contentType=" + contentType +
                ", contentId='" + contentId + '\'' +
                ", actionJson='" + actionJson + '\'' +
                ", width='" + getWidth() + '\'' +
                '}';
    }

    /**
     * Rebuilds the link package from actionJson and then delegates, so it yields null whenever
     * that rebuild fails.
     */
    public static Uri parseUri(BrandBlockModel blockModel) {
        return parseUri(blockModel, from(blockModel));
    }

    /**
     * Returns null when action_uri is empty or when any step throws. That includes a null
     * linkPackage, because action_uri is read before any null check, and a URI with no authority.
     * Exceptions are printed, not rethrown.
     */
    public static Uri parseUri(BrandBlockModel blockModel, HomeResult.LinkPackage linkPackage) {
        Uri uri = null;
        try {
            if (!It.isEmpty(linkPackage.action_uri)) {
                Uri actionUri = Uri.parse(linkPackage.action_uri);
                // Detail and competition-data links get video_origin set to the current epoch
                // milliseconds and from set to 1.
                if (actionUri != null && (actionUri.getAuthority().contains("tvsports_detail")
                        || actionUri.getAuthority().contains("tvsports_competition_data"))) {
                    Map<String, String> appends = new HashMap<>();
                    appends.put("video_origin", String.valueOf(System.currentTimeMillis()));
                    appends.put("from", String.valueOf(1));
                    actionUri = UriUtils.appendParams(actionUri, appends);
                }
                HashMap<String, String> args = new HashMap<>(1);
                // recommend_title is always appended, even when the element title is null.
                args.put("recommend_title", blockModel.getElementTitle());
                // Only tvsports_web links that carry action_para also get their h5 value appended.
                if (actionUri != null && actionUri.getHost()
                        .equalsIgnoreCase("tvsports_web")
                        && linkPackage != null
                        && linkPackage.action_para != null
                        ) {
                    args.put("h5", linkPackage.action_para.h5);
                }
                uri = UriUtils.appendParams(actionUri, args);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return uri;
    }

    /**
     * Parses the action URI of the link package held in actionJson and extracts its query
     * parameters for analytics. Any failure leaves an empty, non-null map.
     */
    public Map<String, String> createExtMap() {
        Map<String, String> map = new HashMap<>();
        try {
            // A null link package throws here and is caught, so the map stays empty.
            Uri uri = Uri.parse(from(this).action_uri);
            map = AnalyticsTracker.parseUriParams(uri);
        } catch (Exception e) {
        }
        return map;
    }

    public int getMarkColor() {
        return markColor;
    }

    public void setMarkColor(int markColor) {
        this.markColor = markColor;
    }

    /**
     * Unknown styles, including the 0 of a freshly built model, fall back to DIM1740, the same
     * width as 4101. Styles 4104 and 4201 share DIM408, and 4105 and 4202 share DIM260.
     */
    public int getWidth() {
        switch (style) {
            case 4101:
                return BrandResource.DIM1740;
            case 4102:
                return BrandResource.DIM852;
            case 4103:
                return BrandResource.DIM556;
            case 4104:
            case 4201:
                return BrandResource.DIM408;
            case 4105:
            case 4202:
                return BrandResource.DIM260;
            default:
                return BrandResource.DIM1740;
        }
    }
}
