/*
 * Manages fetching upgrade info for plugin apks and downloading them into a "pptv_plugins" folder
 * under the app's files directory. One shared instance asks the server, through
 * PluginUpgradeFactory, for upgrade info based on plugin type, channel and current version name.
 * It keeps the latest answer both in memory and in the "plugin_info_pref" preferences, and
 * compares its version with the local plugin apk. startDownload first checks whether a local apk
 * already matches the advertised MD5. Otherwise it reloads the stored info, deletes old files,
 * downloads to "<type>.temp", then on a worker thread verifies the MD5 and renames the file to
 * "<type>.apk". Callers learn every result only through listener callbacks.
 */
package com.ixraren.epg.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.ixraren.epg.HttpEventHandler;
import com.ixraren.epg.plugin.mode.PluginUpgradeInfo;
import com.ixraren.epg.utils.AppUtils;
import com.ixraren.epg.utils.DigestUtils;
import com.ixraren.epg.utils.VersionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PluginDownLoadManager {

    /**
     * Created lazily by getInstance and kept for the life of the process, together with the first
     * Context passed in.
     */
    public static PluginDownLoadManager instance = null;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * Plugin folder, set once in the constructor to <filesDir>/pptv_plugins; every plugin, temp
     * and zip path below is built from it.
     */
    public String filePath = null;

    /**
     * Created on the first successful download with two threads and reused afterwards, so MD5
     * hashing and renaming run off the download callback thread.
     */
    ExecutorService mExecutorService;
    /**
     * 插件保存文件夹临时文件后缀
     */
    public final static String TEMP = ".temp";

    /**
     * 一般更新
     */
    public final static int UPDATE_MODE_GENERAL = 0;

    /**
     * 强制更新
     */
    public final static int UPDATE_MODE_FORCE = 1;
    /**
     * 插件升级信息
     */
    private PluginUpgradeInfo mPluginUpgradeInfo;


    /**
     * 下载插件回调
     */
    public interface Downaloadlistener {
        public void downloadSusscess();

        public void downloadFailed();
    }

    /**
     * 插件类型
     *
     */
    public enum PluginType {

        /**
         * getType supplies the file stem, e.g. "pptv_cloud.apk" and "pptv_cloud.temp", while the
         * constant name from toString is what downloadConfig passes to valueOf.
         */
        PPBoxCloud("pptv_cloud");

        String type;

        PluginType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Written only by the four-argument startDownload overload.
     */
    private PluginType mPluginType;

    private PluginDownLoadManager(Context context) {
        mContext = context;
		filePath = mContext.getFilesDir() + File.separator + "pptv_plugins";
        // Starts as an empty object, so getmPluginUpgradeInfo is non-null until a failed or empty
        // server answer sets it to null.
        mPluginUpgradeInfo = new PluginUpgradeInfo();
    }

    public static final String PLUGIN_INFO_PREF = "plugin_info_pref";

    /**
     * Clears every key in the shared preference file, including the "first_time" flag used by
     * isFirstInstall, not just the upgrade fields; commit writes synchronously.
     */
    final void clearPluginUpgradeInfoLocal() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PLUGIN_INFO_PREF, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 单例模式
     * @param context
     * @return
     */
    public static synchronized PluginDownLoadManager getInstance(Context context) {
        // The method is synchronized, so concurrent first calls build one instance; later calls
        // ignore their context argument.
        if (instance == null) {
            instance = new PluginDownLoadManager(context);
        }

        return instance;
    }

    /**
     * 比较插件文件是否存在
     *
     * @param type 插件类型
     * @param code 插件的md5
     * @param url  插件的下载地址
     * @return
     */
    private boolean compareLocalFileToRemote(PluginType type, String code, String url) {

        // Any exception, for example a null code with an existing file, ends in the catch and
        // yields false.
        boolean isExist = false;

        try {

            if (!TextUtils.isEmpty(url)) {
                // The file name is the last path segment of the URL, e.g. "a/b/x.apk" gives
                // "x.apk".
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                String name = fileName;
                /**
                 * .apk文件名转变成 type.apk
                 */
                if (name.toLowerCase().endsWith(".apk")) {
                    // Apk downloads are stored under the type name, so "x.APK" is looked up as
                    // "pptv_cloud.apk"; other extensions keep the URL's file name.
                    name = type.getType() + ".apk";
                }

                File downloadFile = new File(filePath, name); //原始的apk文件
                if (downloadFile.exists()) {

                    String md5 = DigestUtils.getMD5(downloadFile);
                    // Only the server code is lowercased, so a match depends on the hash from
                    // DigestUtils.getMD5 being in lowercase hex.
                    if (code.toLowerCase().equals(md5)) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {

        }
        return isExist;
    }


    /**
     * For "pptv_cloud.apk" this removes pptv_cloud.apk, pptv_cloud.apk.temp and pptv_cloud.zip;
     * the "<type>.temp" file written by startDownload is not one of these and is deleted there
     * separately.
     */
    private void deleteOldFile(String string) {
        File file = new File(filePath, string); //原始的apk文件
        if (file.exists()) {
            file.delete();
        }
	    String path = filePath + File.separator + string + TEMP;
        File file1 = new File(path); //临时文件
        if (file1.exists()) {
            file1.delete();
        }

        if (string.toLowerCase().endsWith(".apk")) {
	        // Cuts at the last dot, so "pptv_cloud.apk" becomes "pptv_cloud.zip".
	        String path2 = filePath + File.separator + string.substring(0,string.lastIndexOf(".")) + ".zip";
	        File file2 = new File(path2);
	        if (file2.exists()) {
		        file2.delete();
	        }
        }

    }


    /**
     * 下载插件 IDynamicDownloadListener
     *
     * @param type
     */
    private void downloadConfig(final PluginType type, final IDynamicDownloadListener listener) {

        // Refreshes upgrade info from the server and only then re-enters startDownload; every
        // failure is passed on with code -1 whatever the inner error was.
        downloadConfigCenterInfo(type.toString(), new IDynamicDownloadListener() {

            @Override
            public void onSuccess(String filePath) {
                // Re-entering startDownload with the fresh info now saved in preferences and
                // memory.
                startDownload(type, listener);
            }

            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onFailure(String filePath, int errorNo) {
                if (listener != null) {
                    listener.onFailure(filePath, -1);
                }
            }
        });

    }


    /**
     * 下载动态插件接口
     */
    public interface IDynamicDownloadListener {

        void onSuccess(String filePath);

        /**
         * @param progress 返回进度值
         */
        void onProgress(float progress);

        /**
         * @param errorCode errorCode:错误码
         */
        void onFailure(String filePath, int errorCode);
    }

    /**
     * onSuccess carries the result of isNewVersion; onFailure covers both a network error and an
     * empty server answer.
     */
    public interface IPluginUpgradeListener {
        void onSuccess(boolean isUpgread);

        void onFailure();
    }

    /**
     * 从服务器获取插件升级信息（上传插件类型、channel、版本名）
     *
     * @param type 插件类型
     */
    private void getPluginUpgradeInfo(final PluginType type, final IDynamicDownloadListener listener) {

        // The request list holds the plugin type, its channel and its current version name, in
        // that order.
        PluginUpgradeFactory pluginUpgradeFactory = new PluginUpgradeFactory();

        List datas = new ArrayList();
        datas.add(type);
        datas.add(getPluginChannel(type));
        datas.add(getPluginVersionName(type));
        pluginUpgradeFactory.downloaDatas(datas);
        pluginUpgradeFactory.setHttpEventHandler(new HttpEventHandler<PluginUpgradeInfo>() {
            @Override
            public void httpSucessHandler(PluginUpgradeInfo data) {
                // The info is saved to preferences before it becomes the in-memory copy, so
                // startDownload's reload from preferences sees the same values.
                savePluginUpgradeInfoToLocal(data);
                setmPluginUpgradeInfo(data);
                listener.onSuccess("");
            }

            @Override
            public void httpFailHandler() {
                // Clearing the in-memory info makes isExist return false until a later request
                // succeeds.
                listener.onFailure("", -1);
                setmPluginUpgradeInfo(null);
            }
        });

    }

    /**
     * Filled on each successful version check; a null value, or one without a package name, is
     * handled by isNewVersion as no installed plugin.
     */
    PackageInfo packageInfo;

    // 从服务器获取插件升级信息，并判断是否有新版本
    private void getPluginUpgradeInfo(final PluginType type, final IPluginUpgradeListener listener) {

        PluginUpgradeFactory pluginUpgradeFactory = new PluginUpgradeFactory();

        List datas = new ArrayList();
        datas.add(type);
        datas.add(getPluginChannel(type));
        datas.add(getPluginVersionName(type));
        pluginUpgradeFactory.downloaDatas(datas);
        pluginUpgradeFactory.setHttpEventHandler(new HttpEventHandler<PluginUpgradeInfo>() {
            @Override
            public void httpSucessHandler(PluginUpgradeInfo data) {
                savePluginUpgradeInfoToLocal(data);
                setmPluginUpgradeInfo(data);
                packageInfo = getPluginPackageInfo(type);
                // A response whose md5, URL, channel and version are all empty counts as no plugin
                // offered. The info saved a moment earlier is wiped from preferences, the
                // in-memory copy is dropped, and the listener gets onFailure.
                if (TextUtils.isEmpty(data.getApkFileMd5()) && TextUtils.isEmpty(data.getApkFileUrl()) && TextUtils.isEmpty(data.getApkChannel()) && TextUtils.isEmpty(data.getUpgradeVersion())) {
                    listener.onFailure();
                    clearPluginUpgradeInfoLocal();
                    setmPluginUpgradeInfo(null);
                } else {
                    // With no readable local apk the package name passed is null, which
                    // isNewVersion treats as a new version.
                    listener.onSuccess(isNewVersion(data, packageInfo != null ? packageInfo.packageName : null));
                }
            }

            @Override
            public void httpFailHandler() {
                listener.onFailure();
                setmPluginUpgradeInfo(null);
            }
        });

    }

    /**
     * 首次安装标识，只针对插件
     *
     * @return
     */
    public boolean isFirstInstall() {

        SharedPreferences info = mContext.getSharedPreferences(PLUGIN_INFO_PREF, mContext.MODE_PRIVATE);

        // Reading the flag also clears it, so only the first call after the preference file is
        // created or cleared returns true.
        boolean isFirst = info.getBoolean("first_time", true);
        if (isFirst) {

            SharedPreferences.Editor editor = info.edit();
            editor.putBoolean("first_time", false);
            editor.commit();

        }

        return isFirst;
    }

    /**
     * 根据类型获取插件支持的channel
     */
    public String getPluginChannel(PluginType pluginType) {

        String channel = null;

        try {
            // The channel is read from the local plugin apk. An exception or an empty value falls
            // back to the fixed default string, so the result is never empty.
            channel = AppUtils.getPluginChannelCode(mContext, getPluginOriginName(pluginType));
	        Log.i("channel","channel ==="+channel);
        } catch (Exception e) {

            channel = "9999999";
        }

        if (TextUtils.isEmpty(channel)) {
            channel = "9999999";
        }

        return channel;
    }

    /**
     * 获取插件包的文件路径
     *
     * @param pluginType
     * @return
     */
    public String getPluginFullName(PluginType pluginType) {

        // The apk path is returned whether or not the file exists, because the existence check
        // only returns early with the same value; only an exception gives null.
        String pluginFullName = null;
        try {
            pluginFullName = getPluginOriginName(pluginType);

            if (!TextUtils.isEmpty(pluginFullName)) {
                if (pluginFullName.toLowerCase().endsWith(".apk")) {
                    File file = new File(pluginFullName);
                    if (file.exists()) {
                        return pluginFullName;
                    }
                }

            }

        } catch (Exception e) {
            return null;
        }
        return pluginFullName;
    }

    /**
     * 获取插件包的名字
     *
     * @param pluginType
     */
    public String getPluginOriginName(PluginType pluginType) {

        // For PPBoxCloud this gives "<filesDir>/pptv_plugins/pptv_cloud.apk".
        return filePath + File.separator + pluginType.getType() + ".apk";

    }

    /**
     * 获取插件的PackageInfo
     *
     * @param pluginType
     * @return
     */
    public PackageInfo getPluginPackageInfo(PluginType pluginType) {

        // The package info is read from the apk file in the plugin folder via AppUtils.
        return AppUtils.getPackageInfoByFilePath(mContext, getPluginOriginName(pluginType));
    }

    /**
     * 获取插件包的版本名称
     *
     * @param pluginType
     * @return
     */
    public String getPluginVersionName(PluginType pluginType) {

        // "1.0.0" is the fallback sent to the server when AppUtils throws or returns an empty
        // name.
        String versionName = "1.0.0";
        try {
            versionName = AppUtils.getPluginAppVersionName(mContext, getPluginOriginName(pluginType));
            if (TextUtils.isEmpty(versionName)) {
                versionName = "1.0.0";
            }

        } catch (Exception e) {
            versionName = "1.0.0";
        }

        return versionName;
    }


    /**
     * 从服务器获取插件升级信息
     *
     * @param type 插件类型名
     */
    public void downloadConfigCenterInfo(String type, final IDynamicDownloadListener listener) {

        // type must be an enum constant name such as "PPBoxCloud", not the getType value; any
        // other string makes valueOf throw IllegalArgumentException.
        PluginType pluginType = PluginType.valueOf(type);
        getPluginUpgradeInfo(pluginType, listener);

    }

    /**
     * May return null after a failed request or an empty server answer.
     */
    public PluginUpgradeInfo getmPluginUpgradeInfo() {
        return mPluginUpgradeInfo;
    }

    /**
     * 保存升级信息到本地
     *
     * @param mPluginUpgradeInfo
     */
    final void savePluginUpgradeInfoToLocal(PluginUpgradeInfo mPluginUpgradeInfo) {
        // upgradeMode and the channel are not written here; the reader falls back to 0 for an
        // absent "upgradeMode" key.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PLUGIN_INFO_PREF, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("apkFileMd5", mPluginUpgradeInfo.apkFileMd5);
        editor.putLong("apkFileSize", mPluginUpgradeInfo.apkFileSize);
        editor.putString("apkFileUrl", mPluginUpgradeInfo.apkFileUrl);
        editor.putString("upgradeIntroduction", mPluginUpgradeInfo.upgradeIntroduction);
        editor.putBoolean("isUpgrade", mPluginUpgradeInfo.isUpgrade);
        editor.putString("upgradeVersion", mPluginUpgradeInfo.upgradeVersion);
        editor.commit();
    }

    /**
     * 从本地读取升级信息
     *
     * @param context
     */
    private PluginUpgradeInfo getPluginUpgradeInfoFromLocal(Context context) {
        // Overwrites the shared in-memory object field by field, creating one if it had been
        // nulled. It therefore never returns null, and holders of the old reference see the new
        // values.
        SharedPreferences sharedPreferences = context.getSharedPreferences(PLUGIN_INFO_PREF, mContext.MODE_PRIVATE);
        if (mPluginUpgradeInfo == null) {
            mPluginUpgradeInfo = new PluginUpgradeInfo();
        }
        // Missing keys become empty strings, 0 or false.
        mPluginUpgradeInfo.apkFileMd5 = sharedPreferences.getString("apkFileMd5", "");
        mPluginUpgradeInfo.apkFileSize = sharedPreferences.getLong("apkFileSize", 0);
        mPluginUpgradeInfo.apkFileUrl = sharedPreferences.getString("apkFileUrl", "");
        mPluginUpgradeInfo.upgradeIntroduction = sharedPreferences.getString("upgradeIntroduction", "");
        mPluginUpgradeInfo.isUpgrade = sharedPreferences.getBoolean("isUpgrade", false);
        mPluginUpgradeInfo.upgradeMode = sharedPreferences.getInt("upgradeMode", 0);
        mPluginUpgradeInfo.upgradeVersion = sharedPreferences.getString("upgradeVersion", "");
        return mPluginUpgradeInfo;
    }

    public void setmPluginUpgradeInfo(PluginUpgradeInfo mPluginUpgradeInfo) {
        this.mPluginUpgradeInfo = mPluginUpgradeInfo;
    }

    /**
     * 检查插件是否有新版本
     *
     * @param type 插件类型
     */
    public void checkPluginVersion(PluginType type, final IPluginUpgradeListener listener) {

        // The answer arrives only through listener.onSuccess(isNew) or listener.onFailure, from
        // the server callback.
        getPluginUpgradeInfo(type, listener);

    }

    /**
     * 插件开始下载
     */
    public void startDownload(PluginType pluginType, String savePath, String fileName, IDynamicDownloadListener listener) {
        // savePath and fileName are not used; only the type is recorded before delegating.
        this.mPluginType = pluginType;
        startDownload(mPluginType, listener);
    }


    public boolean isExist(PluginType type) {
        try {
            // The result uses only the in-memory info, not preferences: it is true when that info
            // exists and a local file matches its MD5.
            final PluginUpgradeInfo pluginUpgradeInfo = getmPluginUpgradeInfo();
            if (pluginUpgradeInfo == null) {
                return false;
            }
            boolean isExist = compareLocalFileToRemote(type, pluginUpgradeInfo.apkFileMd5, pluginUpgradeInfo.apkFileUrl);
            if (isExist) {
                return true;
            }

        } catch (Exception e) {
            return false;
        }

        return false;
    }


    final void handleFile(String fileName, String apkFileMd5, int upgradeMode, String apkFileUrl, PluginType type, IDynamicDownloadListener listener) {

        // Runs on the executor thread with fileName "<type>.temp". On an MD5 match the file is
        // renamed to "<type>.apk". If the URL ends in ".apk", "<type>.zip" is then reported as the
        // success name. On a mismatch the temp file is deleted and failure -1 is reported.
        // upgradeMode is not read.
        boolean check = check(fileName, apkFileMd5);
        if (check) {
            Log.i("download", "handleFile reName ==========");
            reName(fileName);
            // When the URL does not end in ".apk", the file is still renamed but the listener gets
            // no callback.
            if (apkFileUrl.toLowerCase().endsWith(".apk")) {
                try {
                    String newfileName = type.getType() + ".zip";
                    if (listener != null) {
	                    listener.onSuccess(newfileName);
                    }
                } catch (Exception e) {

                }
            }
        } else {
	        Log.i("download", "handleFile check ==========");

	        File file = new File(filePath, fileName); //下载的临时文件
            if (file.exists()) {
                file.delete();
            }
            if (listener != null) {
                listener.onFailure(fileName, -1);
            }
        }

    }

    /**
     * 检查新版本
     *
     * @param pluginUpgradeInfo
     * @param packageName
     * @return
     */
    final boolean isNewVersion(PluginUpgradeInfo pluginUpgradeInfo, String packageName) {
        // Without a package name any offer counts as new. Otherwise it is new when VersionUtils
        // ranks upgradeVersion above the installed version name, e.g. "2.1.0" over "2.0.3". A
        // comparison exception leaves it false.
        boolean isnew = false;
        if (TextUtils.isEmpty(packageName)) {
            isnew = true;
        } else {
            try {
                int result = VersionUtils.compareVersion(pluginUpgradeInfo.upgradeVersion, AppUtils.getAppVersionName(mContext, packageName));
                isnew = result > 0;
            } catch (Exception e) {

            }
        }
        if (pluginUpgradeInfo == null) {
            return false;
        } else if (!pluginUpgradeInfo.isUpgrade) {
            return false;
        }

        return isnew;
    }


    public void startDownload(PluginType pluginType, IDynamicDownloadListener listener) {
        try {
            if (pluginType == null) {
                if (listener != null) {
                    listener.onFailure("type error", -1);
                }
            } else {
                // A file already matching the in-memory MD5 short-circuits with onSuccess("") and
                // no download.
                if (isExist(pluginType)) {
                    listener.onSuccess("");
                } else {
                    // Reload from preferences; this refreshes the shared in-memory object rather
                    // than returning a separate copy.
                    final PluginUpgradeInfo pluginUpgradeInfo = getPluginUpgradeInfoFromLocal(mContext);
                    if (pluginUpgradeInfo == null) {
                        downloadConfig(pluginType, listener);
                    } else {
                        if (pluginUpgradeInfo != null) {
                            final int upgradeMode = pluginUpgradeInfo.getUpgradeMode();
                            final String apkFileUrl = pluginUpgradeInfo.getApkFileUrl();
                            final String apkFileMd5 = pluginUpgradeInfo.getApkFileMd5();
                            String tempFileName = pluginType.getType() + TEMP;
                            final String finalTempName = tempFileName;
                            final PluginType type = pluginType;
                            // Clearing old apk, apk temp and zip files first keeps a stale apk
                            // from being matched by isExist during or after the download.
                            deleteOldFile(type.getType() + ".apk");

                            //创建新的文件
                            String savePath = filePath + "/" + tempFileName;
                            // The "<type>.temp" target is not covered by deleteOldFile, so it is
                            // removed here before downloading into it.
                            File file = new File(savePath);
                            if (file.exists()) {
                                file.delete();
                            }
                            PluginDownloadFactory pluginDownloadFactory = new PluginDownloadFactory();
                            pluginDownloadFactory.setFileName(savePath);
                            final List<String> datas = new ArrayList<String>();
                            datas.add(pluginUpgradeInfo.apkFileUrl);
                            // The URL comes from the stored info, and the download is written to
                            // the savePath set above.
                            pluginDownloadFactory.downloadImmediately(datas);
                            pluginDownloadFactory.setHttpEventHandler(new HttpEventHandler<File>() {

                                @Override
                                public void httpSucessHandler(final File data) {
                                    if (mExecutorService == null) {
                                        mExecutorService = Executors.newFixedThreadPool(2);
                                    }
                                    // handleFile is queued on the pool, so the listener's success
                                    // or failure call comes from a pool thread.
                                    mExecutorService.execute(new Runnable() {
                                        @Override
                                        public void run() {
	                                        Log.i("download", "httpSucessHandler ==========");
	                                        handleFile(finalTempName, apkFileMd5, upgradeMode, apkFileUrl, type, listener);
                                        }
                                    });
                                }

                                @Override
                                public void httpFailHandler() {
	                                Log.i("download", "httpFailHandler ==========");
                                    // After a network failure nothing is renamed; any partial temp
                                    // file is removed at the next attempt.
                                    listener.onFailure("", -1);
                                }
                            });

                        }

                    }

                }
            }

        } catch (Exception e) {
            // Any exception thrown while preparing the download is reported as failure -1, when a
            // listener exists.
            if (listener != null) {
                listener.onFailure("", -1);
            }
        }
    }

    /**
     * The result is true only when filePath/fileName exists and its hash equals the lowercased
     * expected MD5; an empty fileName gives false.
     */
    protected boolean check(String fileName, String apkFileMd5) {
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(fileName)) {
            String savePath = filePath + "/" + fileName;
            File file = new File(savePath);
            if (file.exists()) {
                String md5 = DigestUtils.getMD5(file);
                if (apkFileMd5.toLowerCase().equals(md5)) {
                    isSuccess = true;
                }
            }
        }

        return isSuccess;
    }

    private void reName(String fileName) {
        try {
            if (!TextUtils.isEmpty(fileName)) {
                // Drops the last extension, so "pptv_cloud.temp" becomes "pptv_cloud.apk". A name
                // without a dot makes substring throw, and the catch swallows it. The result of
                // renameTo is not checked.
                String name = fileName.substring(0, fileName.lastIndexOf("."));
                String newPath = filePath + "/" + name + ".apk";
                if (!TextUtils.isEmpty(newPath)) {
                    File file = new File(filePath + "/" + fileName);
                    if (file.exists()) {
	                    Log.i("download", "rename---------");
                        file.renameTo(new File(newPath));
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public boolean isLocalExist(PluginType type) {
        // The stored URL's file name is checked in the plugin folder as-is, without the type-name
        // mapping of compareLocalFileToRemote and without an MD5 check. So a URL ending "x.apk"
        // looks for "x.apk", not "pptv_cloud.apk", and an empty URL gives false.
        PluginUpgradeInfo pluginUpgradeInfo = getPluginUpgradeInfoFromLocal(mContext);
        String apkFileUrl = pluginUpgradeInfo.getApkFileUrl();
        if (TextUtils.isEmpty(apkFileUrl)) {
            return false;
        }
        String fileName = apkFileUrl.substring(apkFileUrl.lastIndexOf("/") + 1);
        if (fileName.toLowerCase().endsWith(".apk")) {
        }
        String path = filePath + "/" + fileName;
        File file = new File(path);
        return file.exists();

    }


}
