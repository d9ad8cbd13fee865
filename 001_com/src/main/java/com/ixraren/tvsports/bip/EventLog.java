/*
 * Adds the shared event parameters on top of those of the parent class. Subclasses set eventKey
 * and their own extraParams before calling send(). The user id falls back to "-1" when the
 * username is empty.
 */
package com.ixraren.tvsports.bip;

import android.text.TextUtils;

import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.TimeUtils;

import java.util.Date;
import java.util.LinkedHashMap;

/**
 * @module 基础事件bip上报
 */
public class EventLog extends BipParamKeyLog {

    protected String eventKey;
    protected String eventTime;

    /**
     * 填充基本参数
     *
     * @param param 参数集
     */
    @Override
    protected void fillParams(LinkedHashMap<String, String> param) {
        /* 事件关键字 */
        if (!TextUtils.isEmpty(eventKey))
            param.put("event_key", eventKey);
        /* 事件时间 */
        if (!TextUtils.isEmpty(eventTime))
            param.put("event_time", eventTime);
        else {
            // The generated time is stored in the field, so later fillParams calls on the same
            // object reuse it.
            eventTime = TimeUtils.formatDate(new Date());
            param.put("event_time", eventTime);
        }
        /* 用户id */
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUsername()))
            param.put("user_id", UserInfoManager.getInstance().getUsername());
        else
            param.put("user_id", "-1");
        super.fillParams(param);
    }

}
