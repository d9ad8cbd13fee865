/*
 * Holds the logo and 4K settings loaded from the server, which can be set on one thread and read
 * on others. Both start null and stay null until a load sets them, so readers must check for null.
 */
package com.sn.ott.cinema;

import com.sn.ott.cinema.databean.VodLogoBean;
import com.sn.ott.cinema.model.Remote4KConfig;

/**
 * What the cinema fetched from its config server (see CinemaConfigService).
 */
public class RemoteConfig {

    /** Base address of the cinema's config server. */
    public static final String SN_HOST = "https://config.service.example/ott-config/";

    /**
     * Volatile, so a reader on another thread sees a newly set bean without taking a lock.
     */
    private volatile VodLogoBean mVodLogoBean;
    private volatile Remote4KConfig mRemote4KConfig;

    /**
     * The time programs are scheduled against.
     */
    public long getTime() {
        // Uses the device clock rather than a server time, so schedules follow whatever the
        // device's clock says.
        return System.currentTimeMillis();
    }

    public VodLogoBean getVodLogoBean() {
        return mVodLogoBean;
    }

    public void setVodLogoBean(VodLogoBean vodLogoBean) {
        mVodLogoBean = vodLogoBean;
    }

    public Remote4KConfig getRemote4KConfig() {
        return mRemote4KConfig;
    }

    public void setRemote4KConfig(Remote4KConfig remote4KConfig) {
        mRemote4KConfig = remote4KConfig;
    }
}
