package com.ixraren.tvsports.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ac;
import android.support.v4.app.ar;

import com.ixraren.tvsports.fragment.DiyGameFragment;

public class DiyGameActivity extends BaseActivity {
    /**
     * Adds the fragment into the window's content view under the given tag and commits the
     * transaction in one step.
     */
    public static void initFragment(ac fragmentManager, Fragment container, String tag) {
        ar transaction = fragmentManager.a();
        transaction.a(android.R.id.content, container, tag);
        transaction.b();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The class's canonical name serves as the fragment tag, so it can later be looked up by
        // that name.
        initFragment(this.getSupportFragmentManager(), new DiyGameFragment(),
                this.getClass().getCanonicalName());
    }

}
