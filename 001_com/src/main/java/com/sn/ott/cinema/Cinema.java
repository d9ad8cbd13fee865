package com.sn.ott.cinema;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.sn.ott.cinema.hall.CinemaHall;
import com.sn.ott.cinema.player.CinemaStaff;
import com.sn.ott.cinema.service.CinemaConfigService;

/**
 * The cinema's entry: the app's config and hooks, the one staff that plays for every hall, and
 * the config fetched from the server.
 */
public final class Cinema {

    private static Context sContext;
    private static LocalConfig sLocalConfig;
    private static final RemoteConfig sRemoteConfig = new RemoteConfig();
    private static final VideoConfig sVideoConfig = new VideoConfig();
    private static CinemaGlobalEvent sCinemaGlobalEvent = new CinemaGlobalEvent();
    private static AccessToken sAccessToken = new AccessToken();
    private static CinemaStaff sCinemaStaff;

    private Cinema() {
    }

    /**
     * Keeps the config and starts loading the server config in the background.
     */
    public static void init(Context context, LocalConfig config) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sLocalConfig = config;
        CinemaConfigService.load(sContext);
    }

    public static Context getContext() {
        return sContext;
    }

    public static LocalConfig getLocalConfig() {
        return sLocalConfig;
    }

    public static RemoteConfig getRemoteConfig() {
        return sRemoteConfig;
    }

    public static VideoConfig getVideoConfig() {
        return sVideoConfig;
    }

    public static void registerCinemaGlobalEvent(CinemaGlobalEvent event) {
        sCinemaGlobalEvent = event;
    }

    public static CinemaGlobalEvent getCinemaGlobalEvent() {
        return sCinemaGlobalEvent;
    }

    public static void registerAccessToken(AccessToken accessToken) {
        sAccessToken = accessToken;
    }

    public static AccessToken getAccessToken() {
        return sAccessToken;
    }

    /**
     * The staff, made on first use after init or after {@link #onDestroy()}.
     */
    public static synchronized CinemaStaff getCinemaStaff() {
        if (sCinemaStaff == null) {
            sCinemaStaff = new CinemaStaff(sContext);
        }
        return sCinemaStaff;
    }

    public static CinemaHall openHall(FragmentActivity activity, ViewGroup locationView) {
        return new CinemaHall(activity, locationView);
    }

    /**
     * Releases the staff's player; the next {@link #getCinemaStaff()} makes a new one.
     */
    public static synchronized void onDestroy() {
        if (sCinemaStaff != null) {
            sCinemaStaff.release();
            sCinemaStaff = null;
        }
    }
}
