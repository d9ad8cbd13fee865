// Stand-in for the closed DPL SDK's manager (a vendor service told once the user has accepted the
// privacy terms): keeps that the terms were accepted.
package com.mivaro.dpl.api;

public final class DuoPuleManager {

    private static final DuoPuleManager INSTANCE = new DuoPuleManager();

    private volatile boolean privacyAccepted;

    private DuoPuleManager() {
    }

    public static DuoPuleManager getInstance() {
        return INSTANCE;
    }

    /** The user has accepted the privacy terms. */
    public void getPrivacys() {
        privacyAccepted = true;
    }

    public boolean isPrivacyAccepted() {
        return privacyAccepted;
    }
}
