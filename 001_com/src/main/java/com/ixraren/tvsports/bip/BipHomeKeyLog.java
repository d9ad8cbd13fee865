/*
 * Home-page logs of two kinds. Click logs map a layout view id to a page and location number
 * through onFirstPageRecommendedItemClick or onFourthPageRecommendedItemClick, then send the item
 * title through onRecommendedItemClick. Play logs use a VideoPlayDuration holding start and end
 * times. onVideoPlay stamps the end time, sends the whole-second duration with one or two action
 * labels, and then clears the timer. Click and play logs share mBipParams keys "p" and "a"-style
 * fields through two putParams overloads.
 */
package com.ixraren.tvsports.bip;

import android.text.TextUtils;

import com.zalnera.tvbip.keylog.BipKeyLogManager;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.model.home.HomeBean;

/**
 * @Description: 盒子版首页相关上报
 */
public class BipHomeKeyLog extends BaseUserActionLog {

    /**
     * Click fields; page and location are the numbers chosen by the page-specific mappers.
     */
    public void putParams(String page, String location, String pgn) {
        if (mBipParams != null) {
            mBipParams.put("a", "clk");
            mBipParams.put("e", "mv");
            mBipParams.put("tvsports_page", page);
            mBipParams.put("tvsports_location", location);
            mBipParams.put("pgn", pgn);
            mBipParams.put("p", "page_tvsports_home");
        }
    }

