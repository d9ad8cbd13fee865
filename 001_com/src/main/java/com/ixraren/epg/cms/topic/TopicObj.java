/*
 * Serializable summary of a topic (id, title, background image, cover image) with a streaming
 * parser, build, that reads one JSON object from an android.util.JsonReader. A JSON null yields
 * null. Otherwise each known key is copied through its setter and the rest are skipped.
 */
package com.ixraren.epg.cms.topic;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Serializable;

public class TopicObj implements Serializable{
    private static final long serialVersionUID = 1L;
    
    private int id;
    private String assist_bgimg;
    private String cover_img;
    private String title;

    public int getId() {
        return id;
    }
    public String getTitle() {
        return title;
    }
    /**
     * Returns assist_bgimg, which build fills from the JSON key bgimg.
     */
    public String getBgimg() {
        return assist_bgimg;
    }
    public String getCover_img() {
        return cover_img;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setBgimg(String bgimg) {
        this.assist_bgimg = bgimg;
    }
    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }
    public static TopicObj build(JsonReader json) throws IOException {
        // The instance is created before the null check and dropped when the token is null, so the
        // result is either null or a fully read object.
        TopicObj instance = new TopicObj();
        if (json.peek().equals(JsonToken.NULL)) {
            json.nextNull();
            instance = null;
        } else {
            json.beginObject();
            while (json.hasNext()) {
                String name = json.nextName();
                if ("id".equals(name)) {
                    instance.setId(json.nextInt());
                } else if ("bgimg".equals(name)) {
                    instance.setBgimg(json.nextString());
                } else if ("cover_img".equals(name)) {
                    instance.setCover_img(json.nextString());
                } else if ("title".equals(name)) {
                    instance.setTitle(json.nextString());
                } else {
                    json.skipValue();
                }
            }
            json.endObject();
        }
        return instance;
    }
}
