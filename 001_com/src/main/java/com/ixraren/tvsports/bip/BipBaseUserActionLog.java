/*
 * Puts event_key, event_time and user_id into the map and then calls the parent fillParams, so
 * these three keys come before the shared fields in map order. The event fields are added only
 * when non-empty. user_id is the logged-in username, or "-1" when no user or username is
 * available.
 */
package com.ixraren.tvsports.bip;

import android.text.TextUtils;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.factory.UserInfoFactory;
import com.ixraren.tvsports.model.passport.UserInfo;

import java.util.LinkedHashMap;

/**
 * @Description: 基类，包含event_key,event_time,user_id参数的上报
 */
public class BipBaseUserActionLog extends BaseUserActionLog {

    protected String mEventKey;
    protected String mEventTime;

    @Override
    protected void fillParams(LinkedHashMap<String, String> map) {
        if (!TextUtils.isEmpty(mEventKey)) {
            map.put("event_key", mEventKey);
        }
        if (!TextUtils.isEmpty(mEventTime)) {
            map.put("event_time", mEventTime);
        }
        //用户id，未登录传-1
        UserInfo userInfo = new UserInfoFactory(
                CommonApplication.mContext).getLoginedUserInfo();
        // A user object with a null username is also reported as "-1".
        if (userInfo != null && userInfo.username != null) {
            map.put("user_id", userInfo.username);
        } else {
            map.put("user_id", "-1");
        }

        super.fillParams(map);
    }
}
