package com.mivaro.statistics;

import android.app.Activity;
import android.os.Bundle;

import com.ixraren.tvsports.R;

public class MainActivity extends Activity {
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole screen is this single layout; nothing else is set up.
        setContentView(R.layout.page_main);
    }
}
