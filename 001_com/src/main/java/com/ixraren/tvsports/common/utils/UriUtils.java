/*
 * Builds view intents for app links. openUri starts the link inside this package, resolveUri turns
 * it into an intent-scheme uri for launchers outside the app, and appendParams adds query
 * parameters without overriding ones already present. createHomeBean builds a bare competition
 * HomeBean with an empty menu list.
 */
package com.ixraren.tvsports.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixraren.tvsports.model.home.HomeBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * The app's links (pptv_tvsports://...): opening them inside the app, and adding parameters.
 */
public class UriUtils {

    /** Starts the in-app screen that handles the link. */
    public static void openUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Restricting the package keeps the link from resolving to another app that claims the
        // same scheme.
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            AppLogger.logError("UriUtils", "openUri " + uri + ": " + e);
        }
    }

    /** The link as an intent link aimed at this app, for use outside it (e.g. TV home channels). */
    public static Uri resolveUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        // The intent-scheme string carries the package name, so whatever reads it outside the app
        // opens this app.
        return Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME));
    }

    /** Adds the parameters the link does not have yet. */
    public static Uri appendParams(Uri uri, Map<String, String> params) {
        if (uri == null || params == null || params.isEmpty()) {
            return uri;
        }
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Example: a link ending in ?a=1, given params a=2 and b=3, becomes ?a=1&b=3. Entries
            // with null values are skipped.
            if (uri.getQueryParameter(e.getKey()) == null && e.getValue() != null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build();
    }

    public static Uri appendQueryParams(Uri uri, Map<String, String> params) {
        return appendParams(uri, params);
    }

    public static Uri appendQueryParameters(Uri uri, Map<String, String> params) {
        return appendParams(uri, params);
    }

    /** A competition entry with no menu yet, from the external competition intent. */
    public static HomeBean createHomeBean(String coverImg, String competitionName, String competitionId) {
        HomeBean bean = new HomeBean(competitionName, coverImg, new ArrayList<HomeBean.MenuBean>());
        bean.catalog_param = competitionId;
        return bean;
    }
}
