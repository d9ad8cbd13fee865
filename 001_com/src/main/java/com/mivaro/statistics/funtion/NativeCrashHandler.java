/*
 * Sets up native crash capture and stores formatted crash reports. On API 23 and below,
 * initNativeCrashHandler loads a JNI library, and registerForNativeCrash then passes that library
 * a crash directory and the path of a second library; any failure in either step is caught and
 * passed to n.f. On later releases it registers Breakpad on the same directory instead.
 * getNativeDirectoryName builds that directory under the app's files directory, so both branches
 * write to the same place. makeCrashReport is separate from setup: it joins a fingerprint with
 * device data and hands the result to StatisticsService with the label "crash_data".
 */
package com.mivaro.statistics.funtion;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.mivaro.statistics.nativecrash.BreakpadUtil;
import com.mivaro.statistics.tools.StatisticsService;
import com.mivaro.statistics.tools.ax;
import com.mivaro.statistics.tools.n;

import dalvik.system.PathClassLoader;

import java.io.File;

public class NativeCrashHandler {

    /**
     * System.loadLibrary maps this name to libCloudytraceNativeCrash.so, which is loaded only on
     * API 23 and below.
     */
    public static final String CLOUDYTRACE_SO_NAME = "CloudytraceNativeCrash";
    /**
     * This library is not loaded here; registerForNativeCrash resolves it to a full .so path and
     * passes that path to native code.
     */
    public static final String ANDROIDM_SO_NAME = "CloudytraceAndroidM";
    public static final String NATIVE_DIRECTORY_NAME = "native_cloudytrace";

    /**
     * Set by initNativeCrashHandler and cleared by unregisterForNativeCrash.
     */
    Context context;


    public void initNativeCrashHandler(Context context){
        this.context = context;
        // Build.VERSION_CODES.M is API 23, so API 24 and up take the Breakpad branch and never
        // load CLOUDYTRACE_SO_NAME.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            try {
                System.loadLibrary(CLOUDYTRACE_SO_NAME);
                registerForNativeCrash(context);
            } catch (Throwable t) {
                // Everything thrown here is caught, including the RuntimeExceptions from
                // registerForNativeCrash, and only its message is passed to n.f.
                n.f(t.getMessage());
            }
        } else {
            //Initialize breakpad for Android 7.0+
            try {
                File logdir = new File(getNativeDirectoryName(context));
                if (!logdir.exists()) {
                    // mkdir creates only the last path level; if it fails, Breakpad is not
                    // registered and setup stops after n.f.
                    boolean mkdir = logdir.mkdir();
                    if (mkdir) {
                        n.c("make dir native_cloudytrace success!");
                        BreakpadUtil.registerBreakpad(logdir);
                    } else {
                        n.f("make dir native_cloudytrace failed!");
                    }
                } else {
                    BreakpadUtil.registerBreakpad(logdir);
                }
            } catch (Throwable t) {
                n.f("Android 7.0+ catch NativeCrash init failed! " + t.getMessage());
            }
        }
    }

    public boolean makeCrashReport(String fingerprint) {
        n.c("makeCrashReport1----" + fingerprint);
        StringBuffer report = new StringBuffer();
        String device = ax.m();
        // Three parts are joined with '|' in this order: ax.a(), ax.b(fingerprint) and
        // ax.b(device). If they come out as A, F and D, the string is "A|F|D".
        report.append(ax.a()).append('|').append(ax.b(fingerprint)).append('|').append(ax.b(device));
        String crashJsonStr = StatisticsService.a().h(report.toString());
        n.c("makeCrashReport1:" + crashJsonStr);
        StatisticsService.a().g().a("crash_data", crashJsonStr);
        // Returns true on every path that does not throw.
        return true;
    }

    public void registerForNativeCrash(Context context) {
        String nRegisterNativeDir = getNativeDirectoryName(context);

        File nativeDir = new File(nRegisterNativeDir);
        boolean status = true;
        if (!nativeDir.exists()) {
            // mkdirs also creates any missing parent directories; an existing directory skips
            // creation entirely.
            if (!nativeDir.mkdirs()) {
                status = false;
            }
        }
        if (!status) {
            n.f("Native crash registerForNativeCrash File DIRECTORY can create!");
            return;
        }

        String nativePath = null;
        PathClassLoader pathClassLoader = (PathClassLoader) context.getClassLoader();
        // findLibrary returns null when the class loader cannot locate the library, and that sends
        // control into the fallback below.
        nativePath = pathClassLoader.findLibrary(ANDROIDM_SO_NAME);
        //fall back to the app's native library directory when the class loader can't locate the library
        if (TextUtils.isEmpty(nativePath)) {
            nativePath = context.getApplicationInfo().nativeLibraryDir;
            n.e("nativePath: " + nativePath);
            // Example: a nativeLibraryDir of /data/app/x/lib/arm gives
            // /data/app/x/lib/arm/libCloudytraceAndroidM.so.
            nativePath += "/lib" + ANDROIDM_SO_NAME + ".so";
            File libFile = new File(nativePath);
            if (!libFile.exists()) {
                n.f("Native crash registerForNativeCrash " + ANDROIDM_SO_NAME + " can't Find!");
                // Below API 23 a missing file is only reported, and the same path is still passed
                // on to native code.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    throw new RuntimeException("Could not register for native crash " + ANDROIDM_SO_NAME + ".so not found on Android6.0+!");
                }
            }
        }
        boolean nativeCrashHandleOnLoad = false;
        // A false result from native code becomes a RuntimeException, which initNativeCrashHandler
        // catches.
        nativeCrashHandleOnLoad = nRegisterForNativeCrash(nRegisterNativeDir, nativePath);
        if (!nativeCrashHandleOnLoad) {
            throw new RuntimeException("Could not register for native crash as nativeCrashHandler_onLoad was not called in JNI context");
        }
    }

    /**
     * Unregisters the native crash handler and frees associated
     * resources. This will no longer catch any native crashes after this
     * point. If you want to use native crash reporting again, call
     * initNativeCrashHandler() again.
     */
    public void unregisterForNativeCrash() {
        context = null;
        nUnregisterForNativeCrash();
    }

    public static String getNativeDirectoryName(Context context) {
        // Going through the application context gives the same path for any Context passed. For
        // example, a files dir of /data/user/0/app/files yields
        // /data/user/0/app/files/native_cloudytrace.
        Context context1 = context.getApplicationContext();
        String absolutePath = context1.getFilesDir().getAbsolutePath();
        return absolutePath + "/" + NATIVE_DIRECTORY_NAME;
    }

    /**
     * Receives the crash directory from getNativeDirectoryName and the resolved library path; its
     * result decides whether registerForNativeCrash throws.
     */
    private native boolean nRegisterForNativeCrash(String path, String libraryPath);

    private native void nUnregisterForNativeCrash();

}
