/*
 * Groups dimensions by the date groups their projections produce. buildDateGroupMap finds the
 * first dimension whose unwrapped source has a date, time or timestamp type. It keeps only the
 * dimensions whose projection the ProjectionMatcher pairs with that one, and files each kept
 * dimension under every date group its function yields. getSimplestDimension picks the dimension
 * with the fewest date groups, create passes a group set to the DateCoupleCreator, and subclasses
 * decide how a projection is read from a dimension.
 */
package com.solberix.spider.impl.bi.group.date.dimension;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.spider.impl.bi.group.date.couple.DateCouple;
import com.solberix.spider.impl.bi.group.date.couple.DateCoupleCreator;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroup;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public abstract class AbstractDateGroupParser<Dimension> implements DateGroupParser<Dimension> {
    private DateCoupleCreator coupleCreator;
    private ProjectionMatcher projectionMatcher;

    public AbstractDateGroupParser(DateCoupleCreator dateCoupleCreator, ProjectionMatcher projectionMatcher) {
        this.coupleCreator = dateCoupleCreator;
        this.projectionMatcher = projectionMatcher;
    }

    @Override
    public Map<SummaryDateGroup, List<Dimension>> buildDateGroupMap(List<Dimension> dimensionList) {
        // Empty input gives an empty map without calling the extractor.
        if (CollectionUtils.isEmpty(dimensionList)) {
            return new HashMap<>();
        }
        Dimension firstDateDimension = getFirstDateDimension(dimensionList);
        if (null == firstDateDimension) {
            return new HashMap<>();
        }
        Map<SummaryDateGroup, List<Dimension>> map = new HashMap<>();
        // Dimensions keep their input order inside each group's list. A dimension whose function
        // is YEAR_MONTH lands under both the YEAR key and the MONTH key.
        dimensionList.forEach(dimension -> {
            if (!projectionMatcher.isMatch(getProjectionExtractor().apply(firstDateDimension),
                    getProjectionExtractor().apply(dimension))) {
                return;
            }
            List<SummaryDateGroup> dateGroupList = DateGroupParseUtils.getDateGroupTypeList(getProjectionExtractor().apply(dimension));
            for (SummaryDateGroup dateGroup : dateGroupList) {
                if (!map.containsKey(dateGroup)) {
                    map.put(dateGroup, new ArrayList<>());
                }
                map.get(dateGroup).add(dimension);
            }
        });
        return map;
    }

    @Override
    public Dimension getSimplestDimension(List<Dimension> dimensionList) {
        List<Projection> projectionList = dimensionList.stream().map(getProjectionExtractor()).collect(Collectors.toList());
        Projection simplestProjection = DateGroupParseUtils.getSimplestProjection(projectionList);
        // indexOf maps the chosen projection back to its dimension by taking the first equal
        // projection in the list.
        return dimensionList.get(projectionList.indexOf(simplestProjection));
    }

    @Override
    public DateCouple create(Set<SummaryDateGroup> dateGroupTypeSet) {
        return coupleCreator.create(dateGroupTypeSet);
    }

    /**
     * Throws UnsupportedEngineException, raised in DateGroupParseUtils, when projections exist but
     * none has a date-typed source.
     */
    private Dimension getFirstDateDimension(List<Dimension> biDimensionList) {
        List<Projection> projectionList = biDimensionList.stream().map(getProjectionExtractor()).collect(Collectors.toList());
        Projection projection = DateGroupParseUtils.getFirstDateProjection(projectionList);
        return null == projection ? null : biDimensionList.get(projectionList.indexOf(projection));
    }

    protected abstract Function<Dimension, Projection> getProjectionExtractor();
}
