/*
 * Login log of log type 9. setParams stores the user name, result code and message in loginMap.
 * fillParams writes fr, vs and then loginMap's entries into the inherited metaMaps rather than
 * into the map it is passed. Only values already set in loginMap when fillParams runs are
 * reported.
 */
package com.ixraren.tvsports.bip;

import com.zalnera.tvbip.keylog.BipKeyLog;
import com.zalnera.tvbip.keylog.BipKeyLogManager;
import com.ixraren.tvsports.common.utils.LogUtils;

import java.util.LinkedHashMap;

/**
 * @Description: 登录的视频日志上报。
 */
public class BipKeyLogLogin extends BipKeyLog {


    @Override
    public int getLogType() {
        return 9;
    }

    private LinkedHashMap<String, String> loginMap = new LinkedHashMap<String, String>();

    @Override
    protected void fillParams(LinkedHashMap<String, String> map) {
        LogUtils.d("fillParams()____");
        metaMaps.put("fr", "tvsports");//来源
        metaMaps.put("vs", BipKeyLogManager.INSTANCE.getApkVersion());//客户端版本
        metaMaps.putAll(loginMap);
    }

    /**
     * 下列为可变的字段
     *
     * @param userName
     * @param code
     * @param msg
     */
    public void setParams(String userName, int code, String msg) {
        LogUtils.d("userName = " + userName + "; returnCode = " + code + "; errorMessage = " + msg);
        loginMap.put("un", userName);//登录用户名
        // The result code is stored as its decimal string, e.g. 0 becomes "0".
        loginMap.put("cd", code + "");//操作结果
        loginMap.put("mg", msg);//操作过程信息

    }


}
