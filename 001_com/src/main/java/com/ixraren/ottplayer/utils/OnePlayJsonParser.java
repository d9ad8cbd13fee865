/*
 * Builds a PPMediaSourceBean from the one-play request parameters and the parsed answer. The raw
 * resource JSON and the request source are always kept. Program fields, plus one PlayURL per
 * resource item, are filled in when present.
 */
package com.ixraren.ottplayer.utils;

import com.ixraren.ottplayer.entity.play.OnePlayData;
import com.ixraren.ottplayer.entity.play.PPMediaSourceBean;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.PlayURL;

import java.util.Map;
import java.util.TreeMap;

/**
 * Turns the answer of the one-play JSON API into the media source the player plays from.
 */
public class OnePlayJsonParser {

    /**
     * @param params   the request parameters (their "type" gives the URL type)
     * @param data     the parsed answer
     * @param resource the resource part of the answer's JSON, which the stream SDK reads URLs from
     * @param source   the stream parameters the request was made with
     */
    public static PPMediaSourceBean oneplayToUpperPlayObj(Map<String, String> params, OnePlayData data, String resource, String source) {
        PPMediaSourceBean bean = new PPMediaSourceBean();
        bean.playXml = resource;
        bean.onePlayRequest = source;
        bean.urlType = params == null ? null : params.get("type");
        // urls is always set, so a bean from an answer without a program still has an empty,
        // non-null map.
        bean.urls = new TreeMap<>();
        if (data == null || data.getData() == null || data.getData().getProgram() == null) {
            return bean;
        }
        OnePlayData.ProgramBean program = data.getData().getProgram();
        bean.id = program.getId();
        bean.title = program.getTitle();
        bean.duration = (int) program.getDuration();
        if (program.getMedia() != null && program.getMedia().getResourceInfo() != null
                && program.getMedia().getResourceInfo().getItem() != null) {
            for (OnePlayData.ItemBean item : program.getMedia().getResourceInfo().getItem()) {
                PlayURL url = new PlayURL();
                url.ft = item.getFt();
                // mt carries the same ft as text, for example ft 2 gives mt "2".
                url.mt = String.valueOf(item.getFt());
                url.bitrate = item.getBitrate();
                url.width = item.getWidth();
                url.height = item.getHeight();
                url.watch = item.getWatch();
                url.vip = item.getVip();
                url.drm = item.getDrm();
                url.token = item.getToken();
                // Keyed by the definition derived from ft, so when two items map to the same
                // definition only the last one is kept; the TreeMap orders entries by that key.
                bean.urls.put(IPlayer.Definition.getDefinitionViaFt(item.getFt()), url);
            }
        }
        return bean;
    }
}
