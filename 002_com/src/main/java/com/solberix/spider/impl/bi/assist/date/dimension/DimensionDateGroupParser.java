/*
 * Adapts the generic date group parser to BIDimension items. The date couple creator and the
 * projection matcher go straight to the base class, and the only added behaviour is the extractor
 * function, which reads a dimension's Projection through getProjection.
 */
package com.solberix.spider.impl.bi.assist.date.dimension;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.spider.impl.bi.group.date.couple.DateCoupleCreator;
import com.solberix.spider.impl.bi.group.date.dimension.AbstractDateGroupParser;
import com.solberix.spider.impl.bi.group.date.dimension.ProjectionMatcher;

import java.util.function.Function;

public class DimensionDateGroupParser extends AbstractDateGroupParser<BIDimension> {
    public DimensionDateGroupParser(DateCoupleCreator dateCoupleCreator, ProjectionMatcher projectionMatcher) {
        super(dateCoupleCreator, projectionMatcher);
    }

    @Override
    protected Function<BIDimension, Projection> getProjectionExtractor() {
        return BIDimension::getProjection;
    }
}
