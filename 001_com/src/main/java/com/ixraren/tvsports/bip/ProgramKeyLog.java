/*
 * Sends program and special-page events through EventLog, filling extraParams with title and video
 * names and ids. Empty values are sent as -1 rather than omitted, and each report uses a new
 * instance.
 */
package com.ixraren.tvsports.bip;

import android.text.TextUtils;

import com.ixraren.tvsports.activity.DiyActivity;
import com.ixraren.tvsports.activity.SpecialActivity;
import com.ixraren.tvsports.activity.TopicActivity;

/**
 * 节目相关的埋点
 */
public class ProgramKeyLog extends EventLog {


    /**
     * 专题/节目/合集 页面进入行为
     * @param titleName
     * @param titleId
     */
    public static void reportEnterProgram (Class clazz, String titleName, String titleId, String videoName, String videoId) {
        if (clazz == null) return;

        ProgramKeyLog instance = new ProgramKeyLog();
        // eventKey
        if (clazz == TopicActivity.class || clazz == SpecialActivity.class) {
            instance.eventKey = "enter_special";
        } else if (clazz == DiyActivity.class) {
            instance.eventKey = "enter_program_detail";
        } else {
            return;
        }

        // extraParams
        instance.extraParams.put("title_name", TextUtils.isEmpty(titleName) ? "-1" : titleName);
        instance.extraParams.put("title_id", TextUtils.isEmpty(titleId) ? "-1" : titleId);
        instance.extraParams.put("video_name", TextUtils.isEmpty(videoName) ? "-1" : videoName);
        instance.extraParams.put("video_id", TextUtils.isEmpty(videoId) ? "-1" : videoId);

        // BipKeyLog fill
        instance.send();
    }


    /**
     * 节目页点击视频行为
     * @param titleName 专题名称
     * @param titleId
     * @param videoName
     * @param videoId
     */
    public static void reportClickProgramVideo (String titleName, String titleId, String videoName, String videoId, long contentId) {
        // titleId is required: without it nothing is sent, which is why title_id below has no -1
        // fallback.
        if (TextUtils.isEmpty(titleId)) return;

        ProgramKeyLog instance = new ProgramKeyLog();
        // eventKey
        instance.eventKey = "click_program_detail_video";

        // extraParams
        instance.extraParams.put("title_name", TextUtils.isEmpty(titleName) ? "-1" : titleName);
        instance.extraParams.put("title_id", titleId);
        instance.extraParams.put("video_name", TextUtils.isEmpty(videoName) ? "-1" : videoName);
        instance.extraParams.put("video_id", TextUtils.isEmpty(videoId) ? "-1" : videoId);
        // contentId is sent as its decimal string, so 42 gives "42". There is no empty check
        // because a long always has a value.
        instance.extraParams.put("video_origin", String.valueOf(contentId));

        // BipKeyLog param fill
        instance.send();
    }

}
