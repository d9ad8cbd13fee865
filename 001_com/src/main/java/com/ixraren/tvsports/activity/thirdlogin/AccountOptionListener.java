/*
 * Lets a host receive the account option picked on a selection screen.
 */
package com.ixraren.tvsports.activity.thirdlogin;

public interface AccountOptionListener {
    void onAccountOptionSelected(int accountOption);
}
