/*
 * Requests the live-center schedule and turns its JSON into a GameSchedule of GameItem entries. A
 * constructor fixes the URL through setUrl, createUri returns it unchanged, and analysisContent
 * walks every array under sections, building one item per object. As a side effect, parsing
 * records the gap between the server and device clocks in CacheUtil. A failure inside one item
 * drops only that item, while a reply without server_time or sections yields an empty schedule.
 */
package com.ixraren.tvsports.volleyrequest;

import android.text.TextUtils;

import com.ixraren.tvsports.common.utils.CacheUtil;
import com.ixraren.tvsports.common.utils.DateFormatUtil;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.model.schedule.GameSchedule;
import com.ixraren.tvsports.url.UrlFactory;
import com.ixraren.volley.VolleyHttpFactoryBase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGameSchedulesVolley extends VolleyHttpFactoryBase<GameSchedule> {
	private static final String TAG = "GetGameSchedulesVolley";

    /**
     * Every constructor passes this as the competition name, so analysisContent takes the catalog
     * lookup branch for each item.
     */
    private static final String ALL_LIVE_SPORT = "All-Live";

	/**
	 * Day start offset.
	 */
	public static final int DAY_START_OFFSET = -7;

	/**
	 * Day end offset.
	 */
	public static final int DAY_END_OFFSET = 6;

	/**
	 * debug switch.
	 */
	public static final boolean DEBUG = false;

	public static final String DEBUG_URL = "http://livecenter.example/api/v1/collection?id=50&format=json&competitionid=";
	public static final String DEBUG_URL_PARAM_START = "&start=";
	public static final String DEBUG_URL_PARAM_END = "&end=";

	private String mUrl;

    private String mCompetitionIds;

    private String mCompetitionName;

	/**
	 * The default window passes an empty competition id string, DAY_START_OFFSET and
	 * DAY_END_OFFSET to UrlFactory.getSportLiveCenter.
	 */
	public GetGameSchedulesVolley() {
		setUrl("", ALL_LIVE_SPORT, DAY_START_OFFSET, DAY_END_OFFSET);
	}

    public GetGameSchedulesVolley(String competitionIds) {
        setUrl(competitionIds, ALL_LIVE_SPORT, DAY_START_OFFSET, DAY_END_OFFSET);
    }

    public GetGameSchedulesVolley(String competitionIds, int dayStart, int dayEnd) {
        setUrl(competitionIds, ALL_LIVE_SPORT, dayStart, dayEnd);
    }

    /**
     * Splits str on commas and returns true as soon as one piece is exactly "1". For example,
     * "2,1,5" gives true, while "2,5" or "11" gives false. A null str, or a null or empty subStr,
     * gives false.
     */
    private boolean isSplitStrContains(String str, String subStr) {
        if (str != null && subStr != null && !subStr.equals("")) {
            String[] split = str.split(",");
            for (String temp : split) {
                if ("1".equals(temp)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setUrl(String competitionIds, String competitionName, int dayStart, int dayEnd) {
        // The URL is built once here; createUri ignores its params and returns this stored value.
        mUrl = UrlFactory.getSportLiveCenter(dayStart, dayEnd, competitionIds);
        mCompetitionIds = competitionIds;
        mCompetitionName = competitionName;
    }
	
	@Override
	protected GameSchedule analysisContent(JSONObject json) {
		GameSchedule gameSchedule = new GameSchedule();
		JSONObject jObj = null;
		try {
            //  set time pad between local and server
            String serverTime = json.getString("server_time");
            // pad is server time minus local time in milliseconds, so a server 3000 ms ahead is
            // stored as 3000. server_time is read before sections, so a missing server_time also
            // leaves jObj null and the method returns an empty schedule.
            long pad = DateFormatUtil.getMilliseconds(serverTime) - System.currentTimeMillis();
            CacheUtil.setTimePad(pad);
			jObj = json.getJSONObject("sections");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int counter = 0;
		if (jObj != null) {
			// Every key under sections is expected to hold an array; a key holding anything else
			// throws, is logged and skipped.
			Iterator<String> jObjIt = jObj.keys();
			while (jObjIt.hasNext()) {
				String objKey = jObjIt.next();
				JSONArray jArray = null;
				try {
					jArray = jObj.getJSONArray(objKey);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (jArray != null) {
					int jArraySize = jArray.length();
					for (int i = 0; i < jArraySize; i++) {
						JSONObject newJobj = null;
						try {
							// This reads the same element as jArray.getJSONObject(i). Any missing
							// required field below throws JSONException, and the catch at the end
							// drops only this item.
							newJobj = json.getJSONObject("sections").getJSONArray(objKey).getJSONObject(i);
							GameItem gameItem = new GameItem();
							gameItem.title = newJobj.getString("title");
                            if (ALL_LIVE_SPORT.equals(mCompetitionName)) {
                                // is competition "All", we need get childId
                                final JSONObject catalogJobj = newJobj.getJSONObject("catalogs");
                                JSONObject childJObj = null;
                                if (catalogJobj != null) {
                                    Iterator<String> catalogIt = catalogJobj.keys();
                                    // Only the first key of catalogs is used: it becomes category,
                                    // and its title becomes categoryStr. An empty catalogs object
                                    // skips the item through continue.
                                    if (catalogIt.hasNext()) {
                                        gameItem.category = catalogIt.next();
                                        childJObj = catalogJobj.getJSONObject(gameItem.category);
                                    }
                                }
                                if (childJObj == null) {
                                    continue;
                                }
                                gameItem.categoryStr = childJObj.getString("title");
                            } else {
                                gameItem.category = mCompetitionIds;
                                gameItem.categoryStr = mCompetitionName;
                            }
							gameItem.programType = "1";
							gameItem.startTimeStr = newJobj.getString("start_time");

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = null;
                            try {
                                // A bad start_time skips only this item.
                                date = sdf.parse(gameItem.startTimeStr);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                continue;
                            }
                            Calendar ca = Calendar.getInstance();
                            ca.setTime(date);
                            // Start times are moved 5 minutes later before date, startTime and the
                            // display strings are derived, so 19:30:00 is stored and shown as
                            // 19:35:00. startTimeStr keeps the raw value, and end_time is not
                            // shifted.
                            ca.add(Calendar.MINUTE, 5);
                            String tempStartTime = sdf.format(ca.getTime());

                            gameItem.date = DateFormatUtil.getDate(tempStartTime);
                            gameItem.startTime = DateFormatUtil.getMilliseconds(tempStartTime);
                            gameItem.startTimeShowStr = DateFormatUtil.getTimeShowText(gameItem.startTime);
                            gameItem.listShowTimeStr = DateFormatUtil.getlistTimeShowText(gameItem.startTime);

							gameItem.endTimeStr = newJobj.getString("end_time");
                            gameItem.endTime = DateFormatUtil.getMilliseconds(gameItem.endTimeStr);
                            gameItem.epg_id = newJobj.getString("id");
                            // The score key must be present. It is split on the full-width colon
                            // first, then on the ASCII colon if that gave fewer than two parts, so
                            // "2：1" and "2:1" both yield home 2 and guest 1. An empty or
                            // single-part score leaves both team scores unset.
                            String scoress=newJobj.getString("score");
                            JSONObject geji = newJobj.getJSONObject("epgcata");
                            if(geji!=null){
                                gameItem.epgcata_id = geji.getString("epgcata_id");
                                gameItem.epgcata_title = geji.getString("epgcata_title");
                            }
                            String[] scores=null;
                            if (!TextUtils.isEmpty(scoress)) {
                                scores = scoress.split("：");
                                if (scores.length < 2) {
                                    scores = scoress.split(":");
                                }
                            }
                            if (scores != null && scores.length > 1) {
                                gameItem.homeTeamScore = scores[0];
                                gameItem.guestTeamScore=scores[1];
                            }
                            // names() is null for an empty streams object; otherwise the first
                            // stream key supplies liveChannel from its channel_id.
                            if(newJobj.getJSONObject("streams").names()!=null){
                                String its = newJobj.getJSONObject("streams").names().getString(0);
                                gameItem.liveChannel =newJobj.getJSONObject("streams").getJSONObject(its).getString("channel_id");

                            }
                            // This inner try keeps the item when channel_after is missing or
                            // malformed. vid comes from whichever of the first two entries first
                            // passes isSplitStrContains on its props. If the first entry fails and
                            // there is no second, vid is set to null; a failing second entry
                            // leaves vid as it was.
                            try {
                                if(newJobj.getJSONArray("channel_after")!=null){
                                    if(newJobj.getJSONArray("channel_after").length()>0&&newJobj.getJSONArray("channel_after").getJSONObject(0)!=null){
                                        if(isSplitStrContains(newJobj.getJSONArray("channel_after").getJSONObject(0).getString("props"),"1")){
                                            gameItem.vid = newJobj.getJSONArray("channel_after").getJSONObject(0).getString("channel_id");
                                        }else if(newJobj.getJSONArray("channel_after").length()>1&&newJobj.getJSONArray("channel_after").getJSONObject(1)!=null){
                                            if(isSplitStrContains(newJobj.getJSONArray("channel_after").getJSONObject(1).getString("props"),"1")){
                                                gameItem.vid=newJobj.getJSONArray("channel_after").getJSONObject(1).getString("channel_id");
                                            }
                                        } else{
                                            gameItem.vid = null;
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            gameItem.homeTeamName= newJobj.getString("homeTeamTitle");
                            gameItem.guestTeamName=newJobj.getString("guestTeamTitle");
                            gameItem.homeTeamNameid= newJobj.getString("homeTeamid");
                            gameItem.guestTeamNameid=newJobj.getString("guestTeamid");
                            // When several props entries have props_typeid "4", the last one sets
                            // round.
                            for (int k=0;k<newJobj.getJSONArray("props").length();k++){
                                if(newJobj.getJSONArray("props").getJSONObject(k).get("props_typeid").equals("4")){
                                    gameItem.round = newJobj.getJSONArray("props").getJSONObject(k).getString("props_title");
                                }
                            }
                            // id repeats the value already stored in epg_id.
                            gameItem.id = newJobj.getString("id");
							gameSchedule.getList().add(gameItem);
							counter++;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return gameSchedule;
	}

	@Override
	public String createUri(Object... params) {
		return mUrl;
	}
}
