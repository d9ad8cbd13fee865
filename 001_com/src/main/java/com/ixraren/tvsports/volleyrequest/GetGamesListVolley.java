/*
 * Requests a list of competition games and converts the reply to a GameSchedule. The constructor
 * builds the whole URL through setTempUrl, and createUri returns it. analysisContent maps the JSON
 * with Gson onto GameScheduleGson, and Parse then copies each game into a new GameItem list. Games
 * whose start time fails to parse are left out.
 */
package com.ixraren.tvsports.volleyrequest;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ixraren.tvsports.common.utils.DateFormatUtil;
import com.ixraren.tvsports.gson.GameScheduleGson;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.model.schedule.GameSchedule;
import com.ixraren.tvsports.url.UrlHost;
import com.ixraren.volley.VolleyHttpFactoryBase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetGamesListVolley extends VolleyHttpFactoryBase<GameSchedule> {
    private static final String TAG = "GetGameSchedulesVolley";

    private String mUrl;

    /**
     * posturl is appended directly after the fixed format=json query, so it must carry its own
     * leading & for each parameter it adds.
     */
    public GetGamesListVolley(
            String posturl,
            HashMap<String, String> map) {
        setTempUrl(posturl,map);

    }

    private GameSchedule Parse(GameScheduleGson gameScheduleGson) {
        GameSchedule gameSchedule =new GameSchedule();
        List<GameItem> list=new ArrayList<>();
        for(int i=0;i<gameScheduleGson.getList().size();i++) {
            GameItem gameItem=new GameItem();
            GameScheduleGson.ListBean gameData =gameScheduleGson.getList().get(i);
            // id joins the home team id, the guest team id and the start time in milliseconds,
            // taken from the raw start before the 5-minute shift below.
            gameItem.id=gameData.getHomeTeamid()+gameData.getGuestTeamid()+DateFormatUtil.getMilliseconds(gameData.getStarttime());
            gameItem.startTimeStr=gameData.getStarttime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                // An unparseable start time skips that game; the rest of the list is kept.
                date = sdf.parse(gameItem.startTimeStr);
            } catch (ParseException e) {
                e.printStackTrace();
                continue;
            }
            Calendar ca = Calendar.getInstance();
            ca.setTime(date);
            // The raw start is shifted 5 minutes later, so a 20:00:00 start gives date, startTime
            // and display texts for 20:05:00, while startTimeStr and the end time stay raw.
            ca.add(Calendar.MINUTE, 5);
            String tempStartTime = sdf.format(ca.getTime());

            gameItem.date = DateFormatUtil.getDate(tempStartTime);
            gameItem.startTime = DateFormatUtil.getMilliseconds(tempStartTime);
            gameItem.startTimeShowStr = DateFormatUtil.getTimeShowText(gameItem.startTime);
            gameItem.listShowTimeStr = DateFormatUtil.getlistTimeShowText(gameItem.startTime);

            gameItem.endTimeStr=gameData.getEndtime();
            gameItem.endTime = DateFormatUtil.getMilliseconds(gameItem.endTimeStr);

            gameItem.homeTeamName=gameData.getHomeTeamTitle();
            gameItem.guestTeamName=gameData.getGuestTeamTitle();
            gameItem.round=gameData.getRound();
            // These ids are turned into strings by concatenating with an empty string.
            gameItem.roundid=gameData.getRoundid()+"";
            gameItem.seasonid=gameData.getSeasonid()+"";
            gameItem.formatid=gameData.getFormatid()+"";
            gameItem.format=gameData.getFormat();
            gameItem.season=gameData.getSeason();
            gameItem.epgcata_id=gameData.getEpgcataid()+"";
            gameItem.epgcata_title=gameData.getEpgcatatitle();
            // title and liveChannel come only from the first live entry and its first item;
            // missing or empty lists leave them unset.
            if(gameData.getLive()!=null&&gameData.getLive().size()>0&&gameData.getLive().get(0)!=null){
                gameItem.title=gameData.getLive().get(0).getTitle();
                if(gameData.getLive().get(0).getItems()!=null&&gameData.getLive().get(0).getItems().size()>0&&gameData.getLive().get(0).getItems().get(0)!=null){
                    gameItem.liveChannel=gameData.getLive().get(0).getItems().get(0).getId()+"";
                }
            }
            // vid and subTitle default to the first vod entry. The first entry whose programtype
            // contains 全场 then replaces them and stops the scan.
            if(gameData.getVod()!=null&&gameData.getVod().size()>0&&gameData.getVod().get(0)!=null){
                gameItem.subTitle=gameData.getVod().get(0).getTitle();
                gameItem.vid=gameData.getVod().get(0).getId()+"";
                for(int k=0;k<gameData.getVod().size();k++){
                    if(gameData.getVod().get(k).getProgramtype().contains("全场")){
                        gameItem.subTitle=gameData.getVod().get(k).getTitle();
                        gameItem.vid=gameData.getVod().get(k).getId()+"";
                        break;
                    }
                }

            }
            String scoress=gameData.getScore();
            String[] scores=null;
            // The score is split on the full-width colon first, with the ASCII colon as fallback,
            // so "1:3" gives home 1 and guest 3.
            if (!TextUtils.isEmpty(scoress)) {
                scores = scoress.split("：");
                if (scores.length < 2) {
                    scores = scoress.split(":");
                }
            }
            if (scores != null && scores.length > 1) {
                gameItem.homeTeamScore = scores[0];
                gameItem.guestTeamScore=scores[1];
                Log.i(TAG, "scoress:"+ gameItem.homeTeamScore+":"+gameItem.guestTeamScore);
            }

            list.add(gameItem);
        }
        gameSchedule.setList(list);
        return gameSchedule;
    }

    /**
     * Trims str and keeps the text before the first |, so " 12|34 " gives "12". Null or empty
     * input is returned as is, and so is the original str when the split leaves no pieces.
     */
    private String getStr(String str){
        if(str!=null&&str.length()>0){
            String[] strs = str.trim().split("\\|");
            if(strs.length>0){
                return strs[0];
            }else{
                return str;
            }
        }else{
            return str;
        }
    }

    private void setTempUrl(String posturl, HashMap<String, String> map){
        String homeurl=UrlHost.getLiveCenterHost();
        String lastUrl=homeurl+"competition?format=json"+posturl;
        // With a map, only roundid, formatid and seasonid are added, each cut by getStr; without
        // one, paging parameters set to 0 are added instead.
        if(map!=null){
            if(map.get("roundid")!=null){
                lastUrl+="&roundid="+getStr(map.get("roundid").toString());
            }
            if(map.get("formatid")!=null){
                lastUrl+="&formatid="+getStr(map.get("formatid").toString());
            }
            if(map.get("seasonid")!=null){
                lastUrl+="&seasonid="+getStr(map.get("seasonid").toString());
            }
        }else{
            lastUrl+="&nowpage=0&pageindex=0";
        }
        mUrl=lastUrl;
    }

    @Override
    protected GameSchedule analysisContent(JSONObject json) {
        GameSchedule gameSchedule = new GameSchedule();
        Gson gson = new Gson();
        // The JSON object is serialized back to text so Gson can map it onto GameScheduleGson
        // before Parse runs.
        return Parse(gson.fromJson(json.toString(), GameScheduleGson.class));
    }
    @Override
    public String createUri(Object... params) {
        return mUrl;
    }
}
