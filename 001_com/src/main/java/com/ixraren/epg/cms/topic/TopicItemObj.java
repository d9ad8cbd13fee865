/*
 * Serializable model of one video entry inside a topic, filled either through its setters or by
 * build, which streams one JSON object from an android.util.JsonReader. build copies only the
 * epg_id, title, img, id and vip keys and skips every other key. As a result open_url, act,
 * director and mark stay null unless set by hand. pay has no setter, so it is always 0 here.
 */
package com.ixraren.epg.cms.topic;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Serializable;

public class TopicItemObj implements Serializable{
	
    private static final long serialVersionUID = 1L;
    
    private int id;
    private int epg_id;
    private String open_url;
    private String img;
    private String title;
    private int vip;
    private int pay = 0;
    private String act;
    private String director;
    private String mark;
    
    public int getId() {
    	return id;
    }
    
    public void setId(int value) {
    	this.id = value;
    }
    
    public int getEpg_id() {
		return epg_id;
	}
    
    public void setEpg_id(int value) {
		this.epg_id = value;
	}
    
    public String getOpenUrl() {
		return open_url;
	}
    
    public void setOpenUrl(String value) {
		this.open_url = value;
	}
    
    public String getImage() {
    	return img;
    }
    
    public void setImage(String value) {
    	this.img = value;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String value) {
        this.title = value;
    }
    
    public int getVip() {
        return vip;
    }
    
    public void setVip(int value) {
        this.vip = value;
    }
    
    public int getPay() {
	    return pay;
    }
    
    public String getActors() {
        return act;
    }
    
    public void setActors(String value) {
        this.act = value;
    }
    
    public String getDirector() {
        return director;
    }
    
    public void setDirector(String value) {
        this.director = value;
    }
    
    public String getMark() {
        return mark;
    }
    
    public void setMark(String value) {
        this.mark = value;
    }

    public static TopicItemObj build(JsonReader json) throws IOException {
        TopicItemObj instance = null;
        // A JSON null consumes the token and yields a null item, so callers reading a list of
        // items must handle null entries.
        if (json.peek().equals(JsonToken.NULL)) {
            json.nextNull();
        } else {
            instance = new TopicItemObj();
            json.beginObject();
            // Unknown keys go through skipValue, which also skips nested objects or arrays whole,
            // so the reader is always positioned on the next name or the closing brace.
            while (json.hasNext()) {
                String name = json.nextName();
                if (name.equals("epg_id")) {
                    // nextInt throws if the value cannot be read as an int, which aborts the whole
                    // parse.
                    instance.setEpg_id(json.nextInt());
                } else if (name.equals("title")) {
                    instance.setTitle(json.nextString());
                } else if (name.equals("img")) {
                    instance.setImage(json.nextString());
                } else if (name.equals("id")) {
                    instance.setId(json.nextInt());
                } else if (name.equals("vip")) {
                    instance.setVip(json.nextInt());
                } else 
                    json.skipValue();
            }
            json.endObject();
        }
        return instance;
    }
}
