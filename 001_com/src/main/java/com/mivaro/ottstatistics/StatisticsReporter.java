package com.mivaro.ottstatistics;

import android.content.Context;

import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.util.Map;

/**
 * One event of the given kind, sent through {@link OttStatistics}.
 */
public final class StatisticsReporter {

    private StatisticsReporter() {
    }

    public static void report(Context context, StatisticConstant.DataType dataType, Map params) {
        OttStatistics.sendEvent(context, dataType, params);
    }
}
