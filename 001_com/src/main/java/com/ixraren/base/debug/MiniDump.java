/*
 * Sets up crash-dump capture and uploads the dumps it finds. init must run first: it registers the
 * report-URL property, creates a dump directory under the app cache and starts Breakpad there.
 * upload then walks that directory for .dmp files and claims each one by renaming it. It posts
 * each claimed dump through Reporter with device fields, a UTC time and an optional zipped log
 * bundle, then deletes the dump on success or restores its name on failure so a later call retries
 * it.
 */
package com.ixraren.base.debug;

import android.content.Context;

import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.prop.PropertyManager;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.base.util.network.UrlFetcher;
import com.ixraren.base.util.system.Files;
import com.ixraren.base.util.system.Os;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class MiniDump {
    public static class Config extends PropertySet {
        /**
         * Read by upload; while it is unset, upload sends nothing and leaves every dump in place.
         */
        public static final PropConfigurableKey<String> PROP_REPORT_URL = new PropConfigurableKey<String>("提交地址");
    }

    private static final String TAG = "MiniDump";
    private static final Config sConfig = new Config();

    private static final String PARAM_CREATE_TIME = "created_at";
    private static final String PARAM_DEVICE = "device";
    private static final String PARAM_DUMP_FILE = "upload_file_minidump";
    private static final String PARAM_LOG_FILE = "logs";
    private static final String PARAM_OS = "os";
    private static final String PARAM_PRODUCT = "prod";
    private static final String PARAM_VERSION = "ver";

    private static File sDumpPath;
    /**
     * The literal Z suffix is correct only because init switches this formatter to UTC.
     */
    private static SimpleDateFormat sDataFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    public static void init(Context context) {
        PropertyManager.getInstance(context).register("mini_dump", sConfig);
        sDumpPath = new File(context.getCacheDir(), "dump");
        sDumpPath.mkdir();
        sDataFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Breakpad.init(sDumpPath);
        } catch (Throwable e) {
            Log.w(TAG, "<init>", e);
        }
    }

    public static void upload(final String logFiles) {
        final String reportUrl = sConfig.getProp(Config.PROP_REPORT_URL);
        if (reportUrl != null) {
            Map<String, String> params = new TreeMap<String, String>();
            params.put(PARAM_PRODUCT, "<app:id>");
            params.put(PARAM_VERSION, "<app:versionName>");
            params.put(PARAM_DEVICE, "<sys:product_model>");
            params.put(PARAM_OS, "<sys:build_version_release>");
            // Upload each dump file found in the dump directory.
            for (final File dumpFile : Files.walk(sDumpPath, ".*\\.dmp")) {
                Log.d(TAG, "upload " + dumpFile);
                // Append the process id to the file name before uploading.
                final File file = new File(dumpFile.getParentFile(), dumpFile.getName() + Os.getpid());
                dumpFile.renameTo(file);
                if (file.exists()) {
                    params.put(PARAM_CREATE_TIME, sDataFormat.format(file.lastModified()));
                    params.put(PARAM_DUMP_FILE, "@" + file.getAbsolutePath());

                    // The zip path sits beside the dump, e.g. /x/dump/a.dmp gives /x/dump/a.zip;
                    // Reporter reads the value as this zip path followed by logFiles, split at its
                    // next colon into a source path and a pattern list.
                    String logFileName = dumpFile.getAbsolutePath().replace(".dmp", ".zip");
                    if (logFiles != null) {
                        params.put(PARAM_LOG_FILE, "@ZIP:" + logFileName + ":" + logFiles);
                    }
                    new Reporter(reportUrl, null).post(params, new UrlFetcher.CallBack<String>() {

                        @Override
                        public void onSuccess(String result) {
                            file.delete();
                        }

                        @Override
                        public void onFailure(Exception e) {
                            Log.w(TAG, "upload", e);
                            // Restoring the .dmp name lets a later upload find and resend this
                            // dump.
                            file.renameTo(dumpFile);
                        }
                    });
                }
            }
        }
    }
}
