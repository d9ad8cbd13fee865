/*
 * Builds a click key log of type 8. onEvent records the click's event fields in actionMap.
 * fillParams then fills the inherited metaMaps with date, time, platform, version, device and
 * channel values, and copies the recorded fields in last. onEvent has to run before fillParams,
 * because fillParams copies whatever actionMap holds at that moment. fillParams writes to
 * metaMaps, not to the map it is given.
 */
package com.ixraren.tvsports.bip;

import android.os.Build;

import com.zalnera.tvbip.keylog.BipKeyLog;
import com.zalnera.tvbip.keylog.BipKeyLogManager;
import com.zalnera.tvbip.keylog.BipKeyLogUtil;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.DateUtils;

import java.util.Date;
import java.util.LinkedHashMap;

public class BipKeyLogUserAction extends BipKeyLog {

    /**
     * Fields of the latest click. One instance keeps them across calls, so a later onEvent
     * overwrites e, a and both tvsports keys, but p and tp from an earlier call stay if the later
     * call passes null.
     */
    private LinkedHashMap<String, String> actionMap = new LinkedHashMap<>();


    /*
          事件定义	                  e=mv&a=clk
          字段说明	                  p=xxx&tp=xxx&tvsports_page=xxx&tvsports_location=xxx
     */

    public static final int LOCATION_ONE = 1;
    public static final int LOCATION_TWO = 2;
    public static final int LOCATION_THREE = 3;
    public static final int LOCATION_FOUR = 4;
    public static final int LOCATION_FIVE = 5;
    public static final int LOCATION_SIX = 6;
    public static final int LOCATION_SEVEN = 7;


    public static final int PAGE_HOME = 1;


    @Override
    public int getLogType() {
        return 8;
    }

    @Override
    protected void fillParams(LinkedHashMap<String, String> map) {
        metaMaps.put("d", DateUtils.dateToString(new Date(), "yyyyMMdd"));
        metaMaps.put("t", DateUtils.dateToString(new Date(), "HHmmss"));
        metaMaps.put("plt", "tvsports");
        metaMaps.put("edt", "0");
        metaMaps.put("ver", BipKeyLogManager.INSTANCE.getApkVersion());
        metaMaps.put("vab", "0");
        metaMaps.put("osv", BipKeyLogManager.INSTANCE.getRomVersion());
        metaMaps.put("dve", Build.MODEL);
        metaMaps.put("pid", BipKeyLogUtil.getDeviceID());
        metaMaps.put("vip", "0");
        metaMaps.put("o", CommonApplication.sChannel);
        metaMaps.put("serial", Build.SERIAL);

        // None of the action keys matches a metadata key, so nothing is overwritten. If onEvent
        // was never called, only the metadata goes out.
        addUserActionMap();
    }

    /**
     * @param appName    来源页面(p)，为null时不记录
     * @param appPageId  目标页面(tp)，为null时不记录
     * @param parentPage 当前页面
     * @param tabName    当前part位置
     */
    public void onEvent(String appName, String appPageId, int parentPage, int tabName) {
        actionMap.put("e", "mv");
        actionMap.put("a", "clk");
        if (appName != null) {
            actionMap.put("p", appName);
        }
        if (appPageId != null) {
            actionMap.put("tp", appPageId);
        }
        // The ints are stored as decimal text. For example, PAGE_HOME with LOCATION_THREE gives
        // tvsports_page=1 and tvsports_location=3.
        actionMap.put("tvsports_page", parentPage + "");
        actionMap.put("tvsports_location", tabName + "");

    }


    /**
     * Records a click with no source or target page, so neither p nor tp is written.
     */
    public void onEvent(int parentPage, int tabName) {
        onEvent(null, null, parentPage, tabName);
    }

    private void addUserActionMap() {
        metaMaps.putAll(actionMap);
    }
}
