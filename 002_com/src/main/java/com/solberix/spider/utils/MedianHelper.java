/*
 * Turns a value-to-count map into sorted (value, count) pairs, then finds the middle by walking
 * the running counts, without expanding the counts into single values.
 */
package com.solberix.spider.utils;

import com.carrotsearch.hppc.DoubleIntHashMap;
import com.carrotsearch.hppc.cursors.DoubleIntCursor;
import com.solberix.constant.Constants;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Median of values kept as value -> count. The null value is not counted.
 */
public class MedianHelper {

    /**
     * @return the (value, count) pairs sorted by value, null values left out
     */
    public static List<double[]> collectAsEntries(DoubleIntHashMap map) {
        List<double[]> entries = new ArrayList<double[]>(map.size());
        for (DoubleIntCursor cursor : map) {
            // Keys equal to the null value and counts of zero or below are dropped, so they never
            // shift the middle.
            if (cursor.key != Constants.Null.DOUBLE && cursor.value > 0) {
                entries.add(new double[]{cursor.key, cursor.value});
            }
        }
        entries.sort(Comparator.comparingDouble(entry -> entry[0]));
        return entries;
    }

    /**
     * @return the middle value of the sorted pairs (the mean of the two middle values for an even
     * count), the null value when there is none
     */
    public static double median(List<double[]> entries) {
        long total = 0;
        for (double[] entry : entries) {
            total += (long) entry[1];
        }
        if (total == 0) {
            return Constants.Null.DOUBLE;
        }
        // For counts 1:2, 5:1 and 9:1, the total is 4 and indices 1 and 2 hold 1 and 5, so the
        // median is 3. For a total of 3, both indices are 1 and low is reused.
        long lowIndex = (total - 1) / 2;
        long highIndex = total / 2;
        double low = valueAt(entries, lowIndex);
        double high = lowIndex == highIndex ? low : valueAt(entries, highIndex);
        return (low + high) / 2;
    }

    private static double valueAt(List<double[]> entries, long index) {
        long seen = 0;
        for (double[] entry : entries) {
            seen += (long) entry[1];
            // Index k lies in the first entry whose running count exceeds it. With counts 2 and 1,
            // index 1 is the first value and index 2 is the second.
            if (index < seen) {
                return entry[0];
            }
        }
        // Reached only if the index is not below the total, which median never asks for.
        return entries.get(entries.size() - 1)[0];
    }
}
