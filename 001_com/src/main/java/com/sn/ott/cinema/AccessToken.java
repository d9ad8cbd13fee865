/*
 * A base user token that returns empty strings and false from every getter. Subclasses override
 * the getters to describe a signed-in user.
 */
package com.sn.ott.cinema;

/**
 * The signed-in user as the cinema sees it; the app registers its own through
 * {@link Cinema#registerAccessToken}. This base one is a guest.
 */
public class AccessToken {

    public String getId() {
        return "";
    }

    public String getName() {
        return "";
    }

    public String getToken() {
        return "";
    }

    /**
     * A guest is never logged in or VIP, whatever the other getters return.
     */
    public boolean isLogin() {
        return false;
    }

    public boolean isVip() {
        return false;
    }

    public String getUserType() {
        return "";
    }
}
