/*
 * Finds the largest and smallest summary value across a list of trees. The private helpers scan
 * one tree's summaries with CompareUtils, and the public methods fold the per-tree results. While
 * folding, a running value that NullUtils reports as null is replaced, and a challenger it reports
 * as null is ignored.
 */
package com.solberix.base.api.result;

import com.solberix.api.model.Tree;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.List;

public class SliderIntervalResultSet {
    private List<Tree> treeList;

    public SliderIntervalResultSet(List<Tree> treeList) {
        this.treeList = treeList;
    }

    /**
     * A tree with no summaries yields -Double.MAX_VALUE. Otherwise every summary is scanned from
     * index 0 and the larger one is kept each time.
     */
    private double getMaxValue(Tree result) {
        int size = result.getSummarySize();
        if (size < 1) {
            return -Double.MAX_VALUE;
        }
        double o = result.getSummary(0);
        for (int i = 0; i < size; i++) {
            double p = result.getSummary(i);
            if (CompareUtils.compare(o, p) < 0) {
                o = p;
            }
        }
        return o;
    }

    private double getMinValue(Tree result) {
        int size = result.getSummarySize();
        if (size < 1) {
            return -Double.MAX_VALUE;
        }
        double o = result.getSummary(0);
        for (int i = 0; i < size; i++) {
            double p = result.getSummary(i);
            if (CompareUtils.compare(o, p) > 0) {
                o = p;
            }
        }
        return o;
    }

    /**
     * With no trees this returns the -Double.MAX_VALUE start value. Example, assuming no value is
     * a null marker: per-tree maxima 3 then 7 give checkMax(-MAX,3) false so 3, then checkMax(3,7)
     * false so 7.
     */
    public double getMaxValue() {
        double max = -Double.MAX_VALUE;
        for (Tree tree : treeList) {
            double challenger = getMaxValue(tree);
            max = NullUtils.isNull(max) ? challenger : checkMax(max, challenger) ? max : challenger;
        }
        return max;
    }

    /**
     * Each tree's minimum challenges the running value, and the running value is kept whenever
     * checkMin returns true.
     */
    public double getMinValue() {
        double min = -Double.MAX_VALUE;
        for (Tree tree : treeList) {
            double challenger = getMinValue(tree);
            min = NullUtils.isNull(min) ? challenger : checkMin(min, challenger) ? min : challenger;
        }
        return min;
    }

    /**
     * True means keep the defender. That happens when the challenger is a null marker or the
     * defender compares strictly lower. On a tie it returns false, and the equal challenger is
     * taken.
     */
    private boolean checkMin(double defence, double challenger) {
        if (NullUtils.isNull(challenger)) {
            return true;
        }
        return CompareUtils.compare(defence, challenger) < 0;
    }

    /**
     * Mirror of checkMin: the defender is kept when the challenger is a null marker or the
     * defender compares strictly greater.
     */
    private boolean checkMax(double defence, double challenger) {
        if (NullUtils.isNull(challenger)) {
            return true;
        }
        return CompareUtils.compare(defence, challenger) > 0;
    }
}
