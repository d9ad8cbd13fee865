/*
 * Keeps the links and label for the player's member offers and normalizes input in the setters.
 * Readers therefore get either a parsed Uri or null, and a label that is never null.
 */
package com.sn.ott.cinema;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Links and labels the app sets for the player's member offers (definition upgrade, ad countdown).
 */
public class VideoConfig {

    private Uri mFtUri;
    private Uri mAdCountdownUri;
    private String mAdCountdownLabel = "";

    public Uri getFtUri() {
        return mFtUri;
    }

    public void setFtUri(String ftUri) {
        // Null or empty input clears the link instead of parsing it into an empty Uri.
        mFtUri = TextUtils.isEmpty(ftUri) ? null : Uri.parse(ftUri);
    }

    public Uri getAdCountdownUri() {
        return mAdCountdownUri;
    }

    public void setAdCountdownUri(String adCountdownUri) {
        mAdCountdownUri = TextUtils.isEmpty(adCountdownUri) ? null : Uri.parse(adCountdownUri);
    }

    public String getAdCountdownLabel() {
        return mAdCountdownLabel;
    }

    public void setAdCountdownLabel(String adCountdownLabel) {
        // Null becomes an empty label, so getAdCountdownLabel never returns null.
        mAdCountdownLabel = adCountdownLabel == null ? "" : adCountdownLabel;
    }
}
