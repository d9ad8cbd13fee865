/*
 * Opens each competition screen through the OpenScreens rule with the extras its callers pass,
 * lets it load against the stub server, and reads what it shows by flattening the visible
 * TextViews into one '|'-separated string. open sets the intent's class, opens the screen, then
 * settles the main looper until the wanted view is shown, where a RecyclerView only counts once it
 * has children. The tests match team, round and rank texts in that string, and expect unknown ids
 * to land on the error or no-data view. The static appHearthCheckFlag is set to 1 before each test
 * and reset to -1 after it.
 */
package com.ixraren.tvsports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.ottplayer.service.PPMainProcessService;
import com.ixraren.ottplayer.utils.P2PEngineUtil;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.Keys;
import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.tvsports.detail.DetailActivity;
import com.ixraren.wallpaperplayer.media.MediaProgramPlayerPool;
import com.ixraren.wallpaperplayer.player.PlayTaskManager;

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

/**
 * The competition screens with the content server's data for the id their callers pass: a
 * competition's current round (and the error view for an unknown one), its tables, its packages,
 * and a team's videos.
 */
@RunWith(RobolectricTestRunner.class)
public class CompetitionScreensTest extends StubServerOn {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** The app was entered through StartActivity, which sets the flag; left as found after. */
    @Before
    public void enteredThroughStart() {
        CommonApplication.appHearthCheckFlag = 1;
    }

    @After
    public void leaveFlag() {
        CommonApplication.appHearthCheckFlag = -1;
    }

