/*
 * Computes competition-style ranks, where ties share a rank and the next rank skips (1, 2, 2, 4),
 * for the indices in rankArray. Each rank is written into values at that index. rankArray is
 * sorted in place with the comparator. Ascending ranks count from the front of the sorted order,
 * and descending ranks count from the back. flushNull then gives every entry whose target is
 * -Double.MAX_VALUE or illegal the rank -Double.MAX_VALUE.
 */
package com.solberix.spider.impl.tree.utils;

import com.solberix.utils.data.NullUtils;

import java.util.Arrays;
import java.util.Comparator;

/**
 * rank 指标的计算工具类
 */
public final class RankSummaryUtils {

    //数据排序中每个值的位置
    public static void sortForRankSummary(Integer[] rankArray, double[] values, double[] targets, int start, int end,
                                          boolean isAsc, Comparator<Integer> comparator) {
        Arrays.sort(rankArray, comparator);
        if (isAsc) {
            for (int i = 0, j = 0; i < rankArray.length; i++) {
                // j marks the first index of the current tie group; compared values 10, 20, 20, 30
                // get ranks 1, 2, 2, 4.
                if (comparator.compare(rankArray[i], rankArray[j]) != 0) {
                    j = i;
                }
                values[rankArray[i]] = j + 1;
            }
        } else {
            for (int i = rankArray.length - 1, j = rankArray.length - 1; i >= 0; i--) {
                // Scanning backwards, j marks the last index of the tie group, so the same values
                // get ranks 4, 2, 2, 1, with 30 ranked first.
                if (comparator.compare(rankArray[i], rankArray[j]) != 0) {
                    j = i;
                }
                values[rankArray[i]] = rankArray.length - j;
            }
        }
        flushNull(values, targets, start, end, isAsc);

    }

    private static void flushNull(double[] values, double[] targets, int start, int end, boolean isAsc) {
        if (isAsc) {
            int numOfNAN = getNAN(targets, start, end);
            for (int i = start; i <= end; i++) {
                if (isNAN(targets[i])) {
                    values[i] = -Double.MAX_VALUE;
                } else {
                    // In ascending mode, every non-null rank in start..end is lowered by the
                    // number of null targets in that range.
                    values[i] -= numOfNAN;
                }
            }
        } else {
            for (int i = start; i <= end; i++) {
                if (isNAN(targets[i])) {
                    values[i] = -Double.MAX_VALUE;
                }
            }
        }
    }

    private static int getNAN(double[] targets, int start, int end) {
        int num = 0;
        for (int i = start; i <= end; i++) {
            if (isNAN(targets[i])) {
                num++;
            }
        }
        return num;
    }

    private static boolean isNAN(double target) {
        return target == -Double.MAX_VALUE || NullUtils.isIllegal(target);
    }
}
