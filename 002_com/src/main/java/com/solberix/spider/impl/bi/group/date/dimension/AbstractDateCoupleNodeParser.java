/*
 * Hands out one DateCoupleSummaryKeyBuilder per RectangularCoordinate, building it on the first
 * request and caching it in helperMap for later calls. A subclass supplies the full dimension list
 * and the dimensions present at a given x and y. Both lists go to
 * DateCoupleSummaryKeyBuilderFactory together with the shared date group parser.
 */
package com.solberix.spider.impl.bi.group.date.dimension;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.spider.impl.bi.assist.date.summary.point.RectangularCoordinate;
import com.solberix.spider.impl.bi.group.date.summary.DateCoupleSummaryKeyBuilder;
import com.solberix.spider.impl.bi.group.date.summary.DateCoupleSummaryKeyBuilderFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractDateCoupleNodeParser implements DateCoupleNodeParser {
    private DateGroupParser<BIDimension> dateGroupParser;
    /**
     * Keyed by coordinate, so reuse depends on RectangularCoordinate's equals and hashCode.
     * Entries are only ever added to this map.
     */
    private Map<RectangularCoordinate, DateCoupleSummaryKeyBuilder> helperMap;

    public AbstractDateCoupleNodeParser(DateGroupParser<BIDimension> dateGroupParser) {
        this.dateGroupParser = dateGroupParser;
        this.helperMap = new HashMap<>();
    }

    @Override
    public DateCoupleSummaryKeyBuilder getSummaryHelper(RectangularCoordinate rectangularCoordinate) {
        return helperMap.containsKey(rectangularCoordinate) ? helperMap.get(rectangularCoordinate) : createHelper(rectangularCoordinate);
    }

    /**
     * Caching the builder after creation means the subclass lookups run once per distinct
     * coordinate.
     */
    private DateCoupleSummaryKeyBuilder createHelper(RectangularCoordinate rectangularCoordinate) {
        List<BIDimension> existBIDimensionList = getBIDimensionListByCoordinate(rectangularCoordinate.getX(), rectangularCoordinate.getY());
        DateCoupleSummaryKeyBuilder helper = DateCoupleSummaryKeyBuilderFactory.create(getBIDimensionList(), existBIDimensionList, dateGroupParser);
        helperMap.put(rectangularCoordinate, helper);
        return helper;
    }

    protected abstract List<BIDimension> getBIDimensionListByCoordinate(int x, int y);

    protected abstract List<BIDimension> getBIDimensionList();
}