    /**
     * Collects visible text depth-first in layout order, each piece prefixed with '|'; a hidden
     * group contributes nothing, including its children. A row whose texts are 'Team E' then 'Team
     * A' yields '|Team E|Team A', and the contains checks rely on that order.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.append('|').append(((TextView) view).getText());
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Lets the screens run until done (15 s at most). */
    private static void settle(Callable<Boolean> done) throws Exception {
        // Always runs at least one step, even when done is already true; after 15 s of wall time
        // it stops without failing, leaving the caller's assertion to report what is shown.
        long until = System.currentTimeMillis() + 15000;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } while (!done.call() && System.currentTimeMillis() < until);
    }

    /** Opens the screen and lets it load until the view of that id shows. */
    private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent, int shown) throws Exception {
        // setClass changes and returns the caller's own intent, so a reused intent still targets
        // this class on its next open.
        ActivityController<T> controller = screens.open(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen));
        settle(() -> showing(controller.get().findViewById(shown)));
        return controller;
    }

    private static boolean showing(View v) {
        // A list counts as showing only once it has a laid-out child, because an empty
        // RecyclerView is already visible before its data arrives.
        return v != null && v.isShown() && (!(v instanceof RecyclerView) || ((RecyclerView) v).getChildCount() > 0);
    }

    @Test
    public void competitionShowsItsCurrentRoundAndOpensAGame() throws Exception {
        Intent intent = new Intent().putExtra("TRANSMIT_MODE", "android.intent.action.COMPETITION_PPTV_OUTIN")
                .putExtra("pptv_competition_id", "104").putExtra("from_internal", "1");
        ActivityController<CompetitionDetailActivityNew> page = open(CompetitionDetailActivityNew.class, intent, R.id.lv_games);
        String shown = texts(page.get().getWindow().getDecorView());
        // round 2 (round 1 is over): its two games
        assertTrue(shown, shown.contains("|Round 2|") && shown.contains("|Team E|Team A|") && shown.contains("|Team G|Team C|"));
        RecyclerView games = (RecyclerView) page.get().findViewById(R.id.lv_games);
        // Exactly two items: the adapter holds only the current round's games, not every round's.
        assertEquals(2, games.getAdapter().getItemCount());
        // performClick triggers the row's click handling without a touch; the activity shadow then
        // holds the intent that the click started.
        games.getChildAt(0).performClick();
        Intent detail = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // Closed before the second open, so only one competition screen is alive at a time.
        page.pause().stop().destroy();

        // The same intent is reused with its id replaced by 999, an id the server has no data for,
        // so open waits for the error view instead of the list.
        ActivityController<CompetitionDetailActivityNew> unknown = open(CompetitionDetailActivityNew.class,
                intent.putExtra("pptv_competition_id", "999"), R.id.lay_net_error);
        assertTrue(unknown.get().findViewById(R.id.lay_net_error).isShown());
        unknown.pause().stop().destroy();
    }

    @Test
    public void competitionMenuShowsTheRoundsGamesAndOpensOne() throws Exception {
        // This screen takes the id under pptv_sports_id, where the detail page takes it under
        // pptv_competition_id.
        Intent intent = new Intent().putExtra("TRANSMIT_MODE", "android.intent.action.COMPETITION_PPTV_OUTIN")
                .putExtra("pptv_sports_id", "104").putExtra("from_internal", "1");
        ActivityController<CompetitionActivity> page = open(CompetitionActivity.class, intent, R.id.lv_games);
        RecyclerView games = (RecyclerView) page.get().findViewById(R.id.lv_games);
        String shown = texts(games);
        assertTrue(shown, shown.contains("|Team E|Team A|") && shown.contains("|Team G|Team C|"));
        games.getChildAt(0).performClick();
        assertEquals(DetailActivity.class.getName(), shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
        page.pause().stop().destroy();
    }

    @Test
    public void seasonScheduleShowsTheCurrentRoundOrTheErrorView() throws Exception {
        Intent intent = new Intent().putExtra("competition_id", "101").putExtra("default_index", -1);
        ActivityController<ScheduleSeasonActivity> page = open(ScheduleSeasonActivity.class, intent, R.id.lv_games);
        // Two games for competition 101 when default_index is -1.
        assertEquals(2, ((RecyclerView) page.get().findViewById(R.id.lv_games)).getAdapter().getItemCount());
        page.pause().stop().destroy();

        ActivityController<ScheduleSeasonActivity> unknown = open(ScheduleSeasonActivity.class,
                intent.putExtra("competition_id", "999"), R.id.lay_net_error);
        assertTrue(unknown.get().findViewById(R.id.lay_net_error).isShown());
        unknown.pause().stop().destroy();
    }

    /** The router's competition schedule with its game_round: round 1's games, not the current round 2's. */
    @Test
    public void seasonScheduleOpensOnTheGivenRound() throws Exception {
        // The round is passed as the string "1"; round 1's pairings, such as Team C against Team
        // A, differ from round 2's, so the assertion cannot pass on the wrong round.
        Intent intent = new Intent().putExtra("pptv_sports_id", "104").putExtra("game_round", "1");
        ActivityController<ScheduleSeasonActivity> page = open(ScheduleSeasonActivity.class, intent, R.id.lv_games);
        // try/finally closes the screen even when the assertion fails, so later tests do not start
        // with it still open.
        try {
            String shown = texts(page.get().getWindow().getDecorView());
            assertTrue(shown, shown.contains("|Round 1|") && shown.contains("|Team C|Team A|") && shown.contains("|Team G|Team E|"));
        } finally {
            page.pause().stop().destroy();
        }
    }

    @Test
    public void teamPageListsItsVideosOrTheNoDataView() throws Exception {
        // the player's data service, as the system hands it over (the page plays its first video)
        Intent service = new Intent(RuntimeEnvironment.getApplication(), PPMainProcessService.class);
        // Registers the created service's binder for its component, so the team page's bind call
        // reaches it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.buildService(PPMainProcessService.class, service).create().get().onBind(service));
        try {
            Intent intent = new Intent().putExtra("key_word", "Team A").putExtra("search_type", 1);
            ActivityController<TeamAndPlayerActivity> page = open(TeamAndPlayerActivity.class, intent, R.id.recyclerview);
            RecyclerView videos = (RecyclerView) page.get().findViewById(R.id.recyclerview);
            String shown = texts(videos);
            // the paid replay is left out
            assertTrue(shown, shown.contains("|Team A vs Team B") && shown.contains("|Team A: Player One"));
            // The count of two pins the filter: the match replay and the player video are listed,
            // and nothing else.
            assertEquals(2, videos.getAdapter().getItemCount());
            page.pause().stop().destroy();
            // its video view joined the process-wide player pool, whose destroy callback is on the first test's
            // Application: the display is dropped as on a device
            MediaProgramPlayerPool.getInstance().removeDisplay(page.get());

            // The intent is reused with a name the server has no videos for, so open waits for the
            // no-data view.
            ActivityController<TeamAndPlayerActivity> unknown = open(TeamAndPlayerActivity.class,
                    intent.putExtra("key_word", "Nobody"), R.id.lay_no_data);
            assertTrue(unknown.get().findViewById(R.id.lay_no_data).isShown());
            unknown.pause().stop().destroy();
            MediaProgramPlayerPool.getInstance().removeDisplay(unknown.get());
            PlayTaskManager.getInstance().resume(); // its video view's detach paused the process-wide task stacks
        } finally {
            P2PEngineUtil.stopP2PEngine(RuntimeEnvironment.getApplication()); // its binding is process-wide
        }
    }

    /** A key as the window takes it: the screen's own handling first, else the focus moves. */
    @Test
    public void topListRanksTheTable() throws Exception {
        // competition_id is an int here, where the schedule screen is given it as a string.
        Intent intent = new Intent().putExtra("data_type", 0).putExtra("competition_id", 101)
                .putExtra("competition_name", "League A").putExtra("from_internal", "1");
        ActivityController<CompetitionTopListActivity> page = open(CompetitionTopListActivity.class, intent, R.id.top_recyclerview);
        String shown = texts(page.get().findViewById(R.id.top_recyclerview));
        // by points (3 a win, 1 a draw): A 26, E 23, B 18, F 7
        assertTrue(shown, shown.matches(".*\\|Team A\\|.*\\|26\\|.*\\|Team E\\|.*\\|23\\|.*\\|Team B\\|.*\\|Team F\\|.*"));
        // down to the scorers' tab, then the assists', each list loaded once its tab has the focus
        for (String ranks : new String[] {".*\\|11\\|Player One\\|.*\\|8\\|Player Two\\|.*\\|4\\|Player Three\\|.*",
                ".*\\|7\\|.*Player Three\\|.*\\|6\\|.*Player Two\\|.*\\|3\\|.*Player One\\|.*"}) {
            // Each DOWN press moves the focus to the next tab; settle waits until the list matches
            // that tab's ranking, and the assertion then reports the text if it never did.
            Keys.press(page.get(), KeyEvent.KEYCODE_DPAD_DOWN);
            settle(() -> texts(page.get().findViewById(R.id.top_recyclerview)).matches(ranks));
            shown = texts(page.get().findViewById(R.id.top_recyclerview));
            assertTrue(shown, shown.matches(ranks));
        }
        page.pause().stop().destroy();
    }

    @Test
    public void competitionPackagesAreListed() throws Exception {
        Intent intent = new Intent().putExtra("vip_package_type", 0).putExtra("from_internal", "1");
        ActivityController<VIPTeamActivity> page = open(VIPTeamActivity.class, intent, R.id.recyclerView_team);
        String shown = texts(page.get().getWindow().getDecorView());
        // Both the screen's header and count texts and the names of the two season packages, in
        // order, must appear in the flattened text.
        assertTrue(shown, shown.contains("|选择开通赛事|2个|") && shown.contains("|League A season|League B season"));
        page.pause().stop().destroy();
    }
}
