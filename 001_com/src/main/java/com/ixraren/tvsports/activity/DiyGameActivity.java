/*
 * Hosts a DiyGameFragment as the whole screen, added under the activity's canonical class name as
 * its tag.
 */
package com.ixraren.tvsports.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixraren.tvsports.fragment.DiyGameFragment;

public class DiyGameActivity extends BaseActivity {
    /**
     * Adds the fragment into android.R.id.content, the root content view, and commits the
     * transaction.
     */
    public static void initFragment(FragmentManager fragmentManager, Fragment container, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(android.R.id.content, container, tag);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first launch; after recreation the fragment manager restores its saved fragment,
        // so adding again would stack a second copy.
        if (savedInstanceState == null) {
            initFragment(this.getSupportFragmentManager(), new DiyGameFragment(),
                    this.getClass().getCanonicalName());
        }
    }

}
