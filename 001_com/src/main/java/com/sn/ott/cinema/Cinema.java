/*
 * Holds the cinema's process-wide state in static fields. init() must run first: it stores a
 * long-lived context and the app's LocalConfig, hands that config to the player SDK and starts
 * loading the server config. After that, callers read the configs through the getters and can
 * replace the event and token hooks by registering new ones. All halls share one CinemaStaff,
 * which getCinemaStaff() builds lazily and onDestroy() releases, while openHall builds a new hall
 * on every call.
 */
package com.sn.ott.cinema;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import java.util.HashMap;

import com.ixraren.ottplayer.app.Constants.StaticParams;
import com.ixraren.ottplayer.core.BaseSceneController;
import com.sn.ott.cinema.hall.CinemaHall;
import com.sn.ott.cinema.player.CinemaStaff;
import com.sn.ott.cinema.service.CinemaConfigService;

/**
 * The cinema's entry: the app's config and hooks, the one staff that plays for every hall, and
 * the config fetched from the server.
 */
public final class Cinema {

    /**
     * Null until init() runs, and a staff built before then receives this null.
     */
    private static Context sContext;
    private static LocalConfig sLocalConfig;
    private static final RemoteConfig sRemoteConfig = new RemoteConfig();
    private static final VideoConfig sVideoConfig = new VideoConfig();
    /**
     * Starts as the base instance whose hooks all do nothing, so the cinema can call it before the
     * app registers its own.
     */
    private static CinemaGlobalEvent sCinemaGlobalEvent = new CinemaGlobalEvent();
    private static AccessToken sAccessToken = new AccessToken();
    private static CinemaStaff sCinemaStaff;

    private Cinema() {
    }

    /**
     * Keeps the config, hands it on to the player SDK's controllers as their common params and
     * starts loading the server config in the background.
     */
    public static void init(Context context, LocalConfig config) {
        // Keeps the application context so the static field outlives any single activity; the
        // passed context is used only when it has none.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sLocalConfig = config;
        // Every value is copied from the config as is, so a field the app never set goes into the
        // SDK's params as null.
        HashMap<String, String> params = new HashMap<>();
        params.put(StaticParams.APP_ID, config.appId);
        params.put(StaticParams.APP_VER, config.appVersion);
        params.put(StaticParams.PLATFORM, config.platform);
        params.put(StaticParams.APPPLT, config.appplt);
        params.put(StaticParams.PLAY_VER, config.playVersion);
        params.put(StaticParams.PPI, config.ppi);
        params.put(StaticParams.APP_SWTYPE, config.swtype);
        params.put(StaticParams.APP_CATEGORY, config.appCategory);
        params.put(StaticParams.APP_CHANNEL_ID, config.channelId);
        params.put(StaticParams.APP_CHANNEL, config.channel);
        params.put(StaticParams.ALLOWFT, config.allowFt);
        params.put(StaticParams.AD_PLATFORM, config.adPlatform);
        // The fourth argument is true only for environment 0, the test value in LocalConfig's
        // note; 1 and any other number count as release.
        BaseSceneController.init(sContext, params, config.logDir, config.environment == 0, config.logDir);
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
        // Synchronized together with onDestroy, so one thread cannot build a staff while another
        // releases it.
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
