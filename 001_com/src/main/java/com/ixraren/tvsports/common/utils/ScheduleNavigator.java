/*
 * Turns a schedule entry into a VideoInfo and starts DetailActivity with it, passing the source
 * tag and the origin time along untouched. Three entry types are handled, each through its own
 * VideoInfo factory: GameItem, recommended schedule items and schedule profiles. The GameItem path
 * can be reached under four names, and all of them end in openGame.
 */
package com.ixraren.tvsports.common.utils;

import android.content.Context;

import com.ixraren.tvsports.bip.BipDetailKeyLog;
import com.ixraren.tvsports.detail.DetailActivity;
import com.ixraren.tvsports.detail.VideoInfo;
import com.ixraren.tvsports.home.model.BlockScheduleProfile;
import com.ixraren.tvsports.model.home.HomeThreeGameScheduleBean;
import com.ixraren.tvsports.model.schedule.GameItem;

/**
 * Opens the detail page of a game from the schedule lists, reporting where it was opened from
 * and when.
 */
public class ScheduleNavigator {

    /**
     * Every GameItem entry point lands here, so a change to how games open needs only this method.
     */
    public static void openGame(Context context, GameItem game, BipDetailKeyLog.FROME_TYPE from, long originTime) {
        DetailActivity.start(context, VideoInfo.fromGameItem(game), from, originTime);
    }

    public static void openGameDetail(Context context, GameItem game, BipDetailKeyLog.FROME_TYPE from, long originTime) {
        openGame(context, game, from, originTime);
    }

    public static void navigateToGame(Context context, GameItem game, BipDetailKeyLog.FROME_TYPE from, long originTime) {
        openGame(context, game, from, originTime);
    }

    public static void navigate(Context context, GameItem game, BipDetailKeyLog.FROME_TYPE from, long originTime) {
        openGame(context, game, from, originTime);
    }

    /**
     * This makes the same start call as openGame, but the VideoInfo comes from the
     * recommended-schedule factory.
     */
    public static void openDetail(Context context, HomeThreeGameScheduleBean.RecommendScheduleItem item,
                                  BipDetailKeyLog.FROME_TYPE from, long originTime) {
        DetailActivity.start(context, VideoInfo.fromRecommendItem(item), from, originTime);
    }

    /**
     * The start call is the same again; this time the VideoInfo is built from a block's schedule
     * profile.
     */
    public static void openScheduleDetail(Context context, BlockScheduleProfile profile,
                                          BipDetailKeyLog.FROME_TYPE from, long originTime) {
        DetailActivity.start(context, VideoInfo.fromScheduleProfile(profile), from, originTime);
    }
}
