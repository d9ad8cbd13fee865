/*
 * Checks how two statistic texts become the widths of a pair of opposing bars. NumberParser pulls
 * a number out of each text, and SizeSplitter.split divides a total between the two values in
 * proportion, with a floor width for each.
 */
package com.ixraren.tvsports.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The match statistics bars (DetailPageDataStatsBarChartView.setData): the two teams' values, read
 * from texts such as "55%", share the bar width in their ratio, each at least the minimum width.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatsBarSplitTest {

    /**
     * Here 10 is the minimum width of one bar and 300 the total shared between both.
     */
    private static SizeSplitter.SplitResult bars(String left, String right) {
        return SizeSplitter.split(NumberParser.parseNumber(left), NumberParser.parseNumber(right), 10, 300);
    }

    @Test
    public void valuesShareTheWidthInTheirRatioAboveTheMinimum() {
        SizeSplitter.SplitResult possession = bars("55%", "45%");
        // A 55:45 split of 300 gives exactly 165 and 135.
        assertEquals(165f, possession.firstSize, 0f);
        assertEquals(135f, possession.secondSize, 0f);

        // 1:2 is cut to whole units, not rounded
        SizeSplitter.SplitResult shots = bars("1", "2");
        // One unit of 1:2 is 300/3 = 100, so the bars are 100 and 200.
        assertEquals(100f, shots.firstSize, 0f);
        assertEquals(200f, shots.secondSize, 0f);

        // a side with nothing (or a text with no number) still shows the minimum bar
        SizeSplitter.SplitResult cards = bars("-", "3");
        // A side with zero gets the floor of 10 while the other keeps the full 300, so the pair
        // can exceed the total.
        assertEquals(10f, cards.firstSize, 0f);
        assertEquals(300f, cards.secondSize, 0f);

        SizeSplitter.SplitResult none = bars("", "0");
        assertEquals(10f, none.firstSize, 0f);
        // With both sides at zero, each bar shows only the minimum.
        assertEquals(10f, none.secondSize, 0f);
    }
}
