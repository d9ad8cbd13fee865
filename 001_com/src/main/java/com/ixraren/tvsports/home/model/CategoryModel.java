/*
 * Describes one navigation category tab (name, order index, page template type, background and tab
 * icons) along with the competition and preview ids collected for it. A model is built either from
 * a database row or from a navigation page of a HomeResult. The page path fills only the page
 * fields, so the id lists stay empty and the target stays BRAND. addCompetitionId and addPreviewId
 * grow delimited id strings one id at a time, and equals compares the content fields.
 */
package com.ixraren.tvsports.home.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.ixraren.tvsports.brand.result.HomeResult;
import com.sn.ott.support.utils.They;

import java.util.Arrays;

public class CategoryModel {
    private String id;
    private String name;
    private int index;
    private String type;
    private String pageBg;
    private String tabIcon;
    private String tabFocusIcon;
    private String previewIds;
    private int previewCount;
    /**
     * Defaults to BRAND; neither from method sets it, so only setTarget changes it.
     */
    private String target = BRAND;
    private String competitionIds;
    public static final String BRAND = "1";
    public static final String DETAIL = "2";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPageBg() {
        return pageBg;
    }

    public void setPageBg(String pageBg) {
        this.pageBg = pageBg;
    }

    public String getTabIcon() {
        return tabIcon;
    }

    public void setTabIcon(String tabIcon) {
        this.tabIcon = tabIcon;
    }

    public String getTabFocusIcon() {
        return tabFocusIcon;
    }

    public void setTabFocusIcon(String tabFocusIcon) {
        this.tabFocusIcon = tabFocusIcon;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Reads the cursor's current row, and the schedule_ids column feeds competitionIds. Any
     * exception while reading, such as one from a column the cursor lacks, makes the method return
     * null instead of a partly filled model.
     */
    public static CategoryModel from(Cursor cursor) {
        try {
            CategoryModel model = new CategoryModel();
            model.setId(cursor.getString(cursor.getColumnIndex("id")));
            model.setType(cursor.getString(cursor.getColumnIndex("type")));
            model.setName(cursor.getString(cursor.getColumnIndex("name")));
            model.setIndex(cursor.getInt(cursor.getColumnIndex("c_index")));
            model.setPageBg(cursor.getString(cursor.getColumnIndex("page_bg")));
            model.setTabIcon(cursor.getString(cursor.getColumnIndex("tab_icon")));
            model.setTabFocusIcon(cursor.getString(cursor.getColumnIndex("tab_focus_icon")));
            model.setCompetitionIds(cursor.getString(cursor.getColumnIndex("schedule_ids")));
            model.setPreviewIds(cursor.getString(cursor.getColumnIndex("preview_ids")));
            model.setPreviewCount(cursor.getInt(cursor.getColumnIndex("preview_count")));
            return model;
        } catch (Exception e) {
            return null;
        }
    }

    public static CategoryModel from(HomeResult.ListNavigationPage page) {
        CategoryModel model = new CategoryModel();
        model.setType(page.page_template_type);
        model.setTabFocusIcon(page.name_focus_pic_url);
        model.setTabIcon(page.name_normal_pic_url);
        model.setPageBg(page.page_background_pic_url);
        // page_index arrives as text, and a null or non-numeric value leaves the index at 0: "3"
        // gives 3, and "x" gives 0.
        int l = 0;
        try {
            l = Integer.valueOf(page.page_index);
        } catch (Exception ignored) {
        }
        model.setIndex(l);
        model.setName(page.page_name);
        model.setId(page.page_id);
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof CategoryModel)) {
            return false;
        } else {
            CategoryModel model = (CategoryModel) o;
            return model.id.equals(id) && model.name.equals(name) && They.areEquals(model.tabFocusIcon, tabFocusIcon)
                    && They.areEquals(model.tabIcon, tabIcon) && They.areEquals(model.pageBg, pageBg) &&
                    They.areEquals(model.type, type) && They.areEquals(model.previewIds, previewIds) &&
                    They.areEquals(model.competitionIds, competitionIds);
        }
    }

    public String getCompetitionIds() {
        return competitionIds;
    }

    public void setCompetitionIds(String competitionIds) {
        this.competitionIds = competitionIds;
    }

    /**
     * Ids are joined with ';'. The duplicate check compares whole ids, so "1" is still added when
     * "12" is present. Example: "5" then "7" gives "5;7".
     */
    public void addCompetitionId(String competitionId) {
        // When no ids are held yet, the given id becomes the whole string as it is, and a later
        // non-empty id replaces it if it was empty.
        if (TextUtils.isEmpty(competitionIds)) {
            competitionIds = competitionId;
        } else if (!Arrays.asList(competitionIds.split(";")).contains(competitionId)) {
            competitionIds += (";" + competitionId);
        }
    }

    public String getPreviewIds() {
        return previewIds;
    }

    /**
     * Depends on the count, not on previewIds, so a call to addPreviewId with an empty id still
     * makes this true.
     */
    public boolean hasPreview() {
        return previewCount > 0;
    }

    public void setPreviewIds(String previewIds) {
        this.previewIds = previewIds;
    }

    /**
     * The count goes up on every call, even for empty or already present ids, so it can be larger
     * than the number of ids listed. Ids are joined with ','. As in addCompetitionId, the
     * duplicate check compares whole ids.
     */
    public void addPreviewId(String previewId) {
        previewCount++;
        if (!TextUtils.isEmpty(previewId)) {
            if (TextUtils.isEmpty(this.previewIds)) {
                this.previewIds = previewId;
            } else if (!Arrays.asList(this.previewIds.split(",")).contains(previewId)) {
                this.previewIds += ("," + previewId);
            }
        }
    }

    @Override
    public String toString() {
        return "CategoryModel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", index=" + index +
                ", type='" + type + '\'' +
                ", pageBg='" + pageBg + '\'' +
                ", tabIcon='" + tabIcon + '\'' +
                ", tabFocusIcon='" + tabFocusIcon + '\'' +
                ", previewIds='" + previewIds + '\'' +
                ", previewCount='" + previewCount + '\'' +
                ", competitionIds='" + competitionIds + '\'' +
                '}';
    }

    public int getPreviewCount() {
        return previewCount;
    }

    /**
     * Setting the count directly leaves previewIds as it is, so the two can disagree.
     */
    public void setPreviewCount(int previewCount) {
        this.previewCount = previewCount;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
