/*
 * Holds one channel row from the downloaded database, together with its programme data and its
 * chosen play source. vst_urllist is parsed into play sources grouped by definition, and
 * getPlayList flattens them into a cached list in a fixed definition order, which
 * currPlaySourceIndex indexes into. getEpgInfo picks the entry airing at a given time from
 * todayEpgInfoList and falls back to yesterdayLastEpgInfo before the first entry. VstManager fills
 * both of these fields.
 */
package com.ixraren.tvsports.vst;

import android.text.TextUtils;

import com.ixraren.tvsports.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VstModel {
    /**
     * vst_epgid value meaning the channel has no EPG; VstManager skips fetching for such models.
     */
    public static final String NO_EPG_INFO = "0";
    String vst_epgid;
    String vst_vid;
    String vst_title;
    String vst_cat;
    String vst_tvbackurl;
    String vst_tsurl;
    String vst_urllist;
    /**
     * Built on the first getPlayList call and never rebuilt, so later changes to vst_urllist do
     * not show in it.
     */
    List<PlayIdModel> mPlayIdList;
    int currPlaySourceIndex;
    List<EpgInfo> todayEpgInfoList;
    EpgInfo yesterdayLastEpgInfo;

    public VstModel() {
    }

    public VstModel(String vst_title, String vst_cat, String vst_tvbackurl, String vst_tsurl, String vst_urllist) {
        this.vst_title = vst_title;
        this.vst_cat = vst_cat;
        this.vst_tvbackurl = vst_tvbackurl;
        this.vst_tsurl = vst_tsurl;
        this.vst_urllist = vst_urllist;
    }

    /**
     * vst_urllist holds '#'-separated entries of the form playId$definition. Entries with one part
     * go under the key "else", and entries with three or more '$' parts are dropped. Example:
     * "a$K#b" gives {K:[a], else:[b]}.
     */
    public HashMap<String, ArrayList<PlayIdModel>> generatePlayIdMap() {
        HashMap<String, ArrayList<PlayIdModel>> result = new HashMap<String, ArrayList<PlayIdModel>>();
        if (!TextUtils.isEmpty(vst_urllist)) {
            String[] playSrcStrings = vst_urllist.split("#");
            for (String playInfo : playSrcStrings) {
                String[] playInfoArray = playInfo.split("\\$");
                if (playInfoArray.length == 2) {
                    if (result.containsKey(playInfoArray[1])) {
                        result.get(playInfoArray[1]).add(new PlayIdModel(playInfoArray[1], playInfoArray[0]));
                    } else {
                        ArrayList<PlayIdModel> list_in = new ArrayList<PlayIdModel>();
                        list_in.add(new PlayIdModel(playInfoArray[1], playInfoArray[0]));
                        result.put(playInfoArray[1], list_in);
                    }
                } else if (playInfoArray.length == 1) {
                    if (result.containsKey("else")) {
                        result.get("else").add(new PlayIdModel("else", playInfoArray[0]));
                    } else {
                        ArrayList<PlayIdModel> list_in = new ArrayList<PlayIdModel>();
                        list_in.add(new PlayIdModel("else", playInfoArray[0]));
                        result.put("else", list_in);
                    }
                }
            }
        }
        return result;
    }

    public int getCurrPlaySourceIndex() {
        return currPlaySourceIndex;
    }

    /**
     * Throws if getPlayList has not run yet, because mPlayIdList is null until then, or if the
     * index is out of range.
     */
    public String getCurrentDefinitio() {
        return mPlayIdList.get(currPlaySourceIndex).definition;
    }

    public String getCurrentEpgInfo() {
        // Server time is parsed as a number in the same separator-free form as entry start times,
        // so a numeric comparison orders them.
        long time = Long.parseLong(ServerTime.getInstance().getTimeStampWithoutSeparator());
        return getEpgInfo(time);
    }

    /**
     * Assumes entries are in ascending start order. The loop counts entries starting at or before
     * compareTime and stops at the first later one, so the index lands on the latest started
     * entry. Example: starts 0800, 1000 and 1200 with time 1030 give index 1. A time before the
     * first start gives -1 and uses yesterday's last entry.
     */
    public String getEpgInfo(long compareTime) {
        String result;
        if (todayEpgInfoList == null || todayEpgInfoList.isEmpty()) {
            result = "暂无节目信息";
        } else {
            int currentCheckIndex = -1;
            for (EpgInfo info : todayEpgInfoList) {
                if (compareTime >= Long.parseLong(ServerTime.removeSeparatorOfTime(info.startTime))) {
                    currentCheckIndex++;
                } else {
                    break;
                }
            }
            if (currentCheckIndex == -1) {
                result = yesterdayLastEpgInfo.getTitle();
            } else {
                result = todayEpgInfoList.get(currentCheckIndex).getTitle();
            }
            // A blank title becomes the no-info text, and CR/LF are stripped so the result shows
            // as a single line.
            result = TextUtils.isEmpty(result) ? "暂无节目信息" : result;
            LogUtils.i("getEpgInfo time: " + compareTime + "result: " + result);
            result = result.replaceAll("\r|\n", "");
        }
        return result;
    }

    /**
     * Only the five named definition keys plus "else" are copied, in this fixed order. Sources
     * under any other definition key are left out.
     */
    public List<PlayIdModel> getPlayList() {
        if (this.mPlayIdList != null) {
            return this.mPlayIdList;
        }
        List<PlayIdModel> result;
        HashMap<String, ArrayList<PlayIdModel>> definitionMap = generatePlayIdMap();
        result = new ArrayList<PlayIdModel>();
        HashMap<String, ArrayList<PlayIdModel>> playIdMap = generatePlayIdMap();
        if (playIdMap.containsKey("超清")) {
            result.addAll(playIdMap.get("超清"));
        }
        if (playIdMap.containsKey("高清")) {
            result.addAll(playIdMap.get("高清"));
        }
        if (playIdMap.containsKey("标清")) {
            result.addAll(playIdMap.get("标清"));
        }
        if (playIdMap.containsKey("普清")) {
            result.addAll(playIdMap.get("普清"));
        }
        if (playIdMap.containsKey("流畅")) {
            result.addAll(playIdMap.get("流畅"));
        }
        if (playIdMap.containsKey("else")) {
            result.addAll(playIdMap.get("else"));
        }
        mPlayIdList = result;
        return mPlayIdList;
    }

    public String getVst_cat() {
        return vst_cat;
    }

    public String getVst_title() {
        return vst_title;
    }

    /**
     * Not checked against the play list's size; getCurrentDefinitio relies on it being in range.
     */
    public void setCurrPlaySourceIndex(int curIndex) {
        currPlaySourceIndex = curIndex;
    }

    public static class PlayIdModel {
        public String playId;
        public String definition;

        public PlayIdModel(String definition, String playId) {
            this.definition = definition;
            this.playId = playId;
        }

    }


}
