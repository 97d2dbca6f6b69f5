package com.solberix.spider.impl.bi.group.date.dimension;

import com.solberix.spider.impl.bi.assist.date.summary.point.RectangularCoordinate;
import com.solberix.spider.impl.bi.group.date.summary.DateCoupleSummaryKeyBuilder;

/**
 * Gives the key builder for the summary node at a coordinate.
 */
public interface DateCoupleNodeParser {
    DateCoupleSummaryKeyBuilder getSummaryHelper(RectangularCoordinate key);
}