    /**
     * An empty title (pgn) sends nothing; send failures are printed and swallowed.
     */
    public static void onRecommendedItemClick(String page, String location, String pgn) {
        if (!TextUtils.isEmpty(pgn)) {
            BipHomeKeyLog homeKeyLog = new BipHomeKeyLog();
            homeKeyLog.putParams(page, location, pgn);
            try {
                BipKeyLogManager.INSTANCE.sendKeyLog(homeKeyLog.getSourceName(), homeKeyLog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Page "1". Each known layout id maps to a location, e.g. layout_2_1_1 gives location "5". Any
     * other id, a non-HomeBean object or an empty title sends nothing.
     */
    public static void onFirstPageRecommendedItemClick(int id, Object homebean) {
        if (null != homebean && homebean instanceof HomeBean) {
            if (!TextUtils.isEmpty(((HomeBean) homebean).title)) {
                switch (id) {
                    case R.id.layout_1_1:
                        onRecommendedItemClick("1", "1", ((HomeBean) homebean).title);
                        break;
                    case R.id.layout_2_1_1:
                        onRecommendedItemClick("1", "5", ((HomeBean) homebean).title);
                        break;
                    case R.id.layout_2_1_2:
                        onRecommendedItemClick("1", "6", ((HomeBean) homebean).title);
                        break;
                    case R.id.layout_2_1_3:
                        onRecommendedItemClick("1", "7", ((HomeBean) homebean).title);
                        break;
                    case R.id.layout_2_1_4:
                        onRecommendedItemClick("1", "8", ((HomeBean) homebean).title);
                        break;
                    case R.id.layout_2_2:
                        onRecommendedItemClick("1", "9", ((HomeBean) homebean).title);
                        break;
                    case R.id.layout_1_3:
                        onRecommendedItemClick("1", "3", ((HomeBean) homebean).title);
                        break;
                    case R.id.layout_1_4:
                        onRecommendedItemClick("1", "4", ((HomeBean) homebean).title);
                        break;
                    case R.id.layout_2_3:
                        onRecommendedItemClick("1", "10", ((HomeBean) homebean).title);
                        break;
                }
            }
        }

    }

    /**
     * Page "2", with its own id-to-location table, e.g. layout_2_1 gives "6" and layout_2_2 gives
     * "7". Unlisted ids send nothing.
     */
    public static void onFourthPageRecommendedItemClick(int id, Object homebean) {
        if (null != homebean && homebean instanceof HomeBean) {
            if (!TextUtils.isEmpty(((HomeBean) homebean).title)) {
                switch (id) {
                    case R.id.layout_1_1:
                        onRecommendedItemClick("2", "1", ((HomeBean) homebean).title);
                        break;
                    case R.id.layout_1_2:
                        onRecommendedItemClick("2", "2", ((HomeBean) homebean).title);
                        break;
                    case R.id.layout_2_2:
                        onRecommendedItemClick("2", "7", ((HomeBean) homebean).title);
                        break;
                    case R.id.layout_1_3:
                        onRecommendedItemClick("2", "3", ((HomeBean) homebean).title);
                        break;
                    case R.id.layout_1_4:
                        onRecommendedItemClick("2", "4", ((HomeBean) homebean).title);
                        break;
                    case R.id.layout_2_3:
                        onRecommendedItemClick("2", "8", ((HomeBean) homebean).title);
                        break;
                    case R.id.layout_1_5:
                        onRecommendedItemClick("2", "5", ((HomeBean) homebean).title);
                        break;
                    case R.id.layout_2_1:
                        onRecommendedItemClick("2", "6", ((HomeBean) homebean).title);
                        break;
                }
            }
        }

    }


    //    p	page_tvsports_home
    public void putParams(String duration, String op) {
        // Play fields: the fixed home page name, the duration in seconds and the action label.
        if (mBipParams != null) {
            mBipParams.put("p", "page_tvsports_home");
            mBipParams.put("duration", duration);
            mBipParams.put("op", op);
        }
    }

    /**
     * Synchronized on the class, so concurrent calls cannot send the same timer twice. For
     * example, start 10000 ms and end 12500 ms give "2".
     */
    public static synchronized void onVideoPlay(VideoPlayDuration videoPlayDuration, VIDEO_PLAY_ACTION op) {
        if (null != videoPlayDuration) {
            videoPlayDuration.setEndtime(System.currentTimeMillis());
            // A null duration (no valid start) or "0" (under one second) skips sending.
            if (!TextUtils.isEmpty(videoPlayDuration.getDuration()) && !"0".equals(videoPlayDuration.getDuration())) {
                BipHomeKeyLog homeKeyLog = new BipHomeKeyLog();
                homeKeyLog.putParams(videoPlayDuration.getDuration(), op.getValue());
                try {
                    BipKeyLogManager.INSTANCE.sendKeyLog(homeKeyLog.getSourceName(), homeKeyLog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The timer is cleared only after a send. When sending is skipped, the old start
                // time stays and a later call measures from it.
                videoPlayDuration.clear();
            }
        }

    }

    /**
     * Sends two logs with the same duration but different action labels, e.g. one for the screen
     * change and one for the final screen, and clears the timer once after both.
     */
    public static synchronized void onVideoPlay(VideoPlayDuration videoPlayDuration, VIDEO_PLAY_ACTION op, VIDEO_PLAY_ACTION op1) {
        if (null != videoPlayDuration) {
            videoPlayDuration.setEndtime(System.currentTimeMillis());
            if (!TextUtils.isEmpty(videoPlayDuration.getDuration()) && !"0".equals(videoPlayDuration.getDuration())) {
                BipHomeKeyLog homeKeyLog = new BipHomeKeyLog();
                homeKeyLog.putParams(videoPlayDuration.getDuration(), op.getValue());
                try {
                    BipKeyLogManager.INSTANCE.sendKeyLog(homeKeyLog.getSourceName(), homeKeyLog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BipHomeKeyLog homeKeyLog1 = new BipHomeKeyLog();
                homeKeyLog1.putParams(videoPlayDuration.getDuration(), op1.getValue());
                try {
                    BipKeyLogManager.INSTANCE.sendKeyLog(homeKeyLog1.getSourceName(), homeKeyLog1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                videoPlayDuration.clear();
            }
        }
    }

    /**
     * Action labels reported as the op field of play logs.
     */
    public enum VIDEO_PLAY_ACTION {
        PLAY_VOD_WITH_SMALL_SCREEN("play_vod_with_small_screen"),
        PLAY_VOD_WITH_LARGE_SCREEN("play_vod_with_large_screen"),
        PLAY_VOD_FROM_SMALL_TO_LARGE_SCREEN("play_vod_from_small_to_large_screen");

        private final String value;

        VIDEO_PLAY_ACTION(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Fields start at 0, so getDuration returns null until setStarttime is given a positive time.
     */
    public static class VideoPlayDuration {
        long starttime;
        long endtime;


        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public String getDuration() {//单位：秒（s）
            // Requires both times to be positive and end after start. Integer division truncates,
            // so 1999 ms gives "1" and 999 ms gives "0".
            if (endtime > 0 && starttime > 0 && endtime > starttime) {
                return String.valueOf((endtime - starttime) / 1000);
            }
            return null;
        }

        public void clear() {
            // -1 fails the positive check in getDuration, so a cleared timer reports null until a
            // new start is set.
            starttime = -1;
            endtime = -1;
        }
    }
}
