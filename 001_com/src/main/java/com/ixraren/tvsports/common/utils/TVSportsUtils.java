/*
 * Wraps TvSportsUtils for error texts, system properties, the disk cache path, file presence and
 * MD5 checks. It adds its own logic for decoding server messages, showing toasts, starting the
 * on-demand and carousel players, adding a platform parameter to play urls, deleting a cached file
 * and checking the current process. Every method is static and keeps no state. The player methods
 * pass fixed extra arguments to PlayerActivityNew.start and CarouselSingleActivity.start, and each
 * int overload turns its id into a String first.
 */
package com.ixraren.tvsports.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.ixraren.tvsports.activity.CarouselSingleActivity;
import com.ixraren.tvsports.activity.PlayerActivityNew;
import com.ixraren.tvsports.config.AppConstants;

import java.io.File;
import java.net.URLDecoder;
import java.util.List;
import java.util.UUID;

/**
 * App helpers: error texts of the pay and product requests, starting playback, the update apk in
 * the disk cache, and device facts.
 */
public class TVSportsUtils {
    private static final String TAG = "TVSportsUtils";

    /** The reply held no data (see TvSportsUtils.getDataParseError). */
    public static String getResultEmptyString() {
        return TvSportsUtils.getDataParseError();
    }

    /** "apiCode(message...)" (see TvSportsUtils.formatWrapped). */
    public static String getResultErrorString(String apiCode, String message) {
        return TvSportsUtils.formatWrapped(message, apiCode);
    }

    /** "apiCode(message...-errorCode)" (see TvSportsUtils.formatLabeledWithRange). */
    public static String getResultErrorString(String apiCode, String errorCode, String message) {
        return TvSportsUtils.formatLabeledWithRange(message, errorCode, apiCode);
    }

    /** "数据请求失败(apiCode...)" (see TvSportsUtils.formatRequestFailed). */
    public static String getNetErrorString(String apiCode) {
        return TvSportsUtils.formatRequestFailed(apiCode);
    }

    /** Server messages come URL-encoded. */
    public static String formatMessage(String message) {
        // Null and empty input both give an empty string, so callers can concatenate the result
        // without a null check.
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        // A malformed escape, such as a lone percent sign, makes decode throw
        // IllegalArgumentException; in that case the raw message is returned instead.
        try {
            return URLDecoder.decode(message, "UTF-8");
        } catch (Exception e) {
            return message;
        }
    }

    public static String getSystemPropString(String key) {
        return getSystemPropString(key, "");
    }

    public static String getSystemPropString(String key, String defaultValue) {
        return TvSportsUtils.getSystemPropertyOrDefault(key, defaultValue);
    }

    public static void showErrorToast(Context context, String text, int duration) {
        // The duration is in seconds: 4 or more shows LENGTH_LONG, and 3 or less shows
        // LENGTH_SHORT.
        Toast.makeText(context, text, duration > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** Reminder that a subscribed game starts. */
    public static void showOrderToast(Context context, String title) {
        Toast.makeText(context, "您预约的《" + title + "》即将开始", Toast.LENGTH_LONG).show();
    }

    /** Plays an on-demand video. */
    public static void playVideo(Context context, String vid) {
        // Every caller sends the same fixed values after vid, including the source "home",
        // whichever screen calls this method.
        PlayerActivityNew.start(context, vid, "0", true, 0, "home");
    }

    public static void playVideo(Context context, int vid) {
        playVideo(context, String.valueOf(vid));
    }

    /** Plays a carousel (looping) channel. */
    public static void loopPlayVideo(Context context, String stationId, String title) {
        // The title is only logged. The carousel screen gets the station id and a fixed "1", the
        // same value playCarouse sends when markOnLeft is true.
        AppLogger.logVerbose(TAG, "loopPlayVideo " + stationId + " " + title);
        CarouselSingleActivity.start(context, stationId, "1");
    }

    public static void loopPlayVideo(Context context, int stationId, String title) {
        loopPlayVideo(context, String.valueOf(stationId), title);
    }

    public static void playCarouse(Context context, String stationId, boolean markOnLeft) {
        CarouselSingleActivity.start(context, stationId, markOnLeft ? "1" : "0");
    }

    public static void playCarouse(Context context, int stationId, boolean markOnLeft) {
        playCarouse(context, String.valueOf(stationId), markOnLeft);
    }

    /** The play url with this app's platform, unless it names one. */
    public static String playerConfigPlatform(String url) {
        // A null or empty url comes back as it is.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // Opaque uris such as mailto: cannot carry query parameters, so they come back unchanged,
        // as do urls that already name a platform, even an empty one. Example: a url ending in
        // ?a=1 gains &platform= followed by AppConstants.platform.
        if (uri.isHierarchical() && uri.getQueryParameter("platform") == null) {
            return uri.buildUpon().appendQueryParameter("platform", AppConstants.platform).build().toString();
        }
        return url;
    }

    public static String getDiskCacheDir(Context context) {
        return TvSportsUtils.getDiskCachePath(context);
    }

    public static boolean checkApkIsExists(String fileName, String dir) {
        return TvSportsUtils.hasFile(fileName, dir);
    }

    /** The file's MD5 equals the expected one (see TvSportsUtils.verifyFileMd5). */
    public static boolean checkMD5(String md5, String dir, String fileName) {
        return TvSportsUtils.verifyFileMd5(md5, dir, fileName);
    }

    public static void cleanFile(String dir, String fileName) {
        File file = new File(dir, fileName);
        // A missing file is skipped, so calling this twice does nothing the second time.
        if (file.exists()) {
            file.delete();
        }
    }

    /** This process is the app's main process. */
    public static boolean isAppProcessNameEqualsCurProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or a null process list falls through to false.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Only the entry with this pid is compared with the application's process name; if
                // no entry matches, the result is false.
                if (info.pid == Process.myPid()) {
                    return context.getApplicationInfo().processName.equals(info.processName);
                }
            }
        }
        return false;
    }

    public static String generateUUID(Context context) {
        // Returns a new random UUID on every call; nothing is kept between calls.
        return UUID.randomUUID().toString();
    }

    public static void displayDeviceInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The device facts are only logged at verbose level; nothing is returned or stored.
        AppLogger.logVerbose(TAG, "device " + Build.MANUFACTURER + " " + Build.MODEL + ", android " + Build.VERSION.RELEASE
                + ", screen " + dm.widthPixels + "x" + dm.heightPixels + " density " + dm.density);
    }
}
