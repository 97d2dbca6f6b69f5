/*
 * Rewrites criteria so that the projection list also carries the sub-projections of every
 * calculated projection. The checker decides which projections count as calculated,
 * BasicProjectionJudgeVisitor stops the walk at fields and constants, and
 * ProjectionDirectChildrenVisitor supplies one level of children at a time while the helper
 * recurses.
 */
package com.solberix.widget.direct.impl.excel.stream;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.common.api.datasource.export.DisAggCalculateProjectionChecker;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class CalculateProcedureHelper {


    public static BaseCriteria expandCriteria(BaseCriteria baseCriteria,
                                              DisAggCalculateProjectionChecker calculateProjectionChecker) {
        // The returned criteria is built fresh; only its projections differ from the input.
        return new BaseCriteriaBuilder(baseCriteria)
                .setProjections(expandProjectionList(baseCriteria.getProjections(), calculateProjectionChecker)).build();
    }

    private static List<Projection> expandProjectionList(List<Projection> projectionList,
                                                         DisAggCalculateProjectionChecker calculateProjectionChecker) {
        if (CollectionUtils.isEmpty(projectionList)) {
            // Null or empty input is returned as is, so the built criteria keeps that value.
            return projectionList;
        }
        List<Projection> expandedProjectionList = new ArrayList<>(projectionList);
        // The originals stay first and expansions follow. Example: formula F over field x and
        // sum(y), with F and sum(y) flagged, gives [F, x, sum(y), y]; repeated children are not
        // deduplicated.
        CollectionUtils.putAllIfNotNull(expandedProjectionList,
                projectionList.stream().map(projection -> expandProjection(projection, calculateProjectionChecker))
                        .flatMap(Collection::stream).collect(Collectors.toList()));
        return expandedProjectionList;
    }

    private static List<Projection> expandProjection(Projection projection,
                                                     DisAggCalculateProjectionChecker calculateProjectionChecker) {
        // Non-calculated or basic projections contribute nothing, which also ends the recursion.
        if (!calculateProjectionChecker.isCalculateProjection(projection) || isBasicProjection(projection)) {
            return new ArrayList<>();
        }
        return expandProjectionList(projection.accept(new ProjectionDirectChildrenVisitor()), calculateProjectionChecker);
    }

    private static boolean isBasicProjection(Projection projection) {
        return projection.accept(new BasicProjectionJudgeVisitor());
    }
}
