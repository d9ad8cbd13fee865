/*
 * Serializable model of a topic with its videos: background image, cover image, id, title,
 * description and a list of TopicItemObj entries. Accessor names differ from the fields.
 * getCover_image reads cover_img, and getSpecialItemObjs returns the videos list field itself
 * rather than a copy.
 */
package com.ixraren.epg.cms.topic;

import java.io.Serializable;
import java.util.List;

public class TopicListObj implements Serializable {
	
    private static final long serialVersionUID = 1L;
    
    private String bgimg;
    private String cover_img;
    private int id;
    private String title;
    private String describe;
    private List<TopicItemObj> videos;

	public String getBgimg() {
        return bgimg;
    }

    public String getCover_image() {
        return cover_img;
    }

    public String getDescribe() {
        return describe;
    }

    public int getId() {
        return id;
    }
    
    public List<TopicItemObj> getSpecialItemObjs() {
    	return videos;
    }

    public String getTitle() {
        return title;
    }
    
    public void setBgimg(String value) {
        this.bgimg = value;
    }
    
    public void setCover_image(String value) {
    	this.cover_img = value;
    }
    
    public void setId(int value) {
    	this.id = value;
    }
    
    public void setSpecialItemObjs(List<TopicItemObj> value) {
    	this.videos = value;
    }
    
    public void setTitle(String value) {
    	this.title = value;
    }
}
