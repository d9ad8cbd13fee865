/*
 * Holds one upgrade description for a plugin: whether an upgrade is needed, the target version,
 * the upgrade mode, and the download URL, byte size, MD5 and channel of the APK file. Every field
 * is public and also has a getter and a setter, so both routes read and write the same state. The
 * equals overload compares only part of these fields.
 */
package com.ixraren.epg.plugin.mode;

public class PluginUpgradeInfo {
    /** 是否需要升级 */
    public boolean isUpgrade;
    /** 升级版本号 */
    public String upgradeVersion;
    /**
     * 升级方式<br>
     * 1：弱制升级<br>
     * 2：强制升级
     */
    public int upgradeMode;
    /** 升级介绍 */
    public String upgradeIntroduction;
    /** 升级文件下载地址 */
    public String apkFileUrl;
    /** 升级文件大小，单位字节 */
    public long apkFileSize;
    /** 升级文件md5 */
    public String apkFileMd5;
    /**渠道号*/
	public String apkChannel;
    
    public String getUpgradeVersion() {
        return upgradeVersion;
    }

    public int getUpgradeMode() {
        return upgradeMode;
    }

    public String getUpgradeIntroduction() {
        return upgradeIntroduction;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public long getApkFileSize() {
        return apkFileSize;
    }

    public String getApkFileMd5() {
        return apkFileMd5;
    }
    
    public String getApkChannel() {
		return apkChannel;
	}

	public void setUpgradeVersion(String upgradeVersion) {
        this.upgradeVersion = upgradeVersion;
    }

    public void setUpgradeMode(int upgradeMode) {
        this.upgradeMode = upgradeMode;
    }

    public void setUpgradeIntroduction(String upgradeIntroduction) {
        this.upgradeIntroduction = upgradeIntroduction;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public void setApkFileSize(long apkFileSize) {
        this.apkFileSize = apkFileSize;
    }

    public void setApkFileMd5(String apkFileMd5) {
        this.apkFileMd5 = apkFileMd5;
    }

    public void setApkChannel(String apkChannel) {
		this.apkChannel = apkChannel;
	}
    
    public boolean isUpgrade() {
		return isUpgrade;
	}

	public void setUpgrade(boolean isUpgrade) {
		this.isUpgrade = isUpgrade;
	}

	/**
	 * The parameter is PluginUpgradeInfo rather than Object, so this is an overload. It runs only
	 * when the argument's static type is PluginUpgradeInfo; calls made through Object, such as
	 * those from collections, use Object.equals identity instead.
	 */
	public boolean equals(PluginUpgradeInfo pui) {
        if (pui == null) {
            return false;
        }
        boolean result = false;
        // The loop body runs at most once and works as a guarded block: if this object's
        // introduction, version, URL or MD5 is null, the result stays false. The introduction is
        // only null-checked and the channel is not read, so two infos that differ only in those
        // fields are equal.
        while (upgradeIntroduction != null && upgradeVersion != null
                && apkFileUrl != null && apkFileMd5 != null) {
            result = upgradeVersion.equals(pui.upgradeVersion)
                    && apkFileUrl.equals(pui.apkFileUrl)
                    && apkFileMd5.equals(pui.apkFileMd5)
                    && upgradeMode == pui.upgradeMode
                    && apkFileSize == pui.apkFileSize
                    && isUpgrade == pui.isUpgrade;
            break;
        }
        return result;
    }
}
