/*
 * Collects hardware facts from sysfs and procfs (core count, total memory, maximum frequency of
 * the first core) and sends them with build and network identifiers in the stream-check request of
 * the shared sender. It then applies the answer to playback settings. Each reader method turns a
 * failure into a fixed fallback value instead of throwing, so the request is still sent. The
 * response decides the low-performance flag in AppConfig, which player engine Cinema initializes,
 * and optional action links in the video config.
 */
package com.ixraren.tvsports.common.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixraren.protocols.utils.SystemUtil;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.StreamCheckResult;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.support.utils.They;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;

public class DeviceInfo2 {

    /**
     * Gets the number of cores available in this device, across all processors,
     * by counting the entries in "/sys/devices/system/cpu".
     * @return The number of cores, 1 on API level 10 and below, or 4 if failed to get result
     */
    public static int getCpuCoreCount() {
        // Devices at API level 10 or below are reported as single-core without touching the
        // filesystem.
        if ( Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }else {
            try {
                // listFiles returns null when the directory cannot be listed; the resulting
                // NullPointerException, like a SecurityException, falls back to 4. Names such as
                // cpufreq or cpuidle fail the digit check, so per-core entries like cpu0 and cpu1
                // are counted.
                return new File("/sys/devices/system/cpu/" ).listFiles(cpuDirFilter).length;
            } catch (SecurityException e) {
                return 4;
            } catch (NullPointerException e) {
                return 4;
            }
        }
    }
    private static final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            // accepts only "cpu" followed by digits
            if (path.startsWith("cpu" )) {
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9' ) {
                        return false ;
                    }
                }
                return true ;
            }
            return false ;
        }
    };
    public static long getMemTotal(){
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/meminfo");
            br = new BufferedReader(fr);
            String readLine = br.readLine();
            // Only the first line is read, cut from the MemTotal label onward, and then all
            // non-digits are stripped; e.g. MemTotal:  2048000 kB becomes 2048000, a value in kB.
            // A missing label makes substring throw and a missing line leaves readLine null; both
            // land in the Throwable catch and give 0.
            String substring = readLine.substring(readLine.indexOf("MemTotal:"));
            return Long.parseLong(substring.replaceAll("\\D+", ""));
        } catch (IOException ex) {
            return 0;
        } catch (Throwable ex) {
            return 0;
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
    }
    public static int getCpuMaxFreq(){
        FileReader fr = null;
        BufferedReader br = null;
        try {
            String path = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
            fr = new FileReader(path);
            br = new BufferedReader(fr);
            // Only core 0 is read, in kHz as the kernel reports it; a missing file or a
            // non-numeric line returns 0.
            int readLine = Integer.parseInt(br.readLine());
            return readLine;
        } catch (IOException ex) {
            return 0;
        } catch (Throwable ex) {
            return 0;
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
    }
    /**
     * 根据服务器返回数据对播放设置
     * @param isPlay
     * @param mContext
     */
    public static void checkStreamAndApplyConfig(boolean isPlay, final Context mContext , String url){
        String mac = NetworkUtils2.getMacAddress(mContext);
        int cpumaxfreq = getCpuMaxFreq();
        String model = "";
        // Manufacturer and model are joined with no separator, e.g. A and B give AB; for one
        // specific model name the device name from SystemUtil replaces Build.MODEL.
        model = model + Build.MANUFACTURER;
        String mode = Build.MODEL;
        if ("PPTV".equalsIgnoreCase(Build.MODEL)) {
            mode = SystemUtil.getDevice();
        }
        model = model + mode;
        String version = Build.VERSION.RELEASE;
        String buildCode = "sports-app20190910";
        String packName = AppConstants.mutationVersionName;
        int buildVar = 2;

        int cpuCoreCount = DeviceInfo2.getCpuCoreCount();
        long data = DeviceInfo2.getMemTotal();
        // Arguments are positional: buildVar is sent as the string 2, and memory in kB follows the
        // frequency and core count.
        TvSportsSenderProvider.getSender().sendGetStreamCheckResult(new BaseCallback() {
            @Override
            public void onSuccess(Object obj) {
                // The sender's result is cast directly, so it must be a StreamCheckResult or null.
                applyStreamCheckResult((StreamCheckResult) obj);
            }

            public void applyStreamCheckResult(StreamCheckResult streamCheckResult) {
                super.onSuccess(streamCheckResult);
                // Settings change only for code 0 with message success in any letter case; any
                // other reply leaves the low-performance flag and the player engine as they were,
                // unlike onFail.
                if (streamCheckResult != null && streamCheckResult.getCode() == 0 && "success".equalsIgnoreCase(streamCheckResult.getMsg())) {
                    StreamCheckResult.StreamCheckBean data = streamCheckResult.getData();
                    if (data != null) {
                        // Anything but the string 1, including null, clears the low-performance
                        // flag.
                        if (TextUtils.equals(data.getLowPerformance(), "1")) {
                            AppConfig.setLowPerformance(true);
                        } else {
                            AppConfig.setLowPerformance(false);
                        }
                        String player = data.getPlayer();
                        // Player 2 selects engine 1; 1, null or any other value selects engine 0.
                        if (They.areEquals("1",player)) {
                            Cinema.getCinemaStaff().initAutoEngine(0);

                        } else if(They.areEquals("2",player)){
                            Cinema.getCinemaStaff().initAutoEngine(1);

                        }else {
                            Cinema.getCinemaStaff().initAutoEngine(0);
                        }

                        if(data.articulationMemberConfig != null )
                        {
                            Cinema.getVideoConfig().setFtUri(data.articulationMemberConfig.actionUri);
                        }
                        if(data.preVideoAdMemberConfig != null )
                        {
                            Cinema.getVideoConfig().setAdCountdownUri(data.preVideoAdMemberConfig.actionUri);
                            Cinema.getVideoConfig().setAdCountdownLabel(data.preVideoAdMemberConfig.copyWriting);
                        }
                    }
                }
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                super.onFail(error);
                // A failed request still initializes engine 0, so playback has an engine even
                // without server data.
                Cinema.getCinemaStaff().initAutoEngine(0);
            }
        }, model, getBuildDisplayId(), AppConstants.channel, buildCode, packName, buildVar + "", Build.BRAND, TvSportsUtils.cachedPath, mac, version, "", "1.0.0", "", "", "", cpumaxfreq, cpuCoreCount,data);
    }
    public static String getBuildDisplayId(){
        String displayId = SystemUtil.getSystemPropty("ro.build.display.id");
        if(displayId == null){
            // A null property falls back to a fixed placeholder so the request always carries a
            // display id.
            displayId="999999";
        }
        return displayId;

    }
}
