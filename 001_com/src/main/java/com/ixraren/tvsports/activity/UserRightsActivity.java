/*
 * Opens the user centre on the protocol and help page, ignoring any fragment class in the intent.
 */
package com.ixraren.tvsports.activity;

import com.ixraren.tvsports.fragment.ProtocolHelpFragment;

/**
 * The user agreement and help page of the user centre.
 */
public class UserRightsActivity extends UserCenterActivity {

    @Override
    protected Class<?> getPageClass() {
        return ProtocolHelpFragment.class;
    }
}
