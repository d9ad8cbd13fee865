/*
 * Builds a fresh key-value map for each event, tags it with the screen block it came from, and
 * sends it with OttStatistics as an exposure or a click. Every call reads the context from
 * Cinema.getContext, so that context must be available before any event is sent.
 */
package com.sn.ott.cinema.utils;

import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.StatisticConstant;
import com.sn.ott.cinema.Cinema;

import java.util.HashMap;
import java.util.Map;

/**
 * The cinema's click and exposure events, sent through the app's statistics.
 */
public final class StatisticsUtil {

    private StatisticsUtil() {
    }

    public static void onCarouselExposure(String type) {
        Map<String, String> event = new HashMap<>();
        event.put("block", "carousel");
        event.put("type", type);
        OttStatistics.sendEvent(Cinema.getContext(), StatisticConstant.DataType.EXPOSURE, event);
    }

    public static void onMenuExposure() {
        Map<String, String> event = new HashMap<>();
        event.put("block", "menu");
        OttStatistics.sendEvent(Cinema.getContext(), StatisticConstant.DataType.EXPOSURE, event);
    }

    public static void onClickFt(String ftName) {
        Map<String, String> event = new HashMap<>();
        event.put("block", "ft");
        // The ft key carries the name the user clicked, alongside the block.
        event.put("ft", ftName);
        OttStatistics.sendEvent(Cinema.getContext(), StatisticConstant.DataType.CLICK, event);
    }
}
