/*
 * Resolves the app's distribution channel ID and answers channel-based checks. getChannel tries,
 * in order: the value memoized in mChannel; a copy in default shared preferences, valid only if it
 * was saved under the current version code; an entry name inside the installed APK's zip; and
 * finally the caller's default. Only a value found in the APK is saved back to preferences. The
 * other checks compare IDs against fixed lists, and two of them read UrlValue.sChannel rather than
 * the context.
 */
package com.ixraren.tvsports.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ixraren.tvsports.url.UrlValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {

    private static final String CHANNEL_KEY = "ppchannel";
    private static final String CHANNEL_VERSION_KEY = "ppchannel_version";
    private static String mChannel;
    /**
     * Channels for which checkShowEPLPrograms answers true.
     */
    private static final List<String> sShowEPLChannels = new ArrayList<String>();

    static {
        sShowEPLChannels.add("230089");
        sShowEPLChannels.add("230090");
        sShowEPLChannels.add("230091");
        sShowEPLChannels.add("230096");
        sShowEPLChannels.add("230105");
        sShowEPLChannels.add("230108");
        sShowEPLChannels.add("230111");
        sShowEPLChannels.add("230112");
        sShowEPLChannels.add("230118");
        sShowEPLChannels.add("230119");
        sShowEPLChannels.add("230120");
        sShowEPLChannels.add("230121");
        sShowEPLChannels.add("230122");
        sShowEPLChannels.add("230131");
        sShowEPLChannels.add("230124");
        sShowEPLChannels.add("230125");
        sShowEPLChannels.add("230126");
        sShowEPLChannels.add("230021");
        sShowEPLChannels.add("230128");
        sShowEPLChannels.add("230145");
        sShowEPLChannels.add("230128");
        sShowEPLChannels.add("230138");
        sShowEPLChannels.add("230113");
    }

    public static String getChannel(Context context) {
        return getChannel(context, "");
    }

    public static String getChannel(Context context, String defaultChannel) {
        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }
        mChannel = getChannelBySharedPreferences(context);
        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }
        mChannel = getChannelFromApk(context, CHANNEL_KEY);
        if (!TextUtils.isEmpty(mChannel)) {
            saveChannelBySharedPreferences(context, mChannel);
            return mChannel;
        }
        // The default is memoized but not saved. A non-empty default is returned by later calls
        // even if they pass another default, while an empty one lets the next call search again.
        mChannel = defaultChannel;
        return mChannel;
    }

    /**
     * 从apk中获取渠道号
     */
    private static String getChannelFromApk(Context context, String channelKey) {
        LogUtils.i("getChannelFromApk");
        // 从apk包中获取
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        // 注意这里：默认放在meta-inf/里， 所以需要再拼接一下
        String key = "META-INF/" + channelKey;
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Takes the first entry whose name starts with the key, so a longer name with the
                // same prefix also matches.
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The channel is everything after the first underscore. "META-INF/ppchannel_123" has a
        // first part of 17 characters, so substring(18) gives "123", and "META-INF/ppchannel_a_b"
        // gives "a_b". With no match, or with a name ending at the underscore, split yields one
        // element and the result is empty.
        String[] split = ret.split("_");
        String channel = "";
        if (split != null && split.length >= 2) {
            channel = ret.substring(split[0].length() + 1);
        }
        return channel;
    }

    /**
     * save channel by sharedPreferences
     */
    private static void saveChannelBySharedPreferences(Context context, String channel) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(CHANNEL_KEY, channel);
        editor.putInt(CHANNEL_VERSION_KEY, getVersionCode(context));
        // commit writes before returning; the version code stored beside the channel lets a later
        // app version discard it.
        editor.commit();
    }

    /**
     * get channel by sharedPreferences
     */
    private static String getChannelBySharedPreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        final int currentVersionCode = getVersionCode(context);
        if (currentVersionCode == -1) {
            return "";
        }
        final int versionCodeSaved = sp.getInt(CHANNEL_VERSION_KEY, -1);
        if (versionCodeSaved == -1) {
            return "";
        } else if (currentVersionCode != versionCodeSaved) {
            return "";
        }
        String channel = sp.getString(CHANNEL_KEY, "");
        return channel;
    }

    /**
     * get versionCode
     */
    private static int getVersionCode(Context context) {
        // Stays -1 when the package lookup fails, which getChannelBySharedPreferences treats as no
        // saved channel.
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static boolean getChannelIsALiSports(Context context) {
        boolean isALiSports = false;
        // Compares UrlValue.sChannel, not anything from the context, against the two listed IDs.
        if ("230105".equals(UrlValue.sChannel) || "230019".equals(UrlValue.sChannel)) {
            isALiSports = true;
        }
        return isALiSports;
    }

    public static boolean checkShowEPLPrograms(String channel) {
        // Exact string match; null or an unlisted ID gives false.
        return sShowEPLChannels.contains(channel);
    }

    public static boolean getChannelIsSharp(Context context) {
        String channel = UrlValue.sChannel;
        // Also reads UrlValue.sChannel and is true only for the two listed IDs.
        return "230117".equals(channel) || "230130".equals(channel);
    }

    /**
     * 判断哪些渠道号需要默认使用系统内核的播放器
     */
    public static int getDefaultPlayerEngine(String channel) {
        final List<String> defaultSystemEngineList = Arrays.asList(new String[]{"230112", "230122"});
        int defaultPlayerEngine;
        // Returns 0 for the two listed channels and 1 for any other value, including null.
        if (defaultSystemEngineList.contains(channel)) {
            defaultPlayerEngine = 0;
        } else {
            defaultPlayerEngine = 1;
        }
        return defaultPlayerEngine;
    }
}
