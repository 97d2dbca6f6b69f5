/*
 * Static helpers for the expand strategies: locating a projection among the dimensions while
 * skipping custom-grouped columns, and detecting distinct-count aggregation.
 */
package com.solberix.spider.impl.executor.tier.strategy;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.utils.CompareUtils;

import java.util.List;

public class CriteriaExpendStrategyUtils {
    /**
     * Returns the first index whose dimension projection equals temp and whose column is not
     * custom-grouped, or -1 when none qualifies; a matching but custom-grouped column is passed
     * over and the search continues.
     */
    public static int getSelectIndex(List<BIDimension> biDimensions, DisaggregateProjection temp, BICriteria criteria) {
        for (int i = 0; i < biDimensions.size(); i++) {
            BIDimension biDimension = biDimensions.get(i);
            if (CompareUtils.isEqual(biDimension.getProjection(), temp) && !isCustomGroup(criteria, i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A null CustomGroupInfo means no column is custom-grouped.
     */
    private static boolean isCustomGroup(BICriteria criteria, int column) {
        CustomGroupInfo customGroupInfo = criteria.getBaseCriteria().getCustomGroupInfo();
        return customGroupInfo != null && customGroupInfo.hasCustomGroup(column);

    }


    /**
     * True only when the aggregate function equals DISTINCT_COUNT.
     */
    public static boolean isDistinctCount(AggregateBasicFunctionProjection projection) {
        return CompareUtils.isEqual(projection.getFunction(), BasicAggregateFunction.DISTINCT_COUNT);
    }

}
