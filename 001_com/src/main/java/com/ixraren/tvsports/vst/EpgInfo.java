/*
 * Gson-filled entry with a title (JSON key "text", placeholder default) plus start and end times.
 */
package com.ixraren.tvsports.vst;

import com.google.gson.annotations.SerializedName;

public class EpgInfo {
    @SerializedName("text")
    String title = "暂无节目信息";
    String startTime;
    String endTime;

    public String getTitle() {
        return title;
    }
}
