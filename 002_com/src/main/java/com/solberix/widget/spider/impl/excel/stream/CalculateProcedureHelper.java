/*
 * Rewrites a criteria so its projection list also holds the sub-projections that calculated
 * projections depend on. expandCriteria rebuilds the criteria through BaseCriteriaBuilder with the
 * expanded list. expandProjectionList and expandProjection recurse into each other: the given
 * checker decides which projections are calculated, BasicProjectionJudgeVisitor stops at fields
 * and constants, and ProjectionDirectChildrenVisitor supplies each level's children.
 */
package com.solberix.widget.spider.impl.excel.stream;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.common.api.datasource.export.DisAggCalculateProjectionChecker;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class CalculateProcedureHelper {
    public static BaseCriteria expandCriteria(final BaseCriteria criteria, final DisAggCalculateProjectionChecker calculateProjectionChecker) {
        return new BaseCriteriaBuilder(criteria).setProjections(expandProjectionList(criteria.getProjections(), calculateProjectionChecker)).build();
    }

    /**
     * Original projections come first, then each one's expansion in order; e.g. [F, X], with
     * calculated formula F having paras field A and SUM(B), becomes [F, X, A, SUM(B)] (paras in
     * map order), plus SUM(B)'s children if the checker also marks it calculated. Shared children
     * are not deduplicated.
     */
    private static List<Projection> expandProjectionList(final List<Projection> projectionList, final DisAggCalculateProjectionChecker checker) {
        // Null or empty input is returned as is, which also ends the recursion for projections
        // without children.
        if (CollectionUtils.isEmpty(projectionList)) {
            return projectionList;
        }
        // Working on a copy means neither the caller's list nor a child list from the visitor is
        // written to.
        final List<Projection> expandedProjectionList = new ArrayList<Projection>(projectionList);
        CollectionUtils.putAllIfNotNull(expandedProjectionList, projectionList.stream()
                .map(new Function<Projection, List<Projection>>() {
                    @Override
                    public List<Projection> apply(Projection projection) {
                        return expandProjection(projection, checker);
                    }
                })
                .flatMap(new Function<List<Projection>, Stream<Projection>>() {
                    @Override
                    public Stream<Projection> apply(List<Projection> projections) {
                        return projections.stream();
                    }
                })
                .collect(Collectors.<Projection>toList()));

        return expandedProjectionList;
    }

    private static List<Projection> expandProjection(final Projection projection, DisAggCalculateProjectionChecker checker) {
        // Only calculated, non-basic projections are opened up; a non-calculated projection
        // contributes nothing here, even if it has children.
        if (checker.isCalculateProjection(projection) && !isBasicProjection(projection)) {
            return expandProjectionList(projection.accept(new ProjectionDirectChildrenVisitor()), checker);
        }
        return new ArrayList<Projection>();
    }

    private static boolean isBasicProjection(Projection projection) {
        return projection.accept(new BasicProjectionJudgeVisitor());
    }
}
