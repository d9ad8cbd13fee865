/*
 * Loads a page in a BaseWebView inside a bare activity and calls the view's WebViewClient directly
 * with two links. A link on the same host becomes the view's url and starts no activity. A link on
 * another host leaves the url alone and starts an ACTION_VIEW intent carrying it.
 */
package com.ixraren.tvsports.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The bridge-enabled web view follows its own page's links and hands other sites' links on. */
@RunWith(RobolectricTestRunner.class)
public class BaseWebViewTest {

    @Test
    public void linksOffThePageHostLeaveTheBridge() {
        // setup brings the activity to resumed, so it can record started activities and be torn
        // down in finally.
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        try {
            BaseWebView web = new BaseWebView(c.get());
            web.loadUrl("https://tv.example/h5/index.html");
            // The client is called directly, as WebView would call it before following a link.
            // getUrl then reports the last address the view was told to load.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://tv.example/h5/rules.html");
            assertEquals("https://tv.example/h5/rules.html", web.getUrl());
            // No started activity means the same-host link stayed inside the view.
            assertNull(shadowOf(c.get()).getNextStartedActivity());

            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page");
            // The view's url is still the previous page, so the other site's link was not loaded
            // here.
            assertEquals("https://tv.example/h5/rules.html", web.getUrl());
            Intent out = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            // The intent carries the full link as its data.
            assertEquals("https://other.example/page", out.getDataString());
        } finally {
            c.pause().stop().destroy();
        }
    }
}
