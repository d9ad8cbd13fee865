/*
 * Turns a video id and vvid into a play address for the player by fetching play-info XML, parsing
 * it and choosing quality and zoom settings. The player is initialised once through init, and
 * build then fetches the XML, parses it into playObj and calls setUrl. setUrl picks the quality
 * and scale from saved preferences and hands them to buildPlayUrl, which appends them and the
 * encoded XML to the request URL. The url and playObj fields hold the last result, so repeat calls
 * for the same ids skip the network. After a fresh fetch, QoS tracking is started from the same
 * XML.
 */
package com.ixraren.ottplayer.data.media.mediainstance;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixraren.protocols.databean.epg.bean.UpperPlayObj;
import com.ixraren.dataservice.util.PlayUrlUtils;
import com.ixraren.ottplayer.data.media.AbstractFactoryUrlBuilder;
import com.ixraren.ottplayer.data.media.UrlResult;
import com.ixraren.ottplayer.qos.QosHelper;
import com.ixraren.ottplayer.util.CollectionUtils;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.ottplayer.util.SettingPreferenceUtils;
import com.ixraren.ottplayer.videoview.PptvMediaPlayer;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayURL;
import com.ixraren.playerservice.iplayer.IPlayer;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EpgUrlBuilder extends AbstractFactoryUrlBuilder {

    private Context context;

    /**
     * The last result and the parsed play info it was built from; build compares them with the
     * incoming ids to decide whether to fetch again.
     */
    private UrlResult url;
    private UpperPlayObj playObj;

    /**
     * Passed unchanged to QosHelper when play info is fetched.
     */
    private HashMap playParamMap;

    public EpgUrlBuilder(Context ctx, HashMap para) {
        this.context = ctx;
        playParamMap = para;
    }

    @Override
    public AbstractFactoryUrlBuilder init(String[] params) {
        // Runs only while the player's static init flag is false. If the flag is already set, the
        // call does nothing and still returns this for chaining.
        if (!PptvMediaPlayer.init) {
            // Expects at least four entries, in the order platform, ppi, appId, appVer. With fewer
            // entries it logs an error and leaves the player uninitialised.
            if (params != null && params.length >= 4) {
                String platform = params[0],
                        ppi = params[1],
                        appId = params[2],
                        appVer = params[3];

                // Empty platform, appId and appVer get fixed fallbacks; ppi is passed as given,
                // even if empty.
                if (TextUtils.isEmpty(platform)) {
                    platform = "atv";
                }
                if (TextUtils.isEmpty(appId)) {
                    appId = "com.ixraren.ottplayer.demo";
                }
                if (TextUtils.isEmpty(appVer)) {
                    appVer = "2.0.09";
                }
                LogUtils.i("EpgUrlBuilder", "[PlayerController][playXml:initAppInfo][log>>>platform:" + platform + ",appid:" + appId + ",appVer:" + appVer + ",ppi:" + ppi + "]");
                PptvMediaPlayer.init(platform, ppi, appId, appVer);
            } else {
                LogUtils.e("EpgUrlBuilder", "[PlayerController][playXml:initAppInfo][Exception:初始化参数为空，或者缺少必要参数[platform|ppi|appid|appver]，初始过程异常终止");
            }
        }
        return this;
    }

    @Override
    public UrlResult build(String[] params) {
        // If params[0] (vid) and params[1] (vvid) match the cached playObj, nothing is fetched.
        // The url is rebuilt only when it is missing or belongs to another object, so repeat calls
        // return the same instance. params must hold at least five entries, because indexes 2 to 4
        // are read below.
        if (playObj != null && playObj.id.equals(params[0]) && playObj.vvid.equals(params[1])) {
            if (url == null || url.object != playObj) {
                setUrl();
            }
            return url;
        }

        String requestUrl = "pptv:///vid/" + params[0] + "?vvid=" + params[1];

        String username = params[2];
        String token = params[3];
        if (token != null) {
            // The token is URL-decoded before use and is logged only as "***".
            token = URLDecoder.decode(token);
        }
        String user_type = params[4];
        LogUtils.i("EpgUrlBuilder", "[PlayerController][playXml:initUserInfo][log>>>name:" + username + ",token:" + (token == null ? "null" : "***") + ",type:" + (user_type == null ? "null" : user_type) + "]");
        LogUtils.i("EpgUrlBuilder", "[PlayerController][playinfoRunable][requestUrl:" + requestUrl + "]");

        String playXml;
        try {
            // Any exception produces a failed UrlResult with a message, and playObj keeps its
            // previous value.
            playXml = PptvMediaPlayer.getPlayinfo(context, requestUrl, new String[]{username, token, user_type});
            LogUtils.i("EpgUrlBuilder", "[PlayerController][playinfoRunable][playxml:" + playXml + "]");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("EpgUrlBuilder", "[PlayerController][playinfoRunable][exception:" + e.toString() + "]");
            url = new UrlResult();
            url.isSuccess = false;
            url.result = "获取playXml出错";
            return url;
        }

        playObj = PlayUrlUtils.parsePlayInfoXml(playXml, requestUrl);     //解析得到播放地址等
        // The caller's vvid is stored so the cache check above matches the next call with the same
        // ids.
        playObj.vvid = params[1];
        playObj.urls = SettingPreferenceUtils.dressFtlist(playObj.urls, PlayURL.Quality.values().length);
        setUrl();

        //qos
        if (context != null) {
            // QoS is set up from the same XML and status 0 is reported. This is skipped when there
            // is no context.
            QosHelper.getInstance().initQosManager(playXml, context.getApplicationContext());
            QosHelper.getInstance().getmQosinfo(context.getApplicationContext(), playParamMap, 0, 0L);
            QosHelper.getInstance().onStatus(0, QosHelper.getInstance().getmQosinfo(context, playParamMap, 0, 0L));
        }
        return url;
    }

    private void setUrl() {
        url = new UrlResult();
        url.object = playObj;

        // Error code 3 is not treated as a failure and goes down the playable path. Any other
        // error copies its code into what and its message into result.
        if (playObj.isError && playObj.errorCode != 3) {
            if (playObj.errorCode == 0) {
                url.isSuccess = false;
                url.result = playObj.errormsg;
                url.what = playObj.errorCode;
            } else {
                url.isSuccess = false;
                url.result = playObj.errormsg;
                url.what = playObj.errorCode;
            }
        } else {
            // The saved quality preference is corrected against the qualities playObj offers, and
            // the scale comes from the saved preference's ordinal.
            int mCurrentFt = SettingPreferenceUtils.getftReference();
            mCurrentFt = SettingPreferenceUtils.rectifyFt(mCurrentFt, playObj.urls);
            url.ft = mCurrentFt;
            url.scale = SettingPreferenceUtils.getScalePreference().ordinal();
            url.result = buildPlayUrl(url.ft, url.scale);
            // ftList lists every quality key present in the play URLs.
            url.ftList = CollectionUtils.set2list(playObj.urls.keySet(), false);
            url.scaleList = setScaleSetting();
        }
    }

    /**
     * Always offers exactly two scale choices, as ordinals.
     */
    private List<Integer> setScaleSetting() {
        List<Integer> scaleList = new ArrayList<Integer>();
        scaleList.add(IPlayer.Scale.SCALE_SCREEN.ordinal());
        scaleList.add(IPlayer.Scale.FULL_SCREEN.ordinal());
        return scaleList;
    }

    /**
     * Returns null, with a warning, when playObj, its requestUrl or its playXml is missing; setUrl
     * stores that null as the result.
     */
    private String buildPlayUrl(int mCurrentFt, int mCurrentScale) {
        String url = null;
        if (playObj == null) {
            LogUtils.w("EpgUrlBuilder", "[PlayController][buildPlayUrl][playobj is null]");
        } else if (playObj.requestUrl == null) {
            LogUtils.w("EpgUrlBuilder", "[PlayController][buildPlayUrl][requestUrl is null]");
        } else if (playObj.playXml == null) {
            LogUtils.w("EpgUrlBuilder", "[PlayController][buildPlayUrl][playXml is null]");
        } else {
            // ft and scale are used as ordinals into Quality and ZoomMode, so an out-of-range
            // value throws. Uri.encode keeps the whole XML inside one query value, giving
            // requestUrl plus "&config.quality=…&config.zoom_mode=…&prop.play_xml=<encoded xml>".
            url = playObj.requestUrl + "&config.quality=" + PlayURL.Quality.values()[mCurrentFt].name()
                    + "&config.zoom_mode=" + PlayPackage.ZoomMode.values()[mCurrentScale].name()
                    + "&prop.play_xml=" + Uri.encode(playObj.playXml);
            LogUtils.d("EpgUrlBuilder", "[PlayController][buildPlayUrl][" + url + "]");
        }
        return url;
    }
}
