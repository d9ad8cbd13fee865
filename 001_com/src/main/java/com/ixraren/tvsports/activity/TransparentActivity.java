/*
 * Shows a push message over whatever is on screen. Each "msg" extra is a JSON string that Gson
 * parses into a PushJsonMessage, which is handed to a single PushLayout inside the activity's
 * frame layout. onCreate builds that layout and shows the first message, and later intents that
 * reach the running instance reuse the layout through onNewIntent. The window is pinned to the
 * top-left corner, and every key event is routed to the PushLayout.
 */
package com.ixraren.tvsports.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.LogHelper;
import com.ixraren.tvsports.push.bean.PushJsonMessage;
import com.ixraren.tvsports.view.pushmessage.PushLayout;

public class TransparentActivity extends Activity {

    private FrameLayout transparentLayout;
    /**
     * Created once in onCreate and reused for every later message; onNewIntent and
     * dispatchKeyEvent rely on it already being set.
     */
    private PushLayout pushLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String msg = intent.getStringExtra("msg");
        LogHelper.info("TransparentActivity","onCreate,msg:"+msg);
        setContentView(R.layout.acitivity_transparent);
        transparentLayout = (FrameLayout) findViewById(R.id.transparent_layout);
        pushLayout = new PushLayout(TransparentActivity.this);
        transparentLayout.addView(pushLayout);
        // Gson returns null for a null string, so an intent without a "msg" extra passes null to
        // show.
        PushJsonMessage pushJsonMessage= (new Gson()).fromJson(msg, PushJsonMessage.class);
        pushLayout.show(pushJsonMessage);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String msg = intent.getStringExtra("msg");
        LogHelper.info("TransparentActivity","onNewIntent,msg:"+msg);
        PushJsonMessage pushJsonMessage= (new Gson()).fromJson(msg, PushJsonMessage.class);
        pushLayout.show(pushJsonMessage);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View decor = getWindow().getDecorView();
        WindowManager.LayoutParams windowLayoutParams = (WindowManager.LayoutParams) decor.getLayoutParams();
        // Gravity LEFT|TOP with x and y of 0 places the window flush against the screen's top-left
        // corner.
        windowLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        windowLayoutParams.x = 0;
        windowLayoutParams.y = 0;
        getWindowManager().updateViewLayout(decor, windowLayoutParams);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogHelper.info("TransparentActivity","onDestroy");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogHelper.info("TransparentActivity","dispatchKeyEvent");
        // The superclass dispatch is skipped, so PushLayout alone decides whether a key counts as
        // handled.
        return pushLayout.dispatchKeyEvent(event);
    }
}
