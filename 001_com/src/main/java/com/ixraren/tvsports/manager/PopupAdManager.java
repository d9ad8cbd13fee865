/*
 * Asks a remote service, per page, for popups and decides which one to show, remembering in the
 * "popupAdRecord" preferences what was shown. Activity names map to page keys in a static table,
 * and pages not in the table send no request. An ad popup wins when the stored end time for that
 * page has passed. In that case its new end time is saved. Otherwise a member popup is shown only
 * when its id differs from the one last recorded under the page key plus "vip". The listener
 * receives at most one of the two per response.
 */
package com.ixraren.tvsports.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.model.PopupWindowAdBean;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;

import java.util.Date;
import java.util.HashMap;

public class PopupAdManager {
    /**
     * Activity simple name to popup page key. Only these pages can request popups.
     */
    private static HashMap<String, String> activityPopupKeys = new HashMap<>();
    private static PopupAdManager instance;

    static {
        activityPopupKeys.put("BrandBlocksActivity", "tvsports_homesports");
        activityPopupKeys.put("TeamAndPlayerActivity", "tvsports_team_player_detail");
        activityPopupKeys.put("PlayerActivity","tvsports_play");
        activityPopupKeys.put("ScheduleAllActivity","tvsports_game_schedule");
        activityPopupKeys.put("ScheduleSeasonActivity","tvsports_competition_schedule");
        activityPopupKeys.put("TopicActivity","tvsports_topic");
        activityPopupKeys.put("SpecialActivity","tvsports_special");
        activityPopupKeys.put("DetailActivity","tvsports_detail");
        activityPopupKeys.put("CompetitionDetailActivity","tvsports_competition_detail");
    }

    private PopupWindowAdBean.ResponseData.Data popupData;

    /**
     * The stored value is the end time of the last ad shown. It defaults to 0, so the first
     * request for a key always counts as expired.
     */
    public boolean isAdTimeExpired(Context context, String sharedPartName){
        SharedPreferences preferences = context.getSharedPreferences("popupAdRecord", Context.MODE_PRIVATE);
        long displayTime = preferences.getLong(sharedPartName,0L);
        return System.currentTimeMillis() > displayTime;
    }

    public void saveAdTime(Context context,String sharedPartName,long displayTime){
        SharedPreferences preferences = context.getSharedPreferences("popupAdRecord",Context.MODE_PRIVATE);
        // commit writes at once, so the record is in place before the listener is called.
        preferences.edit().putLong(sharedPartName,displayTime).commit();
    }

    public boolean isContentChanged(Context context,String memberPopupName,String id){
         // Missing records read as "-1", so an id other than "-1" counts as new the first time.
         return !TextUtils.equals(id,context.getSharedPreferences("popupAdRecord",Context.MODE_PRIVATE).getString(memberPopupName,"-1"));
    }

    public void saveContentRecord(Context context, String memberPopupName, String id){
        context.getSharedPreferences("popupAdRecord", Context.MODE_PRIVATE).edit().putString(memberPopupName,id).commit();
    }

    public static PopupAdManager getInstance(){
        if (instance == null){
            instance = new PopupAdManager();
        }
        return instance;
    }
    /**
     * Reads expiry before the request is sent, so the decision uses the record as it stood at call
     * time. With no logged-in user, the username and token are sent as empty strings.
     */
    public void requestPopupAd(final PopupAdListener listener,String pageName, final Context context){
        final String key = activityPopupKeys.get(pageName);
        if(TextUtils.isEmpty(key)){
            return;
        }
        UserInfo info = UserInfoManager.getInstance().getUserInfo();
        String username = info==null?"":info.username;
        String token = info==null?"":info.token;
        final boolean isExpired = isAdTimeExpired(context,key);
        TvSportsSenderProvider.getSender().getPopupWinAd(new BaseCallback() {
            @Override
            public void onSuccess(Object response, Date date) {
                super.onSuccess(response);
                handleResponse((PopupWindowAdBean) response,date);
            }
            public void handleResponse(PopupWindowAdBean response,Date date){
              if(response != null && response.getResponseData() != null && response.getResponseData().getData() != null){
                  popupData = response.getResponseData().getData();
                  // Ad popups take precedence. For key "tvsports_topic", an expired ad is shown
                  // and its end time stored. Otherwise the member record under "tvsports_topicvip"
                  // is compared.
                  if(isExpired && popupData.getAdPopupWin() != null){
                      saveAdTime(context,key,popupData.getAdPopupWin().getEndTime());
                      listener.onAdPopup(popupData);
                  }else if(popupData.getMemberPopupWin() != null && isContentChanged(context,key+"vip",popupData.getMemberPopupWin().getId())){
                      saveContentRecord(context,key+"vip",popupData.getMemberPopupWin().getId());
                      listener.onMemberPopup(popupData.getMemberPopupWin());
                  }
              }
            }
            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                super.onFail(errorResponseModel);
            }
        },key,DeviceUtil.getChannel(context),username,token);
    }
    /**
     * Callbacks for the popup chosen in handleResponse. Each success calls at most one of the two.
     */
    public interface PopupAdListener{
        void onMemberPopup(PopupWindowAdBean.ResponseData.Data.MemberPopupWin memberPopupWin);
        void onAdPopup(PopupWindowAdBean.ResponseData.Data data);
    }
}
