/*
 * Fetches exit-screen ads from a fixed URL and maps the top-level JSON array into an ExitAdsInfo
 * tree. The tree holds items with a stat string, and each item holds materials with an image
 * source, a size and a monitor start value.
 */
package com.ixraren.tvsports.volleyrequest.exit;

import com.ixraren.tvsports.url.UrlFactory;
import com.ixraren.volley.VolleyHttpFactoryBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 退出广告请求
 */

public class GetExitAdsVolley extends VolleyHttpFactoryBase<ExitAdsInfo> {

    /**
     * Turns caching off for this request through the base class hook.
     */
    @Override
    protected boolean shouldCache() {
        return false;
    }

    @Override
    protected String createUri(Object... objects) {
        return UrlFactory.getExitAdsUrl();
    }

    @Override
    protected ExitAdsInfo analysisContent(JSONArray jsonObject) throws Exception {
        ExitAdsInfo exitAdsInfo = new ExitAdsInfo();

        List<ExitAdsInfo.ExitAdsItemInfo> exitAdsItemInfoList = new ArrayList<>();
        // An empty array yields an ExitAdsInfo with an empty item list. A non-object element fails
        // the cast and missing keys throw JSONException; both leave the method.
        for (int i = 0; i < jsonObject.length(); i++) {
            JSONObject object = (JSONObject) jsonObject.get(i);
            JSONArray materialJsonArray = object.getJSONArray("material");
            ExitAdsInfo.ExitAdsItemInfo exitAdsItemInfo = new ExitAdsInfo.ExitAdsItemInfo();
            exitAdsItemInfo.setStat(object.getString("stat"));
            List<ExitAdsInfo.ExitAdsItemInfo.MaterialBean> materialBeanList = new ArrayList<>();
            ExitAdsInfo.ExitAdsItemInfo.MaterialBean materialBean;
            // E.g. one item whose material array has two entries gives one ExitAdsItemInfo with
            // two MaterialBeans.
            for (int j = 0; j < materialJsonArray.length(); j++) {
                JSONObject adsObject = (JSONObject) materialJsonArray.get(j);
                materialBean = new ExitAdsInfo.ExitAdsItemInfo.MaterialBean();
                materialBean.setSrc(adsObject.getString("src"));
                materialBean.setWidth(adsObject.getInt("width"));
                materialBean.setHeight(adsObject.getInt("height"));
                ExitAdsInfo.ExitAdsItemInfo.MaterialBean.MonitorBean monitorBean = new ExitAdsInfo.ExitAdsItemInfo.MaterialBean.MonitorBean();
                // Only monitor.start is read from each monitor object.
                monitorBean.setStart(((JSONObject) adsObject.get("monitor")).getString("start"));
                materialBean.setMonitor(monitorBean);
                materialBeanList.add(materialBean);
            }
            exitAdsItemInfo.setMaterial(materialBeanList);
            exitAdsItemInfoList.add(exitAdsItemInfo);
        }
        exitAdsInfo.setExitAdsItemInfos(exitAdsItemInfoList);
        return exitAdsInfo;
    }
}
