/*
 * Callback handing the caller the authentication result bean, typed as Object so either bean fits.
 */
package com.ixraren.protocols.iplayer;

/**
 * Hands the authentication result bean (AuthBean or AuthBeanNew) to the caller.
 */
public interface OnAuthCallback {
    void onAuthSuccessCallback(Object authBean);
}
