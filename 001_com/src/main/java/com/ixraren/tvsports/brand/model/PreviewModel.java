/*
 * Holds one brand-page preview and fills it from one of two sources: a stored row read column by
 * column, or the first element of a server navigation block. The block path maps the element's
 * content type and id to media type and video id. It picks a picture and takes the uri and section
 * id from the element's link package. Whatever a path does not set keeps its default, so a model
 * built from a block has id 0 and a null category id and name.
 */
package com.ixraren.tvsports.brand.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.ixraren.tvsports.brand.result.HomeResult;
import com.ixraren.tvsports.home.model.BaseModel;

/**
 * One program preview of a brand page (block style 4000): what it plays (media type "0" a
 * video, "1" a live channel), its picture and titles, and the uri it opens. Rows of the
 * brand_preview table.
 */
public class PreviewModel implements BaseModel {

    private long id;
    private String type;
    private String categoryId;
    private String categoryName;
    private String mediaType;
    private String videoId;
    private String sectionId;
    private String title;
    private String subTitle;
    private String image;
    private String uri;

    /**
     * Reads the row the cursor is already positioned on and does not move the cursor.
     * getColumnIndex gives -1 for a column the cursor lacks, so the query must select all eleven
     * columns read here.
     */
    public static PreviewModel from(Cursor cursor) {
        PreviewModel model = new PreviewModel();
        model.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        model.setType(cursor.getString(cursor.getColumnIndex("type")));
        model.setCategoryId(cursor.getString(cursor.getColumnIndex("category_id")));
        model.setCategoryName(cursor.getString(cursor.getColumnIndex("category_name")));
        model.setMediaType(cursor.getString(cursor.getColumnIndex("media_type")));
        model.setVideoId(cursor.getString(cursor.getColumnIndex("video_id")));
        model.setSectionId(cursor.getString(cursor.getColumnIndex("section_id")));
        model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        model.setSubTitle(cursor.getString(cursor.getColumnIndex("sub_title")));
        model.setImage(cursor.getString(cursor.getColumnIndex("image")));
        model.setUri(cursor.getString(cursor.getColumnIndex("uri")));
        return model;
    }

    /** The preview of a block's first element, or null when the block has none. */
    public static PreviewModel from(HomeResult.ListNavigationBlock block) {
        // A null block, a null element list and an empty list all give null instead of a model, so
        // callers must check the result before use.
        if (block == null || block.list_block_element == null || block.list_block_element.isEmpty()) {
            return null;
        }
        HomeResult.ListBlockElement element = block.list_block_element.get(0);
        PreviewModel model = new PreviewModel();
        // The block style becomes the type, so a block of style "4000" yields type "4000".
        model.setType(block.block_style);
        model.setMediaType(element.content_type);
        model.setVideoId(element.content_id);
        model.setTitle(element.element_title);
        model.setSubTitle(element.element_sub_title);
        // recommend_pic is preferred. When it is null or empty, the horizontal picture is used
        // instead, and that one may be null too.
        model.setImage(TextUtils.isEmpty(element.recommend_pic) ? element.recommend_h_pic : element.recommend_pic);
        HomeResult.LinkPackage link = element.link_package;
        if (link != null) {
            model.setUri(link.action_uri);
            // Without action_para the section id stays null, and the video id is whatever
            // content_id gave.
            if (link.action_para != null) {
                model.setSectionId(link.action_para.section_id);
                // The link's video id is only a fallback. A non-empty content_id is kept;
                // content_id "" with action_para.video_id "123" gives video id "123".
                if (TextUtils.isEmpty(model.getVideoId())) {
                    model.setVideoId(link.action_para.video_id);
                }
            }
        }
        return model;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public String getMediaType() { return mediaType; }
    public void setMediaType(String mediaType) { this.mediaType = mediaType; }
    public String getVideoId() { return videoId; }
    public void setVideoId(String videoId) { this.videoId = videoId; }
    public String getSectionId() { return sectionId; }
    public void setSectionId(String sectionId) { this.sectionId = sectionId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
}
