/*
 * Static helpers for the sports TV app. They test marker files in a data directory to switch test
 * and debug behaviour, and they resolve cache and data paths. They also read package, process,
 * memory and device details, build play-request parameter maps, draw QR codes and image spans, and
 * format error labels. Most methods are independent. All marker-file checks, and createPrdFlag, go
 * through getSportsRootDir, which also creates the data directory as a side effect.
 * handleFirstLaunch ties a one-time preference flag to createPrdFlag. Only getAppMetaInfo is
 * synchronized.
 */
package com.ixraren.tvsports.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalnera.tvbip.SysCacheFactory;
import com.ixraren.ottplayer.ad.AdPosition;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.factory.FirstLaunchFactory;
import com.ixraren.tvsports.feedback.FeedbackTypes;
import com.ixraren.tvsports.model.AppMetaInfo;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.widget.ToastHelper;
import com.sn.ott.support.utils.They;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TvSportsUtils {

    /**
     * Free-space threshold used by hasEnoughFreeSpace: 5 * 1024 * 1024 = 5,242,880 bytes. The L
     * suffix makes the product a long.
     */
    private static long minFreeSpace = 5 * 1024 * 1024L;

    public static LinkedList<String> messageQueue = new LinkedList<String>();
    public static boolean isInitialized = false;
    public static boolean isRunning = false;
    public static String cachedPath;
    public static View lastFocusedView = null;
    public static View currentView = null;
    public static View focusedView = null;
    public static WindowManager windowManager = null;
    public static int defaultPort = 5800;

    /**
     * A stored preference value of exactly "1" wins. Any other value, including a missing (null)
     * one, falls back to checking for a regular file named "sit" in the data directory. A
     * directory with that name does not count, because isFile is required.
     */
    public static boolean isSitEnabled(Context context) {
        boolean isSit = false;
        String sitToggle = SharedPreferencesUtils.getInstance(context).getString("COM.SIT_TOGGLE");
        if ("1".equals(sitToggle)) {
            isSit = true;
            AppLogger.logError("sit toggle:" + sitToggle);
        } else {

            String filePath = getSportsRootDir(context);
            File internalFile = new File(filePath, "sit");
            AppLogger.logVerbose("jdoe__internalFile" + internalFile);
            boolean internalFileExist = internalFile.exists() && internalFile.isFile();
            isSit = internalFileExist;
        }
        return isSit;
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit in the application flags. Any exception, such as the
     * NullPointerException from a null context, is caught and reported as false.
     */
    public static boolean isDebuggable(Context context) {
        try {
            return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same pattern as the other marker checks below. It builds a File under getSportsRootDir and
     * returns true only when that path exists and is a regular file. Calling it creates the data
     * directory if it is missing.
     */
    public static boolean isIgnoreChecked(Context context) {
        String filePath = getSportsRootDir(context);
        File checkFile = new File(filePath, "ignore_checked");
        AppLogger.logVerbose("checkFile" + checkFile);
        boolean checkFileExist = checkFile.exists() && checkFile.isFile();
        return checkFileExist;
    }

    /**
     * Marker check for a file named "epg". It follows the same exists-and-isFile rule, so an empty
     * file is enough to turn it on.
     */
    public static boolean hasEpgFlag(Context context) {
        String filePath = getSportsRootDir(context);
        File epgFile = new File(filePath, "epg");
        AppLogger.logVerbose("jdoe__epgFile" + epgFile);
        boolean epgFileExist = epgFile.exists() && epgFile.isFile();
        return epgFileExist;
    }

    /**
     * Marker check for "tokeninternal". It has the same rule and the same directory-creating side
     * effect as the other checks.
     */
    public static boolean hasTokenInternalFlag(Context context) {
        String filePath = getSportsRootDir(context);
        File tokenInternalFile = new File(filePath, "tokeninternal");
        AppLogger.logVerbose("jdoe__tokeninternalFile" + tokenInternalFile);
        boolean tokenInternalFileExist = tokenInternalFile.exists() && tokenInternalFile.isFile();
        return tokenInternalFileExist;
    }

    /**
     * Marker check for "pre". The file's contents are never read, only its presence.
     */
    public static boolean hasPreFlag(Context context) {
        String filePath = getSportsRootDir(context);
        File preFlagFile = new File(filePath, "pre");
        AppLogger.logVerbose("jdoe__internalFile" + preFlagFile);
        boolean preFlagFileExist = preFlagFile.exists() && preFlagFile.isFile();
        return preFlagFileExist;
    }

    /**
     * Marker check for "vippackage_debug". It is independent of the "vippackage_online" check, so
     * both can be true at once.
     */
    public static boolean hasVipDebugFlag(Context context) {
        String filePath = getSportsRootDir(context);
        File vipDebugFlagFile = new File(filePath, "vippackage_debug");
        AppLogger.logVerbose("jdoe__vippackage_debug" + vipDebugFlagFile);
        boolean vipDebugFlagFileExist = vipDebugFlagFile.exists() && vipDebugFlagFile.isFile();
        return vipDebugFlagFileExist;
    }

    public static boolean hasVipOnlineFlag(Context context) {
        String filePath = getSportsRootDir(context);
        File vipOnlineFlagFile = new File(filePath, "vippackage_online");
        AppLogger.logVerbose("jdoe__vippackage_online" + vipOnlineFlagFile);
        boolean vipOnlineFlagFileExist = vipOnlineFlagFile.exists() && vipOnlineFlagFile.isFile();
        return vipOnlineFlagFileExist;
    }

    /**
     * Marker check for "ddp_debug". The local names reuse the vip wording, but the file tested is
     * "ddp_debug".
     */
    public static boolean hasDdpDebugFlag(Context context) {
        String filePath = getSportsRootDir(context);
        File vipDebugFlagFile = new File(filePath, "ddp_debug");
        AppLogger.logVerbose("kroe__ddp_debug" + vipDebugFlagFile);
        boolean vipDebugFlagFileExist = vipDebugFlagFile.exists() && vipDebugFlagFile.isFile();
        return vipDebugFlagFileExist;
    }

    /**
     * Creates an empty "prd" marker in the data directory unless a regular file is already there.
     * An IOException is only printed, so callers get no signal that creation failed.
     */
    public static void createPrdFlag(Context context) {
        String filePath = getSportsRootDir(context);
        File prdFlagFile = new File(filePath, "prd");
        boolean prdFlagFileExist = prdFlagFile.exists() && prdFlagFile.isFile();
        if (!prdFlagFileExist) {
            try {
                prdFlagFile.createNewFile();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Shows the text on the activity at the top of ActivityStack, not on the passed context.
     * Nothing is shown when isActivityDestroyed reports true, which includes the case of no
     * current activity.
     */
    public static void showToast(Context context, String text, int duration) {
        Activity activity = ActivityStack.getCurrentActivity();
        if (!isActivityDestroyed(activity)) {
            ToastHelper.showToast(activity, text);
        }
    }

    /**
     * Behaves the same as showToast: it goes through ToastHelper on the current activity and has
     * the same destroyed-activity guard.
     */
    public static void showTipMessage(Context context, String text, int duration) {
        Activity activity = ActivityStack.getCurrentActivity();
        if (!isActivityDestroyed(activity)) {
            ToastHelper.showToast(activity, text);
        }
    }

    /**
     * Prefers the external cache directory, but only if storage is mounted, that directory is
     * writable and the external storage root reports more than zero usable bytes. If that fails,
     * or any exception is thrown while probing, it falls back to the internal cache directory. It
     * returns "" rather than null when neither is available.
     */
    public static String getDiskCachePath(Context context) {
        String cachePath = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File externalCacheDir = context.getExternalCacheDir(); // 获取系统管理的sd卡缓存文件
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                if (externalCacheDir != null && externalCacheDir.canWrite()&& externalStorageDirectory != null && externalStorageDirectory.getUsableSpace()>0) {
                    cachePath = externalCacheDir.getPath();
                }
            }
        } catch (Exception e) {
            AppLogger.logError("TvSportsUtils getDiskCache getExternalStorage : " + e.toString());
        }
        if (cachePath == null){
            File cacheDir = context.getApplicationContext().getCacheDir();
            if (cacheDir != null && cacheDir.exists()){
                cachePath = cacheDir.getPath();
            }
        }

        AppLogger.logError("TvSportsUtils getDiskCache cachePath : " + cachePath);
        if (cachePath == null){
            return "";
        }else{
            return cachePath;
        }
    }

    /**
     * Internal cache only, with no external probe. It returns "" when the cache directory is null
     * or does not exist.
     */
    public static String getAppCachePath(Context context) {
        String cachePath = null;
        File cacheDir = context.getApplicationContext().getCacheDir();
        if (cacheDir != null && cacheDir.exists()){
            cachePath = cacheDir.getPath();
        }
        if (cachePath == null){
            return "";
        }else{
            return cachePath;
        }
    }

    /**
     * The argument order is file name first, then directory, matching resolveFile. The check is on
     * existence only, so a directory with that name also returns true.
     */
    public static boolean hasFile(String fileName, String dir) {
        File file = resolveFile(fileName, dir);
        return file.exists();
    }

    /**
     * Builds dir/fileName with the java.io.File(parent, child) constructor. A null dir makes it
     * resolve fileName on its own.
     */
    public static File resolveFile(String fileName, String dir) {
        File file = new File(dir, fileName);
        return file;
    }

    /*
    *数据目录路径
    * */
    public static String getSportsRootDir(Context context) {
        // Chooses the external storage root when it is mounted and writable. Otherwise it uses the
        // parent of getFilesDir, which is the app's private data directory. It then appends a
        // fixed subfolder: a root R gives R + separator + subfolder. The mkdirs result is ignored,
        // so the path is returned even if creating the folder failed.
        String rootPath;
        File resourcePath = null;
        String sdcardState = Environment.getExternalStorageState();
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) { // 如果有外存
            resourcePath = Environment.getExternalStorageDirectory();
        }

        // 如果外存不可用，则取应用文件存放目录为文件目录（getFilesDir()）
        if (resourcePath != null && resourcePath.canWrite()) {
            rootPath = resourcePath.getPath();
        } else {
            rootPath = context.getFilesDir().getParent();
        }
        Log.d("RootPath", "get RootDirectory =" + rootPath);
        File appdir = new File(rootPath + File.separator + "pptv_sports");
        if (!appdir.exists()) {
            appdir.mkdirs();
        }
        return rootPath + File.separator + "pptv_sports";
    }

    /**
     * 获取PackageInfo
     */
    private static PackageInfo getPackageInfo2(Context context) {
        // Returns null when the package manager cannot find this app's own package. getVersionName
        // depends on that null.
        PackageInfo info = null;
        PackageManager pm = context.getPackageManager();
        try {
            info = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return info;
    }

    /**
     * Returns 0 when the named package is not installed. A return of 0 therefore cannot tell
     * "absent" apart from a real version code of 0.
     */
    public static int getVersionCode(Context context, String packageName) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.logError(packageName + " not found.");
        }
        return versionCode;
    }

    /**
     * 获取包名
     */
    public static String getPackageName(Context ctx) {
        return ctx.getPackageName();
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName(Context ctx) {
        // Returns null when package info could not be read.
        PackageInfo info = getPackageInfo2(ctx);
        if (info != null) {
            return info.versionName;
        }
        return null;
    }


    /**
     * 计算产生唯一标示
     *
     * @param context
     * @return
     */
    public static String getDeviceHash(Context context) {
        // Joins the telephony device id, ANDROID_ID, hardware serial and Wi-Fi MAC address, with
        // each missing part treated as "". It then hashes the result to 40 lowercase hex
        // characters with sha1Hex. The parts are joined without separators, so "ab"+"c" and
        // "a"+"bc" hash the same.
        final TelephonyManager tm;
        String deviceId = null;
        try {
            // getDeviceId can throw, for example when the permission is missing, or the service
            // can be null. Both cases are caught and leave deviceId empty.
            tm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            AppLogger.logError("TelephonyManager getDeviceId failed");
        }

        if (deviceId == null) {
            deviceId = "";
        }

        String androidId = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "";
        }

        String serialNumber = "";
        // Build.SERIAL exists from GINGERBREAD on. Earlier releases read "ro.serialno"
        // reflectively through getSerialNumber.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            serialNumber = Build.SERIAL;
            if (serialNumber == null) {
                serialNumber = "";
            }
        } else {
            serialNumber = getSerialNumber();
        }

        String macAddress = "";
        WifiManager manager = (WifiManager)
                context.getSystemService(Context.WIFI_SERVICE);
        if (manager != null) {
            WifiInfo info = manager.getConnectionInfo();
            if (info != null) {
                macAddress = info.getMacAddress();
                if (macAddress == null) {
                    macAddress = "";
                }
            }
        }
        // The order of concatenation defines the hash. Reordering the parts changes the id for
        // every device.
        String sha1 = deviceId + androidId + serialNumber + macAddress;
        // When all four sources are empty, the value from SysCacheFactory.getRandomUUID is hashed
        // instead. Null is returned only if SHA-1 is unavailable.
        if (sha1.length() == 0) {
            sha1 = new SysCacheFactory(context).getRandomUUID();
        }
        try {
            sha1 = sha1Hex(sha1);
        } catch (NoSuchAlgorithmException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
        return sha1;
    }

    /**
     * Reflectively calls Build's private getString with "ro.serialno". Any of the four caught
     * reflection failures leaves the result as "".
     */
    private static String getSerialNumber() {
        String serial = "";
        try {
            Class<?> c = Class.forName("android.os.Build");
            Method get = c.getDeclaredMethod("getString", String.class);
            if (!get.isAccessible()) {
                get.setAccessible(true);
            }
            serial = (String) get.invoke(new Build(), "ro.serialno");

        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return serial;
    }

    /**
     * Hashes the string's bytes, using the platform default charset, with SHA-1. It then formats
     * each of the 20 digest bytes as two hex digits, giving 40 characters in total. For a Byte
     * argument, %x adds 2^8 to negative values, so -1 prints as "ff" rather than a sign-extended
     * form.
     */
    private static String sha1Hex(String deviceHash) throws NoSuchAlgorithmException {
        byte[] hash = MessageDigest.getInstance("SHA-1").digest(deviceHash.getBytes());
        Formatter formatter = new Formatter();
        try {
            for (byte b : hash) {
                formatter.format("%02x", b);
            }
            return formatter.toString();
        } finally {
            formatter.close();
        }
    }

    /**
     * Encodes text as a size-by-size QR matrix, using the UTF-8 character set and a 1-module quiet
     * zone. The result is null if ZXing throws WriterException.
     */
    public static Bitmap createQrCode(String text, int size) {
        Bitmap bitmap = null;
        try {
            Hashtable hashtable = new Hashtable();
            hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hashtable.put(EncodeHintType.MARGIN, 1);

            BitMatrix encode = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hashtable);
            // Pixels are stored row by row: pixel (x=j, y=i) goes at index i*size+j. For size 200
            // that means 40,000 ints. Set modules become opaque black (0xFF000000); the rest
            // become -1, which is opaque white (0xFFFFFFFF).
            int[] px = new int[size * size];
            for (int i = 0; i < size; i++) {
                for (int j = 0; j < size; j++) {
                    if (encode.get(j, i)) {
                        px[i * size + j] = 0xFF000000;
                    } else {
                        px[i * size + j] = -1;
                    }
                }
            }
            // Paints the pixels into an RGB_565 bitmap, copies it with createBitmap, then recycles
            // the temporary one. The returned bitmap is therefore the copy.
            Bitmap tmp = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
            tmp.setPixels(px, 0, size, 0, 0, size, size);
            bitmap =  Bitmap.createBitmap(tmp,0,0,size,size);
            tmp.recycle();
        } catch (WriterException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return bitmap;

    }

    /**
     * fillPlayParams removes "sid" for stream types other than "1". This method then always sets
     * "sid" to cid, so the result carries it for every stream type.
     */
    public static HashMap<String, String> buildPlayParams(Context context, HashMap<String, String> commentParams, String vid, String cid, String streamtype) {
        HashMap<String, String> playParams = fillPlayParams(context, commentParams, vid, streamtype);
        playParams.put("sid", cid);
        return playParams;
    }

    /**
     * Fills the caller's map in place and returns that same instance. A new map is created only
     * when the caller passes null. A stale "live_start_time" is always dropped from a passed map.
     */
    public static HashMap<String, String> fillPlayParams(Context context, HashMap<String, String> commentParams, String vid, String streamtype) {
        if (null == commentParams) {
            commentParams = new HashMap<String, String>();
        } else {
            commentParams.remove("live_start_time");
        }
        // "sid" is kept only when streamtype equals "1", as judged by They.areEquals.
        if (!They.areEquals(streamtype, "1")) {
            commentParams.remove("sid");
        }

        commentParams.put("ppi", AppConstants.encodedKey);
        commentParams.put("platform", AppConstants.platform);

        commentParams.put("appid", "pptv.atv.sports");
        commentParams.put("ver", "6");
        commentParams.put("ver", "6");
        commentParams.put("appname", getResourceString(context, R.string.app_name));
        commentParams.put("appnumber", "9");
        commentParams.put("appswtype", "0");
        commentParams.put("appcate", "5");


        // These puts run after the fixed values above. Because HashMap.put replaces values,
        // "appname" and "appnumber" end up holding CommonApplication.sVersionName and
        // sVersionCode.
        commentParams.put("appVer", AppConstants.mutationVersionName);
        commentParams.put("appname", CommonApplication.sVersionName);
        commentParams.put("appnumber", String.valueOf(CommonApplication.sVersionCode));
        commentParams.put("app_channel_id", AppConstants.channel);
        commentParams.put("type", "tv.sports");
        commentParams.put("vid", vid);
        commentParams.put("cid", "");
        commentParams.put("userType", "0");//default user type
        commentParams.put("media_type", String.valueOf(streamtype));
        // With a logged-in user, the user fields come from UserInfoManager. Otherwise they are all
        // blank, with userType "0".
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (null != userInfo) {
            commentParams.put("userid", userInfo.userid);
            String userName = userInfo.username;
            if (!TextUtils.isEmpty(userInfo.username)) {
                // The username is decoded and then re-encoded, so an already-encoded name is not
                // encoded twice. For example, "a%20b" decodes to "a b" and is re-encoded as "a+b".
                // The single-argument forms use the platform default charset.
                userName = URLEncoder.encode(URLDecoder.decode(userInfo.username));
            }
            String userType = getUserTypeCode(userInfo);
            commentParams.put("username", userName);
            commentParams.put("userType", userType);
            commentParams.put("token", userInfo.token);
            AppLogger.logError("setPlayParams", "setPlayParams--userName=" + userName + ",userType=" + userType);
            // Only the isSportVIP flag switches "type" to the vip value. A user who is only a
            // super sports VIP keeps "tv.sports" here, even though getUserTypeCode gives them "5".
            if (userInfo.isSportVIP) {
                commentParams.put("type", "tv.sports.vip");
            }
        } else {
            commentParams.put("userid", "");
            commentParams.put("username", "");
            commentParams.put("userType", "0");
            commentParams.put("token", "");
        }
        commentParams.put("position", AdPosition.VAST_PREROLL_AD);
        commentParams.put("ad_platform", "262144");
        commentParams.put("allowft", "14");

        return commentParams;
    }

    /**
     * Either sports VIP flag gives "5". Otherwise vipgrade maps 0 to "1", 1 to "2" and 10 to "3",
     * and any other grade also gives "1". For example, a non-sports user with grade 10 gets "3".
     */
    public static String getUserTypeCode(UserInfo userInfo) {
        String userType;
        if (userInfo.isSportVIP || userInfo.isSuperSportVIP) {
            userType = "5";
        } else {
            switch (userInfo.vipgrade) {
                case 0://指阿拉丁
                    userType = "1";
                    break;
                case 1://普通vip
                    userType = "2";
                    break;
                case 10://超级vip
                    userType = "3";
                    break;
                default:
                    userType = "1";
                    break;
            }
        }
        return userType;
    }

    /**
     * Delegates hashing to Md5Utils.md5File on folder/fileName.
     */
    public static String getFileMd5(String fileFolder, String fileName) {
        File file = resolveFile(fileName, fileFolder);
        String fileMd5 = Md5Utils.md5File(file);
        return fileMd5;
    }

    /**
     * The comparison ignores case, so an upper-case expected hash still matches. A missing or
     * empty actual hash always fails. The error is logged only when both hashes are present and
     * differ, so a missing file or an empty expected value fails silently.
     */
    public static boolean verifyFileMd5(String fileMd5, String fileFolder, String fileName) {
        File file = resolveFile(fileName, fileFolder);
        String fileActualMd5 = Md5Utils.md5File(file);
        boolean isVerify = false;
        if (!TextUtils.isEmpty(fileActualMd5) && fileActualMd5.equalsIgnoreCase(fileMd5)) {
            isVerify = true;
        }
        if (!isVerify && !TextUtils.isEmpty(fileActualMd5) && !TextUtils.isEmpty(fileMd5)) {
            AppLogger.logError("文件md5不正确:" + fileActualMd5);
        }
        return isVerify;
    }

    /**
     * Removes folder/fileName if it exists. The result of delete is ignored.
     */
    public static void deleteFile(String fileFolderDir, String fileName) {
        File file = new File(fileFolderDir, fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    public static String getResourceString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Splits the name on single spaces, skips empty pieces and joins the rest with " / ". "A B"
     * gives "A / B", and "A  B" (two spaces) also gives "A / B", because the empty middle piece is
     * skipped. Java's split drops trailing empty pieces, so no separator is left dangling at the
     * end.
     */
    public static String formatCommentator(Context context, String gameExplainName) {
        StringBuilder anchor = new StringBuilder();
        String anchorTmp = null;
        if (!(TextUtils.isEmpty(gameExplainName))) {
            String[] mCompentators = gameExplainName.split(" ");
            for (int i = 0, len = mCompentators.length; i < len; i++) {
                if (!TextUtils.isEmpty(mCompentators[i])) {
                    anchor.append(mCompentators[i]);
                    if (i < len - 1) {
                        anchor.append(" / ");
                    }
                }

            }
            // Formats the names through the tv_commentator string resource. Without a context it
            // falls back to a hard-coded prefix. An empty input returns null.
            if (null != context) {
                anchorTmp = String.format(context.getString(R.string.tv_commentator), anchor.toString());
            } else {
                anchorTmp = "解说：" + anchor.toString();
            }
        }
        return anchorTmp;
    }

    /**
     * keywords is a space-separated list, and the result is true as soon as str contains any one
     * of them. An empty list returns false. Two spaces in a row yield an empty keyword, which
     * every string contains. str must be non-null once keywords is non-empty.
     */
    public static boolean containsAnyKeyword(String str, String keywords) {
        boolean isContained = false;
        if (!TextUtils.isEmpty(keywords)) {
            String[] keywordArray = keywords.split(" ");
            for (String key : keywordArray) {
                if (str.contains(key)) {
                    isContained = true;
                    break;
                }
            }
        }
        return isContained;
    }

    /**
     * Returns 0 for a null view or for a layout manager that is not a LinearLayoutManager.
     * findFirstVisibleItemPosition itself returns RecyclerView.NO_POSITION (-1) when nothing is
     * laid out.
     */
    public static int getFirstVisiblePosition(RecyclerView recyclerView) {
        int firstVisibleItemPosition = 0;
        if (null != recyclerView) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            } else {
                AppLogger.logError("TVSportsUtils", "LayoutManager is not findFirstVisibleItemPosition");
            }
        }


        return firstVisibleItemPosition;
    }

    /**
     * Inserts the character before index size, counting from the left when isPositive is true and
     * from the right otherwise. "1234" with size 1 gives "1:234" in the first case and "123:4" in
     * the second, since 4-1=3. Strings no longer than size come back unchanged.
     */
    public static String insertCharAt(String src, boolean isPositive, int size, char charactor) {
        char[] scoreChar = src.toCharArray();
        int len = scoreChar.length;

        if (len > size) {
            if (!isPositive) {
                size = len - size;
            }
            StringBuilder score = new StringBuilder();
            for (int i = 0; i < len; i++) {
                if (size == i) {
                    score.append(charactor);
                }
                score.append(scoreChar[i]);
            }
            src = score.toString();
        }
        return src;
    }

    /** The system property, or defaultValue when it is unset or empty. */
    public static String getSystemPropertyOrDefault(String propertyName, String defaultValue) {
        String value = getSystemProperty(propertyName);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * Calls Build's private static getString reflectively, with a null receiver, for the given
     * property. It returns "" when any of the caught reflection failures happens.
     */
    public static String getSystemProperty(String propertyName) {
        String propertyValue = "";
        try {
            Method getStringo = null;

            getStringo = Build.class.getDeclaredMethod("getString", String.class);
            getStringo.setAccessible(true);
            propertyValue = getStringo.invoke(null, propertyName).toString();
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return propertyValue;
    }

    /**
     * Treats an empty value, or "unknown" in any case, as missing. "Unknown" and "UNKNOWN" both
     * yield defautValue. Only getSystemPropertyOrDefault passes "unknown" through.
     */
    public static String getPropertyOrDefault(String key, String defautValue) {
        String sysValue = getSystemProperty(key);
        String realValue = (TextUtils.isEmpty(sysValue) || "unknown".equals(sysValue.toLowerCase())) ? defautValue : sysValue;
        return realValue;
    }

    /**
     * Swaps the background between the focused and default vip drawables. Both are chosen when
     * each focus event happens, so a later change of CommonApplication.isShowEPLPrograms affects
     * the next focus change.
     */
    public static View.OnFocusChangeListener createFocusBackgroundListener() {
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(getVipBackgroundFocusedRes());
                } else {
                    v.setBackgroundResource(getVipBackgroundRes());
                }
            }
        };
        return onFocusChangeListener;
    }

    /**
     * Picks between two default drawables based on the same CommonApplication.isShowEPLPrograms
     * flag that getVipBackgroundFocusedRes uses.
     */
    public static int getVipBackgroundRes() {
        return CommonApplication.isShowEPLPrograms() ? R.drawable.schedule_top_vip_bg_default : R.drawable.schedule_top_vip_bg2_default;
    }

    public static int getVipBackgroundFocusedRes() {
        return CommonApplication.isShowEPLPrograms() ? R.drawable.schedule_top_vip_bg_focused : R.drawable.schedule_top_vip_bg2_focused;
    }

    /**
     * Compares the running process name with the process name declared for the application. It
     * returns false for a null context, or when either name is empty, for example when the pid was
     * not found.
     */
    public static boolean isMainProcess(Context context) {
        boolean isMainProcess = false;
        if (null != context) {
            String currentPackgename = getCurrentProcessName(context);
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (null != applicationInfo && !TextUtils.isEmpty(applicationInfo.processName) && !TextUtils.isEmpty(currentPackgename)) {
                AppLogger.logVerbose("current process name:" + currentPackgename + " application process name:" + applicationInfo.processName);
                isMainProcess = currentPackgename.equals(applicationInfo.processName);
            }

        }

        return isMainProcess;

    }

    /**
     * 获取当前进程名字
     *
     * @param context
     * @return
     */
    public static String getCurrentProcessName(Context context) {
        // Scans the running app processes for an entry whose pid matches this process. It returns
        // "" when the service, the list or a match is missing.
        String currentProcessName = "";
        if (null != context) {
            int pid = android.os.Process.myPid();

            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> activityList = null;
            if (null != manager) {
                activityList = manager.getRunningAppProcesses();
            }
            if (null != activityList) {
                for (ActivityManager.RunningAppProcessInfo appProcess : activityList) {
                    if (appProcess.pid == pid) {
                        currentProcessName = appProcess.processName;
                    }
                }
            }
        }
        return currentProcessName;

    }

    /**
     * 构建可包含Drawable的spannable
     *
     * @param context
     * @param str
     * @return
     */
    public static Spannable buildImageSpannable(Context context, String str, int width, int height, int... imgIds) {

        // Each literal "%p" in str gets an ImageSpan covering its two characters, taking drawables
        // from imgIds in order and setting each one's bounds to width by height. For "A%pB%p" with
        // ids x and y, x covers indexes 1 to 3 and y covers 4 to 6. imgIds needs at least as many
        // entries as there are markers; extra ids are ignored.
        Spannable spannable = new SpannableString(str);

        Drawable drawable;
        String imgRegex = "%p";//默认字符串替换图片标识
        int index = 0;
        Pattern pattern = Pattern.compile(imgRegex);
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            drawable = ContextCompat.getDrawable(context, imgIds[index++]);
            drawable.setBounds(0, 0, width, height);
            spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    /**
     * 获取总内存
     *
     * @param context
     * @return
     */
    public static String getTotalMemoryText(Context context) {
        // The first line of /proc/meminfo looks like "MemTotal:  2048000 kB", so tokens[1] is the
        // size in kB. Multiplying by 1024L turns it into a long byte count: 2,048,000 kB gives
        // 2,097,152,000 bytes. An IOException leaves the total at 0, which formats as a zero size.
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String[] tokens;

        long totalRam = 0;

        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader reader = new BufferedReader(
                    fileReader, 8192);
            // 读取meminfo第一行，系统总内存大小
            String firstLine = reader.readLine();

            tokens = firstLine.split("\\s+");
            for (String num : tokens) {
                Log.i(firstLine, num + "\t");
            }

            totalRam = Integer.valueOf(tokens[1])
                    .intValue() * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
            reader.close();

        } catch (IOException e) {
        }
        return android.text.format.Formatter.formatFileSize(context, totalRam);
    }

    /**
     * Before LOLLIPOP only Build.CPU_ABI exists. From LOLLIPOP on, the first entry of
     * SUPPORTED_ABIS is the most preferred ABI.
     */
    public static String getCpuAbi() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return Build.CPU_ABI;
        } else {
            return android.os.Build.SUPPORTED_ABIS[0];
        }
    }


    /**
     * 获得当前进程的可用内存
     *
     * @param context
     * @return
     */
    public static String getAvailableMemoryText(Context context) {

        // Reads ActivityManager.MemoryInfo.availMem, the system's available-memory figure, and
        // formats it for the context's locale.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

        activityManager.getMemoryInfo(memoryInfo);

        return android.text.format.Formatter.formatFileSize(context, memoryInfo.availMem);
    }


    /**
     * Produces code(message + FeedbackTypes.TYPE_02). For example, code "E1" with message "m"
     * gives "E1(m" followed by that constant and ")".
     */
    public static String formatWrapped(String message, String code) {
        return String.format("%s(%s)", code, appendFeedbackSuffixC(message));
    }

    /**
     * The same code(message) shape as formatWrapped, but without a feedback suffix.
     */
    public static String formatLabeled(String message, String code) {
        return String.format("%s(%s)", code, message);
    }

    /**
     * Produces code(message + TYPE_02 - range). The suffix goes on the message, before the hyphen
     * and range.
     */
    public static String formatLabeledWithRange(String message, String range, String code) {
        return String.format("%s(%s-%s)", code, appendFeedbackSuffixC(message), range);
    }

    /**
     * Wraps the message and the TYPE_01 suffix in parentheses after a fixed request-failed label.
     */
    public static String formatRequestFailed(String message) {
        return String.format("%s(%s)", "数据请求失败", appendFeedbackSuffixB(message));

    }

    /**
     * Wraps the message and the TYPE_00 suffix in parentheses after a fixed parameter-error label.
     */
    public static String formatParamError(String message) {
        return String.format("%s(%s)", "参数错误", appendFeedbackSuffixA(message));
    }

    /** formatWrapped with the code first, as the pay checks call it. */
    public static String formatWrapped_error(String code, String message) {
        return formatWrapped(message, code);
    }

    /** formatLabeledWithRange with the code first, as the pay checks call it. */
    public static String formatLabeledWithRange_error(String code, String range, String message) {
        return formatLabeledWithRange(message, range, code);
    }

    /**
     * A fixed data-parse-failure label, with no code or feedback suffix.
     */
    public static String getDataParseError() {
        return "数据解析失败";
    }

    /**
     * Each of the three suffix helpers appends a different FeedbackTypes constant. A null str
     * becomes the text "null" through string concatenation.
     */
    private static String appendFeedbackSuffixC(String str) {
        return str + FeedbackTypes.TYPE_02;
    }

    private static String appendFeedbackSuffixB(String str) {
        return str + FeedbackTypes.TYPE_01;
    }

    private static String appendFeedbackSuffixA(String str) {
        return str + FeedbackTypes.TYPE_00;
    }

    /**
     * A null context counts as destroyed, and a non-Activity context never does. From
     * JELLY_BEAN_MR1 an activity counts as destroyed if it is destroyed or finishing. Before that
     * release only isFinishing is available, since Activity.isDestroyed was added in API 17.
     */
    public static boolean isActivityDestroyed(Context context) {
        boolean isDestroyed = true;
        if (null != context) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    isDestroyed = activity.isDestroyed() || activity.isFinishing();
                } else {
                    isDestroyed = activity.isFinishing();
                }


            } else {
                isDestroyed = false;
            }
        }
        return isDestroyed;
    }

    /**
     * 取消android 9.0 hidden api 访问权限限制
     */
    public static void disableHiddenApiWarning() {
        // Does nothing below Android P. The two reflective blocks have separate catches, so a
        // failure in the first does not stop the second.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class<?> cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> dclr = cls.getDeclaredConstructor(String.class);
            dclr.setAccessible(true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            // Gets the current ActivityThread through its static currentActivityThread method,
            // then sets that object's mHiddenApiWarningShown boolean field to true.
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = cls.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Synchronized on the class. It reads this app's manifest meta-data and returns null when
     * there is none or when any exception is thrown.
     */
    public synchronized static AppMetaInfo getAppMetaInfo(Context context) {
        AppMetaInfo info = null;
        try {
            PackageManager manager = context.getPackageManager();
            if (manager != null) {
                ApplicationInfo applicationInfo = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    info = new AppMetaInfo();
                    // The value is concatenated with "", so a missing CHANNEL key becomes the text
                    // "null". That text is then passed to DeviceUtil.getChannelWithDefault to
                    // derive the channel id.
                    String channelName = applicationInfo.metaData.get("CHANNEL") + "";
                    String channelId = DeviceUtil.getChannelWithDefault(context, channelName);
                    String umengAppKey = applicationInfo.metaData.getString("UMENG_APPKEY");
                    info.setChannelId(channelId);
                    info.setChannelName(channelName);
                    info.setUmengAppKey(umengAppKey);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return info;
    }

    /**
     * The preference flag defaults to true, so the body runs only on the first call. It writes
     * false with a synchronous commit before creating the prd marker. If creating the marker then
     * fails, the flag is already false and later calls do not retry.
     */
    public static void handleFirstLaunch(Context context) {

        FirstLaunchFactory factory = new FirstLaunchFactory(context);
        SharedPreferences spf = factory.getPreferences();
        //第一次创建的文件，没有生成过isFirstLaunch这个字段，所以getBoolean的第二个参数设为true
        if (spf.getBoolean("isFirstLaunch", true)) {
            SharedPreferences.Editor editor = spf.edit();
            editor.putBoolean("isFirstLaunch", false);
            editor.commit();
            createPrdFlag(context);
        }
    }

    /**
     * Compares the usable bytes of the app files directory with minFreeSpace, which is 5,242,880.
     * CommonApplication.mContext must already be set, or getFilesDir is called on null.
     */
    public static boolean hasEnoughFreeSpace() {
        File filesDir = CommonApplication.mContext.getFilesDir();
        return (filesDir.getUsableSpace() >= minFreeSpace);
    }
}
