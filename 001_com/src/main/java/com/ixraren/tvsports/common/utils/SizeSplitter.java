/*
 * Splits totalSize between two parts in proportion to their ratios, like LinearLayout weights,
 * raising each part to at least minRatio.
 */
package com.ixraren.tvsports.common.utils;

/**
 * 将一个区间按照比例分成两份， 类似 LinearLayout weight 的原理
 */

public class SizeSplitter {

    public static SplitResult split(float firstRatio, float secondRatio, float minRatio, float totalSize) {
        SplitResult result = new SplitResult();

        if (firstRatio < 0) {
            firstRatio = 0;
        }

        if (secondRatio < 0) {
            secondRatio = 0;
        }

        // Both ratios zero, with negatives already counted as zero, would divide by zero, so each
        // part simply gets minRatio.
        if (firstRatio == 0 && secondRatio == 0) {
            result.firstSize = minRatio;
            result.secondSize = minRatio;
        } else {
            float totalRatio = firstRatio + secondRatio;

            // Example: ratios 1 and 3, totalSize 100, minRatio 30 give a first part of 25 raised
            // to 30 and a second of 75; shares truncate to whole numbers, and the floor can push
            // their sum past totalSize.
            result.firstSize =  (int) (firstRatio / totalRatio * totalSize);
            if (result.firstSize < minRatio) {
                result.firstSize = minRatio;
            }

            result.secondSize = (int) (secondRatio / totalRatio * totalSize);
            if (result.secondSize < minRatio) {
                result.secondSize = minRatio;
            }
        }
        return result;
    }

    public static class SplitResult {
        public float firstSize;
        public float secondSize;
    }

}
