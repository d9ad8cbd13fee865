/*
 * Opens the special, topic, complex topic, DIY, search, filter and router screens with only the
 * extras their callers pass, and checks what each lists from the server. Before each test the
 * PPMainProcessService binder is registered for bindService, and after it the P2P engine is
 * stopped. Waiting has two forms. waitFor polls a condition for up to 20 s. press sends a key and
 * then keeps running the looper for about 400 ms, so the focus move and any page load it starts
 * are processed before the next step. open sets the screen's class on the given intent, so tests
 * only add extras.
 */
package com.ixraren.tvsports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.ottplayer.service.PPMainProcessService;
import com.ixraren.ottplayer.utils.P2PEngineUtil;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.Keys;
import com.ixraren.tvsports.common.OpenScreens;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The special, topic, complex topic and DIY pages, the search screens, the competition filter and
 * the router's topic and web links, opened with the extras their callers pass, against the content
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicSearchPagesTest extends StubServerOn {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Before
    public void enteredThroughStart() {
        CommonApplication.appHearthCheckFlag = 1;
        // the player's data service, as the system hands it over (the topic pages play their videos)
        Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent(app, PPMainProcessService.class);
        // Registered by component name, so any bind intent for PPMainProcessService receives the
        // binder of a service that went through create().
        shadowOf(app).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.buildService(PPMainProcessService.class, service).create().get().onBind(service));
    }

    @After
    public void leaveFlag() {
        CommonApplication.appHearthCheckFlag = -1;
        P2PEngineUtil.stopP2PEngine(RuntimeEnvironment.getApplication()); // its binding is process-wide
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Limit of 20 s. The loop returns without failing at the limit, and callers assert
        // afterwards.
        long until = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A remote key; an arrow that no view takes moves the focus, as the window does on a device. */
    private static void press(Activity a, int code) throws Exception {
        Keys.press(a, code);
        // Runs the looper for 400 ms of real time even when nothing is pending, so a page load
        // that a key triggers has time to reach the adapter. The tests call Keys.press directly
        // where only the focus has to move.
        long until = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < until) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        // setClass fills in the component and returns the same intent, so callers can pass new
        // Intent() with extras alone.
        return screens.open(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls));
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append('|').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Resumed (its page event once crashed the statistics SDK), it lists the special's videos. */
    @Test
    public void specialPageListsItsVideos() throws Exception {
        ActivityController<SpecialActivity> c = open(SpecialActivity.class, new Intent().putExtra("special_id", "701"));
        final RecyclerView list = (RecyclerView) c.get().findViewById(R.id.recyclerview);
        // Waits for more than two items, which means at least one video besides the header and
        // footer that the count below includes.
        waitFor(() -> list.getAdapter().getItemCount() > 2);
        // header + the special's six videos + footer
        assertEquals(8, list.getAdapter().getItemCount());
        c.pause().stop().destroy();
    }

    /** The topic page lists the first page of its special; keying down to its end loads the next page. */
    @Test
    public void topicPageLoadsItsNextPageAtTheEnd() throws Exception {
        ActivityController<TopicActivity> c = open(TopicActivity.class,
                new Intent().putExtra("special_id", "702").putExtra("template_type", "2"));
        final RecyclerView list = (RecyclerView) c.get().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // pages of 30 of the special's 36 videos
        assertEquals(30, list.getAdapter().getItemCount());
        // Presses DOWN at most 40 times and stops as soon as the count leaves 30. The second page
        // adds the remaining 6, giving 36.
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() == 30; i++) {
            press(c.get(), KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(36, list.getAdapter().getItemCount());
        c.pause().stop().destroy();
    }

    /** The DIY page lists its topics; choosing the complex one opens it on its multiple id with the topic's own type. */
    @Test
    public void diyPageOpensItsComplexTopic() throws Exception {
        ActivityController<DiyActivity> diy = open(DiyActivity.class, new Intent().putExtra("from_internal", "0"));
        final RecyclerView blocks = (RecyclerView) diy.get().findViewById(R.id.all_game_rc);
        waitFor(() -> blocks.getAdapter().getItemCount() > 0);
        StringBuilder shown = new StringBuilder();
        texts(blocks, shown);
        // The regex collapses runs of "|" into one, so TextViews with no text do not change the
        // comparison. For example, "|diy game||Derby week" becomes "|diy game|Derby week".
        assertEquals("|diy game|Derby week|Season review|Cup weekend", shown.toString().replaceAll("\\|+", "|"));
        blocks.findViewHolderForAdapterPosition(3).itemView.performClick();
        diy.pause().stop().destroy();
        // The start is read from the application's recorded starts, after the DIY screen has been
        // destroyed.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ComplexTopicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("801", next.getStringExtra("special_id"));
        // the type its videos' rows are built for (the DIY block's "3", not the template's "4")
        assertEquals("3", next.getStringExtra("template_type"));
    }

    /** The complex topic shows its first sub-topic's videos; keying down to the next sub-topic shows its videos. */
    @Test
    public void complexTopicShowsEachSubTopicsVideos() throws Exception {
        ActivityController<ComplexTopicActivity> c = open(ComplexTopicActivity.class,
                new Intent().putExtra("special_id", "801").putExtra("multiple_id", "801").putExtra("template_type", "3"));
        final RecyclerView videos = (RecyclerView) c.get().findViewById(R.id.recyclerview);
        final RecyclerView subTopics = (RecyclerView) c.get().findViewById(R.id.sub_topic_recyclerview);
        // Waits for both lists, because the focus step below needs a laid-out sub-topic row.
        waitFor(() -> videos.getAdapter().getItemCount() > 0 && subTopics.getChildCount() > 0);
        StringBuilder shown = new StringBuilder();
        texts(videos, shown);
        assertTrue(shown.toString(), shown.toString().startsWith("|Round 1 highlights"));
        assertEquals(4, videos.getAdapter().getItemCount());
        // Focuses the first sub-topic, and DOWN then moves to the second. The second sub-topic's
        // videos replace the first's four in the same adapter.
        subTopics.getChildAt(0).requestFocus();
        press(c.get(), KeyEvent.KEYCODE_DPAD_DOWN);
        // the semi finals' three videos
        assertEquals(3, videos.getAdapter().getItemCount());
        shown.setLength(0);
        texts(videos, shown);
        assertTrue(shown.toString(), shown.toString().startsWith("|Round 3 highlights"));
        c.pause().stop().destroy();
    }

    /** The DIY game list shows the first page of the pool; keying down to its end loads the next page. */
    @Test
    public void diyGameListLoadsItsNextPageAtTheEnd() throws Exception {
        ActivityController<DiyGameActivity> c = open(DiyGameActivity.class, new Intent());
        final RecyclerView list = (RecyclerView) c.get().findViewById(R.id.data_rv);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(30, list.getAdapter().getItemCount());
        // At most 20 presses, stopping when the count leaves 30; the second page brings it to 36.
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() == 30; i++) {
            press(c.get(), KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(36, list.getAdapter().getItemCount());
        c.pause().stop().destroy();
    }

    /** The old search page's own keyboard types and searches; keying down its results loads the next page. */
    @Test
    @Config(qualifiers = "+land") // a TV's landscape screen: the letter keyboard and the results side by side
    public void oldSearchTypesAndPagesOn() throws Exception {
        ActivityController<SearchActivityOld> c = open(SearchActivityOld.class, new Intent());
        SearchActivityOld a = c.get();
        final GridView grid = (GridView) a.findViewById(R.id.search_hot_gridview);
        waitFor(() -> grid.getAdapter() != null);
        // down three rows and right once: T
        for (int code : new int[]{20, 20, 20, 22, 23}) {
            // These are the Android key codes for DOWN (20), RIGHT (22) and CENTER (23), sent with
            // the settling press.
            press(a, code);
        }
        final TextView count = (TextView) a.findViewById(R.id.hot_search_gridview);
        waitFor(() -> count.getText().toString().startsWith("搜索结果"));
        assertEquals("T", ((TextView) a.findViewById(R.id.input_tv)).getText().toString());
        assertEquals("搜索结果 (36)", count.getText().toString());
        // The count text reports all 36 results, while the grid holds only the first 20 until more
        // are loaded.
        assertEquals(20, grid.getAdapter().getCount());
        // over to the results: the keyboard's right edge hands the focus on to their container
        for (int i = 0; i < 5; i++) {
            // Plain presses with no settling, because only the focus moves. Five RIGHT presses
            // take it off the keyboard and onto the grid.
            Keys.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertTrue(grid.isFocused());
        // At most 25 DOWN presses, stopping once the grid leaves 20 items. The next load brings it
        // to all 36.
        for (int i = 0; i < 25 && grid.getAdapter().getCount() == 20; i++) {
            press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(36, grid.getAdapter().getCount());
        c.pause().stop().destroy();
    }

    /** The hot list shows on open; a key typed on the number keyboard searches the stub's videos. */
    @Test
    public void searchKeyboardTypesAndSearches() throws Exception {
        ActivityController<SearchActivity> c = open(SearchActivity.class, new Intent());
        final SearchActivity a = c.get();
        final GridView grid = (GridView) a.findViewById(R.id.videos);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // On open, before anything is typed, the grid holds the hot list's 4 videos.
        assertEquals(4, grid.getAdapter().getCount());

        View keyboard = a.findViewById(R.id.skbv_layout);
        keyboard.requestFocus();
        // The keyboard gets focus and an OK down and up pair dispatched straight to it. Its
        // focused key types "1", as asserted below.
        keyboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        keyboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        final TextView count = (TextView) a.findViewById(R.id.hot_search);
        waitFor(() -> count.getText().toString().startsWith("搜索结果"));
        assertEquals("1", ((TextView) a.findViewById(R.id.input_tv)).getText().toString());
        // the titles holding "1": the four videos of round 1 (the stub has rounds 1 to 9)
        assertEquals("搜索结果 (4)", count.getText().toString());
        // right, past the keyboard's last column, to the results; OK plays the first
        for (int i = 0; i < 3; i++) {
            Keys.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertTrue(grid.isFocused());
        Keys.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        // OK on the focused result records a start of PlayerActivityNew.
        assertEquals(PlayerActivityNew.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // back on the keyboard, left to 2 and OK: "12" finds nothing, and the page says so
        keyboard.requestFocus();
        Keys.press(a, KeyEvent.KEYCODE_DPAD_LEFT);
        Keys.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        final TextView nothing = (TextView) a.findViewById(R.id.nofind);
        // The no-results view only shows once the "12" search has been answered, so the test waits
        // for isShown.
        waitFor(nothing::isShown);
        assertEquals("12", ((TextView) a.findViewById(R.id.input_tv)).getText().toString());
        assertTrue(nothing.isShown() && nothing.getText().length() > 0);
        c.pause().stop().destroy();
    }

    /** The filter's season row is built from the server's data; choosing a season adds its formats. */
    @Test
    public void filterRowsComeFromTheServer() throws Exception {
        ActivityController<FilterActivity> c = open(FilterActivity.class, new Intent());
        final ViewGroup rows = (ViewGroup) c.get().findViewById(R.id.filter_container);
        waitFor(() -> rows.getChildCount() > 0);
        // The first row's second child is the season choice. OK on it makes the page add the
        // format row, and texts then reads both row titles.
        View seasons = ((ViewGroup) rows.getChildAt(0)).getChildAt(1);
        seasons.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        StringBuilder shown = new StringBuilder();
        texts(rows, shown);
        assertEquals("|赛季|赛制", shown.toString());
        c.pause().stop().destroy();
    }

    /** A topic link with a multiple id opens the complex topic page on it; a web link hands on its h5. */
    @Test
    public void routerOpensTopicAndWebPagesWithTheirIds() throws Exception {
        // each router is closed after, so no screen stays started for the next tests (app-wide counters)
        ActivityController<RouterFilterActivity> topic = open(RouterFilterActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("pptv_tvsports://tvsports_topic?multiple_id=801&template_type=3")));
        // The router is destroyed before its start is read, and the start is read from the
        // application's recorded starts.
        topic.pause().stop().destroy();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ComplexTopicActivity.class.getName(), next.getComponent().getClassName());
        // The multiple_id from the link arrives as the complex topic's special_id.
        assertEquals("801", next.getStringExtra("special_id"));

        ActivityController<RouterFilterActivity> web = open(RouterFilterActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("pptv_tvsports://tvsports_web?h5=https://h5.example/a.html")));
        web.pause().stop().destroy();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<WebViewActivity> page = screens.open(WebViewActivity.class, next);
        // Opens the WebViewActivity from the recorded intent and checks that its WebView last
        // loaded the h5 value from the link unchanged.
        assertEquals("https://h5.example/a.html", shadowOf(findWebView(page.get().getWindow().getDecorView())).getLastLoadedUrl());
        page.pause().stop().destroy();
    }

    /**
     * Depth-first search in child order that returns the first WebView found, or null when the
     * tree has none.
     */
    private static android.webkit.WebView findWebView(View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
