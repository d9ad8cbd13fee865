/*
 * Collects device metrics into one shared snapshot object, mInfo: network type, Wi-Fi and cellular
 * signal, battery level, memory, CPU usage and receive rate. The collector methods each read a
 * system source (system services, /proc files, TrafficStats or the sticky battery broadcast) and
 * write into mInfo, which getSystemInfo returns directly rather than as a copy. Cellular values
 * arrive asynchronously through a PhoneStateListener. ObserveMoblieNetwork registers that listener
 * and stopCollectSystemInfo removes it, so the two must be called in that order. The two CPU
 * collectors each block for about 360 ms while taking two samples.
 */
package com.ixraren.measure.system;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Debug;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.measure.MeasureSpeedHelper;
import com.ixraren.measure.util.MSLogUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemInfoUtils {
	
	private static final String TAG = "SystemInfoUtils";
    /**
     * Cached system services. Each is fetched lazily by the first method that needs it and cleared
     * again by stopCollectSystemInfo.
     */
    TelephonyManager tm = null;
    WifiManager wifiManager;
    /**
     * Signal listener registered by ObserveMoblieNetwork, kept so that stopCollectSystemInfo can
     * unregister the same object.
     */
    PhoneStateListener psl;

    private boolean enable;

    public static int TIME_GET_SYSTEM_INFO_INTERVAL = 1;

    private static String imei;

    /**
     * Holder class: INSTANCE is built on the first getInstance call, and JVM class initialization
     * ensures it is created once even under concurrent calls.
     */
    private static class SingleTon {
        private static SystemInfoUtils INSTANCE = new SystemInfoUtils();
    }

    private SystemInfoUtils() {}

    public static SystemInfoUtils getInstance() {
        return SingleTon.INSTANCE;
    }

    /**
     * Shared snapshot written by every collector and by the signal listener callback.
     * getSystemInfo hands out this same object, so readers see later updates in place.
     */
    private SystemInfo mInfo = new SystemInfo();

    /**
     * Non-static inner class. totalTraffic and secondTraffic have no accessors; getTraffic reads
     * and writes them directly.
     */
    public class SystemInfo {
        private int type;
        private String typeDescriptor;
        private int wifistrength;
        private int mobilestrength;
        private int systemCpuRate; // 系统cpu使用率
        private int appCpuRate; // 应用cpu使用率
        private int availableRam; // 可用内存
        private int appUsageRam; // 应用占用内存
        private int powerUsage; // 能耗
        private int wifilevel;
        private int mobilelevel;
        /**
         * Also serves as getTraffic's baseline from its previous call; zero means no baseline has
         * been taken yet.
         */
        private long totalTraffic; //累计接收字节数
        private long secondTraffic; //接收速率
        /**
         * Stored as a whole number of KB, so getRealTraffic's float never carries a fraction.
         */
        private long realTraffic; //接收速率(KB)


        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
           return this.type;
        }


        public int getAppCpuRate() {
            return appCpuRate;
        }

        public int getAppUsageRam() {
            return appUsageRam;
        }

        public int getAvailableRam() {
            return availableRam;
        }

        public int getPowerUsage() {
            return powerUsage;
        }

        public int getSystemCpuRate() {
            return systemCpuRate;
        }
        public void setAppCpuRate(int appCpuRate) {
            this.appCpuRate = appCpuRate;
        }

        public void setAppUsageRam(int appUsageRam) {
            this.appUsageRam = appUsageRam;
        }

        public void setAvailableRam(int availableRam) {
            this.availableRam = availableRam;
        }

        public void setPowerUsage(int powerUsage) {
            this.powerUsage = powerUsage;
        }

        public void setSystemCpuRate(int systemCpuRate) {
            this.systemCpuRate = systemCpuRate;
        }

        public void setMobilelevel(int mobilelevel) {
            this.mobilelevel = mobilelevel;
        }

        public void setMobilestrength(int mobilestrength) {
            this.mobilestrength = mobilestrength;
        }

        public void setWifilevel(int wifilevel) {
            this.wifilevel = wifilevel;
        }

        public void setWifistrength(int wifistrength) {
            this.wifistrength = wifistrength;
        }

        public int getMobilelevel() {
            return mobilelevel;
        }

        public int getMobilestrength() {
            return mobilestrength;
        }

        public int getWifilevel() {
            return wifilevel;
        }

        public int getWifistrength() {
            return wifistrength;
        }

        public void setTypeDescriptor(String typeDescriptor) {
            this.typeDescriptor = typeDescriptor;
        }


        public String getTypeDescriptor() {
            return typeDescriptor;
        }

        @Override
        public String toString() {
            return " type=" + type + ", wifistrength="
                        + wifistrength + ", mobilestrength=" + mobilestrength
                        + ", systemCpuRate=" + systemCpuRate + ", appCpuRate=" + appCpuRate
                        + ", availableRam=" + availableRam + ", appUsageRam=" + appUsageRam
                        + ", powerUsage=" + powerUsage + ", realTraffic=" + realTraffic;
        }

        public float getRealTraffic() {
            return realTraffic;
        }

        public void setRealTraffic(long realTraffic) {
            this.realTraffic = realTraffic;
        }
    }

    /**
     * Returns the 0 to 5 strength that matches the stored type; a type other than Wi-Fi or mobile
     * gives 0.
     */
    private int getSignalStrength(){
        return mInfo.getType() == ConnectivityManager.TYPE_WIFI ? mInfo.getWifistrength() : mInfo.getType() == ConnectivityManager.TYPE_MOBILE ? mInfo.getMobilestrength() : 0;
    }

    /**
     * Returns a readable label for the active network and records its ConnectivityManager type in
     * mInfo. With no connectivity manager or no active network it returns null and leaves the
     * previous type in mInfo.
     */
    private String getNetType(Context context) {
		String netType = null;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr == null) {
			Log.e(TAG, "couldn't get connectivity manager");
		} else {
			NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
			if(null!=activeNetInfo){
				int netType2 = activeNetInfo.getType();
                if (netType2 == ConnectivityManager.TYPE_WIFI) {
                    netType = "WIFI";
                }else if(netType2==ConnectivityManager.TYPE_MOBILE){
                    netType = "移动网络";
                }else if(netType2==ConnectivityManager.TYPE_ETHERNET){
                    netType = "有线网络";
                }else{
                    netType = "未知网络";
                }
                mInfo.setType(netType2);
			}
		}
		return netType;
	}

    /**
     * Called only for its side effect on mInfo's type; the label is discarded.
     */
    public void checkNetworkType(Context context) {
        getNetType(context);
    }

    /**
     * 移动运营商
     */
    private void getISP(Context context) {
        if (tm == null){
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        // Maps known leading IMSI digits to a carrier name. A null IMSI or an unknown prefix
        // stores null, and the 3G branch of the signal listener then skips its update.
        String imsi = tm.getSubscriberId();
        String isp = null;
        if (imsi != null) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                isp = "中国移动";
            } else if (imsi.startsWith("46001")) {
                isp = "中国联通";
            } else if (imsi.startsWith("46003")) {
                isp = "中国电信";
            }
        }

        mInfo.setTypeDescriptor(isp);
    }

    private int get2gDbm(SignalStrength signalStrength) {

        int asu = signalStrength.getGsmSignalStrength();
        // Converts GSM ASU to dBm. For example, asu 20 gives 20*2-113 = -73 dBm.
        return asu * 2 - 113;
    }

    private int get3gDbm(SignalStrength signalStrength) {
        return signalStrength.getGsmSignalStrength() * 2 - 113;
    }

    private int get4gDbm(SignalStrength signalStrength) {
        // Calls getLteLevel by reflection and returns its value unchanged. Each listed reflection
        // failure is printed and 0 is returned.
        Class cl = signalStrength.getClass();
        Method method = null;
        int lteLevel = 0;
        try {
            method = cl.getDeclaredMethod("getLteLevel");
            method.setAccessible(true);
            lteLevel = (Integer) method.invoke(signalStrength);
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalArgumentException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return lteLevel;
    }

    private void getWIFISignalLevel(Context context) {
        Log.d(TAG, "getWIFISignalLevel start" );
        if (wifiManager == null) {
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }

        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // The raw RSSI in dBm goes to wifilevel, and the chain below buckets it into a 1 to 5
            // strength. For example, -65 fails >= -50 but passes >= -70, giving 4. Values above 0
            // or below -100 are treated as out of range and get 1.
            int rssi = wifiInfo.getRssi();
            mInfo.setWifilevel(rssi);
            int level;
            if (rssi > 0 || rssi < -100) {
                level = 1;
            } else if (rssi >= -50) {
                level = 5;
            } else if (rssi >= -70) {
                level = 4;
            } else if (rssi >= -80) {
                level = 3;
            } else {
                level = 2;
            }
            mInfo.setWifistrength(level);
        } else {
            // Without a Wi-Fi service the strength is 0, a value the buckets above never produce.
            mInfo.setWifistrength(0);
        }
    }

    /**
     * Buckets an LTE dBm value into a level string, from "5" at -85 or more down to "1" at -140 or
     * more. Anything below -140 returns null.
     */
    private String get4gSignalLevel(int mobileDbm) {
        String level = null;
        if (mobileDbm >= -85) {
            level = "5";
        } else if (mobileDbm >= -95) {
            level = "4";
        } else if (mobileDbm >= -105) {
            level = "3";
        } else if (mobileDbm >= -115) {
            level = "2";
        } else if (mobileDbm >= -140) {
            level = "1";
        }
        return level;
    }

    /**
     * Maps GSM ASU to a 0 to 5 strength. 99 is the platform's unknown-signal value and, like 0 to
     * 2, gives 0. For example, asu 10 fails >= 12 but passes >= 8, giving 4.
     */
    private int getSignalLevel(int level) {
        int strength;
        if (level <= 2 || level == 99) {
            strength = 0;
        } else if (level >= 12) {
            strength = 5;
        } else if (level >= 8) {
            strength = 4;
        } else if (level >= 5) {
            strength = 3;
        } else {
            strength = 2;
        }
        return strength;
    }
    /**
        * 获取手机可用内存的方法一
        * 使用ActivityManager的getMemoryInfo方法
        */
    public long getMemoryFree(Context context) {
        Log.d(TAG, "getAvailableMemory start");
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        // availMem is in bytes. Dividing by 1024 stores KB, while the return value stays in bytes.
        mInfo.setAvailableRam((int) (outInfo.availMem / 1024));
        return outInfo.availMem;
    }

    /**
     *  输出当前进程的内存占用日志
     */
    private void getMemoryUsedByDebug(Context context) {
        // Only logs the process PSS from Debug.getPss in KB; it writes nothing to mInfo.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int mypid = android.os.Process.myPid();
        // 获取进程的积极分配内存(Dalvik)
        int memorySize = am.getProcessMemoryInfo(new int[] { mypid })[0].dalvikPrivateDirty;
        Log.i(TAG, "  pid: " + mypid + " memorySize is -->" + Debug.getPss() + "kb");
    }

    /**
     * Samples cumulative CPU ticks for the whole system and for this process, waits, samples
     * again, and returns the process share of the elapsed ticks as a whole percent.
     */
    public float getAppCpuRate() {

        long totalTime = getTotalCpuTime()[0];
        long appTime = getAppCpuTime()[0];

        try {
            // An interrupted sleep is ignored, which simply shortens the sample window.
            Thread.sleep(360);
        } catch (Exception e) {
        }

        long totalTime1 = getTotalCpuTime()[0];
        long appTime1 = getAppCpuTime()[0];
        // Both differences are old minus new, so their signs cancel. For example, 9 process ticks
        // out of 360 total gives 900/360 = 2 with long division. A zero total difference, as when
        // both /proc reads fail and return zeros, throws ArithmeticException.
        int cpu = (int) (100L * (appTime - appTime1) / (totalTime - totalTime1));
        mInfo.setAppCpuRate(cpu);
        return cpu;
    }

    /**
     * Measures the whole-system busy share over a 360 ms window, where busy ticks are total minus
     * idle. It writes the percent to mInfo and returns it as text.
     */
    public String getSysCpuRate() {
        Log.d(TAG, "getTotalCpuRate start");
        long[] cpuTimes = getTotalCpuTime();
        float totalCpuTime = cpuTimes[0]; // 表示 cpu 总时间
        float freeCpuTime = cpuTimes[1];

        try {
            Thread.sleep(360);
        } catch (Exception e) {
        }

        long[] cpuTimes1 = getTotalCpuTime();
        float totalCpuTime1 = cpuTimes1[0];
        long freeCpuTime1 = cpuTimes1[1];

        // For example, total growing by 400 and idle by 300 gives (400-300)*100/400 = 25, returned
        // as "25%". The math is done in float, so a zero window yields NaN, which the int cast
        // turns into 0.
        float rate = ((totalCpuTime - totalCpuTime1) - (freeCpuTime - freeCpuTime1)) * 100 / (totalCpuTime - totalCpuTime1); // cpu 占用率
        mInfo.setSystemCpuRate((int)rate);

        return (int) rate + "%";
    }

    /**
     *
     * @Title: getTotalCpuTime
     * @Description: 获取系统总CPU使用时间
     * @return 系统CPU总的使用时间
     */
    private long[] getTotalCpuTime() {
        // 获取系统总CPU使用时间
        String[] cpuInfos = null;
        try {
            // Only the first line of /proc/stat is read: the aggregate "cpu" line of cumulative
            // tick counters.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String load = reader.readLine(); //cpu时间段
            reader.close();
            // The aggregate line has two spaces after "cpu". Splitting on a single space therefore
            // leaves index 1 empty and puts user, nice, system, idle, iowait, irq and softirq at
            // indices 2 to 8.
            cpuInfos = load.split(" ");
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return new long[]{0, 0};
        }
        // Reached only after a successful read, so cpuInfos is set here.
        long totalCpu = Long.parseLong(cpuInfos[2])
                + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
                + Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[5])
                + Long.parseLong(cpuInfos[7]) + Long.parseLong(cpuInfos[8]);
        // Index 5 is the idle counter, which getSysCpuRate treats as free time; it is also part of
        // the total.
        long freeCpu = Long.parseLong(cpuInfos[5]);
        return new long[]{totalCpu, freeCpu};
    }

    /*
 * 获取当前应用程序的的CPU使用时间
 */
    /**
     *
     * @Title: getAppCpuTime
     * @Description: 获取应用占用的CPU时间
     * @return 应用占用的CPU时间
     */
    private long[] getAppCpuTime() {
        // 获取应用占用的CPU时间
        String[] cpuInfos = null;
        try {
            int pid = android.os.Process.myPid();
            // Reads this process's own stat line. Its 14th to 17th fields (zero-based 13 to 16)
            // are utime, stime, cutime and cstime in clock ticks.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            cpuInfos = load.split(" ");
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return new long[]{0, 0};
        }
        long appCpuTime = Long.parseLong(cpuInfos[13])
                + Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15])
                + Long.parseLong(cpuInfos[16]);
        // The second slot is always 0; getAppCpuRate reads only index 0.
        return new long[] {appCpuTime, 0};
    }

    public synchronized void getMemoryUsed(Context context){
        // Stores this process's proportional set size in KB, narrowed to int.
        mInfo.setAppUsageRam((int)Debug.getPss());
    }

    /**
     * Runs cmd and keeps the first output line that ends with b. It splits that line into
     * word-like tokens, removes the last character of the ninth token, parses the rest as an int
     * stored as app RAM, and returns the ninth token unshortened.
     */
    private synchronized String CMDexec(String[] cmd, String b) {
        BufferedReader reader = null;
        String rs = null;
        InputStream is = null;
        Process pro = null;
        try {
            try {
                pro = Runtime.getRuntime().exec(cmd);
                is = pro.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is));
                String row = null;
                while ((row = reader.readLine()) != null) {
                    if (row.endsWith(b))
                        break;
                }
                rs = row;
                if (is != null) {
                    reader.close();
                    is.close();
                }
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }finally{
            // The process is destroyed whether or not reading threw.
            pro.destroy();
        }
        // The pattern also matches empty runs between separators; the whitespace check below drops
        // those.
        Pattern p = Pattern.compile("[\\w\\%\\-]*");
        Matcher m = p.matcher(rs);
        ArrayList<String> l = new ArrayList<>();
        while (m.find()) {
            String string = m.group(0);
            if (!string.matches("\\s*")) {
                l.add(string);
            }
        }
        int i = l.get(8).length();
        String result = l.get(8).substring(0, i-1);
        mInfo.setAppUsageRam(Integer.valueOf(result));
        return l.get(8);
    }

    /**
     * Must follow ObserveMoblieNetwork, which sets tm and psl. LISTEN_NONE unregisters the
     * listener, and nulling the services makes the next collector fetch them again.
     */
    public void stopCollectSystemInfo() {
        enable = false;
        tm.listen(psl, PhoneStateListener.LISTEN_NONE);
        tm = null;
        psl = null;
        wifiManager = null;
    }

    /**
     * Reads the Wi-Fi RSSI and strength once per call; Wi-Fi has no listener, so it is polled.
     */
    public void ObserveWifiNetwork(final Context context){
        getWIFISignalLevel(context);
    }

    /**
     * Registers a signal-strength listener. On each change its callback refreshes the carrier name
     * and then writes cellular values into mInfo.
     */
    public void ObserveMoblieNetwork(final Context context) {
        if (tm == null){
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
            psl = new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    super.onSignalStrengthsChanged(signalStrength);
                    Log.d(TAG, "onSignalStrengthsChanged start");
                    getISP(context);
                    // 2G types store the ASU-derived dBm and a 0 to 5 strength. LTE stores the
                    // reflected LTE level as the strength and leaves the dBm as it was. Network
                    // types not listed change nothing.
                    switch (tm.getNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN: {
                            int asu = signalStrength.getGsmSignalStrength();
                            mInfo.setMobilelevel(asu * 2 - 113);
                            mInfo.setMobilestrength(getSignalLevel(asu));
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            // 3G values are written only once getISP has found a carrier. For the
                            // carrier matched by the 46000 or 46002 prefixes the dBm is stored as
                            // 0.
                            if (!TextUtils.isEmpty(mInfo.getTypeDescriptor())) {
                                if (mInfo.getTypeDescriptor().startsWith("中国移动")) {
                                    mInfo.setMobilelevel(0);
                                } else if (mInfo.getTypeDescriptor().startsWith("中国联通")) {
                                    int asu = signalStrength.getGsmSignalStrength();
                                    mInfo.setMobilelevel(asu * 2 - 113);
                                } else if (mInfo.getTypeDescriptor().startsWith("中国电信")) {
                                    int asu = signalStrength.getGsmSignalStrength();
                                    mInfo.setMobilelevel(asu * 2 - 113);
                                }
                                mInfo.setMobilestrength(getSignalLevel(signalStrength.getGsmSignalStrength()));
                            }
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            mInfo.setMobilestrength(get4gDbm(signalStrength));
                            break;
                    }
                }
            };
            //开始监听
            tm.listen(psl, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    public void getPowerUsage(Context context){
        // Passing a null receiver returns the sticky ACTION_BATTERY_CHANGED intent without
        // registering anything.
        Intent batteryInfoIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        // Missing extras default to 0 and store 0 instead of dividing. Otherwise, for example,
        // level 45 of scale 100 stores 45 percent.
        if (level == 0 || scale == 0) {
            mInfo.setPowerUsage(0);
        } else {
            mInfo.setPowerUsage(level * 100 / scale);
        }

    }

    /**
     * Computes received bytes per silence_timer unit since the previous call. With no baseline
     * yet, no strategy or a zero timer, the rate is 0. For example, 2,048,000 new bytes over a
     * timer of 10 gives 204,800, stored as 200 KB. The baseline is always reset afterwards, so the
     * first call only primes it.
     */
    public long getTraffic(){
        if (mInfo.totalTraffic == 0 || MeasureSpeedHelper.getInstance().getStrategy() == null || MeasureSpeedHelper.getInstance().getStrategy().silence_timer == 0) {
            mInfo.secondTraffic = 0;
        } else {
            mInfo.secondTraffic = (TrafficStats.getTotalRxBytes() - mInfo.totalTraffic) / MeasureSpeedHelper.getInstance().getStrategy().silence_timer;
        }
        mInfo.totalTraffic = TrafficStats.getTotalRxBytes();
        Log.d(TAG, "real traffic speed:"+ mInfo.secondTraffic);
        mInfo.setRealTraffic(mInfo.secondTraffic / 1024);
        return  mInfo.secondTraffic;
    }

    /**
     * Returns the live shared object, not a copy; SystemInfo.copy can take a stable snapshot of
     * it.
     */
    public SystemInfo getSystemInfo(){
        return mInfo;
    }

    //  网络接入类型     0-其他  1-WIFI  2-移动网络
    public static int getAccessType(Context context){

        // Starts at 0, so a missing connectivity manager or no active network also reports 0.
        int netType = 0;
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            Log.e(TAG, "couldn't get connectivity manager");
        } else {
            NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
            if(null!=activeNetInfo){
                int netType2 = activeNetInfo.getType();
                Log.e(TAG, "connection type : " + netType2);
                if (netType2 == ConnectivityManager.TYPE_WIFI) {
                    netType = 1;
                }else if(netType2==ConnectivityManager.TYPE_MOBILE){
                    netType = 2;
                }else if(netType2==ConnectivityManager.TYPE_ETHERNET){
                    netType = 0;
                }else{
                    netType = 0;
                }
            }
        }
        return netType;
    }


    /**
     * 获取唯一使用标识
     *
     * @return uuid
     */
    public static String getUUID(Context context) {
        // The identifier is cached in a static field for the life of the process. The device ID is
        // tried first, and an exception or an empty result falls back to a random UUID. A null
        // context with nothing cached returns null.
        if (imei == null && context != null) {
            try {
                imei = getIMEI(context);
            } catch (Exception e) {
                MSLogUtils.error(e.toString(), e);
            }
            if (TextUtils.isEmpty(imei)) {
                imei = UUID.randomUUID().toString();
            }
            MSLogUtils.error("uuid: " + imei);
        }
        return imei;
    }

    private static String getIMEI(Context context) {
        // getDeviceId throws SecurityException without phone-state permission; getUUID catches it.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
}
