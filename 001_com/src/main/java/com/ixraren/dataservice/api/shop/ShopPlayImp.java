/*
 * Builds player data-source builders for shop playback. For live items, the SimpleVideoBean's url
 * goes straight into a MediaPlayInfo. For VOD items, parseUpperPlayObj first pulls the single m3u8
 * URL and a definition-keyed URL map (from getFtList) out of a ShopVodBean, and then the stream
 * for the chosen definition is picked. Either way, the filled MediaPlayInfo is handed to a fresh
 * ShopDataSourceBuilderImpl through init.
 */
package com.ixraren.dataservice.api.shop;

import com.ixraren.dataservice.api.shop.contract.IShopPlay;
import com.ixraren.protocols.databean.EndPos;
import com.ixraren.protocols.databean.MediaPlayInfo;
import com.ixraren.protocols.databean.PlayURL;
import com.ixraren.protocols.databean.StartPos;
import com.ixraren.protocols.databean.epg.bean.ShopVodBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.databean.epg.bean.UpperPlayObj;
import com.ixraren.protocols.datasource.impl.ShopDataSourceBuilderImpl;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.SettingPreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class ShopPlayImp implements IShopPlay{

	/**
	 * The definition argument is not read. The current definition is fixed to SMOOTH, no URL map
	 * is set, and url and sourceUrl are both the bean's url.
	 */
	@Override
	public ShopDataSourceBuilderImpl getLivePlayBuilder(SimpleVideoBean bean, IPlayer.Definition definition, int currentScaleIndex) {
		MediaPlayInfo mediaPlayInfo = new MediaPlayInfo();
        mediaPlayInfo.playObj = null;
        mediaPlayInfo.urls = null;
        mediaPlayInfo.sourceUrl = (String) bean.url;
        mediaPlayInfo.currentFt = IPlayer.Definition.SMOOTH;
        mediaPlayInfo.currentScaleIndex = currentScaleIndex;
        mediaPlayInfo.url = (String) bean.url;
        LogUtils.d("PLAYER--","[ShopPlayImp][getLivePlayBuilder][Url]["+mediaPlayInfo.url+"]");
        mediaPlayInfo.startPos = StartPos.NULL;
        mediaPlayInfo.endPos = EndPos.TAIL;
        mediaPlayInfo.seekType = 3;

        ShopDataSourceBuilderImpl builder = new ShopDataSourceBuilderImpl();
        builder.init(mediaPlayInfo);
        return builder;
	}

	/**
	 * Returns null when the bean yields nothing playable. The "PLAY_TYPE" entry must be present
	 * and numeric, or Integer.parseInt throws NumberFormatException. Its value becomes the view
	 * type and selects videoType in parseUpperPlayObj.
	 */
	@Override
	public ShopDataSourceBuilderImpl getVodPlayBuilder(ShopVodBean bean, HashMap<String, String> playParams, IPlayer.Definition definition, int currentScaleIndex) {
		int currentFt = Integer.parseInt(playParams.get("PLAY_TYPE"));
		UpperPlayObj playObj = parseUpperPlayObj(bean, currentFt);
        if (playObj == null) {
            return null;
        }
        ShopDataSourceBuilderImpl builder = null;
        MediaPlayInfo mediaPlayInfo;
        mediaPlayInfo = new MediaPlayInfo();
        mediaPlayInfo.playObj = playObj;
        mediaPlayInfo.viewType = currentFt;

        mediaPlayInfo.urls = SettingPreferenceUtils.dressFtlist(playObj.urls, 5);
        // The stored definition preference is passed through rectifyFt together with the available
        // URLs to choose the definition used below.
        mediaPlayInfo.currentFt = SettingPreferenceUtils.rectifyFt(SettingPreferenceUtils.getftReference(), playObj.urls);
        mediaPlayInfo.currentScaleIndex = currentScaleIndex;
        // If the map has entries, the chosen definition's URL becomes url and sourceUrl; otherwise
        // the single request URL is used. parseUpperPlayObj returns null unless at least one of
        // the two exists.
        if (playObj.urls != null && !playObj.urls.isEmpty()) {
            mediaPlayInfo.url = mediaPlayInfo.sourceUrl = playObj.urls.get(mediaPlayInfo.currentFt).url;
        } else {
            mediaPlayInfo.url = mediaPlayInfo.sourceUrl = playObj.requestUrl;
        }
        LogUtils.d("PLAYER--","[ShopPlayImp][getVodPlayBuilder][Url]["+mediaPlayInfo.url+"]");
        mediaPlayInfo.startPos = StartPos.NULL.setValue(0);
        mediaPlayInfo.endPos = EndPos.TAIL;
        mediaPlayInfo.seekType = 3;
        builder = new ShopDataSourceBuilderImpl();
        builder.init(mediaPlayInfo);
        return builder;
	}
	
	 /**
     * 用以生成最终播放URL的主要参数
     *
     * @return UpperPlayObj
     */
    public UpperPlayObj parseUpperPlayObj(ShopVodBean bean, int playType) {
        UpperPlayObj upperPlayObj;
        if (bean.result.getPlayLink() == null) {
            LogUtils.v("PLAYER--", "[ShopPlayImp][parseUpperPlayObj][return as getPlayLink() == null");
            return null;
        }
        upperPlayObj = new UpperPlayObj();
        upperPlayObj.requestUrl = bean.result.getPlayLink().getM3u8Url();
        upperPlayObj.playXml = null;
        upperPlayObj.urls = getFtList(bean.result.getPlayLink().getM3u8sUrl());
        upperPlayObj.id = bean.result.getChannelID();

        // Null is returned when there is neither a single m3u8 URL nor any per-definition URL.
        if (upperPlayObj.requestUrl == null && (upperPlayObj.urls == null || upperPlayObj.urls.isEmpty())) {
            LogUtils.v("PLAYER--", "[ShopPlayImp][parseUpperPlayObj][return as Url == null");
            return null;
        }

        // playType 1 gives videoType "0" and 0 gives "3"; any other value leaves videoType unset
        // by this method.
        if (playType == 1) {
            upperPlayObj.videoType = "0";
        } else if (playType == 0) {
            upperPlayObj.videoType = "3";
        }
        LogUtils.v("PLAYER--", "[ShopPlayImp][parseUpperPlayObj] : " + upperPlayObj.toString());
        return upperPlayObj;
    }
    
    /**
     * Returns null for a null list and an empty map for an empty list. Keys are the Definition
     * looked up from each ft, so a later entry with the same definition replaces an earlier one,
     * and the TreeMap orders keys by Definition's natural ordering.
     */
    public static TreeMap<IPlayer.Definition, PlayURL> getFtList(List<ShopVodBean.ResultBean.PlayLinkBean.M3u8sUrlBean> m3u8Urls) {
        if (m3u8Urls == null) {
            return null;
        }

        TreeMap<IPlayer.Definition, PlayURL> urlMap = new TreeMap<>();

        for (ShopVodBean.ResultBean.PlayLinkBean.M3u8sUrlBean m3u8Url : m3u8Urls) {
            PlayURL playURL = new PlayURL();
            playURL.ft = m3u8Url.ft;
            playURL.url = m3u8Url.m3u8Url;
            urlMap.put(IPlayer.Definition.getDefiniationViaValue(playURL.ft), playURL);
            LogUtils.d("PLAYER--","[ShopPlayImp][getFtList] : "+playURL.toString());
        }
        return urlMap;
    }
}
