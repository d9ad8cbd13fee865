/*
 * Drives a StandBaseCommonMsgVideoView in a Robolectric activity the way its controller and a
 * remote control would: it sends Msg objects to comObserver and dispatches key events. It then
 * reads the visible texts and the focus to check the settings panel, the episode list and the
 * carousel channel list. The helpers move focus for arrow keys nobody handles and idle the main
 * looper after each step. List classes keep their selection in static fields, so each test
 * instance captures them and restoreListState writes them back. Two further tests check
 * spring-list focus and seek-bar mark placement on bare views.
 */
package com.ixraren.ottplayer.standardui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.standardui.widget.IndicateSeekBar;
import com.ixraren.ottplayer.standardui.widget.springlistview.OTTBaseMulitSpringListView;
import com.ixraren.ottplayer.standardui.widget.springlistview.SNFixedFocusRecyclerAdapter;
import com.ixraren.ottplayer.widget.springlistview.FixedFocusRecyclerAdapter;
import com.ixraren.protocols.Msg;
import com.ixraren.protocols.MsgCode;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.databean.epg.bean.LoadingVideoInfo;
import com.ixraren.protocols.databean.epg.bean.SNCarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.databean.epg.bean.VideoBean;
import com.ixraren.protocols.datasource.AbstractDataBuilder;
import com.ixraren.protocols.datasource.impl.StandardUrlBuilderImpl;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.tvsports.common.OpenScreens;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The standard player view (StandBaseCommonMsgVideoView) as its controller drives it: once the play
 * data is in and the player is ready, MENU opens the settings panel with the video's definitions,
 * DOWN the episode list or (on a carousel) the channel list, each led by the remote control's keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandardPlayerViewTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /**
     * Read when the test instance is built, before its test changes them; restoreListState writes
     * them back so positions from one test do not leak into the next.
     */
    private final int[] settingPos = StandardPlaySettingSpringView.selectedPos;
    private final int settingLeft = StandardPlaySettingSpringView.leftPosition;
    private final int settingSize = StandardPlaySettingSpringView.subSettingDataSize;
    private final int listPos = FixedFocusRecyclerAdapter.currentPos;
    private final boolean listRefreshing = FixedFocusRecyclerAdapter.refreshing;
    private final int carouselPos = SNFixedFocusRecyclerAdapter.currentPos;
    private final boolean carouselRefreshing = SNFixedFocusRecyclerAdapter.refreshing;

    @After
    public void restoreListState() {
        StandardPlaySettingSpringView.selectedPos = settingPos;
        StandardPlaySettingSpringView.leftPosition = settingLeft;
        StandardPlaySettingSpringView.subSettingDataSize = settingSize;
        FixedFocusRecyclerAdapter.currentPos = listPos;
        FixedFocusRecyclerAdapter.refreshing = listRefreshing;
        SNFixedFocusRecyclerAdapter.currentPos = carouselPos;
        SNFixedFocusRecyclerAdapter.refreshing = carouselRefreshing;
    }

    /**
     * Collects text depth first in child order. Only a TextView's own visibility is checked, so a
     * visible TextView under a hidden parent is still collected.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The list rows (recycler children) under v that hold the given view. */
    private static List<View> rows(View v, int id) {
        List<View> out = new ArrayList<>();
        // Stops at the first RecyclerView on each branch and takes its direct children as rows;
        // recyclers nested inside a row are not searched further.
        if (v instanceof android.support.v7.widget.RecyclerView) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (((ViewGroup) v).getChildAt(i).findViewById(id) != null) out.add(((ViewGroup) v).getChildAt(i));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(rows(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }

    private static List<String> texts(View v) {
        List<String> l = new ArrayList<>();
        texts(v, l);
        return l;
    }

    /** A remote-control key: to the player view; an arrow nobody takes moves the focus, as the window does. */
    private static void key(View v, int code) {
        // The view handles the key first; the helper moves focus only if nothing took the
        // key-down.
        boolean taken = v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        // Only RIGHT, DOWN and UP map to a direction; MENU, CENTER and any other key give 0 and
        // never move focus here.
        int direction = code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : 0;
        View focused = v.findFocus();
        if (!taken && direction != 0 && focused != null) {
            View next = focused.focusSearch(direction);
            // A search that finds nothing, or lands on the focused view, leaves focus where it is.
            if (next != null && next != focused) {
                next.requestFocus(direction);
            }
        }
        // The key-up is sent whatever happened to the key-down, so each press is complete.
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // Lets work the view posted or delayed by up to 200 ms run before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void send(StandBaseCommonMsgVideoView view, MsgCode code, Object obj) {
        Msg msg = new Msg();
        msg.msgCode = code;
        msg.obj = obj;
        // Goes straight to the view's observer, with no real controller involved.
        view.comObserver.update(null, msg);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The controller's word that the video's list data (episodes, carousel channels) is in. */
    private static void listDataReady(StandBaseCommonMsgVideoView view, int viewType, String title, VideoBean data) {
        Msg msg = new Msg();
        msg.msgCode = MsgCode.VIEW_LISTDATA_READY;
        // arg1 picks the list kind: these tests use 0 for episodes and 1 for a carousel. obj
        // carries the playing title, obj1 the data and obj2 an empty parameter map.
        msg.arg1 = viewType;
        LoadingVideoInfo loading = new LoadingVideoInfo();
        loading.title = title;
        msg.obj = loading;
        msg.obj1 = data;
        msg.obj2 = new HashMap<String, String>();
        view.comObserver.update(null, msg);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The player view of a video in SD and HD, playing HD: its play data arrived, then the player got ready. */
    private StandBaseCommonMsgVideoView playing() {
        Activity activity = screens.open(Activity.class, null).get();
        // Takes the window out of touch mode, so requestFocus works and arrow keys move focus as
        // they do on a TV.
        activity.getWindow().getDecorView().requestFocusFromTouch(); // keys, not touch
        StandBaseCommonMsgVideoView view = new StandBaseCommonMsgVideoView(activity);
        activity.setContentView(view);
        view.requestFocus();
        AbstractDataBuilder builder = new StandardUrlBuilderImpl().init(new String[]{"http://video.example/1.m3u8"});
        // Two definitions, SD and HD, each with a null URL; HD is marked as the one playing.
        builder.mInfo.urls = new TreeMap<>();
        builder.mInfo.urls.put(IPlayer.Definition.SD, null);
        builder.mInfo.urls.put(IPlayer.Definition.HD, null);
        builder.mInfo.currentFt = IPlayer.Definition.HD;
        // EVENT_READY follows the builder message and carries the builder's info as its payload.
        send(view, MsgCode.DATA_BUILDER_SUCCESS, builder);
        send(view, MsgCode.EVENT_READY, builder.mInfo);
        return view;
    }

    @Test
    public void menuShowsTheDefinitionsFromThePlayingOneAndAPickClosesIt() {
        StandBaseCommonMsgVideoView view = playing();

        key(view, KeyEvent.KEYCODE_MENU);
        assertTrue(view.isPlaySettingViewShow());
        // The list follows child order, so the two options come before the panel title and the
        // category; it shows the view tree's order, not positions on screen.
        assertEquals(Arrays.asList("超清", "高清", "播放设置", "清晰度"), texts(view.iPlaySetting.getView()));
        // Focus starts on the category, not on the option that is playing.
        assertEquals(Arrays.asList("清晰度"), texts(view.findFocus()));

        key(view, KeyEvent.KEYCODE_DPAD_RIGHT); // into the options: on the one playing
        assertEquals(Arrays.asList("高清"), texts(view.findFocus()));
        key(view, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(Arrays.asList("超清"), texts(view.findFocus()));
        // CENTER picks the focused definition, and picking closes the panel.
        key(view, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(view.isPlaySettingViewShow());
    }

    @Test
    public void downShowsTheEpisodesWithThePlayingOneMarkedAndAPickClosesThem() {
        StandBaseCommonMsgVideoView view = playing();
        ListVideoBean album = new ListVideoBean();
        album.title = "Cup";
        album.type = "2";
        album.list = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            SimpleVideoBean episode = new SimpleVideoBean();
            episode.epgid = "70" + i;
            episode.title = "" + i;
            album.list.add(episode);
        }
        VideoBean data = new VideoBean();
        data.setEpgVideoBean(album);
        // The second episode is the one playing, so the list opens with it focused and checked.
        data.setCollectionBean(album.list.get(1));
        // The title Cup 2 comes back as the list's header, after the label the assertion shows.
        listDataReady(view, 0, "Cup 2", data);

        key(view, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(view.isCollectionViewShow());
        // The header comes first, then the episode titles in list order.
        assertEquals(Arrays.asList("正在播放：Cup 2", "1", "2", "3"), texts(view.iVodCollection.getView()));
        View focused = view.findFocus();
        assertEquals(Arrays.asList("2"), texts(focused));
        assertTrue(((CheckedTextView) focused.findViewById(R.id.ottplayer_current_checkbox)).isChecked());

        key(view, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(Arrays.asList("3"), texts(view.findFocus()));
        key(view, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(view.isCollectionViewShow());
    }

    @Test
    public void downOnACarouselShowsItsChannelsWithThePlayingOneMarkedAndFocused() {
        StandBaseCommonMsgVideoView view = playing();
        List<SNCarouselProgramListBean.CataLinkCarouselsBean> categories = new ArrayList<>();
        for (String name : new String[]{"Sports", "Music"}) {
            SNCarouselProgramListBean.CataLinkCarouselsBean category = new SNCarouselProgramListBean.CataLinkCarouselsBean();
            category.setTitle(name);
            List<SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean> channels = new ArrayList<>();
            for (int id = 1; id <= 2; id++) {
                SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean channel = new SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean();
                // Each id is the name's length times ten plus the position: Sports gives 61 and
                // 62, Music 51 and 52, so no two ids are the same.
                channel.setId(name.length() * 10 + id);
                // Each title is the first two letters plus the position: Sp 1, Sp 2, Mu 1, Mu 2.
                channel.setTitle(name.substring(0, 2) + " " + id);
                channel.setList(new ArrayList<SimpleVideoBean>());
                channels.add(channel);
            }
            category.setCarousels(channels);
            categories.add(category);
        }
        // Marks Sports as the playing category and its second channel, Sp 2, as the playing
        // channel.
        categories.get(0).isCurrentCategory = true;
        categories.get(0).setCurrentChannelPosition(1);
        SNCarouselProgramListBean carousel = new SNCarouselProgramListBean();
        carousel.setCataLinkCarousels(categories);
        VideoBean data = new VideoBean();
        data.setSNCarouselProgramListBean(carousel);
        listDataReady(view, 1, "Sp 2", data); // carousel

        key(view, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(view.isChannelViewShow());
        // Only the current category's channels are among the visible texts; neither a category
        // title nor Music's channels are.
        assertEquals(Arrays.asList("Sp 1", "Sp 2"), texts(view));
        assertEquals(Arrays.asList("Sp 2"), texts(view.findFocus()));
        List<String> marked = new ArrayList<>();
        // Rows are the list children that hold a channel title; a row counts as marked when its
        // checkbox view is visible.
        for (View row : rows(view, R.id.channel_title_sn)) {
            if (row.findViewById(R.id.current_channel_checkbox_sn).getVisibility() == View.VISIBLE) {
                marked.addAll(texts(row));
            }
        }
        assertEquals(Arrays.asList("Sp 2"), marked);
    }

    /** Focus on a child of a spring list that is none of its columns leaves the columns where they are. */
    @Test
    public void focusOutsideTheSpringColumnsMovesNone() {
        Application app = RuntimeEnvironment.getApplication();
        // An anonymous subclass with no spring data, so only the base class's focus logic runs.
        OTTBaseMulitSpringListView spring = new OTTBaseMulitSpringListView(app) {
            @Override
            public void disattach(ViewGroup parent) {
            }

            @Override
            public ArrayList<SpringViewMolde> buildSpringData() {
                return new ArrayList<>();
            }
        };
        for (int i = 0; i < 3; i++) {
            View column = new View(app);
            // Three columns go into childsView and are added as children; the fourth child, added
            // next, is not in childsView.
            spring.childsView.add(column);
            spring.addView(column, new FrameLayout.LayoutParams(100, 100));
        }
        View other = new View(app);
        spring.addView(other, new FrameLayout.LayoutParams(100, 100));
        // Focusing a child that is not a column must leave cuffentFocus at 0.
        spring.requestChildFocus(other, other);
        assertEquals(0, spring.cuffentFocus);
    }

    /** A mark at the end of the video sits at the end of a padded bar's track, not past it. */
    @Test
    public void aMarkAtTheEndSitsAtTheTracksEnd() {
        Activity screen = screens.open(Activity.class, null).get();
        IndicateSeekBar bar = new IndicateSeekBar(screen);
        // 20 px of padding on each side leaves a track from x=20 to x=980 on a bar 1000 px wide.
        bar.setPadding(20, 0, 20, 0);
        LayerDrawable track = new LayerDrawable(new Drawable[]{new ColorDrawable(0xFF000000), new ColorDrawable(0xFFFFFFFF)});
        // The id a progress bar looks for to find its progress layer.
        track.setId(1, android.R.id.progress);
        bar.setProgressDrawable(track);
        IndicateSeekBar.DecorationDrawable mark = new IndicateSeekBar.DecorationDrawable();
        // A rationX of 1 puts the mark at the track's end: 20 + 1 × (1000 − 40) = 980 for its
        // centre, where ignoring the padding would give 1000.
        mark.rationX = 1f;
        mark.width = 2;
        mark.decoration = new ColorDrawable(0xFFFFFF00);
        bar.addDecorationDrawable(mark);
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        // Measured and laid out at 1000 by 40 before drawing, so the bar's width and padding are
        // known when the mark's bounds are set.
        bar.layout(0, 0, 1000, 40);
        bar.draw(new Canvas(Bitmap.createBitmap(1000, 40, Bitmap.Config.ARGB_8888)));
        assertEquals(980, mark.decoration.getBounds().centerX());
    }
}
