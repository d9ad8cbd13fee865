/*
 * Keeps the in-memory login in step with the user database. When the observed content changes,
 * onChange reloads the stored UserInfo and compares it with UserInfoManager's copy, then logs out
 * or re-runs login as needed.
 */
package com.ixraren.tvsports.common;

import android.database.ContentObserver;
import android.os.Handler;
import android.text.TextUtils;

import com.ixraren.tvsports.common.event.IntBox;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.db.UserDatabase;
import com.ixraren.tvsports.factory.UserInfoFactory;
import com.ixraren.tvsports.model.passport.UserInfo;

import org.greenrobot.eventbus.EventBus;

public class LoginStatusObserver extends ContentObserver {
    public LoginStatusObserver(){

        // The no-argument Handler binds to the constructing thread's Looper, so the observer must
        // be created on a thread that has one, and onChange runs there.
        super(new Handler());
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        try {
            AppLogger.logError("LoginStatusObserver ","onChange selfChange = " + selfChange);
            UserDatabase mDatabase = new UserDatabase(CommonApplication.mContext);
            UserInfo userInfo = mDatabase.loadUserInfo();
            UserInfo userInfo1 =UserInfoManager.getInstance().getUserInfo();
            AppLogger.logError("LoginStatusObserver ","userInfo = " + userInfo.toString());
            // An empty username and token mean the stored user logged out; a value in only one of
            // the two matches neither branch and changes nothing.
            if (TextUtils.isEmpty(userInfo.username) && TextUtils.isEmpty(userInfo.token)) {
                //退出登录
                if (userInfo1 == null) {
                    AppLogger.logError("LoginStatusObserver ","already logout, return");
                    return;
                }
                AppLogger.logError("LoginStatusObserver ","logout sync ppos");
                new UserInfoFactory(CommonApplication.mContext).logout();
                EventBus.getDefault().post(new IntBox(3));
            } else if (!TextUtils.isEmpty(userInfo.username)
                    && !TextUtils.isEmpty(userInfo.token)
                    && !userInfo.equals(userInfo1)) {
                AppLogger.logError("LoginStatusObserver ","login sync ppos");
                //登录状态改变或token改变
                UserInfoManager.getInstance().checkAndLogin(CommonApplication.mContext);
            }
        }catch(Throwable e){

        }
    }
}
