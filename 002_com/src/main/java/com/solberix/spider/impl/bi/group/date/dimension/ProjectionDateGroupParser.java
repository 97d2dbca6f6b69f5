/*
 * Date group parser whose dimensions are the projections themselves: the identity extractor passes
 * each one through, and DefaultProjectionMatcher does the matching.
 */
package com.solberix.spider.impl.bi.group.date.dimension;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.spider.impl.bi.group.date.couple.DateCoupleCreator;

import java.util.function.Function;

public class ProjectionDateGroupParser extends AbstractDateGroupParser<Projection> {

    public ProjectionDateGroupParser(DateCoupleCreator dateCoupleCreator) {
        super(dateCoupleCreator, new DefaultProjectionMatcher());
    }

    /**
     * With the identity extractor, the first date projection always matches itself by reference in
     * buildDateGroupMap.
     */
    @Override
    protected Function<Projection, Projection> getProjectionExtractor() {
        return Function.identity();
    }
}
