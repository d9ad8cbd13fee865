/*
 * Builds DetailPageDataView on a plain activity, feeds it Gson-parsed match and ranking data
 * through setData, and reads the texts of the score board. A first view gets full data for the
 * home side and partial data for the guest side, to show where "-" replaces what is missing. A
 * second view gets an answer with a non-zero retCode and no data, to show the no-data note. The
 * static CommonApplication.mContext is swapped to the app for the test and put back in finally.
 */
package com.ixraren.tvsports.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.tvsports.model.DetailPageDataBean;
import com.ixraren.tvsports.model.GameDetailBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The data tab of a match page (DetailTabFragment makes a DetailPageDataView and hands it the
 * match data): the score board shows both teams' table rows, "-" for what the data lacks, and a
 * no-data note when the match has no data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetailPageDataViewTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /**
     * Both team containers hold cells with the same ids, so the container is looked up first and
     * the cell inside it.
     */
    private static String text(View root, int side, int cell) {
        return ((TextView) root.findViewById(side).findViewById(cell)).getText().toString();
    }

    @Test
    public void scoreBoardShowsBothTablesAndNoData() {
        Activity host = screens.open(Activity.class, null).get();
        Application app = host.getApplication();
        // Saved so finally restores the static context for other tests in the process.
        android.content.Context saved = CommonApplication.mContext;
        CommonApplication.mContext = app; // the app's context, which the team logos load with
        try {
            Gson gson = new Gson();
            // The guest is an empty object, so every guest name field shows "-".
            GameDetailBean.GameInfo game = gson.fromJson("{\"id\":\"9\",\"sdspMatchId\":\"77\",\"teamInfo\":{"
                    + "\"home\":{\"teamName\":\"Harbour FC\"},\"guest\":{}}}",
                    GameDetailBean.GameInfo.class);
            // The home side has every field. The guest has an empty ranking and no draw, loss or
            // goal counts, so those cells show "-" while wins and points show their values.
            DetailPageDataBean data = gson.fromJson("{\"responseData\":{\"retCode\":\"0\",\"data\":{\"rankData\":{"
                    + "\"home\":{\"ranking\":\"3\",\"winNum\":\"10\",\"drawNum\":\"4\",\"loseNum\":\"2\","
                    + "\"goalsNum\":\"31\",\"loseGoalsNum\":\"12\",\"score\":\"34\"},"
                    + "\"guest\":{\"ranking\":\"\",\"winNum\":\"6\",\"score\":\"21\"}}}}}", DetailPageDataBean.class);

            DetailPageDataView page = new DetailPageDataView(host);
            host.setContentView(page);
            // The second argument is passed as "0".
            page.setData(data, "0", game);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("Harbour FC", ((TextView) page.findViewById(R.id.tv_home_team_name)).getText().toString());
            assertEquals("-", ((TextView) page.findViewById(R.id.tv_guest_team_name)).getText().toString());
            assertEquals("Harbour FC", ((TextView) page.findViewById(R.id.tv_left_team_name)).getText().toString());
            assertEquals("-", ((TextView) page.findViewById(R.id.tv_right_team_name)).getText().toString());
            // A ranking of "3" is shown as "NO.3"; the empty guest ranking gives "-" rather than
            // "NO.".
            assertEquals("NO.3", ((TextView) page.findViewById(R.id.tv_left_team_rank)).getText().toString());
            assertEquals("-", ((TextView) page.findViewById(R.id.tv_right_team_rank)).getText().toString());
            int left = R.id.ll_left_team_score;
            int right = R.id.ll_right_team_score;
            assertEquals("NO.3", text(page, left, R.id.tv_rank));
            assertEquals("10", text(page, left, R.id.tv_wins));
            assertEquals("4", text(page, left, R.id.tv_draws));
            assertEquals("2", text(page, left, R.id.tv_losses));
            assertEquals("31", text(page, left, R.id.tv_goals_scored));
            assertEquals("12", text(page, left, R.id.tv_goals_against));
            assertEquals("34", text(page, left, R.id.tv_points));
            assertEquals("-", text(page, right, R.id.tv_rank));
            assertEquals("6", text(page, right, R.id.tv_wins));
            assertEquals("-", text(page, right, R.id.tv_draws));
            assertEquals("21", text(page, right, R.id.tv_points));
            // With data present the centre board is visible; the no-data case below hides it.
            assertEquals(View.VISIBLE, page.findViewById(R.id.cl_center_layout).getVisibility());

            DetailPageDataView empty = new DetailPageDataView(host);
            host.setContentView(empty);
            // retCode "1" with no data block: the note shows and the board becomes INVISIBLE, not
            // GONE.
            empty.setData(gson.fromJson("{\"responseData\":{\"retCode\":\"1\"}}", DetailPageDataBean.class), "0", game);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_no_data).getVisibility());
            assertEquals(View.INVISIBLE, empty.findViewById(R.id.cl_center_layout).getVisibility());
        } finally {
            CommonApplication.mContext = saved;
        }
    }
}
