package com.mivaro.ottstatistics;

import android.content.Context;

import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.util.Map;

/**
 * Page events (resume, pause) of a screen, sent through {@link OttStatistics}.
 */
public final class StatisticsAgent {

    private StatisticsAgent() {
    }

    public static void reportPageAction(Context context, StatisticConstant.DataType dataType, Map pageMap) {
        OttStatistics.sendEvent(context, dataType, pageMap);
    }
}
