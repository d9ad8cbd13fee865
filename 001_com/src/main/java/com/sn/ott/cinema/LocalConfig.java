/*
 * Collects the app's identity and settings for Cinema.init. construct() fills in the version name
 * from the package manager. Each chained setter assigns one public field and returns the same
 * instance, and init reads the fields directly. A field that is never set stays null, except
 * environment, which starts at 1 (release).
 */
package com.sn.ott.cinema;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the app tells the cinema about itself, built with chained setters.
 */
public class LocalConfig {

    public String appId;
    public String appVersion;
    public String platform;
    public String appplt;
    public String playVersion;
    public String ppi;
    public String swtype;
    public String appCategory;
    public String channelId;
    public String channel;
    public String allowFt;
    public String adPlatform;
    public String type;
    public String vipType;
    /** 0 test, 1 release */
    public int environment = 1;
    public String logDir;
    public String deviceId;

    /**
     * Private, so the only way to get an instance is construct(), which always sets appVersion.
     */
    private LocalConfig() {
    }

    /**
     * A config with the app's version name filled in.
     */
    public static LocalConfig construct(Context context) {
        LocalConfig config = new LocalConfig();
        try {
            // appVersion has no setter; it is read from the installed package's versionName.
            config.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup leaves an empty version instead of letting the exception
            // escape construct().
            config.appVersion = "";
        }
        return config;
    }

    public LocalConfig appId(String appId) {
        this.appId = appId;
        return this;
    }

    public LocalConfig platform(String platform) {
        this.platform = platform;
        return this;
    }

    public LocalConfig appplt(String appplt) {
        this.appplt = appplt;
        return this;
    }

    public LocalConfig playVersion(String playVersion) {
        this.playVersion = playVersion;
        return this;
    }

    public LocalConfig ppi(String ppi) {
        this.ppi = ppi;
        return this;
    }

    public LocalConfig swtype(String swtype) {
        this.swtype = swtype;
        return this;
    }

    public LocalConfig appCategory(String appCategory) {
        this.appCategory = appCategory;
        return this;
    }

    public LocalConfig channelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public LocalConfig channel(String channel) {
        this.channel = channel;
        return this;
    }

    public LocalConfig allowFt(String allowFt) {
        this.allowFt = allowFt;
        return this;
    }

    public LocalConfig adPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
        return this;
    }

    public LocalConfig type(String type) {
        this.type = type;
        return this;
    }

    public LocalConfig vipType(String vipType) {
        this.vipType = vipType;
        return this;
    }

    /**
     * Cinema.init treats only 0 as test; 1 and every other number run as release.
     */
    public LocalConfig environment(int environment) {
        this.environment = environment;
        return this;
    }

    public LocalConfig logDir(String logDir) {
        this.logDir = logDir;
        return this;
    }

    public LocalConfig deviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }
}
