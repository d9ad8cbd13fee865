package com.ixraren.ottplayer.entity.play;

import java.io.Serializable;

/**
 * The DRM token of a stream, read from the Base64 JSON the play XML carries.
 */
public class DRMToken implements Serializable {
    private String contentId;
    private String token;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
