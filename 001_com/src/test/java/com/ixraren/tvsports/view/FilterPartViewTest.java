/*
 * Fills a FilterPartView with 100 seasons in a 1920x200 window, scrolls its grid to position 60,
 * and runs the main looper. It then asks the grid's layout manager for the focus target to the
 * right of the first visible child. Child tags hold item positions, and the answer must be the
 * child tagged one higher.
 */
package com.ixraren.tvsports.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.OpenScreens;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The competition filter's rows (CompetitionFragment): a direction key in a grid scrolled down. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterPartViewTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void aKeyInAScrolledGridGoesToTheNeighbouringItem() {
        Activity host = screens.open(Activity.class, null).get();
        FilterPartView seasons = new FilterPartView(host, 0, null);
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            items.add("season " + i);
        }
        seasons.setData(items);
        // The fixed 200 px height means only part of the 100 items are laid out, so scrolling
        // changes which items are on screen.
        host.setContentView(seasons, new ViewGroup.LayoutParams(1920, 200));
        RecyclerView grid = (RecyclerView) seasons.findViewById(R.id.filter_part_content);
        grid.scrollToPosition(60);
        // Idling runs the scroll and the layout it triggers.
        shadowOf(Looper.getMainLooper()).idle();

        View first = grid.getChildAt(0);
        int position = (int) first.getTag();
        // A non-zero first tag shows the scroll took effect. A focus answer based on child index
        // instead of item position would then give a different item.
        assertNotEquals(0, position);
        // For example, if the first visible child is tagged 56, FOCUS_RIGHT must return the child
        // tagged 57.
        assertEquals(position + 1, grid.getLayoutManager().onInterceptFocusSearch(first, View.FOCUS_RIGHT).getTag());
    }
}
