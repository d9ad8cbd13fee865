/*
 * Resolves the app's distribution channel and answers channel-membership checks.
 * getChannelWithDefault looks first in a static cache, then in default SharedPreferences, which
 * count only for the current version code, then in the installed APK's META-INF entries. A value
 * found in the APK is written back to preferences, so later launches skip the zip scan. The
 * is…Channel checks read AppConstants.channel instead of the resolved value, and isPartnerChannel
 * tests a fixed id list; other helpers forward to NetworkUtils2 for the device id or ask the
 * package manager for a touchscreen.
 */
package com.ixraren.tvsports.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.config.AppConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeviceUtil {

    /**
     * Process-wide result of the first lookup. It also takes the caller's default when nothing is
     * found, so a non-empty default is returned by every later call.
     */
    private static String cachedChannel = null;

    /**
     * Ids tested by isPartnerChannel with List.contains, which scans the entries one by one.
     */
    private static final List<String> partnerChannelIds = new ArrayList<String>();
    static {
        partnerChannelIds.add("230089");
        partnerChannelIds.add("230090");
        partnerChannelIds.add("230091");
        partnerChannelIds.add("230096");
        partnerChannelIds.add("230105");
        partnerChannelIds.add("230108");
        partnerChannelIds.add("230111");
        partnerChannelIds.add("230112");
        partnerChannelIds.add("230118");
        partnerChannelIds.add("230119");
        partnerChannelIds.add("230120");
        partnerChannelIds.add("230121");
        partnerChannelIds.add("230122");
        partnerChannelIds.add("230131");
        partnerChannelIds.add("230124");
        partnerChannelIds.add("230125");
        partnerChannelIds.add("230126");
        partnerChannelIds.add("230021");
        partnerChannelIds.add("230145");
        partnerChannelIds.add("230128");
        partnerChannelIds.add("230138");
        partnerChannelIds.add("230113");
        partnerChannelIds.add("230140");
        partnerChannelIds.add("230141");
        partnerChannelIds.add("230142");
        partnerChannelIds.add("230144");
        partnerChannelIds.add("230146");
        partnerChannelIds.add("230147");
        partnerChannelIds.add("230149");
    }

    /**
     * A second fixed id list; some of its ids also appear in partnerChannelIds.
     */
    private static final List<String> specialChannelIds = new ArrayList<String>();
    static{
        specialChannelIds.add("230013");
        specialChannelIds.add("230039");
        specialChannelIds.add("230042");
        specialChannelIds.add("230047");
        specialChannelIds.add("230048");
        specialChannelIds.add("230097");
        specialChannelIds.add("230108");
        specialChannelIds.add("230118");
        specialChannelIds.add("230126");
        specialChannelIds.add("230127");
        specialChannelIds.add("230128");
        specialChannelIds.add("230129");
        specialChannelIds.add("230132");
        specialChannelIds.add("230133");
        specialChannelIds.add("230134");
        specialChannelIds.add("230139");
        specialChannelIds.add("230140");
        specialChannelIds.add("230141");
        specialChannelIds.add("230142");
    }

    public static String getChannel(Context context){

        return getChannelWithDefault(context, "");
    }

    /**
     * An empty cache makes every call repeat the preference and APK lookups, so with an empty
     * default and no channel found, the zip scan runs again on each call.
     */
    public static String getChannelWithDefault(Context context, String defaultChannel){
        String rel = defaultChannel;

        if(!TextUtils.isEmpty(cachedChannel)){
            rel = cachedChannel;
            return rel;
        }

        // Preferences take precedence over the APK, but only while their stored version code
        // matches the installed one.
        cachedChannel = getChannelFromPrefs(context);

        if(!TextUtils.isEmpty(cachedChannel)){
            rel = cachedChannel;
        }else{

            //try to load from apk file.
            cachedChannel = getChannelFromApk(context, "ppchannel");

            if(!TextUtils.isEmpty(cachedChannel)) {
                saveChannel(context, cachedChannel);
                rel = cachedChannel;
            } else {
                // Caches the default, so the next call returns it even if it passes a different
                // default.
                cachedChannel = rel;
            }
        }

        return rel;
    }

    /**
     * Scans the installed APK at applicationInfo.sourceDir for the first zip entry whose name
     * starts with META-INF/ plus prefix, and returns the text after that name's first underscore.
     * An entry named META-INF/ppchannel_x_y gives x_y; a name without an underscore, no matching
     * entry or an IOException gives an empty string.
     */
    private static String getChannelFromApk(Context context, String prefix) {
        String channel = "";
        AppLogger.logDebug("getChannelFromApk");
        String PRE_PATH = "META-INF/"+prefix;
        String file = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(file);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry)entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(PRE_PATH)) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // Closing in finally releases the zip file even when reading the entries throws.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        String[] channelArray = (channel != null)?channel.split("_"):null;
        return (channelArray == null || channelArray.length < 2) ? "" : channel.substring(channelArray[0].length()+1);
    }

    /**
     * Stores the channel together with the current version code; commit writes synchronously, so
     * the values are persisted before the method returns.
     */
    private static void saveChannel(Context context, String channel) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("ppchannel", channel);
        edit.putInt("ppchannel_version", getAppVersionCode(context));
        edit.commit();
    }

    /**
     * Returns an empty string unless the installed and stored version codes are both known and
     * equal, so after an app update the channel is read from the APK again.
     */
    private static String getChannelFromPrefs(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int appVersionCode = getAppVersionCode(context);
        if (appVersionCode == -1) return "";
        int appVersion = preferences.getInt("ppchannel_version", -1);
        if (appVersion == -1) return "";
        if (appVersionCode != appVersion) return "";
        return preferences.getString("ppchannel", "");
    }

    /**
     * Returns -1 when the package manager cannot find this package, and getChannelFromPrefs treats
     * -1 as unknown.
     */
    private static int getAppVersionCode(Context context) {
        int rel = -1;

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            rel = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return rel;
    }

    /**
     * Reads AppConstants.channel and ignores the context, so the result follows that field, not
     * getChannel's result.
     */
    public static boolean isBetaChannel(Context context){
        String channel = AppConstants.channel;

        return "230105".equals(channel) || "230019".equals(channel);
    }

    /**
     * 判断是否为系列合作渠道
     */
    public static boolean isPartnerChannel(String channel) {

        if (partnerChannelIds.contains(channel)) {
            return true;
        }
        return false;
    }

    public static boolean isFeatureChannel(Context context) {
        String channel = AppConstants.channel;
        if ("230117".equals(channel) || "230130".equals(channel)) {
            return true;
        }
        return false;
    }

    public static boolean isVipChannel() {
        return TextUtils.equals(AppConstants.channel, "230158");
    }

    public static boolean isLiveChannel() {
        return TextUtils.equals(AppConstants.channel, "230108");
    }

    public static boolean isLegacyDevice() {
        return false;
    }

    public static boolean isSpecialPartner() {
        String channel = AppConstants.channel;
        if ("230013".equals(channel) || "230109".equals(channel)) {
            return true;
        }
        return false;
    }

    /**
     * 特殊渠道B
     */
    /** The device id (NetworkUtils2.getDeviceId: mac based). */
    public static String getDeviceId(Context context) {
        return NetworkUtils2.getDeviceId(context);
    }

    /**
     * A touch-screen device (phone or tablet) rather than a TV: the system reports a touchscreen.
     */
    public static boolean isTouchDevice() {
        // Returns false when CommonApplication.mContext has not been set, without asking the
        // package manager for FEATURE_TOUCHSCREEN.
        Context context = com.ixraren.tvsports.common.CommonApplication.mContext;
        return context != null && context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }

    public static boolean isSpecialChannelB() {
        String channel = AppConstants.channel;
        return "230147".equals(channel);
    }

    /**
     * 特殊渠道C
     */
    public static boolean isSpecialChannelC() {
        String channel = AppConstants.channel;
        return "230157".equals(channel);
    }
}
