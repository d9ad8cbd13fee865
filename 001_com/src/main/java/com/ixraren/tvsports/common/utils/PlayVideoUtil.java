/*
 * Starts playback for a home tile in one of two ways: opens DetailActivity with the tile's content
 * id, or passes its vod id to TVSportsUtils.playVideo.
 */
package com.ixraren.tvsports.common.utils;

import android.content.Context;

import com.ixraren.tvsports.detail.DetailActivity;
import com.ixraren.tvsports.model.home.HomeBean;

/**
 * What the home tiles play: a match on its detail page (content id = section id), or an
 * on-demand video straight in the player.
 */
public class PlayVideoUtil {

    public static void playOnDetailPage(Context context, HomeBean bean) {
        // String.valueOf turns the content id into the text that DetailActivity.start takes.
        DetailActivity.start(context, String.valueOf(bean.content_id));
    }

    public static void playVodDirectly(Context context, HomeBean bean) {
        TVSportsUtils.playVideo(context, bean.vod_id);
    }
}
